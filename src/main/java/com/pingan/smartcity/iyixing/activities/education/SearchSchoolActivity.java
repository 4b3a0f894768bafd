/*
 * Lets the user search schools by keyword and opens the details of a chosen result. onCreate binds
 * the views and hands key events on the search box to SearchKeyListener. Results arrive in
 * onPostHandle under REQUEST_SCHOOLLIST, which parses them with Gson into schools and builds a new
 * SchoolListAdapter over that list, with the search box's text as the highlight. A tap on a row
 * looks up the same list by position and passes that school to SchoolInfoDetailActivity.
 */
package com.pingan.smartcity.iyixing.activities.education;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.client.android.R;

import com.pingan.smartcity.iyixing.framework.BaseActivity;
import com.pingan.smartcity.iyixing.model.main.city.education.SchoolInfo;

import app.util4.AppUtilsKt;
import app.util.common.CommonUtils;
import app.city.education.SchoolListAdapter;
import app.net.response.ApiResult;
import app.net.response.HttpRequester;
import app.smart.city.core.ui.education.SearchKeyListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索结果界面
 */
public class SearchSchoolActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    public EditText keywordInput;
    public RelativeLayout backLayout;
    public TextView messageText;// 空布局中显示的文字

    // 查询结果
    public List<SchoolInfo> schools;
    public HttpRequester requestHelper;
    public Gson gson;
    public LinearLayout emptyView;
    public SchoolListAdapter resultAdapter;
    public ListView resultList;
    public static final int REQUEST_SCHOOLLIST = 100048;// 搜索学校信息

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_education_search);

        requestHelper = new HttpRequester(this, mHandler);
        gson = new Gson();
        // Starts empty until the first search response replaces it.
        schools = new ArrayList<SchoolInfo>();

        messageText = (TextView) findViewById(R.id.text_error);
        keywordInput = (EditText) findViewById(R.id.edt_search);

        backLayout = (RelativeLayout) findViewById(R.id.layout_back);
        emptyView = (LinearLayout) findViewById(R.id.layout_empty);
        resultList = (ListView) findViewById(R.id.list_other);

        keywordInput.setOnKeyListener(new SearchKeyListener(this));
        backLayout.setOnClickListener(this);

        resultList.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.layout_back:
            finish();
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // 点击条目进详情界面
        Intent intent = new Intent(SearchSchoolActivity.this, SchoolInfoDetailActivity.class);
        Bundle b = new Bundle();
        // The detail screen's title is the tapped school's name, taken from the list at the row's
        // position.
        intent.putExtra("title", schools.get(position).getSchoolName());
        // 将学校信息传递给详情界面进行展示
        b.putSerializable("SchoolInfo", schools.get(position));
        intent.putExtras(b);
        SearchSchoolActivity.this.startActivity(intent);
    }

    @Override
    public void onPostHandle(int phoneTag, Object result, int resultCode, String resultMsg) {
        // Here the wait dialog is closed before super runs, for every tag and result code.
        dismissWaitDialog();
        super.onPostHandle(phoneTag, result, resultCode, resultMsg);
        if (AppUtilsKt.isSuccessCode(resultCode)) {
            switch (phoneTag) {

            case REQUEST_SCHOOLLIST:
                JSONObject jData = (JSONObject) ((ApiResult) result).data;
                JSONArray jSchoolList = null;
                try {
                    // A missing "schoolList" throws JSONException. It is logged, and the old results
                    // are cleared and the empty view is shown.
                    jSchoolList = jData.getJSONArray("schoolList");
                    if (jSchoolList != null && jSchoolList.length() > 0) {
                        schools = gson.fromJson(
                                jSchoolList.toString(), new TypeToken<List<SchoolInfo>>() {
                                }.getType());
                        if (schools.size() > 0) {
                            emptyView.setVisibility(View.GONE);
                        } else {
                            messageText.setText("暂无数据");
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // An empty or null array clears the previous results, so the adapter below
                        // shows no rows; the empty view keeps whatever message it already had.
                        schools.clear();
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    // A fresh adapter is built on each response; highlight takes the search box's
                    // text at the time the response arrives, not when the request was sent.
                    resultAdapter = new SchoolListAdapter(this, schools);
                    resultAdapter.highlight = keywordInput.getText().toString();
                    resultList.setAdapter(resultAdapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                    schools.clear();
                    messageText.setText("暂无数据");
                    emptyView.setVisibility(View.VISIBLE);
                    // Resetting the adapter to the cleared list keeps the ListView from showing
                    // rows from an earlier search.
                    resultAdapter = new SchoolListAdapter(this, schools);
                    resultList.setAdapter(resultAdapter);
                }
                break;
            }
        } else {
            switch (phoneTag) {

            case REQUEST_SCHOOLLIST:
                // A failure response leaves the current list and adapter untouched and only sets
                // the message and shows the empty view.
                if (CommonUtils.isNetworkAvailable(this)) {
                    messageText.setText("请求失败，请稍后再试");
                } else {
                    messageText.setText("网络异常，请稍后再试");
                }
                emptyView.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /**
     * 隐藏软键盘
     */
    public static void hideKeyboard(SearchSchoolActivity currentActivity, Context context, View token) {
        // Closes the soft keyboard of the window that token belongs to, through the input method
        // service obtained from context.
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(token.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
    }

}
