package com.ixlavik.intelligenceportal.activity.pronunciation;

import app.util3.Base64Codec;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alipay.mobile.android.verify.sdk.ServiceFactory;
import com.alipay.mobile.android.verify.sdk.interfaces.ICallback;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.selrotra.bspaymentplaformsdk.api.BsApi;
import com.google.gson.Gson;
import com.google.gson.internal.Primitives;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.activity.zmxy.ZmxyWebActivity;
import com.ixlavik.intelligenceportal_extends.recorddb.RecordManager;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.huawei.hms.ml.scan.HmsScanBase;
import com.huawei.hms.scankit.R;
import com.pingan.smartcity.iyixing.ZjsyApplication;
import com.pingan.smartcity.iyixing.activities.auth.AuthActivity;
import com.pingan.smartcity.iyixing.activities.auth.WebAuthActiviy;
import com.pingan.smartcity.iyixing.framework.BaseFragment;
import com.pingan.smartcity.iyixing.model.main.city.ZjsyCityModuleEntity;
import com.pingan.smartcity.iyixing.unifypay.UnifyPayInterface;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import app.util.common.CommonUtils;
import app.web.callbacks.ByteArrayPermissionCallback;
import app.web.callbacks.ShareClickListener;
import app.web.callbacks.CopyLinkClickListener;
import app.web.callbacks.DismissClickListener;
import app.web.callbacks.ExitClickListener;
import app.web.callbacks.ExitDialogListener;
import app.web.callbacks.FirstActionClickListener;
import app.web.callbacks.NoOpPermissionCallback;
import app.web.callbacks.NewFragmentPermissionCallback;
import app.web.callbacks.NewFragmentWebViewClient;
import app.web.callbacks.ReloadResultListener;
import app.web.callbacks.ShareDialogCompleteHandler;
import app.web.callbacks.NoOpListener;
import app.web.callbacks.ReloadClickListener;
import app.web.callbacks.SecondActionClickListener;
import app.web.callbacks.ShareImageTask;
import app.web.callbacks.ShareMenuClickListener;
import app.web.callbacks.SharePosterClickListener;
import app.web.callbacks.UnifyPayResultListener;
import app.web.callbacks.SharePlatformListener;
import app.web.callbacks.RefreshResultListener;
import app.web.callbacks.ShareCompleteHandler;
import app.share.ui.ShareContent;
import app.net.ServerAddress;
import app.net.api.ApiUrls;
import app.web.StorageUtils;
import app.web.CryptoUtils;
import app.web.WebViewTabs;
import app.web.StringValidator;
import app.crypto2.RsaEncryptor;
import app.map.navigation.FragmentPermissionClickListener;
import app.map.navigation.FragmentCameraPermissionClickListener;
import app.map.navigation.ImagePickDialog;
import app.map.navigation.FragmentPermissionSecondClickListener;
import app.map.navigation.MapAppHelper;
import app.map.navigation.SecondOwnerActionClickListener;
import app.map.navigation.ExtraCameraFragmentClickListener;
import app.util5.AppStoragePaths;
import app.calendar.CalendarReminderUtils;
import app.util5.VideoUploadTask;
import app.util5.StatusBarUtils;
import app.util5.ThreadPools;
import app.util5.MessageRouter;
import app.util5.ModuleRouter;
import app.util5.prefs.UserPrefs;
import app.prefs.PreferenceStore;
import app.util4.AppUtilsKt;
import app.permission.PermissionConstants;
import app.permission.PermissionCallback;
import app.permission.PermissionRequestBuilder;
import app.permission.host.ActivityPermissionHost;
import app.permission.runtime.RuntimePermission;
import app.facecheck.FaceLivenessManager;
import app.net.response.ApiResult;
import app.net.response.HttpRequester;
import app.ui.dialog.LoadingDialog;
import app.ui.dialog2.ConfirmDialog;
import app.ui.dialog2.ActionSheetDialog;
import app.ui.dialog2.VideoRecordDialog;
import app.ui.dialog2.WebDialogDismissListener;
import app.ui.popup.MessagePopup;
import app.pay.PayHolder;
import app.pay.PayRunnable;
import app.config2.ContextHolder;
import app.progress.ProgressView;
import app.progress.RetryClickListener;
import app.portal.core.step.store.StepStore;
import app.location.core.DeviceInfo;
import wxshare.WxShareHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class MoudleWebFragmentNew extends BaseFragment implements AMapLocationListener {
    /**
     * Turned on by parseShareParams when share_collect decodes to exactly "true"; showShareDialog
     * adds the collect option only while the application's second user type is not "1".
     */
    public boolean shareCollectEnabled;
    /**
     * Decoded share_poster value kept as text; posterEnabled becomes true only when it equals
     * "true" exactly, so "TRUE" or "1" leave poster sharing off.
     */
    public String sharePosterText;
    /**
     * Built from city, district and street on the first successful location fix and pushed to the
     * page through putAddress(); handleUploadImgByClient also sends it to the page before opening
     * the photo chooser.
     */
    public String currentAddress;
    public String shareCopyText;
    /**
     * Created on first use by unifyPayOrder and then reused, so every later unified payment from
     * this fragment reports through the same listener instance.
     */
    public UnifyPayInterface.LCUnifyPayListener payListener;
    public String shareCollectText;
    /**
     * Taken from cert_token in the data of responses 100110 and 100132, and sent back with the
     * face image once liveness results 8 or 88 arrive; while unset, the request carries the text
     * "null" because it is concatenated with "".
     */
    public String certToken;
    public PopupWindow popupWindow;
    /**
     * certifyId and faceId are copied from the response body in startFaceCheckWithMode and reused
     * by both result queries, which may run later from onResume after the face SDK defers its
     * answer.
     */
    public String certifyId;
    public String faceId;
    /**
     * Created in onCreateView with messageHandler; every sendRequest made through it depends on
     * onCreateView having run first, since the field is null before that.
     */
    public ApiUrls requestHelper;
    /**
     * Upload target for the next photo, set either by handleUploadImgByClient or by the uploadImg
     * bridge call, and read when the picked or captured image is compressed and uploaded in
     * onActivityResult.
     */
    public String uploadServerUrl;
    /**
     * Chooser mode read by showPhotoChooser: "onlyAlbum" or "onlyCamera" replaces the combined
     * options with a single entry; null, empty or any other value shows both options.
     */
    public String photoType;
    public PopupWindow wxPopup;
    /**
     * Loading dialog that cannot be cancelled by back or by touching outside; shown while the
     * queryUrl? scheme command's request is out.
     */
    public LoadingDialog queryDialog;
    public LinearLayout bottomBar;
    public ImageButton exitButton;
    public RelativeLayout navBar;
    /**
     * URL being assembled by initFromBundle. Because it is built as "" plus the bundle value, a
     * missing url arrives as the text "null", which is why callers test for "null" as well as null
     * and empty.
     */
    public String currentUrl;
    /**
     * 初始url .
     */
    public String initialUrl;
    /**
     * 是否是tab .
     */
    public boolean isTab;
    /**
     * Single-file chooser callback, answered under request 12345 and cleared after that one
     * answer.
     */
    public ValueCallback<Uri> filePathCallback;
    public String title;
    /**
     * Multi-file chooser callback stored by onShowFileChooser and answered under request 54321,
     * with an empty array when nothing usable came back; cleared after answering.
     */
    public ValueCallback<Uri[]> filePathsCallback;
    /**
     * When true, initFromBundle skips the gpson, timestamp, isToken and steps rewriting of the
     * URL.
     */
    public boolean fromQrcode;
    public WebView webView;
    /**
     * Content or file URI of upload.jpg, given to each camera app as its output target in
     * onShowFileChooser.
     */
    public Uri cameraUri;
    public RelativeLayout backLayout;
    public TextView titleView;
    public View rootView;
    public LinearLayout titleBar;
    public RelativeLayout fullscreenContainer;
    public RelativeLayout reloadLayout;
    public Dialog loadingDialog;
    public TextView reloadText;
    public RelativeLayout progressLayout;
    public ProgressBar progressBar;
    public String recordUploadUrl;
    public RelativeLayout leftLayout;
    /**
     * Step counter read by updateSteps and sendCurrentStep; negative counts are reported to the
     * page as 0.
     */
    public StepStore stepManager;
    public ImageButton menuButton;
    /**
     * Holds the stack of WebViews opened through new-window requests; openUrl and popToRoot return
     * the WebView that becomes webView, and onDestroy tears down the top one.
     */
    public WebViewTabs webViewManager;
    /**
     * Name of the page function that callbackScanResult calls with the scan result JSON.
     */
    public String scanCallbackName;
    public boolean hasShareTitle;
    public String shareTitle;
    public String shareMsg;
    public String appId;
    public String shareUrl;
    public String accessToken;
    public String shareIcon;
    /**
     * Last parsed access-token response, kept so that when WebAuthActiviy returns under request
     * 12346 the same object can be sent back to the page.
     */
    public JSONObject authResult;
    public String shareType;
    public String sharePublisher;
    public boolean posterEnabled;
    public VideoUploadTask uploadTask;
    public boolean copyEnabled;
    /**
     * Upload kind fixed by startUploadTask: 0 reports to recordingVoiceCallBack, 1 to
     * recordingVideoCallBack; recordHandler reads it for every completion, failure and cancel
     * message.
     */
    public int recordMode;
    /**
     * Rebuilt by parseShareParams from numbered menu_titleN/menu_urlN pairs; its size decides the
     * menu button icon.
     */
    public List<MenuItem> menuItems = new ArrayList<>();
    /**
     * Parameters of the URL last parsed by parseShareParams or handleTypeParam; sendNavigatorList,
     * updateSteps and getQueryParamByName read it, so its content depends on which of those ran
     * last.
     */
    public List<QueryParam> queryParams = new ArrayList<>();
    /**
     * Cleared on the first successful fix, which switches moveTo's third argument from 0 to 1 and
     * stops reusing the cached address for later fixes.
     */
    public boolean firstLocation = true;
    /**
     * Module key from the arguments; compared with keys such as "interact_url", "cs_jlwb" and
     * "ha_lvgo" to switch behaviour, and sent as appId or shareKey in several requests.
     */
    public String moduleKey = "";
    /**
     * RSA public key used by encryptParam; replaced with a fixed key in onCreateView before
     * initFromBundle encrypts the user fields.
     */
    public String publicKey = "";
    /**
     * photoPath, photoFile and the jltpsb.jpg paths used elsewhere all name the same file, which
     * holds both the camera output and the compressed image that gets uploaded.
     */
    public String photoPath = AppStoragePaths.getStorageDir() + "/jltpsb.jpg";
    public File photoFile = new File(AppStoragePaths.getStorageDir() + "/jltpsb.jpg");
    public String photoFileUrl;
    /**
     * Capture target handed to the photo chooser's listeners; recomputed by showPhotoChooser, as a
     * content URI on API 24 and above.
     */
    public Uri outputUri;
    /**
     * Size limit in kilobytes for saveCompressedBitmap. handleUploadImgByClient falls back to 200
     * when imgSize does not parse, while the uploadImg bridge keeps the previous limit.
     */
    public int imageMaxKb;
    /**
     * WebView user agent with the suffix added in initFromBundle; overrideUrlLoading re-applies it
     * before each page load the WebView performs.
     */
    public String userAgent;
    /**
     * Fully transparent colour used for the navigation bar when the URL gives no valid
     * znmhNavBarColor.
     */
    public int defaultNavColor;
    public AMapLocation lastLocation;
    public AMapLocationClient locationClient;
    public AMapLocationClientOption locationOption;
    public String userType;
    /**
     * False only while the chooser intent started by openFileChooserWithPermission is out; set
     * back to true on denial, on a partial grant, or when the 54321 result is handled.
     */
    public boolean permissionIdle;
    public ConfirmDialog loginDialog;
    /**
     * payChannel decides how response 100131 is handled ("alipay" or "wxpay"), while payType,
     * copied from the page's request, decides which callback sendPayError uses.
     */
    public String payChannel;
    public String payType;
    /**
     * Receives WeChat pay results once onCreateView registers it as the application's
     * payResultHandler.
     */
    public final Handler payHandler;
    /**
     * Receives the Alipay result map from PayRunnable, posted as what 1 after response 100131.
     */
    @SuppressLint("HandlerLeak")
    public Handler alipayHandler;
    /**
     * True when the user type is "0" but no user name is stored; initFromBundle then skips loading
     * URLs that carry user fields, and initTab keeps re-running on each visibility change.
     */
    public boolean guestMode;
    /**
     * Copied from the file chooser's capture flag; when set, showFileChooser goes straight to the
     * camera instead of offering the album/camera sheet.
     */
    public boolean captureEnabled;
    /**
     * Makes handleLocationParam ask for location permission at most once per fragment instance.
     */
    public boolean locationPermissionAsked;
    public ProgressView progressView;
    public Dialog recordDialog;
    public Handler recordHandler;
    /**
     * Set when the face SDK answers 9001; onResume then runs one result query chosen by faceMode
     * and clears it.
     */
    public boolean faceCheckPending;
    public boolean faceStarted;
    /**
     * 0 selects the face-check query (request 100126), 1 the face-auth query (request 100130).
     */
    public int faceMode;
    public Handler shareHandler;
    public Handler zmxyHandler;
    public Handler imageHandler;

    /**
     * Sets defaults and builds the Handlers that carry results from background work and SDK
     * callbacks back into the page. Handler() with no looper binds to the looper of the thread
     * running this constructor, which therefore must have one.
     */
    public MoudleWebFragmentNew() {
        new File(StorageUtils.rootPath);
        outputUri = Uri.parse(photoFileUrl = "file:///" + photoPath);
        imageMaxKb = 200;
        userAgent = null;
        defaultNavColor = Color.argb(0, 0, 0, 0);
        lastLocation = null;
        locationClient = null;
        locationOption = null;
        userType = "";
        permissionIdle = true;
        loginDialog = null;
        payChannel = "";
        payType = "";
        // what 0 carries the File saved by handleImgElement and opens the share-to-WeChat chooser;
        // what 1 reports that saving or downloading the image failed.
        imageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                int what = msg.what;
                if (what == 0) {
                    File file = (File) msg.obj;
                    MoudleWebFragmentNew.shareImageToWeChat(MoudleWebFragmentNew.this.getActivity(), file);
                } else if (what == 1) {
                    Toast.makeText(MoudleWebFragmentNew.this.getActivity(), "分享失败,请重试", Toast.LENGTH_SHORT)
                            .show();
                }
                super.handleMessage(msg);
            }
        };
        // what 0 reports WeChat pay success as resultStatus "0" to paycallback('wxpay', ...); what
        // 1 turns the message text in obj into an error through sendPayError; any other what is
        // ignored.
        payHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                int what = msg.what;
                String obj = (String) msg.obj;
                if (what != 0) {
                    if (what == 1) {
                        MoudleWebFragmentNew.sendPayErrorFor(MoudleWebFragmentNew.this, obj);
                    }
                } else {
                    JSONObject result = new JSONObject();
                    try {
                        result.put("resultStatus", "0");
                        result.put("msg", "支付成功");
                        MoudleWebFragmentNew.sendPayCallback(MoudleWebFragmentNew.this, "wxpay", result.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        // Only what 1 is handled; obj is the result map whose resultStatus, result and memo
        // entries are collected, any other keys being ignored, and a null map leaves all three
        // null.
        alipayHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    Map obj = (Map) msg.obj;
                    String resultStatus = null;
                    String memo = null;
                    String result = null;
                    if (obj != null) {
                        for (String key : (Set<String>) obj.keySet()) {
                            if (TextUtils.equals(key, "resultStatus")) {
                                resultStatus = (String) obj.get(key);
                                continue;
                            }
                            if (TextUtils.equals(key, "result")) {
                                result = (String) obj.get(key);
                                continue;
                            }
                            if (TextUtils.equals(key, "memo")) {
                                memo = (String) obj.get(key);
                            }
                        }
                    }
                    // Status "9000" counts as success and embeds result parsed as JSON. If result
                    // is not valid JSON the put fails inside the try, so the callback still goes
                    // out with resultStatus and msg but without a result field.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        JSONObject json = new JSONObject();
                        try {
                            json.put("resultStatus", "9000");
                            json.put("msg", "支付成功");
                            json.put("result", new JSONObject(result));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        MoudleWebFragmentNew.sendPayCallback(MoudleWebFragmentNew.this, "alipay", json.toString());
                    } else {
                        JSONObject json = new JSONObject();
                        try {
                            json.put("resultStatus", "-1001");
                            json.put("msg", memo);
                            json.put("result", "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        MoudleWebFragmentNew.sendPayCallback(MoudleWebFragmentNew.this, "alipay", json.toString());
                    }
                }
            }
        };
        guestMode = false;
        captureEnabled = false;
        locationPermissionAsked = false;
        progressView = null;
        recordDialog = null;
        // Messages from VideoUploadTask and ProgressView: 1 upload finished with the server reply
        // in obj, 2 network failure, 3 progress percentage as an Integer, 10 user cancel.
        recordHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                MoudleWebFragmentNew fragment = MoudleWebFragmentNew.this;
                switch (msg.what) {
                    case 1: {
                        // Completion messages act only while the progress dialog is showing and
                        // dismiss it first, so a second completion arriving after dismissal
                        // produces no second page callback.
                        if (fragment.recordDialog == null || !fragment.recordDialog.isShowing()) {
                            return;
                        }
                        fragment.recordDialog.dismiss();
                        String obj = (String) msg.obj;
                        if (fragment.recordMode == 0) {
                            fragment.callbackRecordVoice(true, "" + obj);
                        } else if (fragment.recordMode == 1) {
                            fragment.callbackRecordVideo(true, "" + obj);
                        }
                        break;
                    }
                    case 2: {
                        if (fragment.recordDialog == null || !fragment.recordDialog.isShowing()) {
                            return;
                        }
                        fragment.recordDialog.dismiss();
                        if (fragment.recordMode == 0) {
                            fragment.callbackRecordVoice(false, "网络异常");
                        } else if (fragment.recordMode == 1) {
                            fragment.callbackRecordVideo(false, "网络异常");
                        }
                        break;
                    }
                    case 3: {
                        // Progress is forwarded only to a visible dialog; progressView and
                        // recordDialog are set together in startUploadTask.
                        int progress = (Integer) msg.obj;
                        if (fragment.recordDialog != null && fragment.recordDialog.isShowing()) {
                            fragment.progressView.setProgress(progress);
                        }
                        break;
                    }
                    case 10: {
                        // The task is cancelled even when the dialog is already gone, but the
                        // cancel result reaches the page only while the dialog is still showing.
                        AsyncTask task = fragment.uploadTask;
                        if (task != null) {
                            task.cancel(true);
                        }
                        if (fragment.recordDialog == null || !fragment.recordDialog.isShowing()) {
                            return;
                        }
                        fragment.recordDialog.dismiss();
                        if (fragment.recordMode == 0) {
                            fragment.callbackRecordVoice(false, "用户取消");
                        } else if (fragment.recordMode == 1) {
                            fragment.callbackRecordVideo(false, "用户取消");
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        };
        faceCheckPending = false;
        faceStarted = false;
        faceMode = 0;
        // Share and upload results: 0 requests share data, but only for user type "0"; 2 passes
        // the upload reply in obj to uploadImgOver(); 3 shows an upload failure toast.
        shareHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                int what = msg.what;
                if (what == 0) {
                    if ("0".equals(IpApplication.getInstance().getUserType())) {
                        MoudleWebFragmentNew.requestShareData(MoudleWebFragmentNew.this);
                    }
                } else if (what == 2) {
                    String obj = (String) msg.obj;
                    MoudleWebFragmentNew.this.webView.loadUrl("javascript:uploadImgOver('" + obj + "')");
                } else if (what == 3) {
                    Toast.makeText(MoudleWebFragmentNew.this.getActivity(), "图片上传失败", Toast.LENGTH_SHORT).show();
                }
            }
        };
        // Installed into ContextHolder by the zmxyAuth? scheme; what 0 carries a JSONObject whose
        // result and zmFaceImg values are forwarded to the page's zmxyFaceAuth(); a wrong obj type
        // is caught and logged.
        zmxyHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    try {
                        JSONObject obj = (JSONObject) msg.obj;
                        String result = obj.optString("result");
                        String faceImg = obj.optString("zmFaceImg");
                        MoudleWebFragmentNew.this.zmxyFaceAuth(result, faceImg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    /**
     * Static entry used by the Runnable that initFromBundle posts, so the delayed retry runs
     * initTab on this fragment.
     */
    public static void initTabLater(MoudleWebFragmentNew fragment) {
        fragment.initTab();
    }

    /**
     * Both this and requestHandlerOf return the same inherited messageHandler, the handler the
     * request helpers are built with.
     */
    public static Handler messageHandlerOf(MoudleWebFragmentNew fragment) {
        return fragment.messageHandler;
    }

    /**
     * Forwards the page's JSON plus a timestamp and the stored openid as request 100119;
     * onPostHandle passes the reply body to checkAccessTokenCallback. The map is null for empty or
     * literal null JSON, while a syntax error yields an empty map from parseJsonMap and is still
     * sent.
     */
    public static void requestCheckAccessToken(MoudleWebFragmentNew fragment, String json) {
        Map<String, Object> map = fragment.parseJsonMap(json);
        if (map != null) {
            map.put("t", AppUtilsKt.getTimestamp());
            map.put("openid", UserPrefs.getInstance(fragment.getActivity()).getString("user_openid"));
            fragment.requestHelper.requester.sendRequest(100119, map);
        } else {
            fragment.checkAccessTokenCallback("请求格式有误！");
        }
    }

    /**
     * Any failure, such as a null map or a missing appId or accessToken key (get returns null and
     * toString throws), lands in the catch and reports the format error.
     */
    public static void requestUserInfoByToken(MoudleWebFragmentNew fragment, String json) {
        try {
            Map map = fragment.parseJsonMap(json);
            fragment.appId = map.get("appId").toString();
            fragment.accessToken = map.get("accessToken").toString();
            // Stores both values on the fragment so fetchUserInfo can resend them later when
            // response 100120 reports status "11".
            fragment.fetchUserInfo();
        } catch (Exception e) {
            e.printStackTrace();
            fragment.callbackUserInfo("请求格式有误！");
        }
    }

    /**
     * Static entry to pickVideo for callers that hold only the fragment.
     */
    public static void startVideoPick(MoudleWebFragmentNew fragment) {
        fragment.pickVideo();
    }

    public static Handler requestHandlerOf(MoudleWebFragmentNew fragment) {
        return fragment.messageHandler;
    }

    /**
     * Builds the share sheet from fields set by parseShareParams. Image rule: a null shareIcon
     * uses a bundled picture, an empty one sends no image, anything else is passed as imageUrl;
     * e.g. a URL without share_icon leaves shareIcon null and shows the bundled picture.
     */
    public static void showShareDialog(MoudleWebFragmentNew fragment) {
        ShareContent shareContent = new ShareContent(fragment.shareHandler);
        shareContent.appName = "" + IpApplication.getInstance().getAppName();
        shareContent.params.put("address", "12345678901");
        shareContent.setTitle(fragment.shareTitle);
        shareContent.params.put("titleUrl",
                "http://fusion.qq.com/cgi-bin/qzapps/unified_jump?appid=YOUR_QQ_APP_ID&from=mqq&actionFlag=0&params=pname=com.example.app&versioncode=31&actionflag=0&channelid=");
        shareContent.setText(fragment.shareMsg);
        String icon = fragment.shareIcon;
        if (icon != null) {
            if (!TextUtils.isEmpty(icon)) {
                shareContent.params.put("imageUrl", icon);
            }
        } else {
            shareContent.setImageBitmap(BitmapFactory.decodeResource(fragment.getResources(), 2131166153));
        }
        shareContent.setUrl(fragment.shareUrl);
        shareContent.useDefaultIcon = false;
        shareContent.showPlatforms = true;
        // Extra platforms are appended in the order poster, copy link, collect, each only when its
        // share_ flag decoded to "true".
        if (fragment.posterEnabled) {
            shareContent.addCustomPlatform(BitmapFactory.decodeResource(fragment.getResources(), 2131166152), "海报分享",
                    new SharePosterClickListener(fragment, shareContent));
        }
        if (fragment.copyEnabled) {
            shareContent.addCustomPlatform(BitmapFactory.decodeResource(fragment.getResources(), 2131166150), "复制链接",
                    new CopyLinkClickListener(fragment, shareContent));
        }
        if (fragment.shareCollectEnabled && !"1".equals(ZjsyApplication.instance.getUserType2())) {
            shareContent.addCustomPlatform(BitmapFactory.decodeResource(fragment.getResources(), 2131166149), "收藏",
                    new ShareClickListener(fragment, shareContent));
        }
        shareContent.show(fragment.getActivity());
    }

    /**
     * Static wrapper used by the znmh bridge's openScan, which has already moved to the UI thread.
     */
    public static void openScanner(MoudleWebFragmentNew fragment) {
        fragment.startScan();
    }

    public static boolean handleBack(MoudleWebFragmentNew fragment) {
        return fragment.onBackPressed();
    }

    public static void doNothing(MoudleWebFragmentNew fragment) {
    }

    /**
     * Splits a URL into name/value pairs without decoding them. A '#' that is not first and not
     * right after '=' starts a fragment, and pairs after a '?' inside that fragment override
     * same-named pairs from the main query. Pairs lacking '=' are dropped, and split keeps later
     * '=' in the value. Example: "p.html?x=1#/r?x=2&y=a=b" gives x=2 and y=a=b, while "p?k=#v"
     * keeps k=#v.
     */
    public static ArrayList<QueryParam> parseQueryParams(String url) {
        ArrayList<QueryParam> arrayList = new ArrayList<>();
        boolean hasHash = url.contains("#");
        String hashPart = "";
        if (hasHash && url.indexOf("#") != 0 && !url.substring(url.indexOf("#") - 1, url.indexOf("#")).equals("=")) {
            if (url.indexOf("#") < url.length() - 1) {
                hashPart = url.substring(url.indexOf("#") + 1, url.length());
            }
            // Cutting the fragment off first keeps its own '?' from being read as part of the main
            // query.
            url = url.substring(0, url.indexOf("#"));
        }
        if (url.contains("?")) {
            // Only the text after the first '?' counts; without any '&' it is read as a single
            // pair.
            String itemStr = url.split("\\?", 2)[1];
            if (itemStr.contains("&")) {
                String[] items = itemStr.split("&");
                for (int i = 0; i < items.length; i++) {
                    String item = items[i];
                    if (item.contains("=")) {
                        String[] pair = item.split("=", 2);
                        QueryParam queryParam = new QueryParam();
                        queryParam.name = pair[0];
                        queryParam.value = pair[1];
                        arrayList.add(queryParam);
                    }
                }
            } else if (itemStr.contains("=")) {
                String[] pair = itemStr.split("=", 2);
                QueryParam queryParam = new QueryParam();
                queryParam.name = pair[0];
                queryParam.value = pair[1];
                arrayList.add(queryParam);
            }
        }
        if (hashPart.length() > 0 && hashPart.contains("?")) {
            String itemStr = hashPart.split("\\?", 2)[1];
            if (itemStr.contains("&")) {
                String[] items = itemStr.split("&");
                for (int i = 0; i < items.length; i++) {
                    String item = items[i];
                    if (item.contains("=")) {
                        String[] pair = item.split("=", 2);
                        String name = pair[0];
                        String value = pair[1];
                        // An existing entry is updated in place, so the parameter keeps its
                        // original position in the list and findParam still returns one match.
                        QueryParam existing = findParam(arrayList, name);
                        if (existing == null) {
                            QueryParam queryParam = new QueryParam();
                            queryParam.name = name;
                            queryParam.value = value;
                            arrayList.add(queryParam);
                        } else {
                            existing.name = name;
                            existing.value = value;
                        }
                    }
                }
            } else if (itemStr.contains("=")) {
                String[] pair = itemStr.split("=", 2);
                String name = pair[0];
                String value = pair[1];
                QueryParam existing = findParam(arrayList, name);
                if (existing == null) {
                    QueryParam queryParam = new QueryParam();
                    queryParam.name = name;
                    queryParam.value = value;
                    arrayList.add(queryParam);
                } else {
                    existing.name = name;
                    existing.value = value;
                }
            }
        }
        return arrayList;
    }

    /**
     * Stops and destroys the WebView on top of the manager's stack, then shuts the location client
     * down before the base class runs. Errors while tearing down the WebView are only logged, so
     * location cleanup still happens.
     */
    @Override
    public void onDestroy() {
        WebViewTabs manager = this.webViewManager;
        if (manager != null && manager.windowStack.size() >= 1) {
            Stack<WebView> stack = manager.windowStack;
            WebView view = stack.get(stack.size() - 1);
            try {
                view.stopLoading();
                view.setVisibility(View.GONE);
                manager.container.removeView(view);
                view.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        AMapLocationClient client = locationClient;
        if (client != null) {
            client.stopAssistantLocation();
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * When the face SDK deferred its answer (9001), the result query is made here on return; the
     * flag is cleared first so each deferral triggers a single query.
     */
    @Override
    public void onResume() {
        if (faceCheckPending) {
            faceCheckPending = false;
            if (faceMode == 0) {
                queryAlipayFaceCheckResult();
            } else {
                queryAlipayFaceAuthResult();
            }
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Back handling; returns true when the press is consumed here. A non-tab page at initialUrl
     * closes the activity. A hash-routed page with history goes back inside the WebView unless a
     * tag is set under R.id.layout. With no extra windows, a non-tab page logs moduleOut and walks
     * the history backwards; with extra windows, the stack is popped to its root, which becomes
     * webView and refreshes title, colour and share state.
     */
    public final boolean onBackPressed() {
        // finish() only schedules the close, so the back handling below still runs afterwards.
        if (moduleKey.equals("interact_url")) {
            if (this.webView != null && this.webView.getUrl() != null
                    && this.webView.getUrl().startsWith("http://paper.example/")
                    && !this.webView.getUrl().endsWith(".htm")) {
                getActivity().finish();
            }
        }
        boolean handled = false;
        if (!this.isTab) {
            this.bottomBar.setVisibility(View.VISIBLE);
            if (this.initialUrl.equals(this.webView.getUrl())) {
                getActivity().finish();
                return true;
            }
        }
        if (this.webView != null && this.webView.getUrl() != null && this.webView.getUrl().contains("#")
                && this.webView.getTag(R.id.layout) == null && this.webView.canGoBack()) {
            this.webView.goBack();
            handled = true;
        } else if (!this.webViewManager.hasOpenWindows()) {
            if (!this.isTab) {
                RecordManager.getInstance(getActivity()).addRecord("moduleOut", moduleKey, "");
                if (this.webView == null) {
                    return true;
                }
                if (this.initialUrl.equals(this.webView.getUrl())) {
                    getActivity().finish();
                    return true;
                }
                WebBackForwardList historyList = this.webView.copyBackForwardList();
                if (historyList == null) {
                    this.webView.goBack();
                    return true;
                }
                int currentIndex = historyList.getCurrentIndex();
                WebHistoryItem item = historyList.getItemAtIndex(currentIndex);
                // index starts one entry before the current one; entries whose URLs carry
                // isReplaced=1 are stepped over first.
                int index = currentIndex - 1;
                // skip entries that were replaced
                while (item != null && StringUtils.isNotEmpty(item.getUrl()) && item.getUrl().contains("isReplaced=1")) {
                    item = historyList.getItemAtIndex(index);
                    index--;
                }
                // Walks further back past entries marked isGoBack=1 and data:text/html pages,
                // stopping at the first ordinary entry; reaching entry 0 while still skipping
                // closes the activity. Example: history [A, B?isGoBack=1, C] at index 2 skips B,
                // stops at A with index 0 and moves by -2.
                for (; index >= 0; index--) {
                    String historyUrl;
                    if (historyList.getItemAtIndex(index) == null) {
                        historyUrl = null;
                    } else {
                        historyUrl = historyList.getItemAtIndex(index).getUrl();
                    }
                    if (StringUtils.isEmpty(historyUrl)
                            || !historyUrl.contains("isGoBack=1") && !historyUrl.startsWith("data:text/html")) {
                        break;
                    }
                    if (index == 0 && getActivity() != null) {
                        getActivity().finish();
                        return true;
                    }
                }
                // index below zero means no usable entry was found, so the activity is closed
                // instead of navigating.
                if (index < 0 && getContext() != null) {
                    getActivity().finish();
                    return true;
                }
                // Negative offset from the current entry to the chosen one, e.g. current 2 and
                // index 0 give -2.
                this.webView.goBackOrForward(-currentIndex + index);
                // If the entry reached carries type=home, the activity is closed as well.
                if (hasParamValue(this.webView.getUrl(), "type", "home")) {
                    getActivity().finish();
                }
            }
        } else {
            // popToRoot returns the root WebView, which replaces webView; a URL with refresh=yes
            // is reloaded, then title, nav colour and share state are recomputed from its URL.
            if ((this.webView = this.webViewManager.popToRoot()).getUrl() != null
                    && this.webView.getUrl().contains("refresh=yes")) {
                this.webView.reload();
            }
            updateTitle(this.webView.getUrl());
            updateNavBarColor(this.webView.getUrl());
            parseShareParams(this.webView.getUrl());
            handled = true;
        }
        // Runs on every path that does not return early, so the tab back arrow follows the new
        // navigation state.
        updateBackButton();
        return handled;
    }

    /**
     * True when the next back press would be handled inside this fragment: either in-page hash
     * history, tested exactly as onBackPressed does, or extra windows in the manager; any
     * exception counts as false.
     */
    public final boolean hasHashHistory() {
        try {
            if (webView == null || webView.getUrl() == null || !webView.getUrl().contains("#")
                    || webView.getTag(R.id.layout) != null || !webView.canGoBack()) {
                return webViewManager.hasOpenWindows();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Only tabs show or hide the back arrow; INVISIBLE keeps its space in the title bar so the
     * layout does not shift.
     */
    public final void updateBackButton() {
        if (isTab) {
            if (hasHashHistory()) {
                backLayout.setVisibility(View.VISIBLE);
            } else {
                backLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * When queryParams has navigatorList=true, tells the page through navigatorList() which of two
     * map apps are installed, as the strings "true"/"false", and returns true so
     * overrideUrlLoading consumes the URL. handleTypeParam refills queryParams from the URL being
     * loaded just before, so the flag comes from that URL.
     */
    public final boolean sendNavigatorList() {
        QueryParam param = findParam(queryParams, "navigatorList");
        if (param != null && "true".equals(param.getValue())) {
            boolean hasBaidu = MapAppHelper.isAppInstalled(getActivity(), "com.baidu.BaiduMap");
            boolean hasAmap = MapAppHelper.isAppInstalled(getActivity(), "com.autonavi.minimap");
            webView.loadUrl("javascript:navigatorList('" + hasBaidu + "','" + hasAmap + "')");
            return true;
        }
        return false;
    }

    public final void pickVideo() {
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.setType("*/*");
        intent.putExtra("android.intent.extra.MIME_TYPES", new String[]{"video/*"});
        startActivityForResult(intent, 1002);
    }

    /**
     * Queries the face-auth result as request 100130 using certifyId and faceId from
     * startFaceCheckWithMode; onPostHandle hands the reply to alipayFaceCheckCallback and notifies
     * the application. Unset ids are sent as the text "null".
     */
    public void queryAlipayFaceAuthResult() {
        try {
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }
            HashMap<String, Object> map = new HashMap<>();
            map.put("certifyId", "" + certifyId);
            map.put("id", "" + faceId);
            requestHelper.requester.sendRequest(100130, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Face-check counterpart of the auth query, request 100126; both replies reach the page
     * through the same alipayFaceCheckCallback.
     */
    public void queryAlipayFaceCheckResult() {
        try {
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }
            HashMap<String, Object> map = new HashMap<>();
            map.put("certifyId", "" + certifyId);
            map.put("id", "" + faceId);
            requestHelper.requester.sendRequest(100126, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prepares the camera target and opens the album/camera dialog. From API 24 the target is a
     * FileProvider content URI, since plain file URIs may not be handed to other apps there.
     * photoType decides which options show, and each option's listener gets the activity, this
     * fragment and the target URI; the soft keyboard is hidden once the dialog is up.
     */
    public final void showPhotoChooser() {
        // The target file is jltpsb.jpg, the same file photoFile names; its directory is created
        // when absent.
        File file = new File(AppStoragePaths.getStorageDir() + "/jltpsb.jpg");
        File dir = new File(AppStoragePaths.getStorageDir());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        if (Build.VERSION.SDK_INT >= 24) {
            outputUri = FileProvider.getUriForFile(getActivity(), "com.pingan.smartcity.iyixing.fileprovider", file);
        } else {
            outputUri = Uri.fromFile(file);
        }
        ImagePickDialog pickDialog = new ImagePickDialog(getActivity(), cn.jpush.client.android.R.style.MyDialogStyle,
                2131427787);
        pickDialog.animationRes = 2131755175;
        FragmentActivity activity = getActivity();
        Uri uri = outputUri;
        String type = photoType;
        // A theme resource of 0 means the dialog is built without a theme.
        if (pickDialog.themeRes == 0) {
            pickDialog.dialog = new Dialog(pickDialog.context);
        } else {
            pickDialog.dialog = new Dialog(pickDialog.context, pickDialog.themeRes);
        }
        pickDialog.dialog.setCanceledOnTouchOutside(true);
        pickDialog.dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        pickDialog.dialog.setContentView(pickDialog.contentView);
        Window window = pickDialog.dialog.getWindow();
        Display defaultDisplay = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = window.getAttributes();
        double width = defaultDisplay.getWidth();
        // Dialog width is 80% of the display width, e.g. 864 px on a 1080 px wide screen; gravity
        // puts it at the top or bottom.
        attributes.width = (int) (width * 0.8);
        if (pickDialog.topAligned) {
            attributes.gravity = Gravity.TOP;
        } else {
            attributes.gravity = Gravity.BOTTOM;
        }
        int animationStyle = pickDialog.animationRes;
        if (animationStyle != 0) {
            window.setWindowAnimations(animationStyle);
        }
        window.setAttributes(attributes);
        View cancelView = pickDialog.contentView.findViewById(2131231303);
        LinearLayout optionLayout = (LinearLayout) pickDialog.contentView.findViewById(com.umeng.cconfig.R.id.top);
        LinearLayout upperOption = (LinearLayout) pickDialog.contentView.findViewById(2131231649);
        LinearLayout lowerOption = (LinearLayout) pickDialog.contentView.findViewById(2131231646);
        TextView albumOnlyText = (TextView) pickDialog.contentView.findViewById(2131232143);
        TextView cameraOnlyText = (TextView) pickDialog.contentView.findViewById(2131232144);
        // null and unknown types show both options; "onlyAlbum" and "onlyCamera" hide them and
        // show a single text entry instead.
        if (type == null) {
            optionLayout.setVisibility(View.VISIBLE);
            albumOnlyText.setVisibility(View.GONE);
            cameraOnlyText.setVisibility(View.GONE);
        } else if (type.equals("onlyAlbum")) {
            optionLayout.setVisibility(View.GONE);
            albumOnlyText.setVisibility(View.VISIBLE);
            cameraOnlyText.setVisibility(View.GONE);
        } else if (type.equals("onlyCamera")) {
            optionLayout.setVisibility(View.GONE);
            albumOnlyText.setVisibility(View.GONE);
            cameraOnlyText.setVisibility(View.VISIBLE);
        } else {
            optionLayout.setVisibility(View.VISIBLE);
            albumOnlyText.setVisibility(View.GONE);
            cameraOnlyText.setVisibility(View.GONE);
        }
        albumOnlyText.setOnClickListener(new FragmentPermissionClickListener(pickDialog, activity, this, uri));
        cameraOnlyText.setOnClickListener(new FragmentCameraPermissionClickListener(pickDialog, activity, this, uri));
        cancelView.setOnClickListener(new SecondOwnerActionClickListener(pickDialog));
        upperOption.setOnClickListener(new ExtraCameraFragmentClickListener(pickDialog, activity, this, uri));
        lowerOption.setOnClickListener(new FragmentPermissionSecondClickListener(pickDialog, activity, this, uri));
        pickDialog.dialog.show();
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 2);
    }

    /**
     * Needs both appId and accessToken from requestUserInfoByToken; sends the token with a
     * timestamp and the openid as request 100121, whose data onPostHandle passes to
     * callbackUserInfo. Either value missing reports the format error instead.
     */
    public final void fetchUserInfo() {
        HashMap<String, Object> map = new HashMap<>();
        if (this.appId != null) {
            String token = this.accessToken;
            if (token != null) {
                map.put("accessToken", token);
                map.put("t", AppUtilsKt.getTimestamp());
                map.put("openid", UserPrefs.getInstance(getActivity()).getString("user_openid"));
                requestHelper.requester.sendRequest(100121, map);
                return;
            }
        }
        callbackUserInfo("请求格式有误！");
    }

    /**
     * Asks for the camera permission, then opens the scanner with request code 0; onActivityResult
     * case 0 passes the scan's original value to the page's scanResult(). A permanent denial shows
     * the settings hint, other denials the generic permission toast.
     */
    public final void startScan() {
        FragmentActivity activity = getActivity();
        PermissionRequestBuilder builder = new PermissionRequestBuilder(activity);
        String[] permissions = {"android.permission.CAMERA"};
        builder.permissions.addAll(Arrays.asList(permissions));
        builder.request(new PermissionCallback() {
            @Override
            public void onDenied(List<String> list, boolean never) {
                if (never) {
                    Toast.makeText(MoudleWebFragmentNew.this.getActivity(), "请到“我的-设置”中，进入“系统权限”开启相关权限！",
                            Toast.LENGTH_SHORT).show();
                } else {
                    AppUtilsKt.showPermissionToast(MoudleWebFragmentNew.this.getActivity(), list);
                }
            }

            @Override
            public void onGranted(List<String> list, boolean all) {
                HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(0).create();
                ScanUtil.startScan(MoudleWebFragmentNew.this.getActivity(), 0, options);
            }
        });
    }

    /**
     * Installs a new chrome client on the current webView. Because a client belongs to one
     * WebView, this runs again whenever webView is replaced, as in onCreateWindow and
     * overrideUrlLoading.
     */
    public final void setupChromeClient() {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage message) {
                return super.onConsoleMessage(message);
            }

            // Answers window.open with a throwaway WebView whose first navigation is caught and
            // opened through webViewManager.openUrl; that returned WebView becomes webView and
            // gets its own chrome client. If building it fails, the default handling is used.
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                try {
                    WebView newWebView = new WebView(view.getContext());
                    newWebView.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            try {
                                MoudleWebFragmentNew.this.webView = MoudleWebFragmentNew.this.webViewManager.openUrl(url);
                                MoudleWebFragmentNew.this.setupChromeClient();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return true;
                        }
                    });
                    ((WebView.WebViewTransport) resultMsg.obj).setWebView(newWebView);
                    // Sending the transport message hands the new WebView back to the opening
                    // page.
                    resultMsg.sendToTarget();
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
                }
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Permission prompting for page geolocation is delegated to CommonUtils with the
                // requesting origin and the WebView's callback.
                CommonUtils.askGeolocation(getActivity(), origin, callback);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            // Leaving fullscreen video: the custom view is removed, orientation goes back to
            // portrait and the fullscreen window flag is cleared; errors are only logged.
            @Override
            public void onHideCustomView() {
                try {
                    MoudleWebFragmentNew.this.fullscreenContainer.removeAllViews();
                    MoudleWebFragmentNew.this.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    MoudleWebFragmentNew.this.setFullscreen(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // 100 means the load finished, so the bar hides; any other value makes it visible
            // again and shows that percentage.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    MoudleWebFragmentNew.this.progressBar.setVisibility(View.GONE);
                } else {
                    if (MoudleWebFragmentNew.this.progressBar.getVisibility() == View.GONE) {
                        MoudleWebFragmentNew.this.progressBar.setVisibility(View.VISIBLE);
                    }
                    MoudleWebFragmentNew.this.progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            // Entering fullscreen video: the player view fills fullscreenContainer, orientation
            // follows the sensor and the window goes fullscreen.
            @Override
            public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
                try {
                    MoudleWebFragmentNew.this.fullscreenContainer.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                    MoudleWebFragmentNew.this.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    MoudleWebFragmentNew.this.setFullscreen(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Stores the callback, prepares upload.jpg as the camera target and lets
            // showFileChooser decide between direct capture and the album/camera sheet; chosen
            // files come back under request 54321. Returning true tells the WebView that
            // filePathsCallback will be answered by this code.
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback,
                    WebChromeClient.FileChooserParams params) {
                if (Build.VERSION.SDK_INT >= 21) {
                    // isCaptureEnabled reflects the file input's capture attribute; it is copied
                    // only where the API exists.
                    MoudleWebFragmentNew.this.captureEnabled = params.isCaptureEnabled();
                }
                MoudleWebFragmentNew fragment = MoudleWebFragmentNew.this;
                try {
                    fragment.filePathsCallback = callback;
                    File file = new File(AppStoragePaths.getStorageDir() + "/upload.jpg");
                    File dir = new File(AppStoragePaths.getStorageDir());
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    if (Build.VERSION.SDK_INT >= 24) {
                        fragment.cameraUri = FileProvider.getUriForFile(fragment.getActivity(),
                                "com.pingan.smartcity.iyixing.fileprovider", file);
                    } else {
                        fragment.cameraUri = Uri.fromFile(file);
                    }
                    ArrayList<Intent> cameraIntents = new ArrayList<>();
                    Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                    // One explicit capture intent is built per installed camera app, each with the
                    // output URI and, from API 24, read and write grants for that content URI.
                    for (ResolveInfo info : fragment.getActivity().getPackageManager().queryIntentActivities(captureIntent, 0)) {
                        String packageName = info.activityInfo.packageName;
                        Intent intent = new Intent(captureIntent);
                        intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
                        intent.setPackage(packageName);
                        if (Build.VERSION.SDK_INT >= 24) {
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        }
                        intent.putExtra("output", fragment.cameraUri);
                        cameraIntents.add(intent);
                    }
                    Intent pickIntent = new Intent();
                    pickIntent.setAction("android.intent.action.PICK");
                    pickIntent.setType("image/*");
                    Intent.createChooser(pickIntent, "图片选择").putExtra("android.intent.extra.INITIAL_INTENTS",
                            (Parcelable[]) cameraIntents.toArray(new Parcelable[0]));
                    fragment.showFileChooser(captureIntent, pickIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
    }

    /**
     * When queryParams has needStep=true, sends the step count to showSteps() and returns true so
     * overrideUrlLoading consumes the URL; e.g. a stored count of -1 is shown as 0.
     */
    public final boolean updateSteps() {
        QueryParam param = findParam(queryParams, "needStep");
        if (param != null && "true".equals(param.getValue())) {
            int steps = stepManager.getStepCount();
            int shownSteps = steps >= 0 ? steps : 0;
            webView.loadUrl("javascript:showSteps('" + shownSteps + "')");
            return true;
        }
        return false;
    }

    /**
     * Starts continuous high-accuracy AMap location with a 1 s interval, addresses, Wi-Fi scanning
     * and the location cache, then starts assistant location on webView. Fixes arrive in
     * onLocationChanged; any failure here is only logged.
     */
    public final void startLocation() {
        try {
            (locationClient = new AMapLocationClient(getActivity().getApplicationContext())).setLocationListener(this);
            AMapLocationClientOption option = new AMapLocationClientOption();
            locationOption = option;
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            option.setInterval(1000L);
            locationOption.setNeedAddress(true);
            locationOption.setWifiActiveScan(true);
            locationOption.setWifiScan(true);
            locationOption.setMockEnable(false);
            locationOption.setHttpTimeOut(50000L);
            locationOption.setNeedAddress(true);
            locationOption.setLocationCacheEnable(true);
            locationOption.setOnceLocation(false);
            locationClient.setLocationOption(locationOption);
            locationClient.startLocation();
            AMapLocationClient client = locationClient;
            client.startAssistantLocation(webView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On a fix with error code 0, stores latitude and longitude as text on the application. The
     * first fix caches currentAddress and calls moveTo(lng, lat, 0) when the URL has
     * znmhlocation=true; later fixes pass 1 and rebuild the address each time. putAddress() is
     * sent only when the URL has currentAddress=true, and lastLocation is updated even for failed
     * fixes.
     */
    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location != null) {
            if (location.getErrorCode() == 0) {
                IpApplication.getInstance().latitude = location.getLatitude() + "";
                IpApplication.getInstance().longitude = location.getLongitude() + "";
                if (firstLocation) {
                    firstLocation = false;
                    currentAddress = location.getCity() + location.getDistrict() + location.getStreet();
                    if (handleLocationParam(webView.getUrl())) {
                        webView.loadUrl("javascript:moveTo(" + location.getLongitude() + "," + location.getLatitude() + "," + 0 + ")");
                    }
                    String url = webView.getUrl();
                    if (url != null && hasParamValue(url, "currentAddress", "true")) {
                        webView.loadUrl("javascript:putAddress('" + currentAddress + "')");
                    }
                } else {
                    if (handleLocationParam(webView.getUrl())) {
                        webView.loadUrl("javascript:moveTo(" + location.getLongitude() + "," + location.getLatitude() + "," + 1 + ")");
                    }
                    String url = webView.getUrl();
                    if (url != null && hasParamValue(url, "currentAddress", "true")) {
                        webView.loadUrl("javascript:putAddress('" + location.getCity() + location.getDistrict() + location.getStreet() + "')");
                    }
                }
            }
            lastLocation = location;
            String key = moduleKey;
            // The cs_jlwb module stops updates after its first callback, whether that fix
            // succeeded or not.
            if (key != null && key.equals("cs_jlwb")) {
                locationClient.stopLocation();
            }
        }
    }

    /**
     * When a tab becomes visible, initTab loads it if no URL was set yet, and a tab still showing
     * the reload layout retries its page.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            initTab();
            if (isTab && reloadLayout.getVisibility() == View.VISIBLE) {
                webView.reload();
            }
        }
    }

    public final boolean handleScheme(String url) {
        if (url.startsWith("znmh://")) {
            String command = url.replace("znmh://", "");
            if (command.startsWith("module/")) {
                String moduleId;
                if (command.contains("?")) {
                    moduleId = command.substring(7, command.indexOf("?"));
                } else {
                    moduleId = command.substring(7, command.length());
                }
                if (moduleId.length() > 0) {
                    ZjsyCityModuleEntity module = ZjsyApplication.instance.getCityModule(moduleId);
                    if (module != null) {
                        MessageRouter router = MessageRouter.getInstance();
                        boolean isPasswordFree = "1".equals(module.getIsPassword());
                        router.dispatch(moduleId, webView.getId(), getActivity());
                    } else {
                        ModuleRouter.getInstance().routeModule(getActivity(), moduleId, "");
                    }
                } else {
                    Toast.makeText(getActivity(), "模块id为空", Toast.LENGTH_SHORT).show();
                }
            } else if (command.startsWith("addcontract?")) {
                try {
                    String query = command.substring("addcontract?".length(), command.length());
                    // The first seven characters of the query are dropped and the rest is
                    // URL-decoded and parsed as the contact JSON; empty name, company, phone or
                    // job_title fields are left out of the insert intent.
                    String contractData = query.substring(7, query.length());
                    JSONObject contract = new JSONObject(URLDecoder.decode(contractData, "utf-8"));
                    String name = contract.optString("name");
                    String company = contract.optString("company");
                    String phone = contract.optString("phone");
                    String jobTitle = contract.optString("job_title");
                    Intent intent = new Intent("android.intent.action.INSERT",
                            Uri.withAppendedPath(Uri.parse("content://com.android.contacts"), "contacts"));
                    intent.setType("vnd.android.cursor.dir/person");
                    if (!StringValidator.isEmpty(name)) {
                        intent.putExtra("name", "" + name);
                    }
                    if (!StringValidator.isEmpty(company)) {
                        intent.putExtra("company", "" + company);
                    }
                    if (!StringValidator.isEmpty(phone)) {
                        intent.putExtra("phone", "" + phone);
                    }
                    if (!StringValidator.isEmpty(jobTitle)) {
                        intent.putExtra("job_title", "" + jobTitle);
                    }
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (command.contains("authory?")) {
                // User type "2" gets authorycallback with code -6 at once; without both oemkey and
                // parameter nothing is sent, otherwise request 2972 carries them with moduleKey as
                // appId.
                if ("2".equals(IpApplication.getInstance().getUserType())) {
                    webView.loadUrl("javascript:authorycallback('-6','用户未登录','')");
                    return true;
                }
                String oemKey = getParam(url, "oemkey");
                String parameter = getParam(url, "parameter");
                if (oemKey == null || parameter == null) {
                    return true;
                }
                if (loadingDialog != null && !loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
                HashMap<String, Object> map = new HashMap<>();
                map.put("parameter", parameter);
                map.put("oemkey", oemKey);
                map.put("appId", moduleKey);
                requestHelper.requester.sendRequest(2972, map);
            } else if (command.contains("updateUnreadMsgNumber?")) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("oemid", getParam(url, "oemid"));
                map.put("data", getParam(url, "data"));
                requestHelper.requester.sendRequest(2994, map);
            } else if (command.contains("zmxyAuth?")) {
                // The handler is placed in ContextHolder before ZmxyWebActivity starts; results
                // later posted to it as what 0 reach the page's zmxyFaceAuth().
                ContextHolder.getInstance(getActivity()).handler = zmxyHandler;
                Intent intent = new Intent(getActivity(), ZmxyWebActivity.class);
                intent.putExtra("ZMXY_H5_CONTENT", url);
                startActivity(intent);
            } else if (!command.startsWith("mynj_navi_start?") && !command.startsWith("mynj_navi_query")
                    && !command.startsWith("mynj_navi_stop")) {
                if (command.startsWith("queryUrl?")) {
                    String data = command.substring("queryUrl?".length(), command.length());
                    if (queryDialog != null && !queryDialog.isShowing()) {
                        queryDialog.show();
                    }
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("data", data);
                    requestHelper.requester.sendRequest(2305, map);
                } else {
                    command.startsWith("aaaaa");
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Reads the fragment arguments, builds the final page URL and loads it; does nothing without a
     * bundle or before onCreateView has found webView. With a URL, one-shot extras are appended
     * and, unless the page came from a QR code, the gpson, timestamp, isToken and steps markers
     * are rewritten; user fields are then encrypted into their placeholders. Without a URL, a type
     * "0" user gets a delayed initTab retry.
     */
    public final void initFromBundle(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        if (webView == null) {
            return;
        }
        isTab = bundle.getBoolean("istab");
        currentUrl = "" + bundle.getString("url");
        // Guest mode is decided only for user type "0": no stored user name means guest. Other
        // types keep whatever value guestMode already had.
        if ("0".equals(ZjsyApplication.instance.getUserType2())) {
            if ("".equals(UserPrefs.getInstance(getActivity()).getValue("user_name"))) {
                guestMode = true;
            } else {
                guestMode = false;
            }
        }
        moduleKey = "" + bundle.getString("key");
        if (currentUrl != null && !currentUrl.equals("") && !currentUrl.equals("null")) {
            this.title = "" + bundle.getString("title");
            moduleKey = "" + bundle.getString("key");
            bundle.getString("znmhFlag");
            fromQrcode = bundle.getBoolean("fromqrcode", false);
            bundle.getBoolean("ismsg", false);
            if (this.title == null || this.title.equals("")) {
                this.title = "智能语音";
            }
            String url = currentUrl;
            try {
                IpApplication application = ZjsyApplication.instance;
                String key = moduleKey;
                String extras;
                // Extras are looked up by module key and then the whole extras map is cleared, so
                // they are used once and any other module's pending extras are dropped as well.
                if (key != null && !key.equals("")) {
                    extras = application.extras.get(key);
                    application.extras.clear();
                } else {
                    extras = "";
                }
                if (extras != null && !extras.equals("")) {
                    // Joined with '&' or '?' depending on whether the URL already has a query.
                    if (url.contains("?")) {
                        url = url + "&" + extras;
                    } else {
                        url = url + "?" + extras;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            currentUrl = url;
            if (!fromQrcode) {
                String sensorFlag = "1";
                // gpson=-1 becomes gpson=0 when both the gps and network providers are off,
                // otherwise gpson=1.
                if (url.contains("gpson=-1")) {
                    LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
                    boolean gpsEnabled = locationManager.isProviderEnabled("gps");
                    boolean networkEnabled = locationManager.isProviderEnabled("network");
                    url = url.replace("gpson=-1", "gpson=" + (!gpsEnabled && !networkEnabled ? "0" : "1"));
                }
                currentUrl = url;
                // Unless powerSign=1 is present, a timestamp parameter produced by
                // CommonUtils.desEncryptWithTime is appended with '&' or '?'.
                if (!url.contains("powerSign=1")) {
                    String signedUrl = currentUrl;
                    if (moduleKey != null && !"".equals(moduleKey)) {
                        IpApplication.getInstance().getRegistryEntry(moduleKey);
                    }
                    currentUrl = signedUrl.contains("?")
                            ? signedUrl + "&timestamp=" + CommonUtils.desEncryptWithTime("YOUR_DES_KEY")
                            : signedUrl + "?timestamp=" + CommonUtils.desEncryptWithTime("YOUR_DES_KEY");
                }
                String tokenUrl = currentUrl;
                // isToken=0 is replaced by token= plus the stored access token, e.g. "a?isToken=0"
                // becomes "a?token=" followed by that token.
                if (tokenUrl.contains("isToken=0")) {
                    tokenUrl = tokenUrl.replace("isToken=0", "token="
                            + UserPrefs.getInstance(getActivity().getApplicationContext()).getString("user_accessToken"));
                }
                currentUrl = tokenUrl;
                // steps=-1 is replaced by URL-encoded, encrypted device info
                // "$|os|model|sensor|deviceId"; the sensor flag is 0 when no sensor service
                // exists. ha_lvgo uses a fixed key, other modules the current user id as key.
                if (tokenUrl.contains("steps=-1")) {
                    try {
                        String osVersion = IpApplication.getInstance().getOsVersion();
                        String deviceModel = IpApplication.getInstance().getDeviceModel();
                        if ((SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE) == null) {
                            sensorFlag = "0";
                        }
                        String stepInfo = "$|" + osVersion + "|" + deviceModel + "|" + sensorFlag + "|"
                                + DeviceInfo.getDeviceId(getActivity());
                        tokenUrl = tokenUrl.replace("steps=-1", "steps=" + URLEncoder.encode("ha_lvgo".equals(moduleKey)
                                ? CryptoUtils.encrypt(stepInfo, "YOUR_LVGO_KEY")
                                : CryptoUtils.encrypt(stepInfo, IpApplication.getInstance().getCurrentUserId()), "utf-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                currentUrl = tokenUrl;
            }
            // The suffix "kanyx" is appended to the WebView's current user agent and the result is
            // kept in userAgent for overrideUrlLoading to re-apply.
            userAgent = webView.getSettings().getUserAgentString();
            userAgent = userAgent + "kanyx";
            webView.getSettings().setUserAgentString(userAgent);
            // Each marker ends in '=' and the encrypted value is inserted right after it, e.g.
            // "znmh_isLogin=&x=1" becomes "znmh_isLogin=" plus the encrypted userType and "&x=1";
            // String.replace changes every occurrence.
            if (currentUrl.contains("znmh_isLogin=")) {
                currentUrl = currentUrl.replace("znmh_isLogin=", "znmh_isLogin=" + encryptParam(this.userType, publicKey));
            }
            // For ha_lvgo both the encrypted text and the key are fixed constants; other modules
            // encrypt the stored user_id with publicKey.
            if (currentUrl.contains("userId=")) {
                currentUrl = "ha_lvgo".equals(moduleKey)
                        ? currentUrl.replace("userId=", "userId=" + encryptParam("YOUR_LVGO_KEY",
                        "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCFK47fQeBlbtUmFNhLWpeMBDUwDeehH8z1iMLhtsgQZpEab+NaQV6cRqJ8Pg7ze50ppCbjFK9Zsg07H8ZgPkNbGCyPdJzmWdw0Q2KXtFrt3vK8E2BeX6Sq0QrNl/cREFAxAnkEyVpI1aalUHNTCjl0VkX+nLiCsLGDWXld8MnjswIDAQAB"))
                        : currentUrl.replace("userId=", "userId="
                        + encryptParam(UserPrefs.getInstance(getActivity()).getString("user_id"), publicKey));
            }
            // Name, mobile and id number are filled only for user type "0", which onCreateView
            // sets; for other types those markers stay empty.
            if ("0".equals(this.userType)) {
                if (currentUrl.contains("znmh_userName=")) {
                    currentUrl = currentUrl.replace("znmh_userName=", "znmh_userName="
                            + encryptParam(UserPrefs.getInstance(getActivity()).getValue("user_name"), publicKey));
                }
                if (currentUrl.contains("znmh_mobile=")) {
                    currentUrl = currentUrl.replace("znmh_mobile=", "znmh_mobile="
                            + encryptParam(UserPrefs.getInstance(getActivity()).getValue("user_phone"), publicKey));
                }
                if (currentUrl.contains("znmh_idNumber=")) {
                    currentUrl = currentUrl.replace("znmh_idNumber=", "znmh_idNumber="
                            + encryptParam(UserPrefs.getInstance(getActivity()).getValue("user_idcard"), publicKey));
                }
            }
            // initialUrl keeps the final URL after ServerAddress.apply; onBackPressed compares the
            // WebView's URL with it to decide when to close the activity.
            currentUrl = ServerAddress.apply(currentUrl);
            String loadedUrl = initialUrl = currentUrl;
            // hasUserParams records whether any of the znmh_idNumber=, znmh_mobile=,
            // znmh_userName= or userId= markers is in the URL; title, colour and bars below are
            // set even when the page is not loaded.
            boolean hasUserParams = true;
            try {
                if (!loadedUrl.contains("znmh_idNumber=") && !currentUrl.contains("znmh_mobile=")
                        && !currentUrl.contains("znmh_userName=") && !currentUrl.contains("userId=")) {
                    hasUserParams = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                hasUserParams = false;
            }
            // guests do not load pages that carry user parameters
            if (!hasUserParams || !guestMode) {
                webView.loadUrl(currentUrl);
            }
            updateTitle(currentUrl);
            updateNavBarColor(currentUrl);
            try {
                // setTitleBarVisible=false anywhere in the URL hides the title bar; otherwise it
                // is shown.
                if (currentUrl.contains("setTitleBarVisible=false")) {
                    titleBar.setVisibility(View.GONE);
                } else {
                    titleBar.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Tabs size a spacer view to the status bar height so it takes that space; with a
            // height of 0 the spacer is hidden.
            if (isTab) {
                int statusBarHeight = StatusBarUtils.getStatusBarHeight(getActivity());
                View statusBar = rootView.findViewById(2131232576);
                if (statusBarHeight > 0) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusBar.getLayoutParams();
                    layoutParams.height = statusBarHeight;
                    statusBar.setLayoutParams(layoutParams);
                    statusBar.setVisibility(View.VISIBLE);
                } else {
                    statusBar.setVisibility(View.GONE);
                }
            }
            updateBackButton();
            // Logs module entry; onBackPressed logs the matching moduleOut record.
            RecordManager.getInstance(getActivity()).addRecord("moduleIn", moduleKey, "");
            return;
        }
        if (ZjsyApplication.instance.getUserType2().equals("0")) {
            // Without a URL, a type "0" user retries through initTab after 500 ms, which looks the
            // URL up from config or the city module list.
            messageHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MoudleWebFragmentNew.initTabLater(MoudleWebFragmentNew.this);
                }
            }, 500L);
        }
    }

    /**
     * Looks a name up in the queryParams last parsed, not in the WebView's current URL.
     */
    public QueryParam getQueryParamByName(String name) {
        return findParam(queryParams, name);
    }

    /**
     * Sends the reply of getUserInfoByToken to getUserInfoByTokenCallback; null or empty becomes
     * the unknown-error object. The text passes through callbackJs, which delivers only JSON
     * objects.
     */
    public final void callbackUserInfo(String result) {
        callbackJs("getUserInfoByTokenCallback",
                "" + (result == null || result.equals("") ? buildErrorJson("未知错误！") : result));
    }

    public final boolean overrideUrlLoading(String url) {
        if (handleCallScheme(url)) {
            return true;
        }
        if (handleTypeParam(url)) {
            return true;
        }
        if (sendNavigatorList()) {
            return true;
        }
        if (handleScheme(url)) {
            return true;
        }
        if (handleAlipayScheme(url)) {
            return true;
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            try {
                Intent intent = new Intent();
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {
            }
            return true;
        }
        if (updateSteps()) {
            return true;
        }
        if (userAgent != null) {
            webView.getSettings().setUserAgentString(userAgent);
        }
        setupChromeClient();
        updateTitle(url);
        updateNavBarColor(url);
        return false;
    }

    /**
     * Reports a payment failure as resultStatus -1001 on the channel named by payType; Alipay
     * errors also carry an empty result. When payType is neither "wxpay" nor "alipay", no callback
     * is sent.
     */
    public final void sendPayError(String msg) {
        try {
            JSONObject result = new JSONObject();
            result.put("resultStatus", "-1001");
            if ("wxpay".equals(payType)) {
                result.put("msg", msg);
                callPayCallback("wxpay", result.toString());
            } else if ("alipay".equals(payType)) {
                result.put("msg", msg);
                result.put("result", "");
                callPayCallback("alipay", result.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports a save outcome to saveImageResult(); saveImageToGallery returns "0" on success and
     * "1" on failure, and bad bridge input sends "1".
     */
    public void sendSaveImageResult(String result) {
        String script = "javascript:saveImageResult('" + result + "')";
        webView.loadUrl(script);
    }

    /**
     * Null or empty renewal replies become the unknown-error object before going to
     * setRenewalCallback().
     */
    public final void sendRenewalCallback(String result) {
        callbackJs("setRenewalCallback", result == null || result.equals("") ? buildErrorJson("未知错误！") : result);
    }

    /**
     * The title comes from a URL-decoded moduletitle parameter, otherwise from title, e.g.
     * moduletitle=My%20Page shows "My Page". A null title shows as the text "null", and a null URL
     * uses title directly.
     */
    public final void updateTitle(String url) {
        if (url == null) {
            try {
                titleView.setText("" + title);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        String moduleTitle = getParam("" + (url + ""), "moduletitle");
        if (moduleTitle != null && !"".equals(moduleTitle)) {
            try {
                titleView.setText(URLDecoder.decode(moduleTitle, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                titleView.setText("" + title);
                e.printStackTrace();
            }
        } else {
            titleView.setText("" + title);
        }
    }

    /**
     * Only "#RRGGBB" after URL decoding sets an opaque colour; e.g. znmhNavBarColor=%23FF8800
     * gives argb(255, 255, 136, 0), while "#F80" or a bad hex digit falls back to transparent. A
     * null or empty URL leaves the bar unchanged.
     */
    public final void updateNavBarColor(String url) {
        if (url != null && url.length() != 0) {
            String colorParam = getParam("" + (url + ""), "znmhNavBarColor");
            if (colorParam != null && !"".equals(colorParam)) {
                try {
                    colorParam = URLDecoder.decode(colorParam, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                int color = defaultNavColor;
                try {
                    if (colorParam.startsWith("#") && colorParam.length() == 7) {
                        color = Color.argb(255, Integer.parseInt(colorParam.substring(1, 3), 16),
                                Integer.parseInt(colorParam.substring(3, 5), 16),
                                Integer.parseInt(colorParam.substring(5, 7), 16));
                    }
                } catch (Exception e) {
                    color = defaultNavColor;
                    e.printStackTrace();
                }
                navBar.setBackgroundColor(color);
            } else {
                navBar.setBackgroundColor(defaultNavColor);
            }
        }
    }

    public static void sendUnifyPayResult(MoudleWebFragmentNew fragment, boolean success, String data) {
        fragment.callbackUnifyPay(success, data);
    }

    /**
     * Opens the system video recorder under request 1001 with the quality extra set to 1, which
     * asks for high quality; onActivityResult treats code 1001 like a picked video and reports
     * 录制失败 when the result is not OK.
     */
    public static void startVideoCapture(MoudleWebFragmentNew fragment) {
        Intent intent = new Intent("android.media.action.VIDEO_CAPTURE");
        intent.putExtra("android.intent.extras.CAMERA_FACING", 0);
        intent.putExtra("android.intent.extra.videoQuality", 1);
        fragment.getActivity().startActivityForResult(intent, 1001);
    }

    /**
     * Starts the face flow unless FaceLivenessManager is busy: request 100132 returns cert_token,
     * liveness runs under request 88, and the face image is sent as request 100133, whose data
     * goes to globalRealCheckCallBack(). moduleKey is added as appId.
     */
    public static void requestYztFaceAuth(MoudleWebFragmentNew fragment, String json) {
        if (!FaceLivenessManager.getInstance().isBusy()) {
            Map map = fragment.parseJsonMap(json);
            map.put("appId", "" + fragment.moduleKey);
            if (fragment.loadingDialog != null && !fragment.loadingDialog.isShowing()) {
                fragment.loadingDialog.show();
            }
            fragment.requestHelper.requester.sendRequest(100132, map);
        }
    }

    /**
     * tel: links need the call permission and open the dialer only once it is granted; the method
     * returns true at once, before that answer. mailto: links open directly without a permission.
     * Other URLs return false.
     */
    public final boolean handleCallScheme(final String scheme) {
        if (scheme.startsWith("tel:")) {
            FragmentActivity activity = getActivity();
            PermissionRequestBuilder builder = new PermissionRequestBuilder(activity);
            String[] permissions = {"android.permission.CALL_PHONE"};
            builder.permissions.addAll(Arrays.asList(permissions));
            builder.request(new PermissionCallback() {
                @Override
                public void onDenied(List<String> list, boolean never) {
                    if (never) {
                        Toast.makeText(MoudleWebFragmentNew.this.getActivity(), "请到“我的-设置”中，进入“系统权限”开启相关权限！",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        AppUtilsKt.showPermissionToast(MoudleWebFragmentNew.this.getActivity(), list);
                    }
                }

                @Override
                public void onGranted(List<String> list, boolean all) {
                    try {
                        MoudleWebFragmentNew.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(scheme)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            return true;
        }
        if (scheme.startsWith("mailto:")) {
            try {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse(scheme)));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    /**
     * Error shape used by the token callbacks: {"success":false,"msg":...}; a null message becomes
     * the text "null".
     */
    public final String buildErrorJson(String msg) {
        JSONObject result = new JSONObject();
        try {
            result.put("success", false);
            result.put("msg", "" + msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    /**
     * Returns true whenever the URL has znmhlocation=true, whether or not permission is held. A
     * permission request for location, storage and phone state is made at most once, only when the
     * host is MoudleWebActivity or the activity is null, and its answer goes to
     * NoOpPermissionCallback.
     */
    public final boolean handleLocationParam(String url) {
        if (url != null && hasParamValue(url, "znmhlocation", "true")) {
            try {
                if (!this.locationPermissionAsked && (getActivity() == null || getActivity() instanceof MoudleWebActivity)) {
                    if (!PermissionRequestBuilder.hasPermissions(getActivity(), PermissionConstants.LOCATION)) {
                        this.locationPermissionAsked = true;
                        FragmentActivity activity = getActivity();
                        PermissionRequestBuilder builder = new PermissionRequestBuilder(activity);
                        builder.addPermissions(PermissionConstants.LOCATION, PermissionConstants.STORAGE);
                        String[] permissions = {"android.permission.READ_PHONE_STATE"};
                        builder.permissions.addAll(Arrays.asList(permissions));
                        builder.request(new NoOpPermissionCallback(this));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    /**
     * Loads an image, turns it upright by its EXIF orientation and shrinks it to at most 600 dp
     * wide. The path must decode, otherwise createBitmap fails; callers either test decodeFile
     * first or catch the exception.
     */
    public final Bitmap loadRotatedBitmap(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        Matrix matrix = new Matrix();
        File file = new File(path);
        int degrees = 0;
        try {
            int orientation = new ExifInterface(file.getAbsolutePath()).getAttributeInt("Orientation", 0);
            // EXIF orientation 3, 6 and 8 map to 180, 90 and 270 degrees; any other value or a
            // read error keeps 0.
            if (orientation == 3) {
                degrees = 180;
            } else if (orientation == 6) {
                degrees = 90;
            } else if (orientation == 8) {
                degrees = 270;
            }
        } catch (IOException e) {
        }
        matrix.setRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float density = metrics.density;
        int width = rotated.getWidth();
        int height = rotated.getHeight();
        // limit the width to 600dp
        float scale = density * 600.0F / width;
        // Any scale not below 1, NaN included, becomes 1, so images are only ever shrunk. E.g.
        // density 3 and width 4000 give 1800 / 4000 = 0.45; width 1000 at density 2 gives 1.2 and
        // stays unscaled.
        if (scale >= 1.0F || !(scale < 1.0F)) {
            scale = 1.0F;
        }
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.postScale(scale, scale);
        return Bitmap.createBitmap(rotated, 0, 0, width, height, scaleMatrix, true);
    }

    /**
     * Rebuilds page-driven state from a URL: queryParams, share fields, menu items, then
     * navigatorList and steps, a login prompt and the menu button. Every share flag and text is
     * reset first, so values do not carry over from the previous page; a null URL changes nothing.
     */
    public final void parseShareParams(String url) {
        if (url == null) {
            return;
        }
        ArrayList<QueryParam> params = parseQueryParams(url);
        queryParams = params;
        hasShareTitle = false;
        posterEnabled = false;
        copyEnabled = false;
        shareCollectEnabled = false;
        shareTitle = "";
        shareMsg = "";
        shareUrl = "";
        shareIcon = null;
        QueryParam param = findParam(params, "share_title");
        if (param != null) {
            hasShareTitle = true;
            try {
                shareTitle = URLDecoder.decode(param.getValue(), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        param = findParam(queryParams, "share_msg");
        if (param != null) {
            try {
                shareMsg = URLDecoder.decode(param.getValue(), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        param = findParam(queryParams, "share_url");
        if (param != null) {
            try {
                shareUrl = URLDecoder.decode(param.getValue(), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        param = findParam(queryParams, "share_icon");
        if (param != null) {
            try {
                shareIcon = URLDecoder.decode(param.getValue(), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        param = findParam(queryParams, "share_poster");
        if (param != null) {
            try {
                // posterEnabled, copyEnabled and shareCollectEnabled need the decoded value to be
                // exactly "true".
                if ((sharePosterText = URLDecoder.decode(param.getValue(), "utf-8")).equals("true")) {
                    posterEnabled = true;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        param = findParam(queryParams, "share_copy");
        if (param != null) {
            try {
                if ((shareCopyText = URLDecoder.decode(param.getValue(), "utf-8")).equals("true")) {
                    copyEnabled = true;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        param = findParam(queryParams, "share_collect");
        if (param != null) {
            try {
                if ((shareCollectText = URLDecoder.decode(param.getValue(), "utf-8")).equals("true")) {
                    shareCollectEnabled = true;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        param = findParam(queryParams, "share_type");
        if (param != null) {
            try {
                shareType = URLDecoder.decode(param.getValue(), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        param = findParam(queryParams, "share_publisher");
        if (param != null) {
            try {
                sharePublisher = URLDecoder.decode(param.getValue(), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        menuItems = new ArrayList<>();
        boolean done = false;
        int index = 1;
        // menu items come as numbered menu_title/menu_url pairs
        while (!done) {
            // Numbering starts at 1 and stops at the first missing title or url; e.g.
            // menu_title1/menu_url1 and menu_title3/menu_url3 yield one item because number 2 is
            // absent.
            String titleKey = "menu_title" + index;
            String urlKey = "menu_url" + index;
            MenuItem menuItem = new MenuItem();
            QueryParam titleParam = getQueryParamByName(titleKey);
            if (titleParam != null) {
                String menuTitle = titleParam.getValue();
                try {
                    menuTitle = URLDecoder.decode(titleParam.getValue(), "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                menuItem.title = menuTitle;
                QueryParam urlParam = getQueryParamByName(urlKey);
                if (urlParam != null) {
                    String menuUrl = urlParam.getValue();
                    try {
                        menuUrl = URLDecoder.decode(urlParam.getValue(), "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    menuItem.url = menuUrl;
                    menuItems.add(menuItem);
                    index++;
                    continue;
                }
            }
            done = true;
        }
        // Both run against the queryParams just parsed from this URL, so a flagged URL also pushes
        // navigatorList() and showSteps() to the page.
        sendNavigatorList();
        updateSteps();
        // Users whose type is not "0" see the login prompt when toLocalLogin or needLogin is
        // "true"; a prompt already showing is not stacked.
        boolean needLogin = false;
        param = findParam(queryParams, "toLocalLogin");
        if (param != null && "true".equals(param.getValue()) && !"0".equals(userType)) {
            needLogin = true;
        }
        param = findParam(queryParams, "needLogin");
        if (param != null && "true".equals(param.getValue()) && !"0".equals(userType)) {
            needLogin = true;
        }
        if (needLogin) {
            if (this.loginDialog == null || !this.loginDialog.isShowing()) {
                (this.loginDialog = new ConfirmDialog(getActivity(), "提示", "您当前是游客状态，请登录", "去登录", "取消")).show();
                this.loginDialog.listener = new ExitDialogListener(this);
            }
        }
        // The menu button shows whenever there is a share title or a menu item; its icon depends
        // only on whether menu items exist.
        if (hasShareTitle) {
            if (menuItems.size() > 0) {
                menuButton.setVisibility(View.VISIBLE);
                menuButton.setBackgroundResource(2131166115);
            } else {
                menuButton.setVisibility(View.VISIBLE);
                menuButton.setBackgroundResource(2131165619);
            }
        } else if (menuItems.size() > 0) {
            menuButton.setVisibility(View.VISIBLE);
            menuButton.setBackgroundResource(2131166115);
        } else {
            menuButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Loads a tab lazily, only for tabs still without a URL or in guest mode. interact_url reads
     * its URL from config with the title 新闻; any other non-empty key takes href and name from the
     * city module. Both paths feed a new bundle to initFromBundle.
     */
    public final void initTab() {
        if (currentUrl == null || currentUrl.equals("") || currentUrl.equals("null") || guestMode) {
            if (isTab) {
                if ("interact_url".equals(moduleKey)) {
                    String url = AppUtilsKt.getConfigValue(getActivity(), "interact_url");
                    if (url != null && !url.equals("") && !url.equals("null")) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("istab", true);
                        bundle.putBoolean("ismsg", false);
                        bundle.putString("url", url);
                        bundle.putString("title", "新闻");
                        bundle.putString("key", "interact_url");
                        initFromBundle(bundle);
                    }
                } else if (!"".equals(moduleKey)) {
                    ZjsyCityModuleEntity module = ZjsyApplication.instance.getCityModule(moduleKey);
                    if (module != null) {
                        String menuHref = module.getMenuHref();
                        String menuName = module.getMenuName();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("istab", true);
                        bundle.putBoolean("ismsg", false);
                        bundle.putString("url", menuHref);
                        bundle.putString("title", menuName);
                        bundle.putString("key", moduleKey);
                        initFromBundle(bundle);
                    }
                }
            }
        }
    }

    /**
     * Sends {"version": ...} with the application's version name to appVersionCallBack().
     */
    public static void sendAppVersion(MoudleWebFragmentNew fragment) {
        try {
            JSONObject version = new JSONObject();
            version.put("version", IpApplication.getInstance().getVersionName());
            fragment.evaluateJs("javascript:appVersionCallBack('" + version.toString() + "')", (ValueCallback) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls paycallback(channel, result) on the page with both values as quoted strings.
     */
    public final void callPayCallback(String channel, String result) {
        String script = "javascript:paycallback('" + channel + "','" + result + "')";
        webView.loadUrl(script);
    }

    /**
     * Unless liveness is busy, request 100110 fetches cert_token; liveness then runs under request
     * 8 and the face image goes out as request 100111, which ends in globalRealCheckCallBack().
     */
    public static void requestGlobalRealNameCheck(MoudleWebFragmentNew fragment, String json) {
        if (!FaceLivenessManager.getInstance().isBusy()) {
            Map map = fragment.parseJsonMap(json);
            map.put("appId", "" + fragment.moduleKey);
            if (fragment.loadingDialog != null && !fragment.loadingDialog.isShowing()) {
                fragment.loadingDialog.show();
            }
            fragment.requestHelper.requester.sendRequest(100110, map);
        }
    }

    /**
     * Request 100125 returns the body that startFaceCheckWithMode uses with mode 0; the loading
     * dialog shown here is dismissed when onPostHandle runs.
     */
    public static void requestAlipayFaceCheck(MoudleWebFragmentNew fragment, String json) {
        try {
            if (fragment.loadingDialog != null && !fragment.loadingDialog.isShowing()) {
                fragment.loadingDialog.show();
            }
            Map<String, Object> map = fragment.parseJsonMap(json);
            fragment.requestHelper.requester.sendRequest(100125, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * From API 29 no storage permission is requested before picking; older systems ask for read
     * and write storage first and continue through the listener classes.
     */
    public static void requestVideoPick(MoudleWebFragmentNew fragment) {
        if (29 <= Build.VERSION.SDK_INT) {
            fragment.pickVideo();
        } else {
            FragmentActivity activity = fragment.getActivity();
            RuntimePermission.with(new ActivityPermissionHost(activity))
                    .permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                    .rationale(new ShareCompleteHandler(fragment)).onGranted(new RefreshResultListener(fragment))
                    .onDenied(new SharePlatformListener(fragment)).start();
        }
    }

    /**
     * Face-auth counterpart of requestAlipayFaceCheck: request 100129 leads to
     * startFaceCheckWithMode with mode 1.
     */
    public static void requestAlipayFaceAuth(MoudleWebFragmentNew fragment, String json) {
        try {
            if (fragment.loadingDialog != null && !fragment.loadingDialog.isShowing()) {
                fragment.loadingDialog.show();
            }
            Map<String, Object> map = fragment.parseJsonMap(json);
            fragment.requestHelper.requester.sendRequest(100129, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes queryParams from this URL as a side effect, then acts on type: localcamera reads
     * conferencId and scType and consumes the URL, TYPE_SCAN and TYPE_SCAN_OPEN open the scanner,
     * close finishes the activity and exit runs onBackPressed. Other or missing types return
     * false.
     */
    public final boolean handleTypeParam(String url) {
        QueryParam typeParam = findParam(queryParams = parseQueryParams(url), "type");
        if (typeParam != null) {
            String type = typeParam.getValue();
            if (type.equals("localcamera")) {
                QueryParam conferenceParam = findParam(queryParams, "conferencId");
                if (conferenceParam != null) {
                    conferenceParam.getValue();
                }
                QueryParam scTypeParam = findParam(queryParams, "scType");
                if (scTypeParam != null) {
                    scTypeParam.getValue();
                }
                return true;
            }
            if (type.equals("TYPE_SCAN")) {
                startScan();
                return true;
            }
            if (type.equals("TYPE_SCAN_OPEN")) {
                startScan();
                return true;
            }
            if (type.equals("close")) {
                getActivity().finish();
                return true;
            }
            if (type.equals("exit")) {
                onBackPressed();
                return true;
            }
        }
        return false;
    }

    /**
     * Handles data from request 100117. A success with isReliable "false" sends the token straight
     * to getAccessTokenCallback; any other success opens WebAuthActiviy under request 12346 with
     * name, desp and authinfo, and the saved authResult is sent on return. Non-success answers
     * pass through unchanged; empty or non-JSON input, such as the format-error text, is reported
     * as 未知错误！.
     */
    public final void handleAccessTokenResult(String result) {
        try {
            if (result != null && !result.equals("")) {
                JSONObject jsonObject = new JSONObject(result);
                authResult = jsonObject;
                String isReliable = jsonObject.optString("isReliable");
                // optString turns a boolean true into "true", so both true and "true" count as
                // success.
                if ("true".equals(jsonObject.optString("success"))) {
                    if (isReliable != null && isReliable.equals("false")) {
                        JSONObject callback = new JSONObject();
                        callback.put("success", jsonObject.optBoolean("success"));
                        callback.put("msg", jsonObject.optString("msg"));
                        JSONObject data = new JSONObject();
                        data.put("accessToken", jsonObject.optString("accessToken"));
                        callback.put("data", data);
                        callbackJs("getAccessTokenCallback", callback.toString());
                    } else {
                        JSONObject auth = jsonObject.optJSONObject("auth");
                        String name = jsonObject.optString("name");
                        String desp = jsonObject.optString("desp");
                        JSONObject authInfo = auth.optJSONObject("authinfo");
                        Intent intent = new Intent(getActivity(), WebAuthActiviy.class);
                        intent.putExtra("name", "" + name);
                        intent.putExtra("desp", "" + desp);
                        intent.putExtra("authinfo", authInfo.toString());
                        startActivityForResult(intent, 12346);
                    }
                } else {
                    callbackJs("getAccessTokenCallback", result);
                }
            } else {
                callbackJs("getAccessTokenCallback", buildErrorJson("未知错误！"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            callbackJs("getAccessTokenCallback", buildErrorJson("未知错误！"));
        }
    }

    /**
     * Parses the URL again on each call and returns the first raw, undecoded value for the name,
     * or null when it is absent.
     */
    public String getParam(String url, String name) {
        ArrayList<QueryParam> params = parseQueryParams(url);
        for (int i = 0; i < params.size(); i++) {
            String paramName = params.get(i).getName();
            String paramValue = params.get(i).getValue();
            if (paramName.equals(name)) {
                return paramValue;
            }
        }
        return null;
    }

    /**
     * Sends real-name results to globalRealCheckCallBack() after removing data_type_cache; input
     * that is not a JSON object is only logged and nothing is sent.
     */
    public final void handleAccessTokenLogin(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has("data_type_cache")) {
                jsonObject.remove("data_type_cache");
                result = jsonObject.toString();
            }
            evaluateJs("javascript:globalRealCheckCallBack('" + result + "')", (ValueCallback) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires payType and payData strings, since getString throws otherwise; any failure reports
     * false with UnifyPayInterface's generic error data to unifyPayOrderCallBack().
     */
    public static void unifyPayOrder(MoudleWebFragmentNew fragment, String json) {
        try {
            if (fragment.payListener == null) {
                fragment.payListener = new UnifyPayResultListener(fragment);
            }
            JSONObject jsonObject = new JSONObject(json);
            String payType = jsonObject.getString("payType");
            String payData = jsonObject.getString("payData");
            UnifyPayInterface.payCloud(fragment.getActivity(), payType, payData, fragment.payListener);
        } catch (Exception e) {
            fragment.callbackUnifyPay(false, UnifyPayInterface.getPayDataOtherError());
            e.printStackTrace();
        }
    }

    /**
     * Asks for share data keyed by moduleKey as request 2913, giving HttpRequester shareHandler
     * rather than messageHandler.
     */
    public static void requestShareData(MoudleWebFragmentNew fragment) {
        FragmentActivity activity = fragment.getActivity();
        Handler handler = fragment.shareHandler;
        HttpRequester requester = new HttpRequester(activity, handler);
        HashMap<String, Object> map = new HashMap<>();
        map.put("shareKey", fragment.moduleKey);
        requester.sendRequest(2913, map);
    }

    /**
     * An empty image string tells the page that liveness failed.
     */
    public final void callbackActiveImage(String image) {
        try {
            evaluateJs("javascript:getActiveImageCallBack('" + image + "')", (ValueCallback) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clamps a negative step count to 0 before calling showSteps(), the same rule updateSteps
     * uses.
     */
    public static void sendCurrentStep(MoudleWebFragmentNew fragment) {
        try {
            int steps = fragment.stepManager.getStepCount();
            fragment.evaluateJs("javascript:showSteps('" + (steps < 0 ? 0 : steps) + "')", (ValueCallback) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Success passes the server reply through as it is; failure wraps the message as
     * {"success":"false","msg":...}, with success as a string.
     */
    public final void callbackRecordVoice(boolean success, String result) {
        try {
            if (!success) {
                JSONObject error = new JSONObject();
                error.put("success", "" + success);
                error.put("msg", "" + result);
                result = error.toString();
            }
            evaluateJs("javascript:recordingVoiceCallBack('" + result + "')", (ValueCallback) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null result means the scan was cancelled. Only the success path escapes backslashes and
     * single quotes, since that text comes from the scan; e.g. it's becomes it\'s inside the
     * quoted call.
     */
    public void callbackScanResult(String result) {
        try {
            JSONObject json = new JSONObject();
            if (result == null) {
                json.put("success", false);
                json.put("result", "");
                json.put("msg", "扫码取消");
                webView.loadUrl("javascript:" + scanCallbackName + "('" + json.toString() + "')");
            } else {
                json.put("success", true);
                json.put("result", result);
                json.put("msg", "扫码成功");
                webView.loadUrl("javascript:" + scanCallbackName + "('" + json.toString()
                        .replace("\\", "\\\\").replace("'", "\\'") + "')");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * success is sent as the string "true" or "false" next to data, also as a string.
     */
    public final void callbackUnifyPay(boolean success, String data) {
        try {
            JSONObject json = new JSONObject();
            json.put("success", "" + success);
            json.put("data", "" + data);
            evaluateJs("javascript:unifyPayOrderCallBack('" + json.toString() + "')", (ValueCallback) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for storage and camera permissions and starts the chooser intent under request 54321
     * only when all were granted; permissionIdle tracks whether that request is out.
     */
    public void openFileChooserWithPermission(final Intent intent) {
        try {
            FragmentActivity activity = getActivity();
            PermissionRequestBuilder builder = new PermissionRequestBuilder(activity);
            String[] storage = PermissionConstants.STORAGE;
            builder.permissions.addAll(Arrays.asList(storage));
            String[] camera = {"android.permission.CAMERA"};
            builder.permissions.addAll(Arrays.asList(camera));
            builder.request(new PermissionCallback() {
                @Override
                public void onDenied(List<String> list, boolean never) {
                    if (never) {
                        Toast.makeText(MoudleWebFragmentNew.this.getActivity(), "请到“我的-设置”中，进入“系统权限”开启相关权限！",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        AppUtilsKt.showPermissionToast(MoudleWebFragmentNew.this.getActivity(), list);
                    }
                    MoudleWebFragmentNew.this.permissionIdle = true;
                }

                @Override
                public void onGranted(List<String> list, boolean all) {
                    if (all) {
                        MoudleWebFragmentNew fragment = MoudleWebFragmentNew.this;
                        fragment.permissionIdle = false;
                        fragment.startActivityForResult(intent, 54321);
                    } else {
                        MoudleWebFragmentNew.this.permissionIdle = true;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs a non-empty upload URL, decoded as UTF-8 and kept raw if decoding fails; ensures the
     * record directory exists and shows the recording dialog. An empty URL or any failure is
     * reported through recordingVoiceCallBack with 参数异常.
     */
    public static void startRecording(MoudleWebFragmentNew fragment, String url) {
        try {
            if (url != null && !"".equals(url)) {
                try {
                    fragment.recordUploadUrl = URLDecoder.decode(url, "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                    fragment.recordUploadUrl = url;
                }
                File dir = new File(StorageUtils.getRecordDir());
                if (!dir.exists()) {
                    dir.mkdir();
                }
                VideoRecordDialog recordDialog = new VideoRecordDialog(fragment.getActivity(),
                        cn.jpush.client.android.R.style.MyDialogStyle);
                recordDialog.animationStyle = 2131755175;
                recordDialog.cancelable = true;
                recordDialog.showDialog();
                recordDialog.listener = new NoOpListener(fragment);
            } else {
                fragment.callbackRecordVoice(false, "参数异常");
            }
        } catch (Exception e) {
            e.printStackTrace();
            fragment.callbackRecordVoice(false, "参数异常");
        }
    }

    /**
     * API 29 and above ask only for camera and audio; older systems also need read and write
     * storage.
     */
    public static void requestRecordPermissions(MoudleWebFragmentNew fragment) {
        String[] permissions = 29 <= Build.VERSION.SDK_INT
                ? new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO"}
                : new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO"};
        FragmentActivity activity = fragment.getActivity();
        RuntimePermission.with(new ActivityPermissionHost(activity)).permission(permissions)
                .rationale(new ShareDialogCompleteHandler(fragment)).onGranted(new ReloadResultListener(fragment))
                .onDenied(new SharePlatformListener(fragment)).start();
    }

    public final boolean handleAlipayScheme(String url) {
        if (url.startsWith("alipays://")) {
            String[] signatureHashes = null;
            try {
                PackageManager packageManager = getActivity().getPackageManager();
                Signature[] signatures;
                try {
                    PackageInfo packageInfo = packageManager.getPackageInfo("com.eg.android.AlipayGphone",
                            PackageManager.GET_SIGNATURES);
                    if (packageInfo != null) {
                        signatures = packageInfo.signatures;
                    } else {
                        signatures = null;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    signatures = null;
                }
                if (signatures != null && signatures.length > 0) {
                    int length = signatures.length;
                    String[] hashes = new String[length];
                    for (int i = 0; i < length; i++) {
                        hashes[i] = md5Hex(signatures[i].toByteArray());
                    }
                    signatureHashes = hashes;
                }
            } catch (Exception e) {
            }
            // only hand the link to a genuinely signed Alipay app
            boolean trusted = false;
            // A missing package, no signatures or any error leaves the hash list null, which fails
            // the comparison.
            if (signatureHashes != null && signatureHashes.length > 0) {
                for (int i = 0; i < signatureHashes.length; i++) {
                    if ("406d5150e64381124a7e8569f9784ed0".equals(signatureHashes[i])) {
                        trusted = true;
                        break;
                    }
                }
            }
            if (trusted) {
                Intent intent = new Intent();
                intent.setData(Uri.parse(url));
                intent.setPackage("com.eg.android.AlipayGphone");
                startActivity(intent);
            } else {
                Toast.makeText(getActivity(), "未安装支付宝", Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        return false;
    }

    /**
     * Shares a file to WeChat's image share screen. The package lookup decides whether WeChat is
     * installed; the stream is attached only for an existing regular file, as a FileProvider URI
     * from API 24 and a file URI before.
     */
    public static void shareImageToWeChat(Context context, File file) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo("com.tencent.mm", PackageManager.GET_ACTIVITIES);
        } catch (Exception e) {
            e.printStackTrace();
            packageInfo = null;
        }
        if (packageInfo != null) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
            intent.setAction("android.intent.action.SEND");
            intent.setType("image/*");
            if (file != null && file.isFile() && file.exists()) {
                intent.putExtra("android.intent.extra.STREAM",
                        Build.VERSION.SDK_INT >= 24
                        ? FileProvider.getUriForFile(context, "com.pingan.smartcity.iyixing.fileprovider", file)
                        : Uri.fromFile(file));
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(Intent.createChooser(intent, "Share"));
        } else {
            Toast.makeText(context, "您需要安装微信客户端", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Handles uploadImgByClient? URLs: sends the current address to the page, reads imgSize,
     * serverurl and selectPhotoType, then opens the photo chooser. E.g.
     * "uploadImgByClient?imgSize=300&serverurl=https%3A%2F%2Fh%2Fup&selectPhotoType=onlyAlbum"
     * sets a 300 KB limit, the decoded server URL and album-only mode; other names go into
     * extraQuery.
     */
    public static boolean handleUploadImgByClient(MoudleWebFragmentNew fragment, String url) {
        boolean handled = false;
        if (url.contains("uploadImgByClient?")) {
            fragment.webView.loadUrl("javascript:putAddress('" + fragment.currentAddress + "')");
            ArrayList<QueryParam> params = parseQueryParams(url.substring(url.indexOf("uploadImgByClient?"), url.length()));
            String serverUrl = "";
            fragment.photoType = "";
            String extraQuery = "";
            for (int i = 0; i < params.size(); i++) {
                QueryParam param = params.get(i);
                if ("imgSize".equals(param.getName())) {
                    // The limit is reset to 200 first, so a bad imgSize ends at 200 KB.
                    fragment.imageMaxKb = 200;
                    try {
                        fragment.imageMaxKb = Integer.parseInt(param.getValue());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("imgNum".equals(param.getName())) {
                    Integer.parseInt(param.getValue());
                } else if ("serverurl".equals(param.getName())) {
                    serverUrl = param.getValue();
                    try {
                        serverUrl = URLDecoder.decode(param.getValue(), "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else if ("selectPhotoType".equals(param.getName())) {
                    fragment.photoType = param.getValue();
                } else {
                    extraQuery = extraQuery + "&" + param.getName() + "=" + param.getValue();
                }
            }
            fragment.uploadServerUrl = serverUrl;
            fragment.showPhotoChooser();
            handled = true;
        }
        return handled;
    }

    public static void sendPayCallback(MoudleWebFragmentNew fragment, String channel, String result) {
        fragment.callPayCallback(channel, result);
    }

    public static void sendPayErrorFor(MoudleWebFragmentNew fragment, String msg) {
        fragment.sendPayError(msg);
    }

    public static void initLocation(MoudleWebFragmentNew fragment) {
        fragment.startLocation();
    }

    /**
     * Entry used after the Wi-Fi confirmation, which starts the upload without checking the
     * network again.
     */
    public static void startUploadFile(MoudleWebFragmentNew fragment, int mode, String name, Uri uri) {
        fragment.startUploadTask(mode, name, uri);
    }

    public static void callbackRecord(MoudleWebFragmentNew fragment, boolean success, String result) {
        fragment.callbackRecordVideo(success, result);
    }

    /**
     * Builds the page and wires everything before loading: views, dialogs, request helper, RSA key
     * and user type must exist before initFromBundle runs near the end. Seven bridge objects are
     * recorded in webViewManager.jsInterfaces under their page names and also added to the current
     * view. Non-tab pages start location, or first request location, storage and phone-state
     * permissions when the permissionrequested preference is not "true", unless the app's
     * logged-out flag is set.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = LayoutInflater.from(getActivity()).inflate(2131427850, null);
        loadingDialog = new LoadingDialog(getActivity());
        stepManager = new StepStore(getActivity());
        new Gson();
        publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCURmfjqDjZhXKb+6uIG7FDPytRhUM8fgFwQtG/5C1Kr27bfZyeCWkr945HEfOSOyCUkUencfngd3NLzFXKSwuat7X3huoq8ekFIIUtXBoqc7q9ZiZpY5WPo/fcAjzREjnWi7RvgVnbqpXBfxjnJaJFWYDu5A0vTEOpeFsNczFCgwIDAQAB";
        requestHelper = new ApiUrls(getActivity(), messageHandler);
        // userType is "0" only when the application's second user type is "0"; every other value
        // becomes "1".
        if (ZjsyApplication.instance.getUserType2().equals("0")) {
            userType = "0";
        } else {
            userType = "1";
        }
        WebSettings settings = (webView = (WebView) this.rootView.findViewById(2131232480)).getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);//设置此属性，可任意比例缩放
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        // No HTTP cache is used, so each load is fetched from the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDomStorageEnabled(true);
        NewFragmentWebViewClient webViewClient = new NewFragmentWebViewClient(this);
        WebViewTabs manager = new WebViewTabs(webView, webViewClient);
        this.webViewManager = manager;
        ScriptBridgeCore scriptBridge = new ScriptBridgeCore();
        manager.jsInterfaces.put("znmh", scriptBridge);
        if (manager.currentView != null) {
            manager.currentView.addJavascriptInterface(scriptBridge, "znmh");
        }
        manager = this.webViewManager;
        ToolJsBridge toolBridge = new ToolJsBridge();
        manager.jsInterfaces.put("ZnmhJsBridge", toolBridge);
        if (manager.currentView != null) {
            manager.currentView.addJavascriptInterface(toolBridge, "ZnmhJsBridge");
        }
        manager = this.webViewManager;
        OpenIdJsBridge openIdBridge = new OpenIdJsBridge();
        manager.jsInterfaces.put("OpenIdIDJsBridge", openIdBridge);
        if (manager.currentView != null) {
            manager.currentView.addJavascriptInterface(openIdBridge, "OpenIdIDJsBridge");
        }
        manager = this.webViewManager;
        NetStateJsBridge netStateBridge = new NetStateJsBridge();
        manager.jsInterfaces.put("netstate", netStateBridge);
        if (manager.currentView != null) {
            manager.currentView.addJavascriptInterface(netStateBridge, "netstate");
        }
        manager = this.webViewManager;
        AuthJsBridge authBridge = new AuthJsBridge();
        manager.jsInterfaces.put("auth", authBridge);
        if (manager.currentView != null) {
            manager.currentView.addJavascriptInterface(authBridge, "auth");
        }
        manager = this.webViewManager;
        PayJsBridge payBridge = new PayJsBridge();
        manager.jsInterfaces.put("yxUtils", payBridge);
        if (manager.currentView != null) {
            manager.currentView.addJavascriptInterface(payBridge, "yxUtils");
        }
        manager = this.webViewManager;
        NavigationJsBridge navigationBridge = new NavigationJsBridge();
        manager.jsInterfaces.put("haMap", navigationBridge);
        if (manager.currentView != null) {
            manager.currentView.addJavascriptInterface(navigationBridge, "haMap");
        }
        this.webViewManager.configureWebView(webView);
        webView.setWebViewClient(webViewClient);
        setupChromeClient();
        webView.requestFocus();
        leftLayout = (RelativeLayout) this.rootView.findViewById(2131230919);
        (menuButton = (ImageButton) this.rootView.findViewById(2131231217)).setVisibility(View.INVISIBLE);
        backLayout = (RelativeLayout) this.rootView.findViewById(2131230914);
        titleView = (TextView) this.rootView.findViewById(cn.jpush.client.android.R.id.text_title);
        titleBar = (LinearLayout) this.rootView.findViewById(2131232198);
        reloadLayout = (RelativeLayout) this.rootView.findViewById(2131231811);
        reloadText = (TextView) this.rootView.findViewById(2131232380);
        progressLayout = (RelativeLayout) this.rootView.findViewById(2131232483);
        progressBar = (ProgressBar) this.rootView.findViewById(2131231889);
        exitButton = (ImageButton) this.rootView.findViewById(2131232183);
        bottomBar = (LinearLayout) this.rootView.findViewById(2131231403);
        navBar = (RelativeLayout) this.rootView.findViewById(2131231378);
        fullscreenContainer = (RelativeLayout) this.rootView.findViewById(2131232450);
        // The bottom bar starts hidden and becomes visible on the first back press of a non-tab
        // page.
        bottomBar.setVisibility(View.INVISIBLE);
        exitButton.setOnClickListener(new ExitClickListener(this));
        progressLayout.setVisibility(View.GONE);
        reloadText.setOnClickListener(new ReloadClickListener(this));
        leftLayout.setOnClickListener(new ShareMenuClickListener(this));
        backLayout.setOnClickListener(new FirstActionClickListener(this));
        titleView.setOnClickListener(new SecondActionClickListener(this));
        // Registers payHandler on the application so WeChat pay results are posted to this
        // fragment.
        IpApplication.getInstance().payResultHandler = payHandler;
        (queryDialog = new LoadingDialog(getActivity())).setCancelable(false);
        queryDialog.setCanceledOnTouchOutside(false);
        try {
            // Argument errors are only logged, so the view is still returned to the framework.
            initFromBundle(getArguments());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!ZjsyApplication.instance.loggedOutFlag && !isTab) {
            if ("true".equals(PreferenceStore.getInstance(getActivity()).getValue("permissionrequested"))) {
                startLocation();
            } else {
                FragmentActivity activity = getActivity();
                PermissionRequestBuilder builder = new PermissionRequestBuilder(activity);
                builder.addPermissions(PermissionConstants.LOCATION, PermissionConstants.STORAGE);
                String[] permissions = {"android.permission.READ_PHONE_STATE"};
                builder.permissions.addAll(Arrays.asList(permissions));
                builder.request(new NewFragmentPermissionCallback(this));
            }
        }
        return this.rootView;
    }

    /**
     * Sends the page's JSON with a timestamp and the openid as request 100117; onPostHandle passes
     * the reply's data to handleAccessTokenResult.
     */
    public static void requestAccessToken(MoudleWebFragmentNew fragment, String json) {
        Map<String, Object> map = fragment.parseJsonMap(json);
        if (map != null) {
            map.put("t", AppUtilsKt.getTimestamp());
            map.put("openid", UserPrefs.getInstance(fragment.getActivity()).getString("user_openid"));
            fragment.requestHelper.requester.sendRequest(100117, map);
        } else {
            fragment.handleAccessTokenResult("请求格式有误！");
        }
    }

    /**
     * Calls methodName(result) on the page. result must parse as a JSON object: data_type_cache is
     * removed first, and text that is not JSON is only logged, so nothing is sent. The JSON is
     * placed inside single quotes.
     */
    public final void callbackJs(String methodName, String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has("data_type_cache")) {
                jsonObject.remove("data_type_cache");
                result = jsonObject.toString();
            }
            evaluateJs("javascript:" + methodName + "('" + result + "')", (ValueCallback) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads the file as request 100025 with a random name "h5" plus a UUID; onPostHandle passes
     * the raw reply, or networkerror when there is none, to uploadImgOver().
     */
    public final void uploadImageFile(String filePath, String serverUrl) {
        HttpRequester requester = new HttpRequester(getActivity(), messageHandler);
        HashMap<String, Object> map = new HashMap<>();
        map.put("fileName", "h5" + UUID.randomUUID().toString());
        map.put("filePath", filePath);
        map.put("file", "file");
        map.put("url", serverUrl);
        requester.sendRequest(100025, map);
    }

    /**
     * Same shape as callbackRecordVoice, but delivered to recordingVideoCallBack().
     */
    public final void callbackRecordVideo(boolean success, String result) {
        try {
            if (!success) {
                JSONObject error = new JSONObject();
                error.put("success", "" + success);
                error.put("msg", "" + result);
                result = error.toString();
            }
            evaluateJs("javascript:recordingVideoCallBack ('" + result + "')", (ValueCallback) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Liveness under request code 9; onActivityResult returns its image, or an empty string on
     * failure, through getActiveImageCallBack().
     */
    public static void startActiveImage(MoudleWebFragmentNew fragment) {
        FaceLivenessManager.getInstance().startLiveness(fragment, 9);
    }

    /**
     * The fullscreen window flag changes only on API 23 and above and only when
     * fullscreenContainer exists.
     */
    public void setFullscreen(boolean on) {
        if (on) {
            if (Build.VERSION.SDK_INT >= 23 && fullscreenContainer != null) {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } else if (Build.VERSION.SDK_INT >= 23 && fullscreenContainer != null) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Request 100118; its body goes to setRenewalCallback(). A null map, from empty or literal
     * null JSON, reports the format error instead.
     */
    public static void requestRenewal(MoudleWebFragmentNew fragment, String json) {
        Map<String, Object> map = fragment.parseJsonMap(json);
        if (map != null) {
            map.put("t", AppUtilsKt.getTimestamp());
            map.put("openid", UserPrefs.getInstance(fragment.getActivity()).getString("user_openid"));
            fragment.requestHelper.requester.sendRequest(100118, map);
        } else {
            fragment.sendRenewalCallback("请求格式有误！");
        }
    }

    /**
     * Forwards zmxy results to the page, each quoted as a string argument.
     */
    public void zmxyFaceAuth(String result, String faceImg) {
        String script = "javascript:zmxyFaceAuth('" + result + "','" + faceImg + "')";
        webView.loadUrl(script);
    }

    /**
     * Parses JSON into a HashMap with Gson. Gson reads numbers as Double, so {"id":5} yields 5.0
     * in the map. Empty or literal null input gives null; a syntax error is caught and leaves an
     * empty map.
     */
    public final Map<String, Object> parseJsonMap(String json) {
        Map map = new HashMap<>();
        try {
            Object parsed = new Gson().fromJson(json, (Type) HashMap.class);
            map = (Map) Primitives.wrap(HashMap.class).cast(parsed);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * With the capture flag set, the camera intent starts directly after permissions; otherwise a
     * full-width sheet offers the choice, and CameraIntentCallback holds both intents for it. The
     * sheet can be dismissed by back or an outside touch.
     */
    public final void showFileChooser(Intent captureIntent, Intent pickIntent) {
        if (captureEnabled) {
            openFileChooserWithPermission(captureIntent);
            return;
        }
        ActionSheetDialog actionSheet = new ActionSheetDialog(getActivity(), cn.jpush.client.android.R.style.MyDialogStyle);
        actionSheet.animationStyle = 2131755175;
        if (actionSheet.themeResId == 0) {
            actionSheet.dialog = new Dialog(actionSheet.context);
        } else {
            actionSheet.dialog = new Dialog(actionSheet.context, actionSheet.themeResId);
        }
        actionSheet.dialog.setCancelable(true);
        actionSheet.dialog.setCanceledOnTouchOutside(true);
        actionSheet.dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        actionSheet.dialog.setContentView(actionSheet.contentView);
        Window window = actionSheet.dialog.getWindow();
        Display defaultDisplay = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = defaultDisplay.getWidth() * 1;
        if (actionSheet.showAtTop) {
            attributes.gravity = Gravity.TOP;
        } else {
            attributes.gravity = Gravity.BOTTOM;
        }
        int animationStyle = actionSheet.animationStyle;
        if (animationStyle != 0) {
            window.setWindowAnimations(animationStyle);
        }
        window.setAttributes(attributes);
        LinearLayout firstOption = (LinearLayout) actionSheet.contentView.findViewById(2131231556);
        LinearLayout secondOption = (LinearLayout) actionSheet.contentView.findViewById(2131231548);
        TextView optionText = (TextView) actionSheet.contentView.findViewById(2131232271);
        TextView otherText = (TextView) actionSheet.contentView.findViewById(2131232270);
        firstOption.setOnClickListener(actionSheet.new OptionClickListener());
        secondOption.setOnClickListener(actionSheet.new OptionClickListener());
        optionText.setOnClickListener(actionSheet.new OptionClickListener());
        actionSheet.dialog.show();
        actionSheet.dialog.setOnDismissListener(new WebDialogDismissListener(actionSheet));
        actionSheet.listener = new CameraIntentCallback(pickIntent, captureIntent);
    }

    /** The photo sheet's answer: album starts intent, camera captureIntent (results come to 54321). */
    public class CameraIntentCallback implements ActionSheetDialog.OnActionListener {
        public final MoudleWebFragmentNew fragment = MoudleWebFragmentNew.this;
        public final Intent intent;
        public final Intent captureIntent;

        public CameraIntentCallback(Intent intent, Intent captureIntent) {
            this.intent = intent;
            this.captureIntent = captureIntent;
        }
    }

    /**
     * Lower-case hex MD5, two characters per byte with the high nibble first. The byte is
     * sign-extended to int before shifting, so & 0xf keeps the right nibble: 0xA7 becomes
     * 0xFFFFFFA7, >>> 4 and the mask give a, then 7, so "a7". Returns null if MD5 is unavailable.
     */
    public static final String md5Hex(byte[] bytes) {
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(bytes);
            byte[] hash = digest.digest();
            int length = hash.length;
            char[] chars = new char[length * 2];
            int pos = 0;
            for (int i = 0; i < length; i++) {
                byte b = hash[i];
                chars[pos++] = hexDigits[b >>> 4 & 0xf];
                chars[pos++] = hexDigits[b & 0xf];
            }
            return new String(chars);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Null or empty replies become the unknown-error object before the page's
     * checkAccessTokenCallback() is called.
     */
    public final void checkAccessTokenCallback(String result) {
        try {
            callbackJs("checkAccessTokenCallback",
                    "" + (result == null || result.equals("") ? buildErrorJson("未知错误！") : result));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * success is a real boolean here; data is the reply body on success or a message string on
     * failure.
     */
    public final void callbackUniPayAuth(boolean success, Object data) {
        try {
            JSONObject json = new JSONObject();
            json.put("success", success);
            json.put("data", data);
            webView.loadUrl("javascript:uniPayAuthResult('" + json.toString() + "')");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes every returned activity by request code. 12346, 9, 8, 88, 12345 and 54321 are handled
     * whatever the result code; the remaining codes only on RESULT_OK, while a scan (2) or
     * recording (1001/1002) that did not return OK is reported separately.
     */
    @Override
    @SuppressLint("WrongConstant")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns the authResult saved by handleAccessTokenResult once WebAuthActiviy closes.
        if (requestCode == 12346) {
            callbackJs("getAccessTokenCallback", authResult.toString());
        } else if (requestCode == 9) {
            boolean success = data.getBooleanExtra("success", false);
            String image = data.getStringExtra("data");
            if (success) {
                callbackActiveImage(image);
            } else {
                callbackActiveImage("");
            }
        } else if (requestCode == 8) {
            // A successful liveness for requestGlobalRealNameCheck sends the face image with
            // certToken, moduleKey and the user id as request 100111; request 88 below does the
            // same as request 100133.
            boolean success = data.getBooleanExtra("success", false);
            String faceImg = data.getStringExtra("data");
            if (success) {
                if (this.loadingDialog != null && !this.loadingDialog.isShowing()) {
                    this.loadingDialog.show();
                }
                HashMap<String, Object> map = new HashMap<>();
                map.put("faceImg", "" + faceImg);
                map.put("certToken", "" + certToken);
                map.put("appId", moduleKey);
                map.put("id", "" + UserPrefs.getInstance(getActivity()).getString("user_id"));
                requestHelper.requester.sendRequest(100111, map);
            } else {
                Toast.makeText(getActivity(), "活体检测失败", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 88) {
            boolean success = data.getBooleanExtra("success", false);
            String faceImg = data.getStringExtra("data");
            if (success) {
                if (this.loadingDialog != null && !this.loadingDialog.isShowing()) {
                    this.loadingDialog.show();
                }
                HashMap<String, Object> map = new HashMap<>();
                map.put("faceImg", "" + faceImg);
                map.put("certToken", "" + certToken);
                map.put("appId", moduleKey);
                map.put("id", "" + UserPrefs.getInstance(getActivity()).getString("user_id"));
                requestHelper.requester.sendRequest(100133, map);
            } else {
                Toast.makeText(getActivity(), "活体检测失败", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 12345) {
            // Single-file chooser: the URI is passed only when the result is OK with data,
            // otherwise null.
            if (this.filePathCallback == null) {
                return;
            }
            Uri uri = data != null && resultCode == Activity.RESULT_OK ? data.getData() : null;
            this.filePathCallback.onReceiveValue(uri);
            this.filePathCallback = null;
        } else if (requestCode == 54321) {
            // A direct URI is passed on; a thumbnail bitmap in the data extra is first inserted
            // into MediaStore to get a URI; otherwise an empty array answers the page. The
            // callback is then cleared and permissionIdle reset.
            if (filePathsCallback == null) {
                return;
            }
            Uri uri;
            if (data != null && resultCode == Activity.RESULT_OK) {
                uri = data.getData();
            } else {
                uri = null;
            }
            if (uri != null) {
                filePathsCallback.onReceiveValue(new Uri[]{uri});
            } else if (data != null) {
                if (data.hasExtra("data")) {
                    Bitmap bitmap = (Bitmap) data.getParcelableExtra("data");
                    Uri imageUri = Uri.parse(MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), bitmap,
                            null, null));
                    filePathsCallback.onReceiveValue(new Uri[]{imageUri});
                } else {
                    filePathsCallback.onReceiveValue(new Uri[0]);
                }
            } else {
                filePathsCallback.onReceiveValue(new Uri[0]);
            }
            filePathsCallback = null;
            permissionIdle = true;
        } else if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0: {
                    // Scanner result from startScan; backslashes and quotes are escaped before
                    // embedding the value in scanResult().
                    HmsScanBase scanResult = (HmsScan) data.getParcelableExtra("SCAN_RESULT");
                    if (scanResult != null) {
                        webView.loadUrl("javascript:scanResult('" + scanResult.getOriginalValue()
                                .replace("\\", "\\\\").replace("'", "\\'") + "')");
                    }
                    break;
                }
                case 1: {
                    // Picked image: a URI with an authority is resolved to a file path through the
                    // _data column (a missing cursor or column shows 图片没找到), while a URI without
                    // one uses its path. The image is turned upright, compressed to imageMaxKb
                    // into jltpsb.jpg and uploaded to uploadServerUrl.
                    if (data != null) {
                        Uri uri = data.getData();
                        if (!TextUtils.isEmpty(uri.getAuthority())) {
                            Cursor cursor = getActivity().getContentResolver().query(uri, new String[]{"_data"}, null, null,
                                    null);
                            if (cursor == null) {
                                Toast.makeText(getActivity(), "图片没找到", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (!cursor.moveToFirst() || cursor.getColumnIndex("_data") < 0) {
                                cursor.close();
                                Toast.makeText(getActivity(), "图片没找到", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            String path = cursor.getString(cursor.getColumnIndex("_data"));
                            cursor.close();
                            try {
                                saveCompressedBitmap(loadRotatedBitmap(path), AppStoragePaths.getStorageDir() + "/jltpsb.jpg");
                                uploadImageFile(AppStoragePaths.getStorageDir() + "/jltpsb.jpg", uploadServerUrl);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (BitmapFactory.decodeFile(uri.getPath()) != null) {
                            saveCompressedBitmap(loadRotatedBitmap(uri.getPath()), AppStoragePaths.getStorageDir() + "/jltpsb.jpg");
                            uploadImageFile(AppStoragePaths.getStorageDir() + "/jltpsb.jpg", uploadServerUrl);
                        }
                    }
                    break;
                }
                case 2: {
                    callbackScanResult(data.getStringExtra("result"));
                    break;
                }
                case 3: {
                    String scanResult = data.getStringExtra("scanResult");
                    HashMap<String, Object> map = new HashMap<>();
                    // Sends the scanned text with the stored openid as request 100116.
                    map.put("openid", UserPrefs.getInstance(ZjsyApplication.instance).getString("user_openid"));
                    map.put("url", scanResult);
                    requestHelper.requester.sendRequest(100116, map);
                    break;
                }
                case 6: {
                    // The camera photo written to photoFile goes through the same
                    // compress-and-upload path as a picked image.
                    try {
                        saveCompressedBitmap(loadRotatedBitmap(photoFile.getAbsolutePath()),
                                AppStoragePaths.getStorageDir() + "/jltpsb.jpg");
                        uploadImageFile(AppStoragePaths.getStorageDir() + "/jltpsb.jpg", uploadServerUrl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case 7: {
                    if (data != null) {
                        // Decodes the image at the returned path and saves it over photoPath.
                        Bitmap bitmap = BitmapFactory.decodeFile(data.getStringExtra("path"));
                        StorageUtils.getInstance().saveBitmap(getActivity(), bitmap, photoPath);
                    }
                    break;
                }
                case 531: {
                    handleAccessTokenLogin(data.getStringExtra("yztAuthResult"));
                    break;
                }
                case 1111: {
                    // The QR content goes out as request 2989 through a new HttpRequester on
                    // messageHandler.
                    String qrContent = data.getStringExtra("result");
                    FragmentActivity activity = getActivity();
                    Handler handler = messageHandler;
                    HttpRequester requester = new HttpRequester(activity, handler);
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("qrContent", qrContent);
                    requester.sendRequest(2989, map);
                    break;
                }
                case 5000: {
                    Uri uri = data.getData();
                    uri.getPath();
                    break;
                }
                case 1001:
                case 1002: {
                    // Recorded or picked video: upload mode 1 with an empty name, after the Wi-Fi
                    // check.
                    startUploadWithCheck(1, "", data.getData(), true);
                    break;
                }
                default:
                    break;
            }
        } else if (requestCode == 2) {
            // A scan that did not return OK is reported to the page as cancelled.
            callbackScanResult((String) null);
        } else if (requestCode == 1001 || requestCode == 1002) {
            callbackRecordVideo(false, "录制失败");
        }
    }

    /**
     * Uploads directly on Wi-Fi; on any other network, or none, asks for confirmation first when
     * checkNetwork is true. Cancelling that dialog does nothing further and sends no callback.
     */
    public final void startUploadWithCheck(final int mode, final String name, final Uri uri, boolean checkNetwork) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        boolean isWifi = activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI;
        if (!isWifi && checkNetwork) {
            ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), "温馨提示",
                    "你现在不在无线局域网环境，继续操作会消耗较多流量。", "确认", "取消");
            confirmDialog.show();
            confirmDialog.listener = new ConfirmDialog.ConfirmCallback() {
                @Override
                public void onConfirm() {
                    MoudleWebFragmentNew.startUploadFile(MoudleWebFragmentNew.this, mode, name, uri);
                }

                @Override
                public void onCancel() {
                }
            };
        } else {
            startUploadTask(mode, name, uri);
        }
    }

    /**
     * Starts VideoUploadTask on the shared pool and shows a progress dialog that outside touches
     * cannot close. Both report through recordHandler, which reads recordMode and recordDialog on
     * each message, so both are set here.
     */
    public final void startUploadTask(int mode, String name, Uri uri) {
        this.recordMode = mode;
        VideoUploadTask task = new VideoUploadTask(getActivity(), recordUploadUrl, name, uri);
        uploadTask = task;
        task.handler = recordHandler;
        task.executeOnExecutor(ThreadPools.defaultExecutor, new String[0]);
        ProgressView view = new ProgressView(getActivity(), recordHandler);
        progressView = view;
        Dialog dialog = new Dialog(view.context, cn.jpush.client.android.R.style.MyDialogStyle);
        dialog.setCanceledOnTouchOutside(false);
        View content = LayoutInflater.from(view.context).inflate(2131427446, null);
        view.percentText = (TextView) content.findViewById(2131232142);
        view.startImage = (ImageView) content.findViewById(2131231257);
        view.progressImage = (ImageView) content.findViewById(2131231246);
        view.backgroundImage = (ImageView) content.findViewById(2131231248);
        view.layout = (RelativeLayout) content.findViewById(2131231996);
        view.drawable = view.context.getResources().getDrawable(2131165975);
        view.percentText.setText("0%");
        view.layout.setOnClickListener(new RetryClickListener(view));
        dialog.setContentView(content);
        recordDialog = dialog;
        dialog.show();
    }

    /**
     * Writes bitmap as JPEG at path, lowering quality by 10 until the measured size is within
     * imageMaxKb. If the file cannot be opened, nothing is written and the method returns.
     */
    public final void saveCompressedBitmap(Bitmap bitmap, String path) {
        FileOutputStream outputStream;
        try {
            outputStream = new FileOutputStream(new File(path));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, buffer);
        // lower the quality until the image fits the size limit
        for (; buffer.toByteArray().length / 1024 > imageMaxKb && quality >= 0; quality -= 10) {
            buffer.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, buffer);
        }
        // The loop lowers quality after each pass, so it ends ten below the last measured setting:
        // if the pass at 70 fits, quality is 60 when written. At the floor quality reaches -10 and
        // is clamped to 0.
        int finalQuality = quality < 0 ? 0 : quality;
        buffer.reset();
        try {
            // The buffer was only for measuring sizes; the final image is compressed straight into
            // the file, which is closed even if compression throws.
            bitmap.compress(Bitmap.CompressFormat.JPEG, finalQuality, outputStream);
        } finally {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles replies to the numbered requests: dismisses the loading dialog, then branches on
     * whether code is a success code and on the request code. Success passes the ApiResult's JSON
     * to the matching page callback or next step; failure sends msg, or a network-error text when
     * msg is empty, to the same callbacks.
     */
    @Override
    public void onPostHandle(int requestCode, Object data, int code, String msg) {
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
        if (AppUtilsKt.isSuccessCode(code)) {
            ApiResult result = (ApiResult) data;
            switch (requestCode) {
                case 100025: {
                    JSONObject json = result.rawJson;
                    if (json != null) {
                        webView.loadUrl("javascript:uploadImgOver('" + json.toString() + "')");
                        break;
                    }
                    webView.loadUrl("javascript:uploadImgOver('networkerror')");
                    break;
                }
                case 100110: {
                    // cert_token from the reply data starts liveness under request 8.
                    JSONObject json = result.rawJson.optJSONObject("data");
                    certToken = json.optString("cert_token");
                    FaceLivenessManager.getInstance().startLiveness(this, 8);
                    break;
                }
                case 100111: {
                    JSONObject json = result.rawJson.optJSONObject("data");
                    handleAccessTokenLogin(json.toString());
                    // After a real-name result, the application is also sent main message 1.
                    ZjsyApplication.instance.sendMainMessage(1, new String[]{""});
                    break;
                }
                case 100117:
                    handleAccessTokenResult(result.rawJson.optString("data"));
                    break;
                case 100118:
                    sendRenewalCallback(result.rawJson.optString("body"));
                    break;
                case 100119:
                    checkAccessTokenCallback(result.rawJson.optString("body"));
                    break;
                case 100120: {
                    JSONObject json = result.rawJson.optJSONObject("body");
                    // Status "11" resends the user-info request; any status other than "11" or
                    // "00" reports an unknown error.
                    String status = json.optString("status");
                    if ("11".equals(status)) {
                        fetchUserInfo();
                        break;
                    }
                    if ("00".equals(status)) {
                        JSONObject body = json.optJSONObject("data");
                        body.optJSONObject("authinfo");
                        body.optString("name");
                        body.optString("desp");
                        break;
                    }
                    callbackUserInfo("未知错误！");
                    break;
                }
                case 100121:
                    callbackUserInfo(result.rawJson.optString("data"));
                    break;
                case 100125:
                    startFaceCheckWithMode(result.rawJson, 0);
                    break;
                case 100126:
                    callbackAlipayFaceCheck(result.rawJson);
                    ZjsyApplication.instance.sendMainMessage(1, new String[]{""});
                    break;
                case 100129:
                    startFaceCheckWithMode(result.rawJson, 1);
                    break;
                case 100130:
                    callbackAlipayFaceCheck(result.rawJson);
                    ZjsyApplication.instance.sendMainMessage(1, new String[]{""});
                    break;
                case 100131: {
                    // payChannel was set by the bridge call that sent request 100131. Alipay runs
                    // PayRunnable on a new thread with alipayHandler receiving the result; WeChat
                    // builds a PayReq from the JSON body and a bad body reports 参数错误.
                    String channel = this.payChannel;
                    JSONObject json = result.rawJson;
                    if (channel.equals("alipay")) {
                        FragmentActivity activity = getActivity();
                        Handler handler = this.alipayHandler;
                        PayHolder holder = PayHolder.instance = new PayHolder(activity, handler);
                        String body = json.optString("body");
                        new Thread(new PayRunnable(holder, body)).start();
                        break;
                    }
                    if (channel.equals("wxpay")) {
                        String body = json.optString("body");
                        try {
                            JSONObject payInfo = new JSONObject(body);
                            String wxAppId = payInfo.optString("appId");
                            IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), wxAppId);
                            // When WeChat is not installed a popup says so.
                            if (!api.isWXAppInstalled()) {
                                (wxPopup = (MessagePopup.instance = new MessagePopup())
                                        .createPopup(getActivity(), "您尚未安装微信", "确定", new DismissClickListener(this)))
                                        .showAtLocation((View) rootView.findViewById(R.id.layout), Gravity.CENTER, 0, 0);
                            }
                            api.registerApp(wxAppId);
                            PayReq req = new PayReq();
                            req.appId = wxAppId;
                            req.partnerId = payInfo.optString("partnerId");
                            req.prepayId = payInfo.optString("prepayId");
                            req.packageValue = payInfo.optString("packageValue");
                            req.nonceStr = payInfo.optString("nonceStr");
                            req.timeStamp = payInfo.optString("timeStamp");
                            req.sign = payInfo.optString("sign");
                            // The request's appId is stored on the application as pushTag before
                            // the request is sent.
                            IpApplication.getInstance().pushTag = req.appId;
                            api.sendReq(req);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            sendPayError("参数错误");
                        }
                    }
                    break;
                }
                case 100132: {
                    JSONObject json = result.rawJson.optJSONObject("data");
                    certToken = json.optString("cert_token");
                    FaceLivenessManager.getInstance().startLiveness(this, 88);
                    break;
                }
                case 100133:
                    handleAccessTokenLogin(result.rawJson.optJSONObject("data").toString());
                    ZjsyApplication.instance.sendMainMessage(1, new String[]{""});
                    break;
                case 100142:
                    callbackUniPayAuth(true, result.rawJson.optJSONObject("body"));
                    break;
                case 100143:
                    Toast.makeText(getActivity(), "收藏成功", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        } else {
            switch (requestCode) {
                case 100025: {
                    JSONObject json = ((ApiResult) data).rawJson;
                    if (json != null) {
                        webView.loadUrl("javascript:uploadImgOver('" + json.toString() + "')");
                        break;
                    }
                    webView.loadUrl("javascript:uploadImgOver('networkerror')");
                    break;
                }
                // Face and real-name failures reach globalRealCheckCallBack through
                // callbackRealNameResult.
                case 100110:
                case 100111:
                case 100132:
                case 100133:
                    if (msg != null && !msg.equals("")) {
                        callbackRealNameResult(false, msg);
                        break;
                    }
                    callbackRealNameResult(false, "网络异常!");
                    break;
                case 100117:
                    if (msg != null && !msg.equals("")) {
                        handleAccessTokenResult(buildErrorJson(msg));
                        break;
                    }
                    handleAccessTokenResult(buildErrorJson("网络异常！"));
                    break;
                case 100118:
                    if (msg != null && !msg.equals("")) {
                        sendRenewalCallback(buildErrorJson(msg));
                        break;
                    }
                    sendRenewalCallback(buildErrorJson("网络异常！"));
                    break;
                case 100119:
                    if (msg != null && !msg.equals("")) {
                        checkAccessTokenCallback(buildErrorJson(msg));
                        break;
                    }
                    checkAccessTokenCallback(buildErrorJson("网络异常！"));
                    break;
                case 100120:
                case 100121:
                    if (msg != null && !msg.equals("")) {
                        callbackUserInfo(buildErrorJson(msg));
                        break;
                    }
                    callbackUserInfo(buildErrorJson("网络异常！"));
                    break;
                // Face check and auth failures send the raw reply, or the network-error object
                // when it is null, to alipayFaceCheckCallback().
                case 100125:
                case 100126:
                    callbackAlipayFaceCheck(((ApiResult) data).rawJson);
                    break;
                case 100131:
                    sendPayError(msg);
                    break;
                case 100142:
                    if (msg != null && !msg.equals("")) {
                        callbackUniPayAuth(false, (Object) msg);
                        break;
                    }
                    callbackUniPayAuth(false, (Object) "验证失败");
                    break;
                case 100143:
                    Toast.makeText(getActivity(), "收藏失败", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Opens the share sheet with one image source, chosen as imageUrl, else imagePath, else
     * bitmap. A non-null but empty source still wins and adds nothing, e.g. imageUrl "" with a
     * bitmap shares no image.
     */
    public void shareContent(Context context, String title, String content, String webUrl, String imageUrl,
            String imagePath, Bitmap bitmap) {
        ShareContent shareContent = new ShareContent(shareHandler);
        shareContent.appName = "" + IpApplication.getInstance().getAppName();
        shareContent.params.put("address", "12345678901");
        shareContent.params.put("title", title);
        shareContent.params.put("titleUrl",
                "http://fusion.qq.com/cgi-bin/qzapps/unified_jump?appid=YOUR_QQ_APP_ID&from=mqq&actionFlag=0&params=pname=com.example.app&versioncode=31&actionflag=0&channelid=");
        shareContent.params.put("text", content);
        if (imageUrl != null) {
            if (!TextUtils.isEmpty(imageUrl)) {
                shareContent.params.put("imageUrl", imageUrl);
            }
        } else if (imagePath != null) {
            if (!TextUtils.isEmpty(imagePath)) {
                shareContent.params.put("imagePath", imagePath);
            }
        } else if (bitmap != null) {
            shareContent.setImageBitmap(bitmap);
        }
        shareContent.params.put("url", webUrl);
        shareContent.useDefaultIcon = false;
        shareContent.showPlatforms = true;
        shareContent.show(context);
    }

    /**
     * Returns the first parameter whose name matches exactly, or null when none does.
     */
    public static QueryParam findParam(List<QueryParam> paramList, String name) {
        for (int i = 0; i < paramList.size(); i++) {
            QueryParam queryParam = paramList.get(i);
            if (queryParam.getName().equals(name)) {
                return queryParam;
            }
        }
        return null;
    }

    /**
     * Exact, case-sensitive match on raw values: "znmhlocation=TRUE" or a percent-encoded value
     * does not match "true".
     */
    public boolean hasParamValue(String url, String name, String value) {
        ArrayList<QueryParam> params = parseQueryParams(url);
        for (int i = 0; i < params.size(); i++) {
            String paramName = params.get(i).getName();
            String paramValue = params.get(i).getValue();
            if (paramName.equals(name) && paramValue.equals(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Menu URLs go through the tel/mailto handling first, then the same checks as a page
     * navigation.
     */
    public static void openMenuItem(MoudleWebFragmentNew fragment, MenuItem menuItem) {
        if (!fragment.handleCallScheme("" + menuItem.url)) {
            fragment.overrideUrlLoading("" + menuItem.url);
        }
    }

    /**
     * The "javascript:" prefix parses as a statement label inside evaluateJavascript, so the same
     * strings work here and with loadUrl; errors are only logged.
     */
    public final void evaluateJs(String script, ValueCallback callback) {
        try {
            webView.evaluateJavascript(script, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Storage permission first; the callback receives the bytes and the image name to save.
     */
    public static void requestStoragePermissionAndSave(MoudleWebFragmentNew fragment, byte[] bytes, String imageName) {
        FragmentActivity activity = fragment.getActivity();
        PermissionRequestBuilder builder = new PermissionRequestBuilder(activity);
        String[] storage = PermissionConstants.STORAGE;
        builder.permissions.addAll(Arrays.asList(storage));
        builder.request(new ByteArrayPermissionCallback(fragment, bytes, imageName));
    }

    /**
     * Used by both pay bridges: request 100131 with appId, data and sign; payChannel decides what
     * onPostHandle does with the reply.
     */
    public static void sendAlipaySign(MoudleWebFragmentNew fragment, String appId, String data, String sign) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("appId", appId);
        map.put("data", data);
        map.put("sign", sign);
        fragment.requestHelper.requester.sendRequest(100131, map);
    }

    /**
     * A null reply becomes {"success":"false","msg":"网络异常"} before calling
     * alipayFaceCheckCallback().
     */
    public void callbackAlipayFaceCheck(JSONObject result) {
        try {
            if (result == null) {
                result = new JSONObject();
                result.put("success", "false");
                result.put("msg", "网络异常");
            }
            evaluateJs("javascript:alipayFaceCheckCallback('" + result.toString() + "')", (ValueCallback) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the face SDK with the url and certifyId from the response body and records faceMode,
     * faceId and certifyId for the later result query. The SDK's answer decides when that query
     * runs; a missing body ends in the catch.
     */
    public void startFaceCheckWithMode(JSONObject result, int mode) {
        faceMode = mode;
        try {
            ServiceFactory.build().getBizCode(getActivity());
            JSONObject body = result.optJSONObject("body");
            body.optString("idcard");
            body.optString("name");
            String url = body.optString("url");
            faceId = body.optString("id");
            certifyId = body.optString("certifyId");
            com.alibaba.fastjson.JSONObject request = new com.alibaba.fastjson.JSONObject();
            request.put("bizCode", "FACE_SDK");
            request.put("url", url);
            request.put("certifyId", certifyId);
            faceStarted = true;
            ServiceFactory.build().startService(getActivity(), request, new ICallback() {
                @Override
                public void onResponse(Map<String, String> response) {
                    try {
                        String resultStatus = response.get("resultStatus");
                        if ("9001".equals(resultStatus)) {
                            // finished outside the app, query the result on resume
                            MoudleWebFragmentNew.this.faceCheckPending = true;
                        } else if ("9000".equals(resultStatus)) {
                            // 9000 and any other status query at once, choosing the check or auth
                            // query by faceMode.
                            if (MoudleWebFragmentNew.this.faceMode == 0) {
                                MoudleWebFragmentNew.this.queryAlipayFaceCheckResult();
                            } else {
                                MoudleWebFragmentNew.this.queryAlipayFaceAuthResult();
                            }
                        } else if (MoudleWebFragmentNew.this.faceMode == 0) {
                            MoudleWebFragmentNew.this.queryAlipayFaceCheckResult();
                        } else {
                            MoudleWebFragmentNew.this.queryAlipayFaceAuthResult();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the failure shape with success as a string and sends it through
     * handleAccessTokenLogin to globalRealCheckCallBack().
     */
    public final void callbackRealNameResult(boolean success, String msg) {
        try {
            JSONObject json = new JSONObject();
            json.put("success", "" + success);
            json.put("msg", "" + msg);
            handleAccessTokenLogin(json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the bytes under a folder named after the app and adds them to the gallery. Only the
     * last path segment of imageName is used, e.g. "../x/pic.png" becomes pic.png, and an existing
     * file is replaced. A write failure deletes the partial file and returns "1"; gallery errors
     * are logged and still return "0".
     */
    public static String saveImageToGallery(Context context, byte[] bytes, String imageName) {
        File dir = new File(AppStoragePaths.getStorageDir(), IpApplication.getInstance().getAppName());
        if (!dir.exists()) {
            dir.mkdir();
        }
        File file = new File(dir, new File(imageName).getName());
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream outputStream = new FileOutputStream(file);
            outputStream.write(bytes);
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
            file.delete();
            e.printStackTrace();
            return "1";
        }
        try {
            String absolutePath = file.getAbsolutePath();
            String imageTitle = IpApplication.getInstance().getAppName() + "截图";
            String description = IpApplication.getInstance().getAppName() + "截图";
            try {
                // API 29 and above go through the scoped save helper; older systems use the plain
                // gallery insert.
                if (29 <= Build.VERSION.SDK_INT) {
                    CommonUtils.saveImageScoped(context, absolutePath, imageTitle, description);
                } else {
                    CommonUtils.saveImageToGallery(context, absolutePath, imageTitle, description);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    /**
     * RSA-encrypts plain with key, then Base64 and URL encodes it. An empty key returns an empty
     * string; on failure null is returned, and concatenating it into a URL produces the text
     * "null".
     */
    public final String encryptParam(String plain, String key) {
        if ("".equals(key)) {
            return "";
        }
        String encrypted = null;
        try {
            encrypted = URLEncoder.encode(
                    Base64Codec.encode(RsaEncryptor.encryptWithPublicKey(plain.getBytes("UTF-8"), key)), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encrypted;
    }

    /** Saves the page's image (its address or a data URL) to a file for imageHandler: 0 shares it, 1 failed. */
    public static void handleImgElement(final MoudleWebFragmentNew fragment, final String imgElement) {
        ThreadPools.defaultExecutor.execute(new Runnable() {
            @Override
            public void run() {
                File file = new File(AppStoragePaths.getStorageDir(), "share_image.jpg");
                try {
                    file.getParentFile().mkdirs();
                    // A data URL keeps only the Base64 text after the first comma.
                    if (imgElement.startsWith("data:")) {
                        try (FileOutputStream out = new FileOutputStream(file)) {
                            out.write(Base64.decode(imgElement.substring(imgElement.indexOf(",") + 1), Base64.DEFAULT));
                        }
                    } else {
                        // Other addresses go through ServerAddress.apply and must end up as http
                        // or https; anything else ends in the failure message.
                        URL imageUrl = new URL(ServerAddress.apply(imgElement));
                        if (!"http".equalsIgnoreCase(imageUrl.getProtocol())
                                && !"https".equalsIgnoreCase(imageUrl.getProtocol())) {
                            throw new IOException("unsupported image address");
                        }
                        try (InputStream in = imageUrl.openStream()) {
                            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                    fragment.imageHandler.obtainMessage(0, file).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    fragment.imageHandler.sendEmptyMessage(1);
                }
            }
        });
    }

    /**
     * Page bridge exposed as znmh. Bridge methods are called off the main thread, so most post
     * their work with runOnUiThread; both share methods and statistics run directly on the calling
     * thread.
     */
    public class ScriptBridgeCore {
        /**
         * Opens the URL in whichever app handles ACTION_VIEW for it.
         */
        @JavascriptInterface
        public void browserOpen(final String url) {
            MoudleWebFragmentNew.this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    MoudleWebFragmentNew.this.startActivity(intent);
                }
            });
        }

        @JavascriptInterface
        public void logOutToMain() {
            MoudleWebFragmentNew.this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ZjsyApplication.instance.goToMain();
                    MoudleWebFragmentNew.this.getActivity().finish();
                }
            });
        }

        /**
         * Only ids known to the city module list are dispatched; unknown ids are ignored.
         */
        @JavascriptInterface
        public void openModule(final String moduleId) {
            MoudleWebFragmentNew.this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ZjsyCityModuleEntity module = ZjsyApplication.instance.getCityModule(moduleId);
                    if (module != null) {
                        MessageRouter router = MessageRouter.getInstance();
                        boolean isPasswordFree = "1".equals(module.getIsPassword());
                        router.dispatch(moduleId, MoudleWebFragmentNew.this.webView.getId(),
                                MoudleWebFragmentNew.this.getActivity());
                    }
                }
            });
        }

        @JavascriptInterface
        public void openScan() {
            MoudleWebFragmentNew.this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MoudleWebFragmentNew.openScanner(MoudleWebFragmentNew.this);
                }
            });
        }

        /**
         * Image priority is netImage, then nullImage, then the bundled bitmap; blank strings are
         * skipped after trimming.
         */
        @JavascriptInterface
        public void share(String netImage, String nullImage, String title, String abs, String url) {
            if (netImage != null && !netImage.trim().equals("")) {
                MoudleWebFragmentNew fragment = MoudleWebFragmentNew.this;
                fragment.shareContent(fragment.getActivity(), title, abs, url, netImage.trim(), null, null);
            } else if (nullImage != null && !nullImage.trim().equals("")) {
                MoudleWebFragmentNew fragment = MoudleWebFragmentNew.this;
                fragment.shareContent(fragment.getActivity(), title, abs, url, nullImage.trim(), null, null);
            } else {
                Bitmap bitmap = BitmapFactory.decodeResource(MoudleWebFragmentNew.this.getResources(), 2131166153);
                MoudleWebFragmentNew fragment = MoudleWebFragmentNew.this;
                fragment.shareContent(fragment.getActivity(), title, abs, url, null, null, bitmap);
            }
        }

        /**
         * Runs ShareImageTask with the WeChat helper and API for the given image data; null data
         * is ignored.
         */
        @JavascriptInterface
        public void shareImage(String imageData) {
            if (imageData != null) {
                WxShareHelper shareHelper = WxShareHelper.getInstance(MoudleWebFragmentNew.this.getActivity(),
                        "YOUR_WECHAT_APP_ID");
                MoudleWebFragmentNew fragment = MoudleWebFragmentNew.this;
                com.tencent.mm.opensdk.openapi.IWXAPI api = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(
                        fragment.getActivity(), "YOUR_WECHAT_APP_ID", true);
                new ShareImageTask(fragment, imageData, null, shareHelper, api).execute(new String[0]);
            }
        }

        /**
         * Opens a new web screen for url with this module's key and title.
         */
        @JavascriptInterface
        public void skipWeb(final String url) {
            MoudleWebFragmentNew.this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FragmentActivity activity = MoudleWebFragmentNew.this.getActivity();
                    MoudleWebFragmentNew fragment = MoudleWebFragmentNew.this;
                    AppUtilsKt.openWebActivity(activity, fragment.moduleKey, fragment.title, url);
                }
            });
        }

        /**
         * Reads code, clientSessionId, lineType and configData from JSON and passes them to BsApi;
         * errors are only logged.
         */
        @JavascriptInterface
        public void startBsPayment(final String paymentInfo) {
            MoudleWebFragmentNew.this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Context context = MoudleWebFragmentNew.this.getContext();
                    try {
                        JSONObject jsonObj = new JSONObject(paymentInfo);
                        String code = jsonObj.optString("code");
                        String clientSessionId = jsonObj.optString("clientSessionId");
                        String lineType = jsonObj.optString("lineType");
                        String configData = jsonObj.optString("configData");
                        try {
                            BsApi.openCoalesceQrCodePay(context, code, clientSessionId, lineType, configData);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }

        /**
         * Reports an analytics event whose id and attribute map come from the JSON's id and map
         * fields.
         */
        @JavascriptInterface
        public void statistics(String jsonStr) {
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);
                String id = jsonObj.optString("id");
                Map map = JSON.parseObject(jsonObj.optJSONObject("map").toString(),
                        new TypeReference<Map<String, Object>>() {
                        });
                MobclickAgent.onEventObject(MoudleWebFragmentNew.this.getActivity(), id, map);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }

        /**
         * JSON form of uploadImgByClient: imgSize (previous limit kept if it does not parse),
         * URL-decoded serverurl and selectPhotoType, then the photo chooser opens.
         */
        @JavascriptInterface
        public void uploadImg(final String imgJsonStr) {
            MoudleWebFragmentNew.this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject json;
                    try {
                        json = new JSONObject(imgJsonStr);
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                        return;
                    }
                    try {
                        MoudleWebFragmentNew.this.imageMaxKb = Integer.parseInt(json.optString("imgSize"));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    try {
                        MoudleWebFragmentNew.this.uploadServerUrl = URLDecoder.decode(json.optString("serverurl"), "utf-8");
                    } catch (UnsupportedEncodingException ex) {
                        ex.printStackTrace();
                    }
                    MoudleWebFragmentNew.this.photoType = json.optString("selectPhotoType"); //选择上传图片的类型，onlyAlbum表示只允许从相册中选取，onlyCamera表示只允许拍摄
                    MoudleWebFragmentNew.this.showPhotoChooser();
                }
            });
        }

        /**
         * JSON form of the five-argument share with the same image priority; optString yields
         * empty strings for missing keys.
         */
        @JavascriptInterface
        public void share(String jsonStr) {
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    String netImage = jsonObj.optString("netImage");
                    String nullImage = jsonObj.optString("nullImage");
                    String abs = jsonObj.optString("abs");
                    String title = jsonObj.optString("title");
                    String url = jsonObj.optString("url");
                    if (netImage != null && !netImage.trim().equals("")) {
                        MoudleWebFragmentNew.this.shareContent(MoudleWebFragmentNew.this.getActivity(), title, abs, url,
                                netImage.trim(), null, null);
                    } else if (nullImage != null && !nullImage.trim().equals("")) {
                        MoudleWebFragmentNew.this.shareContent(MoudleWebFragmentNew.this.getActivity(), title, abs, url,
                                nullImage.trim(), null, null);
                    } else {
                        Bitmap bitmap = BitmapFactory.decodeResource(MoudleWebFragmentNew.this.getResources(), 2131166153);
                        MoudleWebFragmentNew.this.shareContent(MoudleWebFragmentNew.this.getActivity(), title, abs, url,
                                null, null, bitmap);
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Pay bridge exposed as yxUtils; both methods parse the same fields and send request 100131,
     * differing only in payChannel.
     */
    public class PayJsBridge {
        @JavascriptInterface
        public void aliPay(final String aliPayStr) {
            MoudleWebFragmentNew.this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject payInfo = new JSONObject(aliPayStr);
                        // payType is kept for sendPayError, which also reports the parse failure
                        // here.
                        MoudleWebFragmentNew.this.payType = payInfo.optString("payType");
                        String appId = payInfo.optString("appId");
                        String data = payInfo.optString("data");
                        String sign = payInfo.optString("sign");
                        MoudleWebFragmentNew.this.payChannel = "alipay";
                        MoudleWebFragmentNew.sendAlipaySign(MoudleWebFragmentNew.this, appId, data, sign);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        MoudleWebFragmentNew.sendPayErrorFor(MoudleWebFragmentNew.this, "参数错误");
                    }
                }
            });
        }

        @JavascriptInterface
        public void wxPay(final String wxPayStr) {
            MoudleWebFragmentNew.this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject payInfo = new JSONObject(wxPayStr);
                        MoudleWebFragmentNew.this.payType = payInfo.optString("payType");
                        String appId = payInfo.optString("appId");
                        String data = payInfo.optString("data");
                        String sign = payInfo.optString("sign");
                        MoudleWebFragmentNew.this.payChannel = "wxpay";
                        MoudleWebFragmentNew.sendAlipaySign(MoudleWebFragmentNew.this, appId, data, sign);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        MoudleWebFragmentNew.sendPayErrorFor(MoudleWebFragmentNew.this, "参数错误");
                    }
                }
            });
        }
    }

    /**
     * Bridge exposed as auth. Each call moves to the UI thread and starts one token, face or
     * real-name request; results reach the page through the callbacks that onPostHandle and
     * onActivityResult call.
     */
    public class AuthJsBridge {
        @JavascriptInterface
        public void checkAccessToken(final String authInfo) {
            MoudleWebFragmentNew.this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MoudleWebFragmentNew.requestCheckAccessToken(MoudleWebFragmentNew.this, authInfo);
                }
            });
        }

        @JavascriptInterface
        public void getAccessToken(final String userInfo) {
            MoudleWebFragmentNew.this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MoudleWebFragmentNew.requestAccessToken(MoudleWebFragmentNew.this, userInfo);
                }
            });
        }

        @JavascriptInterface
        public void getAlipayFaceAuth(final String param) {
            MoudleWebFragmentNew.this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MoudleWebFragmentNew.requestAlipayFaceAuth(MoudleWebFragmentNew.this, param);
                }
            });
        }

        @JavascriptInterface
        public void getAlipayFaceCheckByArgs(final String faceAuthInfo) {
            MoudleWebFragmentNew.this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MoudleWebFragmentNew.requestAlipayFaceCheck(MoudleWebFragmentNew.this, faceAuthInfo);
                }
            });
        }

        @JavascriptInterface
        public void getAppVersion() {
            MoudleWebFragmentNew.this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MoudleWebFragmentNew.sendAppVersion(MoudleWebFragmentNew.this);
                }
            });
        }

        @JavascriptInterface
        public void getGlobalRealNameCheckByArgs(final String authInfo) {
            MoudleWebFragmentNew.this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MoudleWebFragmentNew.requestGlobalRealNameCheck(MoudleWebFragmentNew.this, authInfo);
                }
            });
        }

        @JavascriptInterface
        public void getUserInfoByToken(final String userInfoString) {
            MoudleWebFragmentNew.this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MoudleWebFragmentNew.requestUserInfoByToken(MoudleWebFragmentNew.this, userInfoString);
                }
            });
        }

        @JavascriptInterface
        public void getYztFaceAuth(final String faceAuthResult) {
            MoudleWebFragmentNew.this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MoudleWebFragmentNew.requestYztFaceAuth(MoudleWebFragmentNew.this, faceAuthResult);
                }
            });
        }

        @JavascriptInterface
        public void setRenewal(final String setRenewal) {
            MoudleWebFragmentNew.this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MoudleWebFragmentNew.requestRenewal(MoudleWebFragmentNew.this, setRenewal);
                }
            });
        }

        /**
         * Runs on the bridge thread with its own HttpRequester on messageHandler; moduleKey is
         * added as appId and request 100142 answers through uniPayAuthResult().
         */
        @JavascriptInterface
        public void unionPayAuth(String payData) {
            HttpRequester requester = new HttpRequester(MoudleWebFragmentNew.this.getActivity(),
                    MoudleWebFragmentNew.requestHandlerOf(MoudleWebFragmentNew.this));
            Map<String, Object> map = MoudleWebFragmentNew.this.parseJsonMap(payData);
            if (map != null) {
                map.put("appId", "" + MoudleWebFragmentNew.this.moduleKey);
                requester.sendRequest(100142, map);
            } else {
                MoudleWebFragmentNew.this.callbackUniPayAuth(false, (Object) "参数异常");
            }
        }

        /**
         * Opens AuthActivity with authType 2; its result returns under request 531 to
         * globalRealCheckCallBack().
         */
        @JavascriptInterface
        public void yztAuth() {
            MoudleWebFragmentNew.this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(MoudleWebFragmentNew.this.getActivity(), AuthActivity.class);
                    intent.putExtra("authType", 2);
                    intent.putExtra("key", MoudleWebFragmentNew.this.moduleKey);
                    MoudleWebFragmentNew.this.startActivityForResult(intent, 531);
                }
            });
        }

        @JavascriptInterface
        public void yztFaceAuth(final String val) {
            MoudleWebFragmentNew.this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MoudleWebFragmentNew.requestYztFaceAuth(MoudleWebFragmentNew.this, val);
                }
            });
        }
    }

    /**
     * Bridge exposed as haMap; reports the same two map-app checks as sendNavigatorList, but on
     * request from the page.
     */
    public class NavigationJsBridge {
        @JavascriptInterface
        public void getNavigation() {
            MoudleWebFragmentNew.this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    boolean hasBaidu = MapAppHelper.isAppInstalled(MoudleWebFragmentNew.this.getActivity(),
                            "com.baidu.BaiduMap");
                    boolean hasAmap = MapAppHelper.isAppInstalled(MoudleWebFragmentNew.this.getActivity(),
                            "com.autonavi.minimap");
                    MoudleWebFragmentNew.this.webView.loadUrl("javascript:navigatorList('" + hasBaidu + "','" + hasAmap + "')");
                }
            });
        }
    }

    /**
     * Bridge exposed as ZnmhJsBridge for calendar events, liveness, steps, images, mini programs,
     * recording, saving and unified pay.
     */
    public class ToolJsBridge {
        /**
         * Needs title, description and numeric startTime, endTime and leadTime strings; a parse
         * failure shows a placeholder toast. The event is added only when every calendar
         * permission is granted.
         */
        @JavascriptInterface
        public void addCalendar(final String calInfo) {
            MoudleWebFragmentNew.this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject calendar;
                    final String eventTitle;
                    final String description;
                    try {
                        calendar = new JSONObject(calInfo);
                        eventTitle = calendar.optString("title");
                        description = calendar.optString("description");
                    } catch (JSONException e) {
                        Toast.makeText(MoudleWebFragmentNew.this.getActivity(), "----", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                        return;
                    }
                    try {
                        final Long startTime = Long.parseLong(calendar.optString("startTime"));
                        final Long endTime = Long.parseLong(calendar.optString("endTime"));
                        final int leadTime = Integer.parseInt(calendar.optString("leadTime"));
                        FragmentActivity activity = MoudleWebFragmentNew.this.getActivity();
                        PermissionRequestBuilder builder = new PermissionRequestBuilder(activity);
                        String[] permissions = PermissionConstants.CALENDAR;
                        builder.permissions.addAll(Arrays.asList(permissions));
                        builder.request(new PermissionCallback() {
                            @Override
                            public void onDenied(List<String> list, boolean never) {
                                if (never) {
                                    Toast.makeText(MoudleWebFragmentNew.this.getActivity(),
                                            "请到“我的-设置”中，进入“系统权限”开启相关权限！", Toast.LENGTH_SHORT).show();
                                } else {
                                    AppUtilsKt.showPermissionToast(MoudleWebFragmentNew.this.getActivity(), list);
                                }
                            }

                            @Override
                            public void onGranted(List<String> list, boolean all) {
                                if (all) {
                                    CalendarReminderUtils.addCalendarEvent(MoudleWebFragmentNew.this.getActivity(), eventTitle, description,
                                            startTime.longValue(), endTime.longValue(), leadTime);
                                }
                            }
                        });
                    } catch (Exception e) {
                        Toast.makeText(MoudleWebFragmentNew.this.getActivity(), "----", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
            });
        }

        @JavascriptInterface
        public void getActiveImage() {
            MoudleWebFragmentNew.this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MoudleWebFragmentNew.startActiveImage(MoudleWebFragmentNew.this);
                }
            });
        }

        @JavascriptInterface
        public void getCurrentStep() {
            MoudleWebFragmentNew.this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MoudleWebFragmentNew.sendCurrentStep(MoudleWebFragmentNew.this);
                }
            });
        }

        /**
         * The page may pass "null" or "undefined" as text; those values are ignored.
         */
        @JavascriptInterface
        public void getImgElement(final String imgElement) {
            MoudleWebFragmentNew.this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (imgElement != null && !imgElement.equals("null") && !imgElement.equals("undefined")) {
                        MoudleWebFragmentNew.handleImgElement(MoudleWebFragmentNew.this, imgElement);
                    }
                }
            });
        }

        /**
         * Passes userName, path and type to the mini-program launcher; errors are only logged.
         */
        @JavascriptInterface
        public void openWxMiniProgram(final String miniProgramInfo) {
            MoudleWebFragmentNew.this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject info = new JSONObject(miniProgramInfo);
                        String userName = info.optString("userName");
                        String path = info.optString("path");
                        String type = info.optString("type");
                        AppUtilsKt.launchMiniProgram(MoudleWebFragmentNew.this.getActivity(), userName, path, type);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * Reads url from the JSON and starts the recording dialog with it as the upload target.
         */
        @JavascriptInterface
        public void recordingVideo(final String param) {
            MoudleWebFragmentNew.this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String url = new JSONObject(param).optString("url");
                        MoudleWebFragmentNew.startRecording(MoudleWebFragmentNew.this, url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * Runs on the bridge thread; only failures move to the UI thread to report "1". With both
         * fields present, a data URL such as "data:image/png;base64,AAAA" is decoded from "AAAA",
         * and saving waits for storage permission.
         */
        @JavascriptInterface
        public void saveImagefileName(String param) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(param);
            } catch (Exception ex) {
                ex.printStackTrace();
                MoudleWebFragmentNew.this.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MoudleWebFragmentNew.this.sendSaveImageResult("1");
                    }
                });
                return;
            }
            String imageName = jsonObject.optString("imageName");
            String dataUrl = jsonObject.optString("dataUrl");
            if (imageName != null && !imageName.equals("") && dataUrl != null && !dataUrl.equals("")) {
                // strip the data-url prefix before decoding
                byte[] bytes = Base64.decode(!TextUtils.isEmpty(dataUrl) && dataUrl.contains(",")
                        ? dataUrl.split(",")[1] : dataUrl, Base64.DEFAULT);
                MoudleWebFragmentNew.requestStoragePermissionAndSave(MoudleWebFragmentNew.this, bytes, imageName);
            } else {
                MoudleWebFragmentNew.this.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MoudleWebFragmentNew.this.sendSaveImageResult("1");
                    }
                });
            }
        }

        /**
         * Moves unifyPayOrder onto the UI thread.
         */
        @JavascriptInterface
        public void unifyPayOrderWithArgs(final String argStr) {
            MoudleWebFragmentNew.this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MoudleWebFragmentNew.unifyPayOrder(MoudleWebFragmentNew.this, argStr);
                }
            });
        }
    }

    public class OpenIdJsBridge {
        /**
         * callbackId is echoed to openIdResult() with the stored openid, which reads "null" when
         * none is stored.
         */
        @JavascriptInterface
        public void getOpenId(final String callbackId) {
            MoudleWebFragmentNew.this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String openId = "" + UserPrefs.getInstance(MoudleWebFragmentNew.this.getActivity()).getString("user_openid");
                    String script = "javascript:openIdResult('" + callbackId + "','" + openId + "')";
                    MoudleWebFragmentNew.this.webView.loadUrl(script);
                }
            });
        }
    }

    public class NetStateJsBridge {
        /**
         * The page names the function that receives CommonUtils' network-state text.
         */
        @JavascriptInterface
        public void getNetState(final String callback) {
            MoudleWebFragmentNew.this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MoudleWebFragmentNew.this.webView.loadUrl("javascript:" + callback + "('"
                            + CommonUtils.getNetworkState(MoudleWebFragmentNew.this.getActivity()) + "')");
                }
            });
        }
    }

    /**
     * One entry of the page menu built by parseShareParams; both fields hold URL-decoded text
     * unless decoding failed.
     */
    public class MenuItem {
        public String title;
        public String url;
    }

    /**
     * Raw, undecoded query pair; the getters return the text "null" for a null field, so
     * comparisons such as findParam's never throw.
     */
    public static class QueryParam {
        public String name;
        public String value;

        public String getName() {
            return name + "";
        }

        public String getValue() {
            return value + "";
        }
    }
}
