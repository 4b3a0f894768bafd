// Stand-in for AMap's AMapPara (com.amap.api.maps.model): shared drawing constants.
package com.amap.api.maps.model;

public class AMapPara {
    public enum LineJoinType {
        LineJoinBevel(0), LineJoinMiter(1), LineJoinRound(2);

        /** the type's value (the SDK's own field name) */
        public final int a;

        LineJoinType(int value) {
            a = value;
        }
    }
}
