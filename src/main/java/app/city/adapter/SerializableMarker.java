package app.city.adapter;

import java.io.Serializable;

/**
 * A module-type entry passed between screens (as an argument or parsed from a JSON list); it
 * carries no fields of its own.
 */
public class SerializableMarker implements Serializable {
}
