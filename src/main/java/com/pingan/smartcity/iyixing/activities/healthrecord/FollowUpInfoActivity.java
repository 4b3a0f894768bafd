/*
 * Loads the user's follow-up records from the server and lists them in up to two groups. onCreate
 * sends transaction 100054 with the ID number held by the application and shows a wait dialog;
 * onPostHandle handles that transaction's answer by dismissing the dialog and then either filling
 * the list or showing the empty-data view. Records are split by their FOLLOW_TYPE field into
 * typeOneInfos and typeTwoInfos, and each non-empty bucket becomes one FollowInfos entry in
 * groupList, which backs the adapter. Row taps are passed to FollowInfoClickListener.
 */
package com.pingan.smartcity.iyixing.activities.healthrecord;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.client.android.R;

import com.ixlavik.intelligenceportal.IpApplication;
import com.pingan.smartcity.iyixing.framework.BaseActivity;
import com.pingan.smartcity.iyixing.model.main.city.healthrecord.FollowInfo;
import com.pingan.smartcity.iyixing.model.main.city.healthrecord.FollowInfos;

import app.city.healthrecord.FollowListAdapter;
import app.healthrecord.ui.FollowInfoClickListener;
import app.json.JsonParser;
import app.net.response.ApiResult;
import app.net.response.HttpRequester;
import app.util.common.CommonUtils;
import app.util4.AppUtilsKt;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 随访信息页
 */
public class FollowUpInfoActivity extends BaseActivity implements OnClickListener {

    /** 标题栏 */
    public TextView titleView;
    public RelativeLayout backLayout;

    // 数据加载异常
    public LinearLayout emptyView;
    public TextView emptyText;

    public HttpRequester requestManager;
    /**
     * Records whose FOLLOW_TYPE is "1" go here and those with "2" go to typeTwoInfos; records with
     * any other value, or none, are parsed but kept in neither list.
     */
    public ArrayList<FollowInfo> typeOneInfos;
    public ArrayList<FollowInfo> typeTwoInfos;
    public ArrayList<FollowInfos> groupList;
    public ListView listView;
    public FollowListAdapter groupAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427381);
        // The requester reports back through mHandler, which leads to onPostHandle below.
        requestManager = new HttpRequester(this, mHandler);
        JsonParser jParser = new JsonParser();

        titleView = (TextView) findViewById(R.id.text_title);
        backLayout = (RelativeLayout) findViewById(R.id.title_back_layout);
        emptyView = (LinearLayout) findViewById(R.id.empty_data_layout);
        emptyText = (TextView) findViewById(R.id.empty_data_text);
        listView = (ListView) findViewById(R.id.followup_detail_listview);

        titleView.setText(getIntent().getStringExtra("title"));
        typeOneInfos = new ArrayList<FollowInfo>();
        typeTwoInfos = new ArrayList<FollowInfo>();
        groupList = new ArrayList<FollowInfos>();

        backLayout.setOnClickListener(this);
        listView.setOnItemClickListener(new FollowInfoClickListener(this));

        HashMap<String, String> param = new HashMap<String, String>();
        param.put("idCard", IpApplication.getInstance().getIdNumber());
        // This transaction id must match the tranId checks in onPostHandle, or the response is
        // ignored.
        requestManager.sendRequest(
                100054, param);
        showWaitDialog(true);
    }

	@Override
    public void onPostHandle(int tranId, Object result, int stateCode,
            String message) {
        super.onPostHandle(tranId, result, stateCode, message);
        // Dismissed before the state code is checked, so the wait dialog closes on success,
        // failure and parse errors alike.
        dismissWaitDialog();
        if (AppUtilsKt.isSuccessCode(stateCode)) {
            if (tranId == 100054) {
                ApiResult apiResult = (ApiResult) result;
                JSONObject follwupObject = (JSONObject) apiResult.data;
                // The data object is turned back into text and parsed again, both to read
                // followList and to pass each entry to JsonParser as a string.
                String json = follwupObject.toString();
                JsonParser jParser = new JsonParser();
                JSONArray followList;
                try {
                    followList = new JSONObject(json)
                            .getJSONArray("followList");
                    int listCount = followList.length();
                    if (listCount > 0) {
                        for (int i = 0; i < listCount; i++) {
                            String followType = followList.getJSONObject(i)
                                    .optString("FOLLOW_TYPE");
                            FollowInfo followInfo = jParser.parse(
                                    followList.getJSONObject(i).toString(),
                                    FollowInfo.class);
                            if ("1".equals(followType)) {
                                typeOneInfos.add(followInfo);
                            } else if ("2".equals(followType)) {
                                typeTwoInfos.add(followInfo);
                            }
                        }
                        // Groups are added type 1 first, then type 2, and only when non-empty. For
                        // entries typed 1, 2, 1, groupList gets a type-1 group with two records
                        // followed by a type-2 group with one record.
                        if (typeOneInfos != null && typeOneInfos.size() > 0) {
                            FollowInfos typeOneFollow = new FollowInfos();
                            typeOneFollow.setName("");
                            typeOneFollow.setFollowInfo(typeOneInfos);
                            groupList.add(typeOneFollow);
                        }
                        if (typeTwoInfos != null && typeTwoInfos.size() > 0) {
                            FollowInfos typeTwoFollow = new FollowInfos();
                            typeTwoFollow.setName("");
                            typeTwoFollow.setFollowInfo(typeTwoInfos);
                            groupList.add(typeTwoFollow);
                        }

                        if (groupAdapter == null) {
                            groupAdapter = new FollowListAdapter(this,
                                    groupList);
                            listView.setAdapter(groupAdapter);
                        } else {
                            groupAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // An empty followList shows the empty-data view instead of the list.
                        emptyText.setText("");
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    // A missing followList or a malformed entry ends up here; the wait dialog is
                    // already gone, and neither the list nor the empty view is updated.
                    e.printStackTrace();
                }
            }
        } else {
            if (tranId == 100054) {
                // On failure the empty view is shown whether or not the device is online; only the
                // message branch depends on connectivity.
                if (CommonUtils.isNetworkConnected(this)) {
                    emptyText.setText("");
                } else {
                    emptyText.setText("");
                }
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.title_back_layout:
            this.finish();
            break;
        }
    }

}
