/*
 * Shows an inflated layout in a full-width window pinned to the top or bottom of the screen, and
 * offers static helpers that close such a dialog and then open either the gallery picker or the
 * camera. The public fields themeRes, animationRes, topAligned, heightRatio and dimAmount are read
 * only inside show(), so they must be set before it is called. Each call to show() builds a new
 * Dialog around the same contentView. Both helpers set ContextHolder.updating before launching.
 * Results come back under request code 1 for picking and 6 for capture.
 */
package app.map.navigation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.Fragment;

import app.config2.ContextHolder;

import java.io.File;

public class ImagePickDialog {
    public Context context;
    public int themeRes;
    public int animationRes;
    public Dialog dialog;
    public View contentView;
    /**
     * False anchors the window to the bottom edge.
     */
    public boolean topAligned = false;
    /**
     * Fraction of the display height given to the window, for example 0.5 on a 2340 px display
     * gives 1170 px.
     */
    public float heightRatio = 0.5f;
    /** Background dimming behind the sheet; negative keeps the theme's. */
    public float dimAmount = -1;

    /**
     * The layout is inflated once here and reused by every later show().
     */
    public ImagePickDialog(Context context, int themeRes, int contentRes) {
        this.themeRes = themeRes;
        this.context = context;
        this.contentView = View.inflate(context, contentRes, null);
    }

    public void show(boolean canceledOnTouchOutside) {
        // A themeRes of 0 falls back to the platform's default dialog theme.
        if (themeRes == 0) {
            dialog = new Dialog(context);
        } else {
            dialog = new Dialog(context, themeRes);
        }
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // requestFeature must run before setContentView, or Android rejects it.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        Display display = window.getWindowManager().getDefaultDisplay();
        android.view.WindowManager.LayoutParams params = window.getAttributes();
        // The width always matches the full display width, so heightRatio is the only size that
        // can be tuned.
        params.width = (int) (display.getWidth() * 1); // 定义宽度
        params.height = (int) (display.getHeight() * heightRatio);
        if (topAligned)
            params.gravity = Gravity.TOP;
        else
            params.gravity = Gravity.BOTTOM;
        if (animationRes != 0) {
            window.setWindowAnimations(animationRes);
        }
        if (dimAmount >= 0) {
            params.dimAmount = dimAmount;
        }
        window.setAttributes(params);
        dialog.show();
    }

    /**
     * Does nothing if show() was never called, because dialog is still null then.
     */
    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }

    public static void pickImage(ImagePickDialog dialog, Activity activity, Fragment fragment, Uri uri) {
        dialog.dismiss();
        ContextHolder.updating = true;
        Intent intentpick = new Intent();
        intentpick.setAction("android.intent.action.PICK");
        intentpick.setType("image/*");
        // The fragment gets priority, so its onActivityResult receives request code 1 when both a
        // fragment and an activity are passed.
        if (fragment != null)
            fragment.startActivityForResult(intentpick, 1);
        else
            activity.startActivityForResult(intentpick, 1);
    }

    public static void captureImage(ImagePickDialog dialog, Activity activity, Fragment fragment, Uri uri) {
        dialog.dismiss();
        ContextHolder.updating = true;
        String state = Environment.getExternalStorageState();
        // When external storage is not mounted, no camera starts, but the dialog has already been
        // dismissed and the updating flag is already set.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            try {
                Intent inent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                String uriPath = uri.getPath();
                // Creates the parent folder of the target file, for example "/pictures/tmp/a.jpg"
                // gives "/pictures/tmp", so the camera has somewhere to write.
                String path = uriPath.substring(0, uriPath.lastIndexOf("/"));
                File file = new File(path);
                if (!file.exists()) {
                    file.mkdirs();
                }
                inent1.putExtra("orientation", 0);
                // From API 24 the camera app needs these grants to read and write the output URI.
                if (Build.VERSION.SDK_INT >= 24) {//Android 7.0
                    inent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
                inent1.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                if (fragment != null)
                    fragment.startActivityForResult(inent1, 6);
                else
                    activity.startActivityForResult(inent1, 6);
            } catch (android.content.ActivityNotFoundException e) {
            }
        }
    }
}
