package com.pingan.smartcity.iyixing.activities.msg;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.fragments.NewLCMsgFragment;
import com.pingan.smartcity.iyixing.framework.BaseActivity;

/**
 * Hosts the message list page (NewLCMsgFragment) as a screen of its own; ModuleRouter opens it by
 * its module key.
 */
public class MessageListActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.main_container);
        setContentView(container);
        if (getSupportFragmentManager().findFragmentByTag("messages") == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_container, new NewLCMsgFragment(), "messages").commit();
        }
    }
}
