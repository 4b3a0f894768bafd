/*
 * Lets the user pick a patient: onCreate sends request 100064, and onPostHandle turns the
 * "personInfoList" array into PatientInfoBean objects in patients. PatientAdapter shares that same
 * list and the activity's selectedPosition, which marks the row checked on entry. Choosing a
 * patient ends the screen with result code 2, carrying the PatientInfoBean under "patientInfo" and
 * its index under "position". The add actions open AddPatientActivity with request code 0, and an
 * OK result reloads the list.
 */
package com.pingan.smartcity.iyixing.activities.reservation;

import app.util4.AppUtilsKt;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.client.android.R;

import com.google.gson.Gson;
import com.pingan.smartcity.iyixing.framework.BaseActivity;
import com.pingan.smartcity.iyixing.model.main.city.reservation.PatientInfoBean;

import app.net.response.ApiResult;
import app.net.response.HttpRequester;

import app.util.common.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectPatientActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    public RelativeLayout backLayout;
    public LinearLayout emptyLayout;
    public LinearLayout addLayout;

    public TextView addButton;//添加就诊人
    public ListView patientList;
    public PatientAdapter adapter;
    public TextView hintView;
    /**
     * Last "personInfoList" array received; each entry is parsed with gson into patients.
     */
    public JSONArray personInfoArray = null;//就诊人信息列表
    /**
     * Same list object the adapter reads, so it is cleared and refilled in place before
     * notifyDataSetChanged.
     */
    public List<PatientInfoBean> patients;
    public HttpRequester requestHelper;
    public Gson gson; //json解析类
    /**
     * Index of the chosen patient; it starts from the "position" extra (0 when missing) and is
     * updated by the adapter when a row is tapped.
     */
    public int selectedPosition = 0;
    public TextView titleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427408);
        requestHelper = new HttpRequester(this, mHandler);
        gson = new Gson();
        patients = new ArrayList<PatientInfoBean>();
        hintView = (TextView) findViewById(R.id.text_hint);
        addButton = (TextView) findViewById(R.id.buton_add_patient);
        titleView = (TextView) findViewById(R.id.text_title);
        titleView.setText(getIntent().getStringExtra("title"));
        selectedPosition = getIntent().getIntExtra("position", 0);
        backLayout = (RelativeLayout) findViewById(R.id.layout_close);
        addLayout = (LinearLayout) findViewById(R.id.layout_add);
        emptyLayout = (LinearLayout) findViewById(R.id.layout_empty);
        patientList = (ListView) findViewById(R.id.list_patient);
        backLayout.setOnClickListener(this);
        addLayout.setOnClickListener(this);
        addButton.setOnClickListener(this);
        patientList.setOnItemClickListener(this);
        HashMap<String, String> map = new HashMap<String, String>();
        // Request 100064 needs no parameters; its reply is handled in onPostHandle.
        requestHelper.sendRequest(100064, map);
        showWaitDialog(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from AddPatientActivity (request code 0) triggers a reload.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 0) {
                HashMap<String, String> map = new HashMap<String, String>();
                requestHelper.sendRequest(100064, map);
                showWaitDialog(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.layout_close://立即返回
                finish();
                break;
            // The add layout and the add button launch the same screen with identical extras.
            case R.id.layout_add:
                //添加就诊人
                intent = new Intent(this, AddPatientActivity.class);
                intent.putExtra("title", "");
                intent.putExtra("it_action", "0");
                startActivityForResult(intent, 0);
                break;
            case R.id.buton_add_patient:
                intent = new Intent(this, AddPatientActivity.class);
                intent.putExtra("title", "");
                intent.putExtra("it_action", "0");
                startActivityForResult(intent, 0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("patientInfo", patients.get(selectedPosition));
        intent.putExtra("position", selectedPosition);
        intent.putExtras(bundle);
        setResult(2, intent);
        finish();
    }

    @Override
    public void onPostHandle(int what, Object obj, int arg1, String arg2) {
        super.onPostHandle(what, obj, arg1, arg2);
        dismissWaitDialog();
        if (AppUtilsKt.isSuccessCode(arg1)) {
            switch (what) {
                case 100064://获取就诊人列表
                    JSONObject data = (JSONObject) ((ApiResult) obj).data;
                    try {
                        personInfoArray = data.getJSONArray("personInfoList");
                        int personLength = personInfoArray.length();
                        // Cleared even when the new array is empty, so no stale patients remain.
                        patients.clear();
                        if (personLength == 0) {
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                        else {
                            emptyLayout.setVisibility(View.GONE);
                            for (int i = 0; i < personLength; i++) {
                                PatientInfoBean patientInfoBean = new PatientInfoBean();
                                patientInfoBean = gson.fromJson(personInfoArray.getJSONObject(i)
                                    .toString(), PatientInfoBean.class);
                                patients.add(patientInfoBean);
                            }
                            // The adapter is created once on the first non-empty reply; later
                            // replies only refresh it because it shares the patients list.
                            if (adapter == null) {
                                adapter = new PatientAdapter(this, patients, patientList);
                                patientList.setAdapter(adapter);
                            }
                            else {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                    }
                // The 100064 case has no break, so it falls into default, which only breaks.
                default:
                    break;
            }
        }
        else {
            switch (what) {
                case 100064:
                    // Either way the hint is set, the add button is hidden and the empty layout is
                    // shown.
                    if (CommonUtils.isNetworkConnected(this)) {
                        hintView.setText("");
                    }
                    else {
                        hintView.setText("");
                    }
                    addButton.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 适配器
     */
    public class PatientAdapter extends BaseAdapter {

        public List<PatientInfoBean> patients;
        public Context context;
        /**
         * Stays -1 until the constructor finds a selected patient.
         */
        public int selectedIndex = -1;

        public ListView listView;

        public PatientAdapter(Context context, List<PatientInfoBean> patients, ListView listView) {
            this.context = context;
            this.patients = patients;
            // Clamps an out-of-range start index, e.g. position 5 with 3 patients becomes 2;
            // callers build the adapter only when the list is non-empty, so the index stays at
            // least 0.
            if (selectedPosition >= patients.size()) {
                selectedPosition = patients.size() - 1;
            }
            patients.get(selectedPosition).setSelected(true);
            // When several beans are already flagged, the last flagged index wins.
            for (int i = 0; i < patients.size(); i++) {
                if (patients.get(i).isSelected()) {
                    selectedIndex = i;
                }
            }
            this.listView = listView;
        }

        @Override
        public int getCount() {
            return patients.size();
        }

        @Override
        public Object getItem(int position) {
            return patients.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final Holder holder;
            if (convertView == null) {
                holder = new Holder();
                convertView = LayoutInflater.from(context).inflate(
                        2131427620,
                        null);
                holder.nameView = (TextView) convertView.findViewById(R.id.text_patient_name);
                holder.phoneView = (TextView) convertView.findViewById(R.id.text_phone);
                holder.idCardView = (TextView) convertView.findViewById(R.id.text_id_card);
                holder.checkIcon = (ImageView) convertView.findViewById(R.id.icon_check);
                holder.genderIcon = (ImageView) convertView.findViewById(R.id.image_icon);
                holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.layout_item);
                convertView.setTag(holder);
            }
            else {
                holder = (Holder) convertView.getTag();
            }
            // The check icon's visibility follows selectedPosition, not the beans' selected flags.
            if (position == selectedPosition) {
                holder.checkIcon.setVisibility(View.VISIBLE);
            }
            else {
                holder.checkIcon.setVisibility(View.INVISIBLE);
            }
            holder.nameView.setText(patients.get(position).getNAME());
            holder.phoneView.setText(patients.get(position).getMOBILE());
            holder.idCardView.setText(patients.get(position).getID_CARD());
            String sex = patients.get(position).getSex();
            // Sex "1" and "0" pick two different icons; any other value leaves the recycled row's
            // previous icon.
            if ("1".equals(sex)) {
                holder.genderIcon.setImageResource(2131165516);
            }
            else if ("0".equals(sex)) {
                holder.genderIcon.setImageResource(2131165515);
            }

            //item背景点击的事件
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row that is already selected skips the flag update and only
                    // returns the result.
                    if (position != selectedIndex) {
                        // Converts adapter positions of the visible rows into child indices by
                        // removing header views.
                        int firstIndex = listView.getFirstVisiblePosition() - listView.getHeaderViewsCount();
                        int lastIndex = listView.getLastVisiblePosition() - listView.getHeaderViewsCount();
                        int n = selectedIndex;
                        if (n >= firstIndex && n <= lastIndex) {
                            // Example: first visible position 5, no headers, selectedIndex 7, so
                            // the old row is child 7 - 5 = 2; rows scrolled off screen are skipped
                            // because recycling redraws them.
                            Holder tag = (Holder) listView.getChildAt(n - firstIndex).getTag();
                            tag.checkIcon.setSelected(false);
                        }
                        patients.get(selectedIndex).setSelected(false);
                        holder.checkIcon.setSelected(true);
                        patients.get(position).setSelected(true);
                        selectedIndex = position;
                    }
                    // The outer activity's selectedPosition is updated before the result is built.
                    selectedPosition = selectedIndex;
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("patientInfo", patients.get(selectedPosition));
                    intent.putExtra("position", selectedPosition);
                    intent.putExtras(bundle);
                    setResult(2, intent);
                    finish();
                }
            });

            return convertView;
        }

        public class Holder {
            public ImageView checkIcon;
            public ImageView genderIcon;
            public TextView nameView;
            public TextView phoneView;
            public TextView idCardView;
            public RelativeLayout itemLayout;

        }

    }

}
