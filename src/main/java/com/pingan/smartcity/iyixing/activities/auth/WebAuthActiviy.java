/*
 * Shows a service name, its description and the permissions it asks for, taken from the name, desp
 * and authinfo extras, then returns the user's choice. The confirm button returns RESULT_OK, and
 * the back view and the system back key both return RESULT_CANCELED.
 */
package com.pingan.smartcity.iyixing.activities.auth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.client.android.R;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.utils.InnerScrollView;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class WebAuthActiviy extends BaseActivity implements View.OnClickListener {

    public RelativeLayout backLayout;

    public TextView titleText;

    public TextView nameText;

    public TextView serviceText;

    public LinearLayout authListLayout;

    public Button confirmButton;

    public InnerScrollView authScrollView;


    @Override
    public void onBackPressed() {
        // The back key reports an explicit cancel, the same as the back view.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == 2131230914) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (v.getId() == 2131232578) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427861);
        // A missing or malformed authinfo makes the JSONObject constructor throw. The exception is
        // only logged, leaving the permission list empty and the scroll height uncapped; the texts
        // and listeners set earlier stay in place.
        try {
            backLayout = (RelativeLayout) findViewById(2131230914);
            titleText = (TextView) findViewById(R.id.text_title);
            nameText = (TextView) findViewById(2131232579);
            serviceText = (TextView) findViewById(2131232581);
            authListLayout = (LinearLayout) findViewById(2131232577);
            confirmButton = (Button) findViewById(2131232578);
            authScrollView = (InnerScrollView) findViewById(2131232580);

            backLayout.setOnClickListener(this);
            confirmButton.setOnClickListener(this);

            // Concatenating with an empty string turns a missing extra into the text "null".
            String name = "" + getIntent().getStringExtra("name");
            String desp = "" + getIntent().getStringExtra("desp");
            String authInfo = getIntent().getStringExtra("authinfo");
            titleText.setText("我的南京授权");

            authListLayout.removeAllViews();

            nameText.setText(name);

            serviceText.setText("服务包含：" + desp);

            // Only the keys of the authinfo object are shown and their values are never read; each
            // key becomes one inflated row.
            Iterator iterator = new JSONObject(authInfo).keys();
            ArrayList<String> list = new ArrayList<String>();
            while (iterator.hasNext()) {
                list.add(iterator.next().toString());
            }

            LayoutInflater mInflater = LayoutInflater.from(this);
            for (int i = 0; i < list.size(); i++) {
                LinearLayout item = (LinearLayout) mInflater.inflate(2131427862, null);
                TextView textView = (TextView) item.findViewById(2131230802);
                textView.setText("" + list.get(i));
                authListLayout.addView(item);
            }
            // Caps the permission list's height at a dimension resource.
            authScrollView.setMaxHeight(getResources().getDimensionPixelSize(2131100215));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
