/*
 * About screen that shows the installed version and a service phone number, with rows for the
 * privacy policy, feedback and user agreement pages; the privacy and feedback rows are hidden when
 * their configured URL is empty. On create, and on each tap of the version row, it sends request
 * 100033 with a timestamp through HttpRequester. onPostHandle takes the reply, stores the server
 * version in ZjsyApplication.latestVersion and colours the status text red when compareVersion
 * returns 1. The call row first requests CALL_PHONE and dials only from the granted callback.
 */
package com.pingan.smartcity.iyixing.activities;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.IpApplication;
import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.ZjsyApplication;
import com.pingan.smartcity.iyixing.framework.BaseActivity;

import app.config2.ContextHolder;
import app.net.response.ApiResult;
import app.net.response.HttpRequester;
import app.util4.AppUtilsKt;

import app.permission.PermissionRequestBuilder;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Built with mHandler from BaseActivity; replies to request 100033 are handled in onPostHandle
     * below.
     */
    public HttpRequester dataRequester;
    public RelativeLayout backButton;

    public RelativeLayout checkVersionRow;
    public RelativeLayout agreementLayout;
    public LinearLayout feedbackLayout;
    public RelativeLayout privacyLayout;
    public RelativeLayout callLayout;
    public TextView titleText;
    public TextView versionText;
    public TextView versionStatusText;
    public TextView serviceTelText;

    public String currentVersion;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        dataRequester = new HttpRequester(this, mHandler);
        currentVersion = IpApplication.getInstance().getVersionName();
        backButton = (RelativeLayout) findViewById(R.id.back_button);
        checkVersionRow = (RelativeLayout) findViewById(R.id.check_version_row);
        feedbackLayout = (LinearLayout) findViewById(R.id.feedback_layout);
        agreementLayout = (RelativeLayout) findViewById(R.id.agreement_layout);
        privacyLayout = (RelativeLayout) findViewById(R.id.privacy_layout);
        callLayout = (RelativeLayout) findViewById(R.id.call_layout);
        titleText = (TextView) findViewById(R.id.title_text);
        serviceTelText = (TextView) findViewById(R.id.service_tel_text);
        versionStatusText = (TextView) findViewById(R.id.version_status_text);
        versionText = (TextView) findViewById(R.id.version_text);
        checkVersionRow.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        agreementLayout.setOnClickListener(this);
        privacyLayout.setOnClickListener(this);
        callLayout.setOnClickListener(this);
        titleText.setText("关于我们");
        backButton.setOnClickListener(this);
        // service_tel is read from config each time it is needed, here for display and again in
        // the call callback, so the number dialled follows the current config.
        String serviceTel = AppUtilsKt.getConfigValue(AboutActivity.this, "service_tel");
        serviceTelText.setText(serviceTel);
        versionText.setText("V" + currentVersion);
        // Shows the status at once from a version cached by an earlier check. If latestVersion is
        // still empty, the status text keeps its layout default until the request below answers.
        // Only a result of 1 selects the red new-version text; any other result shows the
        // up-to-date text.
        if (ZjsyApplication.latestVersion != null && IpApplication.getInstance().getVersionName() != null
            && !"".equals(ZjsyApplication.latestVersion) && !"".equals(
            IpApplication.getInstance().getVersionName())) {
            int compareResult = AppUtilsKt.compareVersion(
                ZjsyApplication.latestVersion, IpApplication.getInstance().getVersionName());
            if (compareResult == 1) {
                versionStatusText.setText(R.string.already_latest_version_had_new);
                versionStatusText.setTextColor(getResources().getColor(R.color.font_tag_bg_red));
            } else {
                versionStatusText.setText(R.string.already_latest_version_has_not_new);
                versionStatusText.setTextColor(getResources().getColor(R.color.main_theme_color));
            }
        }

        // The privacy row shows only for a non-empty use_privacy_url, and onClick reads the URL
        // again instead of keeping this value.
        String privacyUrl = AppUtilsKt.getConfigValue(AboutActivity.this, "use_privacy_url");
        if (privacyUrl != null && !privacyUrl.equals("")) {
            privacyLayout.setVisibility(View.VISIBLE);
        } else {
            privacyLayout.setVisibility(View.GONE);
        }

        // Visibility of the feedback row depends on introduction_page_url, which is also the page
        // that row opens.
        String introductionUrl = AppUtilsKt.getConfigValue(AboutActivity.this, "introduction_page_url");
        if (introductionUrl != null && !introductionUrl.equals("")) {
            feedbackLayout.setVisibility(View.VISIBLE);
        } else {
            feedbackLayout.setVisibility(View.GONE);
        }

        // The check runs on every create, so reopening the screen refreshes latestVersion; the "t"
        // timestamp is the only parameter.
        HashMap<String, String> paramBody = new HashMap<>();
        paramBody.put("t", AppUtilsKt.getTimestamp());
        dataRequester.sendRequest(100033, paramBody);
    }

    @Override
    public void onClick(View v) {
        // Branches on view id. The version row resends the same 100033 request as onCreate, and
        // each web row reads its URL from config at tap time.
        int id = v.getId();
        if (id == R.id.back_button) {
            finish();
        } else if (id == R.id.privacy_layout) {
            String url = AppUtilsKt.getConfigValue(AboutActivity.this, "use_privacy_url");
            AppUtilsKt.openWebActivity(AboutActivity.this, "about", "看宜兴隐私政策", url);
        } else if (id == R.id.check_version_row) {
            HashMap<String, String> paramBody = new HashMap<>();
            paramBody.put("t", AppUtilsKt.getTimestamp());
            dataRequester.sendRequest(100033, paramBody);
        } else if (id == R.id.feedback_layout) {
            String introductionUrl = AppUtilsKt.getConfigValue(AboutActivity.this, "introduction_page_url");
            AppUtilsKt.openWebActivity(AboutActivity.this, "about", "意见反馈", introductionUrl);
        } else if (id == R.id.agreement_layout) {
            // Unlike the privacy and feedback rows, onCreate never hides this row, and its URL
            // goes to openWebActivity without an emptiness check.
            AppUtilsKt.openWebActivity(AboutActivity.this, "about", "看宜兴用户服务协议",
                AppUtilsKt.getConfigValue(AboutActivity.this, "use_agreement_url"));
        } else if (id == R.id.call_layout) {
            // ACTION_CALL places the call directly, which is why CALL_PHONE is requested before
            // dialling.
            PermissionRequestBuilder permissionBuilder = new PermissionRequestBuilder(this);
            String[] reqs = new String[]{Manifest.permission.CALL_PHONE};
            permissionBuilder.permissions.addAll(Arrays.asList(reqs));
            permissionBuilder.request(new app.permission.PermissionCallback() {
                @Override
                public void onGranted(List<String> allGranted, boolean allGrantedResult) {
                    try {
                        String serviceTel = AppUtilsKt.getConfigValue(AboutActivity.this, "service_tel");
                        // No call is made when service_tel is empty. Any exception from starting
                        // the dialer is caught and printed, the flag is reset and a toast shown.
                        if (serviceTel != null && !serviceTel.equals("")) {
                            // The flag is raised just before the dialer starts; this code lowers
                            // it again only when starting the activity throws.
                            ContextHolder.updating = true;
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_CALL);
                            // A service_tel of "12345", for example, becomes the URI tel:12345.
                            intent.setData(Uri.parse("tel:" + serviceTel));
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ContextHolder.updating = false;
                        Toast.makeText(AboutActivity.this, "拨打电话失败", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onDenied(List<String> neverAskAgainList, boolean neverAskAgain) {
                    // neverAskAgain means the system will no longer prompt, so the user is pointed
                    // to settings; otherwise the denied list goes to showPermissionToast.
                    if (neverAskAgain) {
                        Toast.makeText(AboutActivity.this, "请到“我的-设置”中，进入“系统权限”开启相关权限！",
                            Toast.LENGTH_SHORT).show();
                    } else {
                        AppUtilsKt.showPermissionToast(AboutActivity.this, neverAskAgainList);
                    }
                }
            });
        }
    }

    @Override
    public void onPostHandle(int respCode, Object data, int code, String rspDesc) {
        // super runs first for every response. Only a code that passes isSuccessCode reaches the
        // version parsing, and a failed 100033 reply falls back to the up-to-date text.
        super.onPostHandle(respCode, data, code, rspDesc);
        if (AppUtilsKt.isSuccessCode(code)) {
            switch (respCode) {
                case 100033: {
                    ApiResult requestData = (ApiResult) data;
                    // A rawJson that prints as the string "null" is treated as carrying no version
                    // and shows the up-to-date text.
                    if (!requestData.rawJson.toString().equals("null")) {
                        JSONObject json = requestData.rawJson;
                        try {
                            // optString returns an empty string when versionNum is missing, while
                            // a missing body makes getJSONObject throw. That exception is only
                            // printed, so latestVersion and the status text keep their earlier
                            // values.
                            ZjsyApplication.latestVersion = json.getJSONObject("body").optString("versionNum");
                            int compareResult = AppUtilsKt.compareVersion(
                                ZjsyApplication.latestVersion, IpApplication.getInstance().getVersionName());
                            if (compareResult == 1) {
                                versionStatusText.setText(R.string.already_latest_version_had_new);
                                versionStatusText.setTextColor(getResources().getColor(R.color.font_tag_bg_red));
                            } else {
                                versionStatusText.setText(R.string.already_latest_version_has_not_new);
                                versionStatusText.setTextColor(getResources().getColor(R.color.main_theme_color));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        versionStatusText.setText(R.string.already_latest_version_has_not_new);
                        versionStatusText.setTextColor(getResources().getColor(R.color.main_theme_color));
                    }
                    break;
                }
                default:
                    break;
            }
        } else {
            // On failure only the version check is handled; it always shows the up-to-date state,
            // never the new-version state.
            switch (respCode) {
                case 100033:
                    versionStatusText.setText(R.string.already_latest_version_has_not_new);
                    versionStatusText.setTextColor(getResources().getColor(R.color.main_theme_color));
                    break;
            }
        }
    }
}
