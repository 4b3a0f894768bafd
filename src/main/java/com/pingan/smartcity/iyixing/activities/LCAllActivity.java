/*
 * Shows every city service module, grouped by classify, in a list backed by a CityModuleHost
 * adapter. onCreate first renders the grid and menu JSON already cached in PreferenceStore, or a
 * built-in default grid, and then sends signed menu and template requests. Their replies reach
 * onPostHandle, which calls reloadGrid to run loadCityGrid and renderGrid again. loadCityGrid also
 * refills the application-wide ZjsyApplication.cityModules map, and renderGrid looks each grid key
 * up through the application to build a full module entry. The panel views are static so the
 * static showGridExpanded can reach them, so onCreate must run before that method is called; the
 * click handlers keep the adapter's expanded flag and these panels in step.
 */
package com.pingan.smartcity.iyixing.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.ZjsyApplication;
import com.pingan.smartcity.iyixing.framework.BaseActivity;
import com.pingan.smartcity.iyixing.model.main.city.ALLMoudleInfo;
import com.pingan.smartcity.iyixing.model.main.city.AllInfo;
import com.pingan.smartcity.iyixing.model.main.city.MenuBean;
import com.pingan.smartcity.iyixing.model.main.city.ZjsyCityMainName;
import com.pingan.smartcity.iyixing.model.main.city.ZjsyCityModuleEntity;

