package app.ui.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import app.util4.AppUtilsKt;
import app.util5.PosterImageArgs;
import cn.jpush.client.android.R;

/**
 * Action sheet dialog with a list of options to select.
 */
public class PhotoPickDialog {
    public Context context;
    public int themeResId;
    public Dialog dialog;
    public View view;
    public boolean topGravity = false;
    public int animStyle;
    public PhotoPickCallback callback;

    public PhotoPickDialog(Context context, int themeResId) {
        this.themeResId = themeResId;
        this.context = context;
        // The view is inflated once and reused for every display of this dialog.
        view = View.inflate(context, R.layout.pick_photo_icon_dialog, null);
    }

    /**
     * Safe to call before any dialog exists; a null dialog is skipped.
     */
    public static void dismissDialog(PhotoPickDialog self) {
        Dialog dialog = self.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public class PhotoPickClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // callback must be a PosterImageArgs, because each share branch casts it.
            switch (v.getId()) {
                case R.id.layout_time_line:
                    // 朋友圈
                    dismissDialog(PhotoPickDialog.this);
                    PosterImageArgs callback1 = (PosterImageArgs) callback;
                    // Scene 1 is used for the timeline option and 0 for the friend chat option.
                    AppUtilsKt.shareToWeChat(callback1.context, 1, "", callback1.bitmap, callback1.width, callback1.height);
                    break;
                case R.id.layout_wechat:
                    // 微信好友
                    dismissDialog(PhotoPickDialog.this);
                    PosterImageArgs callback2 = (PosterImageArgs) callback;
                    AppUtilsKt.shareToWeChat(callback2.context, 0, "", callback2.bitmap, callback2.width, callback2.height);
                    break;
                case R.id.txt_cancel:
                    // 取消
                    dismissDialog(PhotoPickDialog.this);
                    break;
            }
        }

    }

    public interface PhotoPickCallback {
    }
}
