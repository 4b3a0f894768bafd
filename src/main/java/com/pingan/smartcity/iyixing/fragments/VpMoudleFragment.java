package com.pingan.smartcity.iyixing.fragments;

import android.widget.ImageView;

import com.pingan.smartcity.iyixing.framework.BaseFragment;

import app.city.adapter.SerializableMarker;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the business types, with a row of dots marking the page shown. Nothing creates
 * one; PageIndicatorListener reads its business types and dots.
 */
public class VpMoudleFragment extends BaseFragment {

    public List<SerializableMarker> moduleList = new ArrayList<>();
    public List<ImageView> dotViews = new ArrayList<>();
}
