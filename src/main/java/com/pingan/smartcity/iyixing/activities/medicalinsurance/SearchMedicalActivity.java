/*
 * Shows a searchable, filterable, paged list of medical institutions. On creation it first
 * requests the filter options (request 100103). That response, whether it succeeds or fails,
 * builds the three-tab drop-down menu and the list area, then sends the first institution search
 * (request 100069). requestData combines the search text, the three selected filter values and
 * page into each 100069 request. Enter, a menu pick and swipe-to-refresh restart at page 1 with
 * the refresh indicator on, so onPostHandle replaces the rows; load-more keeps the page and
 * appends. Tapping a row opens the detail screen for that institution.
 */
package com.pingan.smartcity.iyixing.activities.medicalinsurance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.jpush.client.android.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlavik.intelligenceportal_extends.recorddb.RecordManager;
import com.pingan.smartcity.iyixing.framework.BaseActivity;
import com.pingan.smartcity.iyixing.views.dropdownview.DropDownMenu;
import com.pingan.smartcity.iyixing.views.refresh.SwipeRefreshView;

import app.util.common.CommonUtils;
import app.util2.TextHelper;
import app.util4.AppUtilsKt;
import app.medicalinsurance.ui.MedicalItem;
import app.medicalinsurance.ui.MedicalItemAdapter;
import app.net.response.ApiResult;
import app.net.response.HttpRequester;
import f.r.a.a.j.dropdown.AdapterItemClickListener;
import f.r.a.a.j.dropdown.DropDownListAdapter;
import f.r.a.a.j.dropdown.ListSelectListener;
import f.r.a.a.j.dropdown.MenuCloseListener;
import f.r.a.a.j.dropdown.TabClickListener;
import f.r.a.a.j.dropdown.TextListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * listView, refreshView, emptyText and emptyLayout stay null until setupDropDownMenu runs. Every
 * path that touches them, including the 100069 handling, therefore relies on the 100103 response
 * having been handled first.
 */
public class SearchMedicalActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, SwipeRefreshView.OnLoadMoreListener {
    public Gson gson;

    public MedicalItemAdapter institutesAdapter;

    public RelativeLayout backLayout;
    public EditText searchInput;
    public SwipeRefreshView refreshView;
    public ListView listView;
    public TextView titleView, emptyText;
    public LinearLayout emptyLayout;

    public DropDownMenu dropDownMenu;

    /**
     * institutes is the list the adapter shows, and it grows across pages. fetchedInstitutes holds
     * only the rows parsed from the latest page before they are appended.
     */
    public List<MedicalItem> institutes, fetchedInstitutes;

    /**
     * These are filled from the 100103 response and stay empty if that request fails.
     * getTabViewDatas maps areas, medicalLevels and institutionalLevels to tabs 0, 1 and 2.
     */
    public List<String> medicalLevels, institutionalLevels, areas;

    public HttpRequester requestManager;

    /**
     * page is the next page to request. It starts at 1, every new search resets it to 1, and it is
     * increased only after a successful page that is not the last.
     */
    public int page = 1, pageSize = 20;

    /**
     * Footer view placed under the list once the last page has loaded; the 100069 handler adds and
     * removes it.
     */
    public View loadMoreView = null;

    /**
     * One value per tab, in tab order: town area, medical insurance level, institution category.
     * An empty string is sent when the first entry of that tab's menu is chosen.
     */
    public String[] selectedValues = new String[]{"", "", ""};

    public String[] tabTitles = new String[]{"所在镇级", "医保等级", "机构类别"};

