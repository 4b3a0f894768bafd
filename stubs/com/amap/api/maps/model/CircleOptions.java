// Stand-in for AMap's CircleOptions (com.amap.api.maps.model): what a circle on the map is made from (only named as a type here).
package com.amap.api.maps.model;

public final class CircleOptions {
}
