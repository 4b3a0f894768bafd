package app.stats;

/**
 * Key and secret of the statistics account; uploads wait until both are set
 * (StatsManager.setCredentials).
 */
public class AppCredentials {

	public static String key;

	public static String secret;
}
