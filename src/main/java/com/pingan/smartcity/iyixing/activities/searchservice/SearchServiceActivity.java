/*
 * Runs a full-text search screen that switches among a default panel (history and popular items),
 * a results panel and an empty panel. onCreate wires the views, hands listener helpers this
 * activity, registers a callback on the shared SearchHistory singleton and requests popular
 * modules (100086). search sends request 100141 but keeps only one in flight: a keyword arriving
 * meanwhile is stored in pendingKeyword and replayed when the response or failure is handled.
 * Parsed results fill menuResults and newsResults, and refreshList rebuilds the sectioned list for
 * currentTab; the tab handlers restyle the headers and call refreshList again.
 */
package com.pingan.smartcity.iyixing.activities.searchservice;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.client.android.R;

import com.pingan.smartcity.iyixing.framework.BaseActivity;
import com.pingan.smartcity.iyixing.model.main.city.NewsInfo;
import com.pingan.smartcity.iyixing.model.main.city.ZjsyCityModuleEntity;

import app.search2.ClearHistoryClickListener;
import app.search2.ClearSearchClickListener;
import app.search2.CityModuleListType;
import app.search2.NewsListType;
import app.search2.SearchBackClickListener;
import app.search2.SearchCallbackListener;
import app.search2.SearchEditorActionListener;
import app.search2.SearchHistory;
import app.search2.SearchItemClickListener;
import app.search2.SearchServiceModuleAdapter;
import app.search2.SearchServiceNewsAdapter;
import app.search2.SearchTextWatcher;
import app.adapter.base.BaseAdapterItem;
import app.adapter.base.MultiTypeAdapter;
import app.search2.ModuleGridAdapter;
import app.net.response.ApiResult;
import app.net.response.HttpRequester;
import app.util4.AppUtilsKt;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 全文搜索界面
 */
