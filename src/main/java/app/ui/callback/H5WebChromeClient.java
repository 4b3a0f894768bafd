/*
 * Connects the H5 page's WebView events to BsH5Activity. Load progress goes to its progress bar,
 * the page title goes to its title view, and file-chooser requests are handed to the activity.
 * Geolocation and camera or microphone requests are answered through a NoticeDialog with allow and
 * deny buttons, whose listeners complete the WebView's pending callback or request.
 */
package app.ui.callback;

import android.annotation.TargetApi;
import android.net.Uri;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.selrotra.bspaymentplaformsdk.activity.BsH5Activity;

import app.ui.dialog.NoticeDialog;
import app.util.common.CommonUtils;

/**
 * H5页面的WebChromeClient
 */
public class H5WebChromeClient extends WebChromeClient {

    private final BsH5Activity activity;

    public H5WebChromeClient(BsH5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.progressBar.setProgress(newProgress);
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        activity.titleView.setText(title);
    }

    //一个回调用于接收网页发出的地理位置信息的权限请求
    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
        try {
            NoticeDialog noticeDialog = CommonUtils.showConfirmDialog(activity, "是否允许访问当前地址？", true);
            noticeDialog.cancelText = "不允许";
            //按钮已创建时同步文字
            if (noticeDialog.cancelButton != null) {
                noticeDialog.cancelButton.setText("不允许");
            }

            noticeDialog.confirmText = "允许";
            //按钮已创建时同步文字
            if (noticeDialog.confirmButton != null) {
                noticeDialog.confirmButton.setText("允许");
            }

            noticeDialog.confirmListener = new NoticeDialog.NoticeDialogListener() {
                @Override
                public void onConfirm(NoticeDialog dialog) {
                    // Grants access and asks WebView to retain the decision for this origin.
                    callback.invoke(origin, true, true);
                    dialog.dismiss();
                }
            };
            noticeDialog.cancelListener = new NoticeDialog.NoticeDialogListener() {
                @Override
                public void onConfirm(NoticeDialog dialog) {
                    // Denies without retaining, then closes the whole H5 screen, not just the
                    // dialog.
                    callback.invoke(origin, false, false);
                    dialog.dismiss();
                    activity.finish();
                }
            };


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @TargetApi(21)
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Returning true tells WebView the app will answer filePathCallback; the activity keeps it
        // in filesCallback for the checkPermissionsAndShow flow to answer.
        activity.filesCallback = filePathCallback;
        activity.checkPermissionsAndShow();
        return true;
    }

    @TargetApi(21)
    @Override
    public void onPermissionRequest(final PermissionRequest request) {
        try {
            // The request's origin is put into the prompt, so the user sees which site asks for
            // camera or microphone.
            NoticeDialog noticeDialog = CommonUtils.showConfirmDialog(activity, "是否允许" + request.getOrigin() + "访问摄像头或麦克风？", true);
            noticeDialog.cancelText = "不允许";
            //按钮已创建时同步文字
            if (noticeDialog.cancelButton != null) {
                noticeDialog.cancelButton.setText("不允许");
            }

            noticeDialog.confirmText = "允许";
            //按钮已创建时同步文字
            if (noticeDialog.confirmButton != null) {
                noticeDialog.confirmButton.setText("允许");
            }

            noticeDialog.confirmListener = new NoticeDialog.NoticeDialogListener() {
                @Override
                public void onConfirm(NoticeDialog dialog) {
                    // Grants every resource the page asked for, with no choice per resource.
                    request.grant(request.getResources());
                    dialog.dismiss();
                }
            };
            noticeDialog.cancelListener = new NoticeDialog.NoticeDialogListener() {
                @Override
                public void onConfirm(NoticeDialog dialog) {
                    // Unlike the geolocation cancel, denying here keeps the H5 screen open.
                    request.deny();
                    dialog.dismiss();
                }
            };
        } catch (Exception e) {
            e.printStackTrace();
            // A failed dialog setup denies the request, so the page does not wait for an answer
            // that never comes.
            request.deny();
        }
    }
}
