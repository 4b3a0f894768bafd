/*
 * Empty marker interface, used as the argument type for camera moves and updates.
 */
package app.events;

public interface Callback {
}
