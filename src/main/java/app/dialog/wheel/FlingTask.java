/*
 * Runs one fling tick for a LoopView: it moves totalScrollY by the distance covered in 10 ms,
 * stops at the list ends unless looping, slows by 20 and asks the handler to redraw, or at speed
 * 20 or less cancels itself and asks the handler for a snap scroll.
 */
package app.dialog.wheel;

import com.pingan.smartcity.iyixing.views.wheelview.LoopView;

/**
 * @description 手势 滑翔 停止
 */
public final class FlingTask implements Runnable {
    public final LoopView loopView;
    public final float initialVelocity;

    /**
     * This starting value marks the first run, when velocity is taken from initialVelocity clamped
     * to plus or minus 2000.
     */
    public float velocity = 2.14748365E9F;

    public FlingTask(LoopView loopView, float initialVelocity) {
        this.loopView = loopView;
        this.initialVelocity = initialVelocity;
    }

    @Override
    public final void run() {
        if (velocity == 2.14748365E9F) {
            if (Math.abs(initialVelocity) > 2000) {
                velocity = (initialVelocity > 0 ? 2000 : -2000);
            } else {
                velocity = initialVelocity;
            }
        }
        if (Math.abs(velocity) >= 0 && Math.abs(velocity) <= 20) {
            loopView.cancelFuture();
            loopView.handler.sendEmptyMessage(2000);
            return;
        }
        // Pixels moved this 10 ms tick: a velocity of 2000 moves 20, and positive velocity lowers
        // totalScrollY.
        int i = (int) ((velocity * 10) / 1000);

        loopView.totalScrollY -= i;
        if (!loopView.isLoop) {
            float itemHeight = loopView.lineSpacingMultiplier * loopView.maxTextHeight;
            // Hitting either end pins the scroll there and sets a speed of 40, which the decay
            // below cuts to 20, so the next run stops.
            if (loopView.totalScrollY <= (int) ((-loopView.initPosition) * itemHeight)) {
                velocity = 40;
                loopView.totalScrollY = (int) ((-loopView.initPosition) * itemHeight);
            } else if (loopView.totalScrollY >= (int) ((loopView.dataList.size() - 1 - loopView.initPosition) * itemHeight)) {
                loopView.totalScrollY = (int) ((loopView.dataList.size() - 1 - loopView.initPosition) * itemHeight);
                velocity = -40;
            }
        }
        if (velocity < 0) {
            velocity += 20;
        } else {
            velocity -= 20;
        }

        loopView.handler.sendEmptyMessage(1000);
    }
}
