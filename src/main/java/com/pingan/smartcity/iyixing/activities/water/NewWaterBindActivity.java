/*
 * Binds or rebinds a water account number to an ID number. onCreate asks for the company list
 * (100074) behind a wait dialog, and the first listed company is preselected unless one is already
 * set. The user may replace it through FeeChooseCompanyActivity. Submit sends 100073 with the ID,
 * the card number and the company name. Both responses arrive in onPostHandle, which closes the
 * wait dialog, shows the server message on failure and finishes the screen after a successful
 * bind.
 */
package com.pingan.smartcity.iyixing.activities.water;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.framework.BaseActivity;

import app.data.entity.extra.ExtraInfo;
import app.net.response.ApiResult;
import app.net.response.HttpRequester;
import app.util4.AppUtilsKt;
import app.water.listener.CompanyListType;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 绑定水务账户: binds a water account (request 100073) to the ID number given as familyid.
 * water_oper "water_edit" changes the binding of the account passed as account. The company
 * defaults to the first one the server lists (100074) and can be changed on the company screen.
 */
public class NewWaterBindActivity extends BaseActivity implements View.OnClickListener {
    public static final int REQUEST_COMPANY = 1;

    public String familyId;
    public String account;
    /**
     * True only when water_oper equals water_edit; it picks the title and decides whether
     * oldCardNo is sent.
     */
    public boolean editing;
    /**
     * Null until the list loads or the user picks one; submit is refused while it is null.
     */
    public ExtraInfo company;
    public TextView companyText;
    public EditText cardNoEdit;
    public HttpRequester requestHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_water_bind_activity);
        requestHelper = new HttpRequester(this, mHandler);
        familyId = getIntent().getStringExtra("familyid");
        account = getIntent().getStringExtra("account");
        editing = "water_edit".equals(getIntent().getStringExtra("water_oper"));
        ((TextView) findViewById(R.id.text_title)).setText(editing ? "修改绑定" : "新增绑定");
        findViewById(R.id.left_layout).setOnClickListener(this);
        companyText = (TextView) findViewById(R.id.water_bind_company);
        companyText.setOnClickListener(this);
        cardNoEdit = (EditText) findViewById(R.id.water_bind_card_no);
        // When an account is passed, the field is prefilled with it so the number can be edited.
        if (account != null) {
            cardNoEdit.setText(account);
        }
        findViewById(R.id.water_bind_submit).setOnClickListener(this);
        requestHelper.sendRequest(100074, new HashMap<String, String>());
        showWaitDialog(true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_layout) {
            finish();
        } else if (v.getId() == R.id.water_bind_company) {
            Intent intent = new Intent(this, FeeChooseCompanyActivity.class);
            // The current choice is handed to the company screen, and it may still be null if the
            // list has not arrived yet.
            intent.putExtra("company", company);
            startActivityForResult(intent, REQUEST_COMPANY);
        } else if (v.getId() == R.id.water_bind_submit) {
            // The input is trimmed, so a field holding only spaces counts as empty.
            String cardNo = cardNoEdit.getText().toString().trim();
            // The company is checked before the number, so when both are missing only the company
            // toast shows.
            if (company == null) {
                Toast.makeText(this, "请选择水务公司", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(cardNo)) {
                Toast.makeText(this, "请输入户号", Toast.LENGTH_SHORT).show();
            } else {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("idCard", familyId);
                map.put("cardNo", cardNo);
                map.put("companyName", company.getCompanyName());
                // oldCardNo names the binding to replace; it is left out for a new binding or when
                // no account was passed.
                if (editing && account != null) {
                    map.put("oldCardNo", account);
                }
                requestHelper.sendRequest(100073, map);
                showWaitDialog(true);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_COMPANY && resultCode == RESULT_OK && data != null) {
            company = (ExtraInfo) data.getSerializableExtra("company");
            companyText.setText(company.getCompanyName());
        }
    }

    @Override
    public void onPostHandle(int requestId, Object response, int code, String message) {
        super.onPostHandle(requestId, response, code, message);
        dismissWaitDialog();
        if (!AppUtilsKt.isSuccessCode(code)) {
            // An empty server message falls back to a generic please-retry text.
            Toast.makeText(this, TextUtils.isEmpty(message) ? "请求失败，请稍后再试" : message,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        if (requestId == 100074) {
            JSONObject data = (JSONObject) ((ApiResult) response).data;
            JSONArray array = data == null ? null : data.optJSONArray("companyList");
            // The company == null check keeps a choice the user made before the list arrived from
            // being overwritten by the default.
            if (array != null && company == null) {
                List<ExtraInfo> companies = new Gson().fromJson(array.toString(),
                        new CompanyListType(this).getType());
                // An empty list leaves the company unset, so submit keeps asking for one.
                if (!companies.isEmpty()) {
                    company = companies.get(0);
                    companyText.setText(company.getCompanyName());
                }
            }
        } else if (requestId == 100073) {
            // A successful bind is confirmed with a toast and the screen closes.
            Toast.makeText(this, "绑定成功", Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
