/*
 * Builds a home screen as one vertical RecyclerView of stacked sections, all assembled from JSON
 * that earlier server replies left in PreferenceStore. The sections are a banner, grids, an
 * optional notice panel, optional news, a theme title, a tab header with one section per tab, and
 * a footer. Each request goes out through HttpRequester and its reply returns in onPostHandle2,
 * which writes the payload to the store and calls refreshIfChanged. That method compares snapshot
 * strings held in fields against the store and rebuilds the list only when one differs. A sticky
 * tab bar over the list follows the scroll position, and tapping a tab jumps the list to that
 * tab's section. A Handler registered on the application lets other components ask this fragment
 * to update its badge, reload menus, apply theme data or re-request everything.
 */
package com.pingan.smartcity.iyixing.newindex.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.util4.AppUtilsKt;
import app.util2.TextHelper;
import app.util.common.CommonUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.ZjsyApplication;
import com.pingan.smartcity.iyixing.activities.LCNewMainActivity;
import com.pingan.smartcity.iyixing.activities.elder.ElderAreaActivity;
import com.pingan.smartcity.iyixing.activities.jpush.PushContentActivity;
import com.pingan.smartcity.iyixing.activities.searchservice.SearchServiceActivity;
import com.pingan.smartcity.iyixing.framework.BaseFragment;
import app.ui.adapter.NewsAdapter;
import app.home.operate.CityArrayItem;
import app.home.operate.CityBannerClickListener;
import app.home.operate.CityBannerClickListener2;
import app.home.operate.CityBannerViewFactory;
import app.home.operate.CityGridItem;
import app.home.operate.NewIndexCityItemAdapter;
import app.home.operate.CityObjectItem;
import app.home.operate.CityPanelItem;
import app.home.operate.CityRefreshListener;
import app.home.operate.CityCardClickListener;
import app.home.operate.CityEntryClickListener;
import app.home.operate.CityFooterClickListener;
import app.home.operate.CityMenuClickListener;
import app.home.operate.CityNoticeClickListener;
import app.home.operate.CityServiceClickListener;
import app.home.operate.CityShortcutClickListener;
import app.home.operate.NewIndexCityModuleAdapter;
import app.home.operate.CityTileClickListener;
import app.home.operate.CityTitleHeightListener;
import app.home.operate.NewIndexBannerAdapter;
import app.home.operate.NewIndexCityTitleAdapter;
import app.home.operate.NewIndexGridAdapter;
import app.home.operate.NewIndexScrollListener;
import app.home.operate.NoticeListToken;
import com.pingan.smartcity.iyixing.model.main.city.CityBanner;
import com.pingan.smartcity.iyixing.model.main.city.NewsInfo;
import com.pingan.smartcity.iyixing.model.main.city.NoticeInfo;
import com.pingan.smartcity.iyixing.model.main.city.ThemeInfo;
import com.pingan.smartcity.iyixing.model.main.city.ZjsyCityMainName;
import com.pingan.smartcity.iyixing.model.main.city.ZjsyCityModuleEntity;
import app.net.response.ApiResult;
import app.net.response.HttpRequester;
import com.pingan.smartcity.iyixing.newindex.AllOperateActivity;
import app.adapter.base.BaseAdapterItem;
import app.adapter.base.MultiTypeAdapter;
import app.util5.MessageRouter;
import app.util5.PrefsHelper;
import app.util5.StatusBarUtils;
import app.util5.prefs.UserPrefs;
import com.pingan.smartcity.iyixing.views.marquee.MarqueeFactory;
import com.pingan.smartcity.iyixing.views.marquee.NoticeMarqueeFactory;
import com.pingan.smartcity.iyixing.views.marquee.listener.OnItemClickListener;
import com.pingan.smartcity.iyixing.views.marqueen.MarqueeView;
import app.prefs.PreferenceStore;
import com.portal.core.session.SessionHolder;
import app.portal.core.step.store.StepStore;
import com.stx.xhb.xbanner.XBanner;
import com.stx.xhb.xbanner.transformers.Transformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Doubles as the click listener for the search text, top info area, scan area, back button and any
 * view with id text_city_menu; onClick tells them apart by view id.
 */
