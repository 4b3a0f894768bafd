/*
 * Route callback with one method for a route item and one for route info, each with a code.
 */
package app.route;

public interface RouteListener {
    void onRouteItem(RouteItem routeItem, int rCode);
    void onRouteItemInfo(RouteInfo routeInfo, int rCode);
}
