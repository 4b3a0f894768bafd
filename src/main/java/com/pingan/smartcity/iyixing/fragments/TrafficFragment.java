/*
 * Shows the traffic_layout screen, doing nothing beyond inflating it and keeping the root view in
 * rootView.
 */
package com.pingan.smartcity.iyixing.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.framework.BaseFragment;

public class TrafficFragment extends BaseFragment {

    public View rootView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.traffic_layout, null);

        return rootView;
    }

}
