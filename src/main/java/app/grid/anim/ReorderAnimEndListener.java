package app.grid.anim;

import com.pingan.smartcity.iyixing.newindex.dragablegrid.DragGridView;

/**
 * Toggles the grid's animating flag: a sets it, c clears it.
 */
public class ReorderAnimEndListener extends f.p.a.b {

    public final DragGridView gridView;

    public ReorderAnimEndListener(DragGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public void a(f.p.a.a animation) {
        this.gridView.animating = true;
    }

    @Override
    public void c(f.p.a.a animation) {
        this.gridView.animating = false;
    }
}
