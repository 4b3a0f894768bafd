/*
 * A pull-down header for a paging refresh layout, using the same row layout as the footer: an icon
 * and a status label driven by PageRefreshListener callbacks. onPullProgress switches between the
 * "pull down to refresh" and "release to refresh" prompts as progress crosses +1. onPullStart
 * shows a frame animation and locks pullable until onRefresh, and onLoadingChanged shows the
 * refresh result. onRefresh and onLoadMore reset the prompt and report true or false to an
 * optional HeaderStateListener. The header has no finished state: isFinished is always false.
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
public class ClassicalPageHeader extends FrameLayout implements PageRefreshListener {

    public ImageView imageView;
    public TextView statusText;
    /**
     * A full turn around the view's center, configured in the constructor.
     */
    public RotateAnimation rotateAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF,
            0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
    /**
     * Cleared by onPullStart and restored by onRefresh. While it is false, onPullProgress does not
     * touch the "refreshing" label.
     */
    public boolean pullable = true;
    /**
     * Tracks which side of the +1 threshold is shown, so updates happen only when that threshold
     * is crossed.
     */
    public boolean releaseReady = false;
    public HeaderStateListener listener;

    public ClassicalPageHeader(Context context) {
        this(context, null);
    }

    public ClassicalPageHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassicalPageHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LinearLayout headerLayout = new LinearLayout(context);
        headerLayout.setOrientation(LinearLayout.HORIZONTAL);
        headerLayout.setGravity(Gravity.CENTER_VERTICAL);
        this.addView(headerLayout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // These are the FrameLayout params created by addView; the gravity centers the row
        // horizontally and vertically.
        LayoutParams layoutParams = (LayoutParams) headerLayout.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER;

        imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.down_to_up);
        imageView.setScaleType(ScaleType.CENTER);
        headerLayout.addView(imageView);

        statusText = new TextView(context);
        statusText.setTextSize(14);
        statusText.setText("下拉刷新");
        statusText.setTextColor(Color.parseColor("#666666"));
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The 20 here is in pixels, not dp.
        layoutParams1.leftMargin = 20;
        headerLayout.addView(statusText, layoutParams1);

        rotateAnimation.setDuration(800);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);

        // The 10dp top and bottom padding is part of getHeight, which both height getters use.
        setPadding(0, DensityUtil.dpToPx(10), 0, DensityUtil.dpToPx(10));
    }

    public interface HeaderStateListener {
        void onStateChanged(boolean isHeaderVisiable);
    }

    @Override
    public boolean isFinished() {
        // The header never reports finished, and setFinised below ignores its argument.
        return false;
    }

    @Override
    public void setFinised(boolean isFinished) {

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
        // Four times the current height, for example 50px → 200px, or 0 before the view is laid
        // out.
        return this.getHeight() * 4;
    }

    @Override
    public void onPullStart(JPageRefreshLayout refreshLayout) {
        // Throws ClassCastException unless progress_horizontal inflates to an AnimationDrawable.
        imageView.setImageResource(R.drawable.progress_horizontal);
        ((AnimationDrawable) imageView.getDrawable()).start();
        statusText.setText("正在刷新...");
        // Blocks pull prompts until onRefresh resets it.
        pullable = false;
    }

    @Override
    public void onRefresh(JPageRefreshLayout refreshLayout) {
        imageView.setImageResource(R.drawable.down_to_up);
        statusText.setText("下拉刷新");
        pullable = true;
        imageView.setVisibility(View.VISIBLE);
        if (null != listener) {
            listener.onStateChanged(true);
        }
    }

    @Override
    public void onLoadingChanged(JPageRefreshLayout refreshLayout, boolean isSuccess) {
        // The icon is then replaced by the success or failure image below.
        imageView.clearAnimation();
        if (isSuccess) {
            statusText.setText("刷新成功");
            imageView.setImageResource(R.drawable.refresh_succeed);
        } else {
            imageView.setImageResource(R.drawable.refresh_failed);
            statusText.setText("刷新失败");
        }
    }


    @Override
    public void onLoadMore(JPageRefreshLayout refreshLayout) {
        // Restores the idle pull-down prompt and reports false to the listener, while onRefresh
        // reports true.
        imageView.setImageResource(R.drawable.down_to_up);
        statusText.setText("下拉刷新");
        if (null != listener) {
            listener.onStateChanged(false);
        }
    }

    @Override
    public void onPullProgress(JPageRefreshLayout refreshLayout, int pullState, float progress, boolean isRefreshing) {
        if (!isRefreshing && pullable) {
            // Example: progress 1.3 with releaseReady false shows the release prompt and rotates
            // to -180; dropping back to 0.7 rotates to 0 and restores the prompt. Both branches
            // are skipped while refreshing or while pullable is false.
            if ((progress >= 1) && !releaseReady) {
                releaseReady = true;
                statusText.setText("释放刷新");
                imageView.animate().rotation(-180).start();
            } else if (progress < 1 && releaseReady) {
                releaseReady = false;
                imageView.animate().rotation(0).start();
                statusText.setText("下拉刷新");
            }
        }
    }

    /**
     * Stores the listener only; null turns off the state callbacks.
     */
    public void setVisiable(HeaderStateListener listener) {
        this.listener = listener;
    }
}
