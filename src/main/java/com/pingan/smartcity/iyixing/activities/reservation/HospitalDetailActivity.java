/*
 * Shows a hospital's departments as two lists: department groups on one side and the sections of
 * the chosen group on the other. onCreate binds the views, loads the hospital picture and sends
 * request 100060 with the "hospitalId" extra. onPostHandle parses the reply's "sectionInfo" array
 * into SectionInfo groups, selects the first group and binds both adapters. Tapping a section
 * opens ReservationDetailActivity. Taps on the group list go to HospitalSectionClickListener,
 * which is given this activity. The home-page and search rows pass the collected groups on to
 * other screens.
 */
package com.pingan.smartcity.iyixing.activities.reservation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.client.android.R;

import com.pingan.smartcity.iyixing.framework.BaseActivity;
import com.pingan.smartcity.iyixing.model.main.city.reservation.SectionInfo;

import app.net.response.ApiResult;
import app.net.response.HttpRequester;
import app.reservation.HospitalSectionClickListener;
import app.util4.AppUtilsKt;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HospitalDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    public HttpRequester requester;
    public ImageLoader imageLoader;
    public Gson gson;

    public TextView titleView, hospitalNameView;
    public ImageView hospitalImage;
    public ListView classifyList, sectionList;
    public SectionInfoAdapter classifyAdapter;
    public SectionAdapter sectionAdapter;
    public LinearLayout emptyLayout, sectionLayout, searchLayout;
    public RelativeLayout backLayout, homePageLayout;

    /**
     * Taken from the "title" extra. It is shown in two views and forwarded to every screen opened
     * from here.
     */
    public String hospitalName = "";
    /**
     * One entry per group, appended in server order when the 100060 reply is parsed. It stays
     * empty until then.
     */
    public List<SectionInfo> sectionInfos;
    /**
     * Holds the sections of the displayed group. onItemClick uses a row position to pick from this
     * list.
     */
    public List<SectionInfo.Section> sections;
    /**
     * Name of the displayed group, sent on as the "classfy" extra when a section is opened.
     */
    public String classify = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_hospital_detail);

        requester = new HttpRequester(this, mHandler);
        gson = new Gson();

        //初始化
        sectionInfos = new ArrayList<SectionInfo>();
        sections = new ArrayList<SectionInfo.Section>();
        titleView = (TextView) findViewById(R.id.text_title);
        hospitalNameView = (TextView) findViewById(R.id.text_hospital_name);
        hospitalImage = (ImageView) findViewById(R.id.image_icon);
        classifyList = (ListView) findViewById(R.id.list_classify);
        sectionList = (ListView) findViewById(R.id.list_sections);
        emptyLayout = (LinearLayout) findViewById(R.id.layout_empty);
        sectionLayout = (LinearLayout) findViewById(R.id.layout_section);
        searchLayout = (LinearLayout) findViewById(R.id.layout_search);
        backLayout = (RelativeLayout) findViewById(R.id.layout_back);
        homePageLayout = findViewById(R.id.layout_nvii);

        imageLoader = ImageLoader.getInstance();
        // Sets up the shared loader with its default configuration before the first displayImage
        // call below.
        imageLoader.init(com.nostra13.universalimageloader.core.ImageLoaderConfiguration.createDefault(this));
        hospitalName = getIntent().getStringExtra("title");
        com.nostra13.universalimageloader.core.DisplayImageOptions.Builder options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
        options.showImageOnLoading(R.drawable.img_hosp_default);
        options.showImageOnFail(R.drawable.img_hosp_default);
        options.showImageForEmptyUri(R.drawable.img_hosp_default);
        options.cacheInMemory(true);
        options.cacheOnDisk(true);
        // The same default picture stands in while loading, on failure and for an empty URL.
        // RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888 and drops transparency.
        options.bitmapConfig(Bitmap.Config.RGB_565);
        com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions = options.build();
        imageLoader.displayImage(getIntent().getStringExtra("img_pic"), hospitalImage, displayOptions);
        titleView.setText(hospitalName);
        hospitalNameView.setText(hospitalName);
        backLayout.setOnClickListener(this);
        homePageLayout.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        sectionList.setOnItemClickListener(this);
        // Group-list taps are handled by a separate listener object that receives this activity.
        classifyList.setOnItemClickListener(new HospitalSectionClickListener(this));

        //请求服务器数据
        HashMap<String, String> params = new HashMap<String, String>();
        // The request is sent once, on creation. Its reply arrives in onPostHandle as action
        // 100060.
        params.put("hospitalId", getIntent().getStringExtra("hospitalId"));
        requester.sendRequest(100060, params);
        showWaitDialog(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_back:
                this.finish();
                break;
            case R.id.layout_nvii:
                Bundle bundleClassification = new Bundle();
                // The groups list is passed as a Serializable. If the reply has not arrived yet,
                // it is empty.
                bundleClassification.putSerializable("sectionInfoList", (Serializable) sectionInfos);
                // 如果键盘显示，则隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // A window token is needed to hide the keyboard, so this only happens when the
                // input method is active and some view has focus.
                if (imm.isActive() && getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                final Intent intentNvi = new Intent(this, HospitalHomePageActivity.class);
                intentNvi.putExtra("title", hospitalName);
                intentNvi.putExtra("hospitalId", getIntent().getStringExtra("hospitalId"));
                intentNvi.putExtra("img_pic", getIntent().getStringExtra("img_pic"));
                intentNvi.putExtras(bundleClassification);
                startActivity(intentNvi);
                break;
            case R.id.layout_search:
                Bundle bundle = new Bundle();
                Intent intent = new Intent(this, SectionSearchActivity.class);
                // Search gets the same groups list and hospital extras as the home page.
                bundle.putSerializable("sectionInfoList", (Serializable) sectionInfos);
                intent.putExtra("hospitalname", hospitalName);
                intent.putExtra("hospitalId", getIntent().getStringExtra("hospitalId"));
                intent.putExtra("img_pic", getIntent().getStringExtra("img_pic"));
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPostHandle(int action, Object resp, int errorCode, String message) {
        super.onPostHandle(action, resp, errorCode, message);
        // The wait dialog is closed for every reply. A failed reply only closes the dialog;
        // nothing else is shown.
        dismissWaitDialog();
        if (AppUtilsKt.isSuccessCode(errorCode)) {
            switch (action) {
                case 100060:
                    ApiResult result = (ApiResult) resp;
                    // The reply data must be a JSONObject holding a "sectionInfo" array. If the
                    // key is missing, a JSONException is raised, caught below and only printed.
                    JSONObject data = (JSONObject) result.data;
                    try {
                        JSONArray allSections = data.getJSONArray("sectionInfo");
                        int len = allSections.length();
                        // With no groups, the section and search areas are hidden and only the
                        // empty placeholder is shown. The group adapter is still built below, over
                        // the empty list.
                        if (len == 0) {
                            //空布局
                            emptyLayout.setVisibility(View.VISIBLE);
                            sectionLayout.setVisibility(View.GONE);
                            searchLayout.setVisibility(View.GONE);
                        } else {
                            emptyLayout.setVisibility(View.GONE);
                            sectionLayout.setVisibility(View.VISIBLE);
                            searchLayout.setVisibility(View.VISIBLE);
                            for (int i = 0; i < len; i++) {
                                // Each group's "section" array is turned into a list of Section
                                // objects by Gson. The sections field is overwritten on each pass
                                // and reset to the first group after the loop.
                                JSONArray section = allSections.getJSONObject(i).getJSONArray("section");
                                sections = (List) gson.fromJson(section.toString(), new com.google.gson.reflect.TypeToken<List<SectionInfo.Section>>() {
                                }.getType());

                                SectionInfo sectionItem = new SectionInfo();
                                sectionItem.setSectionList(sections);
                                sectionItem.setClassify(allSections.getJSONObject(i).optString("classify"));
                                sectionInfos.add(sectionItem);
                            }
                            // The first group is shown by default, matching SectionInfoAdapter's
                            // initial selectedIndex of 0.
                            classify = sectionInfos.get(0).getClassify();
                            sections = sectionInfos.get(0).getSectionList();
                            sectionAdapter = new SectionAdapter(this, sections);
                            sectionList.setAdapter(sectionAdapter);
                        }
                        // The group adapter is created once over sectionInfos. Later replies only
                        // notify it, because the groups are added to that same list.
                        if (classifyAdapter == null) {
                            classifyAdapter = new SectionInfoAdapter(this, sectionInfos);
                            classifyList.setAdapter(classifyAdapter);
                        } else {
                            classifyAdapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the section list uses this listener, so its ID is the only case handled.
        switch (parent.getId()) {
            case R.id.list_sections:
                Intent intent = new Intent(this, ReservationDetailActivity.class);
                intent.putExtra("title", "预约详情");
                intent.putExtra("hospitalname", hospitalName);
                intent.putExtra("classfy", classify);
                intent.putExtra("hospitalId", getIntent().getStringExtra("hospitalId"));
                // The section is picked by its position in the current sections list. A "classfy"
                // value and the hospital extras go with it.
                intent.putExtra("section", sections.get(position));
                intent.putExtra("img_pic", getIntent().getStringExtra("img_pic"));
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Adapter for the group list. It highlights the row at selectedIndex with a white background,
     * accent text and a check icon, and draws every other row gray. getItem returns the position,
     * not the group.
     */
    public class SectionInfoAdapter extends BaseAdapter {

        public Context context;
        public List<SectionInfo> sectionInfos;
        public int selectedIndex = 0;

        public SectionInfoAdapter(Context context, List<SectionInfo> sectionInfos) {
            this.context = context;
            this.sectionInfos = sectionInfos;
        }

        @Override
        public int getCount() {
            return sectionInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_adapter_classify, null);
                holder.nameText = (TextView) convertView.findViewById(R.id.text_name);
                holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.layout_item);
                holder.checkIcon = (ImageView) convertView.findViewById(R.id.icon_check);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Rows are recycled, so both branches set the background, the text color and the icon.
            // Otherwise a reused row could keep an old highlight.
            if (selectedIndex == position) {
                holder.itemLayout.setBackgroundColor(getResources().getColor(R.color.c_white));
                holder.nameText.setTextColor(getResources().getColor(R.color.btn_login_normal));
                holder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                holder.itemLayout.setBackgroundColor(getResources().getColor(R.color.bg_layout));
                holder.nameText.setTextColor(getResources().getColor(R.color.c_txt_gray_dark));
                holder.checkIcon.setVisibility(View.GONE);
            }

            holder.nameText.setText(sectionInfos.get(position).getClassify());

            return convertView;
        }

        public class ViewHolder {
            public TextView nameText;
            public LinearLayout itemLayout;
            public ImageView checkIcon;
        }
    }

    /**
     * Adapter for the section list. It shows only each section's name, reusing the group row
     * layout. The background and check icon are left as the layout defines them.
     */
    public class SectionAdapter extends BaseAdapter {

        public Context context;
        public List<SectionInfo.Section> sections;

        public SectionAdapter(Context context, List<SectionInfo.Section> sections) {
            this.context = context;
            this.sections = sections;
        }

        @Override
        public int getCount() {
            return sections.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the Section. Callers read the section from the
            // sections list instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_adapter_classify, null);
                holder.nameText = (TextView) convertView.findViewById(R.id.text_name);
                holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.layout_item);
                holder.checkIcon = (ImageView) convertView.findViewById(R.id.icon_check);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.nameText.setText(sections.get(position).getName());
            return convertView;
        }

        public class ViewHolder {
            public TextView nameText;
            public LinearLayout itemLayout;
            public ImageView checkIcon;
        }
    }
}
