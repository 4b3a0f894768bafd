/*
 * A pull-up footer for a paging refresh layout: a centered row with an icon and a status label,
 * driven through the PageRefreshListener callbacks. onPullProgress switches between the "pull up
 * to load more" and "release to load more" prompts, rotating the icon as progress crosses -1.
 * onPullStart shows a frame animation and locks pullable, and onLoadingChanged shows success or
 * failure. onRefresh and onLoadMore reset the prompt and notify an optional FooterStateListener;
 * once finished is set, onLoadMore shows the all-loaded state instead.
 */
package com.pingan.smartcity.iyixing.views.refresh.page;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingan.smartcity.iyixing.R;

import app.dialog.refresh.DensityUtil;
import app.dialog.refresh.page.PageRefreshListener;

@SuppressLint("NewApi")
public class ClassicalPageFooter extends FrameLayout implements PageRefreshListener {

    public ImageView imageView;
    public TextView statusText;
    /**
     * Rotates one full turn around the view's own center; it is configured in the constructor.
     */
    public RotateAnimation rotateAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF,
            0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
    /**
     * Cleared by onPullStart and set back only by onRefresh. While it is false, onPullProgress
     * ignores pulling, so the loading text is not overwritten.
     */
    public boolean pullable = true;
    /**
     * Records which side of the -1 threshold was last drawn, so the label and rotation change only
     * when the threshold is crossed, not on every progress event.
     */
    public boolean releaseReady = false;
    /**
     * When true, onLoadMore shows the all-loaded text and skips the listener.
     */
    public boolean finished = false;
    public FooterStateListener listener;

    public ClassicalPageFooter(Context context) {
        this(context, null);
    }

    public ClassicalPageFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassicalPageFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LinearLayout footerLayout = new LinearLayout(context);
        footerLayout.setOrientation(LinearLayout.HORIZONTAL);
        footerLayout.setGravity(Gravity.CENTER_VERTICAL);
        this.addView(footerLayout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // addView created FrameLayout params for the row, so setting gravity on them centers the
        // row inside the footer.
        LayoutParams layoutParams = (LayoutParams) footerLayout.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER;

        imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.down_to_up);
        imageView.setScaleType(ScaleType.CENTER);
        footerLayout.addView(imageView);

        statusText = new TextView(context);
        statusText.setTextSize(14);
        statusText.setText("上拉刷新");
        statusText.setTextColor(Color.parseColor("#666666"));
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Raw pixels, unlike the vertical padding, which is converted from dp.
        layoutParams1.leftMargin = 20;
        footerLayout.addView(statusText, layoutParams1);

        rotateAnimation.setDuration(800);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);

        // Adds 10dp above and below, and this counts in the measured height used by
        // getHeaderHeight and getFooterHeight.
        setPadding(0, DensityUtil.dpToPx(10), 0, DensityUtil.dpToPx(10));
    }

    public interface FooterStateListener {
        void onStateChanged(boolean isFooterVisiable);
    }

    @Override
    public boolean isFinished() {
        return finished;
    }

    @Override
    public void setFinised(boolean isFinished) {
        this.finished = isFinished;
    }

    @Override
    public long getRefreshTime() {
        return 500;
    }

    @Override
    public long getLoadTime() {
        return 500;
    }

    @Override
    public int getHeaderHeight() {
        return this.getHeight();
    }

    @Override
    public int getFooterHeight() {
        // Four times the measured height; for example, a 60px-tall footer reports 240. It is 0
        // before the first layout.
        return this.getHeight() * 4;
    }

    @Override
    public void onPullStart(JPageRefreshLayout refreshLayout) {
        // The cast requires progress_horizontal to be an AnimationDrawable; any other drawable
        // throws ClassCastException.
        imageView.setImageResource(R.drawable.progress_horizontal);
        ((AnimationDrawable) imageView.getDrawable()).start();
        statusText.setText("正在加载更多的数据...");
        // Locks out onPullProgress until onRefresh runs again.
        pullable = false;
    }

    @Override
    public void onRefresh(JPageRefreshLayout refreshLayout) {
        pullable = true;
        imageView.setImageResource(2131165637);
        statusText.setText("上拉可以加载更多");
        imageView.setVisibility(View.VISIBLE);
        if (null != listener) {
            listener.onStateChanged(true);
        }
    }

    @Override
    public void onLoadingChanged(JPageRefreshLayout refreshLayout, boolean isSuccess) {
        // The result icon set below replaces the loading frames shown since onPullStart.
        imageView.clearAnimation();
        if (isSuccess) {
            statusText.setText("加载成功");
            imageView.setImageResource(R.drawable.refresh_succeed);
        } else {
            imageView.setImageResource(R.drawable.refresh_failed);
            statusText.setText("加载失败");
        }
    }

    @Override
    public void onLoadMore(JPageRefreshLayout refreshLayout) {
        // A finished footer keeps the all-loaded message and never reports visibility false.
        if (finished) {
            statusText.setText("已经加载全部数据");
            imageView.setImageResource(R.drawable.immmmg);
        } else {
            imageView.setImageResource(2131165637);
            statusText.setText("上拉可以加载更多");
            if (null != listener) {
                listener.onStateChanged(false);
            }
        }
    }

    @Override
    public void onPullProgress(JPageRefreshLayout refreshLayout, int pullState, float progress, boolean isRefreshing) {
        // Example: progress -1.2 with releaseReady false switches to the release prompt and
        // rotates the arrow to -180; moving back to -0.8 restores 0 and the pull prompt. Values
        // between these that stay on one side change nothing.
        if (!isRefreshing && pullable) {
            if ((progress <= -1) && !releaseReady) {
                releaseReady = true;
                statusText.setText("松开立即加载更多");
                // rotation() animates to an absolute angle, so repeating it leaves the icon at
                // -180.
                imageView.animate().rotation(-180).start();
            } else if (progress > -1 && releaseReady) {
                releaseReady = false;
                imageView.animate().rotation(0).start();
                statusText.setText("上拉可以加载更多");
            }
        }
    }

    /**
     * Only stores the listener; passing null stops the state callbacks.
     */
    public void setVisiable(FooterStateListener listener) {
        this.listener = listener;
    }
}
