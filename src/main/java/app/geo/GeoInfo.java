/*
 * Empty type; GeoListener.onGeoInfo delivers it as the geo info value.
 */
package app.geo;

public class GeoInfo {
}