import app.util.common.CommonUtils;
import app.net.response.ApiResult;
import app.net.response.HttpRequester;
import f.r.a.a.j.citygrid.CityModuleHost;
import app.util5.prefs.UserPrefs;
import app.prefs.PreferenceStore;
import app.util4.AppUtilsKt;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LCAllActivity extends BaseActivity implements View.OnClickListener, CityModuleHost.Listener {
    /**
     * Serialized into the citygrid preference when a 100101 reply reports flag 1.
     */
    public JSONArray cityGridJson = null;
    /**
     * Sends the numbered requests; each reply comes back through mHandler to onPostHandle, with
     * the request number as what.
     */
    public HttpRequester requestManager;
    public Gson jsonParser;
    public View rootView;

    public RelativeLayout backLayout;
    public ListView cityModuleListView;
    public TextView titleText;
    /**
     * Classify name from the classify intent extra. renderGrid compares it with each group name to
     * find where to scroll, and clears it once the first render has scrolled.
     */
    public String targetClassify = "";
    /**
     * Index into gridGroups of the classify to scroll to. -1 means no scroll is
     * pending.
     */
    public int targetPosition = -1;

    public CityModuleHost gridAdapter;
    /**
     * One entry per displayed classify, each holding one AllInfo per sub-group. renderGrid clears
     * and refills it in place and hands it to the adapter again through setGroups after every
     * rebuild.
     */
    public List<List<AllInfo>> gridGroups;
    /**
     * Group names in the same order as gridGroups, shared with the adapter as its classifyNames.
     */
    public List<String> classifyNames;

    /**
     * Static so that the static showGridExpanded can reach it; these panel fields point at the
     * views of the instance whose onCreate ran last.
     */
    public static TextView gridToggleText;
    public static RelativeLayout gridExpandedLayout;
    public static RelativeLayout loadingLayout;
    public static RelativeLayout emptyLayout;
    public static ImageView gridSwitchIcon;
    public static TextView refreshText;

    public RelativeLayout gridContainer;

    /**
     * Leaves only the expanded panel visible; the static views must already have been set by
     * onCreate, or this throws a NullPointerException.
     */
    public static void showGridExpanded() {
        loadingLayout.setVisibility(View.GONE);
        gridExpandedLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // May be null when the extra is absent; renderGrid checks for null and empty before
        // matching.
        targetClassify = getIntent().getStringExtra("classify");

        // The layout is inflated by hand and only becomes the content view at the end of onCreate,
        // so every view is looked up through rootView.
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_lc_all, null);
        requestManager = new HttpRequester(this, mHandler);
        jsonParser = new Gson();

        titleText = (TextView) rootView.findViewById(R.id.title_text);

        cityModuleListView = (ListView) rootView.findViewById(R.id.city_module_listview);
        gridContainer = (RelativeLayout) rootView.findViewById(R.id.scenic_vocie_container2);
        gridToggleText = (TextView) rootView.findViewById(R.id.scenic_title_text_advance);
        refreshText = (TextView) rootView.findViewById(R.id.scenic_title_text_refresh);
        gridSwitchIcon = (ImageView) rootView.findViewById(R.id.scenic_info_expand_close2);
        gridExpandedLayout = (RelativeLayout) rootView.findViewById(R.id.vocie_render_layout2);
        loadingLayout = (RelativeLayout) rootView.findViewById(R.id.scenic_card_default);
        emptyLayout = (RelativeLayout) rootView.findViewById(R.id.no_voice_layout);
        backLayout = (RelativeLayout) rootView.findViewById(R.id.city_back);
        gridToggleText.setOnClickListener(this);
        gridSwitchIcon.setOnClickListener(this);
        refreshText.setOnClickListener(this);

        backLayout.setOnClickListener(this);
        backLayout.setVisibility(View.VISIBLE);
        gridGroups = new ArrayList<>();
        classifyNames = new ArrayList<>();
        titleText.setText("全部");
        // Renders the cached or default grid at once, so the list is filled before either network
        // reply arrives.
        try {
            JSONArray jsArr = loadCityGrid();
            renderGrid(jsArr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Menu request carrying the stored menuVersion. The sign is an MD5 of buildSignString over
        // the params put so far, so it has to be added last; a param added after it would not be
        // covered.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("t", AppUtilsKt.getTimestamp());
        params.put("openid", UserPrefs.getInstance(ZjsyApplication.instance).getValue("user_openid"));
        params.put("menuVersion", PreferenceStore.getInstance(this).getUserValue("menuVersion"));
        params.put("sign_type", "md5");
        params.put("sign", CommonUtils.md5Hex(AppUtilsKt.buildSignString(params)));
        requestManager.sendRequest(100031, params);
        // Template request, signed the same way over its own params, including templateVersion.
        HashMap<String, String> params1 = new HashMap<>();
        params1.put("t", AppUtilsKt.getTimestamp());
        params1.put("sign_type", "md5");
        params1.put("userId", UserPrefs.getInstance(this).getValue("user_id"));
        params1.put("openid", UserPrefs.getInstance(ZjsyApplication.instance).getValue("user_openid"));
        params1.put("templateVersion", PreferenceStore.getInstance(this).getUserValue("templateVersion"));
        String signSource = AppUtilsKt.buildSignString(params1);
        String sign = CommonUtils.md5Hex(signSource);
        params1.put("sign", sign);
        requestManager.sendRequest(100032, params1);
        if (!"0".equals(ZjsyApplication.instance.getUserType2())) {
            loadingLayout.setVisibility(View.GONE);
            gridExpandedLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            loadingLayout.setVisibility(View.GONE);
            gridExpandedLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
        }
        setContentView(rootView);

    }

    /**
     * Returns the cached grid as a JSONArray, or null on any exception. If the citygrid preference
     * is null or empty, the built-in default below is used. A non-empty menu preference is also
     * parsed into a MenuBean, and its version is stored as menuVersion. All steps share one try,
     * so a failure while parsing the menu also makes this return null, even when the grid string
     * is valid.
     */
    public final JSONArray loadCityGrid() {
        Gson parser = new Gson();

        JSONArray gridArray = null;
        try {
            String citygridStr = PreferenceStore.getInstance(this).getUserValue("citygrid");
            String menuStr = PreferenceStore.getInstance(this).getUserValue("menu");
            if (citygridStr == null || citygridStr.equals("")) {
                citygridStr = "[{\"classify\":\"政务\",\"members\":[{\"members\":[{\"menu_key\":\"ha_city_zwfw\",\"show_name\":\"政务服务\"},{\"menu_key\":\"ha_city_12345\",\"show_name\":\"12345热线\"},{\"menu_key\":\"ha_city_12139\",\"show_name\":\"城管随手拍\"},{\"menu_key\":\"ha_city_flfw\",\"show_name\":\"法律服务\"},{\"menu_key\":\"ha_city_wjw\",\"show_name\":\"警务服务\"},{\"menu_key\":\"ha_city_shzzcx\",\"show_name\":\"社会组织查询\"},{\"menu_key\":\"ha_city_bsdt\",\"show_name\":\"办税地图\"}]}]},{\"classify\":\"便民\",\"members\":[{\"members\":[{\"menu_key\":\"ha_city_zhly\",\"show_name\":\"畅游宜兴\"},{\"menu_key\":\"ha_city_zgc\",\"show_name\":\"找公厕\"},{\"menu_key\":\"ha_city_hydj\",\"show_name\":\"婚姻登记\"},{\"menu_key\":\"ha_city_bmrx\",\"show_name\":\"便民热线\"},{\"menu_key\":\"ha_city_wygl\",\"show_name\":\"小区物业\"},{\"menu_key\":\"ha_city_bmsdd\",\"show_name\":\"便民疏导点\"},{\"menu_key\":\"ha_city_snwwifi\",\"show_name\":\"免费WIFI\"},{\"menu_key\":\"ha_city_bdtq\",\"show_name\":\"本地天气\"},{\"menu_key\":\"ha_city_zhhb\",\"show_name\":\"空气质量\"}]}]},{\"classify\":\"交通\",\"members\":[{\"members\":[{\"menu_key\":\"ha_city_gjcx\",\"show_name\":\"公交出行\"},{\"menu_key\":\"ha_city_ggzxc\",\"show_name\":\"公共自行车\"},{\"menu_key\":\"ha_city_tcc\",\"show_name\":\"停车场\"},{\"menu_key\":\"ha_city_jkmnks\",\"show_name\":\"驾考模拟\"},{\"menu_key\":\"ha_city_hbcx\",\"show_name\":\"航班查询\"},{\"menu_key\":\"ha_city_cjjsq\",\"show_name\":\"车检计算器\"},{\"menu_key\":\"ha_city_spd\",\"show_name\":\"票务服务\"}]}]},{\"classify\":\"健康\",\"members\":[{\"members\":[{\"menu_key\":\"ha_city_ybyp\",\"show_name\":\"医保药品\"},{\"menu_key\":\"ha_city_ybddcx\",\"show_name\":\"医保定点机构\"},{\"menu_key\":\"ha_city_fyjk\",\"show_name\":\"妇幼健康\"},{\"menu_key\":\"ha_city_jjsc\",\"show_name\":\"急救手册\"}]}]},{\"classify\":\"其他\",\"members\":[{\"members\":[{\"menu_key\":\"ha_city_csfw\",\"show_name\":\"慈善服务\"},{\"menu_key\":\"ha_culture_service\",\"show_name\":\"文化服务站\"}]}]}]";
            }
            if (menuStr != null && !menuStr.equals("")) {
                MenuBean menuBean = parser.fromJson(menuStr, MenuBean.class);
                PreferenceStore.getInstance(this).putUserValue(
                        "menuVersion", menuBean.getMenuVersion());
                List<ZjsyCityModuleEntity> menuList = menuBean
                        .getZjsyCityModuleEntities();
                int size = menuList.size();
                // An empty module list leaves the existing map untouched. Otherwise the map is
                // cleared and refilled keyed by menu code, so a later duplicate code replaces an
                // earlier one.
                if (size > 0) {
                    ZjsyApplication.cityModules.clear();
                    for (int i = 0; i < size; i++) {
                        ZjsyApplication.cityModules.put(menuList.get(i)
                                .getMenuCode(), menuList.get(i));
                    }

                }
            }
            gridArray = new JSONArray(citygridStr);

        } catch (Exception e) {
            e.printStackTrace();
            gridArray = null;
        }
        return gridArray;
    }

    @Override
    public void onClick(View v) {
        // city_back closes the screen, and refresh collapses the grid and rebuilds it from cache.
        // The toggle text and the expand icon run the same toggle.
        switch (v.getId()) {
            case R.id.city_back:
                finish();
                break;
            case R.id.scenic_title_text_refresh:
                // Refresh always ends in the collapsed state, which renderGrid also sets when it
                // reuses the adapter.
                hideGridPanels();
                if (gridAdapter != null) {
                    gridAdapter.expanded = false;
                }
                try {
                    JSONArray jsArr = loadCityGrid();
                    renderGrid(jsArr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.scenic_info_expand_close2:
                // Toggle: when expanded is false the expanded panel is shown and the flag becomes
                // true; when it is true the panels are hidden and the flag becomes false.
                // setGroups and notifyDataSetChanged then redraw the list with the new flag. The
                // null checks skip the toggle until renderGrid has created the adapter.
                if (gridAdapter != null && gridToggleText != null && gridSwitchIcon != null) {
                    boolean isExpanded = gridAdapter.expanded;
                    if (isExpanded) {
                        hideGridPanels();
                    } else {
                        showGridExpanded();
                    }
                    boolean newExpanded = !isExpanded;
                    gridAdapter.expanded = newExpanded;
                    gridAdapter.setGroups(gridGroups);
                    gridAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.scenic_title_text_advance:
                // Same toggle as the expand icon, so either control flips the single expanded flag
                // held by the adapter.
                if (gridAdapter != null && gridToggleText != null && gridSwitchIcon != null) {
                    boolean isExpanded = gridAdapter.expanded;
                    if (isExpanded) {
                        hideGridPanels();
                    } else {
                        showGridExpanded();
                    }
                    boolean newExpanded = !isExpanded;
                    gridAdapter.expanded = newExpanded;
                    gridAdapter.setGroups(gridGroups);
                    gridAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPostHandle(int what, Object sourceObject, int code, String message) {
        super.onPostHandle(what, sourceObject, code, message);
        if (AppUtilsKt.isSuccessCode(code)) {
            Gson parser = new Gson();
            switch (what) {
                case 100032:
                    try {
                        AppUtilsKt.handleTemplateListResponse(this, (ApiResult) sourceObject);
                        reloadGrid();
                    } catch (Exception e) {
                        e.getMessage();
                        PreferenceStore.getInstance(this).putUserValue(
                                "templateVersion", "");
                        e.printStackTrace();
                    }
                    break;
                case 100031:
                    try {
                        AppUtilsKt.handleMenuListResponse(this, (ApiResult) sourceObject);
                        reloadGrid();
                    } catch (Exception e) {
                        e.getMessage();
                        PreferenceStore.getInstance(this).putUserValue(
                                "menuVersion", "");
                        e.printStackTrace();
                    }


                    break;
                case 100101:


                    // The cache is replaced only when the data object has flag 1. optInt returns 0
                    // for a missing flag, so an absent flag leaves the cache unchanged.
                    ApiResult result = (ApiResult) sourceObject;
                    JSONObject jsonObject = (JSONObject) result.data;
                    if (jsonObject.optInt("flag") == 1) {
                        PreferenceStore.getInstance(this).putUserValue(
                                "citygrid", cityGridJson.toString());
                    }
                    break;

                default:
                    break;
            }
        } else {
            AppUtilsKt.showLoginError(this, what, code, message);
        }
    }

    /**
     * Hides the loading, expanded and empty panels; used whenever the grid is collapsed or
     * rebuilt.
     */
    public final void hideGridPanels() {
        loadingLayout.setVisibility(View.GONE);
        gridExpandedLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
    }

    /**
     * Rebuilds gridGroups and classifyNames from the grid JSON, then creates or refreshes the
     * adapter. A null array, which loadCityGrid returns on error, hides the list instead. An
     * exception while mapping is printed, and the lists keep whatever was added before it.
     */
    public void renderGrid(JSONArray response) {
        gridGroups.clear();
        classifyNames.clear();
        try {
            if (response != null) {
                int i = 0;
                List<AllInfo> childList;

                List<ZjsyCityMainName> zjsyCityMainNames;
                List<ALLMoudleInfo> moudleInfos = new ArrayList<ALLMoudleInfo>();
                // Gson maps the whole array into ALLMoudleInfo objects. The loop below indexes
                // this list with the raw array's length, and both come from the same JSON.
                moudleInfos = this.jsonParser.fromJson(response.toString(), new TypeToken<List<ALLMoudleInfo>>() {
                }.getType());
                // The first group is skipped when it is the home page module group
                if ("首页模块".equals(moudleInfos.get(0).getClassify())) {
                    i = 1;
                }
                ZjsyCityMainName gridModule;

                // Example: with the skipped group first and five more groups after it, i runs from
                // 1 to 5 and gridGroups ends with five entries, so each gridGroups index is one
                // less than its array index.
                for (; i < response.length(); i++) {
                    List<ALLMoudleInfo.ModuleListBeanX> moduleListBeanXList = moudleInfos.get(i).getModuleList();
                    classifyNames.add(moudleInfos.get(i).getClassify());
                    if (targetClassify != null && !targetClassify.equals("")) {
                        if (targetClassify.equals(moudleInfos.get(i).getClassify())) {
                            // The size before this group is added is the index the group will get.
                            // For the array entry at index 3, after a skipped first group,
                            // targetPosition becomes 2.
                            targetPosition = gridGroups.size();
                        }
                    }

                    childList = new ArrayList<AllInfo>();
                    // Each sub-group becomes one AllInfo, titled with its own classify and holding
                    // one ZjsyCityMainName per key.
                    for (int i1 = 0; i1 < moduleListBeanXList.size(); i1++) {
                        zjsyCityMainNames = new ArrayList<ZjsyCityMainName>();
                        zjsyCityMainNames.clear();
                        AllInfo allInfo = new AllInfo();
                        List<ALLMoudleInfo.ModuleListBeanX.ModuleListBean> moduleListBeanList = new ArrayList<>();
                        moduleListBeanList = moudleInfos.get(i).getModuleList().get(i1).getModuleList();
                        String abc = moudleInfos.get(i).getModuleList().get(i1).getClassify();
                        for (int i2 = 0; i2 < moduleListBeanList.size(); i2++) {


                            String code = moduleListBeanList.get(i2).getKey();
                            ZjsyCityModuleEntity zjsyCityModuleEntity = ZjsyApplication.instance.getCityModule(code);
                            // A key with no module entry still appears, with its name from the
                            // grid JSON and an empty url, picture, type and class id. A known key
                            // takes its name, link, icon, type and id from the module entry
                            // instead. Both use the same placeholder drawable.
                            if (zjsyCityModuleEntity == null) {
                                gridModule = new ZjsyCityMainName(code, R.drawable.lc_simple_photo, moduleListBeanList.get(i2).getName());
                                gridModule.setMoudleUrl("");
                                gridModule.setMoudlePicUrl("");
                                gridModule.setMoudleType("");
                                gridModule.setCityClassid("");
                                zjsyCityMainNames.add(gridModule);
                            } else {
                                gridModule = new ZjsyCityMainName(zjsyCityModuleEntity.getMenuCode(), R.drawable.lc_simple_photo, zjsyCityModuleEntity.getMenuName());
                                gridModule.setMoudleUrl(zjsyCityModuleEntity.getMenuHref());
                                gridModule.setMoudlePicUrl(zjsyCityModuleEntity.getAndroidIcon());
                                gridModule.setMoudleType(zjsyCityModuleEntity.getMenuType());
                                gridModule.setCityClassid(zjsyCityModuleEntity.getId());
                                zjsyCityMainNames.add(gridModule);
                            }
                        }


                        allInfo.setTitle(abc);
                        allInfo.setGridModuleList(zjsyCityMainNames);
                        childList.add(allInfo);

                    }
                    gridGroups.add(childList);
                }
                // The first render creates the adapter and is the only place the scroll to
                // targetPosition happens. The target is then cleared, so later rebuilds do not
                // jump.
                if (gridAdapter == null) {

                    hideGridPanels();

                    gridAdapter = new CityModuleHost(com.ixlavik.intelligenceportal.BaseActivity.sInstance, this, gridGroups, mHandler);
                    gridAdapter.classifyNames = classifyNames;
                    gridAdapter.expanded = false;
                    gridAdapter.setGroups(gridGroups);
                    cityModuleListView.setAdapter(gridAdapter);
                    if (targetPosition != -1) {
                        cityModuleListView.setSelection(targetPosition);
                        targetPosition = -1;
                        targetClassify = "";
                    }

                } else {
                    // Later renders reuse the adapter, collapse it and push the new lists.
                    hideGridPanels();
                    gridAdapter.expanded = false;
                    gridAdapter.classifyNames = classifyNames;
                    gridAdapter.setGroups(gridGroups);
                    gridAdapter.notifyDataSetChanged();
                }
                cityModuleListView.setVisibility(View.VISIBLE);
                // Set after every render, so that onDataReady is called back on this activity.
                gridAdapter.listener = this;
            } else {
                cityModuleListView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDataReady() {
        if (gridAdapter == null) {
            hideGridPanels();
            gridAdapter = new CityModuleHost(com.ixlavik.intelligenceportal.BaseActivity.sInstance, this, gridGroups, mHandler);
            gridAdapter.expanded = false;
            gridAdapter.setGroups(gridGroups);
            cityModuleListView.setAdapter(gridAdapter);
        } else {
            hideGridPanels();
            gridAdapter.expanded = false;
            gridAdapter.setGroups(gridGroups);
            gridAdapter.notifyDataSetChanged();
        }
        cityModuleListView.setVisibility(View.VISIBLE);
        gridAdapter.listener = this;
    }

    /**
     * Used by both the menu and template reply handlers: reads the cache again and re-renders it,
     * printing any exception.
     */
    public final void reloadGrid() {
        try {
            JSONArray jsArr = loadCityGrid();
            renderGrid(jsArr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
