/*
 * Applies the SDK configuration returned after a successful auth check to the coalesced QR screen.
 * It shows the scene title and caches the scene guidance URL. It then either loads the default pay
 * way, requests a pay code and connects the socket, or, with no bound pay way, shows the server's
 * notice dialog that leads to a URL. Errors follow the same foreground and screen-on rules as
 * GenerateCodeCallback.
 */
package app.ui.callback;

import android.content.Context;
import android.net.Uri;
import android.os.PowerManager;
import android.text.TextUtils;

import com.selrotra.bspaymentplaformsdk.R;
import com.selrotra.bspaymentplaformsdk.activity.BsCoalesceQrCodeActivity;
import com.selrotra.bspaymentplaformsdk.entity.BsVerifyCodeEntity;

import app.config.ApiEndpoints;
import app.net.socket.ApiResult;
import app.net.socket.ResultListener;
import app.ui.dialog.NoticeDialog;
import app.util3.ActivityStack;
import app.util3.EmptyUtils;

/**
 * sdk配置查询回调
 */
public class VerifyCodeCallback implements ResultListener {

    private final BsCoalesceQrCodeActivity activity;

    public VerifyCodeCallback(BsCoalesceQrCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ApiResult result) {
        if (!activity.active) {
            return;
        }
        BsCoalesceQrCodeActivity.onRequestSuccess(activity);
        BsVerifyCodeEntity entity = (BsVerifyCodeEntity) result.body;
        if (entity != null) {
            // The arrow labels are set only together with a non-empty title, so an empty title
            // keeps whatever the views showed before.
            if (!TextUtils.isEmpty(entity.getSceneTitle())) {
                activity.sceneTitleView.setText(entity.getSceneTitle());
                activity.sceneRightView.setText(">>");
                activity.sceneLeftView.setText("<<");
            }

            //保存端外场景引导url
            if (EmptyUtils.isNotEmpty(entity.getSceneUrl())) {
                // The key is the scene guidance URL string itself, not a short name.
                activity.cacheHelper.writeValue(ApiEndpoints.SceneGuidanceUrls.sceneGuidanceUrl, entity.getSceneUrl());
            }
            //判断是否有已绑定的支付方式
            if (entity.isCheckFlag()) {
                //如果有，取默认支付方式
                if (entity.getPayWayVO() != null) {
                    // A null payWayVO leaves channelShortNo and the channel views as they were,
                    // but the pay code is still requested and the socket still connected.
                    activity.channelShortNo = entity.getPayWayVO().getChannelShortNo(); //保存渠道编号
                    activity.channelNameView.setText(entity.getPayWayVO().getChannelShowName());//渠道名称
                    //渠道icon
                    activity.channelIconView.setImageURI(Uri.parse(entity.getPayWayVO().getIconUrl()));
                }
                BsCoalesceQrCodeActivity.requestPayCode(activity);
                // The socket URL is activity.socketUrl with this response's async token appended,
                // the same form SocketCodeCallback uses.
                activity.socketClient.connect(activity, activity.socketUrl + entity.getAsyncToken());
            } else {
                if (entity.getNotifyMsgVO() != null) {
                    // Any dialog still open is dismissed and dropped first, so this response never
                    // stacks a second notice over an earlier one.
                    if (activity.noticeDialog != null) {
                        activity.noticeDialog.dismiss();
                        activity.noticeDialog = null;
                    }
                    activity.noticeDialog = new NoticeDialog(activity, 0);
                    activity.noticeDialog.setCanceledOnTouchOutside(true);
                    activity.noticeDialog.setTitleText(entity.getNotifyMsgVO().getTitle());
                    activity.noticeDialog.setContentText(entity.getNotifyMsgVO().getContent());
                    activity.noticeDialog.setCancelText(activity.context.getString(R.string.bs_str_no));
                    activity.noticeDialog.setConfirmText(entity.getNotifyMsgVO().getBtnContent());
                    activity.noticeDialog.setAutoDismiss(false);
                    activity.noticeDialog.confirmListener = new NoticeDialog.NoticeDialogListener() {
                        @Override
                        public void onConfirm(NoticeDialog dialog) {
                            // The confirm listener dismisses the dialog itself before opening the
                            // notice URL.
                            activity.noticeDialog.dismiss();
                            activity.openUrl(entity.getNotifyMsgVO().getUrl());
                        }
                    };
                    activity.noticeDialog.show();
                }
            }
        }
    }


    @Override
    public void onError(String code, String message) {
        if (!activity.active) {
            return;
        }
        // Loading is cleared before the background and screen-off checks, so the screen is usable
        // even when the error itself is not shown.
        activity.refreshButton.setEnabled(true);
        activity.dismissLoadingDialog();
        if (ActivityStack.isAppInBackground(activity.context)) {
            return;
        }
        PowerManager pm = (PowerManager) activity.context.getSystemService(Context.POWER_SERVICE);
        if (!pm.isScreenOn()) {//锁屏状态
            return;
        }
        // Only the exact network-unavailable text opens the network dialog; any other message goes
        // to showErrorMessage.
        if ("网络不可用！".equals(message)) {
            activity.showNetworkErrorDialog();
        } else {
            BsCoalesceQrCodeActivity.showErrorMessage(activity, message);
        }
    }


}
