/*
 * Periodically uploads locally stored log records to a server and deletes them once the upload
 * succeeds. The constructor reads the interval and schedules mRunnable on MHandler. Each tick
 * calls sendLog, which builds a logList JSON batch on a worker thread from the first record table,
 * or from the second table if the first is empty, and sends request 100122 with MHandler as the
 * reply target. Replies go through handleMessage to onPostHandle, which clears isUploading and
 * removes the sent records. The batch lists are shared between the worker thread and the handler
 * thread.
 */
package com.ixlavik.intelligenceportal_extends.recorddb;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;

import app.net.response.ApiResult;
import app.net.response.HttpRequester;
import app.util4.AppUtilsKt;
import app.web.ErrorLogger;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadClientLog {
	public Context mContext;
	/**
	 * The field is static, so each constructor updates the interval for all instances; for
	 * example, "30" gives 30000 ms.
	 */
	public static int DelayTime = 60 * 1000;

	public UploadClientLog(Context context) {
		mContext = context;
		try {
			String con = AppUtilsKt.getConfigValue(mContext, "log_sync_interval");
			if(con !=null && !con.equals("")){
				int intervalSeconds = Integer.parseInt(con);
				// A zero or negative value keeps the current delay, and a non-numeric value throws
				// inside the try and is only printed.
				if (intervalSeconds  > 0) {
					DelayTime = intervalSeconds  * 1000;
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		// The first upload runs one interval after construction, not immediately.
		MHandler.postDelayed(mRunnable, DelayTime);
	}

	/**
	 * The lock guards isUploading, so at most one batch is in flight between sendLog and its
	 * reply.
	 */
	public Object lock = new Object();
	public boolean isUploading = false;

	public List<RecordEntity> recordList;
	
	public List<RecordEntity> recordListNew;

	public Gson gson;

	public Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			sendLog();
			MHandler.postDelayed(this, DelayTime);
		}
	};

	/**
	 * This Handler is built without a Looper argument, so it binds to the constructing thread's
	 * Looper, and that thread must have one.
	 */
	public Handler MHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {

			try {
				// onPostHandle only acts on ids 100082 and 100122, so a negative id only resets
				// isUploading.
				if (msg.what < 0) {
					if (msg.obj != null)
						onPostHandle(msg.what, msg.obj, 0,"");
					else
						onPostHandle(msg.what, msg.obj, -20001,"");

				} else {
					switch (msg.what) {

					case 100082:
					case 100122:
						try {
							
							ApiResult resp = (ApiResult) msg.obj;
							Object data = resp.data;
							int state = resp.code;
							String message = resp.message;
							onPostHandle(msg.what, data, state, message);
						} catch (Exception e) {
							ErrorLogger.logError(e, BaseActivity.class,
									"parse erro in activity request:" + msg.what);
							// A reply that is not an ApiResult still reaches onPostHandle with
							// status -10001, so the upload flag is reset.
							onPostHandle(msg.what, "", -10001,"");
							e.printStackTrace();
						}
						break;
					}
				}
			} catch (Exception e) {
				ErrorLogger.logError(e,IpApplication.getInstance(), new StringBuilder("BaseActivity Parse OBJ:").append(msg.obj).toString());
			}
			
		}
	};
	/**
	 * The flag is cleared first, so the next tick can upload even if the record cleanup below
	 * throws. On failure the records stay stored for retry, and only checkMax and checkMaxNew run.
	 */
	private void onPostHandle(int requestId, Object obj, int statusCode,String message) {
		synchronized (lock) {
			isUploading = false;
		}
		if(AppUtilsKt.isSuccessCode(statusCode)){
			switch (requestId) {

			case 100082:
				if(recordList.size()>0){
					RecordManager.getInstance(mContext).deleteRecord(recordList);
					 RecordManager.getInstance(mContext).checkMax();
				}
			     // recordListNew is empty whenever the first table supplied the batch, so each
			     // success deletes rows from only one table.
			     if(recordListNew.size()>0){
			    	 RecordManager.getInstance(mContext).deleteRecordNew(recordListNew);
			    	 RecordManager.getInstance(mContext).checkMaxNew();
				}
						
				break;
				
			case 100122:
				if(recordList.size()>0){
					RecordManager.getInstance(mContext).deleteRecord(recordList);
					 RecordManager.getInstance(mContext).checkMax();
				}
				if(recordListNew.size()>0){
			    	 RecordManager.getInstance(mContext).deleteRecordNew(recordListNew);
			    	 RecordManager.getInstance(mContext).checkMaxNew();
				}
				
				break;

			}
		}
		else{
			switch (requestId) {

			case 100082:
				
				RecordManager.getInstance(mContext).checkMax();
				RecordManager.getInstance(mContext).checkMaxNew();
				
				break;
				
			case 100122:
				
				RecordManager.getInstance(mContext).checkMax();
				RecordManager.getInstance(mContext).checkMaxNew();
				
				break;

			}
		}
	}
	
private void sendLog() {
		synchronized (lock) {
			// Check and set happen together under the lock, so two ticks cannot both start an
			// upload.
			if (isUploading){
				return;
			}
			isUploading = true;
		}

		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpRequester mRequester = new HttpRequester(mContext, MHandler);
				gson = new Gson();
				HashMap<String,Object> objectArray = new HashMap<>();
				JSONArray array = new JSONArray();
				JSONObject object = null;
				
				try{
					
					recordList = RecordManager.getInstance(mContext).queryRecord();
					for (int i = 0; i < recordList.size(); i++) {
						
						object = new JSONObject();
						
						RecordEntity record = recordList.get(i);
						object.put("logClass",  record.getLogClass());
						object.put("operateTime",  record.getTimeStamp());
						object.put("userId",  record.getUserId());
						object.put("longitude",  record.getLongitude());
						object.put("latitude",  record.getLatitude());
						object.put("moduleInfo",  record.getModuleId());
						object.put("logContent",  record.getOperator());
						object.put("exceptionInfo", record.getExceptionInfo());
						
						array.put(object);
					}
					
					// the second record table is only read once the first one is empty
					if(recordList == null || recordList.size() == 0){
						recordListNew = RecordManager.getInstance(mContext).queryRecordNew();
						for (int i = 0; i < recordListNew.size(); i++) {
							
							object = new JSONObject();
							RecordEntity record = recordListNew.get(i);

							object.put("logClass",  record.getLogClass());
							object.put("operateTime",  record.getTimeStamp());
							object.put("userId",  record.getUserId());
							
							object.put("longitude",  record.getLongitude());
							object.put("latitude",  record.getLatitude());
							object.put("moduleInfo",  record.getModuleId());
							object.put("logContent",  record.getOperator());
							object.put("exceptionInfo", record.getExceptionInfo());
							

							array.put(object);
						}
					} else {
						// An empty list rather than null lets onPostHandle's size check pass and
						// stops the previous batch's second-table rows from being deleted again.
						recordListNew = new ArrayList<>();
					}
					
					objectArray.put("logList", array);
					
					
					// The request goes out even when both tables are empty, and success then
					// deletes nothing.
					mRequester.sendRequest(100122, objectArray);
 
				}
				catch(Exception e){
					// Only failures while building or sending are reset here, because a sent
					// request clears the flag when its reply arrives.
					synchronized (lock) {
						isUploading = false;
					}
					
					e.printStackTrace();
				}
			}
		}).start();
	}

}
