/*
 * Builds the "全部" screen, a grouped grid of city service modules read from stored preferences
 * rather than fetched directly. loadCityGrid reads the saved "citygrid" JSON array and, when a
 * saved "menu" exists, first rebuilds the application's module map keyed by menu code. bindModules
 * then turns each classify group into rows of AllInfo tiles, resolving each key against that map,
 * and hands the groups to a CityModuleHost adapter that it creates once and reuses. The overlay
 * panels and their buttons are static fields shared by every instance, so showExpandedPanel and
 * hidePanels act on whichever fragment inflated them last. Network results arrive in
 * onPostHandle2, which stores the new data and rebinds.
 */
package com.pingan.smartcity.iyixing.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlavik.intelligenceportal.BaseActivity;
import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.ZjsyApplication;
import com.pingan.smartcity.iyixing.activities.LCNewMainActivity;
import com.pingan.smartcity.iyixing.framework.BaseFragment;
import com.pingan.smartcity.iyixing.model.main.city.ALLMoudleInfo;
import com.pingan.smartcity.iyixing.model.main.city.AllInfo;
import com.pingan.smartcity.iyixing.model.main.city.MenuBean;
import com.pingan.smartcity.iyixing.model.main.city.ZjsyCityMainName;
import com.pingan.smartcity.iyixing.model.main.city.ZjsyCityModuleEntity;

