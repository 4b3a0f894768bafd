/*
 * Drives the online pay code screen. The overridden base hooks split the setup: hideQrCode reads
 * the extras, showLoading builds the loading dialog, hideLoading finds the views and the menu
 * list, showError wires the clicks onto those views, and showQrCode starts the chain with
 * requestAuth. The steps share their state through public fields: the last beans answered, the
 * chosen channelShortNo, the single NoticeDialog and the countdown. The static helpers take the
 * activity as an argument rather than using this. Refresh taps, pay way picks and each parsed
 * socket message all end in requestPayCode, and a flag in DiskCache ties openUrl to the
 * authorization recheck in onRestart.
 */
package com.selrotra.bspaymentplaformsdk.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.selrotra.bspaymentplaformsdk.R;
import com.selrotra.bspaymentplaformsdk.entity.BsGeneratePayCodeBean;
import com.selrotra.bspaymentplaformsdk.entity.BsGetMoreSetting;
import com.selrotra.bspaymentplaformsdk.entity.BsPayWayBean;
import com.selrotra.bspaymentplaformsdk.entity.BsQrCodeAuthBean;
import com.selrotra.bspaymentplaformsdk.entity.BsWebSocketMsgEntity;

import app.config.ApiEndpoints;
import app.config.ServerConfig;
import app.net.socket.SocketEventListener;
import app.net.socket.WebSocketManager;
import app.payway.ui.SettingListAdapter;
import app.ui.callback.AuthCallback;
import app.ui.callback.ExitConfirmListener;
import app.ui.callback.ExitDialogListener;
import app.ui.callback.GenerateCodeCallback;
import app.ui.dialog.LoadingDialog;
import app.ui.dialog.NoticeDialog;
import app.util.AppUtils;
import app.util3.DiskCache;
import pay.popup.MoreSettingPopup;
import pay.popup.PayWayPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The online pay code. It checks the user's authorization with the ticket it was opened with
 * (AuthCallback), reads the SDK setting with the default pay way (VerifyCodeCallback), then shows
 * the pay code (GenerateCodeCallback) and renews it every refreshSeconds, or on a tap on refresh
 * once the first 3 seconds are over. The socket tells of a used code: the ride result opens and a
 * new code is fetched. The pay way row picks another way (PayWayPopup), the more icon opens the
 * more-settings popup, and the menu list below opens its H5 pages; back from an H5 page the
 * authorization is checked again.
 */
