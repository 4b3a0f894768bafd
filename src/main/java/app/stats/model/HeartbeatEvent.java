package app.stats.model;

/**
 * Sent every heartbeat interval while an activity is in front.
 */
public class HeartbeatEvent extends BaseEvent {

    /** Seconds since the epoch when the beat was made. */
    public long beginTimestamp = System.currentTimeMillis() / 1000;
}
