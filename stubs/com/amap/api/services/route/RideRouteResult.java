// Stand-in for AMap's RideRouteResult (com.amap.api.services.route): the answer to a cycling route query (only named as a type here).
package com.amap.api.services.route;

public class RideRouteResult {
}
