/*
 * Empty type; RouteListener.onRouteItem delivers it as the route item value.
 */
package app.route;

public class RouteItem {
}
