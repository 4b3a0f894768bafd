/*
 * Drives the shared StatsManager timers from activity lifecycle callbacks. A pause stamps
 * pauseTime, drops uploadStatus to "-1" and stops both the collect message and the heartbeat. A
 * resume restarts them, or after a gap over 120 s starts a collect-settings fetch, which restarts
 * them itself on success. On resume it also writes the background seconds into the stored record
 * named by recordId when pendingType is 11, then clears that state.
 */
package app.stats;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import app.stats.lifecycle.LifecycleCallbacksBase;

public final class ActivityLifecycleTracker extends LifecycleCallbacksBase
{

	public final Context context;
	
	public ActivityLifecycleTracker(Context context)
	{
		this.context = context;
	}
	
	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {  
	    // Do nothing  
	}  
	  
	@Override  
	public void onActivityStarted(Activity activity) {  
	    // Do nothing  
	}  
	  
	@Override  
	public void onActivityResumed(Activity activity) {  

		StatsManager.resumeTime = System.currentTimeMillis();

		// Seconds spent paused; e.g. pause at 1000 ms and resume at 126000 ms give 125 s, which
		// takes the refetch branch. Before any pause, pauseTime is 0, so the gap is huge and also
		// refetches.
		int sec = (int)((StatsManager.resumeTime - StatsManager.pauseTime) / 1000);
		// After a long background period the collect settings are fetched again
		if (sec > 120)
		{
			new CollectSettingTask(context, false, null).start();
		}
		else
		{
			StatsManager.heartbeatHandler.postDelayed(StatsManager.heartbeatTask, StatsManager.heartbeatInterval);
			
			StatsManager.refreshLocation();
			StatsManager.heartbeatHandler.sendEmptyMessageDelayed(0x64, StatsManager.collectInterval);
		}
		
		if (!TextUtils.isEmpty(StatsManager.recordId))
		{
			if (StatsManager.pendingType != -1)
			{
				if (StatsManager.pendingType == 11)
				{
					StatsManager.pendingType = -1;
					int duration = (int) ((StatsManager.resumeTime - StatsManager.pauseTime) / 1000);
					StatsManager.dbStore.database.execSQL("update t_stat set t_time=? where t_id=?",
							new Object[] { duration, StatsManager.recordId });
					StatsManager.recordId = null;
					
					StatsManager.pauseTime = 0;
					StatsManager.resumeTime = 0;
				}
			}
		}
		
	}

	@Override  
	public void onActivityPaused(Activity activity) {	
		
		StatsManager.pauseTime = System.currentTimeMillis();
		
		StatsManager.heartbeatHandler.removeMessages(0x64);
		Handler handler = StatsManager.heartbeatHandler;
		if (handler != null)
		{
			StatsManager.uploadStatus = "-1";
			handler.removeCallbacks(StatsManager.heartbeatTask);
		}
		
	}  
	  
	@Override  
	public void onActivityStopped(Activity activity) {  
	    // Do nothing  
	}  
	  
	@Override  
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {  
	    // Do nothing  
	}  
}
