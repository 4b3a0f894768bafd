/*
 * Classifies a fling on IdcKeyboardView as a right, left, up or down swipe, or as a rejected swipe
 * that becomes a key press. First it averages velocities from the keyboard's MotionTracker samples
 * and stores them, clamped, back in the tracker. Then it tests the four directions against
 * swipeThreshold, the dominant axis and a travel of more than half the view's width or height. A
 * consumed swipe returns true; every other path returns false.
 */
package app.keyboard.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.ixlavik.intelligenceportal_demo.idckeyboard.IdcKeyboardView;

public class IdcGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final IdcKeyboardView keyboard;

    public IdcGestureListener(IdcKeyboardView keyboardView) {
        super();
        this.keyboard = keyboardView;
    }

    @Override
    public boolean onFling(MotionEvent startEvent, MotionEvent endEvent, float velocityX, float velocityY) {

        // While the keyboard sets ignoreFling, nothing is classified, the tracker is not updated
        // and no key is sent.
        boolean ignoreFling = this.keyboard.ignoreFling;
        if (ignoreFling) {
            return false;
        }

        float absVelocityX = (float) Math.abs(velocityX);
        float absVelocityY = (float) Math.abs(velocityY);
        float deltaX = endEvent.getX() - startEvent.getX();
        float deltaY = endEvent.getY() - startEvent.getY();
        int halfWidth = this.keyboard.getWidth() / 2;
        int halfHeight = this.keyboard.getHeight() / 2;
        IdcKeyboardView.MotionTracker motionTracker = this.keyboard.motionTracker;

        float[] xPositions = motionTracker.xPositions;
        float[] yPositions = motionTracker.yPositions;
        long[] times = motionTracker.times;
        int count = 0;
        float firstX = xPositions[0];
        float firstY = yPositions[0];
        long firstTime = times[0];
        // Counts the leading non-zero timestamps, at most four; a zero time marks an unused slot.
        for (; count < 4 && times[count] != 0; count++) {
        }
        boolean sendKey = true;
        float trackedVelocityX = 0.0f;
        float trackedVelocityY = 0.0f;
        for (int index = 1; index < count; index++) {
            // Each later sample's velocity is measured from the first sample and scaled by 1000.
            // Samples with the same time are skipped, which avoids dividing by zero.
            int elapsed = (int) (times[index] - firstTime);
            if (elapsed != 0) {
                float stepVelocityX = (xPositions[index] - firstX) / ((float) elapsed) * 1000.0f;
                if (trackedVelocityX == 0.0f) {
                    trackedVelocityX = stepVelocityX;
                } else {
                    // Running halving average: x positions 0, 10 and 30 at times 100, 110 and 120
                    // give steps of 1000 and then 1500, so (1000 + 1500) * 0.5 = 1250.
                    trackedVelocityX = (trackedVelocityX + stepVelocityX) * 0.5f;
                }
                float stepVelocityY = (yPositions[index] - firstY) / ((float) elapsed) * 1000.0f;
                if (trackedVelocityY == 0.0f) {
                    trackedVelocityY = stepVelocityY;
                } else {
                    trackedVelocityY = (trackedVelocityY + stepVelocityY) * 0.5f;
                }
            }
        }
        if (trackedVelocityX < 0.0f) {
            // The bound is -Float.MAX_VALUE, so this clamps negative infinity to the lowest finite
            // float.
            motionTracker.velocityX = Math.max(trackedVelocityX, -3.4028235E38f);
        } else {
            motionTracker.velocityX = Math.min(trackedVelocityX, Float.MAX_VALUE);
        }
        if (trackedVelocityY < 0.0f) {
            motionTracker.velocityY = Math.max(trackedVelocityY, -3.4028235E38f);
        } else {
            motionTracker.velocityY = Math.min(trackedVelocityY, Float.MAX_VALUE);
        }
        IdcKeyboardView.MotionTracker currentTracker = this.keyboard.motionTracker;
        trackedVelocityX = currentTracker.velocityX;
        trackedVelocityY = currentTracker.velocityY;
        // A recognized swipe is consumed; anything else is delivered as a key press.
        if (velocityX > this.keyboard.swipeThreshold && absVelocityY < absVelocityX && deltaX > halfWidth) {
            // Reached when a rightward fling beats swipeThreshold, is more horizontal than
            // vertical and travels over half the width. With disambiguateSwipe on, the tracked
            // velocity must reach a quarter of the fling velocity: at velocityX 2000 a tracked 400
            // is under 500, so the swipe is rejected and the key is sent.
            if (!this.keyboard.disambiguateSwipe || !(trackedVelocityX < velocityX / 4.0f)) {
                // A consumed swipe requires an actionListener; without one it throws
                // NullPointerException.
                if (this.keyboard.actionListener == null) {
                    throw new NullPointerException();
                }
                return true;
            }
        } else if (velocityX < -this.keyboard.swipeThreshold && absVelocityY < absVelocityX && deltaX < -halfWidth) {
            if (!this.keyboard.disambiguateSwipe || !(trackedVelocityX > velocityX / 4.0f)) {
                if (this.keyboard.actionListener == null) {
                    throw new NullPointerException();
                }
                return true;
            }
        } else if (velocityY < -this.keyboard.swipeThreshold && absVelocityX < absVelocityY && deltaY < -halfHeight) {
            if (!this.keyboard.disambiguateSwipe || !(trackedVelocityY > velocityY / 4.0f)) {
                if (this.keyboard.actionListener == null) {
                    throw new NullPointerException();
                }
                return true;
            }
        } else if (velocityY > this.keyboard.swipeThreshold && absVelocityX < absVelocityY / 2.0f && deltaY > halfHeight) {
            // Reached only when horizontal speed is under half the vertical speed, a stricter test
            // than the other three directions use.
            if (!this.keyboard.disambiguateSwipe || !(trackedVelocityY < velocityY / 4.0f)) {
                if (this.keyboard.actionListener == null) {
                    throw new NullPointerException();
                }
                return true;
            }
        } else {
            // A fling that matches no direction sends no key and returns false.
            sendKey = false;
        }

        if (sendKey) {
            // Sends the key at the original touch-down point, stamped with the fling's start time.
            this.keyboard.sendKey(this.keyboard.currentKey, this.keyboard.downX, this.keyboard.downY, startEvent.getEventTime());
        }
        return false;
    }
}
