package app.item;

/**
 * One thing drawn on a map (a marker, a line, a circle), known by its id.
 */
public interface MapItem {

    String getId();
}
