/*
 * Empty type; RouteListener.onRouteItemInfo delivers it as the route info value.
 */
package app.route;

public class RouteInfo {
}
