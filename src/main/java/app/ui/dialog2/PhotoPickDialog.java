/*
 * Holds the state of a bottom sheet for sharing a poster image, with two share entries and a
 * cancel entry. Each entry closes the sheet through the static dismissDialog helper. The share
 * entries then pass the context, bitmap, width and height from args to AppUtilsKt.shareToWeChat.
 */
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
    public int theme;
    /**
     * dismissDialog checks this for null, so dismissing with no dialog set does nothing.
     */
    public Dialog baseDialog;
    public View contentView;
    public boolean showAtTop = false;
    public int animationStyle;
    public Callback args;

    public PhotoPickDialog(Context context, int theme) {
        this.theme = theme;
        this.context = context;
        contentView = View.inflate(context, R.layout.pick_photo_icon_dialog, null);
    }

    public static void dismissDialog(PhotoPickDialog self) {
        Dialog dialog = self.baseDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public class ItemClickListener implements View.OnClickListener {

        /** The argument is not used; callers pass null. */
        public ItemClickListener(Object unused) {
        }

        @Override
        public void onClick(View v) {
            // args must be a PosterImageArgs, because each share branch casts it.
            switch (v.getId()) {
                // The two share branches differ only in the second argument to shareToWeChat, 1
                // here and 0 below; the text argument is empty in both.
                case R.id.layout_time_line:
                    // 朋友圈
                    dismissDialog(PhotoPickDialog.this);
                    PosterImageArgs callback1 = (PosterImageArgs) args;
                    AppUtilsKt.shareToWeChat(callback1.context, 1, "", callback1.bitmap, callback1.width, callback1.height);
                    break;
                case R.id.layout_wechat:
                    // 微信好友
                    dismissDialog(PhotoPickDialog.this);
                    PosterImageArgs callback2 = (PosterImageArgs) args;
                    AppUtilsKt.shareToWeChat(callback2.context, 0, "", callback2.bitmap, callback2.width, callback2.height);
                    break;
                // Cancel only closes the sheet and never reads args.
                case R.id.txt_cancel:
                    // 取消
                    dismissDialog(PhotoPickDialog.this);
                    break;
            }
        }

    }

    public interface Callback {
    }
}
