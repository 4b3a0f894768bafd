/*
 * Background thread that encodes a batch payload and posts it to the 11.gif endpoint with the app
 * ID. It then deletes the given record ids from the local store, even when encoding returns null
 * or the post fails.
 */
package app.stats;

import app.util.common.CommonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BatchUploadTask extends Thread
{
	public final JSONObject payload;
	public final JSONArray items;
	
	public BatchUploadTask(JSONObject payload, JSONArray items)
	{
		this.payload = payload;
		this.items = items;
	}
	
	@Override
	public void run()
	{
		JSONObject encoded = PayloadBuilder.buildPayload(null, payload, 0);
		
		final String apiUrl = CommonUtils.getStatisticUrl("11.gif", StatsManager.baseUrl) + "?AppID=" + PayloadBuilder.appId;
		if (encoded != null)
		{
			StatsManager.httpClient.postJson(apiUrl, encoded, false);
		}
		
		
		StatsManager.dbStore.deleteRecords(items);
	}
}
