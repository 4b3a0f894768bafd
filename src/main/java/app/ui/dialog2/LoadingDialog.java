/*
 * Shows a modal spinner with an optional message. onCreate sets the spinner layout and a
 * transparent window background and fills in the message. show() starts a linear rotation on the
 * spinner image once the dialog is up, and dismiss() stops it. Both overrides catch any Exception,
 * so a failed show or dismiss does not reach the caller.
 */
package app.ui.dialog2;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.client.android.R;

/**
 * Loading spinner dialog with optional message text.
 */
public class LoadingDialog extends AlertDialog {

    public Activity activity;
    public TextView messageView;
    public String message;

    /**
     * This constructor keeps the default AlertDialog theme and leaves message null, so onCreate
     * sets no text.
     */
    public LoadingDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public LoadingDialog(Activity activity, String message) {
        super(activity, R.style.MYCustomDialog);
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void show() {
        try {
            // super.show() must run first: it triggers onCreate on the first show, and before that
            // spinnerImageView is not in the window.
            super.show();
            ImageView img = (ImageView) findViewById(R.id.spinnerImageView);
            Animation operatingAnim = AnimationUtils.loadAnimation(activity, R.anim.progress_rotate);
            operatingAnim.setFillAfter(false);
            LinearInterpolator lin = new LinearInterpolator();
            // A linear interpolator keeps the rotation at constant speed across the whole
            // animation.
            operatingAnim.setInterpolator(lin);
            img.startAnimation(operatingAnim);
        } catch (Exception e) {
            e.toString();
        }

    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
            findViewById(R.id.spinnerImageView).clearAnimation();
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spinner);
        messageView = (TextView) findViewById(R.id.spinnerMessage);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // A null and an empty message both leave the layout's own text in place.
        if (null != this.message && !"".equals(this.message)) {
            messageView.setText(this.message);
        }
    }
}
