// Stand-in for androidx.recyclerview.widget.StaggeredGridLayoutManager: only its item LayoutParams (the full-span flag is taken, not kept: the stand-in does not lay out staggered grids).
package androidx.recyclerview.widget;

public class StaggeredGridLayoutManager {

    public static class LayoutParams extends RecyclerView.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public void setFullSpan(boolean fullSpan) {
        }
    }
}