public class NewIndexCityNewFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Created in onCreateView; setUserVisibleHint checks it for null so no request is sent before
     * the view exists.
     */
    public HttpRequester requestManager;
    public LayoutInflater inflater;
    public View rootView;
    public SwipeRefreshLayout refreshLayout;
    public RelativeLayout bannerLayout;
    public ImageView bannerImage;
    /**
     * Set only by handler message 2. Until then refreshIfChanged and loadCachedData ignore theme
     * data, and buildCommenMenus gives the trailing entry the defaultgo icon instead of theme
     * icons.
     */
    public boolean themeLoaded;

    //消息
    public ImageView messageIcon;
    /**
     * Its height is forced to the status bar height in onCreateView, so it works as a spacer under
     * the status bar.
     */
    public RelativeLayout titleLayout;
    public TextView searchText;
    /**
     * Filled from homeData's topMenuKey in loadCachedData and opened when the scan area is tapped;
     * it stays empty until cached homeData parses.
     */
    public String topMenuKey = "";
    public RelativeLayout topLayout;
    public ImageView airIcon;
    public TextView airText;
    public RelativeLayout scanLayout;

    public Gson gson;

    public RecyclerView recyclerView;

    public ImageView backButton;

    public int pendingTab = 0;
    /**
     * The theme's tabs array last seen by addTabItems; highlightTab maps a tab name to its index
     * through it.
     */
    public JSONArray tabArray = null;
    public RelativeLayout tabLayout;
    /**
     * Last scroll state other than SETTLING, so a fling that follows a drag still counts as a drag
     * in onScrolled.
     */
    public int scrollState;
    /**
     * List position of the inline tab header, taken as the list size just before addTabItems
     * appends it; -1 while no tabs exist, which keeps the sticky bar hidden.
     */
    public int tabCount = -1;
    /**
     * Subtracted from the sticky bar height when scrollToTabItem is called for any tab other than
     * the first; it is 0 unless assigned.
     */
    public int tabOffset;

    /**
     * Reloads the parts that change often each time the fragment becomes visible. The menu list
     * and templates are only asked for in onCreateView and by handler message 3.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // requestManager is null before onCreateView, and visibility hints can arrive earlier than
        // that.
        if (isVisibleToUser && requestManager != null) {
            //刷新menu
            requestCommenMenus();

            requestHomeData();

            requestHomeInfo();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                        Bundle savedInstanceState) {
        // Must be created before the request calls further down in this method; messageHandler
        // routes the replies to onPostHandle2.
        requestManager = new HttpRequester(getActivity(), messageHandler);
        this.inflater = inflater;
        // Inflated with a null parent, so the layout root's own layout_ attributes are not applied
        // against a container.
        rootView = inflater.inflate(R.layout.fragment_index_citynew, null);

        new StepStore(getActivity());

        gson = new Gson();

        // Publishes this fragment's handler so other components can post messages 0 to 3 to it;
        // onDestroyView removes it again.
        ZjsyApplication.instance2.objectHandler = handler;

        bannerLayout = (RelativeLayout) rootView.findViewById(R.id.layout_city_banner);
        bannerImage = (ImageView) rootView.findViewById(R.id.image_city_banner);
        scanLayout = (RelativeLayout) rootView.findViewById(R.id.layout_city_scan);
        messageIcon = (ImageView) rootView.findViewById(R.id.image_user_message);
        titleLayout = (RelativeLayout) rootView.findViewById(R.id.layout_city_title);
        searchText = (TextView) rootView.findViewById(R.id.text_city_search);
        topLayout = (RelativeLayout) rootView.findViewById(R.id.layout_city_topinfo);
        airIcon = (ImageView) rootView.findViewById(R.id.image_air_icon);
        airText = (TextView) rootView.findViewById(R.id.text_air_info);
        tabLayout = (RelativeLayout) rootView.findViewById(R.id.layout_bar_tab);
        // The cast requires the title layout to sit inside a LinearLayout in
        // fragment_index_citynew.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)titleLayout.getLayoutParams();
        params.height = StatusBarUtils.getStatusBarHeight(getActivity());
        titleLayout.setLayoutParams(params);

        RelativeLayout.LayoutParams topParams = (RelativeLayout.LayoutParams)bannerImage.getLayoutParams();
        // The banner image spans the status bar plus CommonUtils.dpToPx of 46, so it sits behind
        // both the status bar and the title row.
        topParams.height = StatusBarUtils.getStatusBarHeight(getActivity()) + CommonUtils.dpToPx(getActivity(), 46.0F);
        bannerImage.setLayoutParams(topParams);

        searchText.setOnClickListener(this);
        topLayout.setOnClickListener(this);
        scanLayout.setOnClickListener(this);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycle_city);
        backButton = (ImageView) rootView.findViewById(R.id.btn_city_detail_back);
        backButton.setOnClickListener(this);
        // Hidden from the start; while it stays hidden its ElderAreaActivity click path in onClick
        // cannot be reached.
        backButton.setVisibility(View.GONE);

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh_city);
        refreshLayout.setColorSchemeResources(R.color.refresh_color);
        // Pull-to-refresh goes through CityRefreshListener. The spinner is turned off in
        // onPostHandle2 on any failed reply and on a successful common-menu reply.
        refreshLayout.setOnRefreshListener(new CityRefreshListener(this));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Has to stay a LinearLayoutManager, because ScrollListener and scrollToTabItem both cast
        // to that type to read positions and jump.
        recyclerView.setLayoutManager(layoutManager);

        // Shows cached content at once, before any reply arrives. The refreshIfChanged call below
        // builds the list a second time, since every snapshot field is still empty at that point.
        loadCachedData();

        // NewIndexScrollListener receives the fragment; ScrollListener drives the sticky tab bar.
        recyclerView.addOnScrollListener(new NewIndexScrollListener(this));
        recyclerView.addOnScrollListener(new ScrollListener());


        // 更新菜单
        requestMenus();

        // 更新菜单-自定义新菜单信息
        requestCommenMenus();

        requestTemplates();

        requestHomeData();

        requestHomeInfo();

        refreshIfChanged();


        // 初始化灰度模式
        boolean isGray = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE).getBoolean("isGray", false);
        if (isGray) {
            //将视图设置为灰色
            Paint paint = new Paint();
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0);//饱和度 0 为灰色
            ColorMatrixColorFilter grayColorFilter = new ColorMatrixColorFilter(cm);//颜色过滤器
            paint.setColorFilter(grayColorFilter);

            // A hardware layer drawn with a paint whose color matrix has saturation 0 renders the
            // whole view tree in grayscale.
            rootView.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Picks up store values that changed while the fragment was paused, for example replies
        // that another instance saved.
        refreshIfChanged();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        // Clears the static SessionHolder.current every time this fragment stops.
        SessionHolder.current = null;
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Clears the slot only if it still holds this handler, so a handler that a newer instance
        // registered later is left alone.
        if (ZjsyApplication.instance2.objectHandler == handler) {
            ZjsyApplication.instance2.objectHandler = null;
        }
        // Drops queued messages so handleMessage never touches this fragment's views after they
        // are destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /**
     * These are the snapshots of store values from the last rebuild, compared in refreshIfChanged.
     * themeData is written only in buildCommenMenus and never in refreshIfChanged.
     */
    public String homeData = "";
    public String homeInfoData = "";
    public String templateVersion = "";
    public String menuVersion = "";
    public String commenMenus = "";
    public String themeData = "";

    /**
     * Rebuilds the list when any snapshot is empty or differs from the store. An empty stored
     * value therefore causes a rebuild on every call. For example, if homeData holds "{}" and a
     * 100128 reply stores "{\"air\":...}", the homeData test fails, the five snapshots are
     * reloaded and loadCachedData runs. The method returns false only when loadCachedData throws.
     * A parse failure that loadCachedData catches itself leaves the previous list in place and
     * still returns true. When themeLoaded is set, a themeData change also triggers a rebuild.
     */
    public final boolean refreshIfChanged() {
        boolean refreshed = true;
        // homeInfoData and themeData are read with getValue, the other keys with getUserValue; the
        // writers in onPostHandle2 use the matching put methods. Theme data counts only after
        // themeLoaded is set.
        if (TextUtils.isEmpty(templateVersion) || !templateVersion.equals(PreferenceStore.getInstance(getActivity()).getUserValue("templateVersion"))
                || TextUtils.isEmpty(menuVersion) || !menuVersion.equals(PreferenceStore.getInstance(getActivity()).getUserValue("menuVersion"))
                || TextUtils.isEmpty(homeData) || !homeData.equals(PreferenceStore.getInstance(getActivity()).getUserValue("homeData"))
                || TextUtils.isEmpty(homeInfoData) || !homeInfoData.equals(PreferenceStore.getInstance(getActivity()).getValue("homeInfoData"))
                || TextUtils.isEmpty(commenMenus) || !commenMenus.equals(PreferenceStore.getInstance(getActivity()).getUserValue("commenmenus"))
                || (themeLoaded && !themeData.equals(PreferenceStore.getInstance(getActivity()).getValue("themeData")))) {
            // The snapshots are taken before loadCachedData runs, so the next call compares
            // against the values that were just shown, even if the rebuild fails.
            homeData = PreferenceStore.getInstance(getActivity()).getUserValue("homeData");
            homeInfoData = PreferenceStore.getInstance(getActivity()).getValue("homeInfoData");
            templateVersion = PreferenceStore.getInstance(getActivity()).getUserValue("templateVersion");
            menuVersion = PreferenceStore.getInstance(getActivity()).getUserValue("menuVersion");
            commenMenus = PreferenceStore.getInstance(getActivity()).getUserValue("commenmenus");
            try {
                loadCachedData();
            } catch (Exception e) {
                // Clearing the stored templateVersion makes the next requestTemplates send an
                // empty version.
                PreferenceStore.getInstance(getActivity()).putUserValue("templateVersion", "");
                e.printStackTrace();
                refreshed = false;
            }
        }
        return refreshed;
    }

    /**
     * Created on the first successful build and then reused; later rebuilds only swap its items.
     */
    public MultiTypeAdapter listAdapter;

    /**
     * Turns the stored lc_template, homeData and homeInfoData into the adapter item list, in the
     * fixed order that tabCount and the tab logic depend on. Theme parsing runs outside the try,
     * so its exceptions reach the caller.
     */
    public final void loadCachedData() {
        // The themeData snapshot is filled only by buildCommenMenus, so theme images are applied
        // here only after that method has stored it.
        if (!TextUtils.isEmpty(themeData) && themeLoaded) {
            parseThemeData();
        }
        try {
            JSONObject mTemplateObject;
            String tmp = PreferenceStore.getInstance(getActivity()).getUserValue("lc_template");
            // With no stored template, mTemplateObject stays null. The first template access below
            // then throws, the outer catch takes it, and the previous list stays, though the air
            // info and topMenuKey are still updated.
            if (tmp == null || tmp.equals("")) {
                mTemplateObject = null;
            } else {
                mTemplateObject = new JSONObject(tmp);
            }
            // homeData has to parse and contain an "air" object, otherwise nothing after this
            // point runs.
            JSONObject data = new JSONObject(PreferenceStore.getInstance(getActivity()).getUserValue("homeData"));
            JSONObject air = data.getJSONObject("air");
            // For example, low "12" and high "20" give the text "12~20°C"; a missing key is shown
            // as an empty string.
            airText.setText(air.optString("low") + "~" + air.optString("high") + "°C");
            String imageUrl = air.optString("Icon");
            AppUtilsKt.loadImageOrDefault(airIcon, imageUrl, R.drawable.back_60);
            topMenuKey = data.optString("topMenuKey");
            Message splashMessage = null;
            ZjsyApplication application = ZjsyApplication.instance2;
            Handler splashHandler = application.splashHandler;
            // Each load that gets this far sends one empty message to the application's
            // splashHandler, if one is set.
            if (splashHandler != null) {
                splashMessage = splashHandler.obtainMessage();
                application.splashHandler.sendMessage(splashMessage);
            }

            // Items are added in this order: banner, NewIndexGridAdapter, optional notice panel,
            // CityGridItem, optional news, theme title, tab header with one item per tab, footer.
            List<BaseAdapterItem> list = new ArrayList<>();
            JSONObject nav = mTemplateObject.optJSONObject("navigation");
            JSONArray banner = nav.optJSONArray("banner");
            list.add(new NewIndexBannerAdapter(this, getActivity(), banner));
            list.add(new NewIndexGridAdapter(this, getActivity()));
            JSONArray notices = null;
            try {
                // homeData is parsed a second time here so that a missing pushInfo array only
                // drops the notice panel and does not abort the whole build.
                JSONObject data2 = new JSONObject(PreferenceStore.getInstance(getActivity()).getUserValue("homeData"));
                notices = data2.getJSONArray("pushInfo");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            // The panel is added only when there is at least one notice. That shifts every later
            // position by one, and with it tabCount.
            if (notices != null && notices.length() > 0)
                list.add(new CityPanelItem(this, getActivity(), mTemplateObject));

            list.add(new CityGridItem(this, getActivity(), mTemplateObject));
            addNewsItem(list, mTemplateObject);
            JSONObject theme = mTemplateObject.optJSONObject("theme");
            list.add(new NewIndexCityTitleAdapter(this, getActivity(), theme));
            // Must come after every fixed section, because addTabItems records list.size() as
            // tabCount before appending its header.
            addTabItems(list, mTemplateObject);
            BaseAdapterItem footerItem = new BaseAdapterItem(getActivity(), R.layout.city_footer_layout);
            list.add(footerItem);
            // A rebuild puts the new list into the same adapter and calls notifyDataSetChanged, so
            // the RecyclerView keeps its adapter.
            if (listAdapter == null) {
                listAdapter = new MultiTypeAdapter(getActivity(), list);
                recyclerView.setAdapter(listAdapter);
            } else {
                listAdapter.items = list;
                listAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the sticky tab bar once the inline tab header has scrolled to the top, and highlights
     * the tab whose section is first on screen.
     */
    public class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView view, int newState) {
            // SETTLING is not stored, so a fling that continues a drag keeps the recorded state as
            // dragging.
            if (newState != RecyclerView.SCROLL_STATE_SETTLING) {
                scrollState = newState;
            }
        }

        /**
         * @param dx 正数，向右滑动，负数向左
         * @param dy 正数，向下滑动，负数向上
         */
        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            int firstVisibleIndex = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            // While the recorded state is idle, scroll callbacks change nothing, which leaves the
            // highlight that scrollToTabItem set after a tap in place.
            if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                return;
            }
            if (firstVisibleIndex != -1) {
                String tabTitle = "";
                List<BaseAdapterItem> mList = listAdapter.items;
                if (firstVisibleIndex < mList.size()) {
                    BaseAdapterItem item = mList.get(firstVisibleIndex);
                    // Only the per-tab items carry a name in data. Any other item at the top gives
                    // an empty title, and highlightTab then falls back to the first tab.
                    if (item.data != null)
                        tabTitle = item.data + "";
                }
                // For example, with tabCount 6 the bar stays invisible while position 5 is first
                // on screen and appears from position 6, the inline header, onward.
                if (tabCount == -1 || firstVisibleIndex < tabCount) {
                    tabLayout.setVisibility(View.INVISIBLE);
                } else {
                    tabLayout.setVisibility(View.VISIBLE);
                }
                if (tabTitle != null && !tabTitle.equals("")) {
                    highlightTab(tabLayout, tabTitle);

                } else {
                    highlightTab(tabLayout, "");
                }

            }
        }
    }

    /**
     * Looks up the title's index in tabArray, taking the first match, and restyles every child of
     * layout_tabs under the given view. The selected one gets bold 16sp text and the tab2_button
     * brief background; the rest get normal 15sp text and tab_button. An empty or unknown title,
     * or an empty tabArray, selects index 0. Matching by index relies on the children being in
     * tabArray order, which is how bindTopTabs builds them.
     */
    public final void highlightTab(View rootView, String title) {
        JSONArray array = tabArray;
        int position = 0;
        if (array != null && array.length() != 0) {
            position = -1;
            for (int i = 0; i < tabArray.length(); i++) {
                JSONObject object = tabArray.optJSONObject(i);
                String name = object.optString("name");
                if (name.equals(title)) {
                    position = i;
                    break;
                }
            }
        }
        if(position == -1)
            position = 0;
        HorizontalScrollView scrollView = (HorizontalScrollView) rootView.findViewById(R.id.scroller_tabs);
        LinearLayout tabContainer = (LinearLayout) rootView.findViewById(R.id.layout_tabs);
        // Views without a tab container, or with an empty one, are left as they are; this covers
        // calls made before bindTopTabs has filled the bar.
        if (tabContainer == null)
            return;
        if (tabContainer.getChildCount() <= 0)
            return;
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            RelativeLayout rootTab = (RelativeLayout) tabContainer.getChildAt(i);

            TextView nameText = (TextView) rootTab.findViewById(R.id.text_tab_title);
            TextView briefText = (TextView) rootTab.findViewById(R.id.text_tab_brief);

            if (i == position) {
                nameText.setTextColor(Color.parseColor("#0056FF"));
                nameText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                briefText.setTextColor(Color.parseColor("#ffffff"));
                briefText.setBackground(getResources().getDrawable(R.drawable.tab2_button));
            } else {
                nameText.setTextColor(Color.parseColor("#333333"));
                nameText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                briefText.setTextColor(Color.parseColor("#868686"));
                briefText.setBackground(getResources().getDrawable(R.drawable.tab_button));
            }
        }
    }

    /**
     * Adds the tab sections only when the template's theme has a non-empty tabs array; a missing
     * theme object throws into loadCachedData's catch. It records tabCount, rebuilds the sticky
     * bar content, then appends a CityArrayItem header and one CityObjectItem per tab.
     */
    public final void addTabItems(List<BaseAdapterItem> list, JSONObject object) {
        JSONArray tabs = object.optJSONObject("theme").optJSONArray("tabs");
        if (tabs == null || tabs.length() == 0)
            return;
        tabArray = tabs;
        tabCount = list.size();
        // Cleared first so that repeated rebuilds replace the sticky header instead of stacking
        // copies.
        this.tabLayout.removeAllViews();
        View viewTitle = LayoutInflater.from(this.getActivity()).inflate(R.layout.item_city_tab1, null);
        this.tabLayout.addView(viewTitle);

        bindTopTabs(this.tabLayout, tabs);

        // Kept invisible, not gone, until ScrollListener or a tab tap shows it.
        this.tabLayout.setVisibility(View.INVISIBLE);
        list.add(new CityArrayItem(this, getActivity(), tabs));
        for (int i = 0; i < tabs.length(); i++) {
            JSONObject obj = tabs.optJSONObject(i);
            String type = obj.optString("type");
            String name = obj.optString("name");
            BaseAdapterItem item = new CityObjectItem(this, getActivity(), obj);
            // The tab name stored in data links list positions to tabs; ScrollListener and
            // scrollToTabItem both match on it.
            item.data = name;
            list.add(item);
        }
    }

    /**
     * Static form of bindTopTabs for callers that hold the fragment.
     */
    public static void bindTopTabs(NewIndexCityNewFragment fragment, View rootView, JSONArray tabs) {
        fragment.bindTopTabs(rootView, tabs);
    }

    /**
     * Fills the layout_tabs container under the given view with one item_city_tab per tab,
     * preselecting index 0 and showing only its mask. The horizontal scroller that centers a
     * tapped tab is looked up from the fragment's own root view, not from the view passed in.
     */
    public final void bindTopTabs(View rootView, JSONArray tabs) {
        HorizontalScrollView scrollView = (HorizontalScrollView) this.rootView.findViewById(R.id.scroller_tabs);
        LinearLayout tabContainer = (LinearLayout) rootView.findViewById(R.id.layout_tabs);
        tabContainer.removeAllViews();
        int i;
        for (i = 0; i < tabs.length(); i++) {
            JSONObject obj = tabs.optJSONObject(i);
            String type = obj.optString("type");
            String name = obj.optString("name");
            String brief = obj.optString("brief");
            RelativeLayout rootTab = (RelativeLayout) this.inflater.inflate(R.layout.item_city_tab, null);
            TextView nameText = (TextView) rootTab.findViewById(R.id.text_tab_title);
            TextView briefText = (TextView) rootTab.findViewById(R.id.text_tab_brief);
            RelativeLayout mask = (RelativeLayout) rootTab.findViewById(R.id.layout_tab_mask);
            RelativeLayout layoutResize = (RelativeLayout) rootTab.findViewById(R.id.layout_resize);
            nameText.setText(name);
            briefText.setText(brief);
            if (i == 0) {
                nameText.setTextColor(Color.parseColor("#0056FF"));
                nameText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                briefText.setTextColor(Color.parseColor("#ffffff"));
                briefText.setBackground(getResources().getDrawable(R.drawable.tab2_button));
                mask.setVisibility(View.VISIBLE);
            } else {
                nameText.setTextColor(Color.parseColor("#333333"));
                nameText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                briefText.setTextColor(Color.parseColor("#868686"));
                briefText.setBackground(getResources().getDrawable(R.drawable.tab_button));
                mask.setVisibility(View.GONE);
            }


            // Tab 0 passes 0, so scrollToTabItem skips the tabOffset correction for the first tab
            // only.
            int finalI = i;
            rootTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    scrollToTabItem(NewIndexCityNewFragment.this, name, finalI);
                    // 让当前标签滚动到屏幕正中
                    Fragment fragment = NewIndexCityNewFragment.this;
                    int screenWidth = fragment.getActivity().getWindowManager().getDefaultDisplay().getWidth();
                    // Centers the tapped tab. For example, on a 1080px screen a tab at x 900 with
                    // width 200 gives 900 + 100 - 540 = 460. A tab at x 100 gives -340, which
                    // HorizontalScrollView.scrollTo clamps to 0.
                    int tarWidth = (int) rootTab.getX() + rootTab.getWidth() / 2 - screenWidth / 2;
                    scrollView.scrollTo(tarWidth, 0);
                }
            });
            tabContainer.addView(rootTab, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Finds the last list position whose data equals the title, since the loop does not stop at
     * the first match. It shows and highlights the sticky bar, then scrolls so that the section
     * starts just below the bar. For example, with a 120px bar and tabOffset 20, tab 0 lands at
     * 120px and any other tab at 100px. If there is no match, or listAdapter is null, nothing
     * happens.
     */
    public static void scrollToTabItem(NewIndexCityNewFragment fragment, String title, int offsetStyle) {
        int scrollItemPos = -1;
        try {
            List<BaseAdapterItem> mList = fragment.listAdapter.items;
            for (int i = 0; i < mList.size(); i++) {
                BaseAdapterItem tmpTitle = mList.get(i);
                if (tmpTitle.data != null) {
                    // The cast expects String data; any other type throws, the catch prints it,
                    // and no scroll happens.
                    String str = (String) tmpTitle.data;
                    if (str.equals(title)) {
                        scrollItemPos = i;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (scrollItemPos != -1) {
            fragment.tabLayout.setVisibility(View.VISIBLE);
            fragment.highlightTab(fragment.tabLayout, title);
            int height = fragment.tabLayout.getHeight();

            if (offsetStyle != 0)
                height -= fragment.tabOffset;
            ((LinearLayoutManager) fragment.recyclerView.getLayoutManager()).scrollToPositionWithOffset(scrollItemPos, height);
        }
    }

    /**
     * Picks a layout for tab types A to F. Any other type gets a bare TextView, which
     * bindTabViewData leaves untouched because no branch there matches.
     */
    public static View createTabView(NewIndexCityNewFragment fragment, JSONObject object) {
        String type = object.optString("type");
        object.optString("name");
        object.optJSONArray("forwards");
        View view = new TextView(fragment.getActivity());
        if ("A".equals(type)) {
            view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_city_tab_a, null);
        } else if ("B".equals(type)) {
            view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_city_tab_b, null);
        } else if ("C".equals(type)) {
            view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_city_tab_c, null);
        } else if ("D".equals(type)) {
            view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_city_tab_d, null);
        } else if ("E".equals(type)) {
            view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_city_tab_e, null);
        } else if ("F".equals(type)) {
            view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_city_tab_f, null);
        }
        return view;
    }

    // 按 type 绑定各样式 tab 的内容
    public static void bindTabViewData(NewIndexCityNewFragment fragment, View view, JSONObject object) {
        String type = object.optString("type");
        object.optString("name");
        object.optJSONArray("forwards");
        if ("A".equals(type)) {
            object.optString("type");
            String name = object.optString("name");
            JSONArray forwards = object.optJSONArray("forwards");
            ((TextView) view.findViewById(R.id.text_tab_a_title)).setText(name);

            ImageView firstImage = (ImageView) view.findViewById(R.id.image_tab_a_first);
            RelativeLayout.LayoutParams firstParams = (RelativeLayout.LayoutParams) firstImage.getLayoutParams();
            // Image heights are computed at bind time by TextHelper.scaledOffset from the screen
            // width and a pair of numbers per slot, not taken from the XML.
            firstParams.height = TextHelper.scaledOffset(fragment, 28.0F, AppUtilsKt.getScreenWidth(fragment.getActivity()), 170, 344);
            firstImage.setLayoutParams(firstParams);
            TextView firstName = (TextView) view.findViewById(R.id.text_tab_a_first_name);
            TextView firstBrief = (TextView) view.findViewById(R.id.text_tab_a_first_brief);
            TextView firstOther = (TextView) view.findViewById(R.id.text_tab_a_first_other);
            JSONObject first = forwards.optJSONObject(0);
            String firstBg = first.optString("backgroud_img");
            String firstShowName = first.optString("show_name");
            String firstBriefText = first.optString("brief");
            String firstOtherText = first.optString("other");
            String firstKey = first.optString("menu_key");
            firstName.setText(firstShowName);
            firstBrief.setText(firstBriefText);
            firstOther.setText(firstOtherText);
            AppUtilsKt.loadImage(firstImage, firstBg, R.drawable.back_60);
            firstImage.setOnClickListener(new CityBannerClickListener(fragment, firstKey));

            ImageView secondImage = (ImageView) view.findViewById(R.id.image_tab_a_second);
            RelativeLayout.LayoutParams secondParams = (RelativeLayout.LayoutParams) secondImage.getLayoutParams();
            secondParams.height = TextHelper.scaledOffset(fragment, 28.0F, AppUtilsKt.getScreenWidth(fragment.getActivity()), 81, 342);
            secondImage.setLayoutParams(secondParams);
            ImageView secondIcon = (ImageView) view.findViewById(R.id.image_tab_a_second_icon);
            TextView secondName = (TextView) view.findViewById(R.id.text_tab_a_second_name);
            TextView secondBrief = (TextView) view.findViewById(R.id.text_tab_a_second_brief);
            JSONObject second = forwards.optJSONObject(1);
            String secondBg = second.optString("backgroud_img");
            String secondShowName = second.optString("show_name");
            String secondBriefText = second.optString("brief");
            String secondIconUrl = second.optString("icon");
            String secondKey = second.optString("menu_key");
            secondName.setText(secondShowName);
            secondBrief.setText(secondBriefText);
            AppUtilsKt.loadImage(secondImage, secondBg, R.drawable.back_60);
            AppUtilsKt.loadImage(secondIcon, secondIconUrl, R.drawable.back_60);
            secondImage.setOnClickListener(new CityCardClickListener(fragment, secondKey));

            ImageView thirdImage = (ImageView) view.findViewById(R.id.image_tab_a_third);
            RelativeLayout.LayoutParams thirdParams = (RelativeLayout.LayoutParams) thirdImage.getLayoutParams();
            thirdParams.height = TextHelper.scaledOffset(fragment, 28.0F, AppUtilsKt.getScreenWidth(fragment.getActivity()), 81, 342);
            thirdImage.setLayoutParams(thirdParams);
            ImageView thirdIcon = (ImageView) view.findViewById(R.id.image_tab_a_third_icon);
            TextView thirdName = (TextView) view.findViewById(R.id.text_tab_a_third_name);
            TextView thirdBrief = (TextView) view.findViewById(R.id.text_tab_a_third_brief);
            JSONObject third = forwards.optJSONObject(2);
            String thirdBg = third.optString("backgroud_img");
            String thirdShowName = third.optString("show_name");
            String thirdBriefText = third.optString("brief");
            String thirdIconUrl = third.optString("icon");
            String thirdKey = third.optString("menu_key");
            thirdName.setText(thirdShowName);
            thirdBrief.setText(thirdBriefText);
            AppUtilsKt.loadImage(thirdImage, thirdBg, R.drawable.back_60);
            AppUtilsKt.loadImage(thirdIcon, thirdIconUrl, R.drawable.back_60);
            thirdImage.setOnClickListener(new CityEntryClickListener(fragment, thirdKey));
        } else if ("B".equals(type)) {
            object.optString("type");
            String name = object.optString("name");
            JSONArray forwards = object.optJSONArray("forwards");
            TextView titleText = (TextView) view.findViewById(R.id.text_tab_b_title);
            titleText.setText(name);
            // CityTitleHeightListener is attached as a pre-draw listener, so it runs with the
            // title's laid-out size.
            titleText.getViewTreeObserver().addOnPreDrawListener(new CityTitleHeightListener(fragment, titleText));

            ImageView firstImage = (ImageView) view.findViewById(R.id.image_tab_b_first);
            RelativeLayout.LayoutParams firstParams = (RelativeLayout.LayoutParams) firstImage.getLayoutParams();
            firstParams.height = TextHelper.scaledOffset(fragment, 20.0F, AppUtilsKt.getScreenWidth(fragment.getActivity()), 78, 351);
            firstImage.setLayoutParams(firstParams);
            TextView firstName = (TextView) view.findViewById(R.id.text_tab_b_first_name);
            TextView firstBrief = (TextView) view.findViewById(R.id.text_tab_b_first_brief);
            JSONObject first = forwards.optJSONObject(0);
            String firstBg = first.optString("backgroud_img");
            String firstShowName = first.optString("show_name");
            String firstBriefText = first.optString("brief");
            String firstKey = first.optString("menu_key");
            firstName.setText(firstShowName);
            firstBrief.setText(firstBriefText);
            AppUtilsKt.loadImage(firstImage, firstBg, R.drawable.back_60);
            firstImage.setOnClickListener(new CityFooterClickListener(fragment, firstKey));

            ImageView secondImage = (ImageView) view.findViewById(R.id.image_tab_b_second);
            RelativeLayout.LayoutParams secondParams = (RelativeLayout.LayoutParams) secondImage.getLayoutParams();
            secondParams.height = TextHelper.scaledOffset(fragment, 30.0F, AppUtilsKt.getScreenWidth(fragment.getActivity()), 78, 340);
            secondImage.setLayoutParams(secondParams);
            TextView secondName = (TextView) view.findViewById(R.id.text_tab_b_second_name);
            TextView secondBrief = (TextView) view.findViewById(R.id.text_tab_b_second_brief);
            JSONObject second = forwards.optJSONObject(1);
            String secondBg = second.optString("backgroud_img");
            String secondShowName = second.optString("show_name");
            String secondBriefText = second.optString("brief");
            String secondKey = second.optString("menu_key");
            secondName.setText(secondShowName);
            secondBrief.setText(secondBriefText);
            AppUtilsKt.loadImage(secondImage, secondBg, R.drawable.back_60);
            secondImage.setOnClickListener(new CityMenuClickListener(fragment, secondKey));

            ImageView thirdImage = (ImageView) view.findViewById(R.id.image_tab_b_third);
            RelativeLayout.LayoutParams thirdParams = (RelativeLayout.LayoutParams) thirdImage.getLayoutParams();
            thirdParams.height = TextHelper.scaledOffset(fragment, 30.0F, AppUtilsKt.getScreenWidth(fragment.getActivity()), 78, 340);
            thirdImage.setLayoutParams(thirdParams);
            TextView thirdName = (TextView) view.findViewById(R.id.text_tab_b_third_name);
            TextView thirdBrief = (TextView) view.findViewById(R.id.text_tab_b_third_brief);
            JSONObject third = forwards.optJSONObject(2);
            String thirdBg = third.optString("backgroud_img");
            String thirdShowName = third.optString("show_name");
            String thirdBriefText = third.optString("brief");
            String thirdKey = third.optString("menu_key");
            thirdName.setText(thirdShowName);
            thirdBrief.setText(thirdBriefText);
            AppUtilsKt.loadImage(thirdImage, thirdBg, R.drawable.back_60);
            thirdImage.setOnClickListener(new CityNoticeClickListener(fragment, thirdKey));
        } else if ("C".equals(type)) {
            object.optString("type");
            String name = object.optString("name");
            // C and F make the whole view tappable with the tab's own menu_key and show its detail
            // image, falling back to back_60.
            String menuKey = object.optString("menu_key");
            String detail = object.optString("detail");
            TextView titleText = (TextView) view.findViewById(R.id.text_tab_c_title);
            ImageView detailImage = (ImageView) view.findViewById(R.id.image_tab_c);
            titleText.setText(name);
            AppUtilsKt.loadImageOrDefault(detailImage, detail, R.drawable.back_60);
            view.setOnClickListener(new CityServiceClickListener(fragment, menuKey));
        } else if ("D".equals(type)) {
            object.optString("type");
            String name = object.optString("name");
            JSONArray forwards = object.optJSONArray("forwards");
            ((TextView) view.findViewById(R.id.text_tab_d_title)).setText(name);
            // Entries 0 to 3 map to the slots layout_tab_d_item1 to layout_tab_d_item4.
            for (int index = 0; index < forwards.length(); index++) {
                View itemView;
                if (index == 0) {
                    itemView = view.findViewById(R.id.layout_tab_d_item1);
                } else if (index == 1) {
                    itemView = view.findViewById(R.id.layout_tab_d_item2);
                } else if (index == 2) {
                    itemView = view.findViewById(R.id.layout_tab_d_item3);
                } else if (index == 3) {
                    itemView = view.findViewById(R.id.layout_tab_d_item4);
                } else {
                    itemView = null;
                }
                JSONObject forward = forwards.optJSONObject(index);
                forward.optString("brief");
                forward.optString("backgroud_img");
                forward.optString("menu_key");
                forward.optString("show_name");
                String brief = forward.optString("brief");
                String bg = forward.optString("backgroud_img");
                String menuKey = forward.optString("menu_key");
                String showName = forward.optString("show_name");
                ImageView itemImage = (ImageView) itemView.findViewById(R.id.image_tab_d_item);
                RelativeLayout.LayoutParams itemParams = (RelativeLayout.LayoutParams) itemImage.getLayoutParams();
                itemParams.height = TextHelper.scaledOffset(fragment, 28.0F, AppUtilsKt.getScreenWidth(fragment.getActivity()), 82, 342);
                itemImage.setLayoutParams(itemParams);
                TextView itemName = (TextView) itemView.findViewById(R.id.text_tab_d_item_name);
                TextView itemBrief = (TextView) itemView.findViewById(R.id.text_tab_d_item_brief);
                itemName.setText(showName);
                itemBrief.setText(brief);
                AppUtilsKt.loadImage(itemImage, bg, R.drawable.back_60);
                itemImage.setOnClickListener(new CityShortcutClickListener(fragment, menuKey));
            }
        } else if ("E".equals(type)) {
            object.optString("type");
            String name = object.optString("name");
            JSONArray forwards = object.optJSONArray("forwards");
            TextView titleText = (TextView) view.findViewById(R.id.text_tab_e_title);
            RecyclerView listView = (RecyclerView) view.findViewById(R.id.recycler_tab_e);
            LinearLayoutManager manager = new LinearLayoutManager(fragment.getActivity());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            listView.setLayoutManager(manager);
            titleText.setText(name);
            List<BaseAdapterItem> items = new ArrayList<>();
            for (int index = 0; index < forwards.length(); index++) {
                JSONObject forward = forwards.optJSONObject(index);
                // isFirst and isLast let each horizontal item adapter treat the ends of the row
                // differently; a single entry is both.
                boolean isLast = index == forwards.length() - 1;
                boolean isFirst = index == 0;
                items.add(new NewIndexCityModuleAdapter(fragment, fragment.getActivity(), R.layout.item_city_tab_e_item, forward, isLast, isFirst));
            }
            listView.setAdapter(new MultiTypeAdapter(fragment.getActivity(), items));
        } else if ("F".equals(type)) {
            object.optString("type");
            String name = object.optString("name");
            String menuKey = object.optString("menu_key");
            String detail = object.optString("detail");
            TextView titleText = (TextView) view.findViewById(R.id.text_tab_f_title);
            ImageView detailImage = (ImageView) view.findViewById(R.id.image_tab_f);
            titleText.setText(name);
            AppUtilsKt.loadImageOrDefault(detailImage, detail, R.drawable.back_60);
            view.setOnClickListener(new CityTileClickListener(fragment, menuKey));
        }
    }

    /**
     * Builds the horizontal hot list from object.hot. Its title icon and background are loaded
     * with back_60 as the fallback, and each entry of hot.list becomes a NewIndexCityItemAdapter.
     * The hot object and its list must both be present.
     */
    public static void bindHotData(NewIndexCityNewFragment fragment, View view, JSONObject object) {
        ImageView imgBg = (ImageView) view.findViewById(R.id.image_notice_bg);
        ImageView imgTitle = (ImageView) view.findViewById(R.id.image_notice_title);
        JSONObject hot = object.optJSONObject("hot");
        String titleUrl = hot.optString("title_icon");
        String imgUrl = hot.optString("item_bg");
        AppUtilsKt.loadImageOrDefault(imgTitle, titleUrl, R.drawable.back_60);
        AppUtilsKt.loadImageOrDefault(imgBg, imgUrl, R.drawable.back_60);
        JSONArray hotList = hot.optJSONArray("list");
        // This looks up the same view id, recycler_tab_e, that type E tabs use, inside the hot
        // section's own view.
        RecyclerView listView = (RecyclerView) view.findViewById(R.id.recycler_tab_e);
        LinearLayoutManager manager = new LinearLayoutManager(fragment.getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        listView.setLayoutManager(manager);
        List<BaseAdapterItem> items = new ArrayList<>();
        for (int index = 0; index < hotList.length(); index++) {
            JSONObject obj = hotList.optJSONObject(index);
            String menuKey = obj.optString("menu_key");
            String icon = obj.optString("icon");
            String showName = obj.optString("show_name");
            String title = obj.optString("title");
            String content = obj.optString("content");
            String moudleUrl = obj.optString("moudle_url");
            boolean isLast = index == hotList.length() - 1;
            items.add(new NewIndexCityItemAdapter(fragment, fragment.getActivity(), R.layout.item_city_hot, isLast, moudleUrl, showName, content, title, icon, menuKey));
        }
        listView.setAdapter(new MultiTypeAdapter(fragment.getActivity(), items));
    }

    /**
     * Wires the notice panel. It keeps the marquee and images in fragment fields and feeds the
     * marquee from homeData's pushInfo, the same array loadCachedData checked before adding the
     * panel. If pushInfo fails to parse, setupNotices is skipped but the icon and background are
     * still loaded.
     */
    public static void bindNoticeData(NewIndexCityNewFragment fragment, View view, JSONObject object) {
        fragment.noticeMarquee = (MarqueeView) view.findViewById(R.id.marquee_city_notice);
        try {
            JSONArray pushInfo = new JSONObject(PreferenceStore.getInstance(fragment.getActivity()).getUserValue("homeData")).getJSONArray("pushInfo");
            // NoticeListToken provides the generic List<NoticeInfo> type, so Gson builds
            // NoticeInfo objects.
            fragment.setupNotices(new Gson().fromJson(pushInfo.toString(), new NoticeListToken(fragment).getType()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        fragment.noticeIcon = (ImageView) view.findViewById(R.id.image_notice_title);
        fragment.noticeBg = (ImageView) view.findViewById(R.id.image_notice_bg);
        try {
            JSONObject notice = object.getJSONObject("notice");
            String iconUrl = notice.optString("icon");
            String bgUrl = notice.optString("item_bg");
            AppUtilsKt.loadImageOrDefault(fragment.noticeIcon, iconUrl, R.drawable.back_60);
            AppUtilsKt.loadImageOrDefault(fragment.noticeBg, bgUrl, R.drawable.back_60);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts each banner JSON entry to a CityBannerItem with Gson and sizes the banner from the
     * screen width. The background view is made CommonUtils.dpToPx of 4 taller than the banner and
     * shows topBannerUrl, with top_banner_bg as the fallback.
     */
    public static void setDataBanner(NewIndexCityNewFragment fragment, JSONArray array, XBanner banner, ImageView bottomView) {
        List<CityBanner.CityBannerItem> bannerList = new ArrayList<>();
        Gson parser = new Gson();
        for (int index = 0; index < array.length(); index++) {
            bannerList.add(parser.fromJson(array.optJSONObject(index).toString(), CityBanner.CityBannerItem.class));
        }
        RelativeLayout.LayoutParams bannerParams = (RelativeLayout.LayoutParams) banner.getLayoutParams();
        bannerParams.height = TextHelper.scaledOffset(fragment, 20.0F, AppUtilsKt.getScreenWidth(fragment.getActivity()), 140, 350);
        banner.setLayoutParams(bannerParams);
        RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) bottomView.getLayoutParams();
        int height = bannerParams.height;
        bottomParams.height = CommonUtils.dpToPx(fragment.getActivity(), 4.0F) + height;
        bottomView.setLayoutParams(bottomParams);
        AppUtilsKt.loadImage(bottomView, fragment.topBannerUrl, R.drawable.top_banner_bg);
        banner.setPageTransformer(Transformer.Default);
        banner.setOnItemClickListener(new CityBannerClickListener2(fragment, bannerList));
        banner.loadImage(new CityBannerViewFactory(fragment));
        // Autoplay and indicator points are enabled only for more than one item; a single banner
        // stays still without points.
        banner.setAutoPlayAble(bannerList.size() > 1);
        banner.setPointsIsVisible(bannerList.size() > 1);
        banner.setBannerData(bannerList);
    }

    /**
     * Adds the news section only when homeInfoData holds a non-empty newsInfo list. If that JSON
     * fails, newsInfo stays an empty array and newsList becomes empty, so the section is skipped.
     * If the Gson conversion itself fails, newsList keeps its previous value.
     */
    public final void addNewsItem(List<BaseAdapterItem> list, JSONObject object) {
        JSONObject news = object.optJSONObject("news");
        JSONArray newsInfo = new JSONArray();
        // 新闻列表数据
        try {
            JSONObject jo = new JSONObject(PreferenceStore.getInstance(getActivity()).getValue("homeInfoData"));
            newsInfo = jo.getJSONArray("newsInfo");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        try {
            newsList = new Gson().fromJson(newsInfo.toString(), new TypeToken<List<NewsInfo>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (newsList != null && newsList.size() > 0) {
            // Runs on every bind. It rebuilds the NewsAdapter from the current newsList and wires
            // taps: the header switches the main activity to page 2, and a row opens the URL of
            // that position in newsList.
            BaseAdapterItem item = new BaseAdapterItem(getActivity(), R.layout.item_city_news) {
                @Override
                public void bindData(int position, View view, Object object) {
                    String imgUrl = news.optString("item_bg");
                    String titleUrl = news.optString("title_icon");
                    ImageView imgBg = (ImageView) view.findViewById(R.id.image_notice_bg);
                    ImageView imgTitle = (ImageView) view.findViewById(R.id.image_notice_title);

                    LinearLayout newsRoot = (LinearLayout) view.findViewById(R.id.layout_city_news);
                    newsRoot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Depends on the static LCNewMainActivity.currentActivity being set
                            // when the tap happens.
                            LCNewMainActivity.currentActivity.switchPage(2);
                        }
                    });
                    AppUtilsKt.loadImageOrDefault(imgTitle, titleUrl, R.drawable.back_60);
                    AppUtilsKt.loadImageOrDefault(imgBg, imgUrl, R.drawable.back_60);

                    ListView managerGrid = (ListView) view.findViewById(R.id.list_city_new_content);

                    // 设置适配器
                    NewIndexCityNewFragment.this.newsAdapter = new NewsAdapter(NewIndexCityNewFragment.this.getActivity(),
                            NewIndexCityNewFragment.this.newsList);
                    managerGrid.setAdapter(NewIndexCityNewFragment.this.newsAdapter);


                    managerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View c, int position, long id) {
                            // The position is read against newsList at tap time, so a rebuild that
                            // replaces the list also changes which URL a row opens.
                            AppUtilsKt.openWebActivity(NewIndexCityNewFragment.this.getActivity(), "", "新闻",
                                    NewIndexCityNewFragment.this.newsList.get(position).getUrl());
                        }
                    });
                    super.bindData(position, view, object);
                }
            };
            list.add(item);
        }
    }

    /**
     * Reads themeData from the store. With at least two top entries, the first URL becomes the
     * header image and the second becomes topBannerUrl for setDataBanner. The center entries go to
     * centerThemes for buildCommenMenus. themeData must hold both arrays; only JSONException is
     * caught here.
     */
    public final void parseThemeData() {
        try {
            JSONObject top = new JSONObject(PreferenceStore.getInstance(getActivity()).getValue("themeData"));
            JSONArray topArray = top.optJSONArray("top");
            topThemes = new ArrayList<>();
            topThemes = gson.fromJson(topArray.toString(), new TypeToken<List<ThemeInfo>>() {
            }
                    .getType());

            if (topThemes != null && topThemes.size() >= 2) {

                AppUtilsKt.loadImage(bannerImage, topThemes.get(0).getUrl(), R.drawable.top_image);
                topBannerUrl = topThemes.get(1).getUrl();
            }

            JSONArray centerArray = top.optJSONArray("center");
            centerThemes = new ArrayList<>();
            centerThemes = gson.fromJson(centerArray.toString(), new TypeToken<List<ThemeInfo>>() {
            }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Filled by parseThemeData; buildCommenMenus reads centerThemes index by index for menu icons
     * once themeLoaded is set.
     */
    public List<ThemeInfo> topThemes;
    public List<ThemeInfo> centerThemes;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.text_city_search) {
            Intent intent = new Intent(getActivity(), SearchServiceActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.layout_city_topinfo) {
            // The top info area opens the fixed module key kyx_home_scan, while the scan area
            // below opens the topMenuKey taken from homeData.
            AppUtilsKt.openModule(getActivity(), "kyx_home_scan");
        } else if (v.getId() == R.id.layout_city_scan) {
            AppUtilsKt.openModule(getActivity(), topMenuKey);
        } else if (v.getId() == R.id.text_city_menu) {
            Intent intent = new Intent(getActivity(), AllOperateActivity.class);
            // The tapped view's tag, turned into a string, becomes the title extra; a missing tag
            // yields "null".
            intent.putExtra("title", v.getTag() + "");
            startActivity(intent);
        } else if (v.getId() == R.id.btn_city_detail_back) {
            Intent intent = new Intent(getActivity(), ElderAreaActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Set in bindNoticeData. setupNotices needs noticeMarquee to be assigned first.
     */
    public ImageView noticeIcon;
    public ImageView noticeBg;
    public MarqueeView<View, NoticeInfo> noticeMarquee;

    /**
     * Maps the comma-separated commenmenus keys to modules known to the application, skipping
     * unknown keys and stopping at nine. It pads with blank entries up to nine and appends a
     * ha_city_all entry, so exactly ten entries always come back. For example, "a,b,x" with x
     * unknown gives 2 modules, 7 blanks and the trailing entry.
     */
    public static List<ZjsyCityMainName> buildCommenMenus(NewIndexCityNewFragment fragment) {
        String commenMenuList = PreferenceStore.getInstance(fragment.getActivity()).getUserValue("commenmenus");
        String[] s = commenMenuList.split(",");

        List<ZjsyCityMainName> menuList = new ArrayList<>();
        for (int index = 0; index < s.length && menuList.size() < 9; index++) {
            String menuKey = s[index];
            ZjsyCityModuleEntity module = ZjsyApplication.instance2.getCityModule(menuKey);
            if (module != null) {
                ZjsyCityMainName myMoudle = new ZjsyCityMainName(module.getMenuCode(), R.drawable.icon_credit_share, module.getMenuName());
                myMoudle.setMoudleUrl(module.getMenuHref());
                myMoudle.setMoudlePicUrl(module.getAndroidIcon());
                myMoudle.setMoudleType(module.getMenuType());
                myMoudle.setCityClassid(module.getId());
                menuList.add(myMoudle);
            }
        }
        // 不足 9 个时用空菜单补齐
        int diff = menuList.size();
        for (int i = 0; i < 9 - diff; i++) {
            ZjsyCityMainName myMoudle = new ZjsyCityMainName("", R.drawable.icon_credit_share, "");
            myMoudle.setMoudleUrl("");
            myMoudle.setMoudlePicUrl("");
            myMoudle.setMoudleType("");
            myMoudle.setCityClassid("");
            menuList.add(myMoudle);
        }
        // Without a theme, the trailing entry uses defaultgo. With a theme it uses back_60, and
        // the icons are taken from centerThemes below.
        if (!fragment.themeLoaded) {
            ZjsyCityMainName allMoudle = new ZjsyCityMainName("ha_city_all", R.drawable.defaultgo, "更多");
            allMoudle.setMoudleUrl("");
            allMoudle.setMoudlePicUrl("");
            allMoudle.setMoudleType("");
            allMoudle.setCityClassid("");
            menuList.add(allMoudle);

        } else {
            ZjsyCityMainName allMoudle = new ZjsyCityMainName("ha_city_all", R.drawable.back_60, "更多");
            allMoudle.setMoudleUrl("");
            allMoudle.setMoudlePicUrl("");
            allMoudle.setMoudleType("");
            allMoudle.setCityClassid("");

            menuList.add(allMoudle);
            for (int position = 0; position < menuList.size(); position++) {
                // Theme icons replace the icons of all ten entries only when centerThemes has at
                // least ten items; otherwise the module icons stay.
                if (fragment.centerThemes.size() >= 10) {
                    menuList.get(position).setMoudlePicUrl(fragment.centerThemes.get(position).getUrl());
                }
            }
            // Records the themeData snapshot that refreshIfChanged compares, so later theme
            // changes trigger a rebuild.
            fragment.themeData = PreferenceStore.getInstance(fragment.getActivity()).getValue("themeData");
        }
        return menuList;
    }

    /**
     * Asks for templates newer than the stored templateVersion. The reply comes back in onPostHandle2
     * as 100032.
     */
    public void requestTemplates() {
        HashMap<String, String> params = new HashMap<>();
        params.put("t", AppUtilsKt.getTimestamp());
        params.put("sign_type", "md5");
        params.put("userId", UserPrefs.getInstance(getActivity()).getString("user_id"));
        String openid = UserPrefs.getInstance(ZjsyApplication.instance2).getString("user_openid");
        params.put("openid", openid);
        String verson = PreferenceStore.getInstance(getActivity()).getUserValue("templateVersion");
        // TextHelper.putEncoded is called last, after t, sign_type, userId and openid are in the
        // map, and receives the stored templateVersion and the sign key name.
        TextHelper.putEncoded(params, "templateVersion", verson, params, "sign");

        requestManager.sendRequest(100032, params);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Runs a pending launch request that IpApplication holds. A key that maps to a known module
     * switches the main activity's home tab and dispatches the key with code 200. Otherwise a
     * non-empty URL opens in MoudleWebActivity. The key and URL are cleared before use, so each
     * pending request runs once; the title is not cleared.
     */
    public final void openAdModule() {
        String key;
        String url;
        String title;
        try {
            key = IpApplication.getInstance().appKeyAd;
            url = IpApplication.getInstance().urlAd;
            title = IpApplication.getInstance().titleAd;
            IpApplication.getInstance().appKeyAd = "";
            IpApplication.getInstance().urlAd = "";

            ZjsyCityModuleEntity module = null;
            if (key != null && !"".equals(key)) {
                module = ZjsyApplication.instance2.getCityModule(key);
            }
            if (module != null) {
                // Modules of this menu type set homeTabIndex "0", every other module sets "1", and
                // the main activity is then reset to its home tab.
                if ("城市生活".equals(module.getMenuType())) {
                    IpApplication.getInstance().homeTabIndex = "0";
                    LCNewMainActivity.currentActivity.resetToHomeTab();
                } else {
                    IpApplication.getInstance().homeTabIndex = "1";
                    LCNewMainActivity.currentActivity.resetToHomeTab();
                }

                MessageRouter router = MessageRouter.getInstance();
                "1".equals(module.getIsPassword());
                router.dispatch(key, 200, getActivity());

            } else if (url != null && !"".equals(url)) {
                IpApplication.getInstance().urlAd = "";
                Intent intent = new Intent(getActivity(), MoudleWebActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("url", url);
                startActivity(intent);
            }
        } catch (Exception e) {
           e.printStackTrace();
        }
    }

    @Override
    public void onPostHandle2(int what, Object resonpse, int errCode, String errMsg) {
        if (!AppUtilsKt.isSuccessCode(errCode)) {
            if (refreshLayout.isRefreshing())
                refreshLayout.setRefreshing(false);
            return;
        }
        switch (what) {
            case 100112: {
                // Only this reply stops the spinner on success; a refresh whose common-menu reply
                // never arrives keeps spinning.
                if (refreshLayout.isRefreshing())
                    refreshLayout.setRefreshing(false);
                ApiResult response = (ApiResult) resonpse;
                JSONObject rawJson = response.rawJson;
                JSONObject jo = rawJson.optJSONObject("data");
                String commenmenus = jo.optString("commenmenus");
                // The commenmenus text from rawJson.data is stored as-is, and buildCommenMenus
                // splits it on commas later.
                PreferenceStore.getInstance(getActivity()).putUserValue("commenmenus", commenmenus);
                refreshIfChanged();
                break;
            }
            case 100032: {
                try {
                    ApiResult response = (ApiResult) resonpse;
                    // If handling fails, the cleared templateVersion makes the next
                    // requestTemplates send an empty version.
                    AppUtilsKt.handleTemplateListResponse(getActivity(),response);
                    refreshIfChanged();
                } catch (Exception e) {
                    PreferenceStore.getInstance(getActivity()).putUserValue("templateVersion", "");
                    e.printStackTrace();
                }
                break;
            }
            case 100031: {
                try {
                    ApiResult result = (ApiResult) resonpse;
                    AppUtilsKt.handleMenuListResponse(getActivity(), result);
                    refreshIfChanged();
                    // Runs after the menu list has been stored, so the module lookup in
                    // openAdModule can see newly received modules.
                    openAdModule();
                } catch (Exception e) {
                    PreferenceStore.getInstance(getActivity()).putUserValue("menuVersion", "");
                    e.printStackTrace();
                }
                break;
            }

            case 100147: {
                ApiResult response = (ApiResult) resonpse;
                JSONObject jo = (JSONObject) response.data;
                // homeInfoData is stored with putValue, unlike the user-scoped keys, which matches
                // the getValue reads in refreshIfChanged and addNewsItem.
                PreferenceStore.getInstance(getActivity()).putValue("homeInfoData", jo.toString());
                refreshIfChanged();
                break;
            }
            case 100128: {
                ApiResult response = (ApiResult) resonpse;
                JSONObject data = (JSONObject) response.data;
                PreferenceStore.getInstance(getActivity()).putUserValue("homeData", data.toString());
                refreshIfChanged();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Static form of requestMenus for callers that hold the fragment.
     */
    public static void requestMenus(NewIndexCityNewFragment fragment) {
        fragment.requestMenus();
    }

    public final void requestMenus() {
        HashMap<String, String> params = new HashMap<>();
        String timestamp = AppUtilsKt.getTimestamp();
        String openId = UserPrefs.getInstance(ZjsyApplication.instance2).getString("user_openid");
        String md5 = PreferenceStore.getInstance(getActivity()).getUserValue("menuVersion");

        params.put("t", timestamp);
        params.put("openid", openId);
        params.put("menuVersion", md5);
        // sign_type is added through TextHelper.putEncoded together with the sign key name, after
        // t, openid and menuVersion are in the map; the reply is handled as 100031.
        TextHelper.putEncoded(params, "sign_type", "md5", params, "sign");
        requestManager.sendRequest(100031, params);
    }

    public static void requestCommenMenus(NewIndexCityNewFragment fragment) {
        fragment.requestCommenMenus();
    }

    /**
     * Sends only a timestamp and openid, with no version and no sign. The 100112 reply overwrites
     * the stored commenmenus in full.
     */
    public final void requestCommenMenus() {
        HashMap<String, String> params = new HashMap<>();
        String timestamp = AppUtilsKt.getTimestamp();
        String openId = UserPrefs.getInstance(getActivity()).getString("user_openid");

        params.put("t", timestamp);
        params.put("openid", openId);
        requestManager.sendRequest(100112, params);
    }

    /**
     * Sent with an empty parameter map; the reply is stored under homeInfoData, and the news
     * section reads it.
     */
    public final void requestHomeInfo() {
        HashMap<String, String> params = new HashMap<>();
        requestManager.sendRequest(100147, params);
    }

    /**
     * Sent with an empty parameter map; the reply is stored under homeData, which supplies the air
     * info, topMenuKey and pushInfo.
     */
    public final void requestHomeData() {
        HashMap<String, String> params = new HashMap<>();
        requestManager.sendRequest(100128, params);
    }


    /**
     * Fills the marquee with the notices and sets up what a tap does, which depends on msgType.
     * Type 0 dispatches a known module with code 10000, types 1 and 3 open PushContentActivity
     * with title, time and content extras, and type 2 opens the URL in a web page. The marquee
     * flips only when there is more than one notice.
     */
    public final void setupNotices(List<NoticeInfo> notices) {
        final MarqueeFactory<View, NoticeInfo> factory = new NoticeMarqueeFactory(this.getActivity());
        factory.setData(notices);

        noticeMarquee.setOnItemClickListener(new OnItemClickListener<View, NoticeInfo>() {
            public void onItemClick(View view, Object object, int position) {
                NoticeInfo data = (NoticeInfo) object;
                Context context = NewIndexCityNewFragment.this.getActivity();
                String noticeType = data.getMsgType();
                // 0: 打开模块，1/3: 推送详情页，2: 网页
                if ("0".equals(noticeType)) {
                    String moudleKey = data.getMoudleKey();
                    ZjsyCityModuleEntity module = ZjsyApplication.instance2.getCityModule(moudleKey);
                    if (module != null) {
                        MessageRouter router = MessageRouter.getInstance();
                        "1".equals(module.getIsPassword());
                        router.dispatch(moudleKey, 10000, context);
                    }
                } else if ("1".equals(noticeType)) {
                    Intent intent = new Intent(context, PushContentActivity.class);
                    intent.putExtra("t", data.getTitle());
                    intent.putExtra("ct", data.getPushTime());
                    intent.putExtra("c", data.getContext());
                    context.startActivity(intent);
                } else if ("2".equals(noticeType)) {
                    AppUtilsKt.openWebActivity(context, "", data.getTitle(), data.getUrl());
                } else if ("3".equals(noticeType)) {
                    Intent intent = new Intent(context, PushContentActivity.class);
                    intent.putExtra("t", data.getTitle());
                    intent.putExtra("ct", data.getPushTime());
                    intent.putExtra("c", data.getContext());
                    context.startActivity(intent);
                }

                // Unless the user type is "1", a notice with a msgId is recorded as read in
                // PrefsHelper, with its module key stored as an empty string when it has none.
                if (!"1".equals(ZjsyApplication.instance2.getUserType2()) && !TextUtils.isEmpty(data.getMsgId())) {
                    String key = data.getMoudleKey();
                    if (TextUtils.isEmpty(key)) {
                        key = "";
                    }
                    PrefsHelper.getInstance(NewIndexCityNewFragment.this.getActivity()).put("hasReadMsg", Boolean.valueOf(true));
                    PrefsHelper.getInstance(NewIndexCityNewFragment.this.getActivity()).put("moudleKey", key);
                    PrefsHelper.getInstance(NewIndexCityNewFragment.this.getActivity()).put("msg_id", data.getMsgId());
                }

            }
        });

        // Assigning the marquee to a ViewFlipper variable lets the flipper's in and out animations
        // be set on it.
        ViewFlipper flipper = noticeMarquee;
        flipper.setInAnimation(flipper.getContext(), R.anim.push_up_in);
        flipper.setOutAnimation(flipper.getContext(), R.anim.push_up_out);

        noticeMarquee.setMarqueeFactory(factory);

        if (notices.size() > 1) {
            noticeMarquee.startFlipping();
        }
    }

    /**
     * Stays empty until parseThemeData finds at least two top theme entries.
     */
    public String topBannerUrl = "";




    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    // msg.obj has to be an Integer; a count above 0 shows new_index_news2, and 0
                    // or less shows new_index_news1.
                    int count = (int) msg.obj;
                    if (count > 0) {
                        messageIcon.setBackgroundResource(R.drawable.new_index_news2);
                    } else {
                        messageIcon.setBackgroundResource(R.drawable.new_index_news1);
                    }
                    break;
                }
                case 1: {
                    requestCommenMenus();
                    break;
                }
                case 2: {
                    // themeLoaded is set before parsing and refreshing, so refreshIfChanged and
                    // loadCachedData start taking theme data into account.
                    themeLoaded = true;
                    parseThemeData();
                    refreshIfChanged();
                    break;
                }
                case 3: {
                    requestMenus();
                    requestTemplates();
                    requestCommenMenus();
                    requestHomeData();
                    requestHomeInfo();
                    refreshIfChanged();
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * Replaced by each addNewsItem call that parses successfully; the news row taps read it at tap
     * time.
     */
    public List<NewsInfo> newsList;
    public NewsAdapter newsAdapter;
    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                FragmentActivity fmact = getActivity();
                StepStore store = new StepStore(fmact);
                store.refresh();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
