package app.map.api;

/**
 * Empty marker interface; implementers need provide no methods.
 */
public interface MapEventSource {

}
