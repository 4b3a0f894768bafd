/*
 * Shows an all-services screen: a vertical list of service categories built from cached city-grid
 * and menu JSON, a horizontal strip of category title tabs kept in step with scrolling, and a
 * nine-cell shortcut grid of the user's chosen menu keys. onCreateView parses the cached data,
 * builds the category list and the tabs, then requests the user's common menus. onPostHandle2
 * turns each reply into selectedKeys, stores them and redraws the grids. Edit mode swaps the
 * shortcut panel for an editable grid where tapping a module removes its key; save sends the keys
 * to the server and cancel restores the snapshot taken on entry. The adapters and listeners read
 * selectedKeys, gridInfo, editMode and selectedTab directly.
 */
package com.pingan.smartcity.iyixing.newindex.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.ZjsyApplication;
import com.pingan.smartcity.iyixing.activities.searchservice.SearchServiceActivity;
import com.pingan.smartcity.iyixing.framework.BaseFragment;
import com.pingan.smartcity.iyixing.model.main.city.ALLMoudleInfo;
import com.pingan.smartcity.iyixing.model.main.city.AllInfo;
import com.pingan.smartcity.iyixing.model.main.city.MenuBean;
import com.pingan.smartcity.iyixing.model.main.city.ZjsyCityMainName;
import com.pingan.smartcity.iyixing.model.main.city.ZjsyCityModuleEntity;

