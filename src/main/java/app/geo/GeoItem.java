/*
 * Empty type; GeoListener.onGeoItem delivers it as the single geo item value.
 */
package app.geo;

public class GeoItem {
}
