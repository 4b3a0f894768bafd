/*
 * Shows a paged, searchable list of news items fetched from the server, and opens a web page when
 * an item is tapped. loadNews builds signed parameters from the search text, pageNo and pageSize,
 * and sends them with request code 100004. Replies for that code are handled in onPostHandle,
 * which appends rows to the shared items list (or replaces them during pull-to-refresh) and calls
 * refreshList to switch between the list and the empty-state layout. Pull-to-refresh resets pageNo
 * to 1. Load-more reuses pageNo, which onPostHandle advances after each page that is not the last.
 */
package com.pingan.smartcity.iyixing.activities.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.jpush.client.android.R;

import com.ixlavik.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.ixlavik.intelligenceportal_extends.recorddb.RecordManager;
import com.pingan.smartcity.iyixing.framework.BaseActivity;
import com.pingan.smartcity.iyixing.model.main.city.CityInformation;
import com.pingan.smartcity.iyixing.model.main.city.CityInformation.CityInfomationItem;
import com.pingan.smartcity.iyixing.views.refresh.SwipeRefreshView;

import app.util.common.CommonUtils;
import app.util4.AppUtilsKt;
import app.net.response.ApiResult;
import app.net.response.HttpRequester;
import app.news.keys.NewsKeyListener;
import app.city.info.adapter.CityInfoAdapter;
import app.util2.TextHelper;
import app.json.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, SwipeRefreshView.OnLoadMoreListener, View.OnClickListener, AdapterView.OnItemClickListener {
    public TextView titleView;
    public EditText searchInput;
    public RelativeLayout backButton;
    public CityInfoAdapter adapter;
    /**
     * Backing list for the adapter; the adapter is built on this same list, so onPostHandle
     * changes it in place and then only notifies.
     */
    public List<CityInfomationItem> items;
    /**
     * Holds only the most recently received page, which is then copied into items.
     */
    public List<CityInfomationItem> newPageItems;
    public SwipeRefreshView refreshView;
    public LinearLayout emptyLayout;
    public TextView emptyTextView;
    public ListView listView;
    /**
     * Page number the next request asks for; it starts at 1, onRefresh resets it to 1, and
     * onPostHandle increments it only when the received page is not the last.
     */
    public int pageNo = 1;
    /**
     * Also given to the refresh view through setItemCount, so both use the same page size.
     */
    public int pageSize = 20;
    /**
     * Footer added under the list once the last page has arrived; it is added as non-selectable.
     */
    public View footerView;
    public HttpRequester requestSender;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ha_city_news_activity);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Results of requests sent through this object for code 100004 are handled in
        // onPostHandle.
        requestSender = new HttpRequester(this, mHandler);

        final JsonParser jsonHelper = new JsonParser();
        footerView = View.inflate(this, R.layout.haitem_search_footer, null);

        newPageItems = new ArrayList<CityInfomationItem>();
        items = new ArrayList<CityInfomationItem>();

        //初始化控件信息
        searchInput = (EditText) findViewById(R.id.ha_hainfoactivity_edittext_searchStr);
        backButton = (RelativeLayout) findViewById(R.id.back_rl);
        titleView = (TextView) findViewById(R.id.text_title);
        titleView.setText(getIntent().getStringExtra("title"));
        emptyTextView = (TextView) findViewById(R.id.ha_hainfo_nodata_txt);
        emptyLayout = (LinearLayout) findViewById(R.id.ha_hainfo_nodata);
        listView = (ListView) findViewById(R.id.ha_hainfoactivity_listview);
        refreshView = (SwipeRefreshView) findViewById(R.id.ha_hainfoactivity_refreshlistview);
        refreshView.setProgressBackgroundColorSchemeResource(2131034695);
        refreshView.setColorSchemeResources(R.color.pulltorefresh,
                android.R.color.holo_blue_bright, R.color.blue_line_bottom,
                android.R.color.holo_orange_dark, android.R.color.holo_red_dark,
                android.R.color.holo_purple);

        refreshView.setItemCount(pageSize);
        refreshView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        refreshView.setRefreshing(false);

        //////// 搜索按钮
        searchInput.setOnKeyListener(new NewsKeyListener(this));

        // Initial request for page 1, made before the list and refresh listeners are attached.
        loadNews();

        listView.setOnItemClickListener(this);
        refreshView.setOnRefreshListener(this);
        refreshView.setOnLoadMoreListener(this);
        backButton.setOnClickListener(this);
    }

    public void hideSoftInput(Context context, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes items directly; the footer is not selectable, so taps map only onto
        // loaded rows.
        CityInfomationItem infomationItem = items.get(position);
        String srcurl = infomationItem.getUrl();
        Intent intent = new Intent(NewsActivity.this, MoudleWebActivity.class);
        intent.putExtra("key", "ha_city_news");
        // Concatenation always passes a String, so a null URL arrives as the text "null".
        intent.putExtra("url", "" + srcurl);
        intent.putExtra("title", infomationItem.getSourceLabel());
        startActivity(intent);
    }


    /**
     * Creates the adapter on the first non-empty list and only notifies it afterwards; with no
     * items it hides the refresh view and shows the "暂无数据" empty message instead.
     */
    public final void refreshList() {
        if (items != null && items.size() > 0) {
            if (adapter == null) {
                adapter = new CityInfoAdapter(this, items);
                String filter = searchInput.getText().toString();
                listView.setAdapter(adapter);
            } else {
                String filter = searchInput.getText().toString();
                adapter.notifyDataSetChanged();
            }
            refreshView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            emptyTextView.setText("暂无数据");
            refreshView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPostHandle(int requestCode, Object resultObj, int errorCode, String errorMsg) {

        // Closes the wait dialog that loadNews opened, for every reply whether it succeeded or
        // failed.
        dismissWaitDialog();
        super.onPostHandle(requestCode, resultObj, errorCode, errorMsg);
        if (AppUtilsKt.isSuccessCode(errorCode)) {
            if (requestCode == 100004) {
                ApiResult apiResult = (ApiResult) resultObj;
                final CityInformation object = (CityInformation) apiResult.data;
                final JSONObject rawJson = apiResult.rawJson;

                // When refreshView.isRefreshing() is set, the new page replaces the list instead of being
                // appended to it.
                // 获取新的list并添加到原list后面
                try {
                    // Read before any item is cleared or appended, so a response without a "page"
                    // object throws JSONException and changes nothing. optInt gives 0 when
                    // totalPages is absent.
                    final int totalPages = rawJson.getJSONObject("page").optInt("totalPages");
                    if (refreshView.isRefreshing()) {
                        // 清空原list
                        items.clear();
                    }
                    // Rows accumulate in order: page 1 with 20 items, then page 2 with 20 items,
                    // gives 40 rows.
                    newPageItems = object.getInformationList();
                    int len = newPageItems.size();
                    for (int i = 0; i < len; i++) {
                        items.add(newPageItems.get(i));
                    }
                    refreshList();
                    // 刷新或加载更多完成
                    if (refreshView.isRefreshing()) {
                        refreshView.setRefreshing(false);
                    }
                    // Re-enables the list that onRefresh disabled, so taps work again once data is
                    // in place.
                    listView.setEnabled(true);
                    // Example: with totalPages 3, replies for pages 1 and 2 move pageNo to 2 and
                    // then 3; the reply for page 3 matches, so pageNo stays at 3 and the footer is
                    // shown. The footer is removed first so it is not added twice.
                    if (pageNo == totalPages) {
                        if (footerView != null) {
                            listView.removeFooterView(footerView);
                        }
                        refreshView.setLoading(true);
                        listView.addFooterView(footerView, null, false);
                    } else {
                        pageNo++;
                        refreshView.setLoading(false);
                        listView.removeFooterView(footerView);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (refreshView.isRefreshing()) {
                        refreshView.setRefreshing(false);
                    }
                    listView.setEnabled(true);
                }
            }
        } else if (requestCode == 100004) {
            if (refreshView.isRefreshing()) {
                refreshView.setRefreshing(false);
            }
            listView.setEnabled(true);
            // Rows already shown stay visible.
            if (!items.isEmpty()) {
                return;
            }

            if (CommonUtils.isNetworkConnected(this)) {
                refreshView.setVisibility(View.GONE);
                emptyTextView.setText("请求失败，请稍后再试");
            } else {
                refreshView.setVisibility(View.GONE);
                emptyTextView.setText("网络异常，请稍后再试");
            }
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadMore() {
        // Requests the current pageNo, which onPostHandle has already advanced past the last page
        // received.
        refreshView.setLoading(false);
        loadNews();
    }

    @Override
    public void onRefresh() {
        listView.setEnabled(false);
        // The next reply arrives while isRefreshing is true, so page 1 replaces the whole list.
        pageNo = 1;
        loadNews();
    }

    public final void loadNews() {
        HashMap<String, Object> params = new HashMap<>();
        // Timestamp included among the signed parameters.
        params.put("t", AppUtilsKt.getTimestamp());

        // Adds the search box filter to the parameters under the key sourceLabel.
        TextHelper.putEditText(searchInput, params, "sourceLabel");
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        params.put("sign_type", "md5");
        // The signature is computed over every parameter added so far. "sign" is added only
        // afterwards, so it is never part of its own input.
        String signSource = AppUtilsKt.buildSignString(params);
        String sign = CommonUtils.md5Hex(signSource);

        params.put("sign", sign);

        requestSender.sendRequest(100004, params);
        // The dialog is shown after sending and closed in onPostHandle.
        showWaitDialog(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_rl:
                // Records leaving the module, using the "key" extra from the launching intent,
                // before the activity finishes.
                RecordManager.getInstance(this).addRecord("moduleOut", getIntent().getStringExtra("key"), "");
                finish();
                break;

            default:
                break;
        }
    }
}
