/*
 * Opens the city code in two requests. showQrCode fetches the member's data from cityCodeInfoUrl
 * for the form, and the open button runs openCityCode, which checks the form and sends it to
 * cityCodeOpenUrl. Each request shows a loading dialog and passes it to its callback together with
 * the activity. When cityCodeBean holds a certificate type, that type is sent with the opening
 * request.
 */
package com.selrotra.bspaymentplaformsdk.activity;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrotra.bspaymentplaformsdk.R;
import com.selrotra.bspaymentplaformsdk.entity.BsOpenCityCodeBean;

import app.config.ServerConfig;
import app.ui.callback.OpenCityCodeInfoCallback;
import app.ui.callback.OpenCityCodeSuccessCallback;
import app.util.AppUtils;
import app.util.common.CommonUtils;
import app.util3.ToastHelper;

import java.util.HashMap;

/**
 * Opening the city code, after its agreement was accepted: the member's name, certificate and
 * phone as the server knows them are filled in (and locked, OpenCityCodeInfoCallback); otherwise
 * the user types them. "立即开通" sends them, and on success the success screen follows
 * (OpenCityCodeSuccessCallback).
 */
public class BsOpenCityCodeActivity extends BsBaseFragmentActivity {

    /**
     * Both URLs are fixed when the class loads, as the member base URL plus a path.
     */
    public static final String cityCodeInfoUrl = ServerConfig.memberBaseUrl + "cityCode/info";
    public static final String cityCodeOpenUrl = ServerConfig.memberBaseUrl + "cityCode/open";

    /**
     * Read by openCityCode for the certificate type; while it is null, the default type is sent.
     */
    public BsOpenCityCodeBean cityCodeBean;
    public ImageView backButton;
    public TextView titleView;
    public EditText etName;
    public TextView tvCertificate;
    public EditText etCertificateNum;
    public EditText etPhone;
    public Button openButton;

    @Override
    public int getRefreshState() {
        return R.layout.bs_activity_open_city_code;
    }

    @Override
    public void hideQrCode() {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
        backButton = (ImageView) findViewById(R.id.img_bs_qrcode_back);
        titleView = (TextView) findViewById(R.id.tv_bs_qrcode_title);
        titleView.setText("开通水城码");
        etName = (EditText) findViewById(R.id.et_bs_open_name);
        tvCertificate = (TextView) findViewById(R.id.tv_bs_open_certificate);
        etCertificateNum = (EditText) findViewById(R.id.et_bs_open_certificate_num);
        etPhone = (EditText) findViewById(R.id.et_bs_open_phone);
        openButton = (Button) findViewById(R.id.bt_bs_open_city_code);
    }

    @Override
    public void showError() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCityCode();
            }
        });
    }

    @Override
    public void showQrCode() {
        Dialog dialog = CommonUtils.showSimpleDialog(this, "加载中...", false);
        // The loading dialog is handed to the callback with the activity; no query parameters are
        // sent.
        AppUtils.sendGetRequest(this, cityCodeInfoUrl, null, BsOpenCityCodeBean.class, false, new OpenCityCodeInfoCallback(this, dialog));
    }

    public void openCityCode() {
        // Each value is trimmed, so input of only spaces counts as empty and blocks the request
        // with a toast.
        String name = etName.getText().toString().trim();
        String certNo = etCertificateNum.getText().toString().trim();
        String mobile = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(certNo) || TextUtils.isEmpty(mobile)) {
            ToastHelper.show(this, "请填写完整的开通信息");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("memberName", name);
        // The certificate type comes from cityCodeBean when it has one; otherwise "01" is sent.
        params.put("certType", cityCodeBean != null && !TextUtils.isEmpty(cityCodeBean.getCertType()) ? cityCodeBean.getCertType() : "01");
        params.put("certNo", certNo);
        params.put("mobile", mobile);
        Dialog dialog = CommonUtils.showSimpleDialog(this, "加载中...", false);
        // The answer is not parsed into a bean; it is only handed as an Object to the success
        // callback along with the dialog.
        AppUtils.sendGetRequest(this, cityCodeOpenUrl, params, Object.class, false, new OpenCityCodeSuccessCallback(this, dialog));
    }
}
