/*
 * Handles the authentication-check response for the coalesced QR screen and decides what that
 * screen does next. On success it caches the token and agreement URL, then branches on the auth
 * status. An unauthenticated user is sent to a hint screen or an auth page, and an authenticated
 * one triggers the SDK config request handled by VerifyCodeCallback. For any non-null body it also
 * queries the more-settings menu through MoreMenuCallback.
 */
package app.ui.callback;

import android.content.Intent;
import android.text.TextUtils;

import com.selrotra.bspaymentplaformsdk.activity.BsCoalesceQrCodeActivity;
import com.selrotra.bspaymentplaformsdk.activity.BsNoGrantCodeHintActivity;
import com.selrotra.bspaymentplaformsdk.entity.BsGetMoreSetting;
import com.selrotra.bspaymentplaformsdk.entity.BsQrCodeAuthBean;
import com.selrotra.bspaymentplaformsdk.entity.BsVerifyCodeEntity;
import com.selrotra.bspaymentplaformsdk.entity.event.BsEventMsg;

import org.greenrobot.eventbus.EventBus;
import app.config.ApiEndpoints;
import app.net.socket.ApiResult;
import app.net.socket.ResultListener;
import app.util.AppUtils;
import app.util2.TextHelper;

import java.util.HashMap;

/**
 * 认证回调
 */
public class AuthCallback implements ResultListener {

    private final BsCoalesceQrCodeActivity activity;

    public AuthCallback(BsCoalesceQrCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ApiResult result) {
        // Drops the response once activity.active is false, so no views or cache of that screen
        // are touched.
        if (!activity.active) {
            return;
        }
        BsCoalesceQrCodeActivity.onRequestSuccess(activity);
        if (activity.firstLoad) {
            activity.firstLoad = false;
        }
        activity.authBean = (BsQrCodeAuthBean) result.body;
        if (activity.authBean != null) {
            //保存token
            String token = activity.authBean.getToken();
            // Only present values are written, so an earlier cached token or agreement URL
            // survives a response that lacks them.
            if (token != null) {
                activity.cacheHelper.writeValue("BS_TOKEN", token);
            }
            //保存协议说明url
            if (!TextUtils.isEmpty(activity.authBean.getAgreementNoteUrl())) {
                activity.cacheHelper.writeValue("AGREEMENT_NOTE_URL", activity.authBean.getAgreementNoteUrl());
            }
            //判断是否认证
            if ("0".equals(activity.authBean.getAuthStatus())) {
                // Status "0" with type "1" opens the hint activity; status "0" with any other
                // type, null included, opens the server-given auth URL.
                if ("1".equals(activity.authBean.getAuthType())) {
                    Intent intent = new Intent(activity, BsNoGrantCodeHintActivity.class);
                    activity.startActivity(intent);
                } else {
                    activity.openUrl(activity.authBean.getAuthUrl());
                }
            } else if ("1".equals(activity.authBean.getAuthStatus())) {
                AppUtils.sendGetRequest(activity.context, ApiEndpoints.sdkConfigUrl, null, BsVerifyCodeEntity.class, false, new VerifyCodeCallback(activity));

            } else {
                // Any status other than "0" or "1", null included, is shown as an auth error, yet
                // the menu query below still runs.
                BsCoalesceQrCodeActivity.showAuthError(activity);
            }
            //查询更多设置
            HashMap map = TextHelper.mapOfOne("showType", "1");
            // Runs for every non-null body whatever the auth status, and the REQUEST_MORE_SETTING
            // event is posted right after it.
            AppUtils.sendGetRequest(activity.context, ApiEndpoints.menuQueryUrl, map, BsGetMoreSetting.class, false, new MoreMenuCallback(activity));
            EventBus.getDefault().post(new BsEventMsg(BsEventMsg.Type.REQUEST_MORE_SETTING));

        } else {
            BsCoalesceQrCodeActivity.showAuthError(activity);
        }
    }


    @Override
    public void onError(String code, String message) {
        if (!activity.active) {
            return;
        }
        // Re-enables refresh for a retry; unlike GenerateCodeCallback, the error is shown even
        // when the app is in the background or the screen is off.
        activity.refreshButton.setEnabled(true);
        activity.dismissLoadingDialog();
        if ("网络不可用！".equals(message)) {
            activity.showNetworkErrorDialog();
        } else {
            BsCoalesceQrCodeActivity.showErrorMessage(activity, message);
        }
    }


}
