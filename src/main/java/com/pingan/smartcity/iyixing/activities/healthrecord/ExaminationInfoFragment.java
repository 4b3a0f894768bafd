/*
 * Loads the signed-in user's examination records from the server, shows one record's vital signs,
 * and opens per-section details. onCreateView binds the views, registers click listeners and sends
 * request 100052 with the application's idNumber as "idCard". onPostHandle2 parses the response's
 * "examinationList" with Gson into examinations and builds healthDates from each record's
 * HEALTH_DATE, so both lists share indexes. A date dialog updates selectedIndex through
 * onDateSelected, and confirming copies it to savedIndex and refills the fields. Section taps pass
 * the record at savedIndex and a key string to DiseaseDetailActivity.
 */
package com.pingan.smartcity.iyixing.activities.healthrecord;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import app.util.common.CommonUtils;
import app.net.response.ApiResult;
import app.net.response.HttpRequester;
import app.city.healthrecord.HealthDateAdapter;
import app.map.navigation.ImagePickDialog;
import app.util4.AppUtilsKt;

import cn.jpush.client.android.R;

import com.google.gson.Gson;
import com.ixlavik.intelligenceportal.IpApplication;
import com.pingan.smartcity.iyixing.framework.BaseFragment;
import com.pingan.smartcity.iyixing.model.main.city.healthrecord.ExaminationInfo;
import com.pingan.smartcity.iyixing.model.main.city.healthrecord.Healthdate;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 体征界面
 */
