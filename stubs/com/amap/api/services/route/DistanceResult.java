// Stand-in for AMap's DistanceResult (com.amap.api.services.route): a distance search result (only named as a type here).
package com.amap.api.services.route;

public class DistanceResult {
}
