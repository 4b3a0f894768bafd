/*
 * Shows the details of one follow-up record chosen from a list passed in through the launching
 * intent, and lets the user switch records by date. onCreate builds dateList in the same order as
 * followInfos, so one index picks both a record and its date. showFollowDetail clears and refills
 * the shared groups list with four sections for that index, then refreshes the expandable list.
 * Tapping a date in the dialog only stores selectedIndex through onDateSelected; the confirm
 * button copies it into currentIndex and redraws, while cancel leaves the shown record unchanged.
 */
package com.pingan.smartcity.iyixing.activities.healthrecord;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.client.android.R;

import com.pingan.smartcity.iyixing.framework.BaseActivity;
import com.pingan.smartcity.iyixing.model.main.city.healthrecord.ChildBean;
import com.pingan.smartcity.iyixing.model.main.city.healthrecord.FollowInfo;
import com.pingan.smartcity.iyixing.model.main.city.healthrecord.GroupBean;
import com.pingan.smartcity.iyixing.model.main.city.healthrecord.Healthdate;

import app.city.healthrecord.HealthDateAdapter;
import app.city.healthrecord.HealthDateAdapter.OnDateSelectedListener;
import app.city.healthrecord.HealthGroupAdapter;
import app.map.navigation.ImagePickDialog;
import app.util2.TextHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 随访详情页
 */