    /**
     * Every tab uses type 1, so setupDropDownMenu builds a ListView popup for each tab from an
     * ArrayList of strings.
     */
    public int[] tabTypes = new int[]{
            1,
            1,
            1
            };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_medical);
        // Keeps the soft keyboard hidden when the window first shows, even though searchInput can
        // take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        requestManager = new HttpRequester(this, mHandler);
        gson = new Gson();
        loadMoreView = View.inflate(this, R.layout.medical_loadmore_layout, null);

        fetchedInstitutes = new ArrayList<>();
        institutes = new ArrayList<>();
        medicalLevels = new ArrayList<>();
        institutionalLevels = new ArrayList<>();
        areas = new ArrayList<>();
        searchInput = (EditText) findViewById(R.id.input_search);
        backLayout = (RelativeLayout) findViewById(R.id.layout_back);
        titleView = (TextView) findViewById(R.id.text_title);
        dropDownMenu = (DropDownMenu) findViewById(R.id.dropdown_menu);

        titleView.setText(getIntent().getStringExtra("title"));

        backLayout.setOnClickListener(this);

        HashMap<String, Object> map = new HashMap<>();

        // Only the filter options are fetched here because the list views do not exist yet. The
        // first search is sent from setupDropDownMenu once this response is handled.
        requestManager.sendRequest(100103, map);

        showWaitDialog(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back:
                // Records leaving the module under the key passed in the intent; onBackPressed
                // writes the same record.
                RecordManager.getInstance(this).addRecord("moduleOut", getIntent().getStringExtra("key"), "");
                finish();
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // No header is added to listView, so position equals the index in institutes.
        Intent intent = new Intent(this, MedicalInfoDetailActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtra("title", (String) null);
        bundle.putSerializable("medicalInfo", institutes.get(position));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onPostHandle(int requestCode, Object info, int retCode, String reason) {
        // Only the search request closes the wait dialog here; this method does not dismiss the
        // dialog shown for 100103 in onCreate.
        if (requestCode == 100069) {
            dismissWaitDialog();
        }
        super.onPostHandle(requestCode, info, retCode, reason);
        if (AppUtilsKt.isSuccessCode(retCode)) {
            switch (requestCode) {
                case 100069:
                    JSONObject data = (JSONObject) ((ApiResult) info).data;
                    // When refreshView.isRefreshing() is true, institutes is cleared first, so this page
                    // replaces the list; otherwise the page is appended to what is already shown.
                    try {
                        JSONObject instituteListObj = data.getJSONObject("medicalInstitute");
                        // optInt yields 0 when totalPages is missing; with page at 1 that takes
                        // the else branch below.
                        int totalPages = instituteListObj.optInt("totalPages");
                        JSONArray processInstituteList = instituteListObj.getJSONArray("processInstituteList");
                        if (refreshView.isRefreshing())
                            institutes.clear();
                        fetchedInstitutes = (List<MedicalItem>) gson.fromJson(processInstituteList.toString(), new TypeToken<List<MedicalItem>>() {
                        }.getType());
                        int length = fetchedInstitutes.size();
                        for (int i = 0; i < length; i++) {
                            institutes.add(fetchedInstitutes.get(i));
                        }
                        refreshList();
                        if (refreshView.isRefreshing())
                            refreshView.setRefreshing(false);
                        listView.setEnabled(true);
                        // Example with totalPages 3: the responses for pages 1 and 2 each
                        // increment page and remove the footer. When page 3 arrives, page equals
                        // totalPages, so the footer is removed and then added again, which keeps
                        // it from being added twice, and the loading flag is set to true instead
                        // of false.
                        if (page == totalPages) {
                            if (loadMoreView != null)
                                listView.removeFooterView(loadMoreView);
                            refreshView.setLoading(true);
                            listView.addFooterView(loadMoreView, null, false);
                        } else {
                            page++;
                            refreshView.setLoading(false);
                            listView.removeFooterView(loadMoreView);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A response with missing keys still ends the refresh and re-enables the
                        // list, but page and the rows already shown stay as they were.
                        if (refreshView.isRefreshing())
                            refreshView.setRefreshing(false);
                        listView.setEnabled(true);
                    }
                    break;
                case 100103:
                    JSONObject dataObj = (JSONObject) ((ApiResult) info).data;
                    try {
                        // All three arrays are read before any list is replaced. A missing key
                        // therefore leaves every list as it was (empty on first load), and the
                        // catch block still builds the menu.
                        JSONArray medicalLevelListArr = dataObj.getJSONArray("medicalLevelList");
                        JSONArray institutionalLevelListArr = dataObj.getJSONArray("institutionalLevelList");
                        JSONArray areaListArr = dataObj.getJSONArray("areaList");
                        medicalLevels = (List<String>) gson.fromJson(medicalLevelListArr.toString(), new TypeToken<List<String>>() {
                        }.getType());
                        institutionalLevels = (List<String>) gson.fromJson(institutionalLevelListArr.toString(), new TypeToken<List<String>>() {
                        }.getType());
                        areas = (List<String>) gson.fromJson(areaListArr.toString(), new TypeToken<List<String>>() {
                        }.getType());
                        setupDropDownMenu();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        setupDropDownMenu();
                    }
                    break;
            }
        } else {
            switch (requestCode) {
                case 100069:
                    // Rows stay only after a failed load-more; a new search does not clear institutes first.
                    boolean keepRows = !refreshView.isRefreshing() && !institutes.isEmpty();
                    if (refreshView.isRefreshing())
                        refreshView.setRefreshing(false);
                    listView.setEnabled(true);
                    if (keepRows)
                        break;
                    // Network state only chooses the message; both paths hide the list and show
                    // the empty layout.
                    if (CommonUtils.isNetworkConnected(this)) {
                        refreshView.setVisibility(View.GONE);
                        emptyText.setText("请求失败，请稍后再试");
                    } else {
                        refreshView.setVisibility(View.GONE);
                        emptyText.setText("网络异常，请稍后再试");
                    }
                    emptyLayout.setVisibility(View.VISIBLE);
                    break;
                case 100103:
                    // Without filter options the menu is still built, with empty tab lists, so the
                    // list area and the first search still happen.
                    setupDropDownMenu();
                    break;
            }
        }

    }

    // 刷新列表

    public final void refreshList() {

        // The adapter is created once and only notified after that. Both paths pass the current
        // search text to the adapter along with the rows.
        if (institutes != null && institutes.size() > 0) {
            if (institutesAdapter == null) {
                institutesAdapter = new MedicalItemAdapter(SearchMedicalActivity.this, institutes);
                institutesAdapter.text = searchInput.getText().toString();
                listView.setAdapter(institutesAdapter);
            } else {
                institutesAdapter.text = searchInput.getText().toString();
                institutesAdapter.notifyDataSetChanged();
            }
            refreshView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            // An empty result, including a first page with no rows, replaces the list with the
            // no-data message.
            emptyText.setText("暂无数据");
            refreshView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }

    }

    // 发起搜索请求
    public final void requestData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("pageNo", page);
        map.put("pageSize", pageSize);
        TextHelper.putEditText(searchInput, map, "queryParam");
        // 所在镇级
        map.put("townArea", selectedValues[0]);
        // 医保等级
        map.put("medicalLevel", selectedValues[1]);
        // 机构类别
        map.put("institutionsCategory", selectedValues[2]);

        // The wait dialog shown here is dismissed at the top of onPostHandle for 100069, on
        // success or failure.
        requestManager.sendRequest(100069, map);

        showWaitDialog(true);
    }

    @Override
    public void onRefresh() {
        // Disabling the list blocks row taps while institutes is about to be cleared; the 100069
        // handler enables it again. The swipe itself turned the indicator on, so the response
        // replaces the rows.
        listView.setEnabled(false);
        page = 1;
        requestData();
    }

    @Override
    public void onLoadMore() {
        // page is not reset, so this requests the page after the last one received. The response
        // appends because the refresh indicator is off.
        refreshView.setLoading(false);
        requestData();
    }

    @Override
    public void onBackPressed() {
        // selectedTab is -1 when no popup is open; otherwise Back only closes the menu and stays
        // on this screen.
        if (dropDownMenu.selectedTab != -1) {
            dropDownMenu.closeMenu();
        } else {
            RecordManager.getInstance(this).addRecord("moduleOut", getIntent().getStringExtra("key"), "");
            super.onBackPressed();
        }
    }

    public final void setupDropDownMenu() {


        // contentView holds the list, the refresh view and the empty layout, and becomes child 0
        // of the menu's container below.
        View contentView = getLayoutInflater().inflate(R.layout.medical_activity_dropdown, null);

        emptyText = (TextView) contentView.findViewById(R.id.text_empty);
        emptyLayout = (LinearLayout) contentView.findViewById(R.id.layout_empty);
        listView = (ListView) contentView.findViewById(R.id.data_list);
        refreshView = (SwipeRefreshView) contentView.findViewById(R.id.refresh_view);
        refreshView.setProgressBackgroundColorSchemeResource(R.color.ptr_src_background_color);
        refreshView.setColorSchemeResources(R.color.ptr_era_color_one, android.R.color.holo_blue_bright, R.color.ptr_era_color_two, android.R.color.holo_orange_dark, android.R.color.holo_red_dark, android.R.color.holo_purple);
        refreshView.setItemCount(pageSize);
        refreshView.measure(0, 0);
        refreshView.setRefreshing(false);

        // Only ACTION_DOWN starts a search, so one Enter press sends one request. Returning false
        // leaves the key event for the EditText as well.
        searchInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {

                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                            hideSoftInput(SearchMedicalActivity.this, v);
                            // Turning the indicator on makes the 100069 response clear institutes
                            // and replace the rows instead of appending.
                            refreshView.setRefreshing(true);
                            listView.setEnabled(false);
                            page = 1;
                            requestData();
                            break;
                    }
                }
                return false;
            }
        });

        dropDownMenu.menuListener = new DropDownMenu.OnMenuListener() {
            @Override
            public void onMenuSelected(int tabPosition, int selectPosition, String text) {
                // Position 0 of each menu clears that filter to an empty string; any other
                // position stores the shown text. For example, picking the third entry of tab 1
                // puts its text in selectedValues[1], which is sent as medicalLevel.
                if (selectPosition == 0) {
                    selectedValues[tabPosition] = "";
                } else {
                    selectedValues[tabPosition] = text;
                }
                refreshView.setRefreshing(true);
                listView.setEnabled(false);
                page = 1;
                requestData();
            }
        };

        List<String> tabTexts = Arrays.asList(tabTitles);
        List<Map<String, Object>> viewDatas = getTabViewDatas();
        // getTabViewDatas builds one entry per tabTitles entry, so with the current fields both
        // sizes are 3.
        if (tabTexts.size() != viewDatas.size()) {
            throw new IllegalArgumentException("params not match, tabTexts.size() should be equal viewDatas.size()");
        }

        // 添加标签
        for (int i = 0; i < tabTexts.size(); i++) {
            LinearLayout tab = new LinearLayout(dropDownMenu.context);
            // Width 0 with weight 1 gives each tab an equal share of the row's width.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F);
            tab.setOrientation(LinearLayout.HORIZONTAL);
            tab.setGravity(Gravity.CENTER);
            tab.setBackgroundColor(dropDownMenu.getResources().getColor(R.color.ptr_src_background_color));
            tab.setLayoutParams(params);
            tab.setPadding(0, dropDownMenu.dip2px(12.0F), dropDownMenu.dip2px(3.0F), dropDownMenu.dip2px(12.0F));
            TextView tabText = new TextView(dropDownMenu.getContext());
            tabText.setSingleLine();
            tabText.setEllipsize(TextUtils.TruncateAt.END);
            tabText.setGravity(Gravity.CENTER);
            // menuTextSize is taken in pixels.
            tabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dropDownMenu.textSize);
            tabText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tabText.setTextColor(dropDownMenu.normalTextColor);
            tabText.setCompoundDrawablesWithIntrinsicBounds(null, null, dropDownMenu.getResources().getDrawable(dropDownMenu.arrowIconId), null);
            tabText.setCompoundDrawablePadding(dropDownMenu.dip2px(4.0F));
            tabText.setText(tabTexts.get(i));
            tab.addView(tabText);
            tab.setOnClickListener(new TabClickListener(dropDownMenu, tab));
            dropDownMenu.tabContainer.addView(tab);
        }
        // Child order matters: the content is at index 0, the mask at 1 and the popup layout at 2.
        // The popup therefore draws above the mask, and the mask above the list.
        dropDownMenu.containerView.addView(contentView, 0);

        // 遮罩层
        dropDownMenu.maskView = new View(dropDownMenu.getContext());
        dropDownMenu.maskView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dropDownMenu.maskView.setBackgroundColor(dropDownMenu.maskColor);
        dropDownMenu.maskView.setOnClickListener(new MenuCloseListener(dropDownMenu));
        dropDownMenu.containerView.addView(dropDownMenu.maskView, 1);
        // The mask starts hidden; clicks on it go to MenuCloseListener.
        dropDownMenu.maskView.setVisibility(View.GONE);

        // 弹出菜单容器
        dropDownMenu.popupLayout = new FrameLayout(dropDownMenu.getContext());
        dropDownMenu.popupLayout.setVisibility(View.GONE);
        dropDownMenu.containerView.addView(dropDownMenu.popupLayout, 2);

        // 每个标签对应的弹出菜单
        for (int i = 0; i < viewDatas.size(); i++) {
            Map<String, Object> viewData = viewDatas.get(i);
            int type = (Integer) viewData.get("type_key");
            Object value = viewData.get("type_value");
            int selectPosition = -1;
            try {
                // getTabViewDatas never sets type_position, so the cast yields null and unboxing
                // it throws. The catch keeps -1, which means no entry is preselected and the tab
                // keeps its title.
                selectPosition = (Integer) viewData.get("type_position");
            } catch (Exception e) {
                // 未指定选中位置时保持 -1
            }
            // Rejects negative positions other than the -1 marker.
            if (selectPosition != -1 && selectPosition < 0) {
                throw new IllegalArgumentException("the select_position must be >= 0");
            }
            View popupView;
            if (type == 1) {
                // Type 1 needs an ArrayList value; the lists created in onCreate are ArrayLists.
                if (!(value instanceof ArrayList) || selectPosition >= ((ArrayList) value).size()) {
                    throw new IllegalArgumentException("the type TYPE_LIST_CITY should mapping String[] and the select_position must be < array length");
                }
                ArrayList items = (ArrayList) value;
                ListView menuListView = new ListView(dropDownMenu.getContext());
                menuListView.setDividerHeight(0);
                menuListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                DropDownListAdapter listAdapter = new DropDownListAdapter(dropDownMenu.getContext(), items);
                if (selectPosition != -1) {
                    listAdapter.selectedIndex = selectPosition;
                    listAdapter.notifyDataSetChanged();
                    dropDownMenu.setTabText(i, (String) items.get(selectPosition));
                }
                menuListView.setAdapter(listAdapter);
                // ListSelectListener receives the tab index i along with the menu, the adapter and
                // the items.
                menuListView.setOnItemClickListener(new ListSelectListener(dropDownMenu, listAdapter, items, i));
                popupView = menuListView;
            } else if (type == 2) {
                if (!(value instanceof String[]) || selectPosition >= ((String[]) value).length) {
                    throw new IllegalArgumentException("the type TYPE_LIST_SIMPLE should mapping String[] and the select_position must be < array length");
                }
                String[] texts = (String[]) value;
                ListView menuListView = new ListView(dropDownMenu.getContext());
                menuListView.setDividerHeight(0);
                TextListAdapter textAdapter = new TextListAdapter(dropDownMenu.getContext(), Arrays.asList(texts));
                if (selectPosition != -1) {
                    textAdapter.selectedIndex = selectPosition;
                    textAdapter.notifyDataSetChanged();
                    dropDownMenu.setTabText(i, texts[selectPosition]);
                }
                menuListView.setAdapter(textAdapter);
                menuListView.setOnItemClickListener(new AdapterItemClickListener(dropDownMenu, textAdapter, texts, i));
                popupView = menuListView;
            } else if (type == 3) {
                if (!(value instanceof String[]) || selectPosition >= ((String[]) value).length) {
                    throw new IllegalArgumentException("the type TYPE_GRID should mapping String[] and the select_position must be < array length");
                }
                String[] texts = (String[]) value;
                TextListAdapter gridAdapter = new TextListAdapter(dropDownMenu.getContext(), Arrays.asList(texts));
                popupView = LayoutInflater.from(dropDownMenu.getContext()).inflate(2131427537, null);
                GridView gridView = (GridView) popupView.findViewById(2131231050);
                if (selectPosition != -1) {
                    gridAdapter.selectedIndex = selectPosition;
                    gridAdapter.notifyDataSetChanged();
                    dropDownMenu.setTabText(i, texts[selectPosition]);
                }
                gridView.setAdapter(gridAdapter);
                gridView.setOnItemClickListener(new AdapterItemClickListener(dropDownMenu, gridAdapter, texts, i));
            } else {
                if (!(value instanceof View)) {
                    throw new IllegalArgumentException("the type TYPE_CUSTOM should mapping View");
                }
                popupView = (View) value;
            }
            int menuHeight = dropDownMenu.menuHeight;
            // A menuHeight of -1 lets each popup wrap its content; any other value is used as a
            // fixed height.
            popupView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, menuHeight == -1 ? ViewGroup.LayoutParams.WRAP_CONTENT : menuHeight));
            // Added at index i, so popup child i pairs with tab i.
            dropDownMenu.popupLayout.addView(popupView, i);
        }

        // First institution search: page 1, empty filters and the refresh indicator off, so the
        // rows are appended to the still-empty list.
        requestData();

        // The row tap, refresh and load-more listeners are attached only here, after the list
        // views exist.
        listView.setOnItemClickListener(this);
        refreshView.setOnRefreshListener(this);
        refreshView.setOnLoadMoreListener(this);

    }

    /**
     * Maps each tab to its type and data. The index order must match selectedValues and the
     * request keys in requestData; for example, tab 0 carries areas, and its choice is sent as
     * townArea.
     */
    private List<Map<String, Object>> getTabViewDatas() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < tabTitles.length; i++) {
            Map<String, Object> item = new HashMap<>();
            item.put("type_key", tabTypes[i]);
            if (tabTypes[i] == 1) {
                if (i == 0)
                    item.put("type_value", areas);
                else if (i == 1)
                    item.put("type_value", medicalLevels);
                else if (i == 2)
                    item.put("type_value", institutionalLevels);
            }
            list.add(item);
        }
        return list;
    }

    /**
     * Closes the keyboard attached to v's window; flag 0 adds no extra condition to hiding it.
     */
    public void hideSoftInput(Context context, View v) {
        ((InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

}
