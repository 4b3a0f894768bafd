/*
 * Base popup that fades its host activity's window while shown: the constructor inflates the
 * subclass layout and passes it to initViews, each show lowers the window's alpha by 0.3, and
 * dismiss raises it again.
 */
package pay.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.selrotra.bspaymentplaformsdk.R;

public abstract class BasePopup extends PopupWindow implements PopupView {
    public WindowManager.LayoutParams layoutParams;
    public Window window;
    public View contentView;
    public Context context;
    public Activity activity;

    public BasePopup(Context context) {
        super(context);
        this.context = context;
        //初始化模块
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point screenSize = new Point();
        wm.getDefaultDisplay().getSize(screenSize);
        // The context must be an Activity; any other Context makes this cast throw.
        activity = (Activity) context;
        window = activity.getWindow();
        layoutParams = window.getAttributes();
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setAnimationStyle(R.style.PopupAnimation);
        // getLayoutId and initViews run here, before subclass field initializers, so fields bound
        // in initViews must have no initializer or they are reset.
        contentView = LayoutInflater.from(this.context).inflate(getLayoutId(), null);
        setContentView(contentView);
        initViews(contentView);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Shows and dismisses must pair up: a show then a dismiss takes alpha from 1.0 to 0.7 and
        // back.
        layoutParams.alpha += 0.3f;
        window.setAttributes(layoutParams);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        layoutParams.alpha -= 0.3f;
        window.setAttributes(layoutParams);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        layoutParams.alpha -= 0.3f;
        window.setAttributes(layoutParams);
    }
}
