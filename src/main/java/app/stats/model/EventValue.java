package app.stats.model;

/**
 * The behaviour an event stands for; sent as its id (-1 none).
 */
public class EventValue {

    public int id = -1;

    public EventValue(int id) {
        this.id = id;
    }
}
