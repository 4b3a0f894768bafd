// Stand-in for AMap's PoiItem (com.amap.api.services.core): a place found by POI search (only named as a type here).
package com.amap.api.services.core;

public class PoiItem {
}
