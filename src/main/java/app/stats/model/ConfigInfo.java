package app.stats.model;

/**
 * Listener slot for the collect settings (StatsManager.listener); nothing is held in it yet.
 */
public class ConfigInfo {
}