public class SearchServiceActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 默认显示面板【历史搜索和热门搜索】
     */
    public RelativeLayout defaultPanel;
    /**
     * 结果显示面板
     */
    public RelativeLayout resultPanel;
    /**
     * 搜索结果为空面板
     */
    public RelativeLayout emptyPanel;
    /**
     * 输入框
     */
    public EditText searchInput;

    /**
     * 搜索提示列表视图
     */
    public ListView suggestionList;
    public RecyclerView resultRecycler;

    /**
     * Null until the first refreshList, which creates it and installs it on resultRecycler; later
     * calls reuse it.
     */
    public MultiTypeAdapter listAdapter;

    /**
     * 清除按钮
     */
    public TextView clearButton;
    public TextView messageText;

    /**
     * 搜索历史
     */
    public RelativeLayout historyPanel;
    public RelativeLayout clearHistoryPanel;
    public RelativeLayout loadingPanel;
    public LinearLayout hotLayout;
    public GridView popularGrid;
    //热门搜索数据
    public List<ZjsyCityModuleEntity> popularModules;
    public ModuleGridAdapter gridAdapter;

    //全部tab Item
    public LinearLayout allTab;
    //服务tab Item
    public LinearLayout menuTab;
    //资讯tab Item
    public LinearLayout newsTab;

    public TextView allTabText;
    public TextView newsTabText;
    public TextView menuTabText;

    public View allIndicator;
    public View newsIndicator;
    public View menuIndicator;
    /**
     * True from sending request 100141 until its response or failure is handled; while true,
     * search only records the keyword.
     */
    public boolean searching = false;
    /**
     * Any other value makes refreshList build an empty list.
     */
    public int currentTab = 0;//0:全部，1:服务，2:资讯
    public String keyword;
    /**
     * Latest keyword requested while a search was in flight; null or empty means nothing is
     * waiting.
     */
    public String pendingKeyword;
    /**
     * Raw arrays from the last successful search response, before they are parsed into menuResults
     * and newsResults.
     */
    public JSONArray matchedMenus;
    public JSONArray matchedNews;
    public List<ZjsyCityModuleEntity> menuResults;
    public List<NewsInfo> newsResults;
    public Gson jsonParser;

    public HttpRequester requestManager;

    private SearchCallbackListener callbackListener;

    /**
     * Overwriting pendingKeyword drops intermediate keywords: typing "a", "ab", "abc" while "a" is
     * in flight sends "a", then only "abc" once the first response is handled.
     */
    public final void search(String keyword) {
        if (searching) {
            //有新的搜索，请先等待上一次搜索结束
            this.pendingKeyword = keyword;
            return;
        }
        searching = true;
        this.keyword = keyword;
        SearchHistory.getInstance().showKeywords(this, this.defaultPanel);

        HashMap params = new HashMap();
        params.put("keyword", keyword);
        /**
         * 搜索内容
         */
        this.requestManager.sendRequest(100141, params);

        // Cleared after sending, so when onPostHandle replays search(pendingKeyword) the same
        // keyword is not queued again.
        this.pendingKeyword = "";

    }

    /**
     * On the all tab a section is added only when its list is non-empty; the service and news tabs
     * always add their single section, even for an empty list. The items are installed on the
     * adapter and the recycler is redrawn.
     */
    public final void refreshList() {
        ArrayList<BaseAdapterItem> items = new ArrayList<BaseAdapterItem>();
        if (currentTab == 0) {
            if (menuResults != null && menuResults.size() > 0) {
                items.add(new SearchServiceModuleAdapter(this, this, R.layout.adapter_service_menu, menuResults));
            }

            if (newsResults != null && newsResults.size() > 0) {
                items.add(new SearchServiceNewsAdapter(this, this, R.layout.adapter_service_news, newsResults));
            }
        } else if (currentTab == 1) {
            items.add(new SearchServiceModuleAdapter(this, this, R.layout.adapter_service_menu, menuResults));
        } else if (currentTab == 2) {
            items.add(new SearchServiceNewsAdapter(this, this, R.layout.adapter_service_news, newsResults));
        }
        // Later calls swap the item list and call notifyDataSetChanged instead of building a new
        // adapter.
        if (listAdapter == null) {
            listAdapter = new MultiTypeAdapter(this, items);
            resultRecycler.setAdapter(listAdapter);
        } else {
            listAdapter.items = items;
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Changes only the tab state and styling; callers that need the list redrawn call refreshList
     * themselves.
     */
    public final void selectAllTab() {
        currentTab = 0;
        allTabText.setTextColor(Color.parseColor("#0056FF"));
        newsTabText.setTextColor(Color.parseColor("#999999"));
        menuTabText.setTextColor(Color.parseColor("#999999"));
        allIndicator.setVisibility(View.VISIBLE);
        menuIndicator.setVisibility(View.INVISIBLE);
        newsIndicator.setVisibility(View.INVISIBLE);
    }

    /**
     * Gives a white status bar with dark icons using the light-status-bar flag plus the
     * vendor-specific helpers.
     */
    @Override
    public void setStatusBar() {
        AppUtilsKt.setStatusBarColor(this, Color.parseColor("#ffffff"), 0);
        int color = Color.parseColor("#ffffff");
        // white status bar with dark icons
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        AppUtilsKt.setStatusBarColor(this, color, 0);
        AppUtilsKt.setMiuiStatusBarDarkMode(getWindow(), true);
        AppUtilsKt.setMeizuStatusBarDarkIcon(getWindow(), true);
    }

    /**
     * While results or the empty message are showing, back returns to the default panel and clears
     * the input instead of leaving; a second press exits.
     */
    @Override
    public void onBackPressed() {
        if (resultPanel.getVisibility() == View.VISIBLE || emptyPanel.getVisibility() == View.VISIBLE) {
            SearchHistory.getInstance().showKeywords(this, this.defaultPanel);
            searchInput.setText("");
            defaultPanel.setVisibility(View.VISIBLE);
            resultPanel.setVisibility(View.INVISIBLE);
            emptyPanel.setVisibility(View.INVISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_service);

        this.requestManager = new HttpRequester(this, this.mHandler);
        this.jsonParser = new Gson();

        // Lists start empty rather than null so the clear calls and size checks in the search
        // handler work before any result has arrived.
        this.popularModules = new ArrayList<ZjsyCityModuleEntity>();
        menuResults = new ArrayList<ZjsyCityModuleEntity>();
        newsResults = new ArrayList<NewsInfo>();

        //查找控件
        this.defaultPanel = (RelativeLayout) findViewById(R.id.rl_content);
        this.resultPanel = (RelativeLayout) findViewById(R.id.rl_result);
        this.emptyPanel = (RelativeLayout) findViewById(R.id.rl_empty);
        this.searchInput = (EditText) findViewById(R.id.et_input);
        this.suggestionList = (ListView) findViewById(R.id.list_suggestions);
        this.resultRecycler = (RecyclerView) findViewById(R.id.recycler_result);

        this.allTab = (LinearLayout) findViewById(R.id.ll_tab1);
        menuTab = (LinearLayout) findViewById(R.id.ll_tab2);
        newsTab = (LinearLayout) findViewById(R.id.ll_tab3);

        this.allTabText = (TextView) findViewById(R.id.text_tab1);
        menuTabText = (TextView) findViewById(R.id.text_tab2);
        newsTabText = (TextView) findViewById(R.id.text_tab3);

        allIndicator = findViewById(R.id.view_indicator1);
        menuIndicator = findViewById(R.id.view_indicator2);
        newsIndicator = findViewById(R.id.view_indicator3);

        allTab.setOnClickListener(this);
        newsTab.setOnClickListener(this);
        menuTab.setOnClickListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        resultRecycler.setLayoutManager(linearLayoutManager);

        this.messageText = (TextView) findViewById(R.id.tv_message);
        this.historyPanel = (RelativeLayout) findViewById(R.id.rl_history);
        this.clearHistoryPanel = (RelativeLayout) findViewById(R.id.rl_clear);
        this.loadingPanel = (RelativeLayout) findViewById(R.id.rl_loading);
        this.hotLayout = (LinearLayout) findViewById(R.id.ll_hot);
        this.popularGrid = (GridView) findViewById(R.id.grid_popular);

        this.clearHistoryPanel.setOnClickListener(new ClearSearchClickListener(this));
        this.historyPanel.setOnClickListener(new ClearHistoryClickListener(this));
        suggestionList.setOnItemClickListener(new SearchItemClickListener(this));
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchInput.addTextChangedListener(new SearchTextWatcher(this));

        this.clearButton = (TextView) findViewById(R.id.tv_clear);
        this.clearButton.setOnClickListener(new SearchBackClickListener(this));
        SearchHistory history = SearchHistory.getInstance();
        history.showKeywords(this, this.defaultPanel);
        this.callbackListener = new SearchCallbackListener(this);
        // The callback lives on a shared singleton, so onDestroy has to unregister it or it would
        // keep this activity referenced.
        history.listener = this.callbackListener;
        searchInput.setFocusable(true);
        searchInput.setFocusableInTouchMode(true);
        searchInput.requestFocus();


        HashMap params = new HashMap();
        // Popular modules are requested once per screen, with no parameters.
        this.requestManager.sendRequest(100086, params);
    }

    @Override
    public void onDestroy() {
        SearchHistory history = SearchHistory.getInstance();
        // Cleared only if it is still this instance's callback, so a newer screen that registered
        // its own callback keeps it.
        if (history.listener == this.callbackListener) {
            history.listener = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPostHandle(int requestID, Object result, int resultCode, String errorMsg) {
        super.onPostHandle(requestID, result, resultCode, errorMsg);
        if (AppUtilsKt.isSuccessCode(resultCode)) {
            switch (requestID) {
                case 100086: {
                    ApiResult rs = (ApiResult) result;
                    JSONObject json = (JSONObject) rs.data;
                    //yiAppMenuPopulars
                    JSONArray array = json.optJSONArray("yiAppMenuPopulars");
                    this.popularModules = this.jsonParser.fromJson(array == null ? "[]" : array.toString(), new TypeToken<List<ZjsyCityModuleEntity>>() {
                    }.getType());
                    if (this.popularModules != null && this.popularModules.size() != 0) {
                        this.gridAdapter = new ModuleGridAdapter(this, this.popularModules);
                        this.popularGrid.setAdapter(gridAdapter);
                    }
                }
                break;
                case 100141: {
                    ApiResult rs = (ApiResult) result;
                    JSONObject json = (JSONObject) rs.data;
                    // Cleared before anything else so the replay of pendingKeyword further down
                    // can send a new request.
                    this.searching = false;
                    PrintStream out = System.out;
                    String logMessage = "------searchBykeyWord-success---" + result;
                    // Any exception while parsing or updating panels is only printed; the
                    // pending-keyword replay below still runs.
                    try {
                        matchedMenus = json.optJSONArray("matchedMenus");
                        matchedNews = json.optJSONArray("matchedNews");
                        // An absent array clears the previous results, so items from an earlier
                        // keyword are not shown with the new one.
                        if (matchedMenus != null) {
                            this.menuResults = this.jsonParser.fromJson(matchedMenus.toString(), new CityModuleListType(this).getType());
                        } else {
                            this.menuResults.clear();
                        }
                        if (matchedNews != null) {
                            this.newsResults = this.jsonParser.fromJson(matchedNews.toString(), new NewsListType(this).getType());
                        } else {
                            this.newsResults.clear();
                        }
                        // With both lists empty the empty panel shows the no-results text;
                        // otherwise the list is rebuilt for whichever tab is current.
                        if ((menuResults == null || menuResults.size() == 0) && (newsResults == null || newsResults.size() == 0)) {
                            this.messageText.setText("抱歉，没有找到相关结果");
                            resultPanel.setVisibility(View.INVISIBLE);
                            emptyPanel.setVisibility(View.VISIBLE);
                            defaultPanel.setVisibility(View.INVISIBLE);
                        } else {
                            refreshList();
                            resultPanel.setVisibility(View.VISIBLE);
                            emptyPanel.setVisibility(View.INVISIBLE);
                            defaultPanel.setVisibility(View.INVISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // If the user cleared the input while the request was running, the response is
                    // ignored visually: the default panel returns and the tab resets to all.
                    if (this.pendingKeyword != null && !this.pendingKeyword.equals("")) {
                        search(this.pendingKeyword);
                    } else {
                        String inputText = this.searchInput.getText().toString();
                        if (inputText == null || inputText.equals("")) {
                            this.defaultPanel.setVisibility(View.VISIBLE);
                            resultPanel.setVisibility(View.INVISIBLE);
                            emptyPanel.setVisibility(View.INVISIBLE);

                            // Resets the tab without redrawing; the next refreshList builds the
                            // all-tab sections.
                            selectAllTab();
                        }
                    }
                }
                break;
            }
        } else {
            switch (requestID) {
                case 100141: {
                    // Cleared so the replay below can send; the panel update after it runs even
                    // when a pending keyword was just sent.
                    this.searching = false;
                    if (errorMsg != null && !errorMsg.equals("")) {
                        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
                    }
                    if (this.pendingKeyword != null && !this.pendingKeyword.equals("")) {
                        search(this.pendingKeyword);
                    }
                    String inputText = this.searchInput.getText().toString();
                    // The network-failure message is shown only when the input is non-empty; with
                    // empty input the panels are left as they are.
                    if (inputText != null && !inputText.equals("")) {
                        //连接网络失败
                        resultPanel.setVisibility(View.INVISIBLE);
                        defaultPanel.setVisibility(View.INVISIBLE);
                        emptyPanel.setVisibility(View.VISIBLE);
                        this.messageText.setText("网络开小差了，请检查网络。");
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_tab1://全部
                // A click on the already selected tab does nothing; otherwise the headers are
                // restyled and the list rebuilt from the stored results without a new request.
                if (currentTab != 0) {
                    selectAllTab();
                    refreshList();
                }
                break;

            case R.id.ll_tab2://服务
                if (currentTab != 1) {
                    currentTab = 1;
                    allTabText.setTextColor(Color.parseColor("#999999"));
                    newsTabText.setTextColor(Color.parseColor("#999999"));
                    menuTabText.setTextColor(Color.parseColor("#0056FF"));
                    allIndicator.setVisibility(View.INVISIBLE);
                    menuIndicator.setVisibility(View.VISIBLE);
                    newsIndicator.setVisibility(View.INVISIBLE);
                    refreshList();
                }
                break;

            case R.id.ll_tab3://资讯
                if (currentTab != 2) {
                    currentTab = 2;
                    allTabText.setTextColor(Color.parseColor("#999999"));
                    newsTabText.setTextColor(Color.parseColor("#0056FF"));
                    menuTabText.setTextColor(Color.parseColor("#999999"));
                    allIndicator.setVisibility(View.INVISIBLE);
                    menuIndicator.setVisibility(View.INVISIBLE);
                    newsIndicator.setVisibility(View.VISIBLE);
                    refreshList();
                }
                break;
        }
    }
}
