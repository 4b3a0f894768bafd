/*
 * Fragment whose view is the new_work_fragment_layout layout, inflated with no parent, so no
 * container layout params are applied.
 */
package com.ixlavik.intelligenceportal_demo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixlavik.intelligenceportal.BaseFragment;

public class NewWorkFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.new_work_fragment_layout, null);
    }
}
