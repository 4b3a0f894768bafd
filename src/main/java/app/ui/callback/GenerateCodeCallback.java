/*
 * Handles the pay-code response for the coalesced QR screen. It draws the returned code as a
 * 640x640 QR bitmap with the code logo. On the first success it starts the countdown that drives
 * the refresh button and the next automatic request. Errors are reported only while the app is in
 * the foreground and the screen is on.
 */
package app.ui.callback;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.text.TextUtils;

import com.selrotra.bspaymentplaformsdk.R;
import com.selrotra.bspaymentplaformsdk.activity.BsCoalesceQrCodeActivity;
import com.selrotra.bspaymentplaformsdk.entity.BsGeneratePayCodeBean;

import app.net.socket.ApiResult;
import app.net.socket.ResultListener;
import app.util.AppUtils;
import app.util3.ActivityStack;

/**
 * 支付码获取响应回调
 */
public class GenerateCodeCallback implements ResultListener {

    private final BsCoalesceQrCodeActivity activity;

    public GenerateCodeCallback(BsCoalesceQrCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ApiResult result) {
        if (!activity.active) {
            return;
        }
        BsCoalesceQrCodeActivity.onRequestSuccess(activity);
        activity.payCodeBean = (BsGeneratePayCodeBean) result.body;
        // A null body or an empty qrcode leaves the previous image and timer as they are.
        if (activity.payCodeBean != null) {
            if (!TextUtils.isEmpty(activity.payCodeBean.getQrcode())) {
                Bitmap codeBitmap = AppUtils.createQrCodeBitmap(activity.payCodeBean.getQrcode(), 640, 640, BitmapFactory.decodeResource(activity.getResources(), R.mipmap.bs_ic_code_logo));
                activity.qrCodeView.setImageBitmap(codeBitmap);
                if (activity.countDownTimer == null) {//只初始化一次
                    // The duration is read from refreshSeconds once, here, and later successes
                    // reuse this timer; for example, 30 seconds gives a 30000 ms timer ticking
                    // every 1000 ms.
                    activity.countDownTimer = new CountDownTimer(activity.refreshSeconds * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            //前3秒内不可刷新
                            if (millisUntilFinished < (activity.refreshSeconds - 3) * 1000) {
                                // Example with refreshSeconds = 30: once fewer than 27000 ms
                                // remain, the refresh icon, text and button become active; before
                                // that the finished state shows and the button stays disabled.
                                activity.refreshIconView.setImageResource(R.mipmap.bs_code_updata);
                                activity.refreshTextView.setText(R.string.bs_qrcode_refresh);
                                activity.refreshButton.setEnabled(true);
                            } else {
                                activity.refreshIconView.setImageResource(R.mipmap.bs_smcg_success);
                                activity.refreshTextView.setText(R.string.bs_qrcode_finish_refresh);
                                activity.refreshButton.setEnabled(false);
                            }
                        }

                        @Override
                        public void onFinish() {
                            // When the countdown ends, a new pay code is requested through the
                            // activity.
                            BsCoalesceQrCodeActivity.requestPayCode(activity);
                        }
                    };
                    activity.countDownTimer.start();
                }
            }
        }
    }


    @Override
    public void onError(String code, String message) {
        if (!activity.active) {
            return;
        }
        activity.refreshButton.setEnabled(true);
        activity.dismissLoadingDialog();
        // Loading state is cleared before these checks, so the screen is usable again even when
        // the message itself is suppressed by the background or screen-off checks.
        if (ActivityStack.isAppInBackground(activity.context)) {
            return;
        }
        PowerManager pm = (PowerManager) activity.context.getSystemService(Context.POWER_SERVICE);
        if (!pm.isScreenOn()) {//锁屏状态
            return;
        }
        if ("网络不可用！".equals(message)) {
            activity.showNetworkErrorDialog();
        } else {
            BsCoalesceQrCodeActivity.showErrorMessage(activity, message);
        }
    }
}
