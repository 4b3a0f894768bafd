/*
 * Inflates the module template layout, records the screen width in pixels and looks up the six
 * section containers. It also reads the module type from the fragment arguments. The empty
 * moduleMainNames list and these fields are prepared here for use after onCreateView returns.
 */
package com.pingan.smartcity.iyixing.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.framework.BaseFragment;
import com.pingan.smartcity.iyixing.model.main.city.ZjsyCityMainName;

import app.city.adapter.SerializableMarker;

import java.util.ArrayList;
import java.util.List;

public class MoudleTempFragment extends BaseFragment {

    public View rootView;// 缓存Fragment view
    public int screenWidth;// 屏幕宽度
    public List<ZjsyCityMainName> moduleMainNames;// 业务列表
    public LinearLayout sectionLayout1, sectionLayout2, sectionLayout3,
            sectionLayout4, sectionLayout5, sectionLayout6;
    public SerializableMarker moduleType;// 业务类型

    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.all_module_temp_layout, null);

        // Width comes from the default display's metrics, in pixels.
        WindowManager wm = (WindowManager)getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;

        // Starts empty; nothing in this class adds to it.
        moduleMainNames = new ArrayList<ZjsyCityMainName>();
        sectionLayout1 = rootView.findViewById(R.id.section1);
        sectionLayout2 = rootView.findViewById(R.id.section2);
        sectionLayout3 = rootView.findViewById(R.id.section3);
        sectionLayout4 = rootView.findViewById(R.id.section4);
        sectionLayout5 = rootView.findViewById(R.id.section5);
        sectionLayout6 = rootView.findViewById(R.id.section6);

        // The fragment must be created with an arguments bundle. If no bundle was set,
        // getArguments() returns null and this line throws.
        moduleType = (SerializableMarker) getArguments().getSerializable("moudleTypeInfo");// 获取业务类型

        return rootView;
    }

}
