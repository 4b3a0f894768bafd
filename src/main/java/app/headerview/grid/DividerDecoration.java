/*
 * Reserves space under each RecyclerView item and paints a divider in it. getItemOffsets leaves
 * resolveSize(position) pixels below each child, and onDraw fills that gap for each attached child
 * that has an adapter position. The provider fields come from a Builder subclass. When both are
 * set the paint provider wins, and with neither set only the empty gap is kept.
 */
package app.headerview.grid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a divider under each item of a RecyclerView, from a paint or a drawable, and keeps room
 * for it below the item; the subclass says how thick the divider of each position is.
 */
public abstract class DividerDecoration extends RecyclerView.ItemDecoration {

    public interface PaintProvider {
        Paint dividerPaint(int position, RecyclerView parent);
    }

    public interface SizeProvider {
        int dividerSize(int position, RecyclerView parent);
    }

    public interface DrawableProvider {
        Drawable dividerDrawable(int position, RecyclerView parent);
    }

    public PaintProvider paintProvider;
    public SizeProvider sizeProvider;
    public DrawableProvider drawableProvider;

    public DividerDecoration(Builder builder) {
        this.paintProvider = builder.paintProvider;
        this.sizeProvider = builder.sizeProvider;
        this.drawableProvider = builder.drawableProvider;
    }

    /**
     * Thickness in pixels under the item at adapter position pos. Both getItemOffsets and onDraw
     * call it, so the drawn divider fills exactly the gap that was reserved.
     */
    public abstract int resolveSize(int pos, RecyclerView parent);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A child being removed, or not yet bound, has a negative position and gets no extra
        // space.
        outRect.set(0, 0, 0, position < 0 ? 0 : resolveSize(position, parent));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position < 0) {
                continue;
            }
            int top = child.getBottom();
            int size = resolveSize(position, parent);
            if (paintProvider != null) {
                Paint paint = paintProvider.dividerPaint(position, parent);
                // The line runs through the middle of the gap: with size 4 and a child bottom of
                // 100 it lies at y 102, and its thickness comes from the paint's stroke.
                c.drawLine(child.getLeft(), top + size / 2f, child.getRight(), top + size / 2f, paint);
            } else if (drawableProvider != null) {
                Drawable drawable = drawableProvider.dividerDrawable(position, parent);
                drawable.setBounds(child.getLeft(), top, child.getRight(), top + size);
                drawable.draw(c);
            }
        }
    }

    public static class Builder<T extends Builder> {
        public Context context;
        public PaintProvider paintProvider;
        public SizeProvider sizeProvider;
        public DrawableProvider drawableProvider;

        public Builder(Context context) {
            this.context = context;
        }
    }
}
