/*
 * Inflates a module template layout and, on creation, caches its six column containers, the screen
 * width in pixels and the "moudleTypeInfo" argument, with moduleList starting empty.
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

public class NewMoudleTempFragment extends BaseFragment {
    public int screenWidth;
    public LinearLayout column1, column2, column3, column4, column5, column6;
    public View rootView;
    public List<ZjsyCityMainName> moduleList;
    public SerializableMarker moudleTypeInfo;

    public NewMoudleTempFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.moudle_template_layout, null);

        // The width comes from the default display's metrics in pixels, so it is the full display
        // width, not the container's.
        WindowManager wm = (WindowManager) getActivity()
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        moduleList = new ArrayList<ZjsyCityMainName>();
        column1 = (LinearLayout) rootView.findViewById(R.id.column1);
        column2 = (LinearLayout) rootView.findViewById(R.id.column2);
        column3 = (LinearLayout) rootView.findViewById(R.id.column3);
        column4 = (LinearLayout) rootView.findViewById(R.id.column4);
        column5 = (LinearLayout) rootView.findViewById(R.id.column5);
        column6 = (LinearLayout) rootView.findViewById(R.id.column6);

        // The arguments bundle must hold a Serializable under "moudleTypeInfo" that can be cast to
        // SerializableMarker. Without a bundle this line throws NullPointerException, and a
        // different type throws ClassCastException.
        moudleTypeInfo = (SerializableMarker) getArguments()
                .getSerializable("moudleTypeInfo");
        return rootView;
    }
}
