/*
 * Downloads advertisement images on a background thread. The constructor stores the JSON array of
 * entries through AppConstants. run parses each entry into an AdImage and saves its image URL to a
 * local file named after the URL's last path segment, skipping files already present. Each
 * download is written to a ".tmp" file first and renamed when complete, so a partly fetched image
 * never sits under the final name. getShowPic parses the same JSON format but returns only the
 * first entry.
 */
package com.ixlavik.intelligenceportal.net.image;

import android.content.Context;

import app.json.JsonParser;
import app.config2.AppConstants;
import app.util5.AppStoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class AdImageDownLoader extends Thread {

	public String ad_picdownloadPic;

	public AdImageDownLoader(Context context, String ad_picdownload) {
		this.ad_picdownloadPic = ad_picdownload;
		AppConstants.setAdPicDownload(context, ad_picdownloadPic);
	}

	public static class AdImage {
		public String title;

		public String redirect_url;

		public String image_url;
		/**
		 * Starts as an empty string rather than null.
		 */
		public String menu_key = "";
		public String sort;

		public String getImage_url() {
			return image_url;
		}

		public String getMenu_key() {
			return menu_key;
		}

		public String getRedirect_url() {
			return redirect_url;
		}

		public String getSort() {
			return sort;
		}

		public String getTitle() {
			return title;
		}

		public void setImage_url(String image_url) {
			this.image_url = image_url;
		}

		public void setMenu_key(String menu_key) {
			this.menu_key = menu_key;
		}

		public void setRedirect_url(String redirect_url) {
			this.redirect_url = redirect_url;
		}

		public void setSort(String sort) {
			this.sort = sort;
		}

		public void setTitle(String title) {
			this.title = title;
		}

	}

	/**
	 * MethodName:compareDate <br/>
	 * Function:Comparison to date size <br/>
	 * 
	 * @param str1
	 * @param str2
	 * @return result of str1.compareTo(str2) <br/>
	 */
	public static int compareDate(String str1, String str2) {
		// Plain lexicographic comparison, which orders dates correctly only when both strings
		// share one zero-padded format such as yyyyMMdd.
		int result = str1.compareTo(str2);
		return result;
	}

	public static AdImage getShowPic(String adlist) {
		try {
			// Returns null for null or empty input, invalid JSON, an empty array, or any parsing
			// failure.
			if (adlist != null && !"".equals(adlist)) {
				JsonParser parser = new JsonParser();
				JSONArray jsonArray = null;
				try {
					jsonArray = new JSONArray(adlist);
				} catch (JSONException e) {
					e.printStackTrace();
					return null;
				}
				if (jsonArray.length() > 0) {
					AdImage image = parser.fromJson(jsonArray.optJSONObject(0)
							.toString(), AdImage.class);
					return image;
				}
				return null;
			}
			return null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

	public void run() {

		// With no JSON stored there is nothing to download.
		if (this.ad_picdownloadPic == null
				|| "".equals(this.ad_picdownloadPic)) {
			return;
		}
		ArrayList<AdImage> adImageList = new ArrayList<AdImage>();
		JsonParser parser = new JsonParser();
		JSONArray jsonArray = null;
		try {
			jsonArray = new JSONArray(this.ad_picdownloadPic);
			for (int i = 0; i < jsonArray.length(); i++) {

				AdImage image = parser.fromJson(jsonArray.optJSONObject(i)
						.toString(), AdImage.class);

				adImageList.add(image);

			}
		} catch (JSONException e) {
			// A JSON error stops parsing, but entries parsed before it are still downloaded.
			e.printStackTrace();
		}

		for (int i = 0; i < adImageList.size(); i++) {
			String url = adImageList.get(i).getImage_url();
			if (url == null) {
				continue;
			}
			String fileName = "";
			// For example, ".../img/b.png" gives "b.png". A URL without a slash leaves the name
			// empty.
			if (url.contains("/")) {

				String name[] = url.split("/");
				fileName = name[name.length - 1];
			}
			InputStream inputStream = null;
			FileOutputStream fileOutputStream = null;
			File temp = null;
			try {
				String filePathName = AppConstants.getPicFilePath(fileName);
				File picFile = new File(filePathName);
				if (picFile.exists()) {
					// The finally block still runs on continue, but nothing has been opened yet,
					// so it has no effect.
					continue;
				}
				URL urlObj = new URL(url);
				HttpURLConnection conn = (HttpURLConnection) urlObj
						.openConnection();
				conn.setDoOutput(false);
				conn.setDoInput(true);
				conn.setRequestMethod("GET");
				conn.setUseCaches(false);
				// Connecting and reading each time out after 10 seconds.
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(10000);
				conn.setInstanceFollowRedirects(true);
				conn.setRequestProperty("Content-type", "text/html;charset="
						+ "UTF-8");
				conn.connect();

				inputStream = conn.getInputStream();
				// Write to a temporary file, then rename it when complete
				String tmpName = AppConstants.getPicFilePath(fileName + ".tmp");
				File savePath = new File(AppStoragePaths.adImagePath);
				if (!savePath.exists()) {
					savePath.mkdirs();
				}
				temp = new File(tmpName);
				// A leftover .tmp from an earlier failed run is removed before writing.
				if (temp.exists()) {
					temp.delete();
				}
				fileOutputStream = new FileOutputStream(temp);
				byte[] tempBuffer = new byte[1024];
				int len;
				while ((len = inputStream.read(tempBuffer, 0, 1024)) != -1) {
					fileOutputStream.write(tempBuffer, 0, len);
				}
				fileOutputStream.flush();
				fileOutputStream.close();
				// After a successful rename the temp file no longer exists. If the rename fails or
				// any step throws, the finally block deletes the temp file, so only complete files
				// remain.
				temp.renameTo(picFile);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Closes whatever was opened, on the skip, error and success paths alike.
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (fileOutputStream != null) {
					try {
						fileOutputStream.flush();
						fileOutputStream.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (temp != null && temp.exists()) {
					temp.delete();
				}
			}
		}
	}
}
