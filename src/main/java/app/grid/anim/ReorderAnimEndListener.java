package app.grid.anim;

import com.pingan.smartcity.iyixing.newindex.dragablegrid.DragGridView;

/**
 * Holds off swapping while the reorder animation runs: onAnimationStart turns swapEnabled off,
 * onAnimationEnd back on.
 */
public class ReorderAnimEndListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {

    public final DragGridView gridView;

    public ReorderAnimEndListener(DragGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
        this.gridView.swapEnabled = false;
    }

    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
        this.gridView.swapEnabled = true;
    }
}
