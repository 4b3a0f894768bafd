/*
 * Builds a non-cancelable confirmation dialog whose buttons report back through a ConfirmCallback.
 * onCreate fills the title and message and picks a layout: an empty negativeText shows a single
 * button, anything else shows a positive and a negative button. Every button gets a
 * ConfirmClickListener, which tells them apart by view id. listener must be set before any click,
 * because each handled branch calls it.
 */
package app.ui.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.client.android.R;

/**
 * Confirmation dialog with title, message, and optional action buttons.
 */
public class ConfirmDialog extends Dialog {

    public Context context;
    /**
     * Not assigned in this class; a caller must set it before a button is clicked, or the click
     * throws NullPointerException.
     */
    public ConfirmCallback listener;
    public String title;
    public String message;
    public String positiveText = "";
    public String negativeText = "";
    /**
     * Read only in onCreate, so a change must be made before the dialog is first shown to take
     * effect.
     */
    public int gravity = Gravity.CENTER;

    public ConfirmDialog(Context context, String title, String message,
                         String positiveText, String negativeText) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.title = title;
        this.message = message;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.confirm_dialog, null);
        setContentView(view);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        TextView dialogTitle = (TextView) view.findViewById(R.id.dialog_title);
        TextView dialogPostive = (TextView) view.findViewById(R.id.dialog_postive);
        TextView dialogMsg = (TextView) view.findViewById(R.id.dialog_msg);
        TextView dialogNegative = (TextView) view.findViewById(R.id.txt_cancel);
        TextView dialogOneButton = (TextView) findViewById(R.id.dialog_one_button);
        LinearLayout doubleButton = (LinearLayout) findViewById(R.id.double_button);

        dialogMsg.setGravity(gravity);

        // 初始化数据
        dialogTitle.setText(title);
        dialogMsg.setText(message);
        // Only the exact empty string selects the single-button form; a null negativeText takes
        // the two-button branch.
        if ("".equals(negativeText)) {
            doubleButton.setVisibility(View.GONE);
            dialogOneButton.setVisibility(View.VISIBLE);
            dialogOneButton.setText(positiveText);
            dialogOneButton.setOnClickListener(new ConfirmClickListener());
        } else {
            doubleButton.setVisibility(View.VISIBLE);
            dialogOneButton.setVisibility(View.GONE);
            dialogPostive.setText(positiveText);
            dialogNegative.setText(negativeText);
            dialogPostive.setOnClickListener(new ConfirmClickListener());
            dialogNegative.setOnClickListener(new ConfirmClickListener());
        }

        // 设置对话框大小
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is 70% of screen width, truncated: 1080 px gives 756 px.
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.7);
        dialogWindow.setAttributes(lp);

        dialogWindow.setWindowAnimations(R.style.showDialog);
    }

    public interface ConfirmCallback {
        // 取消回调
        void onCancel();

        // 确定回调
        void onConfirm();
    }

    /**
     * 单击事件响应类
     */
    public class ConfirmClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.dialog_postive:
                    // 点击确定
                    dismiss();
                    listener.onConfirm();
                    break;
                case R.id.txt_cancel:
                    // 点击取消
                    dismiss();
                    listener.onCancel();
                    break;
                // Unlike the two-button case, the single button calls onConfirm without
                // dismissing, so the dialog stays open unless the callback closes it.
                case R.id.dialog_one_button:
                    listener.onConfirm();
                    break;
                default:
                    break;
            }
        }
    }
}
