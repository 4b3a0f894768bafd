// Stand-in for AMap's BusRouteResult (com.amap.api.services.route): the answer to a public transport route query (only named as a type here).
package com.amap.api.services.route;

public class BusRouteResult {
}
