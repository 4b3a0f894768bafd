/*
 * Marker callback interface that declares no methods, so it serves only as a type.
 */
package app.marker;

public interface MarkerListener {
}
