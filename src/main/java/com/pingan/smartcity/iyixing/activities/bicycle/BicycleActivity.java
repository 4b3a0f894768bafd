/*
 * Runs the public bicycle screen. It scales a banner, a scan button and two option buttons to the
 * screen width, shows a notice with a tappable phone number, and keeps a location client updating
 * the shared coordinates. A scanned QR code, taken from the Intent or from the scan screen, goes
 * through status check 100154, and a true reply chains into rent request 100135. The rent button
 * sends query 100136 directly. Successful 100135 and 100136 replies open BicycleWebActivity. An
 * Intent-supplied code is checked only after the stored privacy consent is present.
 */
package com.pingan.smartcity.iyixing.activities.bicycle;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.client.android.R;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClientOption;
import com.ixlavik.intelligenceportal.IpApplication;
import com.huawei.hms.ml.scan.HmsScan;
import com.pingan.smartcity.iyixing.framework.BaseActivity;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import app.permission.PermissionRequestBuilder;
import app.util4.AppUtilsKt;
import app.util5.StatusBarUtils;
import app.util5.prefs.UserPrefs;
import app.common.BicycleCallback;
import app.common.BicycleScanPermissionListener;
import app.common.CallPermissionHandler;
import app.common.PhoneLinkSpan;
import app.net.api.ApiUrls;
import app.net.response.ApiResult;
import app.prefs.PreferenceStore;
import app.ui.dialog2.BicyclePrivacyDialog;
import app.ui.dialog2.ConfirmDialog;
import app.ui.dialog2.LoadingDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BicycleActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener {

  public TextView titleView, noticeText;
  public RelativeLayout backButton, rentButton, kyxButton,topBar;
  public ImageView bannerImage, scanButton;
  public RelativeLayout infoLayout;

  //定位client
  public AMapLocationClient locationClient = null;
  //定位参数
  public AMapLocationClientOption locationOption = null;

  public ApiUrls requester;
  /**
   * Holds the raw QR text, set from the Intent's result extra or from onActivityResult, and sent
   * as qrCode in request 100135.
   */
  public String scanResult;

  public BicyclePrivacyDialog dialog;
  public Dialog mWaitDialog;

  public String noticeMessage = "1.公共自行车咨询投诉电话：0510-55501239\n2.扫码借车请打开“看宜兴”APP，"
      + "公共自行车模块扫自行车电子桩上粘贴的二维码进行借还。";

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mWaitDialog = new LoadingDialog(this);
    setContentView(R.layout.activity_bicycle);

    //init apiUrls
    requester = new ApiUrls(this, mHandler);
    scanResult = getIntent().getStringExtra("result");

    //init view
    backButton = findViewById(R.id.rl_back);
    bannerImage = findViewById(R.id.bicycle_banner);
    infoLayout = findViewById(R.id.bicycle_info_layout);
    topBar = findViewById(R.id.bicycle_top_bar_layout);

    scanButton = findViewById(R.id.bicycle_scan);
    rentButton = findViewById(R.id.bicycle_rent);
    kyxButton = findViewById(R.id.bicycle_kyx_app);

    titleView = findViewById(R.id.text_title);
    noticeText = findViewById(R.id.bicycle_notice_text);

    //set data
    titleView.setText(getIntent().getStringExtra("title"));
    noticeText.setText(noticeMessage);
    //set phone link to notice: from after the colon to the last digit of the number
    int startStripe = noticeMessage.indexOf("：") + 1;
    // The link runs from just after the first full-width colon to just after the first '9'
    // character, so editing noticeMessage moves both bounds.
    int endStripe = noticeMessage.indexOf("9") + 1;

    SpannableString spannableString = new SpannableString(noticeMessage);
    try {
      // The whole notice is tinted first, then the phone range gets the same tint plus
      // PhoneLinkSpan. setSpan throws if a bound falls outside the text, and the catch only logs
      // it.
      spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#7282A6")), 0,
          noticeMessage.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
      spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#7282A6")), startStripe,
          endStripe, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

      spannableString.setSpan(new PhoneLinkSpan(this), startStripe, endStripe,
          Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    } catch (Exception e) {
      e.printStackTrace();
    }
    noticeText.setText(spannableString);
    // LinkMovementMethod lets the clickable span receive taps, and the transparent highlight hides
    // the pressed background.
    noticeText.setMovementMethod(LinkMovementMethod.getInstance());
    noticeText.setHighlightColor(getResources().getColor(android.R.color.transparent));

    //adapt different screen
    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bannerImage.getLayoutParams();
    // Sizes scale from a 375-unit-wide design using integer division. On a 1080 px screen the
    // banner is 1080*406/375 = 1169 px high, and the scan button is 1080*112/375 = 322 px square.
    lp.height = AppUtilsKt.getScreenWidth(this) * 406 / 375;
    bannerImage.setLayoutParams(lp);

    RelativeLayout.LayoutParams scanLp = (RelativeLayout.LayoutParams) scanButton.getLayoutParams();
    scanLp.height = AppUtilsKt.getScreenWidth(this) * 112 / 375;
    scanLp.width = AppUtilsKt.getScreenWidth(this) * 112 / 375;
    // The scan button's top margin is 229/406 of the banner height, e.g. 1169*229/406 = 659 px.
    scanLp.setMargins(0, lp.height * 229 / 406, 0, 0);

    scanButton.setLayoutParams(scanLp);

    LinearLayout.LayoutParams lpl = (LinearLayout.LayoutParams) rentButton.getLayoutParams();
    // The two buttons split the width left after 34 dp of spacing. If dip2px gives 102 px on a
    // 1080 px screen, each button is (1080-102)/2 = 489 px wide and 489*8/17 = 230 px high.
    lpl.width = (AppUtilsKt.getScreenWidth(this) - AppUtilsKt.dip2px(this, 34.0F)) / 2;
    lpl.height = lpl.width * 8 / 17;
    rentButton.setLayoutParams(lpl);

    lpl = (LinearLayout.LayoutParams) kyxButton.getLayoutParams();
    lpl.width = (AppUtilsKt.getScreenWidth(this) - AppUtilsKt.dip2px(this, 34.0F)) / 2;
    lpl.height = lpl.width * 8 / 17;
    kyxButton.setLayoutParams(lpl);

    RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(infoLayout.getLayoutParams());
    // The info block starts 360/406 of the banner height down, e.g. 1036 px for a 1169 px banner.
    rlp.setMargins(0, lp.height * 360 / 406, 0, 0);
    infoLayout.setLayoutParams(rlp);

    RelativeLayout.LayoutParams paramsTopBar = new RelativeLayout.LayoutParams(topBar.getLayoutParams());
    int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
    // The top bar is offset by the status bar height.
    paramsTopBar.setMargins(0, statusBarHeight, 0, 0);
    topBar.setLayoutParams(paramsTopBar);

    //set listener
    backButton.setOnClickListener(this);
    scanButton.setOnClickListener(this);

    rentButton.setOnClickListener(this);
    kyxButton.setOnClickListener(this);

    //get location info
    try {
      //初始化client
      locationClient = new AMapLocationClient(getApplicationContext());
      //设置定位回调
      locationClient.setLocationListener(this);
      locationOption = new AMapLocationClientOption();
      // 高精度模式
      locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
      locationOption.setInterval(1000L);
      locationOption.setNeedAddress(true);
      locationOption.setWifiActiveScan(true);
      locationOption.setWifiScan(true);
      locationOption.setMockEnable(false);
      locationOption.setHttpTimeOut(50 * 1000);
      locationOption.setNeedAddress(true);
      locationOption.setLocationCacheEnable(true);
      locationOption.setOnceLocation(false);
      //设置定位参数
      locationClient.setLocationOption(locationOption);
      //开始定位
      locationClient.startLocation();
    } catch (Exception e) {
      e.printStackTrace();
    }

    //check user agree
    if (!"true".equals(PreferenceStore.getInstance(this).getUserValue("bicycle_privacy_accepted"))) {
      if (dialog == null || !dialog.isShowing()) {
        dialog = new BicyclePrivacyDialog(this, "宜兴市公共自行车诚信借车合约");
        dialog.show();
        dialog.callback = new BicycleCallback(this);
      }
    } else {
      if (!TextUtils.isEmpty(scanResult)) {
        checkBicycleStatus();
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The client is null here only when its creation threw in onCreate.
    if (locationClient != null) {
      locationClient.stopLocation();
      locationClient.onDestroy();
    }
  }

  @Override
  public void onClick(View view) {
    HashMap<String, Object> params;
    switch (view.getId()) {
      case R.id.rl_back:
        finish();
        break;


      case R.id.bicycle_scan:
        // Request the camera permission before scanning
        PermissionRequestBuilder builder = new PermissionRequestBuilder(this);
        String[] permissions = {Manifest.permission.CAMERA};
        builder.permissions.addAll(Arrays.asList(permissions));
        builder.setListener(new BicycleScanPermissionListener(this));
        break;

      case R.id.bicycle_rent:
        // Query rental information
        // 查询借车信息
        params = new HashMap<>();
        params.put("userName", UserPrefs.getInstance(this).getValue("user_name"));
        params.put("credentialNo", UserPrefs.getInstance(this).getValue("user_idcard"));
        params.put("mobile", UserPrefs.getInstance(this).getValue("user_phone"));
        // These are the strings last stored by onLocationChanged, so they are stale or unset when
        // no fix has arrived.
        params.put("rentLat", IpApplication.getInstance().latitude);
        params.put("rentLong", IpApplication.getInstance().longitude);

        requester.requestSender
            .sendRequest(100136, params);
        showLoading(true);
        break;

      case R.id.bicycle_kyx_app:
        AppUtilsKt.openModule(this, "kyx_zbzd");
        break;
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == Activity.RESULT_OK && requestCode == 100) {
      // The scan screen returns an HmsScan under SCAN_RESULT, and its original value is the raw
      // code used for the status check.
      HmsScan obj = data.getParcelableExtra("SCAN_RESULT");
      if (obj != null) {
        scanResult = obj.getOriginalValue();

        checkBicycleStatus();
      }
    }
  }

  @Override
  public void onPostHandle(int handleId, Object result, int flag, String errorMsg) {
    super.onPostHandle(handleId, result, flag, errorMsg);
    if (AppUtilsKt.isSuccessCode(flag)) {
      switch (handleId) {
        case 100154:
          // A true body chains straight into rent request 100135 while the loading dialog stays
          // up. A false body hides the dialog and shows the server message.
          if (((ApiResult) result).rawJson.optBoolean("body")) {
            Map<String, Object> params = null;
            HashMap<String, Object> rentParams = new HashMap<>();
            rentParams.put("userName", UserPrefs.getInstance(this).getValue("user_name"));
            rentParams.put("credentialNo", UserPrefs.getInstance(this).getValue("user_idcard"));
            rentParams.put("mobile", UserPrefs.getInstance(this).getValue("user_phone"));
            rentParams.put("qrCode", scanResult);
            rentParams.put("rentLat", IpApplication.getInstance().latitude);
            rentParams.put("rentLong", IpApplication.getInstance().longitude);
            requester.requestSender
                .sendRequest(100135, rentParams);
          } else {
            dismissLoading();

            Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
          }
          break;
        case 100135:
        case 100136:
          dismissLoading();
          JSONObject rawJson = ((ApiResult) result).rawJson;
          // 打开借车页面
          Intent intentNative = new Intent(this, BicycleWebActivity.class);
          // Both rent and query replies carry the page URL in body.
          intentNative.putExtra("url",rawJson.optString("body"));
          startActivity(intentNative);
          break;
        default:
          break;
      }
    } else {
      // On failure each bicycle request hides the loading dialog and shows the server message, or
      // a network error text when that message is empty.
      switch (handleId) {
        case 100154:
        case 100135:
        case 100136:
          dismissLoading();

          Toast.makeText(this, TextUtils.isEmpty(errorMsg) ? "网络异常" : errorMsg,
              Toast.LENGTH_SHORT).show();
          break;
        default:
          break;

      }
    }
  }

  /**
   * Sends the status check with no parameters. The result continues in onPostHandle under 100154.
   */
  public final void checkBicycleStatus() {
    HashMap<String, Object> params = new HashMap<>();
    requester.requestSender.sendRequest(100154, params);
    showLoading(true);
  }

  public final void showLoading(boolean requestCancel) {
    // Showing is skipped while the dialog is up, so chained requests never stack dialogs.
    // requestCancel controls back-key cancelling, while outside touches never cancel.
    if (mWaitDialog != null && !mWaitDialog.isShowing()) {
      mWaitDialog.setCancelable(requestCancel);
      mWaitDialog.setCanceledOnTouchOutside(false);
      mWaitDialog.show();
    }
  }

  public final void dismissLoading() {
    // mWaitDialog is created first thing in onCreate, before any request can be sent.
    if (mWaitDialog.isShowing()) {
      mWaitDialog.dismiss();
    }
  }

  @Override
  public void setStatusBar() {
    StatusBarUtils.setStatusBarDark(this, false);
  }

  @Override
  public void onLocationChanged(AMapLocation loc) {
    if (loc != null) {
      // Error code 0 marks a successful fix. The coordinates are stored as strings on the
      // application object, where the rent requests read them.
      if (loc.getErrorCode() == 0) { //定位成功回调信息，设置相关消息
        IpApplication.getInstance().latitude=loc.getLatitude()+"";
        IpApplication.getInstance().longitude=loc.getLongitude()+"";
      }
    }
  }

  /**
   * The confirm dialog's message is a string resource looked up by numeric id, and the phone
   * number goes to CallPermissionHandler, which becomes the dialog's listener.
   */
  public static void showCallConfirmDialog(BicycleActivity activity, String phone) {
    ConfirmDialog confirmDialog = new ConfirmDialog(activity, "提示",
        activity.getResources().getString(2131690924), "确定", "取消");
    confirmDialog.show();
    confirmDialog.listener = new CallPermissionHandler(activity, phone);
  }
}
