/*
 * Uploads one video file as a multipart "file" part in an HTTP POST to
 * ServerAddress.apply(uploadUrl), with a Device-Id header. On API 29 and above, a non-null
 * videoUri is first copied to a cache file, and that path replaces filePath. UploadProgressBody
 * feeds percents through publishProgress into onProgressUpdate. Progress, success and failure are
 * all passed on as messages to handler.
 */
package app.util5;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;

import com.ixlavik.intelligenceportal.IpApplication;

import app.net.ServerAddress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

public class VideoUploadTask extends AsyncTask {

	public static final String TAG = VideoUploadTask.class.getName();

	public String uploadUrl;

	public String filePath;

	public Uri videoUri;

	public Context context;

	/**
	 * These are the message codes sent to handler. A failure message carries either a String or an
	 * Integer HTTP status as its obj, and a success message carries the response body.
	 */
	public static final int UPDATE_PROGRESS = 3;

	public static final int UPDATE_SUCCESS = 1;

	private static final int UPDATE_FAIL = 2;

	private static final int GET_UPLOADURL_SUCCESS = 0;

	public VideoUploadTask(Context context, String url, String filePath,
			Uri videoUri) {
		uploadUrl = url;
		this.filePath = filePath;
		this.videoUri = videoUri;
		this.context = context;
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the task, so the
	 * task must be created on a thread that has one.
	 */
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_UPLOADURL_SUCCESS:

				break;
			case UPDATE_SUCCESS: // 上传成功

				break;
			case UPDATE_FAIL: // 上传失败

				break;
			case UPDATE_PROGRESS: // 更新进度条

				break;
			default:
				break;
			}
		}
	};

	@Override
	public Object doInBackground(Object[] arg0) {
		if (Build.VERSION.SDK_INT >= 29) { // 将Uri对应的内容复制到外部缓存目录后再上传
			if (videoUri != null) {
				FileOutputStream out = null;
				InputStream is = null;
				try {
					is = context.getContentResolver().openInputStream(videoUri);
					String path = context.getExternalCacheDir() + File.separator
							+ "videouploadtemp";
					// The copy always goes to the same video.mp4 file, and any older copy is
					// deleted first.
					String videoPath = path + File.separator + "video.mp4";
					File tempVideo = new File(path);
					if (!tempVideo.exists()) {
						tempVideo.mkdirs();
					}

					File dst = new File(videoPath);
					if (dst.exists()) {
						dst.delete();
					}
					out = new FileOutputStream(dst);
					byte[] buffer = new byte[4096];

					int len;
					while ((len = is.read(buffer, 0, buffer.length)) != -1) {
						out.write(buffer, 0, len);
					}
					filePath = videoPath;
				} catch (Exception e) {
					e.printStackTrace();
					// A failed copy leaves filePath null, so new File(filePath) below throws
					// NullPointerException. The outer catch then reports UPDATE_FAIL with that
					// exception's message.
					filePath = null;
				} finally {
					if (out != null) {
						try {
							out.flush();
							out.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (is != null) {
						try {
							is.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		AbstractHttpClient client = null;
		try {
			// 上传视频

			File vfile = new File(filePath);
			// A missing file stops the task before any request is made.
			if (!vfile.exists()) {
				handler.obtainMessage(UPDATE_FAIL, "upload file not exist")
						.sendToTarget();
				return null;
			}

			HttpPost httpPost = new HttpPost(ServerAddress.apply(uploadUrl));
			httpPost.addHeader("Device-Id", IpApplication.getInstance()
					.getAndroidId());
			// 使用自定义的 UploadProgressBody
			UploadProgressBody progressContent = new UploadProgressBody(this,
					new File(filePath));
			MultipartEntity multipartContent = new MultipartEntity();
			multipartContent.addPart("file", progressContent);
			httpPost.setEntity(multipartContent);

			client = new DefaultHttpClient();
			// Sets 20-second limits for both connecting and socket reads.
			client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
					20000);
			client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 20000);
			HttpResponse httpResponse = client.execute(httpPost);

			// Only status 200 counts as success. Its 100% message is sent here because
			// onProgressUpdate drops values of 99 and above.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String responseStr = EntityUtils.toString(
						httpResponse.getEntity(), "UTF-8");
				// 进度条设置为100%
				handler.obtainMessage(UPDATE_PROGRESS, 100).sendToTarget();
				handler.obtainMessage(UPDATE_SUCCESS, responseStr).sendToTarget();
			} else {

				handler.obtainMessage(UPDATE_FAIL,
						httpResponse.getStatusLine().getStatusCode())
						.sendToTarget();
			}
		} catch (Exception e) {
			handler.obtainMessage(UPDATE_FAIL, e.getMessage()).sendToTarget();
			e.printStackTrace();
		} finally {
			if (client != null) {
				// The connection manager is shut down on success, on a non-200 status and on an
				// exception alike.
				client.getConnectionManager().shutdown();
			}
		}
		return null;
	}

	/**
	 * publishProgress is protected in AsyncTask, so this static bridge is what lets
	 * UploadProgressBody in this package call it for a given task.
	 */
	public static void publishProgressUpdate(VideoUploadTask task, Object[] progress) {
		task.publishProgress(progress);
	}

	@Override
	public void onProgressUpdate(Object[] values) {
		// The cast holds because UploadProgressBody passes an Integer[].
		Integer[] progressValues = (Integer[]) values;
		super.onProgressUpdate(progressValues);
		if (progressValues != null && progressValues.length > 0) {
			int progress = progressValues[0];
			if (progress < 99) {
				handler.obtainMessage(UPDATE_PROGRESS, progressValues[0]).sendToTarget();
			}

		}
	}

	@Override
	public void onPreExecute() {
		super.onPreExecute();

	}

	@Override
	public void onPostExecute(Object result) {
		// doInBackground always returns null, so this cast to String never fails.
		super.onPostExecute((String) result);

	}

	@Override
	public void onCancelled(Object result) {

		super.onCancelled((String) result);
	}

	@Override
	public void onCancelled() {

		super.onCancelled();
	}

}
