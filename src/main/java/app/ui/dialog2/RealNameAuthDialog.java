/*
 * Shows a fixed notice that real-name verification is required, with confirm and cancel buttons
 * that report to a RealNameCallback. onCreate inflates the layout, blocks back-key and
 * outside-touch dismissal, sets the message, and scales the panel and buttons through
 * TextHelper.scaleForScreen. The caller must pass an Activity context and assign listener before a
 * button is tapped.
 */
package app.ui.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util2.TextHelper;
import cn.jpush.client.android.R;

public class RealNameAuthDialog extends Dialog {
    public Context context;
    public RealNameCallback listener;
    public String message = "因业务需要，使用本服务前需完成实名认证！";

    /**
     * One method runs per tap, chosen by which button was pressed, and always after the dialog has
     * been dismissed.
     */
    public interface RealNameCallback {
        void onConfirm();

        void onCancel();
    }

    public RealNameAuthDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_auth, null);// 得到加载view
        setContentView(v);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        TextView cancelButton = (TextView) v
                .findViewById(R.id.dialog_update_cancel);
        TextView confirmButton = (TextView) v
                .findViewById(R.id.dialog_update_ok);
        TextView messageTextView = (TextView) v.findViewById(R.id.dialog_msg_tv);
        LinearLayout linearLayout = (LinearLayout) v.findViewById(R.id.dialog_auth_ll);

        messageTextView.setText(message);
        LinearLayout.LayoutParams parms3 = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        // context is cast to Activity here, so a dialog built with a non-Activity context fails in
        // onCreate with ClassCastException.
        parms3.width = TextHelper.scaleForScreen((Activity) context, 296, 375);
        linearLayout.setLayoutParams(parms3);
        // Confirm and cancel receive identical 114 by 44 arguments, so the two buttons come out
        // the same size.
        LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams) confirmButton.getLayoutParams();
        parms.width = TextHelper.scaleForScreen((Activity) context, 114, 375);
        parms.height = TextHelper.scaleForScreen((Activity) context, 44, 375);
        confirmButton.setLayoutParams(parms);
        LinearLayout.LayoutParams parms2 = (LinearLayout.LayoutParams) cancelButton.getLayoutParams();
        parms2.width = TextHelper.scaleForScreen((Activity) context, 114, 375);
        parms2.height = TextHelper.scaleForScreen((Activity) context, 44, 375);
        cancelButton.setLayoutParams(parms2);
        cancelButton.setOnClickListener(new ButtonClickListener());
        confirmButton.setOnClickListener(new ButtonClickListener());
    }

    public class ButtonClickListener implements
            android.view.View.OnClickListener {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.dialog_update_ok:
                    // Dismissing first means the callback runs with this dialog already closed. A
                    // null listener would throw here, after the dialog is already gone.
                    dismiss();
                    listener.onConfirm();
                    break;
                case R.id.dialog_update_cancel:
                    dismiss();
                    listener.onCancel();
                    break;
                // Taps on views with any other id are ignored.
                default:
                    break;
            }
        }

    }
}
