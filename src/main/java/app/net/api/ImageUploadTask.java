/*
 * Uploads one local image file as a multipart HTTP POST on its own thread and reports the outcome
 * to a Handler. run builds the form parts from the constructor's fields plus the device id, posts
 * them with 20-second connect and read timeouts, and reads header.retStatus from the JSON reply.
 * Each checked failure and each reply maps to a code (10000 success, 10003 connect timeout, 10001
 * otherwise) sent as msg.what, with the reply text as msg.obj. Call start(), not run(), or the
 * upload runs on the calling thread; an unchecked exception ends the thread with no message sent.
 */
package app.net.api;

import android.os.Handler;
import android.os.Message;

import com.ixlavik.intelligenceportal.IpApplication;

import app.net.ServerAddress;
import app.web.ErrorLogger;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片任务
 * 
 */
public class ImageUploadTask extends Thread {

	/**
	 * Receives the single result Message when run ends; handleMessage runs on the thread that owns
	 * this Handler's looper.
	 */
	public final Handler handler;
	public final String url;
	/**
	 * Path of the file sent as the image part; its size is read only for the log lines.
	 */
	public final String filePath;
	public final String fkId;
	public final String userId;
	public final String uploadType;
	public final String module;

	/**
	 * Only stores the values; nothing is checked or sent until the thread runs.
	 */
	public ImageUploadTask(Handler handler, final String url, final String filePath, String fkId, String userId, String uploadType, String module) {
		this.handler = handler;
		this.url = url;
		this.filePath = filePath;
		this.fkId = fkId;
		this.userId = userId;
		this.uploadType = uploadType;
		this.module = module;
	}

	@Override
	public void run() {
		super.run();
		String result = null;

		// 10000: success, 10001: failure, 10003: connection timeout
		int resultCode = HttpStatus.SC_OK;
		// Kept outside the try so every log call, including those in the catch blocks, can report
		// it; File.length gives 0 for a missing file.
		long fileSize = 0;
		// Declared outside the try so finally can shut it down; it stays null if an exception
		// comes before it is created.
		DefaultHttpClient httpclient = null;
		try {
			fileSize = new File(filePath).length();
			HttpPost httpost = new HttpPost(ServerAddress.apply(url));

			FileBody filebody = new FileBody(new File(filePath));

			// fkid is the only text part given UTF-8 explicitly; the others use StringBody's
			// default charset.
			StringBody fkIdBody = new StringBody(fkId, Charset.forName("UTF-8"));
			StringBody userIdBody = new StringBody(userId);
			StringBody uploadTypeBody = new StringBody(uploadType);
			StringBody moduleBody = new StringBody(module);
			StringBody deviceBody = new StringBody(IpApplication.getInstance().getAndroidId());
			// The device type is sent as the fixed text "1".
			StringBody deviceTypeBody = new StringBody("1");

			MultipartEntity multipart = new MultipartEntity();
			multipart.addPart("image", filebody);
			multipart.addPart("fkid", fkIdBody);
			multipart.addPart("userid", userIdBody);
			multipart.addPart("uploadtype", uploadTypeBody);
			multipart.addPart("module", moduleBody);
			multipart.addPart("devId", deviceBody);
			multipart.addPart("devType", deviceTypeBody);

			httpost.setEntity(multipart);

			httpclient = new DefaultHttpClient();
			// Both limits are 20 * 1000 ms: one for opening the connection, one for waiting on
			// data once connected.
			httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 20 * 1000);
			httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 20 * 1000);
			HttpResponse response = httpclient.execute(httpost);
			// Any status other than 200 counts as failure, and result stays null, so the handler
			// gets no body.
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				resultCode = 10001;
				Exception e = new Exception("HTTP STATUAS CODE ERROR" + " STATUSCODE:" + response.getStatusLine().getStatusCode());
				ErrorLogger.log(e, ImageUploadTask.class, "Image upload error JSONError" + " MODULE:" + module + " FILEPATH:" + filePath + " URL:" + url + "FILE SIZE:" + fileSize);
			} else {
				result = EntityUtils.toString(response.getEntity());
				JSONObject json = new JSONObject(result);
				// getJSONObject throws if header is missing, which lands in the JSONException
				// branch as 10001; optInt gives 0 when retStatus is absent, so such a reply counts
				// as success.
				int retStatus = json.getJSONObject("header").optInt("retStatus");

				if (retStatus == 0) {
					resultCode = 10000;
					ErrorLogger.log("FILEUPLOAD SUCCESS", ImageUploadTask.class, "Update load File" + " MODULE:" + module + " FILEPATH:" + filePath + " URL:" + url + "FILE SIZE:" + fileSize);
				} else {
					resultCode = 10001;
					Exception e = new Exception("retStatus ERROR" + " retStatus:" + retStatus);
					ErrorLogger.log(e, ImageUploadTask.class, "Image upload error JSONError" + " MODULE:" + module + " FILEPATH:" + filePath + " URL:" + url + "FILE SIZE:" + fileSize);
				}
			}
		} catch (JSONException e) {
			resultCode = 10001;
			ErrorLogger.log(e, ImageUploadTask.class, "Image upload error JSONError" + " MODULE:" + module + " FILEPATH:" + filePath + " URL:" + url + "FILE SIZE:" + fileSize);
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			resultCode = 10001;
			ErrorLogger.log(e, ImageUploadTask.class, "Image upload error JSONError" + " MODULE:" + module + " FILEPATH:" + filePath + " URL:" + url + "FILE SIZE:" + fileSize);
			e.printStackTrace();
		} catch (ConnectTimeoutException e) {
			resultCode = 10003;
			ErrorLogger.log(e, ImageUploadTask.class, "Image upload error JSONError" + " MODULE:" + module + " FILEPATH:" + filePath + " URL:" + url + "FILE SIZE:" + fileSize);
			e.printStackTrace();
		} catch (IOException e) {
			resultCode = 10001;
			ErrorLogger.log(e, ImageUploadTask.class, "Image upload error JSONError" + " MODULE:" + module + " FILEPATH:" + filePath + " URL:" + url + "FILE SIZE:" + fileSize);
			e.printStackTrace();
		} finally {
			// Shutting down the connection manager releases the client's connections after every
			// outcome.
			if (httpclient != null) {
				httpclient.getConnectionManager().shutdown();
			}
		}

		handler.obtainMessage(resultCode);
		// The message carries the final code in what and the response text, or null if none was
		// read, in obj; for example, retStatus 5 sends what 10001 with the full reply body.
		Message msg = new Message();
		msg.what = resultCode;
		msg.obj = result;
		handler.sendMessage(msg);
	}
}
