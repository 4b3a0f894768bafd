/*
 * Makes the shared fragment setup also wire up a common exception panel: after the same
 * inflate-and-hook sequence as the base class, it finds the panel's layout, image, title, message
 * and button in rootView. The button's click goes to an ExceptionClickListener built around this
 * fragment. Subclasses must implement showException to fill the panel with a message.
 */
package com.selrotra.bspaymentplaformsdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrotra.bspaymentplaformsdk.R;
import com.selrotra.bspaymentplaformsdk.activity.BsBaseFragmentActivity;

import app.pay.sdk.listener.ExceptionClickListener;

/**
 * 基础Fragment
 */
public abstract class BsQrcodeBaseFragment extends BsBaseFragment {

    /**
     * Exception panel views; they stay null until onCreateView reaches the lookups after
     * showError.
     */
    public LinearLayout exceptionLayout;
    public ImageView exceptionImage;
    public TextView exceptionTitle;
    public TextView exceptionMessage;
    public Button exceptionButton;
    public String exceptionText;

    /**
     * Same order as the base onCreateView(), but the exception views are found after showError. So
     * hideLoading and showError still see them as null, while showLoading and showQrCode can use them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        activity = (BsBaseFragmentActivity) getActivity();
        rootView = inflater.inflate(getRefreshState(), container, false);
        hideQrCode();
        hideLoading();
        showError();
        // These ids must exist in the layout from getRefreshState(); if the button is missing,
        // findViewById returns null and the setOnClickListener call below throws.
        exceptionLayout = (LinearLayout) rootView.findViewById(R.id.ly_bs_exception);
        exceptionImage = (ImageView) rootView.findViewById(R.id.img_bs_exception);
        exceptionTitle = (TextView) rootView.findViewById(R.id.tv_bs_exception_title);
        exceptionMessage = (TextView) rootView.findViewById(R.id.tv_bs_exception_message);
        exceptionButton = (Button) rootView.findViewById(R.id.bt_bs_exception);
        exceptionButton.setOnClickListener(new ExceptionClickListener(this));
        showLoading();
        showQrCode();
        return rootView;
    }

    /**
     * Subclass hook that shows the exception panel with the given message text.
     */
    public abstract void showException(String msg);
}
