/*
 * Shows the user's real-name details and lets them edit the company and position fields. loadInfo
 * sends request 2930, and onPostHandle fills the text views from the parsed EmptyModelBeta.
 * Tapping the company or position row opens a PersonCenterDialog prefilled with the current value.
 * The dialog's cancelCallback submits the edited text as request 2931. A successful 2931 calls
 * loadInfo again, so the screen then shows what the server returns, not the local edit.
 * companyName, companyNameBackup and position carry the loaded values between these steps.
 */
package com.ixlavik.intelligenceportal.activity.personalcenter;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.client.android.R;

import com.ixlavik.intelligenceportal.BaseActivity;

import app.callback.Callback;
import app.model.stub.EmptyModelBeta;
import app.net.api.ApiUrls;
import app.util.common.CommonUtils;
import com.google.gson.Gson;

import java.util.HashMap;

public class ShiMingActivity extends BaseActivity implements View.OnClickListener {

    public RelativeLayout backLayout;

    public ApiUrls requestHelper;

    public TextView nameText, genderText, idNumberText, birthText, addressText, phoneText;

    public RelativeLayout companyLayout, positionLayout;
    public TextView companyValueText, positionValueText;

    /**
     * Holds the last parsed 2930 reply.
     */
    public EmptyModelBeta personData;

    public TextView titleText;

    /**
     * position is the last loaded value. It prefills the position dialog and is turned into ""
     * when empty.
     */
    public String position;

    /**
     * companyName is the last loaded company. companyNameBackup is a fallback prefill, and each
     * load clears it.
     */
    public String companyName, companyNameBackup;

    public PersonCenterDialog dialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shiming);
        requestHelper = new ApiUrls(ShiMingActivity.this, mHandler, ShiMingActivity.this);
        titleText = (TextView) findViewById(R.id.text_title);
        backLayout = (RelativeLayout) findViewById(R.id.layout_title_back);
        nameText = (TextView) findViewById(R.id.tv_name);
        idNumberText = (TextView) findViewById(R.id.tv_idNumber);
        genderText = (TextView) findViewById(R.id.tv_gender);
        birthText = (TextView) findViewById(R.id.tv_birth);
        addressText = (TextView) findViewById(R.id.tv_addr);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        companyValueText = (TextView) findViewById(R.id.tv_company);
        positionValueText = (TextView) findViewById(R.id.tv_position);

        companyLayout = (RelativeLayout) findViewById(R.id.layout_company);
        positionLayout = (RelativeLayout) findViewById(R.id.layout_position);

        titleText.setText("实名信息");
        backLayout.setOnClickListener(this);

        companyLayout.setOnClickListener(this);
        positionLayout.setOnClickListener(this);
        loadInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_title_back:
                finish();
                break;

            case R.id.layout_company:
                // The prefill is chosen in order: companyName if non-empty, else companyNameBackup
                // if non-empty, else an empty string.
                if (companyName != null && !"".equals(companyName)) {
                    showEditDialog("公司名称 ", companyName, "请输入公司名称", 0);
                } else if (companyNameBackup != null && !"".equals(companyNameBackup)) {
                    showEditDialog("公司名称 ", companyNameBackup, "请输入公司名称", 0);

                } else {
                    showEditDialog("公司名称 ", "", "请输入公司名称", 0);
                }
                break;

            case R.id.layout_position:
                // A null position becomes "", so the dialog always gets a non-null value.
                if (position == null || "".equals(position)) {
                    position = "";
                }
                showEditDialog("职务/职称", position, "请输入职务/职称", 1);
                break;

        }
    }

    /**
     * type 0 edits the company and type 1 edits the position. The last argument to newInstance is
     * the length of info, or 0 when info is null or empty; for example, a value of "abc" passes 3.
     */
    public final void showEditDialog(String title, String info, String hint, final int type) {
        if (info != null && !"".equals(info)) {
            dialog = PersonCenterDialog.newInstance(title, info, hint, info.length());
        } else {
            dialog = PersonCenterDialog.newInstance(title, info, hint, 0);

        }
        dialog.show(getSupportFragmentManager(), "");
        // The callback is attached after show. It reads the dialog field when it runs, and each
        // showEditDialog call reassigns that field.
        dialog.cancelCallback = new Callback() {

            @Override
            public void execute() {
                // With no network, a toast is shown and nothing is sent.
                if (CommonUtils.isNetworkConnected(ShiMingActivity.this)) {
                    if (type == 0) {
                        submitInfo(ShiMingActivity.this, dialog.nicknameEditText.getText().toString(), "", type);

                    } else if (type == 1) {
                        // For type 1 the text goes in the position argument and the company
                        // argument is left empty.
                        submitInfo(ShiMingActivity.this, "", dialog.nicknameEditText.getText().toString(), type);
                    }
                } else {
                    Toast.makeText(ShiMingActivity.this, "网络未连接", Toast.LENGTH_LONG).show();
                }
            }
        };
    }

    /**
     * Sends exactly one key: company for type 0, position for any other type. The reply reaches
     * onPostHandle under task 2931.
     */
    public static void submitInfo(ShiMingActivity mActivity, String company, String position, int type) {
        if (mActivity.mPopupDialog != null && !mActivity.mPopupDialog.isShowing()) {
            mActivity.mPopupDialog.show();
        }
        HashMap<String, String> map = new HashMap<String, String>();
        if (type == 0) {
            map.put("company", company);
        } else {
            map.put("position", position);
        }
        mActivity.requestHelper.sendRequest(2931, map);
    }


    public final void loadInfo() {
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
        HashMap<String, String> map = new HashMap<String, String>();
        // The info request carries no parameters.
        requestHelper.sendRequest(2930, map);
    }

    @Override
    public void onPostHandle(int taskId, Object result, boolean success, int resultCode, String msg) {
        super.onPostHandle(taskId, result, success, resultCode);
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }

        if (success) {
            switch (taskId) {
                case 2930:
                    personData = new Gson().fromJson(String.valueOf(result), EmptyModelBeta.class);
                    Resources res = getResources();
                    if (personData == null) {
                        throw null;
                    }

                    nameText.setText(personData.name);
                    idNumberText.setText(personData.idNumber);
                    genderText.setText(personData.gender);
                    birthText.setText(personData.birth);
                    addressText.setText(personData.addr);
                    phoneText.setText(personData.phone);

                    companyName = personData.company;
                    // Clearing the backup makes the next company dialog prefill from the server
                    // value or from an empty string.
                    companyNameBackup = null;

                    // an empty value shows "添加" (add) in red; a set one shows the value
                    companyValueText.setText(TextUtils.isEmpty(companyName) ? "添加" : companyName);
                    companyValueText.setTextColor(res.getColor(TextUtils.isEmpty(companyName) ? R.color.red : R.color.text_default));

                    // Like the company field, an empty position shows the red add label; a set one
                    // shows the value.
                    position = personData.position;

                    positionValueText.setText(TextUtils.isEmpty(position) ? "添加" : position);
                    positionValueText.setTextColor(res.getColor(TextUtils.isEmpty(position) ? R.color.red : R.color.text_default));


                    break;
                case 2931:
                    // A successful save triggers a fresh load, so the displayed fields come from
                    // the server.
                    loadInfo();

                    break;

            }

        } else {
            // On failure a non-empty message is toasted and the fields keep their old values.
            if (msg != null && !"".equals(msg)) {
                Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
            }
        }

    }

    @Override
    public void onBackPressed() {
        finish();
    }

}