public class ExaminationInfoFragment extends BaseFragment implements
		View.OnClickListener,HealthDateAdapter.OnDateSelectedListener{
	public TextView  dateView,bloodPressureView, heightView, weightView,
			physiqueIndexView,emptyBloodSugarView,cradiogramView,malbView,
			occultBloodView,glycosylatedHemoglobinView,hbsAntigenView,emptyText;//健康日期
	public TextView dialogCancelView,dialogConfirmView;
	public LinearLayout lungLayout,heartLayout,abdomenLayout,bloodRoutineLayout,
		urineRoutineLayout,liverFunctionLayout,renalFunctionLayout,bloodFatLayout,
		dateSelectLayout,emptyLayout;//日期选择
	public ScrollView contentScroll;//内容部分
	public ListView dialogList;
	public HttpRequester requestSender;
	public ImagePickDialog dialog;
	public HealthDateAdapter examinationAdapter;
	/**
	 * selectedIndex is the pending choice from the dialog and savedIndex the committed one. Both
	 * start at 0, so the first record is shown after loading.
	 */
	public int selectedIndex=0,savedIndex=0;//选择索引位置
	/**
	 * Index-aligned with examinations: entry i holds the date of examinations entry i.
	 */
	public ArrayList<Healthdate> healthDates;//健康日期
	public ArrayList<ExaminationInfo> examinations;
	/**
	 * Holds the raw array from the latest successful response, as parsed in onPostHandle2.
	 */
	public JSONArray examinationList=null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.examination_info_layout, null);
		// The response to the request sent at the end of this method is handled in onPostHandle2,
		// which checks the same request code, 100052.
		requestSender = new HttpRequester(getActivity(), messageHandler);
		Gson parser=new Gson();
		dateView=(TextView) view.findViewById(R.id.textView_date);
		bloodPressureView=(TextView) view.findViewById(R.id.textView_bloodPressure);
		heightView=(TextView) view.findViewById(R.id.textView_height);
		weightView=(TextView) view.findViewById(R.id.textView_weight);
		physiqueIndexView=(TextView) view.findViewById(R.id.textView_physiqueIndex);
		emptyBloodSugarView=(TextView) view.findViewById(R.id.textView_emptyBloodSugar);
		cradiogramView=(TextView) view.findViewById(R.id.textView_cradiogram);
		malbView=(TextView) view.findViewById(R.id.textView_malb);
		occultBloodView=(TextView) view.findViewById(R.id.textView_occultBlood);
		glycosylatedHemoglobinView=(TextView) view.findViewById(R.id.textView_glycosylatedHemoglobin);
		hbsAntigenView=(TextView) view.findViewById(R.id.textView_hbsAntigen);
		lungLayout=(LinearLayout) view.findViewById(R.id.layout_lung);
		heartLayout=(LinearLayout) view.findViewById(R.id.layout_heart);
		abdomenLayout=(LinearLayout) view.findViewById(R.id.layout_abdomen);
		bloodRoutineLayout=(LinearLayout) view.findViewById(R.id.layout_bloodRoutine);
		urineRoutineLayout=(LinearLayout) view.findViewById(R.id.layout_urineRoutine);
		liverFunctionLayout=(LinearLayout) view.findViewById(R.id.layout_liverFunction);
		renalFunctionLayout=(LinearLayout) view.findViewById(R.id.layout_renalFunction);
		bloodFatLayout=(LinearLayout) view.findViewById(R.id.layout_bloodFat);
		dateSelectLayout=(LinearLayout) view.findViewById(R.id.layout_dateSelect);
		contentScroll=(ScrollView) view.findViewById(R.id.scroll_content);

		emptyLayout=(LinearLayout) view.findViewById(R.id.layout_empty);
		emptyText=(TextView) view.findViewById(R.id.textView_empty);
		// Both lists exist before the request goes out, so the response handler can append to
		// them.
		healthDates=new ArrayList<Healthdate>();
		examinations=new ArrayList<ExaminationInfo>();
		lungLayout.setOnClickListener(this);
		heartLayout.setOnClickListener(this);
		abdomenLayout.setOnClickListener(this);
		bloodRoutineLayout.setOnClickListener(this);
		urineRoutineLayout.setOnClickListener(this);
		liverFunctionLayout.setOnClickListener(this);
		renalFunctionLayout.setOnClickListener(this);
		bloodFatLayout.setOnClickListener(this);
		dateSelectLayout.setOnClickListener(this);

		HashMap params = new HashMap<>();
		params.put("idCard", IpApplication.getInstance().idNumber);
		// Sent on every creation of the view. The fields stay empty and the section taps have no
		// record until a response arrives.
		requestSender.sendRequest(100052, params);
		return view;
	}
	/**
	 * index must be valid in both lists, because the date comes from healthDates and every other
	 * value comes from examinations. For example, index 2 shows the third record's date and its
	 * readings together.
	 */
	public final void fillDetails(int index){
		dateView.setText(healthDates.get(index).getDate());
		bloodPressureView.setText(examinations.get(index).getBLOOD_PRESSURE());
		heightView.setText(examinations.get(index).getHEIGHT());
		weightView.setText(examinations.get(index).getWEIGHT());
		physiqueIndexView.setText(examinations.get(index).getPHYSIQUE_INDEX());
		emptyBloodSugarView.setText(examinations.get(index).getEMPTY_BLOOD_SUGAR());
		cradiogramView.setText(examinations.get(index).getCRADIOGRAM());
		malbView.setText(examinations.get(index).getMALB());
		occultBloodView.setText(examinations.get(index).getOCCULT_BLOOD());
		glycosylatedHemoglobinView.setText(examinations.get(index).getGLYCOSYLATED_HEMOGLOBIN());
		hbsAntigenView.setText(examinations.get(index).getHBS_ANTIGEN());
	}
	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
			case R.id.layout_dateSelect:
				// Each tap builds a new dialog and adapter, preselecting and scrolling to
				// savedIndex, so the list opens on the record currently shown.
				dialog = new ImagePickDialog(getActivity(),R.style.dialog,R.layout.common_dialog_layout);
				dialog.animationRes = R.style.dialogWindowAnim;
				dialog.show(true);
				dialogList=(ListView)dialog.contentView.findViewById(R.id.list_date);
				dialogConfirmView=(TextView) dialog.contentView.findViewById(R.id.confirm);
				dialogCancelView=(TextView) dialog.contentView.findViewById(R.id.cancel);
				examinationAdapter = new HealthDateAdapter(getActivity(), healthDates,dialogList,savedIndex);
				dialogList.setAdapter(examinationAdapter);
				dialogList.setSelection(savedIndex);
				// Row taps in the dialog call back into onDateSelected, which only records the
				// choice.
				examinationAdapter.listener = this;
				dialogCancelView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Cancelling leaves savedIndex and the displayed record unchanged.
						dialog.dismiss();
					}
				});
				dialogConfirmView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Confirming commits the pending choice, so later section taps open
						// details for the record now on screen.
						savedIndex=selectedIndex;
						fillDetails(savedIndex);
						dialog.dismiss();
					}
				});
				break;
			case R.id.layout_lung:
				// Each key must match a branch in DiseaseDetailActivity exactly, or the detail
				// list is empty. The title passed is empty, and the record is taken at savedIndex,
				// so this needs at least one loaded record.
				openDetail("", examinations.get(savedIndex),"LUNG");
				break;
			case R.id.layout_heart:
				openDetail("", examinations.get(savedIndex),"HEART");
				break;
			case R.id.layout_abdomen:
				openDetail("", examinations.get(savedIndex),"ABDOMEN");
				break;
			case R.id.layout_bloodRoutine:
				openDetail("", examinations.get(savedIndex),"BLOOD_RT");
				break;
			case R.id.layout_urineRoutine:
				openDetail("", examinations.get(savedIndex),"URINE_RT");
				break;
			case R.id.layout_liverFunction:
				openDetail("", examinations.get(savedIndex),"LIVER_FUNCTION");
				break;
			case R.id.layout_renalFunction:
				openDetail("", examinations.get(savedIndex),"RENAL_FUNCTION");
				break;
			case R.id.layout_bloodFat:
				openDetail("", examinations.get(savedIndex),"BLOOD_FLAT");
				break;
			default:
				break;
		}

	}
	/**
	 * Sends the title and key as plain extras and the record as a Serializable in a Bundle, under
	 * the names DiseaseDetailActivity reads in onCreate.
	 */
	public final void openDetail(String title, ExaminationInfo info, String key){
		Intent intent = new Intent(getActivity(),DiseaseDetailActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("key", key);
		Bundle bundle = new Bundle();
		bundle.putSerializable("examinationInfo", info);
		intent.putExtras(bundle);
		getActivity().startActivity(intent);
	}

	@Override
	public void onDateSelected(int position) {
		// Only the pending index changes here; nothing on screen changes until confirm is pressed.
		selectedIndex=position;
	}

	@Override
	public void onPostHandle2(int requestCode, Object response, int statusCode, String respDesc) {
		// A failed status goes to the else branch, which shows the empty layout for this request.
		if (AppUtilsKt.isSuccessCode(statusCode)) {
			if(requestCode==100052){
				// The response data is cast to JSONObject and re-parsed from its string form to
				// reach "examinationList"; if that key is missing, getJSONArray throws and the
				// catch below handles it.
				String resultString = ((JSONObject)((ApiResult)response).data).toString();
				Gson parser=new Gson();
				try {
					examinationList = new JSONObject(resultString).getJSONArray("examinationList");
					int length=examinationList.length();
					if(length>0){
						contentScroll.setVisibility(View.VISIBLE);
						emptyLayout.setVisibility(View.GONE);
						JSONObject jsonObject=null;
						// Each element is turned back into a string and read by Gson into an
						// ExaminationInfo. Results are appended, so a repeated response would add
						// to the entries already in the list.
						for(int i=0;i<length;i++){
							jsonObject=examinationList.getJSONObject(i);
							ExaminationInfo examinationInfo=parser.fromJson(jsonObject.toString(), ExaminationInfo.class);
							examinations.add(examinationInfo);
						}
						// Built in the same order as examinations to keep the index alignment that
						// fillDetails relies on.
						for(int i=0;i<examinations.size();i++){
							String date=examinations.get(i).getHEALTH_DATE();
							Healthdate healthDate=new Healthdate();
							healthDate.date=date;
							healthDates.add(healthDate);
						}
						// selectedIndex is 0 on first load, so the first record in the array is
						// displayed.
						fillDetails(selectedIndex);
					}else{
						emptyText.setText("");
						contentScroll.setVisibility(View.GONE);
						emptyLayout.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}else {
			if (requestCode == 100052) {
				// Both outcomes of the network check end in the same layout change below: content
				// hidden, empty view shown.
				if(CommonUtils.isNetworkConnected(getActivity())){
					emptyText.setText("");
				}else{
					emptyText.setText("");
				}

				contentScroll.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
			}
		}
	}
}
