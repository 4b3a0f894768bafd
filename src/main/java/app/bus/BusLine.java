/*
 * Empty type for a bus line; BusListener hands it over along with a result code.
 */
package app.bus;

public class BusLine {
}
