/*
 * Colours the system status bar and switches it between light and dark styles. On API 21 and above
 * it uses the window's status bar colour. Below that it inserts a coloured View at index 0 of the
 * decor view, pushes the first content child down by the status bar height, and sets the decor
 * view's tag to true to mark that this has been done. setStatusBarDark reverses that offset and
 * clears the tag. blendColor darkens a colour toward black in proportion to an alpha.
 */
package app.util5;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.util4.AppUtilsKt;

/**
 * 5.0以上直接设置状态栏颜色，5.0以下通过在DecorView中添加视图对状态栏着色。
 */
@SuppressLint("NewApi")
public class StatusBarUtils {

    public final static int WHITE = Color.parseColor("#FFFFFFFF");

    /**
     * 给状态栏上色，颜色为dst按alpha加深后的颜色
     *
     * @param activity
     * @param dst
     * @param alpha
     */
    public static void setStatusBarColor(Activity activity, int dst, int alpha) {
        final int statusColor = blendColor(dst, alpha);
        final Window window = activity.getWindow();
        final ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        // On API 21 and above this flag is cleared again and replaced with
        // DRAWS_SYSTEM_BAR_BACKGROUNDS, because setStatusBarColor only takes effect without
        // translucency. Older versions keep it so the inserted view can fill the area under the
        // bar.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (Build.VERSION.SDK_INT >= 21) {// 5.0+
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusColor);

        } else {// 5.0以下
            final ViewGroup decorView = (ViewGroup) window.getDecorView();
            // A null, non-Boolean or false tag all count as not yet installed; only Boolean true
            // takes the recolour path.
            if (decorView.getTag() == null || (!(decorView.getTag() instanceof Boolean)) || !((Boolean) decorView.getTag())) {
                final int statusBarHeight = getStatusBarHeight(activity);// 状态栏高度

                // 为content第一个view设置一个间距，避免被状态栏遮挡
                View mContentChild = contentView.getChildAt(0);
                if (mContentChild != null) {
                    // Assumes the content child has FrameLayout.LayoutParams; any other
                    // LayoutParams type throws ClassCastException. The tag check keeps this margin
                    // from being added twice.
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mContentChild.getLayoutParams();
                    lp.topMargin += statusBarHeight;
                    mContentChild.setLayoutParams(lp);
                }
                View status_bar = new View(activity);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
                lp.gravity = Gravity.TOP;
                status_bar.setLayoutParams(lp);
                status_bar.setBackgroundColor(statusColor);
                decorView.addView(status_bar, 0);// 在contentView下添加视图，相当于对状态栏着色
                decorView.setTag(true);
            } else {
                // Recolours whatever sits at decor index 0, which is taken to be the view inserted
                // by an earlier call.
                View status_bar = decorView.getChildAt(0);
                if (status_bar != null) {
                    status_bar.setBackgroundColor(statusColor);
                }
            }


        }


    }

    public static void setLightStatusBar(Activity activity, boolean lightStatusBar, boolean isMIUIPlus) {
        // setStatusBarDark always runs first. The extra light-status-bar flags are applied only
        // when lightStatusBar is false, isMIUIPlus is true and the API level is 23 or higher.
        setStatusBarDark(activity,lightStatusBar);
        if (!lightStatusBar && isMIUIPlus) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                activity.getWindow().getDecorView().setSystemUiVisibility(isMIUIPlus ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN : View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
    }
    /**
     * 设置状态栏深色浅色切换
     */
    public static void setStatusBarDark(Activity activity,boolean isWhite) {

        final Window window = activity.getWindow();
        final ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        final View contentChild = contentView.getChildAt(0);
        final int statusBarHeight = getStatusBarHeight(activity);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (Build.VERSION.SDK_INT >= 21) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Gives a white bar when isWhite is true. Otherwise it lets the layout extend under a
            // fully transparent bar by setting the LAYOUT_FULLSCREEN and LAYOUT_STABLE flags.
            if (isWhite) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // An alpha of 0 makes blendColor return the colour untouched, so the bar is
                // exactly WHITE here and fully transparent in the else branch.
                window.setStatusBarColor(blendColor(WHITE,0));
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.setStatusBarColor(blendColor(Color.parseColor("#00000000"), 0));
            }

        } else {
            final ViewGroup decorView = (ViewGroup) window.getDecorView();
            if (decorView.getTag() != null && decorView.getTag() instanceof Boolean && (Boolean) decorView.getTag()) {
                contentView.removeView(decorView.getChildAt(0));
                View mContentChild = contentView.getChildAt(0);
                if (mContentChild != null) {
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mContentChild.getLayoutParams();
                    if (lp != null) {
                        // The margin is reduced only when it is at least the bar height, so
                        // topMargin never goes negative.
                        if (statusBarHeight <= lp.topMargin) {
                            lp.topMargin -= statusBarHeight;
                            mContentChild.setLayoutParams(lp);
                        }
                    }
                }
                // Resetting the tag lets a later setStatusBarColor call go through the full
                // install path again.
                decorView.setTag(false);
            }
        }
    }

    /**
     * 获得状态栏高度
     *
     * @param context
     * @return
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the platform's "status_bar_height" dimension by name and returns 0 when the
        // lookup finds no resource.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelOffset(resourceId);
        }
        return result;
    }

    /**
     * 按alpha比例将颜色向黑色加深，返回不透明的颜色
     */
    public static int blendColor(int color1, int alpha) {
        // Example: colour 0xFF336699 with alpha 51 gives a ratio of 0.8, so the channels 51, 102
        // and 153 become 41, 82 and 122 after rounding, which is 0xFF29527A. An alpha of 255 gives
        // opaque black, while an alpha of 0 returns the input with its own alpha bits unchanged.
        final float BLEND_RATIO = 1 - alpha / 255f;
        if (alpha == 0) {
            return color1;
        } else {
            double r = ((color1 >> 16) & 0xff) * BLEND_RATIO;
            double g = ((color1 >> 8) & 0xff) * BLEND_RATIO;
            double b = ((color1) & 0xff) * BLEND_RATIO;

            // Adding 0.5 before the int cast rounds to the nearest value. The alpha byte is forced
            // to 0xFF whatever the input's alpha was.
            color1 = 0xFF000000 | ((int) (r + 0.5)) << 16 | ((int) (g + 0.5)) << 8
                    | ((int) (b + 0.5));
            return color1;
        }
    }

    /**
     * 修改状态栏的颜色，并使用深色的状态栏图标
     */
    public static void setTransparentStatusBar(Activity act, int color){
		// Sets the colour through AppUtilsKt, then asks for dark icons in three ways: the platform
		// flag and both AppUtilsKt helpers.
		AppUtilsKt.setStatusBarColor(act, color, 0);

		View decorView = act.getWindow().getDecorView();
		int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
		// setSystemUiVisibility replaces the whole flag set, so any layout flags set earlier are
		// dropped here.
		decorView.setSystemUiVisibility(option);

		AppUtilsKt.setMiuiStatusBarDarkMode(act.getWindow(), true);
		AppUtilsKt.setMeizuStatusBarDarkIcon(act.getWindow(), true);
	}
}
