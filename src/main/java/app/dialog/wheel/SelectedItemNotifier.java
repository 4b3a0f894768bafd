/*
 * Posted by LoopHandler to pass the wheel's currently selected item to its onItemSelectedListener,
 * which must still be non-null when it runs.
 */
package app.dialog.wheel;

import com.pingan.smartcity.iyixing.views.wheelview.LoopView;

/**
 * @description 选择
 */
public final class SelectedItemNotifier implements Runnable {
    public final LoopView loopView;

    public SelectedItemNotifier(LoopView loopView) {
        this.loopView = loopView;
    }

    @Override
    public final void run() {
        loopView.onItemSelectedListener.onItemSelected(loopView.getSelectedItem());
    }
}
