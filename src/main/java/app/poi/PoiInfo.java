/*
 * Final type with no members; PoiListener.onPoiInfo delivers it as the info value.
 */
package app.poi;

public final class PoiInfo {
}
