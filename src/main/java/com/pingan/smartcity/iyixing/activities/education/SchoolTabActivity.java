/*
 * Shows school information split into tabs, one tab per school type fetched from the server.
 * onCreate wires the views, builds an empty tab strip through setupTabs, and sends the
 * REQUEST_SCHOOLTYPE request while a wait dialog shows. onPostHandle parses the returned type list
 * with Gson and calls setupTabs again to rebuild the radio buttons and one SchoolInfoFragment per
 * type. A tab's view id is idBase plus its index, which is how the tab listener and the page
 * listener convert between a checked button and a ViewPager page, so tabs and pages stay in step
 * either way. An indicator image slides under the checked tab, and the strip scrolls to centre it.
 */
package com.pingan.smartcity.iyixing.activities.education;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.FragmentPagerAdapter;

import cn.jpush.client.android.R;

import com.pingan.smartcity.iyixing.framework.BaseActivity;
import com.pingan.smartcity.iyixing.model.main.city.education.SchoolTabInfo;

import app.util4.AppUtilsKt;
import app.util.common.CommonUtils;
import app.net.response.ApiResult;
import app.net.response.HttpRequester;
import app.smart.city.core.ui.education.SchoolTabPagerAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教育信息列表，按学校分类标签查看
 */
public class SchoolTabActivity extends BaseActivity implements View.OnClickListener {
    public TextView titleText;
    public RelativeLayout backLayout;
    public LinearLayout searchEntry;

    // 学校信息列表相关
    public HttpRequester requestHelper;
    public Gson gson;
    public LinearLayout emptyView;
    public ViewPager viewPager;
    public FragmentPagerAdapter pagerAdapter;
    public ArrayList<SchoolInfoFragment> fragments;
    public RadioGroup tabGroup;
    public HorizontalScrollView tabScroll;
    public ImageView indicator;
    /**
     * Left edge, in pixels within the tab row, of the last checked tab; the indicator animation
     * starts from here, and it stays 0 until the first tab change has been handled.
     */
    public float lastLeft;
    /**
     * Offset added to a tab's index to form its view id, e.g. the third tab gets id 1002;
     * subtracting it again gives back the page index.
     */
    public int idBase = 1000;
    /**
     * Display width in pixels, read once in onCreate and used only to centre the checked tab in
     * the horizontal scroll view.
     */
    public int screenWidth;

