/*
 * A popup of three text options built in code, acting as its own click listener. Choosing the
 * camera creates the target directory and starts a capture intent that writes to photoUri.
 * Choosing the gallery starts an image pick, and cancel only dismisses. The host activity must
 * handle the results in onActivityResult.
 */
package lib.portal.app.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 更换头像: take a photo into photoUri (result request 6) or pick one from the gallery (request 1).
 */
public class AvatarPopupWindow extends PopupWindow implements View.OnClickListener {

    public final Activity activity;
    public final Uri photoUri;
    public final TextView cameraText;
    public final TextView albumText;
    public final TextView cancelText;

    public AvatarPopupWindow(Activity activity, Uri photoUri) {
        super(activity);
        this.activity = activity;
        this.photoUri = photoUri;
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        cameraText = addOption(layout, "拍照");
        albumText = addOption(layout, "从相册选择");
        cancelText = addOption(layout, "取消");
        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Full width, and only as tall as the three stacked options.
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A background drawable is set so that outside touches can dismiss the window, which
        // focusable and outside-touchable alone do not guarantee on every platform version.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public final TextView addOption(LinearLayout layout, String text) {
        TextView option = new TextView(activity);
        option.setText(text);
        option.setGravity(Gravity.CENTER);
        option.setTextSize(17);
        // The padding is in raw pixels, not dp, so each option's height depends on the screen
        // density.
        option.setPadding(0, 36, 0, 36);
        option.setOnClickListener(this);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: each option spans the width and wraps its
        // text.
        layout.addView(option, new LinearLayout.LayoutParams(-1, -2));
        return option;
    }

    @Override
    public void onClick(View v) {
        // Dismissed first on every click; for cancel this is the whole effect.
        dismiss();
        if (v == cameraText) {
            // photoUri has to be a file URI, because its path names the file the camera writes.
            File file = new File(photoUri.getPath());
            // Creates the missing directories so the camera app has somewhere to write; when they
            // already exist this does nothing.
            file.getParentFile().mkdirs();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri output = photoUri;
            // From API 24, passing a file URI to another app throws FileUriExposedException. So a
            // FileProvider content URI for the same file is sent instead, with read and write
            // grants for the camera app.
            if (Build.VERSION.SDK_INT >= 24) {
                output = FileProvider.getUriForFile(activity, "com.pingan.smartcity.iyixing.fileprovider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
            // 6 and 1 are the codes the activity has to match in onActivityResult to tell the
            // capture result from the pick.
            activity.startActivityForResult(intent, 6);
        } else if (v == albumText) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            activity.startActivityForResult(intent, 1);
        }
    }
}
