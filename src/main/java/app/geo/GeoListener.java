/*
 * Geo search callback with one method for an item and one for info, each with a result code.
 */
package app.geo;

public interface GeoListener {
    void onGeoItem(GeoItem geoItem, int rCode);
    void onGeoInfo(GeoInfo geoInfo, int rCode);
}
