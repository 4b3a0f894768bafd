// Stand-in for AMap's BaseHoleOptions (com.amap.api.maps.model): a hole cut out of a polygon.
package com.amap.api.maps.model;

public abstract class BaseHoleOptions {
}
