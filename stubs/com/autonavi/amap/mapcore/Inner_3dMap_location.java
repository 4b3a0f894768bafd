// Stand-in for the AMap engine's Inner_3dMap_location (com.autonavi.amap.mapcore): a location fix inside the map engine.
package com.autonavi.amap.mapcore;

import android.location.Location;

public class Inner_3dMap_location extends Location {
    public Inner_3dMap_location(String provider) {
        super(provider);
    }
}
