/*
 * Shows the bookable time slots for one hospital section and submits a reservation for a chosen
 * slot. onCreate reads the hospital, section and title extras, builds the list header and calls
 * loadTimeList, which sends request 100066. onPostHandle then flattens the returned days into one
 * TimeInfo per slot and feeds TimeAdapter. A slot's reserve button checks the user type and
 * whether a patient was picked, then opens a ConfirmDialog whose listener is handed that slot's
 * full start and end times; submitReservation sends request 100067 with the patient card and name
 * held on the activity. The patient choice arrives through onActivityResult, and coming back from
 * the success screen reloads the slots.
 */
package com.pingan.smartcity.iyixing.activities.reservation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.client.android.R;

import com.pingan.smartcity.iyixing.ZjsyApplication;
import com.pingan.smartcity.iyixing.framework.BaseActivity;
import com.pingan.smartcity.iyixing.model.main.city.reservation.PatientInfoBean;
import com.pingan.smartcity.iyixing.model.main.city.reservation.ResSuccessInfo;
import com.pingan.smartcity.iyixing.model.main.city.reservation.SectionInfo;
import com.pingan.smartcity.iyixing.model.main.city.reservation.TimeInfo;

import app.net.response.ApiResult;
import app.net.response.HttpRequester;
import app.reservation.ReservationDetailAction;
import app.reservation.ReservationDetailNoopCallback;
import app.ui.dialog2.ConfirmDialog;
import app.util4.AppUtilsKt;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the back, patient and add-patient views; its public fields
 * are read by TimeAdapter and by the static submitReservation.
 */
