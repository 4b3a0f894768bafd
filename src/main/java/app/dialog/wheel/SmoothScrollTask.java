/*
 * Scrolls a LoopView by a fixed total distance in repeated steps, each a tenth of what is left,
 * redrawing through the handler; once nothing remains, it cancels itself and sends the selection
 * message.
 */
package app.dialog.wheel;

import com.pingan.smartcity.iyixing.views.wheelview.LoopView;

/**
 * @description 手势 平滑 滑动
 */
public final class SmoothScrollTask implements Runnable {
    public final LoopView loopView;

    /**
     * 总滚动 距离
     */
    public int realTotalOffset;
    /**
     * 计算 滚动 距离
     */
    public int realOffset;
    /**
     * 每次 滚动 距离
     */
    public int offset;

    public SmoothScrollTask(LoopView loopView, int offset) {
        this.loopView = loopView;
        this.realTotalOffset = offset;
        this.realOffset = Integer.MAX_VALUE;
        this.offset = 0;
    }

    @Override
    public final void run() {
        if (realOffset == Integer.MAX_VALUE) {
            realOffset = realTotalOffset;
        }
        // A tenth of the remainder, but at least one pixel in its sign: a remainder of 25 steps by
        // 2 down to 19, then by 1, so it always reaches zero.
        offset = (int) ((float) realOffset * 0.1f);

        //判断 手势方向
        if (offset == 0) {
            if (realOffset < 0) {
                offset = -1;
            } else {
                offset = 1;
            }
        }
        if (Math.abs(realOffset) <= 0) {
            /**
             * 取消 重复执行 循环
             */
            loopView.cancelFuture();
            loopView.handler.sendEmptyMessage(3000);
        } else {
            loopView.totalScrollY = loopView.totalScrollY + offset;

            loopView.handler.sendEmptyMessage(1000);
            realOffset = realOffset - offset;
        }
    }
}
