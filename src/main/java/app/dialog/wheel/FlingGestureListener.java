/*
 * Turns a fling on a LoopView into a repeating FlingTask run by the view's executor, storing the
 * returned future on the view so a later gesture can cancel it first.
 */
package app.dialog.wheel;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.pingan.smartcity.iyixing.views.wheelview.LoopView;

import java.util.concurrent.TimeUnit;

/**
 * @description     手势 滑翔 第一步
 */
public final class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final LoopView loopView;

    public FlingGestureListener(LoopView loopView) {
        this.loopView = loopView;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        loopView.cancelFuture();
        // Only vertical velocity is used; the task starts at once and repeats every 10 ms.
        loopView.mFuture = loopView.mExecutor.scheduleWithFixedDelay(new FlingTask(loopView, velocityY), 0, 10, TimeUnit.MILLISECONDS);
        return true;
    }
}