public class BsCoalesceQrCodeActivity extends BsBaseFragmentActivity
        implements SocketEventListener, PayWayPopup.OnPayWaySelectListener {

    /**
     * The extra keys double as the query keys that requestAuth sends, so renaming one changes the
     * request too.
     */
    public static final String EXTRA_TOKEN = "qrcodeToken";
    public static final String EXTRA_SESSION = "clientSessionId";
    public static final String EXTRA_SDK_KEY = "sdkKey";

    /**
     * Read from the extras in hideQrCode; any of the three may be null when the caller left it
     * out, and requestAuth then sends an empty string for it.
     */
    public String qrcodeToken;
    public String clientSessionId;
    public String sdkKey;

    /**
     * While true, requestAuth shows the loading dialog for the check.
     */
    public boolean firstLoad = true;
    /**
     * The last authorization answer; showAuthError takes its message from it, and onRestart
     * rechecks while its status is "0".
     */
    public BsQrCodeAuthBean authBean;
    /**
     * The current pay code; the QR and bar code taps open their enlarged screens only when it
     * holds a non-empty code.
     */
    public BsGeneratePayCodeBean payCodeBean;
    public DiskCache cacheHelper;
    /**
     * At most one notice is on screen: showExitDialog and onMessage each dismiss the previous
     * dialog before replacing this field.
     */
    public NoticeDialog noticeDialog;

    public ImageView backView;
    public ImageView moreView;
    public View refreshButton;
    public ImageView refreshIconView;
    public TextView refreshTextView;
    public ImageView qrCodeView;
    public TextView barCodeView;
    public TextView sceneTitleView;
    public TextView sceneLeftView;
    public TextView sceneRightView;
    public View channelLayout;
    public TextView channelNameView;
    public SimpleDraweeView channelIconView;
    public RecyclerView moreMenuView;

    /** The pay way the code is made for; empty means the server's default. */
    public String channelShortNo = "";
    /**
     * May be null; requestPayCode and onDestroy both check it before use.
     */
    public CountDownTimer countDownTimer;
    /** Seconds a pay code stays valid before a new one is fetched. */
    public int refreshSeconds = 60;
    public WebSocketManager socketClient;
    /**
     * Only a leading "http" is swapped for "ws", so a base starting with https gives one starting
     * with wss; the path is appended directly, so the base must end with a slash.
     */
    public String socketUrl = ServerConfig.memberBaseUrl.replaceFirst("^http", "ws") + "websocket/";
    public List<BsGetMoreSetting> moreMenuList = new ArrayList<>();
    public SettingListAdapter moreMenuAdapter;
    /**
     * Kept after the pay way row is tapped, so onPayWayChanged can look up the picked way's name
     * and icon in its list.
     */
    public PayWayPopup payWayPopup;

    /**
     * Opens the pay code with the three values requestAuth needs; the sdkTicket travels as the
     * clientSessionId extra.
     */
    public static void start(Context context, String ticket, String sdkTicket, String sdkKey) {
        Intent intent = new Intent(context, BsCoalesceQrCodeActivity.class);
        intent.putExtra(EXTRA_TOKEN, ticket);
        intent.putExtra(EXTRA_SESSION, sdkTicket);
        intent.putExtra(EXTRA_SDK_KEY, sdkKey);
        context.startActivity(intent);
    }

    @Override
    public int getRefreshState() {
        // Supplies this screen's layout to the base activity.
        return R.layout.bs_activity_coalesce_qrcode;
    }

    @Override
    public void hideQrCode() {
        qrcodeToken = getIntent().getStringExtra(EXTRA_TOKEN);
        clientSessionId = getIntent().getStringExtra(EXTRA_SESSION);
        sdkKey = getIntent().getStringExtra(EXTRA_SDK_KEY);
        // Both are shared instances; the disk cache holds the H5 return flag and the cached scene
        // guidance URL.
        cacheHelper = DiskCache.getInstance(this);
        socketClient = WebSocketManager.getInstance();
    }

    @Override
    public void showLoading() {
        // Only created here; requestAuth shows it on the first check.
        loadingDialog = new LoadingDialog(this);
    }

    @Override
    public void hideLoading() {
        backView = (ImageView) findViewById(R.id.img_bs_qrcode_back);
        moreView = (ImageView) findViewById(R.id.tv_bs_qrcode_more);
        refreshButton = findViewById(R.id.ly_bs_refresh);
        refreshIconView = (ImageView) findViewById(R.id.img_bs_refresh);
        refreshTextView = (TextView) findViewById(R.id.tv_bs_refresh);
        qrCodeView = (ImageView) findViewById(R.id.img_bs_citizen_pay_qr_code);
        barCodeView = (TextView) findViewById(R.id.tv_bs_bar_code);
        sceneTitleView = (TextView) findViewById(R.id.tv_bs_scene_title);
        sceneLeftView = (TextView) findViewById(R.id.tv_bs_scene_left);
        sceneRightView = (TextView) findViewById(R.id.tv_bs_scene_right);
        channelLayout = findViewById(R.id.ly_bs_pay_way);
        channelNameView = (TextView) findViewById(R.id.tv_bs_pay_channel);
        channelIconView = (SimpleDraweeView) findViewById(R.id.img_bs_pay_channel);
        moreMenuView = (RecyclerView) findViewById(R.id.recy_bs_more_menu);
        moreMenuAdapter = new SettingListAdapter(this, moreMenuList);
        moreMenuView.setLayoutManager(new LinearLayoutManager(this));
        moreMenuView.setAdapter(moreMenuAdapter);
    }

    @Override
    public void showError() {
        // Every listener below dereferences views found in hideLoading, so the views must be
        // looked up before this runs.
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is made on each tap and dropped down under the more icon.
                new MoreSettingPopup(BsCoalesceQrCodeActivity.this).showAsDropDown(moreView, 0, 0);
            }
        });
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A manual refresh takes the same path as pay way picks and socket messages, so it
                // also restarts the countdown and disables the button until a request succeeds.
                requestPayCode(BsCoalesceQrCodeActivity.this);
            }
        });
        channelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh popup is made on each tap and told the current channel; the field keeps
                // it for onPayWayChanged.
                payWayPopup = new PayWayPopup(BsCoalesceQrCodeActivity.this, channelShortNo);
                payWayPopup.selectListener = BsCoalesceQrCodeActivity.this;
                payWayPopup.showAtLocation(channelLayout, android.view.Gravity.BOTTOM, 0, 0);
            }
        });
        qrCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before the first code arrives, or on an empty code, do nothing.
                if (payCodeBean != null && !TextUtils.isEmpty(payCodeBean.getQrcode())) {
                    Intent intent = new Intent(BsCoalesceQrCodeActivity.this, BsExpandQrCodeActivity.class);
                    intent.putExtra("bankCodeContent", payCodeBean.getQrcode());
                    startActivity(intent);
                }
            }
        });
        barCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payCodeBean != null && !TextUtils.isEmpty(payCodeBean.getQrcode())) {
                    Intent intent = new Intent(BsCoalesceQrCodeActivity.this, BsExpandBarCodeActivity.class);
                    // The bar code screen gets the same qrcode string as the QR screen, under the
                    // same extra key.
                    intent.putExtra("bankCodeContent", payCodeBean.getQrcode());
                    startActivity(intent);
                }
            }
        });
        sceneTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cached value is stored under the default guidance URL as its key; with
                // nothing cached, that default URL itself is opened.
                String url = cacheHelper.readValue(ApiEndpoints.SceneGuidanceUrls.sceneGuidanceUrl);
                openUrl(TextUtils.isEmpty(url) ? ApiEndpoints.SceneGuidanceUrls.sceneGuidanceUrl : url);
            }
        });
    }

    @Override
    public void showQrCode() {
        // Each load begins with the authorization check rather than with a pay code.
        requestAuth();
    }

    /**
     * Checks the authorization for the ticket; AuthCallback goes on from there.
     */
    public void requestAuth() {
        // The loading dialog appears only on the first check, and only if showLoading has created
        // it.
        if (loadingDialog != null && firstLoad) {
            loadingDialog.show();
        }
        HashMap<String, String> params = new HashMap<>();
        // Null values go out as empty strings, so all three keys are always present in the query.
        params.put(EXTRA_TOKEN, qrcodeToken == null ? "" : qrcodeToken);
        params.put(EXTRA_SESSION, clientSessionId == null ? "" : clientSessionId);
        params.put(EXTRA_SDK_KEY, sdkKey == null ? "" : sdkKey);
        // The answer is parsed into BsQrCodeAuthBean and handed to AuthCallback along with this
        // activity.
        AppUtils.sendGetRequest(this, ApiEndpoints.authCheckUrl, params, BsQrCodeAuthBean.class, false, new AuthCallback(this));
    }

    /**
     * Fetches a new pay code for the chosen pay way and restarts the refresh countdown.
     */
    public static void requestPayCode(BsCoalesceQrCodeActivity activity) {
        // The button stays disabled until onRequestSuccess enables it again, which keeps repeated
        // taps from stacking requests.
        activity.refreshButton.setEnabled(false);
        // Calling cancel and then start runs the countdown again from its full length, so the next
        // automatic renewal is counted from this request; with no timer yet, nothing is restarted.
        if (activity.countDownTimer != null) {
            activity.countDownTimer.cancel();
            activity.countDownTimer.start();
        }
        HashMap<String, String> params = new HashMap<>();
        // An empty channelShortNo asks the server for its default pay way.
        params.put("channelShortNo", activity.channelShortNo == null ? "" : activity.channelShortNo);
        AppUtils.sendGetRequest(activity, ApiEndpoints.generatePayCodeUrl, params, BsGeneratePayCodeBean.class, false, new GenerateCodeCallback(activity));
        // the offline package, for the offline code the next opening shows
        if (!AppUtils.hasOfflineBag(activity) && !TextUtils.isEmpty(activity.clientSessionId)) {
            // This runs on every pay code request, so the check fetches the package only while
            // none is stored and a session id exists.
            AppUtils.loadOfflineBag(activity, activity.clientSessionId);
        }
    }

    /**
     * A request has answered: the loading dialog goes and refresh may be tapped again.
     */
    public static void onRequestSuccess(BsCoalesceQrCodeActivity activity) {
        // Re-enabling refresh here undoes the lock set in requestPayCode.
        activity.dismissLoadingDialog();
        activity.refreshButton.setEnabled(true);
    }

    /**
     * Shows the error; confirming it leaves the pay code.
     */
    public static void showErrorMessage(BsCoalesceQrCodeActivity activity, String message) {
        // An empty or null message falls back to a fixed text.
        showExitDialog(activity, TextUtils.isEmpty(message) ? "获取支付码失败，请稍后再试" : message);
        // This is set after showExitDialog because that call replaces noticeDialog; set first, the
        // listener would sit on the dialog just dismissed.
        activity.noticeDialog.confirmListener = new ExitDialogListener(activity);
    }

    /**
     * The authorization failed or was refused: its message is shown and the pay code closes.
     */
    public static void showAuthError(BsCoalesceQrCodeActivity activity) {
        // authBean may be null, so its message is read only when the bean is present.
        String message = activity.authBean != null ? activity.authBean.getAuthMsg() : null;
        showExitDialog(activity, TextUtils.isEmpty(message) ? "认证失败" : message);
        // Unlike showErrorMessage, confirming here uses ExitConfirmListener rather than
        // ExitDialogListener.
        activity.noticeDialog.confirmListener = new ExitConfirmListener(activity);
    }

    public static void showExitDialog(BsCoalesceQrCodeActivity activity, String message) {
        // Any loading dialog and any earlier notice are closed first, so only this notice stays on
        // screen.
        activity.dismissLoadingDialog();
        if (activity.noticeDialog != null) {
            activity.noticeDialog.dismiss();
        }
        activity.noticeDialog = new NoticeDialog(activity, 0);
        activity.noticeDialog.setTitleText(activity.getString(R.string.bs_str_tip));
        activity.noticeDialog.setContentText(message);
        activity.noticeDialog.setConfirmText(activity.getString(R.string.bs_str_yes));
        activity.noticeDialog.setCancelableOption(false);
        // Neither back nor an outside tap closes it, so the confirm button, whose listener the
        // caller sets, is the way out.
        activity.noticeDialog.setCancelable(false);
        activity.noticeDialog.show();
    }

    /**
     * Marks that an H5 page opens from here, so the authorization is checked again on return.
     */
    public void beforeMenuJump() {
        // onRestart reads this flag and resets it to "NO" once it has triggered a recheck.
        cacheHelper.writeValue("BS_ISH5RETURN", "YES");
    }

    public void openUrl(String url) {
        // An empty URL opens nothing and leaves the flag unset.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        beforeMenuJump();
        Intent intent = new Intent(this, BsH5Activity.class);
        intent.putExtra("H5Url", url);
        startActivity(intent);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // back from an H5 page, or from opening the city code
        if ("YES".equals(cacheHelper.readValue("BS_ISH5RETURN")) || (authBean != null && "0".equals(authBean.getAuthStatus()))) {
            // The flag is reset before the request, so the next restart does not check again
            // unless another page is opened. The status branch does not depend on the flag, so it
            // rechecks on every restart while the status holds.
            cacheHelper.writeValue("BS_ISH5RETURN", "NO");
            requestAuth();
        }
    }

    @Override
    public void onPayWaySelected(String shortNo) {
        // Stored before onPayWayChanged, which matches and requests with this field.
        channelShortNo = shortNo;
        onPayWayChanged(this);
    }

    /**
     * The pay way picked in the popup is shown and a pay code for it is fetched.
     */
    public static void onPayWayChanged(BsCoalesceQrCodeActivity activity) {
        PayWayPopup popup = activity.payWayPopup;
        if (popup != null && popup.payWays != null) {
            // There is no break, so when several ways share the short number the last one wins;
            // with none matching, the row keeps its old name and icon while the code is still
            // requested for the new number.
            for (BsPayWayBean way : popup.payWays) {
                if (activity.channelShortNo != null && activity.channelShortNo.equals(way.getChannelShortNo())) {
                    activity.channelNameView.setText(way.getChannelShowName());
                    // An empty icon URL leaves the previous icon in place.
                    if (!TextUtils.isEmpty(way.getIconUrl())) {
                        activity.channelIconView.setImageURI(Uri.parse(way.getIconUrl()));
                    }
                }
            }
        }
        requestPayCode(activity);
    }

    /**
     * The socket's open, close and error events need no reaction here.
     */
    @Override
    public void onOpened() {
    }

    @Override
    public void onClosed() {
    }

    @Override
    public void onError() {
    }

    /**
     * A used code: the ride result opens when the message carries one, a notice is shown when it
     * has a text, and a fresh code is fetched.
     */
    @Override
    public void onMessage(final String msg) {
        // Views and dialogs are changed inside, so the work is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Once active is false, messages are dropped without fetching a new code.
                if (!active) {
                    return;
                }
                BsWebSocketMsgEntity entity;
                // A message that is not valid JSON, or that parses to null, is ignored and no new
                // code is fetched.
                try {
                    entity = new Gson().fromJson(msg, BsWebSocketMsgEntity.class);
                } catch (Exception e) {
                    return;
                }
                if (entity == null) {
                    return;
                }
                // A message with data opens the ride result screen and skips the notice, even when
                // content is also set.
                if (entity.getData() != null) {
                    BsBrushCodeResultActivity.start(BsCoalesceQrCodeActivity.this, entity.getData());
                } else if (!TextUtils.isEmpty(entity.getContent())) {
                    if (noticeDialog != null) {
                        noticeDialog.dismiss();
                    }
                    noticeDialog = new NoticeDialog(BsCoalesceQrCodeActivity.this, 0);
                    noticeDialog.setTitleText(entity.getTitle());
                    noticeDialog.setContentText(entity.getContent());
                    // An empty button text falls back to the usual confirm text.
                    noticeDialog.setConfirmText(TextUtils.isEmpty(entity.getBtnContent())
                            ? getString(R.string.bs_str_yes) : entity.getBtnContent());
                    // Without a URL, no confirm listener is set on the new dialog.
                    if (!TextUtils.isEmpty(entity.getUrl())) {
                        final String url = entity.getUrl();
                        noticeDialog.confirmListener = new NoticeDialog.NoticeDialogListener() {
                            @Override
                            public void onConfirm(NoticeDialog dialog) {
                                dialog.dismiss();
                                // openUrl also writes the H5 flag, so coming back from the page
                                // rechecks the authorization.
                                openUrl(url);
                            }
                        };
                    }
                    noticeDialog.show();
                }
                // Every parsed message ends here, with a result or without one, so the shown code
                // is replaced either way.
                requestPayCode(BsCoalesceQrCodeActivity.this);
            }
        });
    }

    @Override
    public void onDestroy() {
        // The timer is stopped so it cannot fire after the screen is gone, and the dialog is
        // closed so its window does not outlive the activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (noticeDialog != null) {
            noticeDialog.dismiss();
        }
        super.onDestroy();
    }
}
