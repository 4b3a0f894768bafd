// Stand-in for AMap's WalkRouteResult (com.amap.api.services.route): the answer to a walking route query (only named as a type here).
package com.amap.api.services.route;

public class WalkRouteResult {
}
