/*
 * Shows a non-cancelable message dialog with a title, a message in a scroll view with a capped
 * height, and either one button or a confirm and cancel pair, chosen by mode. Each button gets its
 * own listener built with this dialog. The window is sized to 70% of the screen width and uses a
 * center animation.
 */
package app.ui.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.client.android.R;

import com.ixlavik.intelligenceportal.utils.InnerScrollView;

/**
 * @description 提示框（一个或两个按钮）
 */
public class ConfirmDialog2 extends Dialog {

    public Context context;
    public String title;
    public String message = "";
    public String mode;

    public interface Listener {
        void onOK();
    }

    public Listener listener;

    public ConfirmDialog2(Context context, String mode, String title, String message) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.title = title;
        this.message = message;
        this.mode = mode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_confirm2_style, null);
        setContentView(view);

        // Only the buttons can close it; back presses and outside taps are disabled.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        TextView tvTitle = findViewById(R.id.title);
        TextView tvMessage = findViewById(R.id.message);
        Button confirmButton = findViewById(R.id.confirm_button);
        Button cancelButton = findViewById(R.id.cancel_button);

        final InnerScrollView scrollView = findViewById(R.id.scroll_view);

        LinearLayout llTwoBtn = findViewById(R.id.llTwoBtn);
        LinearLayout llOneBtn = findViewById(R.id.llOneBtn);
        Button confirmButtonOne = findViewById(R.id.confirm_button_one);
        // Only "1" selects the single-button row; null or any other value shows two buttons.
        if (mode != null && mode.equals("1")) {
            //显示一个按钮
            llTwoBtn.setVisibility(View.INVISIBLE);
            // The rows are hidden with INVISIBLE, which keeps their space in the layout, unlike
            // GONE.
            llOneBtn.setVisibility(View.VISIBLE);
        } else {
            //默认显示两个按钮
            llTwoBtn.setVisibility(View.VISIBLE);
            llOneBtn.setVisibility(View.INVISIBLE);
        }

        final int maxHeight = context.getResources().getDimensionPixelSize(R.dimen.alert2_dialog_inner_height);
        // The scroll view's maximum height comes from a dimension resource in pixels.
        scrollView.setMaxHeight(maxHeight);
        // Button labels come from string resources, not from the constructor.
        confirmButton.setText(context.getResources().getString(R.string.btn_txt_sure));
        cancelButton.setText(context.getResources().getString(R.string.btn_txt_retract));
        // Title and message are read only here, so changing the fields after creation does not
        // update the shown text.
        tvTitle.setText(title);
        tvMessage
                .setText(message);

        // Confirm, cancel and the single button each get a separate listener class constructed
        // with this dialog.
        confirmButton.setOnClickListener(
                new ConfirmActionListener(this));
        cancelButton.setOnClickListener(new CancelActionListener(this));
        //只有一个按钮时的按钮
        confirmButtonOne.setOnClickListener(new RetryActionListener(this));

        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Width is 70% of the display width in pixels, so 1080 gives 756.
        lp.width = (int) (dm.widthPixels * 0.7);
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.dialog_center_anim);//添加动画

    }


}