import app.net.response.ApiResult;
import f.r.a.a.j.citygrid.CityModuleHost;
import app.util5.StatusBarUtils;
import app.prefs.PreferenceStore;
import app.util4.AppUtilsKt;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewAllFragment extends BaseFragment implements View.OnClickListener, CityModuleHost.ModuleListener {

    public TextView titleText;

    public RelativeLayout headerLayout;

    public ListView moduleListView;

    /**
     * One entry per displayed classify group, and each inner list holds one AllInfo per
     * sub-classify; the same list object is given to the adapter and is cleared and refilled in
     * place on every rebind.
     */
    public List<List<AllInfo>> moduleGroups;

    /**
     * Null until the first bind or refreshAdapter call creates it, which is why onClick checks it
     * before toggling.
     */
    public CityModuleHost moduleAdapter;

    /**
     * Written to the "citygrid" preference as a string when request 100101 returns flag 1.
     */
    public JSONArray cityGridJson = null;//从城市网格获取到的web的json

    /**
     * Static, like the panel fields below, so the static showExpandedPanel can reach them without
     * an instance; each onCreateView overwrites them with the views it just inflated.
     */
    public static TextView reloadButton;

    public static ImageView expandIcon;

    public static TextView expandButton;

    public static RelativeLayout collapsedPanel;

    public static RelativeLayout expandedPanel;

    public static RelativeLayout emptyPanel;

    public Gson jsonMapper;

    /**
     * Group titles in the same order as moduleGroups, shared with the adapter as its groupTitles.
     */
    public List<String> groupTitles;

    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so no container layout params are applied to the root here.
        rootView = inflater.inflate(R.layout.all_fragment, null);
        jsonMapper = new Gson();

        titleText = (TextView) rootView.findViewById(R.id.title_text);
        moduleListView = (ListView) rootView.findViewById(R.id.module_lv);
        headerLayout = (RelativeLayout) rootView.findViewById(R.id.all_header_layout);
        expandButton = (TextView) rootView.findViewById(R.id.expand_btn);
        reloadButton = (TextView) rootView.findViewById(R.id.reload_btn);
        expandIcon = (ImageView) rootView.findViewById(R.id.expand_icon);
        expandedPanel = (RelativeLayout) rootView.findViewById(R.id.expanded_panel);
        collapsedPanel = (RelativeLayout) rootView.findViewById(R.id.collapsed_panel);
        emptyPanel = (RelativeLayout) rootView.findViewById(R.id.empty_panel);

        expandButton.setOnClickListener(this);
        expandIcon.setOnClickListener(this);
        reloadButton.setOnClickListener(this);

        moduleGroups = new ArrayList<>();
        groupTitles = new ArrayList<>();

        titleText.setText("全部");
        // The title and all three panels get a top margin equal to the status bar height so they
        // sit below the bar; copying the existing params keeps their width and height.
        RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(titleText.getLayoutParams());
        titleLp.setMargins(0, AppUtilsKt.getStatusBarHeight(getActivity()), 0, 0);
        titleText.setLayoutParams(titleLp);
        RelativeLayout.LayoutParams expandedPanelLp = new RelativeLayout.LayoutParams(expandedPanel.getLayoutParams());
        expandedPanelLp.setMargins(0, AppUtilsKt.getStatusBarHeight(getActivity()), 0, 0);
        expandedPanel.setLayoutParams(expandedPanelLp);

        RelativeLayout.LayoutParams collapsedPanelLp = new RelativeLayout.LayoutParams(collapsedPanel.getLayoutParams());
        collapsedPanelLp.setMargins(0, AppUtilsKt.getStatusBarHeight(getActivity()), 0, 0);
        collapsedPanel.setLayoutParams(collapsedPanelLp);

        RelativeLayout.LayoutParams emptyPanelLp = new RelativeLayout.LayoutParams(emptyPanel.getLayoutParams());
        emptyPanelLp.setMargins(0, AppUtilsKt.getStatusBarHeight(getActivity()), 0, 0);
        emptyPanel.setLayoutParams(emptyPanelLp);

        //设置沉浸效果,头布局的高度 = 其高度(50dp) + 状态栏高度
        ViewGroup.LayoutParams layoutParams = (LinearLayout.LayoutParams)
                headerLayout.getLayoutParams();
        // Header height is 50dp converted to pixels plus the status bar height, for example 150 +
        // 24 = 174 px at density 3 with a 24 px bar; the cast above needs the header's parent to
        // be a LinearLayout.
        int headerHeight = AppUtilsKt.dipToPx(getActivity(), 50f);
        int statusbarHeight = StatusBarUtils.getStatusBarHeight(getActivity());
        layoutParams.height = statusbarHeight + headerHeight;
        headerLayout.setLayoutParams(layoutParams);
        // Binds the stored data at once, without waiting for the page to become visible.
        refreshModules();//刷新模块

        // Only user type "0" goes through hidePanels, while any other type sets the same three
        // panels to GONE directly, so both branches end with every panel hidden.
        if (!"0".equals(ZjsyApplication.instance.getUserType2())) {
            collapsedPanel.setVisibility(View.GONE);
            expandedPanel.setVisibility(View.GONE);
            emptyPanel.setVisibility(View.GONE);
        } else {
            hidePanels();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the static panel views only when they still belong to this fragment's layout.
        if (rootView != null && expandedPanel == rootView.findViewById(R.id.expanded_panel)) {
            // Clearing the statics lets the destroyed view hierarchy be released, while a newer
            // instance that has already re-inflated keeps its own views because the check above
            // fails for it.
            reloadButton = null;
            expandIcon = null;
            expandButton = null;
            collapsedPanel = null;
            expandedPanel = null;
            emptyPanel = null;
        }
    }

    /**
     * Rebinds the groups from stored preferences and returns AppUtilsKt.isMenuDataReady for the
     * activity; if an exception escapes before that call finishes, it returns true instead.
     */
    public final boolean refreshModules() {
        boolean needUpdateJson = true;
        try {
            bindModules(loadCityGrid());
            //需要更新
            needUpdateJson = AppUtilsKt.isMenuDataReady(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return needUpdateJson;
    }

    @Override
    public void refreshAdapter() {
        if (this.moduleAdapter == null) {
            hidePanels();
            this.moduleAdapter = new CityModuleHost(BaseActivity.sInstance,
                    getActivity(), moduleGroups, messageHandler);
            this.moduleAdapter.expanded = false;
            this.moduleAdapter.setGroups(moduleGroups);
            moduleListView.setAdapter(this.moduleAdapter);
        } else {
            hidePanels();
            this.moduleAdapter.expanded = false;
            this.moduleAdapter.setGroups(moduleGroups);
            this.moduleAdapter.notifyDataSetChanged();
        }
        moduleListView.setVisibility(View.VISIBLE);
        // Assigned on every call so a reused adapter still reports back to this fragment.
        this.moduleAdapter.moduleListener = this;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads from preferences each time the page becomes visible, so data saved while it was
        // hidden is shown.
        if (isVisibleToUser) {
            refreshModules();
        }
    }

    @Override
    public void onClick(View clicked) {
        int id = clicked.getId();
        switch (id) {
            case R.id.expand_btn:
            case R.id.expand_icon:
                // The statics may have been cleared by onDestroyView, or the adapter may not exist
                // yet; in either case the click does nothing.
                if (this.moduleAdapter == null || expandButton == null || expandIcon == null) {
                    return;
                }
                // While collapsed, the click opens the expanded panel and marks the adapter
                // expanded; while expanded, it hides all panels. Either way the adapter gets the
                // same groups again and is redrawn in the new mode.
                boolean expanded = this.moduleAdapter.expanded;
                if (expanded) {
                    hidePanels();
                } else {
                    showExpandedPanel();
                }
                expanded = !expanded;
                this.moduleAdapter.expanded = expanded;
                this.moduleAdapter.setGroups(moduleGroups);
                this.moduleAdapter.notifyDataSetChanged();
                break;
            // Collapses the adapter first so the rebind draws the collapsed state, then rereads
            // preferences, which also refreshes the module map.
            case R.id.reload_btn:
                hidePanels();
                if (this.moduleAdapter != null) {
                    this.moduleAdapter.expanded = false;
                }
                JSONArray jsonArray = loadCityGrid();
                bindModules(jsonArray);
                break;
        }
    }

    /**
     * Turns the stored city-grid JSON into moduleGroups and groupTitles and shows them in the
     * list. Each top-level entry becomes one group, each of its sub-entries becomes one AllInfo
     * row, and each key in a row becomes one ZjsyCityMainName tile. Any exception is caught and
     * printed, which leaves whatever groups were filled before it.
     */
    public void bindModules(JSONArray jsonArray) {
        int indexPosition = 0;

        // Both lists are cleared before the null check, so a null array leaves them empty and
        // hides the list.
        moduleGroups.clear();
        groupTitles.clear();
        try {
            if (jsonArray == null) {
                moduleListView.setVisibility(View.GONE);
                return;
            }

            List<ALLMoudleInfo> classifyList = jsonMapper.fromJson(jsonArray.toString(), new TypeToken<List<ALLMoudleInfo>>() {
            }.getType());
            // A first group titled "首页模块" is skipped; for example, three groups with that title
            // first yield two groups, built from indices 1 and 2. An empty array makes get(0)
            // throw, and the catch absorbs it.
            if ("首页模块".equals(classifyList.get(0).getClassify())) {
                indexPosition = 1;//如果首页模块存在 就从1 开始
            }


            // jsonArray.length() and classifyList.size() agree here because classifyList is parsed
            // from this same array.
            for (int i = indexPosition; i < jsonArray.length(); i++) {//按照分组循环
                List<ALLMoudleInfo.ModuleListBeanX> moduleList = classifyList.get(i).getModuleList();
                groupTitles.add(classifyList.get(i).getClassify());//把分组的标题放入 记录下
                List<AllInfo> groups = new ArrayList<>();//每一个分组的 数量
                for (int j = 0; j < moduleList.size(); j++) {
                    ArrayList<ZjsyCityMainName> mainEntities = new ArrayList<>();
                    mainEntities.clear();
                    AllInfo allInfo = new AllInfo();
                    List<ALLMoudleInfo.ModuleListBeanX.ModuleListBean> moduleList1 = classifyList.get(i).getModuleList().
                            get(j).getModuleList();
                    String classify = classifyList.get(i).getModuleList().get(j).getClassify();
                    for (ALLMoudleInfo.ModuleListBeanX.ModuleListBean moduleListsBean1 : moduleList1) {//把分类里的数据 放到集合中
                        String moduleCode = moduleListsBean1.getKey();
                        ZjsyCityModuleEntity module = ZjsyApplication.instance.getCityModule(moduleCode);

                        // A key missing from the module map still gets a tile with the key as its
                        // code, the name from the JSON, the placeholder drawable, and empty URL,
                        // icon, type and class id.
                        if (module == null) {
                            //没有图标
                            ZjsyCityMainName mainEntity = new ZjsyCityMainName(moduleCode, R.drawable.online_nomoudel, moduleListsBean1.getName());
                            mainEntity.setMoudleUrl("");
                            mainEntity.setMoudlePicUrl("");
                            mainEntity.setMoudleType("");
                            mainEntity.setCityClassid("");
                            mainEntities.add(mainEntity);
                        } else {
                            // A known module takes its code, name, link, Android icon URL, type
                            // and id from the map entry; the drawable is the same placeholder,
                            // with the icon URL carried separately.
                            ZjsyCityMainName mainEntity = new ZjsyCityMainName(module.getMenuCode(),
                                    R.drawable.online_nomoudel, module.getMenuName());
                            mainEntity.setMoudleUrl(module.getMenuHref());
                            mainEntity.setMoudlePicUrl(module.getAndroidIcon());
                            mainEntity.setMoudleType(module.getMenuType());
                            mainEntity.setCityClassid(module.getId());//加载图标
                            mainEntities.add(mainEntity);
                        }

                    }
                    allInfo.setTitle(classify);
                    ArrayList<ZjsyCityMainName> moduleList3 = mainEntities;
                    allInfo.setGridModuleList(moduleList3);//给每个数据分组设置 标题和功能图标
                    groups.add(allInfo);
                }
                moduleGroups.add(groups);//分组

            }
            /********************分组结束*********************/

            if (this.moduleAdapter == null) {
                // This is the same adapter setup as refreshAdapter plus groupTitles: the first
                // bind creates the adapter and later binds reuse it, always collapsed.
                hidePanels();
                this.moduleAdapter = new CityModuleHost(BaseActivity.sInstance,
                        getActivity(), moduleGroups, messageHandler);
                this.moduleAdapter.groupTitles = groupTitles;
                this.moduleAdapter.expanded = false;
                this.moduleAdapter.setGroups(moduleGroups);
                moduleListView.setAdapter(this.moduleAdapter);
            } else {
                hidePanels();
                this.moduleAdapter.expanded = false;
                this.moduleAdapter.groupTitles = groupTitles;
                this.moduleAdapter.setGroups(moduleGroups);
                this.moduleAdapter.notifyDataSetChanged();
            }
            moduleListView.setVisibility(View.VISIBLE);
            this.moduleAdapter.moduleListener = this;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs the static panels set by onCreateView; after onDestroyView has cleared them, these
     * calls throw NullPointerException.
     */
    public static void showExpandedPanel() {
        collapsedPanel.setVisibility(View.GONE);
        expandedPanel.setVisibility(View.VISIBLE);
        emptyPanel.setVisibility(View.GONE);
    }

    /**
     * Hides all three panels, which is the collapsed state, and has the same need for the static
     * panels as showExpandedPanel.
     */
    public final void hidePanels() {
        collapsedPanel.setVisibility(View.GONE);
        expandedPanel.setVisibility(View.GONE);
        emptyPanel.setVisibility(View.GONE);
    }

    /**
     * Returns the stored "citygrid" string as a JSONArray, or null when parsing fails. Before
     * that, a non-empty stored "menu" is parsed as a MenuBean, its menuVersion is saved back, and
     * the shared ZjsyApplication.cityModules map is rebuilt from its modules. bindModules resolves
     * keys against that map, so this must run first. An exception while handling the menu also
     * skips the citygrid parse, so null is returned then too.
     */
    public final JSONArray loadCityGrid() {
        JSONArray jsonArray = null;
        String webDataString = null;
        Gson jsonMapper = new Gson();
        try {
            webDataString = PreferenceStore.getInstance(getActivity()).getUserValue
                    ("citygrid");
            String info = PreferenceStore.getInstance(getActivity()).getUserValue
                    ("menu");

            if (info != null && !info.equals("")) {
                //菜单相关
                MenuBean uModuleMapper = jsonMapper.fromJson(info, MenuBean.class);
                PreferenceStore.getInstance(getActivity()).putUserValue("menuVersion", uModuleMapper.getMenuVersion());
                List<ZjsyCityModuleEntity> cityModuleList = uModuleMapper.getZjsyCityModuleEntities();
                int CityModuleSize = cityModuleList.size();
                // An empty module list leaves the previous map untouched instead of clearing it;
                // with duplicate menu codes, the later module replaces the earlier one.
                if (CityModuleSize > 0) {
                    ZjsyApplication.cityModules.clear();
                    for (int i = 0; i < CityModuleSize; i++) {
                        ZjsyApplication.cityModules.put(cityModuleList.get(i).getMenuCode(), cityModuleList.get(i));
                    }

                }
            }

            jsonArray = new JSONArray(webDataString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    @Override
    public void onPostHandle2(int requestCode, Object data, int resultCode, String initicationString) {
        if (AppUtilsKt.isSuccessCode(resultCode)) {
            switch (requestCode) {
                case 100031:
                    try {
                        ApiResult baseResponse = (ApiResult) data;
                        AppUtilsKt.handleMenuListResponse(getActivity(), baseResponse);
                        JSONArray jsonArray = loadCityGrid();
                        bindModules(jsonArray);

                    } catch (Exception e) {
                        PreferenceStore.getInstance(getActivity()).putUserValue
                                ("menuVersion", "");
                        e.printStackTrace();
                    }
                    break;
                case 100032:
                    try {
                        ApiResult baseResponse = (ApiResult) data;
                        AppUtilsKt.handleTemplateListResponse(getActivity(), baseResponse);
                        JSONArray jsonArray = loadCityGrid();
                        bindModules(jsonArray);

                    } catch (Exception e) {
                        PreferenceStore.getInstance(getActivity()).putUserValue
                                ("templateVersion", "");
                        e.printStackTrace();
                    }
                    break;
                case 100101: {
                    ApiResult baseResponse = (ApiResult) data;
                    JSONObject body = (JSONObject) baseResponse.data;
                    // optInt gives 0 for a missing flag, so only an explicit 1 saves the grid.
                    String flag = body.optInt("flag") + "";
                    if ("1".equals(flag)) {
                        PreferenceStore.getInstance(getActivity()).putUserValue
                                ("citygrid", cityGridJson.toString());
                    }
                    ((LCNewMainActivity) getActivity()).switchPage(0);
                    break;
                }
            }
        } else {
            AppUtilsKt.showLoginError(getActivity(), requestCode, resultCode, initicationString);

        }
    }
}
