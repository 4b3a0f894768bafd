/*
 * Shows the authorization management screen: a titled list whose row clicks go to
 * AuthManagementClickListener, plus a back control that closes the screen. The adapter starts over
 * an empty list, so rows appear only once something fills it. When a page started from here
 * returns RESULT_OK under request code 200, a short refresh toast is shown. The detail page's
 * authorize button returns that result.
 */
package com.pingan.smartcity.iyixing.activities.authmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.client.android.R;

import app.auth.manage.AuthManagementClickListener;
import app.ui.adapter.ModuleAdapter;
import com.pingan.smartcity.iyixing.model.main.city.ZjsyCityMainName;

import java.util.ArrayList;

import com.pingan.smartcity.iyixing.framework.BaseActivity;

/**
 * Display the authorization management menu list
 * 显示授权管理菜单列表
 */
public class AuthManagementActivity extends BaseActivity implements View.OnClickListener {

    public RelativeLayout backLayout;
    public TextView titleView;

    public ListView listView;
    public ModuleAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_management);

        backLayout = findViewById(R.id.rl_back);
        listView = findViewById(R.id.listview);
        titleView = findViewById(R.id.text_title);

        //设置标题
        titleView.setText("授权管理");

        // The activity handles the back click itself in onClick, while list row clicks go to a
        // separate listener that is given this activity.
        backLayout.setOnClickListener(this);

        //set click listener
        listView.setOnItemClickListener(new AuthManagementClickListener(this));

        // The adapter starts with an empty list, and nothing in this class adds rows to it.
        adapter = new ModuleAdapter(this, new ArrayList<ZjsyCityMainName>());
        listView.setAdapter(adapter);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both conditions must hold, so a cancelled return or any other request code is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 200){
            // After returning from the authorization page, prompt to refresh the authorization list
            //从授权页返回后，提示刷新授权列表
            Toast.makeText(AuthManagementActivity.this, "刷新列表", Toast.LENGTH_SHORT).show();
        }
    }
}
