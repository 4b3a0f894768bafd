/*
 * Background thread that fetches collect settings from the server and applies them to
 * StatsManager's shared state: clock offset, session id, collect and heartbeat intervals,
 * competitor list and scoring behaviours. It then restarts the collect message and the heartbeat,
 * refreshes the location, reports a launch event on first open and calls back with 200. Any
 * exception ends the run early and skips the callback. This includes a "-1" reply, which is not a
 * JSON object.
 */
package app.stats;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.callback.ResultCallback;
import app.stats.model.LaunchEvent;
import app.util.common.CommonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CollectSettingTask extends Thread
{
	public final Context context;
	public final boolean firstOpen;
	public final ResultCallback callback;
	
	public CollectSettingTask(Context context, boolean firstOpen, ResultCallback callback)
	{
		this.context = context;
		this.firstOpen = firstOpen;
		this.callback = callback;
	}
	
    @Override
	public void run()
    {
    	try
    	{
    		JSONObject deviceInfo = CommonUtils.buildDeviceInfo(context, PayloadBuilder.appId);
    		String apiUrl = CommonUtils.getStatisticUrl("api/Collect/GetCollectSetting", StatsManager.baseUrl);
            // The device info is passed to encodePayload to build the final request URL, and the
            // same object is then posted as the body.
            apiUrl = PayloadBuilder.encodePayload(apiUrl, deviceInfo, 0);
                    	
    		String response = StatsManager.httpClient.postJson(apiUrl, deviceInfo, true);
    		// The heartbeat handler uploads stored records only while uploadStatus is "200", so
    		// any reply other than "-1" enables uploads.
    		if (!response.equals("-1"))
    			StatsManager.uploadStatus = "200";
    		 
    		JSONObject json = new JSONObject(response);
    		
    		JSONObject config = json.getJSONObject("data");
    		
    		// Server time minus device time, in seconds, later added to event timestamps; e.g.
    		// server 1000 and device 990 give an offset of 10.
    		int collectInterval = CommonUtils.optInt(config, "timestamp") - (int) (System.currentTimeMillis() / 1000);
			StatsManager.timeOffset = collectInterval;
			
			StatsManager.sessionId = CommonUtils.getJsonString(config, "collectSessionId");
			
    		// Seconds from the server become milliseconds; a value of 0 reschedules the collect
    		// message with no delay.
    		collectInterval = CommonUtils.optInt(config, "collectInterval") * 1000;
			StatsManager.collectInterval = collectInterval;
			
			// Removing first keeps a single pending collect message when settings are fetched
			// again.
			StatsManager.heartbeatHandler.removeMessages(0x64);
			StatsManager.heartbeatHandler.sendEmptyMessageDelayed(0x64, StatsManager.collectInterval);
			
			
			
			String competitorsString = CommonUtils.getJsonString(config, "competitors");
			if (CommonUtils.isValidString(competitorsString))
			{
				JSONArray competitorsArray = new JSONArray(competitorsString);
				
				StatsManager.competitors = new ArrayList<Object>();
				
				JSONArray arr = new JSONArray();
				
				for (int i = 0; i < competitorsArray.length(); i++)
				{
					JSONObject temp = competitorsArray.getJSONObject(i);
					
					String dgi = CommonUtils.getJsonString(temp, "globalId");
					String du = CommonUtils.getJsonString(temp, "appUrl");
					
					// A competitor counts as installed only if getPackageInfo finds its appUrl
					// package; an empty appUrl or a failed lookup leaves dii at 0.
					boolean installed = false;					
										
					if(du != null && !du.isEmpty())
					{
					    PackageManager manager = context.getPackageManager();  
					    PackageInfo info = null;
						try 
						{
							info = manager.getPackageInfo(du, 0);
						} 
						catch (Exception e) 
						{
							e.printStackTrace();
						}
					    if(info != null)
					        installed = true;
					    else
					        installed = false;
					}
			        
					JSONObject temp2 = new JSONObject();
					temp2.put("dgi", dgi);
					temp2.put("dii", installed == true ? 1 : 0);
					arr.put(temp2);
					// The same objects go into both arr, which is reported now, and the shared
					// competitors list.
					StatsManager.competitors.add(temp2);
					
				}
				
				if (StatsManager.competitors != null)
				{
					if (!StatsManager.competitors.isEmpty())
						StatsManager.reportArray(context, arr);
				}
			}
			
			
			String behaviourStrings = CommonUtils.getJsonString(config, "scoreBehaviour");
			if (CommonUtils.isValidString(behaviourStrings))
			{
				StatsManager.scoreBehaviours = new ArrayList<String>();
				
				JSONArray scoreArray = new JSONArray(behaviourStrings);
				for (int i = 0; i < scoreArray.length(); i++)
				{
					StatsManager.scoreBehaviours.add(String.valueOf(scoreArray.getInt(i)));
				}
			}		
			
			
			// Seconds become milliseconds, and a non-positive result falls back to 60 s.
			StatsManager.heartbeatInterval = CommonUtils.optInt(config, "heartBeatInterval") * 1000;
			
			if (StatsManager.heartbeatInterval <= 0)
				StatsManager.heartbeatInterval = 60 * 1000;
			
			StatsManager.heartbeatHandler.postDelayed(StatsManager.heartbeatTask, StatsManager.heartbeatInterval);
			
			StatsManager.refreshLocation();
				
			if (firstOpen)
			{
				LaunchEvent le = new LaunchEvent();

				int firstOpen = deviceInfo.getInt("firstOpen");

				String packageName = context.getPackageName();

				try
				{
					ApplicationInfo appInfo;
					appInfo = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
					String channel = appInfo.metaData.getString("jsbc_channel");
					
				}
				catch (PackageManager.NameNotFoundException e)
				{
					e.printStackTrace();
				}

				// Stored rather than sent at once, unless reportEvent finds its value id in
				// scoreBehaviours with credentials set.
				StatsManager.reportEvent(context, le, false);
			}					
			
		
			
			if(callback != null)
				callback.onResult(200);
			
    	} 
    	catch (Exception e)
    	{
    		e.printStackTrace();
    	}
    	
    }  
    

}
