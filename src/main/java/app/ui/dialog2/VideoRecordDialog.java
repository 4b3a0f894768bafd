/*
 * Builds and shows a full-width sheet offering video recording, album pick and cancel. Settings
 * such as themeResId, topGravity, animationStyle and showHint are read inside showDialog(), so
 * they must be set before it is called. Each option closes the sheet through dismissDialog. It
 * then calls a static MoudleWebFragmentNew method on the fragment held by listener.
 */
package app.ui.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.web.callbacks.NoOpListener;
import cn.jpush.client.android.R;
import com.ixlavik.intelligenceportal.activity.pronunciation.MoudleWebFragmentNew;

/**
 * Bottom sheet for recording a video or choosing one from the album.
 */
public class VideoRecordDialog {
    public Context context;
    public VideoRecordCallback listener;
    /**
     * Replaced by a new Dialog on each showDialog(); dismissDialog acts on the latest one and does
     * nothing while it is null.
     */
    public Dialog dialog;
    public View view;
    /**
     * showHint must be set before showDialog(), because it is read only there.
     */
    public boolean showHint;
    public int themeResId;
    /**
     * true places the window at the top, false at the bottom.
     */
    public boolean topGravity = false;
    public int animationStyle;
    public boolean cancelable = true;

    public VideoRecordDialog(Context context, int themeResId) {
        this.themeResId = themeResId;
        this.context = context;
        // The view is inflated once, and each showDialog() builds a new Dialog around it.
        view = View.inflate(context, R.layout.dialog_fragment, null);
    }

    /**
     * 用于显示视频录制 Dialog
     */
    public void showDialog() {
        // dialog
        if (themeResId == 0) {
            // themeResId 0 selects the platform's default dialog theme.
            dialog = new Dialog(context);
        } else {
            dialog = new Dialog(context, themeResId);
        }
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(true);

        // window attribute setting
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        Display display = dialogWindow.getWindowManager().getDefaultDisplay();

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is the full display width in pixels; multiplying by 1 leaves it unchanged.
        lp.width = display.getWidth() * 1;

        if (topGravity) {
            lp.gravity = Gravity.TOP;
        } else {
            lp.gravity = Gravity.BOTTOM;
        }

        // animationStyle 0 keeps the theme's default window animation.
        if (animationStyle != 0) {
            dialogWindow.setWindowAnimations(animationStyle);
        }

        // Width, gravity and animation are all set before this write; changes made to lp
        // afterwards would not apply.
        dialogWindow.setAttributes(lp);

        // click listener
        LinearLayout layoutRecord = (LinearLayout) view.findViewById(R.id.layout_takephote);
        LinearLayout layoutChoose = (LinearLayout) view.findViewById(R.id.layout_album);
        TextView txtCancle = (TextView) view.findViewById(R.id.txt_cancel);
        TextView txtHint = (TextView) view.findViewById(R.id.txt_hint);

        // Without showHint the hint keeps the layout's own text.
        if (showHint) txtHint.setText("打开摄像头录像");
        layoutRecord.setOnClickListener(new VideoRecordClickListener());
        layoutChoose.setOnClickListener(new VideoRecordClickListener());
        txtCancle.setOnClickListener(new VideoRecordClickListener());

        dialog.show();
        // The dismiss listener is set after show() and has an empty body, so closing the sheet
        // triggers nothing here.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
    }

    /**
     * Static helper shared by every branch of VideoRecordClickListener; it only touches
     * self.dialog.
     */
    public static void dismissDialog(VideoRecordDialog self) {
        Dialog dialog = self.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }


	/*
     * 以下为action sheet内部利用
	 */

    public class VideoRecordClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // listener must be a NoOpListener, because each branch reads its fragment. Cancel also
            // reports the result back as not recorded.
            switch (v.getId()) {
                case R.id.layout_takephote:
                    // 录制视频
                    dismissDialog(VideoRecordDialog.this);
                    // Record and album both dismiss first, so the sheet is closed before the
                    // fragment starts its permission request or picker.
                    MoudleWebFragmentNew.requestRecordPermissions(((NoOpListener) listener).fragment);
                    break;
                case R.id.layout_album:
                    // 从相册选择视频
                    dismissDialog(VideoRecordDialog.this);
                    MoudleWebFragmentNew.requestVideoPick(((NoOpListener) listener).fragment);
                    break;
                case R.id.txt_cancel:
                    // 取消
                    dismissDialog(VideoRecordDialog.this);
                    MoudleWebFragmentNew.callbackRecord(((NoOpListener) listener).fragment, false, "用户取消");
                    break;
            }
        }
    }

    /*
     * 以下为callback提供定制空间
	 */
    public interface VideoRecordCallback {

    }
}
