package com.pingan.smartcity.iyixing.activities;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.fragments.AllFragment;
import com.pingan.smartcity.iyixing.fragments.NewAllFragment;
import com.pingan.smartcity.iyixing.framework.BaseActivity;
import com.pingan.smartcity.iyixing.newindex.fragments.AllOperateFragment;

/**
 * Hosts the all-services pages of earlier main screens (AllFragment, NewAllFragment,
 * AllOperateFragment) as a screen of their own; ModuleRouter opens it with the page's module key.
 */
public class AllPagesActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.main_container);
        setContentView(container);
        if (getSupportFragmentManager().findFragmentByTag("all") == null) {
            String key = getIntent().getStringExtra("key");
            Fragment page = "kyx_qbfw_lb".equals(key) ? new AllFragment()
                    : "kyx_qbfw_zk".equals(key) ? new NewAllFragment() : new AllOperateFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.main_container, page, "all").commit();
        }
    }
}
