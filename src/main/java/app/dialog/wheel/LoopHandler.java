/*
 * Runs LoopView work on the handler's thread by message code: 1000 redraws, 2000 starts a
 * fling-type smooth scroll, and 3000 posts a SelectedItemNotifier 200 ms later when a selection
 * listener is set; other codes are ignored.
 */
package app.dialog.wheel;

import android.os.Handler;
import android.os.Message;

import com.pingan.smartcity.iyixing.views.wheelview.LoopView;

/**
 * @description    循环 滑屏监听
 */
public final class LoopHandler extends Handler {
    public final LoopView loopView;

    public LoopHandler(LoopView loopView) {
        this.loopView = loopView;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                loopView.invalidate();
                break;
            case 2000:
                loopView.smoothScroll(LoopView.Action.FLING);
                break;
            case 3000:
                if (loopView.onItemSelectedListener != null) {
                    loopView.postDelayed(new SelectedItemNotifier(loopView), 200);
                }
                break;
            default:
        }
    }
}
