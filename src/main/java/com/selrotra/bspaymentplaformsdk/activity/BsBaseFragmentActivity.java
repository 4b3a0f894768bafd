/*
 * Base screen for the payment SDK activities, which sets the content layout from getRefreshState()
 * and then drives five hook methods in a fixed order during onCreate. In the subclasses shown,
 * hideQrCode reads intent data, showLoading writes cache flags, hideLoading binds views, showError
 * attaches click listeners and showQrCode renders. Each instance is pushed onto the shared
 * ActivityStack on creation and is removed from it in onDestroy. The activity is registered with
 * the default EventBus in onStart and unregistered in onDestroy, so subclasses can receive
 * BsBaseEventEntity posts while alive.
 */
package com.selrotra.bspaymentplaformsdk.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.selrotra.bspaymentplaformsdk.entity.BsBaseEventEntity;

import app.ui.callback.CoalesceActivityView;
import app.ui.dialog.LoadingDialog;
import app.ui.dialog.NoticeDialog;
import app.util.AppUtils;
import app.util.common.CommonUtils;
import app.util3.ActivityStack;

import java.util.Stack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Describe:基础界面
 */

public abstract class BsBaseFragmentActivity extends AppCompatActivity implements CoalesceActivityView {

    public FragmentActivity activity;
    public Context context;

    public LoadingDialog loadingDialog;

    /**
     * Set true in onCreate and false at the start of onDestroy; dismissLoadingDialog acts only
     * while it is true.
     */
    public boolean active = false;// 该Activity是否处于未销毁状态

    @Override
    public void onStart() {
        super.onStart();

        // onStart runs every time the screen becomes visible again, and EventBus rejects a second
        // register call for the same subscriber, so the check keeps only one registration.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getRefreshState());

        context = this;
        activity = this;
        active = true;

        // The order matters: subclasses bind views in hideLoading, and showError and showQrCode
        // dereference those views, while hideQrCode loads intent data that showQrCode later reads.
        hideQrCode();
        showLoading();
        hideLoading();
        showError();
        showQrCode();

        /* 装载到Activity栈中 */
        ActivityStack activityStack = ActivityStack.getInstance();
        // The shared stack is created lazily, so the first activity to start allocates it.
        if (activityStack.activities == null) {
            activityStack.activities = new Stack<>();
        }
        activityStack.activities.add(this);
        AppUtils.setLightStatusBar(this, true);
        AppUtils.setStatusBarAlpha(this, 0);
        AppUtils.setScreenBrightness(activity, 255);

    }

    @Override
    public void onDestroy() {
        active = false;
        dismissLoadingDialog();
        ActivityStack.getInstance().finishActivity(this);
        // Unregisters without a check, which pairs with the guarded registration in onStart.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Cancels the dialog and clears the reference, so a second call finds null and does nothing.
     */
    public void dismissLoadingDialog() {
        if (active) {
            if (loadingDialog != null) {
                loadingDialog.cancel();
                loadingDialog = null;
            }
        }
    }

    /**
     * 网络异常
     */
    public void showNetworkErrorDialog() {
        // The dialog comes back from CommonUtils. Its button text is stored in the dialog fields,
        // and it is also pushed onto the buttons when they already exist, so the labels hold
        // whether or not the views are inflated yet.
        NoticeDialog dialog = CommonUtils.showConfirmDialog(activity, "网络异常，请稍候再试", true);
        dialog.confirmText = "确  定";
        Button confirmButton = dialog.confirmButton;
        if (confirmButton != null) {
            confirmButton.setText("确  定");
        }
        dialog.cancelText = "取  消";
        Button cancelButton = dialog.cancelButton;
        if (cancelButton != null) {
            cancelButton.setText("取  消");
        }
        // Both the confirm and the cancel listener dismiss the dialog and close this activity, so
        // either choice leaves the screen.
        dialog.confirmListener = new NoticeDialog.NoticeDialogListener() {
            @Override
            public void onConfirm(NoticeDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                activity.finish();
            }
        };
        dialog.cancelListener = new NoticeDialog.NoticeDialogListener() {
            @Override
            public void onConfirm(NoticeDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                activity.finish();
            }
        };
    }

    /* 接收消息 */
    @Subscribe
    public void onEvent(BsBaseEventEntity baseEventBus) {

    }

}
