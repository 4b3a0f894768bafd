/*
 * Shows all service groups as a list of three-column icon grids beside a left column of group
 * names, keeps the two in step, and lets the user edit a my-apps group. rebuildTabs turns group
 * JSON and a module list stored in preferences into AllInfo groups, category names and list rows,
 * built in one loop so index i means the same group in each. selectedMenuKeys is the working
 * my-apps key list: the 100112 reply fills it, taps in edit mode change it, savedMenuKeys backs it
 * up for cancel, and request 100113 saves it. refreshMyModules turns the keys into myModules,
 * which both its list row and the edit bar display.
 */
package com.pingan.smartcity.iyixing.newindex.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.ZjsyApplication;
import com.pingan.smartcity.iyixing.activities.searchservice.SearchServiceActivity;
import com.pingan.smartcity.iyixing.framework.BaseFragment;
import com.pingan.smartcity.iyixing.model.main.city.AllInfo;
import com.pingan.smartcity.iyixing.model.main.city.MenuBean;
import com.pingan.smartcity.iyixing.model.main.city.ZjsyCityMainName;
import com.pingan.smartcity.iyixing.model.main.city.ZjsyCityModuleEntity;

import app.util.common.CommonUtils;
import app.json.JsonParser;
import app.adapter.base.BaseAdapterItem;
import app.adapter.base.MultiTypeAdapter;
import app.net.response.ApiResult;
import app.net.response.HttpRequester;
import app.ui.adapter.GridModuleAdapter;
import app.util5.MessageRouter;
import app.util5.StatusBarUtils;
import app.util5.prefs.UserPrefs;
import app.util4.AppUtilsKt;
import app.prefs.PreferenceStore;
import app.util2.TextHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AllTabOperateFragment extends BaseFragment implements View.OnClickListener {

    public View rootView;
    public HttpRequester requestHelper;
    public RecyclerView contentRecycler, categoryRecycler;
    public MultiTypeAdapter contentAdapter, categoryAdapter;
    /**
     * Last scroll state other than settling, written by ContentScrollListener; while it is idle,
     * onScrolled leaves the selected category alone.
     */
    public int scrollState;
    public RelativeLayout editButton, normalTitleBar, editTitleBar, searchButton, backButton, cancelButton, saveButton;
    public RelativeLayout headerLayout;
    /**
     * Set by the list row bound to the my-apps group; refreshEditGrid rebinds this view, and it
     * stays null until that row is first bound.
     */
    public View selectedItemView;  // 选中图标viewitem
    public boolean editMode = false;  // 是否处于编辑模式
    /**
     * Groups in JSON order, one per list row; the my-apps entry is the shared myModules object
     * itself, so equals checks against myModules pick it out.
     */
    public List<AllInfo> allInfos = new ArrayList<AllInfo>();
    public RelativeLayout editBar;
    public LayoutInflater inflater;
    /**
     * Group names in the same order as allInfos, so index i in the left column and row i in the
     * content list are the same group.
     */
    public List<String> categoryNames = new ArrayList<String>();
    public AllInfo myModules = new AllInfo();  // 我的应用
    public List<String> selectedMenuKeys = new ArrayList<String>();    // 选中的menukeys
    /**
     * Snapshot taken by copySelectedKeys when edit mode starts; cancel copies it back into
     * selectedMenuKeys.
     */
    public List<String> savedMenuKeys = new ArrayList<String>();    // 选中的menukeys备份
    /**
     * Version read back by loadCachedMenus; setUserVisibleHint compares it with the stored one to
     * decide whether to rebuild.
     */
    public String menuVersion = "";
    /**
     * Index into categoryNames of the highlighted left row; each CategoryItem compares its own
     * index with it when bound.
     */
    public int selectedCategoryIndex = 0;
    public String selectedCategory;
    /**
     * Group JSON text last read from preferences, kept so setUserVisibleHint can tell whether the
     * stored text has changed.
     */
    public String cachedCityGrid = "";

    @Override
    public void onPostHandle2(int type, Object object, int totalCount, String message) {

        if (AppUtilsKt.isSuccessCode(totalCount)) {
            JsonParser parser = new JsonParser();
            switch (type) {
                case 100032:  // 模板列表
                    try {
                        // If this handling or the rebuild after it throws, the catch overwrites
                        // the stored templateVersion preference.
                        AppUtilsKt.handleTemplateListResponse(getActivity(), (ApiResult) object);

                        // 刷新当前页面
                        rebuildTabs();
                    } catch (Exception e) {
                        e.getMessage();
                        PreferenceStore.getInstance(getActivity()).putUserValue("templateVersion", "");
                        e.printStackTrace();
                    }
                    break;
                case 100112:// 查询常用菜单
                    ApiResult response = (ApiResult) object;
                    JSONObject json = response.rawJson.optJSONObject("data");
                    String com = json.optString("commenmenus");

                    // The key string is split on commas, one selected key per piece, kept in
                    // server order.
                    String[] menukeys = com.split(",");
                    // 首先更新内容界面
                    selectedMenuKeys.clear();
                    for (int i = 0; i < menukeys.length; i++) {
                        String menuKey = menukeys[i];
                        selectedMenuKeys.add(menuKey);
                    }
                    // Saving runs before refreshMyModules, which drops keys that have no module in
                    // the map, so the stored string keeps every key the server sent.
                    saveCommonMenus();  // 保存到本地
                    // 更新我的应用模块
                    refreshMyModules();
                    // 刷新我的应用界面
                    refreshEditGrid();
                    break;
                case 100113: // 保存常用菜单
                    // A successful save ends editing: the keys are stored locally, myModules and
                    // its views are rebuilt, edit mode is left, and the application is sent
                    // message 1.
                    ApiResult appMenuSaveCommonMenusResponse = (ApiResult) object;
                    JSONObject appMenuSaveCommonMenusJson = appMenuSaveCommonMenusResponse.rawJson;
                    // 更新本地数据
                    saveCommonMenus();
                    // 更新我的应用模块
                    refreshMyModules();
                    // 刷新我的应用界面
                    refreshEditGrid();
                    // 退出编辑模式
                    exitEditMode();

                    ZjsyApplication.instance.sendMainMessage(1, "");
                    break;
                default:
                    break;
            }
        } else {
            switch (type) {
                // A failed save leaves edit mode on, and a toast is shown whether or not the
                // server sent a message.
                case 100113:
                    if (message != null && !message.equals("")) {
                        Toast.makeText(getActivity(), message + "", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // A failed query only shows the server message, when there is one; the current
                // selection is kept.
                case 100112:
                    if (message != null && !message.equals("")) {
                        Toast.makeText(getActivity(), message + "", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * 根据绑定左侧栏目
     */
    public final void refreshCategories() {

        // -------------------------------
        // 左侧边栏目展示
        List<BaseAdapterItem> items = new ArrayList<BaseAdapterItem>();
        // Builds one CategoryItem row per name, passing its index so the row can compare it with
        // selectedCategoryIndex when drawn.
        for (int i = 0; i < categoryNames.size(); i++) {
            String category = categoryNames.get(i);
            BaseAdapterItem item = new CategoryItem(this, getActivity(), R.layout.allfragview2, i, category);
            items.add(item);
        }
        // The adapter is made once; later calls swap the item list on the same adapter and redraw.
        if (categoryAdapter == null) {
            categoryAdapter = new MultiTypeAdapter(getActivity(), items);
            categoryRecycler.setAdapter(categoryAdapter);
        } else {
            categoryAdapter.items = items;
            categoryAdapter.notifyDataSetChanged();
        }

        // 更新左边图标位置
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) categoryRecycler.getLayoutManager();
        // The rest keeps the highlighted row on screen; before the column is laid out both
        // positions are -1 and nothing scrolls.
        int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
        if (firstVisibleItemPosition == -1 || lastVisibleItemPosition == -1) {
            return;
        } else if (selectedCategoryIndex < firstVisibleItemPosition) {
            // Above the visible range: the highlighted row is brought to the top.
            linearLayoutManager.scrollToPositionWithOffset(selectedCategoryIndex, 0);
        } else if (selectedCategoryIndex > lastVisibleItemPosition) {
            // Below the visible range: the row after it is targeted, or the last row when the
            // highlighted one is last; e.g. with 10 rows and index 9, 9 + 1 >= 10 so row 9 is
            // targeted.
            if (selectedCategoryIndex + 1 >= linearLayoutManager.getItemCount()) {
                linearLayoutManager.scrollToPositionWithOffset(linearLayoutManager.getItemCount() - 1, 0);
            } else {
                linearLayoutManager.scrollToPositionWithOffset(selectedCategoryIndex + 1,
                        categoryRecycler.getWidth());
            }
        }
    }

    /**
     * 按照名称跳转
     *
     * @param fragment
     * @param name
     */
    public static void selectCategory(AllTabOperateFragment fragment, String name) {
        // ------------------------------
        // 左侧栏目切换事件
        fragment.selectedCategory = name;
        // Looks the group up by title in the content list and, when found, scrolls that row to the
        // top and redraws the column.
        int position = fragment.indexOfCategory(fragment.selectedCategory);
        if (position != -1) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) fragment.contentRecycler.getLayoutManager();
            linearLayoutManager.scrollToPositionWithOffset(position, 0);
            fragment.refreshCategories();
        }
        // 根据名称找到对应的selectedCategoryIndex
        for (int j = 0; j < fragment.categoryNames.size(); j++) {
            // Then moves the highlight to the first name equal to the one given; if the index is
            // already that one there is no second refresh, and a name not in the list leaves
            // scroll and highlight unchanged.
            String cat_name = fragment.categoryNames.get(j);
            if (cat_name.equals(fragment.selectedCategory) && j != fragment.selectedCategoryIndex) {
                fragment.selectedCategoryIndex = j;
                fragment.refreshCategories();
                break;
            }
        }

    }

    /**
     * 跳转到指定栏目
     *
     * @param fragment
     * @param category
     */
    public static void scrollToCategory(AllTabOperateFragment fragment, String category) {
        try {
            // ------------------------------
            // 内容滚动事件
            int scrollPosition = -1;
            // Matches on the group's classify value, not its title; rows with null data are
            // skipped, and if a row throws, the inner catch ends the search with no scroll unless
            // a match came first.
            try {
                List<BaseAdapterItem> items = fragment.contentAdapter.items;
                for (int i = 0; i < items.size(); i++) {
                    BaseAdapterItem baseAdapterItem = items.get(i);
                    Object data = baseAdapterItem.data;
                    if (data != null && ((AllInfo) data).getClassify().equals(category)) {
                        scrollPosition = i;
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (scrollPosition != -1) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) fragment.contentRecycler.getLayoutManager();
                linearLayoutManager.scrollToPositionWithOffset(scrollPosition, 0);
                // The content row index is stored as the category index; the two lists share one
                // order, so it names the same group.
                fragment.selectedCategoryIndex = scrollPosition;
                fragment.refreshCategories();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取指定栏目的索引
     *
     * @param category
     * @return
     */
    public int indexOfCategory(String category) {
        // Returns the first content row whose group title equals category, or -1; rows with null
        // data are skipped.
        int position = -1;
        List<BaseAdapterItem> items = contentAdapter.items;
        for (int i = 0; i < items.size(); i++) {
            BaseAdapterItem baseAdapterItem = items.get(i);
            Object data = baseAdapterItem.data;
            if (data != null && ((AllInfo) data).getTitle().equals(category)) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * 绑定区域内容布局
     */
    public static void bindGrid(AllTabOperateFragment fragment, View view, AllInfo allInfo, boolean isSmall) {
        fragment.bindGridView(view, allInfo, isSmall);
    }

    /**
     * 绑定区域内容布局
     *
     * @param view
     * @param allInfo
     * @param isSmall
     */
    public final void bindGridView(View view, AllInfo allInfo, boolean isSmall) {
        final String categoryName;
        final List<ZjsyCityMainName> moduleList;

        // Binds one group into a view holding documents_gridview and group_category_name: list
        // rows pass their own AllInfo, the edit bar passes myModules with isSmall set.
        moduleList = allInfo.getGridModuleList();
        allInfo.getTitle();
        moduleList.size();
        allInfo.getImage();
        allInfo.getIcon();
        // -----------------------
        // 准备数据
        categoryName = allInfo.getTitle();

        GridView gridview = view.findViewById(R.id.documents_gridview);
        TextView categoryTextView = view.findViewById(R.id.group_category_name);
        categoryTextView.setText("" + categoryName);

        // A new adapter is made on each bind; it gets editMode and myModules below, after the
        // first cell has been measured.
        final GridModuleAdapter gridModuleAdapter = new GridModuleAdapter(getActivity(), moduleList, isSmall);
        // Row count is the ceiling of count / 3; e.g. 7 modules give 7 / 3 = 2 with remainder 1,
        // so 3 rows.
        int count = gridModuleAdapter.getCount();
        int cols = 3;
        int remainder = count % cols; // 剩余个数
        int rows = count / cols;
        if (remainder != 0) {
            rows++;
        }

        int itemHeight = 0;
        // Only cell 0 is built and measured unconstrained, and every row is sized to its height.
        for (int i = 0; i < 1; i++) {
            View item = gridModuleAdapter.getView(i, null, gridview);
            item.measure(0, 0);
            itemHeight = item.getMeasuredHeight();
        }
        // The adapter gets the edit flag and myModules, so its cells can be drawn against the
        // current my-apps list.
        gridModuleAdapter.editing = editMode;
        gridModuleAdapter.allInfo = myModules;

        // explicitly set gridview height
        int totalVerticalSpacing = 0;
        // The grid height is set to fit every row at once: rows times cell height plus 4dp between
        // rows; e.g. 3 rows of 100px with 4dp at 8px give 300 + 2 * 8 = 316px.
        if (rows > 0) {
            totalVerticalSpacing = (rows - 1) * CommonUtils.dpToPx(getActivity(), 4.0F);
        }
        int height = rows * itemHeight + totalVerticalSpacing;
        ViewGroup.LayoutParams lp = gridview.getLayoutParams();
        lp.height = height;
        gridview.setLayoutParams(lp);
        gridview.setAdapter(gridModuleAdapter);
        // The edit button is hidden while editing and for users whose getUserType2 is "1";
        // onCreateView and setUserVisibleHint run the same check.
        if (editMode) {
            editButton.setVisibility(View.INVISIBLE);
        } else {
            if (ZjsyApplication.instance.getUserType2().equals("1")) {
                editButton.setVisibility(View.INVISIBLE);
                editButton.setClickable(false);
            } else {
                editButton.setVisibility(View.VISIBLE);
            }
        }


        // The listener is set again on every bind; a tap snapshots the keys for cancel before
        // switching on edit mode.
        editButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 备份数据
                backupSelection(AllTabOperateFragment.this);
                // 进入编辑模式
                enterEditMode();
                editButton.setVisibility(View.INVISIBLE);
            }
        });

        // 监听事件
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View currentView, int position, long id) {
                // moduleList here is the list the grid was bound with, so position picks the
                // tapped cell.
                ZjsyCityMainName moduleObj = moduleList.get(position);
                // 获取模块
                ZjsyCityModuleEntity module = ZjsyApplication.instance.getCityModule(moduleObj.getKey());
                // Taps on cells whose key has no module in the application map do nothing.
                if (module == null) {
                    return;
                }
                if (editMode == true) {
                    // 编辑模式
                    if (!allInfo.equals(myModules)) { // 不是我的应用分组
                        // This local moduleList shadows the bound one and refers to myModules'
                        // list.
                        List<ZjsyCityMainName> moduleList = myModules.getGridModuleList();
                        if (moduleList == null) {
                            moduleList = new ArrayList<ZjsyCityMainName>();

                        }
                        // At most 9 entries; the check counts every entry already in the list, and
                        // at 9 the tap only shows a toast.
                        if (moduleList.size() >= 9) {
                            Toast.makeText(getActivity(), "最多添加9个应用", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        boolean isDuplicated = false;
                        // allInfo is never myModules inside this branch, so a key already present
                        // sets isDuplicated and the tap adds nothing.
                        for (int i = 0; i < moduleList.size(); i++) {
                            ZjsyCityMainName moduleObjofmine = moduleList.get(i);
                            if (moduleObj.getKey().equals(moduleObjofmine.getKey())) {
                                if (allInfo.equals(myModules)) {
                                    isDuplicated = false;
                                } else {
                                    isDuplicated = true;
                                }

                                break;
                            }
                        }
                        // A new entry is built from the module map the same way rebuildTabs and
                        // refreshMyModules build them, and its key is added to selectedMenuKeys so
                        // the two stay in step until save or cancel.
                        if (isDuplicated == false) {
                            // 构造新的模块
                            ZjsyCityMainName moduleObjofnew = new ZjsyCityMainName(module.getMenuCode(), R.mipmap.logo,
                                    module.getMenuName());
                            moduleObjofnew.setMoudleUrl(module.getMenuHref());
                            moduleObjofnew.setMoudlePicUrl(module.getAndroidIcon());
                            moduleObjofnew.setMoudleType(module.getMenuType());
                            moduleObjofnew.setCityClassid(module.getId());
                            moduleList.add(moduleObjofnew);
                            // 同步更新选中的模块列表
                            selectedMenuKeys.add(moduleObjofnew.getKey());
                        } else {
                            if (allInfo.equals(myModules)) {
                                selectedMenuKeys.remove(moduleObj.getKey());
                            }
                        }
                        // Rebinding the my-apps row, the edit bar and every list row shows the
                        // change at once.
                        myModules.setGridModuleList(moduleList);
                        // 更新我的应用
                        refreshEditGrid();
                        // 更新编辑条
                        updateEditBar();
                        if (contentAdapter != null) {
                            contentAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // Tapping inside my-apps removes the tapped entry.
                        List<ZjsyCityMainName> moduleList = myModules.getGridModuleList();
                        // 如果移除后的位置超过GridView中模块数量
                        if (position >= moduleList.size()) {
                            return;
                        }
                        ZjsyCityMainName moduleObjofnew = moduleList.get(position);
                        // Entries with a null or empty name are ignored.
                        if (moduleObjofnew.getName() == null || moduleObjofnew.getName().equals("")) {
                            return;
                        }
                        // 同步更新选中的模块列表
                        selectedMenuKeys.remove(moduleObjofnew.getKey());
                        // 刷新我的应用
                        refreshMyModules();
                        // 更新编辑条
                        updateEditBar();
                        if (contentAdapter != null) {
                            contentAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // 调用菜单
                    MessageRouter router = MessageRouter.getInstance();
                    boolean need_login = "1".equals(module.getIsPassword());

                    // Outside edit mode the tap is handed to MessageRouter by module key, with the
                    // grid id and the activity.
                    router.dispatch(moduleObj.getKey(), R.id.documents_gridview, getActivity());
                }
            }
        });
    }

    /**
     * 内容列表滚动事件
     */
    public class ContentScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // SETTLING is not stored, so during a fling scrollState keeps the dragging value and
            // onScrolled keeps tracking.
            if (newState != RecyclerView.SCROLL_STATE_SETTLING) {
                scrollState = newState;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) contentRecycler.getLayoutManager();
            int firstItem = layoutManager.findFirstVisibleItemPosition();
            // Scrolls made by code while the list is idle, such as the jump after a category tap,
            // return here and so don't move the highlight.
            if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                return;
            }
            if (firstItem == RecyclerView.NO_POSITION)
                return;
            String title = null;
            List<BaseAdapterItem> items = contentAdapter.items;
            // The top visible row's group title is matched against categoryNames; the highlight
            // and left column change only when the index differs.
            if (firstItem < items.size()) {
                BaseAdapterItem baseAdapterItem = items.get(firstItem);
                Object data = baseAdapterItem.data;
                if (data instanceof AllInfo) {
                    AllInfo allInfo = (AllInfo) data;
                    title = allInfo.getTitle();
                }
            }
            // 更新左侧区域图标
            for (int i = 0; i < categoryNames.size(); i++) {
                if (categoryNames.get(i).equals(title) && i != selectedCategoryIndex) {
                    selectedCategoryIndex = i;
                    refreshCategories();
                    break;
                }
            }
        }
    }

    /**
     * 备份选中的菜单
     */
    public static void backupSelection(AllTabOperateFragment context) {
        context.copySelectedKeys();
    }

    /**
     * 重新加载分组
     */
    public static void reloadMenus(AllTabOperateFragment context) {
        context.rebuildTabs();
    }

    /**
     * 复制选中的数据
     */
    public final void copySelectedKeys() {
        // Copies element by element into the existing list, so later edits to selectedMenuKeys
        // leave the backup as it was.
        savedMenuKeys.clear();
        for (int i = 0; i < selectedMenuKeys.size(); i++) {
            savedMenuKeys.add(selectedMenuKeys.get(i));
        }
    }

    /**
     * 构建分组列表
     */
    public final void rebuildTabs() {
        // When no group JSON can be read, a rebuild is queued on messageHandler after 500 ms, and
        // this call still goes on with whatever the second read gives.
        JSONArray jsonArray = loadCachedMenus();
        if (jsonArray == null) {
            messageHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    reloadMenus(AllTabOperateFragment.this);
                }
            }, 500);
        }
        jsonArray = loadCachedMenus();
        // Each rebuild resets the highlight to the first group.
        selectedCategoryIndex = 0;
        allInfos.clear();
        if (jsonArray != null) {
            try {
                JsonParser parser = new JsonParser();
                categoryNames.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = jsonArray.optJSONObject(i);
                    JSONArray subarray = json.optJSONArray("members");
                    String icon = json.optString("icon");
                    String image = json.optString("image");
                    String catName = json.optString("name");

                    categoryNames.add(catName);

                    String title = json.optString("name");
                    String classify = json.optString("classify");
                    AllInfo allInfo = new AllInfo();
                    allInfo.setTitle(title);
                    allInfo.setIcon(icon);
                    allInfo.setImage(image);
                    allInfo.setClassify(classify);
                    List<ZjsyCityMainName> moduleList = new ArrayList<ZjsyCityMainName>();
                    // A group with no members array throws here; the catch ends the loop, keeping
                    // the groups parsed before it.
                    for (int j = 0; j < subarray.length(); j++) {
                        JSONObject modulejson = subarray.optJSONObject(j);
                        String menu_key = modulejson.optString("menu_key");
                        // ===============
                        // 解析模块信息
                        ZjsyCityModuleEntity module = ZjsyApplication.instance.getCityModule(menu_key);
                        // Member keys with no entry in the application module map are skipped.
                        if (module != null) {
                            // 设置模块
                            ZjsyCityMainName moduleObj = new ZjsyCityMainName(module.getMenuCode(), R.mipmap.logo,
                                    module.getMenuName());
                            moduleObj.setMoudleUrl(module.getMenuHref());
                            moduleObj.setMoudlePicUrl(module.getAndroidIcon());
                            moduleObj.setMoudleType(module.getMenuType());
                            moduleObj.setCityClassid(module.getId());
                            moduleList.add(moduleObj);
                        }
                    }
                    allInfo.setGridModuleList(moduleList);
                    // The group matched here is the my-apps group: the shared myModules object
                    // stands for it and takes its image, icon, title and classify but not its
                    // parsed members; its modules come from selectedMenuKeys via refreshMyModules.
                    if ("".equals(allInfo.getTitle())) {
                        myModules.setImage(allInfo.getImage());
                        myModules.setIcon(allInfo.getIcon());
                        myModules.setTitle(allInfo.getTitle());
                        myModules.setClassify(allInfo.getClassify());
                        allInfos.add(myModules);
                    } else {
                        allInfos.add(allInfo);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 准备界面
        // -----
        // 我的应用
        List<BaseAdapterItem> items = new ArrayList<BaseAdapterItem>();
        final AllInfo allInfo = myModules;
        // 补足7个模块
        List<ZjsyCityMainName> moduleList = new ArrayList<ZjsyCityMainName>();
        // myModules is cut or padded to exactly 7 entries: e.g. 3 real modules are followed by 4
        // blank entries, and with 9 only the first 7 stay.
        for (int j = 0; j < 7; j++) {
            if (j < allInfo.getGridModuleList().size()) {
                moduleList.add(allInfo.getGridModuleList().get(j));
            } else {
                ZjsyCityMainName moduleObj = new ZjsyCityMainName("", R.mipmap.logo, "");
                moduleObj.setMoudleUrl("");
                moduleObj.setMoudlePicUrl("");
                moduleObj.setMoudleType("");
                moduleObj.setCityClassid("");
                moduleList.add(moduleObj);
            }
        }
        allInfo.setGridModuleList(moduleList);
        // -----
        // 列表分组
        for (int i = 0; i < allInfos.size(); i++) {
            final AllInfo allInfo1 = allInfos.get(i);
            BaseAdapterItem item = new BaseAdapterItem(getActivity()) {
                @Override
                public View createView() {
                    View convertview = inflater.inflate(R.layout.allfragview1, null);
                    return convertview;
                }

                @Override
                public void bindData(int position, View convertview, Object data) {
                    // The view bound to the my-apps group is remembered so refreshEditGrid can
                    // rebind it without a full rebuild.
                    if ("".equals(allInfo1.getTitle())) {
                        selectedItemView = convertview; // 选中图标viewitem
                    }
                    bindGridView(convertview, allInfo1, false);
                    super.bindData(position, convertview, data);
                }

            };
            item.data = allInfo1;
            items.add(item);
        }

        // A new adapter replaces the old one on every rebuild, dropping all earlier rows.
        contentAdapter = new MultiTypeAdapter(getActivity(), items);
        contentRecycler.setAdapter(contentAdapter);
        // ------
        // 左侧区域
        refreshCategories();
    }

    /**
     * 显示/隐藏工具条
     */
    public final void enterEditMode() {
        // ----------------------------
        // 显示工具条
        editMode = true;
        // editMode was just set to true, so only the first branch runs here.
        if (editMode) {
            // 工具条显示
            editBar.setVisibility(View.VISIBLE);
            editTitleBar.setVisibility(View.VISIBLE);
            normalTitleBar.setVisibility(View.GONE);
        } else {
            // 工具条隐藏
            editBar.setVisibility(View.GONE);
            editTitleBar.setVisibility(View.GONE);
            normalTitleBar.setVisibility(View.VISIBLE);
        }
        // updateEditBar binds myModules into the edit bar; the notify below rebinds every row so
        // each grid adapter picks up editing = true.
        updateEditBar();

        // 内容更新
        contentAdapter.notifyDataSetChanged();
    }

    /**
     * 显示/隐藏工具条
     */
    public final void exitEditMode() {
        // ----------------------------
        // 隐藏工具条
        editMode = false;
        if (editMode) {
            // 工具条显示
            editBar.setVisibility(View.VISIBLE);
            normalTitleBar.setVisibility(View.GONE);
            editTitleBar.setVisibility(View.VISIBLE);
        } else {
            // 工具条隐藏
            editBar.setVisibility(View.GONE);
            normalTitleBar.setVisibility(View.VISIBLE);
            editTitleBar.setVisibility(View.GONE);
        }

        // 内容更新
        contentAdapter.notifyDataSetChanged();
        // With the flag cleared, the rows, the edit bar and the my-apps row are all rebound so no
        // grid keeps the edit state.
        updateEditBar();

        refreshEditGrid();
    }

    /**
     * 刷新编辑条
     */
    public final void updateEditBar() {
        // 工具条显示
        if (editMode == true) {
            editBar.setVisibility(View.VISIBLE);
        } else {
            // The edit bar is rebound with isSmall set whether it is shown or hidden.
            editBar.setVisibility(View.GONE);
        }
        // 更新我的应用分组
        bindGridView(editBar, myModules, true);
    }

    /**
     * 刷新我的应用分组
     */
    public final void refreshMyModules() {
        try {
            // Rebuilds myModules' list from selectedMenuKeys in key order, with no padding.
            List<ZjsyCityMainName> moduleList2 = new ArrayList<ZjsyCityMainName>();
            for (int i = 0; i < selectedMenuKeys.size(); i++) {
                String selectedMenuKey = selectedMenuKeys.get(i);
                // ===============
                // 解析模块信息
                ZjsyCityModuleEntity module = ZjsyApplication.instance.getCityModule(selectedMenuKey);
                if (module != null) {
                    // 设置模块
                    ZjsyCityMainName moduleObj2 = new ZjsyCityMainName(module.getMenuCode(), R.mipmap.logo,
                            module.getMenuName());
                    moduleObj2.setMoudleUrl(module.getMenuHref());
                    moduleObj2.setMoudlePicUrl(module.getAndroidIcon());
                    moduleObj2.setMoudleType(module.getMenuType());
                    moduleObj2.setCityClassid(module.getId());
                    moduleList2.add(moduleObj2);
                } else {
                    // 去掉不存在的模块选项
                    selectedMenuKeys.remove(i);
                    // A key with no module is removed and i steps back so the key that slid into
                    // slot i is not skipped; e.g. keys [a, x, b] with x unknown become [a, b], and
                    // both a and b are built.
                    i--;
                }
            }
            myModules.setGridModuleList(moduleList2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新我的应用
     */
    public final void refreshEditGrid() {
        // 更新选中的图标viewitem
        View itemView = selectedItemView;
        // until the list has bound the my-apps group, binding it shows the current myModules
        if (itemView != null)
            bindGridView(itemView, myModules, true);
        // 完成工具条
        if (editMode) {
            updateEditBar();
        }
    }

    /**
     * 从本地加载缓存的板块图标
     */
    public final JSONArray loadCachedMenus() {
        JSONArray jsonArray = null;
        JsonParser parser = new JsonParser();
        try {
            // Reads two stored values: the group JSON text into cachedCityGrid and the module list
            // text.
            cachedCityGrid = PreferenceStore.getInstance(getActivity()).getUserValue("citygrid");
            String menuList = PreferenceStore.getInstance(getActivity()).getUserValue("menu");
            if (cachedCityGrid != null && !cachedCityGrid.equals("")) {
            }
            if (menuList != null && !menuList.equals("")) {
                // The module list is parsed into MenuBean; its version is stored and read back
                // into menuVersion for setUserVisibleHint to compare.
                MenuBean moduleObjs = parser.fromJson(menuList, MenuBean.class);
                PreferenceStore.getInstance(getActivity()).putUserValue("menuVersion", moduleObjs.getMenuVersion());
                menuVersion = PreferenceStore.getInstance(getActivity()).getUserValue("menuVersion");
                List<ZjsyCityModuleEntity> moduleList = moduleObjs.getZjsyCityModuleEntities();

                int moduleListSize = moduleList.size();
                // The application module map is replaced only when the parsed list has entries, so
                // an empty list keeps the old map; entries are keyed by menu code, and a later
                // duplicate code overwrites an earlier one.
                if (moduleListSize > 0) {
                    ZjsyApplication.cityModules.clear();
                    for (int i = 0; i < moduleListSize; i++) {
                        ZjsyApplication.cityModules.put(moduleList.get(i).getMenuCode(), moduleList.get(i));
                    }
                }
            }
            // Null or non-JSON group text throws here, and any failure above skips this line; in
            // each case null is returned.
            jsonArray = new JSONArray(cachedCityGrid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * 保存常用服务到本地
     */
    public final void saveCommonMenus() {
        String selectedMenus = "";
        // Joins the keys in order into one string, calling concatStrings between keys but not
        // after the last, and stores it under commenmenus; onClick builds the same join for the
        // save request.
        for (int i = 0; i < selectedMenuKeys.size(); i++) {
            selectedMenus = TextHelper.newBuilder(selectedMenus).append(selectedMenuKeys.get(i)).toString();
            if (i < selectedMenuKeys.size() - 1) {
                selectedMenus = TextHelper.concatStrings(selectedMenus, "");
            }
        }
        PreferenceStore.getInstance(getActivity()).putUserValue("commenmenus", selectedMenus);
    }

    /**
     * 获取常用服务菜单
     */
    public final void requestCommonMenus() {
        // 获取我的应用
        HashMap<String, String> hashMap = new HashMap<String, String>();
        // The reply comes back through onPostHandle2 as type 100112.
        hashMap.put("", AppUtilsKt.getTimestamp());
        hashMap.put("openid", UserPrefs.getInstance(getActivity()).getValue("user_openid"));
        requestHelper.sendRequest(100112, hashMap);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // 如果当前fragment可见，处理相关业务
            if (requestHelper != null) {
                String tempVersion = PreferenceStore.getInstance(getActivity()).getUserValue("citygrid");
                String menuVersion2 = PreferenceStore.getInstance(getActivity()).getUserValue("menuVersion");
                // Rebuilds only when the stored group JSON differs from cachedCityGrid or the
                // stored menu version differs from menuVersion; the my-apps query is sent on every
                // show.
                if (!tempVersion.equals(cachedCityGrid) || !menuVersion.equals(menuVersion2)) {
                    rebuildTabs();
                }
                requestCommonMenus();
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headerLayout.getLayoutParams();
                // The header is sized to the status bar height.
                layoutParams.height = StatusBarUtils.getStatusBarHeight(getActivity());
                headerLayout.setLayoutParams(layoutParams);
                backButton.setVisibility(View.INVISIBLE);
                backButton.setClickable(false);

                ZjsyApplication.instance.getUserType2();
                if (ZjsyApplication.instance.getUserType2().equals("1")) {
                    editButton.setVisibility(View.INVISIBLE);
                    editButton.setClickable(false);
                } else {
                    editButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ---------------
        // 准备资源
        this.inflater = inflater;

        // 辅助对象
        requestHelper = new HttpRequester(getActivity(), messageHandler);
        // -----
        // 布局
        rootView = inflater.inflate(R.layout.allfragview0, null);
        normalTitleBar = rootView.findViewById(R.id.normalTitleBar);
        searchButton = rootView.findViewById(R.id.search_app);
        editTitleBar = rootView.findViewById(R.id.edit_title_bar);
        backButton = rootView.findViewById(R.id.back_app_submit);
        cancelButton = rootView.findViewById(R.id.cancel_app_submit);
        saveButton = rootView.findViewById(R.id.save_app_submit);
        editButton = rootView.findViewById(R.id.edit_apps);
        // 默认在查看模式
        if (editMode) {
            normalTitleBar.setVisibility(View.GONE);
            editTitleBar.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.INVISIBLE);
        } else {
            normalTitleBar.setVisibility(View.VISIBLE);
            editTitleBar.setVisibility(View.GONE);
            if (ZjsyApplication.instance.getUserType2().equals("1")) {
                editButton.setVisibility(View.INVISIBLE);
                editButton.setClickable(false);
            } else {
                editButton.setVisibility(View.VISIBLE);
            }
        }
        cancelButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        headerLayout = rootView.findViewById(R.id.headerLayout);
        // -------------
        // 分类项
        categoryRecycler = rootView.findViewById(R.id.categoryRecycler);
        contentRecycler = rootView.findViewById(R.id.contentRecycler);
        editBar = rootView.findViewById(R.id.edit_bar);
        // Both recyclers get a LinearLayoutManager before rebuildTabs runs, since
        // refreshCategories and the scroll helpers cast getLayoutManager to it.
        LinearLayoutManager contentLayoutManager = new LinearLayoutManager(getActivity());
        contentLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contentRecycler.setLayoutManager(contentLayoutManager);
        LinearLayoutManager categoryLayoutManager = new LinearLayoutManager(getActivity());
        categoryLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        categoryRecycler.setLayoutManager(categoryLayoutManager);

        // ------------
        // 列表滚动事件
        contentRecycler.setOnScrollListener(new ContentScrollListener());
        Bundle arguments = getArguments();

        if (arguments != null) {
            boolean isTab = arguments.getBoolean("isTab");
        }
        // Builds the list from stored data first, then asks the server for my-apps; the reply
        // refills the my-apps group.
        rebuildTabs();
        // 获取我的应用
        requestCommonMenus();
        return rootView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel_app_submit) {
            selectedMenuKeys.size();
            savedMenuKeys.size();
            // 恢复服务
            selectedMenuKeys.clear();
            // Cancel restores the keys saved when edit mode began, rebuilds myModules from them
            // and leaves edit mode; nothing is sent to the server.
            for (int i = 0; i < savedMenuKeys.size(); i++) {
                selectedMenuKeys.add(savedMenuKeys.get(i));
            }

            // 更新我的应用
            refreshMyModules();
            // 退出编辑模式
            exitEditMode();
        } else if (v.getId() == R.id.save_app_submit) {
            selectedMenuKeys.size();
            savedMenuKeys.size();
            // 保存服务
            String selectedMenus = "";
            // Save joins the keys the same way as saveCommonMenus and sends request 100113; edit
            // mode stays on until onPostHandle2 gets a success reply.
            for (int i = 0; i < selectedMenuKeys.size(); i++) {
                selectedMenus = TextHelper.newBuilder(selectedMenus).append(selectedMenuKeys.get(i)).toString();
                if (i != selectedMenuKeys.size() - 1) {
                    selectedMenus = TextHelper.concatStrings(selectedMenus, "");
                }
            }
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("", AppUtilsKt.getTimestamp());
            hashMap.put("openid", UserPrefs.getInstance(getActivity()).getValue("user_openid"));
            hashMap.put("commenmenus", selectedMenus + "");
            requestHelper.sendRequest(100113, hashMap);
        } else if (v.getId() == R.id.edit_apps_submit) {
            selectedMenuKeys.size();
            savedMenuKeys.size();
            // 备份原来的服务数据
            backupSelection(AllTabOperateFragment.this);
            // 进入编辑模式
            enterEditMode();
        } else if (v.getId() == R.id.search_app) {
            Intent intent = new Intent(getActivity(), SearchServiceActivity.class);
            startActivity(intent);

        } else if (v.getId() == R.id.back_app_submit) {
            // Closes the host activity.
            getActivity().finish();
        }

    }
}
