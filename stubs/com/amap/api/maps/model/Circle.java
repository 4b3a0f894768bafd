// Stand-in for AMap's Circle (com.amap.api.maps.model): a circle shown on the map (only named as a type here).
package com.amap.api.maps.model;

public final class Circle extends BaseOverlay {
    Circle(String id) {
        super(id);
    }
}
