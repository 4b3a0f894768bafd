/*
 * Shows the service authorization detail page, with a back control and an authorize button both
 * routed to onClick. Back only closes the page. Authorize sets RESULT_OK before closing, which the
 * list page checks in onActivityResult, together with request code 200, before showing its refresh
 * prompt.
 */
package com.pingan.smartcity.iyixing.activities.authmanager;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.client.android.R;

import com.pingan.smartcity.iyixing.framework.BaseActivity;

/**
 * Authorization details page
 * 授权详情页
 */
public class AuthManagementDetailActivity extends BaseActivity implements View.OnClickListener {

    public RelativeLayout backLayout;
    public TextView titleView, authButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_management_detail);

        backLayout = findViewById(R.id.rl_back);
        titleView = findViewById(R.id.text_title);
        authButton = findViewById(R.id.auth_button);

        titleView.setText("服务授权");

        backLayout.setOnClickListener(this);
        authButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.auth_button:

                //After the authorization is complete, refresh the list of authorizations on the previous page
                //授权完成后，刷新上一页的授权列表
                setResult(Activity.RESULT_OK);
                // setResult runs before finish so the result is already set when the page closes
                // and control returns to the caller.
                finish();
                break;
        }
    }
}
