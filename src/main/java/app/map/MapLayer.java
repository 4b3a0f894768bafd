/*
 * Empty marker interface in the map package with no members.
 */
package app.map;

public interface MapLayer {
}
