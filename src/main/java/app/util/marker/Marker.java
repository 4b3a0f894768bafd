/*
 * Empty class with no fields or methods, only the default constructor.
 */
package app.util.marker;

public class Marker {
}