public class FollowInfoDetailActivity extends BaseActivity implements
        OnClickListener, OnDateSelectedListener {

    /** 标题栏 */
    public TextView titleView;
    public RelativeLayout backLayout;
    public LinearLayout dateSelectLayout;

    /** 日期选择框 */
    public ArrayList<Healthdate> dateList;
    /**
     * The dialog and its views are created anew on every tap of the date header, so these fields
     * always refer to the most recently opened dialog.
     */
    public ImagePickDialog dialog;
    public ListView dialogList;
    public TextView dialogCancel, dialogConfirm;
    public HealthDateAdapter dateAdapter;
    /** 当前选中日期 */
    public int selectedIndex = 0;
    /**
     * Index of the record actually on screen; it differs from selectedIndex while the dialog is
     * open and a row has been tapped but not confirmed.
     */
    public int currentIndex = 0;

    public TextView headerDateText;
    public ExpandableListView detailList;
    public HealthGroupAdapter detailAdapter;
    /**
     * The adapter is built over this same list instance, so showFollowDetail clears and refills it
     * in place rather than replacing it, and notifyDataSetChanged then picks up the new sections.
     */
    public List<GroupBean> groups;
    public ArrayList<FollowInfo> followInfos;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427380);
        groups = new ArrayList<GroupBean>();
        dateList = new ArrayList<Healthdate>();

        titleView = (TextView) findViewById(R.id.text_title);
        backLayout = (RelativeLayout) findViewById(R.id.title_back_layout);
        detailList = (ExpandableListView) findViewById(R.id.followup_detail_listview);

        titleView.setText(getIntent().getStringExtra("title"));
        // The intent must carry a non-empty list under "followInfo": the loop below and
        // showFollowDetail(0) index into it with no checks.
        followInfos = (ArrayList<FollowInfo>) getIntent().getSerializableExtra("followInfo");

        View headerView = LayoutInflater.from(this).inflate(
                2131427795, null);
        dateSelectLayout = (LinearLayout) headerView
                .findViewById(R.id.layout_select_date);
        headerDateText = (TextView) headerView
                .findViewById(R.id.text_current_date);
        detailList.addHeaderView(headerView);

        backLayout.setOnClickListener(this);
        dateSelectLayout.setOnClickListener(this);

        // One Healthdate per record, in record order, so dateList.get(i) is always the FOLLOW_DATE
        // of followInfos.get(i).
        for (int i = 0; i < followInfos.size(); i++) {
            String followDate = followInfos.get(i).getFOLLOW_DATE();
            Healthdate date = new Healthdate();
            date.date = followDate;
            dateList.add(date);
        }

        // currentIndex starts at 0, so the first record in the list is shown on entry.
        showFollowDetail(currentIndex);
        detailAdapter = new HealthGroupAdapter(groups, false,this);
        detailList.setAdapter(detailAdapter);
        // Passing null removes the default expand/collapse arrow from each group header.
        detailList.setGroupIndicator(null);
    }

    /**
     * Rebuilds the sections for the record at index, which must be valid for both dateList and
     * followInfos. With three records, confirming row 2 sets the header to the third record's date
     * and fills groups from followInfos.get(2).
     */
    public final void showFollowDetail(int index) {
        // Cleared first so the new sections replace the previous record's instead of being
        // appended after them.
        groups.clear();
        headerDateText.setText(dateList.get(index).getDate());
        // 常见体征和症状
        FollowInfo.Sign symptomInfo = followInfos.get(index).getSIGN();
        // Five rows are built from the sign data in a fixed order: blood pressure, height, weight,
        // physique index, then other.
        ArrayList<ChildBean> symptomBeans = new ArrayList<ChildBean>();
        ChildBean child1 = TextHelper.newChild("");
        child1.setContent(symptomInfo.getBLOOD_PRESSURE());
        ChildBean child2 = new ChildBean();
        child2.setTitle("");
        child2.setContent(symptomInfo.getHEIGHT());
        ChildBean child3 = new ChildBean();
        child3.setTitle("");
        child3.setContent(symptomInfo.getWEIGHT());
        ChildBean child4 = new ChildBean();
        child4.setTitle("");
        child4.setContent(symptomInfo.getPHYSIQUE_INDEX());
        ChildBean child5 = new ChildBean();
        child5.setTitle("");
        child5.setContent(symptomInfo.getOTHER());
        symptomBeans.add(child1);
        symptomBeans.add(child2);
        symptomBeans.add(child3);
        symptomBeans.add(child4);
        symptomBeans.add(child5);
        GroupBean symptomGroup = new GroupBean("", symptomBeans);
        groups.add(symptomGroup);

        // 生活方式指导
        FollowInfo.Lifeway_guide guideInfo = followInfos.get(index).getLIFEWAY_GUIDE();
        ArrayList<ChildBean> guideBeans = new ArrayList<ChildBean>();
        ChildBean guide1 = TextHelper.newChild("");
        guide1.setContent(guideInfo.getDAY_SMOKE());
        ChildBean guide2 = new ChildBean();
        guide2.setTitle("");
        guide2.setContent(guideInfo.getDAY_WINE());
        ChildBean guide3 = new ChildBean();
        guide3.setTitle("");
        guide3.setContent(guideInfo.getSPORT());
        ChildBean guide4 = new ChildBean();
        guide4.setTitle("");
        guide4.setContent(guideInfo.getSALT());
        ChildBean guide5 = new ChildBean();
        guide5.setTitle("");
        guide5.setContent(guideInfo.getHEART_ADJUST());
        ChildBean guide6 = new ChildBean();
        guide6.setTitle("");
        guide6.setContent(guideInfo.getACTION());
        guideBeans.add(guide1);
        guideBeans.add(guide2);
        guideBeans.add(guide3);
        guideBeans.add(guide4);
        guideBeans.add(guide5);
        guideBeans.add(guide6);
        GroupBean guideGroup = new GroupBean("生活方式指导", guideBeans);
        groups.add(guideGroup);

        // 辅助检查
        addGroup(followInfos.get(index).getACCESSORY_EXAMINATION(), "");
        // 下次随访日期
        addGroup(followInfos.get(index).getNEXT_FOLLOW_DATE(), "下次随访日期");

        // The first call finds no adapter and installs one over groups; later calls only notify,
        // since the adapter already holds the refilled list.
        if (detailAdapter == null) {
            detailAdapter = new HealthGroupAdapter(groups, false,this);
            detailList.setAdapter(detailAdapter);
        } else {
            detailAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Appends a group holding at most one row, with the text placed in the row's title and an
     * empty content. Text that is empty or only whitespace still adds the group, just with no
     * rows. childContent must not be null, because trim is called on it.
     */
    public final void addGroup(String childContent, String groupTitle) {
        ArrayList<ChildBean> childList = new ArrayList<ChildBean>();
        if (!"".equals(childContent.trim())) {
            ChildBean childBean = new ChildBean();
            childBean.setTitle(childContent);
            childBean.setContent("");
            childList.add(childBean);
        }
        GroupBean groupInfo = new GroupBean(groupTitle, childList);
        groups.add(groupInfo);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.title_back_layout:
            this.finish();
            break;
        case R.id.layout_select_date:
            dialog = new ImagePickDialog(this, 2131755176,
                    2131427570);
            dialog.animationRes = 2131755175;
            dialog.show(true);
            dialogList = (ListView) dialog.contentView
                    .findViewById(R.id.dialog_health_date_list);
            dialogCancel = (TextView) dialog.contentView
                    .findViewById(R.id.health_dialog_item_cancel);
            dialogConfirm = (TextView) dialog.contentView
                    .findViewById(R.id.health_dialog_item_confirm);
            // The adapter is given currentIndex and the list scrolls to it, so the dialog opens on
            // the record being shown.
            dateAdapter = new HealthDateAdapter(this, dateList, dialogList,
                    currentIndex);
            dialogList.setAdapter(dateAdapter);
            dialogList.setSelection(currentIndex);
            // Without this listener, taps in the dialog would never reach onDateSelected, and
            // confirm would reuse the old selectedIndex.
            dateAdapter.listener = this;

            dialogCancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialogConfirm.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only confirm commits the tapped row; a tap followed by cancel leaves both
                    // the shown record and currentIndex as they were.
                    currentIndex = selectedIndex;
                    showFollowDetail(currentIndex);
                    dialog.dismiss();
                }
            });
            break;
        }
    }

    @Override
    public void onDateSelected(int selectedIndex) {
        // Only records the tapped row; nothing is redrawn until the confirm button is pressed.
        this.selectedIndex = selectedIndex;
    }
}
