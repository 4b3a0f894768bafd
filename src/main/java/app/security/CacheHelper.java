package app.security;

import android.app.Application;
import android.content.Context;

import app.stats.ActivityLifecycleTracker;
import app.stats.AppCredentials;
import app.stats.CollectSettingTask;
import app.stats.PayloadBuilder;
import app.stats.StatsManager;
import app.stats.StatsStore;

/**
 * Start of the usage statistics (app.stats): the keys and app credentials the application hands
 * over, then the collecting begins (settings fetch, events kept per activity).
 */
public class CacheHelper {

	/** The payloads are signed with key only; iv goes unused. */
	public static void setKeys(String key, String iv) {
		AppCredentials.key = key;
	}

	public static void init(Context context, String appId, String appSecret) {
		Application app = (Application) context.getApplicationContext();
		PayloadBuilder.appId = appId;
		AppCredentials.secret = appSecret;
		StatsManager.context = app;
		StatsManager.dbStore = new StatsStore(app);
		app.registerActivityLifecycleCallbacks(new ActivityLifecycleTracker(app));
		new CollectSettingTask(app, true, null).start();
	}
}