    private final static int REQUEST_SCHOOLTYPE = 100046;// 加载学校分类信息
    public TextView errorText;
    /**
     * One map per tab holding its label under "title"; setupTabs appends an entry per school type
     * and then builds one button per entry.
     */
    public List<Map<String, String>> tabItems = new ArrayList<Map<String, String>>();
    public LinearLayout tabBar;
    public LinearLayout tabContainer;
    public RadioButton currentTab;
    /**
     * Replaced by the parsed server list in onPostHandle; entry i supplies both the label of tab i
     * and the SerialNumber argument of page i.
     */
    public List<SchoolTabInfo> schoolTypes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_education_order);

        requestHelper = new HttpRequester(this, mHandler);
        gson = new Gson();

        // 获取屏幕宽度，用于标签栏滚动居中
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;

        // Must be non-null before setupTabs runs at the end of onCreate, because its loops read
        // the size of this list.
        schoolTypes = new ArrayList<SchoolTabInfo>();

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        titleText = (TextView) findViewById(R.id.text_title);
        // 从对应的入口切换过来，标题显示不同的内容
        titleText.setText(getIntent().getStringExtra("title"));

        backLayout = (RelativeLayout) findViewById(R.id.layout_back);
        errorText = (TextView) findViewById(R.id.text_error);
        emptyView = (LinearLayout) findViewById(R.id.layout_empty);
        tabScroll = (HorizontalScrollView) findViewById(R.id.ttab_scroll_view);

        searchEntry = (LinearLayout) findViewById(R.id.layout_search);

        backLayout.setOnClickListener(this);
        searchEntry.setOnClickListener(this);

        viewPager.addOnPageChangeListener(new PageChangeListener());
        // schoolTypes is still empty here, so this call only creates an empty RadioGroup and
        // attaches the adapter; onPostHandle calls it again once the types arrive.
        setupTabs();

        HashMap<String, String> reqMap = new HashMap<String, String>();
        // The request carries no parameters; its result returns through onPostHandle with
        // REQUEST_SCHOOLTYPE as the tag, and that handler also dismisses the wait dialog shown
        // next.
        requestHelper.sendRequest(REQUEST_SCHOOLTYPE, reqMap);
        showWaitDialog(true);
    }

    /**
     * Builds the tab strip and pages from schoolTypes and may run more than once: the RadioGroup
     * from an earlier call is removed from the container before a new one is added.
     */
    public final void setupTabs() {
        Map<String, String> tempMap = new HashMap<String, String>();

        for (int i = 0; i < schoolTypes.size(); i++) {
            HashMap<String, String> map1 = new HashMap<String, String>();
            map1.put("title", schoolTypes.get(i).getSchoolTypeName());
            tabItems.add(map1);
        }

        tabBar = (LinearLayout) findViewById(R.id.llt_tabcontainer);
        tabContainer = (LinearLayout) findViewById(R.id.llt_radiogroup_container);

        indicator = (ImageView) findViewById(R.id.iv_indicator);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        if (tabGroup != null) {
            tabContainer.removeView(tabGroup);
        }
        tabGroup = new RadioGroup(this);
        tabGroup.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        tabGroup.setOrientation(LinearLayout.HORIZONTAL);
        tabContainer.addView(tabGroup);

        for (int i = 0; i < tabItems.size(); i++) {
            Map<String, String> map = tabItems.get(i);
            currentTab = (RadioButton) LayoutInflater.from(this).inflate(R.layout.monitor_tab_item,
                    null);
            currentTab.setButtonDrawable(android.R.color.white);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT,
                    17.0f);
            currentTab.setLayoutParams(params);
            currentTab.setGravity(Gravity.CENTER);
            currentTab.setPadding(20, 20, 20, 20);
            // Both onCheckedChanged and PageChangeListener rely on id = idBase + index, so
            // changing how ids are assigned breaks the link between tabs and pages.
            currentTab.setId(idBase + i);

            currentTab.setText(map.get("title"));
            currentTab.setTag(map);
            // Only the first tab is checked while building, before the listener is attached, so
            // the indicator is sized here directly: the label's measured text width plus 20 pixels
            // of left and right padding, e.g. a 120-pixel label gives a 160-pixel-wide,
            // 4-pixel-tall indicator.
            if (i == 0) {
                currentTab.setChecked(true);
                int tabWidth = (int) currentTab.getPaint().measureText(map.get("title"));
                indicator.setLayoutParams(new LinearLayout.LayoutParams(
                        tabWidth + currentTab.getPaddingLeft() + currentTab.getPaddingRight(), 4));
            }
            tabGroup.addView(currentTab);
        }
        // tab切换事件
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Runs both for direct taps and for performClick from PageChangeListener; it moves
                // the indicator, switches the page and scrolls the strip.
                int checkedButtonId = group.getCheckedRadioButtonId();
                RadioButton currentTab = (RadioButton) findViewById(checkedButtonId);
                AnimationSet as = new AnimationSet(true);

                // Slides from the previous tab's left edge to this tab's; fill-after keeps the
                // indicator at the end position once the 300 ms animation finishes.
                TranslateAnimation ta = new TranslateAnimation(lastLeft, currentTab.getLeft(), 0f,
                        0f);
                as.addAnimation(ta);
                as.setFillBefore(true);
                as.setFillAfter(true);
                as.setDuration(300);
                indicator.startAnimation(as);
                viewPager.setCurrentItem(checkedButtonId - idBase, false);// ViewPager切换的动画效果，true是有动画，false时不显示动画
                // Stored only after the animation has started, so the next change animates from
                // this tab.
                lastLeft = currentTab.getLeft();
                // Scrolls so the tab's centre lands mid-screen: on a 1080-pixel screen, a tab at
                // left 600 with width 200 scrolls to 600 - (540 - 100) = 160, putting its centre
                // at 700 - 160 = 540.
                tabScroll.smoothScrollTo(
                        (int) lastLeft - (screenWidth / 2 - (currentTab.getRight() - currentTab.getLeft()) / 2),
                        0);
                // After the first change the indicator takes the full button width, padding
                // included, in place of the text-based width set while building.
                indicator.setLayoutParams(new LinearLayout.LayoutParams(
                        currentTab.getRight() - currentTab.getLeft(), 4));
            }
        });

        // Each page gets the SerialNumber of the school type at the same index as its tab.
        fragments = new ArrayList<SchoolInfoFragment>();
        for (int i = 0; i < tabItems.size(); i++) {
            SchoolInfoFragment fragment = new SchoolInfoFragment();
            Bundle b = new Bundle();
            b.putString("SerialNumber", schoolTypes.get(i).getSerialNumber());
            fragment.setArguments(b);
            fragments.add(fragment);
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        pagerAdapter = new SchoolTabPagerAdapter(this, fragmentManager);
        viewPager.setAdapter(pagerAdapter);

        // The limit equals the tab count, so the pager keeps the fragment of every page alive
        // instead of recreating neighbours on swipe.
        viewPager.setOffscreenPageLimit(tabItems.size());
        viewPager.setCurrentItem(0);
    }

    /**
     * Keeps the tabs in step when the user swipes between pages.
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int arg0) {
            // Page index maps to button id idBase + index; performClick checks that button, which
            // fires onCheckedChanged and so moves the indicator and scrolls the strip, while its
            // setCurrentItem call targets the page already shown.
            RadioButton currentTab = (RadioButton) findViewById(idBase + arg0);
            currentTab.performClick();
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.layout_back:
            finish();
            break;
        case R.id.layout_search:
            Intent intent = new Intent(SchoolTabActivity.this, SearchSchoolActivity.class);// 到搜索结果界面
            intent.putExtra("title", "");
            startActivity(intent);
            break;
        default:
            break;
        }
    }

    @Override
    public void onPostHandle(int phoneTag, Object result, int resultCode, String resultMsg) {
        // super runs first, then the wait dialog from onCreate is closed whatever the outcome.
        super.onPostHandle(phoneTag, result, resultCode, resultMsg);
        dismissWaitDialog();
        if (AppUtilsKt.isSuccessCode(resultCode)) {
            switch (phoneTag) {

            case REQUEST_SCHOOLTYPE:
                // result is cast to ApiResult whose data is cast to a JSONObject; the types are
                // read from its "schoolTypeList" array.
                JSONObject jData = (JSONObject) ((ApiResult) result).data;
                JSONArray jTypes = null;
                try {
                    // getJSONArray throws if the key is missing or not an array; that case only
                    // prints the stack trace and leaves the views as they are.
                    jTypes = jData.getJSONArray("schoolTypeList");
                    if (jTypes != null && jTypes.length() > 0) {
                        schoolTypes = gson.fromJson(
                                jTypes.toString(), new TypeToken<List<SchoolTabInfo>>() {
                                }.getType());
                        if (schoolTypes.size() > 0) {
                            emptyView.setVisibility(View.GONE); // 隐藏文字设置为不占用空间，设置为invisible无论是否隐藏都会占用空间
                            // Rebuilds the tabs and pages from the freshly parsed list.
                            setupTabs();
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }

        } else {
            switch (phoneTag) {

            case REQUEST_SCHOOLTYPE:
                // The message separates a failed request from having no network connection; both
                // cases show the empty view.
                if (CommonUtils.isNetworkAvailable(this)) {
                    errorText.setText("请求失败，请稍后再试");
                } else {
                    errorText.setText("网络异常，请稍后再试");
                }
                emptyView.setVisibility(View.VISIBLE);
                break;
            }

        }
    }
}
