package app.stats.model;

/**
 * Fields every reported event carries; StatsManager.reportEvent sends the fields of the event
 * class and its superclasses.
 */
public class BaseEvent {

    /** The page the event happened on. */
    public String url = "";

    public boolean loggedIn;

    public EventValue value;

    /** Sent apart, as the payload's "r" entry. */
    public Object recommend;
}