import app.net.response.ApiResult;
import app.net.response.HttpRequester;
import app.adapter.base.BaseAdapterItem;
import app.adapter.base.MultiTypeAdapter;
import app.ui.adapter.GridModuleAdapter;
import app.ui.adapter.QuickEntryAdapter;
import app.home.operate.AllModuleListTypeToken;
import app.home.operate.AllOperateAdapter;
import app.home.operate.AllOperateItemClickListener;
import app.util5.prefs.UserPrefs;
import app.prefs.PreferenceStore;
import app.util4.AppUtilsKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AllOperateFragment extends BaseFragment implements View.OnClickListener {

    public View rootView;
    public LayoutInflater inflater;

    public RecyclerView categoryRecycler;
    /**
     * Holds a header item at position 0 and then one item per category group, so group positions
     * in the list are offset by one from their index in categoryGroups.
     */
    public MultiTypeAdapter categoryAdapter;

    /**
     * Each outer entry is one top-level group from the city grid, and each inner AllInfo is one
     * sub-category with its title and module cells.
     */
    public List<List<AllInfo>> categoryGroups = new ArrayList<>();

    public RelativeLayout menuPanel;

    public RelativeLayout editPanel;

    /**
     * Read by onCreateView and by bindCategoryGrid, which passes it to each category adapter, so
     * changing it only shows after the category adapter is notified.
     */
    public boolean editMode = false;

    // 标题
    public RelativeLayout editButton;
    public RelativeLayout closeButton;
    public RecyclerView titleRecycler;
    /**
     * Group titles in the same order as categoryGroups; selectedTab indexes into this list, and
     * tabs are matched to list items by string equality with these values.
     */
    public List<String> titles = new ArrayList<>();
    public RelativeLayout cancelButton;
    public RelativeLayout submitButton;
    public RelativeLayout searchButton;

    /**
     * Modules for the current selectedKeys, in key order, rebuilt by rebuildGridInfo and shared by
     * the shortcut grid, the edit grid and every category adapter.
     */
    public AllInfo gridInfo = new AllInfo();
    // 本地key存储
    public List<String> selectedKeys = new ArrayList<>();
    // 编辑前key
    public List<String> backupKeys = new ArrayList<>();

    public HttpRequester requestClient;

    /**
     * Last scroll state other than SETTLING; 0 (idle) makes the scroll listener ignore scroll
     * callbacks.
     */
    public int scrollState = 0;

    /**
     * Index of the highlighted title tab, changed by list scrolling and by tab clicks.
     */
    public int selectedTab = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        requestClient = new HttpRequester(getActivity(), messageHandler);
        rootView = inflater.inflate(R.layout.fragment_new_index_all_operate, null);

        categoryRecycler = rootView.findViewById(R.id.category_recycler);

        menuPanel = rootView.findViewById(R.id.shortcut_grid_layout);
        searchButton = rootView.findViewById(R.id.shortcut_search_layout);
        editPanel = rootView.findViewById(R.id.shortcut_edit_layout);
        cancelButton = rootView.findViewById(R.id.cancel_btn_edit);
        submitButton = rootView.findViewById(R.id.save_btn);
        editButton = rootView.findViewById(R.id.shortcut_title_edit);
        titleRecycler = rootView.findViewById(R.id.shortcut_recycler);
        closeButton = rootView.findViewById(R.id.iv_close);

        // editMode starts false, so on a fresh fragment this branch shows the shortcut panel and
        // hides the edit panel.
        if (editMode) {
            menuPanel.setVisibility(View.GONE);
            editPanel.setVisibility(View.VISIBLE);
        } else {
            menuPanel.setVisibility(View.VISIBLE);
            editPanel.setVisibility(View.GONE);
        }

        searchButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        categoryRecycler.setLayoutManager(layoutManager);

        // The listener moves the highlighted tab to match the category at the top of the list
        // while the user scrolls.
        categoryRecycler.setOnScrollListener(new ScrollListener());

        LinearLayoutManager titleLayoutManager = new LinearLayoutManager(getActivity());
        titleLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        titleRecycler.setLayoutManager(titleLayoutManager);

        String userType2 = ZjsyApplication.instance.getUserType2();
        // When the user type is "1" the edit button is hidden but keeps its space, because
        // INVISIBLE is used and not GONE.
        if ("1".equals(userType2)) {
            editButton.setVisibility(View.INVISIBLE);
        } else {
            editButton.setVisibility(View.VISIBLE);
        }

        JSONArray jsonArray = null;
        Gson parser = new Gson();
        try {
            // Both cached values are read and parsed inside one try block, so a failure while
            // parsing the menu also skips the grid parse and leaves jsonArray null.
            String citygrid = PreferenceStore.getInstance(getActivity()).getUserValue("citygrid");
            String module = PreferenceStore.getInstance(getActivity()).getUserValue("menu");
            if (citygrid == null || citygrid.equals("")) {

            }

            // Rebuilds the shared module map keyed by menu code. It is cleared only when the
            // cached menu has at least one entry, so an empty menu keeps the modules already
            // loaded. The menu version is stored as well.
            if (module != null && !module.equals("")) {
                MenuBean menuBean = parser.fromJson(module, MenuBean.class);
                PreferenceStore.getInstance(getActivity()).putUserValue("menuVersion", menuBean.getMenuVersion());
                List<ZjsyCityModuleEntity> citymodule = menuBean.getZjsyCityModuleEntities();
                int length = citymodule.size();
                if (length > 0) {
                    ZjsyApplication.cityModules.clear();
                    for (int i = 0; i < length; i++) {
                        ZjsyApplication.cityModules.put(citymodule.get(i).getMenuCode(), citymodule.get(i));
                    }
                }
            }
            jsonArray = new JSONArray(citygrid);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Only categoryGroups is cleared here; titles keeps any entries already in it.
        categoryGroups.clear();

        // 初始化数据
        if (jsonArray != null) {
            try {
                Gson jsonParser = new Gson();
                List<ALLMoudleInfo> list = new ArrayList<>();
                // The JSON array is parsed again with Gson into typed group objects, so list and
                // jsonArray have the same length, which the loop below relies on.
                list = jsonParser.fromJson(jsonArray.toString(), new AllModuleListTypeToken(this).getType());
                int i = 0;
                if (editMode) {
                    i = 0;
                } else {
                    // Outside edit mode, a first group with an empty classify is skipped. An empty
                    // list throws here, is caught below, and leaves no categories.
                    i = "".equals(list.get(0).getClassify()) ? 1 : 0;
                }
                // 组
                for (; i < jsonArray.length(); i++) {
                    // 某组的分类
                    List<ALLMoudleInfo.ModuleListBeanX> moduleListBeanXList = list.get(i).getModuleList();

                    titles.add(list.get(i).getClassify());
                    List<AllInfo> sublist = new ArrayList<>();

                    // 分类
                    for (int j = 0; j < moduleListBeanXList.size(); j++) {
                        List<ZjsyCityMainName> modulelist = new ArrayList<>();
                        modulelist.clear();

                        AllInfo allInfo = new AllInfo();
                        List<ALLMoudleInfo.ModuleListBeanX.ModuleListBean> childlist = new ArrayList<>();
                        childlist = list.get(i).getModuleList().get(j).getModuleList();

                        String moduleTitle = list.get(i).getModuleList().get(j).getClassify();

                        // Keys found in the module map take their code, name, link, icon, type and
                        // id from it. Unknown keys get a placeholder cell with the grid's own key
                        // and name and empty link, icon, type and id.
                        for (int k = 0; k < childlist.size(); k++) {
                            String str = childlist.get(k).getKey();
                            ZjsyCityModuleEntity entity = ZjsyApplication.instance.getCityModule(str);
                            if (entity == null) {
                                ZjsyCityMainName main = new ZjsyCityMainName(str, R.drawable.glbxx, childlist.get(k).getName());
                                main.setMoudleUrl("");
                                main.setMoudlePicUrl("");
                                main.setMoudleType("");
                                main.setCityClassid("");
                                modulelist.add(main);

                            } else {
                                ZjsyCityMainName main = new ZjsyCityMainName(entity.getMenuCode(), R.drawable.glbxx, entity.getMenuName());
                                main.setMoudleUrl(entity.getMenuHref());
                                main.setMoudlePicUrl(entity.getAndroidIcon());
                                main.setMoudleType(entity.getMenuType());
                                main.setCityClassid(entity.getId());
                                modulelist.add(main);
                            }
                        }

                        allInfo.setTitle(moduleTitle);
                        allInfo.setGridModuleList(modulelist);
                        sublist.add(allInfo);
                    }

                    // 添加到主分组中
                    categoryGroups.add(sublist);
                }
                for (int n = 0; n < categoryGroups.size(); n++) {
                    List<AllInfo> l = categoryGroups.get(n);
                    for (int j = 0; j < l.size(); j++) {
                        List<ZjsyCityMainName> l2 = l.get(j).getGridModuleList();
                        for (int k = 0; k < l2.size(); k++) {
                            ZjsyCityMainName z = l2.get(k);
                            z.getName();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 加入view
        List<BaseAdapterItem> items = new ArrayList<>();

        // Header row with no data; the scroll listener finds no String there, so reaching the top
        // of the list never changes the tab.
        items.add(new BaseAdapterItem(getActivity(), R.layout.layout_module_category_empty_title));

        for (int i = 0; i < categoryGroups.size(); i++) {
            // Only the first sub-category of each group is added, and its title becomes the item's
            // data. Tab clicks and scrolling match that data against the group titles in titles.
            AllInfo allInfo = categoryGroups.get(i).get(0);
            AllOperateAdapter adapter = new AllOperateAdapter(this, getActivity(), allInfo);
            adapter.data = allInfo.getTitle();
            items.add(adapter);
        }
        categoryAdapter = new MultiTypeAdapter(getActivity(), items);
        categoryRecycler.setAdapter(categoryAdapter);

        // Builds the title tabs from the titles collected above.
        refreshTitles();

        // 查询常用菜单
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("", AppUtilsKt.getTimestamp());
        params.put("openid", UserPrefs.getInstance(getActivity()).getValue("user_openid"));
        // Request 100112 asks for the user's common menus with a timestamp and the stored openid;
        // onPostHandle2 handles the reply.
        requestClient.sendRequest(100112, params);

        return rootView;
    }


    @Override
    public void onClick(View v) {
        // Cancel puts back the keys saved on entering edit mode, rebuilds the grid from them and
        // leaves edit mode.
        if (v.getId() == R.id.cancel_btn_edit) {
            selectedKeys.clear();
            for (int i = 0; i < backupKeys.size(); i++) {
                selectedKeys.add(backupKeys.get(i));
            }
            rebuildGridInfo();
            switchEditMode();
        } else if (v.getId() == R.id.save_btn) {
            // Concatenates the selected keys for the save request; the UI leaves edit mode only
            // when request 100113 succeeds.
            String selectedKeysStr = "";
            for (int i = 0; i < selectedKeys.size(); i++) {
                selectedKeysStr = selectedKeysStr + selectedKeys.get(i);
                if (i != selectedKeys.size() - 1) {
                    selectedKeysStr = selectedKeysStr + "";
                }
            }
            // 保存常用菜单
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("", AppUtilsKt.getTimestamp());
            params.put("openid", UserPrefs.getInstance(getActivity()).getValue("user_openid"));
            params.put("commenmenus", "" + selectedKeysStr);
            requestClient.sendRequest(100113, params);

        } else if (v.getId() == R.id.shortcut_title_edit) {
            // Takes the snapshot used by cancel before any key can be removed in the edit grid.
            backupKeys.clear();
            for (int i = 0; i < selectedKeys.size(); i++) {
                backupKeys.add(selectedKeys.get(i));
            }

            editMode = true;
            menuPanel.setVisibility(View.GONE);
            editPanel.setVisibility(View.VISIBLE);
            bindEditGrid();
            // Category grids are redrawn so that each adapter picks up the new edit flag.
            categoryAdapter.notifyDataSetChanged();
        } else if (v.getId() == R.id.shortcut_search_layout) {
            startActivity(new Intent(getActivity(), SearchServiceActivity.class));
        } else if (v.getId() == R.id.iv_close) {
            getActivity().finish();
        }

    }


    @Override
    public void onPostHandle2(int msg_what, Object obj, int responseCode, String responseMsg) {

        // On success, both replies store the keys and redraw the grids. On failure, only a toast
        // is shown, so a failed save leaves the user in edit mode with their edits.
        if (AppUtilsKt.isSuccessCode(responseCode)) {
            Gson parser = new Gson();
            // 网络正确返回
            switch (msg_what) {
                case 100112:
                    JSONObject responseObj1 = ((ApiResult) obj).rawJson.optJSONObject("data");
                    // The server's comma-separated list replaces the local keys. They are stored
                    // before rebuildGridInfo prunes unknown ones, so the stored value can still
                    // hold keys that are not shown.
                    String[] cmmenuList = responseObj1.optString("commenmenus").split(",");
                    selectedKeys.clear();
                    for (int i = 0; i < cmmenuList.length; i++) {
                        String commenmenu = cmmenuList[i];
                        selectedKeys.add(commenmenu);
                    }
                    saveSelectedKeys();
                    rebuildGridInfo();
                    fillShortcutGrid();
                    break;
                case 100113:
                    // The saved keys are the local ones already edited, so nothing is read from
                    // this reply before storing and redrawing.
                    JSONObject responseObj2 = ((ApiResult) obj).rawJson;

                    saveSelectedKeys();
                    rebuildGridInfo();
                    fillShortcutGrid();
                    switchEditMode();
                    break;
            }
        } else {
            switch (msg_what) {
                case 100113:
                    if (responseMsg != null && !responseMsg.equals("")) {
                        Toast.makeText(getActivity(), responseMsg + "", Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 100112:
                    if (responseMsg != null && !responseMsg.equals("")) {

                        Toast.makeText(getActivity(), responseMsg + "", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
                    }
                    break;

            }
        }

    }

    /**
     * Rebuilds the shortcut grid with exactly nine cells from gridInfo. For example, four selected
     * modules give four real cells and five empty placeholders, while twelve give only the first
     * nine.
     */
    public final void fillShortcutGrid() {
        GridView shortcutGridView = menuPanel.findViewById(R.id.shortcut_gridview);
        FragmentActivity activity = getActivity();
        // 固定显示9格，不足时用空项补齐
        List<ZjsyCityMainName> shortcutModules = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            if (i < gridInfo.getGridModuleList().size()) {
                shortcutModules.add(gridInfo.getGridModuleList().get(i));
            } else {
                ZjsyCityMainName empty = new ZjsyCityMainName("", R.drawable.glbxx, "");
                empty.setMoudleUrl("");
                empty.setMoudlePicUrl("");
                empty.setMoudleType("");
                empty.setCityClassid("");
                shortcutModules.add(empty);
            }
        }
        QuickEntryAdapter quickEntryAdapter = new QuickEntryAdapter(activity, shortcutModules);
        shortcutGridView.setAdapter(quickEntryAdapter);
    }


    // 标题
    public final void refreshTitles() {
        List<BaseAdapterItem> titleItems = new ArrayList<>();
        for (int i = 0; i < titles.size(); i++) {
            String title = titles.get(i);
            titleItems.add(new CategoryTitleAdapter(this, getActivity(), R.layout.layout_module_category_title, i, title));
        }
        // The adapter is created once; later calls swap its item list in place and notify it.
        if (titleAdapter == null) {
            titleAdapter = new MultiTypeAdapter(getActivity(), titleItems);
            titleRecycler.setAdapter(titleAdapter);
        } else {
            titleAdapter.items = titleItems;
            titleAdapter.notifyDataSetChanged();
        }

        // 标题位置检查

        LinearLayoutManager titleLayoutManager = (LinearLayoutManager) titleRecycler.getLayoutManager();
        int firstVisibleItemPos = titleLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPos = titleLayoutManager.findLastVisibleItemPosition();

        // Skipped when nothing is laid out yet, which the layout manager reports as -1.
        if (firstVisibleItemPos != -1 && lastVisibleItemPos != -1) {
            if (selectedTab < firstVisibleItemPos) {
                titleLayoutManager.scrollToPositionWithOffset(selectedTab, 0);
            } else if (selectedTab > lastVisibleItemPos) {
                if (selectedTab + 1 < titleLayoutManager.getItemCount()) {
                    titleLayoutManager.scrollToPositionWithOffset(selectedTab + 1, titleRecycler.getWidth());
                } else {
                    titleLayoutManager.scrollToPositionWithOffset(titleLayoutManager.getItemCount() - 1, 0);
                }
            }
        }
    }

    public MultiTypeAdapter titleAdapter = null;


    /**
     * Syncs the highlighted tab with the category list, but only for user-driven scrolling.
     */
    public class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // SETTLING is ignored, so a fling keeps the dragging state and still updates tabs
            // until it stops. Programmatic jumps from tab clicks leave the state idle, so they do
            // not move the selection back.
            if (newState != RecyclerView.SCROLL_STATE_SETTLING) {
                AllOperateFragment.this.scrollState = newState;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            LinearLayoutManager categoryLayoutManager = (LinearLayoutManager) AllOperateFragment.this.categoryRecycler.getLayoutManager();

            int firstVisibleItemPos = categoryLayoutManager.findFirstVisibleItemPosition();

            if (AllOperateFragment.this.scrollState == 0) {
                return;
            }

            if (firstVisibleItemPos != -1) {
                List<BaseAdapterItem> items = AllOperateFragment.this.categoryAdapter.items;
                String title = null;
                // Only items whose data is a String can match; the header item has no title and
                // leaves title null.
                if (firstVisibleItemPos < items.size()) {
                    Object titleObj = items.get(firstVisibleItemPos).data;
                    if (titleObj instanceof String) {
                        title = (String) titleObj;
                    }
                }

                for (int i = 0; i < AllOperateFragment.this.titles.size(); i++) {
                    String t = AllOperateFragment.this.titles.get(i);
                    if (t.equals(title)) {
                        // The tabs are rebuilt only when the match differs from the current tab,
                        // not on every scrolled pixel.
                        if (i != AllOperateFragment.this.selectedTab) {
                            AllOperateFragment.this.selectedTab = i;
                            AllOperateFragment.this.refreshTitles();
                            return;
                        }
                    }
                }
            }
        }
    }


    /**
     * Maps each selected key to its module entry and drops keys with no entry from selectedKeys
     * itself. For example, with keys [a, b, c] and b unknown, b is removed at i = 1, i steps back,
     * and c, now at index 1, is checked next.
     */
    public final void rebuildGridInfo() {
        try {
            List<ZjsyCityMainName> selectedModules = new ArrayList<>();
            for (int i = 0; i < selectedKeys.size(); i++) {
                String key = selectedKeys.get(i);
                ZjsyCityModuleEntity entity = ZjsyApplication.instance.getCityModule(key);
                if (entity == null) {
                    selectedKeys.remove(i);
                    i--;
                } else {
                    ZjsyCityMainName main = new ZjsyCityMainName(entity.getMenuCode(), R.drawable.glbxx, entity.getMenuName());
                    main.setMoudleUrl(entity.getMenuHref());
                    main.setMoudlePicUrl(entity.getAndroidIcon());
                    main.setMoudleType(entity.getMenuType());
                    main.setCityClassid(entity.getId());
                    selectedModules.add(main);
                }
            }

            gridInfo.setGridModuleList(selectedModules);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds one category row. The GridView gets an explicit height so it shows all its rows inside
     * the scrolling list, and it receives the fragment's edit flag and selected-module info.
     */
    public static void bindCategoryGrid(AllOperateFragment AllOperateFragment, View view, AllInfo allInfo) {
        List<ZjsyCityMainName> modulelist = allInfo.getGridModuleList();
        String moduleTitle = allInfo.getTitle();

        GridView modulegridview = view.findViewById(R.id.module_gridview);
        ImageView right = view.findViewById(R.id.whole_right_more);
        TextView title = view.findViewById(R.id.module_bianqian_whole_name);

        title.setText(moduleTitle + "");

        GridModuleAdapter adapter = new GridModuleAdapter(AllOperateFragment.getActivity(), modulelist, false);
        int dataSize = adapter.getCount();
        int columns = 4;
        // Four columns, rounded up. For example, 10 modules give 10 / 4 = 2 plus 1 for the
        // remainder, so 3 rows.
        int lines = dataSize / columns;
        if (dataSize % 4 != 0) {
            lines += 1;
        }

        // The first cell is built and measured unconstrained to get one row's height, which is
        // then multiplied by the row count.
        View item = adapter.getView(0, null, modulegridview);
        item.measure(0, 0);       //重要
        int height = item.getMeasuredHeight();

        adapter.editing = AllOperateFragment.editMode;
        adapter.allInfo = AllOperateFragment.gridInfo;
        //按网格数设置高度
        ViewGroup.LayoutParams lp = modulegridview.getLayoutParams();
        lp.height = (height) * (lines);
        modulegridview.setLayoutParams(lp);
        modulegridview.setAdapter(adapter);

        //设置网格点击事件
        modulegridview.setOnItemClickListener(new AllOperateItemClickListener(AllOperateFragment, modulelist));
    }

    /**
     * Always turns edit mode off and shows the shortcut panel, whatever the current state. It then
     * redraws the category grids, the edit grid and the shortcut grid from the current gridInfo.
     */
    public final void switchEditMode() {
        editMode = false;
        if (editMode) {
            menuPanel.setVisibility(View.GONE);
            editPanel.setVisibility(View.VISIBLE);
        } else {
            menuPanel.setVisibility(View.VISIBLE);
            editPanel.setVisibility(View.GONE);
        }
        categoryAdapter.notifyDataSetChanged();

        bindEditGrid();
        fillShortcutGrid();
    }

    /**
     * Binds the edit panel's grid to the current selected modules. A tap on a named module removes
     * its key, then rebuilds gridInfo and rebinds this grid.
     */
    public final void bindEditGrid() {
        GridView editGridView = editPanel.findViewById(R.id.module_gridview);

        // 编辑模式Adapter
        TextView moduleSubTitle = editPanel.findViewById(R.id.module_bianqian_whole_name);
        moduleSubTitle.setText("");
        GridModuleAdapter gridmoduleAdapter = new GridModuleAdapter(getActivity(), gridInfo.getGridModuleList(), true);
        gridmoduleAdapter.moduleNames = selectedKeys;

        editGridView.setAdapter(gridmoduleAdapter);

        editGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<ZjsyCityMainName> selectedModules = gridInfo.getGridModuleList();

                // Taps past the end of the selected list, or on cells with an empty name, change
                // nothing.
                if (position >= selectedModules.size()) {
                    return;
                }
                ZjsyCityMainName clickModuleName = selectedModules.get(position);
                if (clickModuleName.getName() != null && !clickModuleName.getName().equals("")) {

                    // Removes the first key equal to the module's key; the key stays in backupKeys
                    // until a save or the next edit session.
                    selectedKeys.remove(clickModuleName.getKey());

                    rebuildGridInfo();
                    bindEditGrid();

                    if (categoryAdapter != null) {
                        // Category grids are redrawn so they reflect the smaller selection.
                        categoryAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }


    /**
     * Stores the current keys, concatenated in list order, under "commenmenus" in the user
     * preferences.
     */
    public final void saveSelectedKeys() {
        String selectedKeysStr = "";
        for (int i = 0; i < selectedKeys.size(); i++) {
            selectedKeysStr = selectedKeysStr + selectedKeys.get(i);
            if (i < (selectedKeys.size() - 1)) {
                selectedKeysStr = selectedKeysStr + "";
            }
        }
        PreferenceStore.getInstance(getActivity()).putUserValue("commenmenus", selectedKeysStr);
    }

}
