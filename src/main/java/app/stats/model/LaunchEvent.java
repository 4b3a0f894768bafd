package app.stats.model;

/**
 * Stored once when the app starts for the first time in a run.
 */
public class LaunchEvent extends BaseEvent {

    public long launchTimestamp = System.currentTimeMillis() / 1000;
}
