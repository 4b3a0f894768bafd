package app.sdk.core.util.toast;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A toast drawn inside the activity's own window, for when the system toasts are blocked
 * (notifications off). It shows at once, near the bottom, for 2 s, or 3.5 s when duration is 1.
 */
public class CustomToast {

    public final TextView textView;

    public CustomToast(Context context, String text, int duration) {
        textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        float density = context.getResources().getDisplayMetrics().density;
        textView.setPadding((int) (16 * density), (int) (10 * density), (int) (16 * density), (int) (10 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(8 * density);
        textView.setBackground(background);
        if (!(context instanceof Activity)) {
            return;
        }
        final ViewGroup decor = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = (int) (80 * density);
        decor.addView(textView, params);
        textView.postDelayed(new Runnable() {
            @Override
            public void run() {
                decor.removeView(textView);
            }
        }, duration == 1 ? 3500 : 2000);
    }
}
