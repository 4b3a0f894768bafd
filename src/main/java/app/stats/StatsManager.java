/*
 * Holds the statistics module's shared static state and the routines that fill and drain it.
 * reportEvent turns an event object into a payload through reflection and the keyMap short keys.
 * It then either sends the payload at once on a SingleReportTask or stores it in dbStore. Every
 * collectInterval, heartbeatHandler loads the stored records and splits them by session into
 * DataUploadTask and BatchUploadTask uploads, while heartbeatTask reports a heartbeat every
 * heartbeatInterval. Both loops run on heartbeatHandler and need context, dbStore and baseUrl set
 * before they fire.
 */
package app.stats;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.util.common.CommonUtils;
import app.stats.model.BaseEvent;
import app.stats.model.ConfigInfo;
import app.stats.model.DeviceProfile;
import app.stats.model.EventValue;
import app.stats.model.HeartbeatEvent;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatsManager
{
	public static DeviceProfile         deviceInfo    = new DeviceProfile();

	/**
	 * Default of 60 s, replaced by the server's collectInterval once settings are fetched.
	 */
	public static int                   collectInterval = 60 * 1000;
	/**
	 * Collect session id from the server; stamped as dcs on each event and used to sort stored
	 * records at upload time.
	 */
	public static String                sessionId;
	public static String                baseUrl;
	/**
	 * Seconds added to the device clock to give the dct timestamps.
	 */
	public static int                   timeOffset;
    public static Context               context;
	/**
	 * Longitude then latitude, set only when both stored values parse as positive numbers.
	 */
	public static double[]				location;
	public static long					locationTime;
	/**
	 * Minimum age, one hour, before refreshLocation rereads coordinates it already holds.
	 */
	public static int					locationInterval = 60 * 60 * 1000;

	/**
	 * -1 means nothing pending, and onActivityResumed acts only on 11.
	 */
	public static int                   pendingType   = -1;
	
	public static long                  pauseTime;
	public static long                  resumeTime;
	/**
	 * Id from the last insertRecord; onActivityResumed may write a background duration into that
	 * row and clear it.
	 */
	public static String 				recordId;

	public static StatsStore            dbStore;
	
	/**
	 * Built in the static block with the no-argument Handler constructor, so it binds to the
	 * looper of the thread that first loads this class, which must have one.
	 */
	public static Handler               heartbeatHandler;
	
	public static int                   heartbeatInterval = 20 * 1000;
	
	public static HttpJsonClient        httpClient    = new HttpJsonClient();
	
	/**
	 * "200" lets the collect message upload stored records; it is set by collect-settings fetches
	 * and single reports, and reset to "-1" on pause.
	 */
	public  static String               uploadStatus  = "-1";
	
	public static ConfigInfo            listener      = null;
	
	// Maps event field names to the short keys used in the upload payload
	public static JSONObject keyMap;  

	/**
	 * Entries built by CollectSettingTask, each holding dgi and a 1/0 dii flag.
	 */
	public static List<Object> competitors;
	/**
	 * Event value ids, as strings, whose events are sent at once instead of stored.
	 */
	public static List<String> scoreBehaviours;
	
	/**
	 * keyMap is parsed once at class load, and a malformed string fails class initialisation
	 * through the RuntimeException.
	 */
	static
    {
        try 
        {  
        	
        	String jsonString = "{\"splashadpos\":\"sap\",\"openid\":\"lgoi\",\"curtab\":\"tbc\",\"inputmobile\":\"ipm\",\"loginusername\":\"lgn\",\"behaviorduration\":\"dbd\",\"setgender\":\"stg\",\"entrance\":\"ent\",\"goodclass2\":\"gdcl2\",\"loginmobile\":\"lgm\",\"mediaaction\":\"dma\",\"pos\":\"dps\",\"tochannel\":\"cht\",\"goodcat\":\"gdct\",\"setoccupation\":\"stoc\",\"opcount\":\"opc\",\"mediaduration\":\"mdd\",\"launchtype\":\"lntp\",\"lastlogindays\":\"lgd\",\"favs\":\"dfv\",\"collectionname\":\"clcn\",\"mediafinishrule\":\"mdfr\",\"unionid\":\"lgui\",\"curchannel\":\"chc\",\"tochannelpos\":\"chtp\",\"topic\":\"dtp\",\"mychannel\":\"chmy\",\"carouselpos\":\"csp\",\"totab\":\"tbt\",\"searchkeyword\":\"shk\",\"reckeywords\":\"shr\",\"reqsource\":\"rqs\",\"fucnotes\":\"fnt\",\"taskname\":\"tkn\",\"setdistrict\":\"stds\",\"contentcategory\":\"cct\",\"splashadurl\":\"sau\",\"fromchannel\":\"chf\",\"fromtab\":\"tbf\",\"optype\":\"opt\",\"contentfinish\":\"df\",\"tablvl\":\"tblv\",\"globalid\":\"dgi\",\"collectionpos\":\"clcp\",\"result\":\"rsl\",\"goodclass3\":\"gdcl3\",\"smssec\":\"lgss\",\"begintimestamp\":\"bbt\",\"pagename\":\"pgn\",\"interactionname\":\"itn\",\"downloadtype\":\"dlt\",\"readprivacy\":\"agrp\",\"carouselname\":\"csn\",\"collectiontype\":\"clct\",\"views\":\"dvw\",\"playduration\":\"dpd\",\"logintype\":\"lgtp\",\"splashadname\":\"san\",\"loginmethod\":\"lgmd\",\"goodbrand\":\"gdb\",\"mediafinish\":\"dmf\",\"setprovince\":\"stpr\",\"userbehavior\":\"dub\",\"exittimestamp\":\"ext\",\"checkagree\":\"lga\",\"taskpoint\":\"tkp\",\"setnickname\":\"stn\",\"loginuserid\":\"lgi\",\"likes\":\"dlk\",\"splashadtype\":\"sat\",\"sametab\":\"tbs\",\"setcity\":\"stct\",\"feedbacktext\":\"fdt\",\"docfrom\":\"dfr\",\"hots\":\"shh\",\"retinfo\":\"rti\",\"endtimestamp\":\"bet\",\"confirmresult\":\"agcf\",\"usedtime\":\"ust\",\"goodclass1\":\"gdcl1\",\"fucname\":\"fn\",\"launchtimestamp\":\"lnt\",\"title\":\"dt\",\"retcount\":\"rtc\",\"mediatype\":\"dmt\",\"searchid\":\"shi\",\"firstlogin\":\"lgf\",\"setbirthday\":\"stb\",\"firstopen\":\"fop\",\"shareuid\":\"dsui\",\"articletype\":\"dat\",\"shareurl\":\"dsu\",\"curchannelpos\":\"chcp\",\"smscnt\":\"lgsc\",\"comments\":\"dcm\",\"curcol\":\"colc\",\"readagree\":\"agr\",\"tasktype\":\"tkt\",\"mediastart\":\"mds\",\"mediaend\":\"mde\",\"shares\":\"dsh\",\"audioname\":\"aun\",\"radiotype\":\"rdt\",\"morechannel\":\"chmr\",\"marketchannel\":\"mch\",\"shareplatform\":\"dsp\",\"commentcontent\":\"cmc\"}";  
            keyMap = new JSONObject(jsonString); 
            
        }
        catch (JSONException e)
        {
            throw new RuntimeException(e);
        }

		// Periodically uploads the stored records, split by collect session
		heartbeatHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				// 0x64 is the collect message; it always reschedules itself after collectInterval,
				// even when nothing is uploaded.
				if (msg.what == 0x64)
				{
					if (AppCredentials.key != null && AppCredentials.secret != null)
					{
						// Uploads wait until a server reply has set uploadStatus to "200".
						if (uploadStatus.equals("200"))
						{
							try
							{
								JSONObject uploadData = dbStore.loadPending();
	
								if (uploadData.has("ids"))
								{
	
									JSONArray ids = uploadData.optJSONArray("ids");
	
									if (ids != null)
									{
										if (ids.length() > 0)
										{
											JSONArray contents = uploadData.optJSONArray("contents");
	
											if (contents != null)
											{
	
												JSONObject uploadObj;
	
												JSONArray pendingArr = new JSONArray();
												JSONArray mostArr = new JSONArray();
	
												String sId = sessionId;
	
												// With no sessionId, neither array is filled and
												// nothing is uploaded this round.
												if (!TextUtils.isEmpty(sId))
												{
													for (int i = 0, len = contents.length(); i < len; i++)
													{
														JSONObject curObj = contents.optJSONObject(i);
														String dcs = "";
	
														// Records without dcs count as current-session; e.g.
														// with sessionId A, records with dcs A, no dcs and B
														// put two in pendingArr and one in mostArr.
														if (curObj.getJSONObject("dd").has("dcs"))
															dcs = curObj.getJSONObject("dd").getString("dcs");
														else
															dcs = sId;
	
														if (dcs.equals(sId))
														{
															pendingArr.put(contents.getJSONObject(i));
														}
														else
														{
															mostArr.put(contents.getJSONObject(i));
														}
													}
												}
	
												if (mostArr.length() > 0)
												{
													uploadObj = new JSONObject();
													uploadObj.put("d", mostArr);
	
													// Both tasks get the full ids list and each deletes
													// all of them after posting, so every loaded record
													// is removed whichever array it went into.
													DataUploadTask uploadTask = new DataUploadTask(uploadObj, ids);
													uploadTask.start();
												}
	
												if (pendingArr.length() > 0)
												{
													uploadObj = new JSONObject();
													uploadObj.put("d", pendingArr);
	
													BatchUploadTask possibleTask = new BatchUploadTask(uploadObj, ids);
													possibleTask.start();
												}
	
											}
	
										}
	
									}
	
								}
	
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
					}

					heartbeatHandler.sendEmptyMessageDelayed(0x64, collectInterval);
				}

				super.handleMessage(msg);
			}

		};
    }
	
	/**
	 * Both values must be non-null for the collect message to upload and for reportEvent's
	 * scoreBehaviours check.
	 */
	public static void setCredentials(String key, String secret)
	{
		AppCredentials.key = key;
		AppCredentials.secret = secret;
	}
	
	/**
	 * Returns with nothing done when there is no appId or no event. Builds the dd header from app,
	 * device, adjusted time, location, url and session. It then walks the event's class chain so
	 * inherited fields are included.
	 */
	public static void reportEvent(Context context, BaseEvent be, boolean send)
	{
		if (TextUtils.isEmpty(PayloadBuilder.appId))
			return;
		
		if (be == null)
			return;
		

        long ts = System.currentTimeMillis();
        
        String url = be.url;
        try
        {
            JSONObject payload = new JSONObject();
            JSONObject dd = new JSONObject();
            dd.put("da", PayloadBuilder.appId);
            dd.put("di", DeviceIdentity.getInstance().getDeviceId(context));
            dd.put("dn", DeviceIdentity.getDeviceName(context));
            dd.put("dct", (int) (ts / 1000) + timeOffset);
            if (StatsManager.location != null && StatsManager.location.length == 2)
			{
				dd.put("dlo", StatsManager.location[0]); 
				dd.put("dla", StatsManager.location[1]);
			}
			
            dd.put("du", url);
            dd.put("dcs", sessionId);
            // isl holds one of two fixed labels, picked by loggedIn.
            dd.put("isl",  "" + (be.loggedIn == true ? "已" : "未") + "登录");
            payload.put("dd", dd);
            JSONObject de = new JSONObject();
            
            Class<?> cls = be.getClass();
            Field[] fs;
            while (cls != null)
            {
                fs = cls.getDeclaredFields();
                for (Field f : fs)
                {
                    f.setAccessible(true);
                    String key = f.getName();
	
                    Object value = f.get(be);
                    
                    // A non-null recommend field goes to the top-level r key instead of into d.
                    if (key.equals("recommend") && value != null)
                    {
                        payload.put("r", value);
                    }
                    else
                    {
                        // Null fields and shadow$ fields are skipped, and EventValue fields
                        // contribute only their id.
                        if (value != null && !key.contains("shadow$"))
                        {
                        	if (value instanceof EventValue)
                        		value = ((EventValue) value).id;            	            
                        	
                        	// Names are lowercased before the keyMap lookup; e.g. a field openId
                        	// is sent under lgoi.
                        	de.put(keyMap.optString(key.toLowerCase()), value);
                        }
                    }

                }
                cls = cls.getSuperclass();
            }
            
            payload.put("d", de);
            
            
            // Sent at once when credentials and scoreBehaviours exist and the value id is listed,
            // or whenever send is true; otherwise stored, with the row id kept in recordId.
            if (AppCredentials.key != null && AppCredentials.secret != null && scoreBehaviours != null)
            {
	            if (be.value != null && be.value.id != -1 
	            		&& scoreBehaviours.contains(String.valueOf(be.value.id)))
	            {
	            	 SingleReportTask task = new SingleReportTask(payload);
	                 task.start();               
	            }
	            else
	            {
	            	if (send)
	            	{
	            		SingleReportTask task = new SingleReportTask(payload);
	            	 	task.start();
	            	}
	            	else
		            {
	            		recordId = dbStore.insertRecord(sessionId, payload.toString());
	            		
		            }
	            }
            }
            else
            {
            	if (send)
            	{
            		SingleReportTask task = new SingleReportTask(payload);
            	 	task.start();
            	}
            	else
	            {
            		recordId = dbStore.insertRecord(sessionId, payload.toString());
	            }
            }
            
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }	
				
		
	}

	/**
	 * Posts arr directly to the 2.gif endpoint with the same dd header as events but an empty url.
	 * The response is ignored, and failures are only printed.
	 */
	public static void reportArray(Context context, JSONArray arr)
	{
        long ts = System.currentTimeMillis();
        try
        {
        	
            JSONObject payload = new JSONObject();
            JSONObject dd = new JSONObject();
            dd.put("da", PayloadBuilder.appId);
            dd.put("di", DeviceIdentity.getInstance().getDeviceId(context));
            dd.put("dn", DeviceIdentity.getDeviceName(context));
            dd.put("dct", (int) (ts / 1000) + timeOffset);
            if (StatsManager.location != null && StatsManager.location.length == 2)
			{
				dd.put("dlo", StatsManager.location[0]); 
				dd.put("dla", StatsManager.location[1]);
			}
			
            dd.put("du", "");
            dd.put("dcs", sessionId);
            payload.put("dd", dd);
            
            payload.put("d", arr);
            
            String apiUrl = CommonUtils.getStatisticUrl("2.gif", baseUrl);
            apiUrl = PayloadBuilder.encodePayload(apiUrl, payload, 0); 

    		httpClient.postJson(apiUrl, payload, true);
    		
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
	}
	
	/**
	 * Rereads coordinates whenever none are held, or when the last read is older than
	 * locationInterval. Without a context both strings stay "0" and nothing is stored. Only
	 * positive values of both are kept; e.g. lat 32.0 and lon 118.8 give {118.8, 32.0}.
	 * locationTime is stamped on every reread.
	 */
	public static void refreshLocation()
	{
		long now = System.currentTimeMillis();
		
		boolean update = true;
		if (StatsManager.location != null)
		{
			if (now - locationTime <= locationInterval)
				update = false;
		}
		
		if (update)
		{		
			String latString = "0";
			if (StatsManager.context != null)
				latString = context.getSharedPreferences("data", Context.MODE_PRIVATE).getString("local_lat", "0");
			
			String lngString = "0";
			if (StatsManager.context != null)
				lngString = context.getSharedPreferences("data", Context.MODE_PRIVATE).getString("local_lng", "0");
			
			double lat = 0;
			double lon = 0;
			try
			{
				lat = Double.parseDouble(latString);
				lon = Double.parseDouble(lngString);
				
			}
			catch(Exception e)
			{
				 
			} 
			
			if (lat > 0 && lon > 0)
				StatsManager.location = new double[]{lon, lat};
			locationTime = now;
		}
	}
	
	/**
	 * Sends a HeartbeatEvent at once with send set to true, then reposts itself after
	 * heartbeatInterval; removing it from heartbeatHandler, as onActivityPaused does, stops the
	 * loop.
	 */
	public static Runnable heartbeatTask = new Runnable()
	{
		@Override
		public void run()
		{
			HeartbeatEvent be = new HeartbeatEvent();

			String deviceid = deviceInfo.deviceId;
			StatsManager.reportEvent(context, be, true);
			
			StatsManager.refreshLocation();

			heartbeatHandler.postDelayed(this, heartbeatInterval);
		}
	};
	
}
