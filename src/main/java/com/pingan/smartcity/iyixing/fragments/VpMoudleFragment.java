package com.pingan.smartcity.iyixing.fragments;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.framework.BaseFragment;

import app.city.adapter.SerializableMarker;
import app.module.ui.ModuleFragmentAdapter;
import app.module.ui.PageIndicatorListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the business types: one MoudleTempFragment page per entry of moduleList, with a
 * row of dots under the pager marking the page shown.
 */
public class VpMoudleFragment extends BaseFragment {

    public List<SerializableMarker> moduleList = new ArrayList<>();
    public List<ImageView> dotViews = new ArrayList<>();
    public ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        viewPager = new ViewPager(getActivity());
        viewPager.setId(View.generateViewId());
        root.addView(viewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout dots = new LinearLayout(getActivity());
        dots.setGravity(Gravity.CENTER);
        root.addView(dots, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        List<MoudleTempFragment> pages = new ArrayList<>();
        dotViews.clear();
        for (int i = 0; i < moduleList.size(); i++) {
            MoudleTempFragment page = new MoudleTempFragment();
            Bundle args = new Bundle();
            args.putSerializable("moudleTypeInfo", moduleList.get(i));
            page.setArguments(args);
            pages.add(page);
            ImageView dot = new ImageView(getActivity());
            dot.setImageResource(i == 0 ? R.drawable.selector_lc_selected : R.drawable.selector_lc_unselected);
            dots.addView(dot);
            dotViews.add(dot);
        }
        new ModuleFragmentAdapter(getChildFragmentManager(), viewPager, pages);
        viewPager.addOnPageChangeListener(new PageIndicatorListener(this));
        return root;
    }
}