public class ReservationDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 页面标题
	 */
	public TextView titleView;

	/**
	 * 返回按钮
	 */
	public RelativeLayout backLayout;

	/**
	 * Responses to every request sent through this requester are handled in onPostHandle, keyed by
	 * the request code (100066 for slots, 100067 for booking).
	 */
	public HttpRequester requester;
	public Gson gson;

	public TextView hospitalNameView,classifyView;
	public TextView sectionNameView;
	public TextView patientNameView,patientPhoneView,patientSexView;
	public ImageView doctorImageView ;
	public LinearLayout patientLayout,noPatientLayout;
	public RelativeLayout addPatientLayout;

	public SectionInfo.Section section;
	public ListView timeListView;
	public TimeAdapter timeAdapter;

	/**
	 * One entry per bookable slot; this same list object is handed to TimeAdapter, so clearing and
	 * refilling it and then notifying the adapter updates the rows.
	 */
	public List<TimeInfo> timeInfos;
	/**
	 * Reassigned for each day while parsing, so after a load it holds only the last day's slot
	 * list.
	 */
	public List<TimeInfo.Time> times;

	public ImageLoader imageLoader;


	/**
	 * Overwritten from intent extras in onCreate; getStringExtra returns null when an extra is
	 * absent, so these can end up null.
	 */
	public String hospitalId = "",hospitalName = "",classify = "";

	//已选就诊人的位置，在就诊人列表页面传过来
	public int patientPosition = 0;
	//是否已选就诊人
	public boolean patientSelected = false;

	/**
	 * Set only in onActivityResult; submitReservation sends whatever is held, so it stays empty
	 * until a patient is picked.
	 */
	public String patientCard = "";//身份证号
	public String patientName = "";

	/**
	 * Parses both inputs with the "yyyy-MM-dd HH:mm" pattern; the date part, with weekday and
	 * AM/PM marker, comes from start only, then the start and end pieces are joined with "~".
	 */
	public String formatTimeRange(String start, String end) {
		String result = "";
		String sDate = "", sStart = "", sEnd = "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd E a ");
		SimpleDateFormat sdfTime = new SimpleDateFormat("");
		// A ParseException is printed, not thrown: if start fails, all three pieces stay empty; if
		// only end fails, sDate and sStart are already set and sEnd stays empty.
		try {
			sDate = dateFormat.format(sdf.parse(start));
			sStart = sdfTime.format(sdf.parse(start));
			sEnd = sdfTime.format(sdf.parse(end));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		result = sDate + sStart + "~" + sEnd;
		return result;
	}

	/**
	 * Static and reads all its state from the given activity, so section must already be set (done
	 * in onCreate); the doctor fields are sent empty.
	 */
	public static void submitReservation(ReservationDetailActivity activity, String startTime, String endTime) {
		HashMap params = new HashMap<>();
		params.put("hospitalId", activity.hospitalId);
		params.put("hospitalName", activity.hospitalName);
		params.put("sectionId", activity.section.getId());
		params.put("sectionName", activity.section.getName());
		params.put("doctorId", "");
		params.put("doctorName", "");
		params.put("patientCard", activity.patientCard);
		params.put("patientName", activity.patientName);
		params.put("startTime", startTime);
		params.put("endTime", endTime);
		activity.requester.sendRequest(100067, params);
		// The wait dialog is closed in onPostHandle when the 100067 response comes back.
		activity.showWaitDialog(true);
	}


	@SuppressWarnings("unchecked")
	@Override
	public void onPostHandle(int code, Object response, int responseStatus, String errorMsg) {
		super.onPostHandle(code, response, responseStatus, errorMsg);
		dismissWaitDialog();
		// The wait dialog is closed first for every response, success or not; only success
		// statuses are parsed.
		if (AppUtilsKt.isSuccessCode(responseStatus)) {
			switch (code) {
				case 100066:
					JSONObject jsonObject = (JSONObject) ((ApiResult) response).data;
					// Cleared before parsing so that a reload replaces the slots instead of
					// appending to them.
					timeInfos.clear();
					try {
						JSONArray jsonArray = jsonObject.getJSONArray("timeInfo");
						int length = jsonArray.length();
						// With no days returned, an existing adapter is notified so the old rows
						// disappear; if no adapter exists yet, nothing is shown.
						if (length == 0) {//未返回号源数据
							if (timeAdapter != null) {
								timeAdapter.notifyDataSetChanged();
							}
							break;
						}
						// Flattens days into slots: two days with 3 and 2 slots give 5 TimeInfo
						// entries, each with its day's dateInfo, its own start, end and surplus
						// values, and the whole day list as timeList.
						for (int i = 0; i < length; i++) {
							JSONArray arry1 = jsonArray.getJSONObject(i).getJSONArray("timeList");
							times = gson.fromJson(arry1.toString(), new com.google.gson.reflect.TypeToken<List<TimeInfo.Time>>() {
							}.getType());
							int lenghts = times.size();
							if (lenghts > 0) {
								for (int j = 0; j < lenghts; j++) {
									TimeInfo time = new TimeInfo();
									time.setTimeList(times);
									time.setDateInfo(jsonArray.getJSONObject(i).optString("dateInfo"));
									time.setWeekDay(jsonArray.getJSONObject(i).optString(""));
									time.setStartTime(times.get(j).getStartTime());
									time.setEndTime(times.get(j).getEndTime());
									time.setSurplusNumber(times.get(j).getSurplusNumber());
									timeInfos.add(time);
								}
							}
						}
						// The adapter is created on the first non-empty load with the section
						// price, which stays fixed afterwards; it keeps a reference to timeInfos,
						// so later loads only need a notify.
						if(timeAdapter==null){
							timeAdapter = new TimeAdapter(this,timeInfos,section.getPrice());
							timeListView.setAdapter(timeAdapter);
						}
						else {
							timeAdapter.notifyDataSetChanged();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				// A result of "1" marks a successful booking: its data object becomes a
				// ResSuccessInfo and opens the success screen with request code 2, which
				// onActivityResult uses to reload the slots.
				case 100067:
					JSONObject jsonObject1 = (JSONObject) ((ApiResult) response).data;
					ResSuccessInfo successInfo;
					try {
						String result = jsonObject1.optString("result");

						if ("1".equals(result)) {
							JSONObject jsonObject2 = jsonObject1.getJSONObject("data");
							successInfo = gson.fromJson(jsonObject2.toString(), ResSuccessInfo.class);

							Intent intent = new Intent(ReservationDetailActivity.this,
									ReservationSuccessActivity.class);
							intent.putExtra("title",
									"");
							intent.putExtra("resSuccessInfo", successInfo);
							intent.putExtra("is_finish", false);
							intent.putExtra("",getIntent().getStringExtra(""));

							startActivityForResult(intent, 2);

						} else {
							Toast.makeText(ReservationDetailActivity.this, "",Toast.LENGTH_SHORT).show();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
			}
		}
		else {
			// Failed statuses only show a toast; for 100066 the slot list is left as it was.
			switch (code) {
				case 100066:
					Toast.makeText(ReservationDetailActivity.this, "",Toast.LENGTH_SHORT).show();
					break;
				case 100067:
					Toast.makeText(ReservationDetailActivity.this, "",Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Order matters: section and the other extras are read and requester is built before the
		// header texts and loadTimeList, which use section.getId() and requester.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_reservation_detail);

		requester = new HttpRequester(this, mHandler);
		gson = new Gson();
		times = new ArrayList<TimeInfo.Time>();
		timeInfos = new ArrayList<TimeInfo>();
		hospitalId = getIntent().getStringExtra("hospitalId");
		hospitalName = getIntent().getStringExtra("hospitalname");
		classify = getIntent().getStringExtra("classfy");
		section = (SectionInfo.Section) getIntent().getSerializableExtra("section");
		titleView = (TextView) this.findViewById(R.id.text_title);
		titleView.setText(getIntent().getStringExtra("title"));

		patientNameView = (TextView) this.findViewById(R.id.patient_name);
		patientPhoneView = (TextView) this.findViewById(R.id.patient_phone);
		patientSexView = (TextView) this.findViewById(R.id.patient_sex);
		backLayout = (RelativeLayout) this.findViewById(R.id.btn_back);
		patientLayout = (LinearLayout) this.findViewById(R.id.lay_patient);
		noPatientLayout = (LinearLayout) this.findViewById(R.id.lay_no_patient);
		addPatientLayout = (RelativeLayout) this.findViewById(R.id.lay_add_patient);
		timeListView = (ListView) this.findViewById(R.id.reservation_list);

		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View headerView = layoutInflater.inflate(R.layout.time_list_item_header,null);
		hospitalNameView = (TextView) headerView.findViewById(R.id.block_name);
		classifyView = (TextView) headerView.findViewById(R.id.section_block);
		sectionNameView = (TextView) headerView.findViewById(R.id.section_name);
		doctorImageView = (ImageView) headerView.findViewById(R.id.doctor_img);
		// The header is added here, before onPostHandle later sets the adapter.
		timeListView.addHeaderView(headerView);

		imageLoader = ImageLoader.getInstance();
		imageLoader.init(com.nostra13.universalimageloader.core.ImageLoaderConfiguration.createDefault(this));

		hospitalNameView.setText(hospitalName);
		classifyView.setText(classify);
		sectionNameView.setText(section.getName());

		// The default head icon is shown while loading, on failure and for an empty URI; RGB_565
		// uses 2 bytes per pixel instead of the 4 of ARGB_8888.
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.showImageOnLoading(R.mipmap.head_default_icon);
		builder.showImageOnFail(R.mipmap.head_default_icon);
		builder.showImageForEmptyUri( R.mipmap.head_default_icon);
		builder.cacheInMemory(true);
		builder.cacheOnDisk(true);
		builder.bitmapConfig(Bitmap.Config.RGB_565);
		DisplayImageOptions options = builder.build();
		imageLoader.displayImage(getIntent().getStringExtra(""),doctorImageView,options);

		loadTimeList();

		backLayout.setOnClickListener(this);
		patientLayout.setOnClickListener(this);
		addPatientLayout.setOnClickListener(this);
	}

	/**
	 * Inner class, so at click time it reads the activity's patientSelected and calls
	 * formatTimeRange; its times list is the activity's timeInfos.
	 */
	public class TimeAdapter extends BaseAdapter{

		public Context context;
		public TimeInfo currentTime;
		public List<TimeInfo> times;
		public String price;

		public TimeAdapter(Context context,List<TimeInfo> times,String price) {
			this.context = context;
			this.times = times ;
			this.price = price;

		}

		@Override
		public int getCount() {
			return times.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Holder pattern: a new row stores its views in its tag, and recycled rows fetch them
			// from there instead of calling findViewById again.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.time_list_item, null);
				holder.rangeView = (TextView) convertView.findViewById(R.id.txt_range);
				holder.surplusView = (TextView) convertView.findViewById(R.id.txt_surplus);
				holder.priceView = (TextView) convertView.findViewById(R.id.txt_price);
				holder.reserveButton = (ImageView) convertView.findViewById(R.id.imgbut_reserve);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			currentTime = times.get(position);
			// The surplus count must be an integer string; otherwise parseInt throws here while
			// the row is being bound.
			int surplusNum = Integer.parseInt(currentTime.getSurplusNumber());
			final String startTime = currentTime.getStartTime();
			final String endTime = currentTime.getEndTime();
			final String dateInfo = currentTime.getDateInfo();

			String range = dateInfo + "" + startTime;
			String end = dateInfo +" " +endTime;
			// Both strings are passed to formatTimeRange, which parses them with the "yyyy-MM-dd
			// HH:mm" pattern.
			holder.rangeView.setText(formatTimeRange(range,end));
			holder.surplusView.setText(surplusNum+"");
			holder.priceView.setText(price+"");
			// Set again on every bind because a recycled row can show a different slot; the
			// listener captures this row's dateInfo, startTime and endTime.
			holder.reserveButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// User type "1" is sent to the login screen; any other user also needs a
					// picked patient before the booking dialog opens.
					if (!"1".equals(ZjsyApplication.instance.getUserType2())) {
						if(patientSelected) {
							// Rebuilt as "date time" strings, the same shape formatTimeRange
							// parses, and handed to ReservationDetailAction.
							final String startTimeFull = dateInfo + " " + startTime;
							final String endTimeFull = dateInfo + " " + endTime;
							ConfirmDialog dialog = new ConfirmDialog(ReservationDetailActivity.this, "",
									"", "", "");
							dialog.show();
							dialog.listener = new ReservationDetailAction(ReservationDetailActivity.this, startTimeFull, endTimeFull);
						}else {
							ConfirmDialog dialog = new ConfirmDialog(ReservationDetailActivity.this, "",
									"\u8bf7\u5148\u6dfb\u52a0\u5c31\u8bca\u4eba", "", "");
							dialog.show();
							dialog.listener = new ReservationDetailNoopCallback(ReservationDetailActivity.this);
						}
					} else {
						Intent intent = new Intent(context,ReserToLoginActivity.class);
						intent.putExtra("title",
								"");
						startActivity(intent);
					}
				}
			});
            // Must follow setOnClickListener, because setting a listener makes a view clickable
            // again; full slots (surplus 0 or less) get the other icon and lose clickability.
            if (surplusNum > 0) {
                holder.reserveButton.setImageResource(R.mipmap.time_gocare_icon);
                holder.reserveButton.setClickable(true);
            }else {
                holder.reserveButton.setImageResource(R.mipmap.time_nocare_icon);
                holder.reserveButton.setClickable(false);
            }

			return convertView;
		}

		public class ViewHolder {
			public TextView rangeView;
			public TextView surplusView;
			public TextView priceView;
			public ImageView reserveButton;
		}
	}

	@Override
	public void onClick(View view) {
		Intent intent ;
		switch (view.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.lay_patient:
				if (!"1".equals(ZjsyApplication.instance.getUserType2())) {
					intent = new Intent(ReservationDetailActivity.this, SelectPatientActivity.class);
					intent.putExtra("title",
							"");
					intent.putExtra("position",patientPosition);
					startActivityForResult(intent, 1);
				} else {
					intent = new Intent(ReservationDetailActivity.this, ReserToLoginActivity.class);
					intent.putExtra("title",
							"");
					startActivity(intent);
				}
				break;
			case R.id.lay_add_patient:
				intent = new Intent(ReservationDetailActivity.this, SelectPatientActivity.class);
				intent.putExtra("title",
						"");
				intent.putExtra("position",patientPosition);
				startActivityForResult(intent, 1);
				break;
			default:
				break;
		}
	}

	/**
	 * Needs section to be non-null; the doctor and patient card are sent empty. Called from
	 * onCreate and after returning from the success screen.
	 */
	public final void loadTimeList() {
		HashMap params = new HashMap<>();
		params.put("hospitalId", hospitalId);
		params.put("sectionId", section.getId());
		params.put("doctorId", "");
		params.put("patientCard", "");
		requester.sendRequest(100066, params);
		showWaitDialog(true);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 2 from the picker (request 1) stores the patient; the success screen
		// (request 2) reloads on result 2 or 3. Other codes, such as RESULT_OK (-1) or
		// RESULT_CANCELED (0), are ignored.
		if (resultCode == 2) {
			if (requestCode == 1) {
				patientSelected =true;
				// data must be non-null and carry a "patientInfo" extra; otherwise this line
				// fails.
				PatientInfoBean info = (PatientInfoBean) data.getSerializableExtra("patientInfo");
				String sex = "";
				if ("1".equals(info.getSex())) {
					sex = "";
				} else {
					sex = "";
				}
				patientCard = info.getID_CARD();
				patientName = info.getNAME();
				patientPosition = data.getIntExtra("position",0);
				patientNameView.setText(patientName);
				patientSexView.setText(sex);
				patientPhoneView.setText(info.getMOBILE());

				// patientSelected was just set to true, so this branch always shows the
				// add-patient layout and hides the no-patient one.
				if(patientSelected) {
					addPatientLayout.setVisibility(View.VISIBLE);
					noPatientLayout.setVisibility(View.GONE);
				}else{
					addPatientLayout.setVisibility(View.GONE);
					noPatientLayout.setVisibility(View.VISIBLE);
				}
			} else if (requestCode == 2) {
				loadTimeList();
			}
		} else if (resultCode == 3) {
			if (requestCode == 2) {
				loadTimeList();
			}
		}
	}

}
