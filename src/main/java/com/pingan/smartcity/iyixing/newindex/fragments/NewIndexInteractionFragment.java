/*
 * Shows a service-guide screen with two tabs and a searchable list, and fills the list from menu
 * data that the server returns and that is cached in preferences. onCreateView builds the views,
 * draws the tabs and the cached list, then sends request 100114 through the HttpRequester.
 * onPostHandle2 receives that response, stores it when its menuVersion differs from the cached
 * one, and rebuilds the list. The list is always rebuilt from the cached copy, so bindItems shows
 * the last stored data whether or not a network call has succeeded. Clicks reach the fragment
 * itself: tab clicks switch selectedTab and rebind, and row clicks open the row's redirectUrl.
 */
package com.pingan.smartcity.iyixing.newindex.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.client.android.R;

import com.pingan.smartcity.iyixing.ZjsyApplication;
import com.pingan.smartcity.iyixing.framework.BaseFragment;

import app.prefs.PreferenceStore;
import app.util4.AppUtilsKt;
import app.net.response.ApiResult;
import app.net.response.HttpRequester;
import app.adapter.base.BaseAdapterItem;
import app.adapter.base.MultiTypeAdapter;
import app.home.operate.SearchTextWatcher;
import app.util5.prefs.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewIndexInteractionFragment extends BaseFragment implements View.OnClickListener {

    public View rootView;
    public RelativeLayout backLayout;
    public RelativeLayout searchLayout;
    public EditText searchInput;
    public TextView titleText;
    public HttpRequester requestHelper;
    public RecyclerView categoryRecycler;
    public RecyclerView itemRecycler;
    /**
     * Filled in onCreateView; a title's index in this list is the value selectedTab takes when
     * that tab is clicked.
     */
    public List<String> tabTitles = new ArrayList<>();
    /**
     * Picks which array bindItems reads: 0 reads "majors" and 1 reads "oragns"; any other value
     * leaves the list unchanged.
     */
    public int selectedTab = 0; //0:主题,1:部门
    /**
     * Overwritten both by the network response and by bindItems when it re-parses the cached text.
     */
    public JSONObject dataJson;

    @Override
    public void onPostHandle2(int arg0, Object arg1, int statusCode,
                              String msg) {
        // Only request code 100114 is handled, on both the success branch and the failure branch;
        // other codes are ignored.
        if (AppUtilsKt.isSuccessCode(statusCode)) {
            if (arg0 == 100114) {
                ApiResult jsonResult = (ApiResult) arg1;
                dataJson = jsonResult.rawJson.optJSONObject("data");
                String menuVersion = dataJson.optString("menuVersion");
                String oldMenuVersion = PreferenceStore.getInstance(getActivity()).getUserValue("menuVersion_interaction");
                // When the versions match, the stored data is left as it is and the later
                // bindItems shows that stored copy rather than this response.
                if (!menuVersion.equals(oldMenuVersion)) {
                    PreferenceStore.getInstance(getActivity()).putUserValue("menuVersion_interaction", menuVersion);
                    PreferenceStore.getInstance(getActivity()).putUserValue("data_interaction", dataJson.toString());
                }
                // Rebinds on every successful response, even when nothing new was stored.
                bindItems();
            }
        } else {
            if (arg0 == 100114) {
                // A server message is shown when it is non-empty; otherwise a generic network
                // error toast is shown.
                if (msg != null && !msg.equals("")) {
                    Toast.makeText(getActivity(), msg + "", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        if (visible) {
            // requestHelper is only set in onCreateView, so a visibility change before the view
            // exists sends no request.
            if (this.requestHelper != null) {
                requestMenus();
            }
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.newindex_interaction_fragment, null);
        // Responses are delivered to onPostHandle2 through messageHandler.
        requestHelper = new HttpRequester(getActivity(), messageHandler);

        // The order matters: index 0 is the topic tab and index 1 is the department tab, matching
        // how selectedTab is read in bindItems.
        tabTitles.add("主题");
        tabTitles.add("部门");
        searchLayout = (RelativeLayout) rootView.findViewById(R.id.search_layout);
        searchInput = (EditText) rootView.findViewById(R.id.search_input);
        backLayout = (RelativeLayout) rootView.findViewById(R.id.btn_back);
        titleText = (TextView) rootView.findViewById(R.id.text_title);
        titleText.setText("办事指南");

        // The fragment is the single click listener for the back button, tabs and rows; onClick
        // tells them apart by view id.
        backLayout.setOnClickListener(this);
        categoryRecycler = (RecyclerView) rootView.findViewById(R.id.category_recycler);
        LinearLayoutManager manager1 = new LinearLayoutManager(getActivity());
        manager1.setOrientation(LinearLayoutManager.HORIZONTAL);//水平
        categoryRecycler.setLayoutManager(manager1);

        itemRecycler = (RecyclerView) rootView.findViewById(R.id.item_recycler);
        LinearLayoutManager manager2 = new LinearLayoutManager(getActivity());
        manager2.setOrientation(LinearLayoutManager.VERTICAL);//竖向
        itemRecycler.setLayoutManager(manager2);

        searchInput.addTextChangedListener(new SearchTextWatcher(this));

        bindTabs();
        // The bindItems below draws whatever is already cached; once a successful response
        // arrives, onPostHandle2 binds again.
        requestMenus();
        bindTabs();
        bindItems();
        return rootView;
    }

    /**
     * Static entry point that rebuilds the list of the given fragment with its current tab and
     * search text.
     */
    public static void reload(NewIndexInteractionFragment fragment) {
        fragment.bindItems();
    }

    /**
     * Parses the cached menu JSON and builds a new adapter for the current tab, keeping only
     * entries that match the trimmed search text. Each call replaces the adapter. Any exception,
     * such as cached text that isn't valid JSON, is caught and leaves the list as it was.
     */
    public final void bindItems() {
        try {
            PreferenceStore pref = PreferenceStore.getInstance(getActivity());
            String jsonService = pref.getUserValue("data_interaction");
            // Reads from preferences rather than from the last response, so the list always
            // matches the stored menuVersion.
            dataJson = new JSONObject(jsonService);
            String keyword = searchInput.getText().toString().trim();
            if (dataJson != null) {
                if (selectedTab == 0) {
                    JSONArray majors = dataJson.optJSONArray("majors");
                    ArrayList<BaseAdapterItem> items = new ArrayList<>();
                    for (int i = 0; i < majors.length(); i++) {
                        JSONObject item = majors.optJSONObject(i);
                        // The match is a case-sensitive substring test on name or description. For
                        // example, the keyword "card" keeps an entry named "ID card" and drops
                        // "Passport" unless its description contains "card".
                        if (keyword != null && !keyword.equals("")) {
                            String name = item.optString("name") + "";
                            String description = item.optString("description") + "";
                            if (!name.contains(keyword) && !description.contains(keyword)) {
                                continue;
                            }
                        }
                        // Each row captures its own JSON entry, and bindData reads that entry
                        // rather than the data argument.
                        items.add(new BaseAdapterItem(getActivity(), R.layout.fragment_newindex_item_interaction_major) {
                            @Override
                            public void bindData(int position, View v, Object data) {
                                String id = item.optString("id");
                                String name = item.optString("name");
                                String description = item.optString("description");
                                String imageUrl = item.optString("imageUrl");
                                String menus = item.optString("menus");
                                String backgroundUrl = item.optString("backgroundUrl");
                                ImageView imgbg = (ImageView) v.findViewById(R.id.imgbg);
                                ImageView img = (ImageView) v.findViewById(R.id.img);
                                TextView tv1 = (TextView) v.findViewById(R.id.major_name);
                                TextView tv2 = (TextView) v.findViewById(R.id.major_description);
                                RelativeLayout itemLayout = (RelativeLayout) v.findViewById(R.id.item_layout);
                                tv1.setText(name + "");
                                tv2.setText(description + "");
                                AppUtilsKt.loadImage(imgbg, backgroundUrl, R.drawable.newindex_newservice_backimg);
                                AppUtilsKt.loadImageOrDefault(img, imageUrl, R.drawable.interaction_default_icon2);
                                // The entry JSON is stored as the tag so that onClick can read
                                // redirectUrl and name from it.
                                itemLayout.setTag(item);
                                itemLayout.setOnClickListener(NewIndexInteractionFragment.this);
                                super.bindData(position, v, data);
                            }
                        });
                    }
                    MultiTypeAdapter adapter = new MultiTypeAdapter(getActivity(), items);
                    itemRecycler.setAdapter(adapter);
                } else if (selectedTab == 1) {
                    JSONArray oragns = dataJson.optJSONArray("oragns");
                    ArrayList<BaseAdapterItem> items = new ArrayList<>();
                    for (int i = 0; i < oragns.length(); i++) {
                        final JSONObject item = oragns.optJSONObject(i);
                        // Department entries are matched on name only.
                        if (keyword != null && !keyword.equals("")) {
                            String name = item.optString("name") + "";
                            if (!name.contains(keyword)) {
                                continue;
                            }
                        }
                        items.add(new BaseAdapterItem(getActivity(), R.layout.fragment_newindex_item_interaction_organ) {
                            @Override
                            public void bindData(int position, View v, Object data) {
                                String name = item.optString("name");
                                RelativeLayout itemLayout = (RelativeLayout) v.findViewById(R.id.itemOrgan_layout);
                                TextView tv = (TextView) v.findViewById(R.id.organDescribe);
                                tv.setText(name);
                                // The tag carries the entry to onClick, which opens the same
                                // module type as topic rows.
                                itemLayout.setTag(item);
                                itemLayout.setOnClickListener(NewIndexInteractionFragment.this);
                                super.bindData(position, v, data);
                            }
                        });
                    }
                    MultiTypeAdapter adapter = new MultiTypeAdapter(getActivity(), items);
                    itemRecycler.setAdapter(adapter);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Rebuilds the tab strip from tabTitles. The selected tab gets blue text and a visible
     * underline; the others get grey text and an invisible underline that still keeps its space.
     */
    public final void bindTabs() {
        ArrayList<BaseAdapterItem> items = new ArrayList<>();
        for (int i = 0; i < tabTitles.size(); i++) {
            // The index is copied into a final local so each tab's bindData and click tag keep
            // their own value.
            final int tabIndex = i;
            final String tabTitle = tabTitles.get(tabIndex);
            items.add(new BaseAdapterItem(getActivity(), R.layout.newindex_interaction_tab_item) {

                @Override
                public void bindData(int position, View v, Object data) {
                    TextView tv = (TextView) v.findViewById(R.id.tab_title);
                    RelativeLayout lineLayout = (RelativeLayout) v.findViewById(R.id.line_layout);
                    RelativeLayout tabLayout = (RelativeLayout) v.findViewById(R.id.tab_layout);
                    tabLayout.setOnClickListener(NewIndexInteractionFragment.this);
                    // onClick reads this Integer tag back as the new selectedTab.
                    tabLayout.setTag(tabIndex);
                    tv.setText(tabTitle);
                    if (tabIndex == selectedTab) {
                        tv.setTextColor(Color.parseColor("#099DED"));
                        lineLayout.setBackgroundColor(Color.parseColor("#099DED"));
                        lineLayout.setVisibility(View.VISIBLE);
                    } else {
                        tv.setTextColor(Color.parseColor("#868686"));
                        lineLayout.setBackgroundColor(Color.parseColor("#868686"));
                        lineLayout.setVisibility(View.INVISIBLE);
                    }
                    super.bindData(position, v, data);
                }
            });
        }
        MultiTypeAdapter adapter = new MultiTypeAdapter(getActivity(), items);
        categoryRecycler.setAdapter(adapter);
    }

    /**
     * Sends request 100114 with the user's openid, a timestamp and the cached menuVersion; the
     * reply arrives in onPostHandle2.
     */
    public final void requestMenus() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("openid", UserPrefs.getInstance(ZjsyApplication.instance2).getValue("user_openid"));
        params.put("t", AppUtilsKt.getTimestamp());
        params.put("menuVersion", PreferenceStore.getInstance(getActivity()).getUserValue("menuVersion_interaction"));
        requestHelper.sendRequest(100114, params);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tab_layout) {
            // The tag is the Integer set in bindTabs and is unboxed here. Both strips are redrawn
            // so that the highlight and the list follow the new tab.
            selectedTab = (int) v.getTag();
            bindTabs();
            bindItems();
        } else if (v.getId() == R.id.item_layout) {
            // Rows without a JSON tag are ignored.
            if (v.getTag() != null && v.getTag() instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) v.getTag();
                String redirectUrl = jsonObject.optString("redirectUrl");
                String name = jsonObject.optString("name");
                AppUtilsKt.openModuleIfLogin(getActivity(), "majorAndOragn", name + "", redirectUrl);
            }
        } else if (v.getId() == R.id.itemOrgan_layout) {
            if (v.getTag() != null && v.getTag() instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) v.getTag();
                String redirectUrl = jsonObject.optString("redirectUrl");
                String name = jsonObject.optString("name");
                AppUtilsKt.openModuleIfLogin(getActivity(), "majorAndOragn", name + "", redirectUrl);
            }
        }else if (v.getId() == R.id.btn_back) {
            // Closes the whole host activity, not only this fragment.
            getActivity().finish();
        }
    }
}
