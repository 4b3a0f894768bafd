/*
 * Activity base that, during inflation, swaps FrameLayout, LinearLayout and RelativeLayout tags
 * for the package's Auto variants built from the same attributes.
 */
package com.selrotra.bspaymentplaformsdk.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 将 FrameLayout、LinearLayout、RelativeLayout 替换为自动适配的布局
 */


public class AutoLayoutActivity extends AppCompatActivity {

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        // Names are compared exactly, so a tag written with its package prefix, like any other
        // tag, falls through to AppCompatActivity's own factory.
        ViewGroup view = null;
        if (name.equals("FrameLayout")) {
            view = new AutoFrameLayout(context, attrs);
        }
        if (name.equals("LinearLayout")) {
            view = new AutoLinearLayout(context, attrs);
        }
        if (name.equals("RelativeLayout")) {
            view = new AutoRelativeLayout(context, attrs);
        }
        if (view != null) return view;
        return super.onCreateView(name, context, attrs);
    }
}
