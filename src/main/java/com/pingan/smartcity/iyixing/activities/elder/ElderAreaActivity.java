/*
 * Shows a vertical list built from stored user preferences: a temperature row from the home data's
 * air object, one section row per entry in the stored elder array, and a final switch row bound to
 * the isElder flag. onCreate sets up the RecyclerView and publishes refreshHandler on the
 * application so other code can trigger refreshData. onResume sends two signed requests carrying
 * the stored template and menu versions, and onPostHandle passes each successful response to a
 * helper before calling refreshData. refreshData rebuilds the list only when a cached snapshot is
 * empty or differs from its stored value.
 */
package com.pingan.smartcity.iyixing.activities.elder;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.ZjsyApplication;
import com.pingan.smartcity.iyixing.framework.BaseActivity;

import app.adapter.base.BaseAdapterItem;
import app.adapter.base.MultiTypeAdapter;
import app.net.response.ApiResult;
import app.elder.ElderCardAdapter;
import app.elder.ElderFinishListener;
import app.elder.ElderItemDecoration;
import app.elder.ElderListAdapter;
import app.elder.ElderModuleClickListener;
import app.elder.ElderSwitchListener;
import app.util5.StatusBarUtils;
import app.util5.prefs.UserPrefs;
import app.dialog.refresh.DensityUtil;
import app.util2.TextHelper;
import app.util.common.CommonUtils;
import app.net.api.ApiUrls;
import app.prefs.PreferenceStore;
import app.json.JsonParser;
import app.util4.AppUtilsKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ElderAreaActivity extends BaseActivity {
    public Button actionButton;
    public RecyclerView recyclerView;
    public MultiTypeAdapter adapter;
    public LayoutInflater inflater;
    /**
     * Built in onCreate with the base class's mHandler; onResume sends both of its requests
     * through this object's requestSender.
     */
    public ApiUrls netRequest;

    /**
     * Snapshots of the stored values used for the last rebuild; they start empty, so the first
     * refreshData always rebuilds.
     */
    public String homeData = "";
    public String templateVersion = "";
    public String menuVersion = "";

    /**
     * Every message, whatever its content, triggers refreshData; onCreate publishes this handler
     * as the application's splashHandler, and onDestroy withdraws it.
     */
    public Handler refreshHandler = new Handler() {
        public void handleMessage(Message msg) {
            refreshData();
            super.handleMessage(msg);
        }
    };

    /**
     * Reads lc_template, homeData and elder from the preference store and replaces the
     * RecyclerView adapter with items in a fixed order: temperature, one item per elder entry,
     * then the switch. Parse failures, such as homeData lacking an air object, are caught and
     * printed at the end of this method, so the previous adapter stays on screen.
     */
    public final void buildAdapter() {
        String data = "";
        String elderList = "";

        try {
            String content;

            content = PreferenceStore.getInstance(this).getUserValue("lc_template");
            data = PreferenceStore.getInstance(this).getUserValue("homeData");

            JSONObject jobppppppp = null;
            if (content != null && !content.equals("")) {
                jobppppppp = new JSONObject(content);
            }

            JSONObject air = new JSONObject(data).getJSONObject("air");

            // With no stored template the method returns before building anything, so the list
            // already shown is kept.
            if (jobppppppp == null) {
                return;
            }

            elderList = PreferenceStore.getInstance(this).getUserValue("elder");

            // An empty or non-array elder value throws a JSONException here, which ends the
            // rebuild through the outer catch.
            final JSONArray jarray = new JSONArray(elderList);

            final ArrayList<BaseAdapterItem> items = new ArrayList<>();

            items.add(new BaseAdapterItem(this) {
                @Override
                public View createView() {
                    return inflater.inflate(R.layout.listitem_lc_temperature, null);
                }

                @Override
                public void bindData(int position, View itemView, Object object) {
                    super.bindData(position, itemView, object);
                    bindTemperature(itemView, air);
                }
            });

            for (int i = 0; i < jarray.length(); i++) {
                // Each entry is captured as a final local so its anonymous item can use it in both
                // createView and bindData; the entry's type chooses both the layout and the
                // binding.
                final JSONObject jsonObject = jarray.optJSONObject(i);
                items.add(new BaseAdapterItem(this) {
                    @Override
                    public View createView() {
                        return createSectionView(jsonObject);
                    }

                    @Override
                    public void bindData(int position, View itemView, Object object) {
                        // A failure while binding one section is printed and does not prevent the
                        // base binding below from running.
                        try {
                            bindSection(itemView, jsonObject);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        super.bindData(position, itemView, object);
                    }
                });
            }

            items.add(new BaseAdapterItem(this) {
                @Override
                public View createView() {
                    return inflater.inflate(R.layout.listitem_lc_elder_switch, null);
                }

                @Override
                public void bindData(int position, View itemView, Object object) {
                    super.bindData(position, itemView, object);
                    bindElderCheckBox(itemView);
                }
            });

            // A new adapter replaces the old one on every rebuild rather than updating the
            // existing items.
            adapter = new MultiTypeAdapter(this, items);
            recyclerView.setAdapter(adapter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: if the cached templateVersion is 5 and the stored one is 6, the test is true, so
     * all three snapshots are reloaded and the list is rebuilt; when all three match and are
     * non-empty, nothing happens. A stored value that is empty makes every call rebuild.
     */
    public final void refreshData() {
        if (TextUtils.isEmpty(templateVersion) || !templateVersion.equals(PreferenceStore.getInstance(ElderAreaActivity.this).getUserValue("templateVersion")) ||
                TextUtils.isEmpty(menuVersion) || !menuVersion.equals(PreferenceStore.getInstance(ElderAreaActivity.this).getUserValue("menuVersion")) ||
                TextUtils.isEmpty(homeData) || !homeData.equals(PreferenceStore.getInstance(ElderAreaActivity.this).getUserValue("homeData"))
                ) {
            homeData = PreferenceStore.getInstance(ElderAreaActivity.this).getUserValue("homeData");
            templateVersion = PreferenceStore.getInstance(ElderAreaActivity.this).getUserValue("templateVersion");
            menuVersion = PreferenceStore.getInstance(ElderAreaActivity.this).getUserValue("menuVersion");
            try {
                buildAdapter();
            } catch (Exception ex) {
                // Clearing the stored templateVersion means the next onResume sends an empty
                // version, and the cached copy no longer matches, so the next refreshData
                // rebuilds.
                PreferenceStore.getInstance(ElderAreaActivity.this).putUserValue("templateVersion", "");
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When the stored isElder flag is the string true, back sends the whole task to the
        // background instead of closing this screen.
        if ("true".equals(PreferenceStore.getInstance(this).getUserValue("isElder"))) {
            this.moveTaskToBack(true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // The slot is cleared only if it still holds this handler, so a newer screen that has
        // registered its own handler keeps it.
        if (ZjsyApplication.instance.splashHandler == refreshHandler) {
            ZjsyApplication.instance.splashHandler = null;
        }
        // Drops queued refresh messages so none reach this screen after it is destroyed.
        refreshHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        netRequest = new ApiUrls(this, mHandler);
        inflater = LayoutInflater.from(this);

        setContentView(R.layout.activity_lc_home);
        // From here on, messages sent to the application's splashHandler refresh this screen.
        ZjsyApplication.instance.splashHandler = refreshHandler;

        actionButton = (Button) findViewById(R.id.button_back);
        recyclerView = (RecyclerView) findViewById(R.id.lz_recycleview);

        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        recyclerView.addItemDecoration(new ElderItemDecoration(this));

        actionButton.setOnClickListener(new ElderFinishListener(this));

        StatusBarUtils.setLightStatusBar(this, false, true);

        refreshData();
    }

    @Override
    public void onPostHandle(int id, Object arg, int arg1, String arg2) {
        super.onPostHandle(id, arg, arg1, arg2);

        // Responses with a non-success code are ignored and leave the stored versions unchanged.
        if (AppUtilsKt.isSuccessCode(arg1)) {
            new JsonParser();
            switch (id) {
                // template list response
                case 100032:
                    try {
                        AppUtilsKt.handleTemplateListResponse(this, (ApiResult) arg);
                        refreshData();
                    } catch (Exception ex) {
                        PreferenceStore.getInstance(ElderAreaActivity.this).putUserValue("templateVersion", "");
                        ex.printStackTrace();
                    }
                    break;

                // menu list response
                case 100031:
                    try {
                        AppUtilsKt.handleMenuListResponse(this, (ApiResult) arg);
                        refreshData();
                    } catch (Exception ex) {
                        // A failure while handling the menu response or rebuilding clears the
                        // stored menuVersion, just as the template branch clears its version.
                        PreferenceStore.getInstance(ElderAreaActivity.this).putUserValue("menuVersion", "");
                        ex.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Both lists are requested each time the screen returns to the foreground, and each request
     * carries the version currently stored.
     */
    @Override
    public void onResume() {
        super.onResume();
        String sign = "";
        HashMap<String, String> paramsValue = new HashMap<String, String>();

        paramsValue.put("t", AppUtilsKt.getTimestamp());
        paramsValue.put("sign_type", "md5");
        paramsValue.put("userId", UserPrefs.getInstance(this).getValue("user_id"));
        paramsValue.put("openid", UserPrefs.getInstance(ZjsyApplication.instance).getValue("user_openid"));
        paramsValue.put("templateVersion", PreferenceStore.getInstance(ElderAreaActivity.this).getUserValue("templateVersion"));

        // The sign is the MD5 hex of the string buildSignString makes from the five parameters; it
        // is added only after hashing, so it is not part of its own input.
        sign = AppUtilsKt.buildSignString(paramsValue);
        sign = CommonUtils.md5Hex(sign);
        paramsValue.put("sign", sign);

        netRequest.requestSender.sendRequest(100032, paramsValue);

        // The menu request starts from a fresh map with only t, openid and menuVersion, so its
        // parameters differ from the template request's.
        paramsValue = new HashMap<String, String>();

        paramsValue.put("t", AppUtilsKt.getTimestamp());

        paramsValue.put("openid", UserPrefs.getInstance(ZjsyApplication.instance).getValue("user_openid"));

        paramsValue.put("menuVersion", PreferenceStore.getInstance(ElderAreaActivity.this).getUserValue("menuVersion"));

        TextHelper.putEncoded(paramsValue, "sign_type", "md5", paramsValue, "sign");
        netRequest.requestSender.sendRequest(100031, paramsValue);
    }

    /**
     * Types A, B and C select the two-column, recommend and service layouts; any other type gets
     * an empty plain View, which bindSection leaves untouched.
     */
    private View createSectionView(JSONObject object) {
        String type = object.optString("type");
        View view = new View(this);
        if ("A".equals(type)) {
            view = LayoutInflater.from(this).inflate(R.layout.listitem_lc_elder_section_two_col, null);
        } else if ("B".equals(type)) {
            view = LayoutInflater.from(this).inflate(R.layout.listitem_lc_elder_section_recommend, null);
        } else if ("C".equals(type)) {
            view = LayoutInflater.from(this).inflate(R.layout.listitem_lc_elder_section_service, null);
        }
        return view;
    }

    private void bindTemperature(View view, JSONObject object) {
        TextView elderTextView = (TextView) view.findViewById(R.id.temperature);
        // Example: low 12 and high 20 display as 12~20°C; missing keys give empty strings on
        // either side of the tilde.
        elderTextView.setText(object.optString("low") + "~" + object.optString("high") + "°C");
    }

    private void bindSection(View view, JSONObject object) {
        String type = object.optString("type");
        if ("A".equals(type)) {
            String title = object.optString("title");
            TextView elderTextView = (TextView) view.findViewById(R.id.module_title);
            GridView elderGridView = (GridView) view.findViewById(R.id.module_grid);
            JSONArray list = object.optJSONArray("content");
            elderTextView.setText(title);

            try {
                ElderListAdapter adapter = new ElderListAdapter(this, list);
                elderGridView.setAdapter(adapter);
                int total = adapter.getCount();
                int lines = 0;
                // Rounds up for two columns: 5 items give 3 rows, and 4 items give 2.
                if (total % 2 == 0) {
                    lines = total / 2;
                } else {
                    lines = total / 2 + 1;
                }
                // measure one item to size the two-column grid
                View listItem = adapter.getView(0, null, elderGridView);
                listItem.measure(0, 0);
                int itemHeight = listItem.getMeasuredHeight();
                ViewGroup.LayoutParams lp = elderGridView.getLayoutParams();
                // Sizes the grid to show every row without scrolling: 3 rows of 100 px with 10dp
                // converting to 30 px give 3*100 + 2*30 = 360 px.
                lp.height = itemHeight * lines + DensityUtil.contextDpToPx(this, 10) * (lines - 1);
                elderGridView.setLayoutParams(lp);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if ("B".equals(type)) {
            String title = object.optString("title");
            TextView elderTextView = (TextView) view.findViewById(R.id.tv_title);
            ListView elderListView = (ListView) view.findViewById(R.id.module_list);
            JSONArray list = object.optJSONArray("content");
            elderTextView.setText(title);

            try {
                ElderCardAdapter adapter = new ElderCardAdapter(this, list);
                elderListView.setAdapter(adapter);
                int total = adapter.getCount();
                int width = AppUtilsKt.getScreenWidth(this) - DensityUtil.contextDpToPx(this, 24);
                // Each card's height is the usable width scaled by 118/351, computed left to right
                // in integer math. Example: a 1080 px screen where 24dp converts to 72 px leaves
                // 1008; 1008*118/351 gives 338, which is multiplied by the card count before the
                // 10dp gaps are added.
                int totalHei = width * 118 / 351 * total;
                totalHei += DensityUtil.contextDpToPx(this, 10) * (total - 1);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) elderListView.getLayoutParams();
                lp.height = totalHei;
                elderListView.setLayoutParams(lp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("C".equals(type)) {
            String title = object.optString("title");
            String name = object.optString("name");
            String subtitle = object.optString("subtitle");
            String imgIcon = object.optString("img_icon");
            String key = object.optString("key");
            TextView elderTextView = (TextView) view.findViewById(R.id.tv_title);
            TextView nameTextView = (TextView) view.findViewById(R.id.module_name);
            TextView subtitleTextView = (TextView) view.findViewById(R.id.module_subtitle);
            ImageView elderImageView = (ImageView) view.findViewById(R.id.module_icon);

            AppUtilsKt.loadImageOrDefault(elderImageView, imgIcon, R.mipmap.icon_elder_service_img);
            elderTextView.setText(title);
            nameTextView.setText(name);
            subtitleTextView.setText(subtitle);
            // Only the icon receives the click listener, which is built with the entry's key.
            elderImageView.setOnClickListener(new ElderModuleClickListener(this, key));
        }
    }

    private void bindElderCheckBox(View view) {
        CheckBox elderCheckBox = (CheckBox) view.findViewById(R.id.elder_switch);

        // On a freshly inflated row no listener is attached yet, so this initial setChecked does
        // not trigger ElderSwitchListener.
        if ("true".equals(PreferenceStore.getInstance(ElderAreaActivity.this).getUserValue("isElder"))) {
            elderCheckBox.setChecked(true);
        } else {
            elderCheckBox.setChecked(false);
        }

        elderCheckBox.setOnCheckedChangeListener(new ElderSwitchListener(this));
    }

}
