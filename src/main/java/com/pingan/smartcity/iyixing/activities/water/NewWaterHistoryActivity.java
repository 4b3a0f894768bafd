/*
 * Pages through one account's water bills. loadMore asks for page pageNo with PAGE_SIZE rows.
 * onPostHandle appends the rows to histories, rebuilds the usage chart from every row loaded so
 * far, and advances pageNo only when a full page comes back. The list adapter and the chart both
 * read the shared histories list, and the footer text reports whether more can be loaded.
 */
package com.pingan.smartcity.iyixing.activities.water;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.framework.BaseActivity;
import com.pingan.smartcity.iyixing.model.main.city.water.GrapDataEntity;
import com.pingan.smartcity.iyixing.model.main.city.water.GraphicsEntity;
import com.pingan.smartcity.iyixing.model.main.city.water.WaterInfo;

import app.net.response.ApiResult;
import app.net.response.HttpRequester;
import app.util4.AppUtilsKt;
import app.water.listener.WaterHistoryMoreClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 缴费历史: the monthly bills of one water account (request 100071), a page at a time; the
 * footer loads the next page while there is one. The chart above shows the water used per month.
 */
public class NewWaterHistoryActivity extends BaseActivity implements View.OnClickListener {
    /**
     * A page of exactly this many rows is how the screen infers that another page may follow.
     */
    public static final int PAGE_SIZE = 12;

    public String account;
    /**
     * The 1-based page to request next. It only moves on after a full page arrives, so a retry
     * after a failed or short page asks for the same number again.
     */
    public int pageNo = 1;
    public boolean hasMore;
    /**
     * All rows loaded so far, in the order they arrived; the adapter and the chart both read it.
     */
    public List<WaterInfo> histories = new ArrayList<WaterInfo>();
    public HistoryAdapter adapter;
    public HttpRequester requestHelper;
    public TextView moreText;
    public GraphicsView chartView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_water_history_activity);
        requestHelper = new HttpRequester(this, mHandler);
        account = getIntent().getStringExtra("account");
        ((TextView) findViewById(R.id.text_title)).setText("缴费历史");
        findViewById(R.id.left_layout).setOnClickListener(this);
        ((TextView) findViewById(R.id.water_company_name)).setText(getIntent().getStringExtra("company"));
        ((TextView) findViewById(R.id.account)).setText(account);
        chartView = (GraphicsView) findViewById(R.id.water_history_chart);
        chartView.setScrollView((HorizontalScrollView) findViewById(R.id.water_history_chart_scroll));
        ListView listView = (ListView) findViewById(R.id.water_history_list);
        moreText = new TextView(this);
        moreText.setPadding(0, 30, 0, 30);
        moreText.setGravity(android.view.Gravity.CENTER);
        moreText.setOnClickListener(new WaterHistoryMoreClickListener(this));
        // The footer is added as a non-selectable row before setAdapter and carries the load-state
        // text.
        listView.addFooterView(moreText, null, false);
        adapter = new HistoryAdapter(this);
        listView.setAdapter(adapter);
        // The first page is requested straight away with pageNo 1.
        loadMore();
    }

    public final void loadMore() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("cardNo", account);
        map.put("pageNo", String.valueOf(pageNo));
        map.put("pageSize", String.valueOf(PAGE_SIZE));
        requestHelper.sendRequest(100071, map);
        showWaitDialog(true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_layout) {
            finish();
        }
    }

    @Override
    public void onPostHandle(int requestId, Object response, int code, String message) {
        super.onPostHandle(requestId, response, code, message);
        dismissWaitDialog();
        // Only the history request is handled; any other id just closes the wait dialog.
        if (requestId != 100071) {
            return;
        }
        if (!AppUtilsKt.isSuccessCode(code)) {
            Toast.makeText(this, TextUtils.isEmpty(message) ? "请求失败，请稍后再试" : message,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject data = (JSONObject) ((ApiResult) response).data;
        JSONArray array = data == null ? null : data.optJSONArray("historyList");
        // Starts empty, so a missing historyList counts as a zero-row page and ends paging.
        List<WaterInfo> page = new ArrayList<WaterInfo>();
        if (array != null) {
            page = new Gson().fromJson(array.toString(), new TypeToken<List<WaterInfo>>() {
            }.getType());
        }
        histories.addAll(page);
        List<GrapDataEntity> usage = new ArrayList<GrapDataEntity>();
        // The chart is rebuilt from all loaded rows and not just the new page, so its bars
        // accumulate across pages.
        for (WaterInfo month : histories) {
            GrapDataEntity bar = new GrapDataEntity();
            bar.setDate(month.getYearDate());
            // Only digits and dots are kept, so "12.5t" becomes "12.5"; a null value becomes
            // empty.
            String water = month.getChargeWater() == null ? "" : month.getChargeWater().replaceAll("[^0-9.]", "");
            // Text with no digit, such as "" or ".", is charted as 0 and is never passed to the
            // parser.
            bar.setValue(water.matches(".*[0-9].*") ? Double.parseDouble(water) : 0);
            usage.add(bar);
        }
        GraphicsEntity chart = new GraphicsEntity(this);
        chart.setWaterData(usage);
        chartView.setGraphicsEntity(chart);
        // For example, 12 rows on page 1 set pageNo to 2, while 7 rows end the paging.
        hasMore = page.size() == PAGE_SIZE;
        if (hasMore) {
            pageNo++;
        }
        // The footer offers to load more while hasMore is set, shows an empty-state text when
        // nothing was ever loaded, and otherwise says there is no more.
        moreText.setText(hasMore ? "加载更多" : (histories.isEmpty() ? "暂无缴费记录" : "没有更多了"));
        adapter.notifyDataSetChanged();
    }

    /**
     * One row per month: the month, the water used and the amount.
     */
    public class HistoryAdapter extends BaseAdapter {
        public Context context;

        public HistoryAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return histories.size();
        }

        @Override
        public Object getItem(int position) {
            return histories.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are plain TextViews, so a recycled view is reused as it is and only its padding
            // and text are set again.
            TextView row = convertView == null ? new TextView(context) : (TextView) convertView;
            row.setPadding(30, 24, 30, 24);
            WaterInfo history = histories.get(position);
            row.setText(history.getYearDate() + "    用水 " + history.getChargeWater() + "    金额 "
                    + history.getWaterPay());
            return row;
        }
    }
}
