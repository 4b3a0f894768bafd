/*
 * Background thread that wraps one event payload in a "d" array, encodes it and posts it to the
 * 11.gif endpoint, keeping the returned status in uploadStatus. A "404" status starts a fresh
 * collect-settings fetch. A null encoding or any exception ends the run without posting.
 */
package app.stats;

import app.util.common.CommonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SingleReportTask extends Thread
{
	public final JSONObject report;
	
	public SingleReportTask(JSONObject report)
	{
		this.report = report;
	}
	
	@Override
	public void run()
	{
		try
		{
			JSONArray arr = new JSONArray();
			arr.put(report);
			
			JSONObject payload = new JSONObject();
			payload.put("d", arr);

			JSONObject encoded = PayloadBuilder.buildPayload(null, payload, 0);
			if(encoded == null)
				return;

			String apiUrl = CommonUtils.getStatisticUrl("11.gif", StatsManager.baseUrl) + "?AppID=" + PayloadBuilder.appId;
			
			StatsManager.uploadStatus = StatsManager.httpClient.postJson(apiUrl, encoded, false);
			
			if (StatsManager.uploadStatus.equals("404"))
			{
				new CollectSettingTask(StatsManager.context, false, null).start();
			}
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}
}
