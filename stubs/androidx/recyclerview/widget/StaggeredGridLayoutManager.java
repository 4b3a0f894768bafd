// Stand-in for androidx.recyclerview.widget.StaggeredGridLayoutManager: only its item LayoutParams (full-span flag).
package androidx.recyclerview.widget;

import android.view.ViewGroup;

public class StaggeredGridLayoutManager {

    public static class LayoutParams extends RecyclerView.LayoutParams {
        boolean mFullSpan;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public void setFullSpan(boolean fullSpan) {
            mFullSpan = fullSpan;
        }

        public boolean isFullSpan() {
            return mFullSpan;
        }
    }
}
