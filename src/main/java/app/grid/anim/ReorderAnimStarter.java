/*
 * Animates grid cells into their new slots after a drag reorder. It runs once at the next
 * pre-draw, after the grid has laid out the new order. It builds one translation per child between
 * the drag's downPosition and targetPosition, plays them all together for 300 ms with a
 * ReorderAnimEndListener attached, and then records targetPosition as the new downPosition.
 */
package app.grid.anim;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.pingan.smartcity.iyixing.newindex.dragablegrid.DragGridView;

import java.util.LinkedList;

public class ReorderAnimStarter implements ViewTreeObserver.OnPreDrawListener {

    public final ViewTreeObserver observer;
    public final DragGridView gridView;
    /**
     * Adapter position the dragged item moves to. The animated range runs from the grid's
     * downPosition up to, but not including, this position.
     */
    public final int targetPosition;

    public ReorderAnimStarter(DragGridView gridView, ViewTreeObserver observer, int targetPosition) {
        this.gridView = gridView;
        this.observer = observer;
        this.targetPosition = targetPosition;
    }

    @Override
    public boolean onPreDraw() {
        // Unregisters first, so the animation is built only once for this layout pass.
        observer.removeOnPreDrawListener(this);
        DragGridView view = this.gridView;
        // Children are looked up by adapter position minus getFirstVisiblePosition(), which turns
        // the position into an index among the visible children.
        int position = view.downPosition;
        int target = this.targetPosition;
        LinkedList<Animator> animators = new LinkedList<>();
        // 为原位置与目标位置之间的子项生成位移动画，换行的子项同时在纵向上移动
        if (target > position) {
            // Moving forward, each child in [downPosition, target) now shows the item that sat one
            // slot later. It starts one width to the right. If it is in the last column, its item
            // came from column 0 of the next row. For example, with 4 columns the child at index 3
            // starts 3 widths left and one height down.
            while (position < target) {
                View child = view.getChildAt(position - view.getFirstVisiblePosition());
                position++;
                if (position % view.numColumns == 0) {
                    int offsetX = -child.getWidth();
                    animators.add(view.createTranslationAnimator(child, (view.numColumns - 1) * offsetX, 0.0F,
                            child.getHeight(), 0.0F));
                } else {
                    animators.add(view.createTranslationAnimator(child, child.getWidth(), 0.0F, 0.0F, 0.0F));
                }
            }
        } else {
            // Moving back, each child in (target, downPosition] shows the item that sat one slot
            // earlier. It starts one width to the left. In column 0 its item came from the last
            // column of the row above. For example, with 4 columns index 4 starts 3 widths right
            // and one height up.
            for (; position > target; position--) {
                View child = view.getChildAt(position - view.getFirstVisiblePosition());
                int columns = view.numColumns;
                if ((position + columns) % columns == 0) {
                    int width = child.getWidth();
                    animators.add(view.createTranslationAnimator(child, (view.numColumns - 1) * width, 0.0F,
                            -child.getHeight(), 0.0F));
                } else {
                    animators.add(view.createTranslationAnimator(child, -child.getWidth(), 0.0F, 0.0F, 0.0F));
                }
            }
        }
        AnimatorSet animatorSet = new AnimatorSet();
        // The first non-null animator starts the builder and the rest join it with with(), so
        // every translation starts at the same moment.
        if (animators.size() > 0) {
            // 所有位移动画同时播放
            AnimatorSet.Builder builder = null;
            for (Animator animator : animators) {
                if (builder == null) {
                    if (animator != null) {
                        builder = animatorSet.play(animator);
                    }
                } else {
                    builder.with(animator);
                }
            }
        }
        // The duration and interpolator are set on the set, so they apply to every child animator.
        animatorSet.setDuration(300L);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        // The listener turns swapEnabled off for the length of this animation and back on when it
        // ends.
        animatorSet.addListener(new ReorderAnimEndListener(view));
        animatorSet.start();
        // 重置当前位置
        this.gridView.downPosition = this.targetPosition;
        // Returning true lets the current frame draw, with the animators already started.
        return true;
    }
}
