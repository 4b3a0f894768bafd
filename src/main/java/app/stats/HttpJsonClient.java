package app.stats;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

import app.net.ServerAddress;

import org.json.JSONObject;

public class HttpJsonClient
{
	/**
	 * Returns the first response line when asResponse is set, otherwise "200"; a non-200 status
	 * gives the status itself ("404") without asResponse and "-1" with it; any exception gives "-1".
	 */
	public String postJson(String url, JSONObject json, boolean asResponse)
	{
		String jsonString = json.toString(); 
		HttpURLConnection connection = null;
		try
		{
			connection = (HttpURLConnection) new URL(ServerAddress.apply(url)).openConnection();
			// Redirects are not followed, so a 3xx reply is treated like any other non-200 status.
			connection.setInstanceFollowRedirects(false);
			connection.setRequestMethod("POST");
			connection.setReadTimeout(10000);
			connection.setConnectTimeout(10000);

			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json");
			OutputStream os = connection.getOutputStream();
			os.write(jsonString.getBytes(Charset.forName("utf-8")));
			os.close();
			
			if (HttpURLConnection.HTTP_OK == connection.getResponseCode())
			{
				InputStream is = connection.getInputStream();
				BufferedReader br = new BufferedReader(new InputStreamReader(is));

				String output = br.readLine();
				br.close();
				if (asResponse) 
					return output;
				else
					return "200";
			}		
			else if (!asResponse)
				return String.valueOf(connection.getResponseCode());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (connection != null)
				connection.disconnect();
		}

		return "-1";
	}
}
