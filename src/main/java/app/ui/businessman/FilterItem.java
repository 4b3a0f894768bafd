package app.ui.businessman;

/**
 * One merchant filter (request 100077, data.allFilter).
 */
public class FilterItem {
    public String name;
}
