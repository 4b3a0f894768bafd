/*
 * A pull-to-refresh header made of an arrow image and a status label, centred with 10 dp of
 * vertical padding. `onPullProgress` flips the label and rotates the arrow as the pull crosses a
 * progress of 1. `onPullStart` switches to an animated drawable and sets `pulling` to false, which
 * makes `onPullProgress` ignore further progress. `onLoadMore` restores the idle arrow and text
 * and sets `pulling` back to true. `onRefresh` and `onLoadMore` also report false and true
 * respectively to an optional `RefreshStateListener`.
 */
package com.pingan.smartcity.iyixing.views.refresh;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dialog.refresh.DensityUtil;
import app.dialog.refresh.RefreshListener;

@SuppressLint("NewApi")
public class ClassicalHeader extends FrameLayout implements RefreshListener {
    public ImageView arrowImage;
    public TextView statusText;
    public RefreshStateListener stateListener;
    /**
     * Rotates a full turn about the view's own centre; the constructor sets it to loop every 800
     * ms at a constant speed.
     */
    public RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    public interface RefreshStateListener {
        void onStateChanged(boolean b);
    }

    // false while the refresh animation is running
    public boolean pulling = true;
    // true once the pull has passed the release threshold
    public boolean releaseReady = false;

    public ClassicalHeader(Context context) {
        this(context, null);
    }

    public ClassicalHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassicalHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        addView(linearLayout,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        ((LayoutParams) linearLayout.getLayoutParams()).gravity = Gravity.CENTER;

        arrowImage = new ImageView(context);
        arrowImage.setImageResource(2131165636);
        arrowImage.setScaleType(ImageView.ScaleType.CENTER);
        linearLayout.addView(arrowImage);


        statusText = new TextView(context);
        statusText.setTextSize(14);
        statusText.setText("下拉刷新");
        statusText.setTextColor(Color.parseColor("#666666"));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        // A raw pixel gap between arrow and label, not converted from dp.
        layoutParams.leftMargin = 20;
        linearLayout.addView(statusText,layoutParams);

        rotateAnimation.setDuration(800);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);

        int padding = DensityUtil.dpToPx(10);
        setPadding(0,padding,0,padding);
    }

    @Override
    public int getHeaderHeight() {

        return getHeight();
    }

    @Override
    public int getFooterHeight() {
        // Reports four times the measured height, so it is 0 until the view has been laid out.
        return getHeight() * 4;
    }

    @Override
    public void onPullStart(JRefreshLayout layout) {

        arrowImage.setImageResource(2131165375);

        // The cast requires the resource set just above to be an AnimationDrawable; any other
        // drawable type throws ClassCastException here.
        final AnimationDrawable drawable = (AnimationDrawable) arrowImage.getDrawable();
        drawable.start();
        statusText.setText("正在刷新...");
        // From here progress callbacks are ignored until `onLoadMore` sets this back to true.
        pulling = false;



    }

    @Override
    public void onPullProgress(JRefreshLayout layout, int direction, float progress,
                               boolean changedBeyondThreshold) {
        if (changedBeyondThreshold) {
            return;
        }
        if(!pulling){
            return;
        }
        // Acts only on a crossing, not on every callback: progress rising from 0.8 to 1.0 sets
        // `releaseReady` and turns the arrow to -180°; dropping back to 0.9 clears the flag and
        // turns it back to 0°. Values on the same side of 1 change nothing.
        if (progress >= 1 && !releaseReady) {
            releaseReady = true;
            statusText.setText("释放刷新");
            arrowImage.animate().rotation(-180).start();
        } else if (progress < 1 && releaseReady) {
            releaseReady = false;
            arrowImage.animate().rotation(0).start();
            statusText.setText("下拉刷新");
        }
    }

    @Override
    public void onRefresh(JRefreshLayout layout) {

        // Restores the idle arrow and text but leaves `pulling` false, so progress updates stay
        // ignored until `onLoadMore` runs.
        arrowImage.setImageResource(2131165636);


        statusText.setText("下拉刷新");
        if(stateListener != null){
            stateListener.onStateChanged(false);
        }
    }

    @Override
    public void onLoadMore(JRefreshLayout layout) {
        arrowImage.setImageResource(2131165636);
        statusText.setText("下拉刷新");
        // Re-enables `onPullProgress` after a refresh cycle; `releaseReady` is not reset here.
        pulling = true;
        arrowImage.setVisibility(View.VISIBLE);
        if(stateListener != null){
            stateListener.onStateChanged(true);
        }
    }

    /**
     * Stores the listener that receives false from `onRefresh` and true from `onLoadMore`; passing
     * null stops the notifications.
     */
    public void setVisiable(RefreshStateListener listener){
        stateListener = listener;
    }

}
