package app.core.ui.base.widget.citygrid;

import android.view.animation.Animation;

import com.pingan.smartcity.iyixing.model.main.city.ZjsyCityMainName;
import com.pingan.smartcity.iyixing.views.drag.DragGrid;

import f.r.a.a.j.citygrid.CityGridAdapter;

/**
 * Ends one shift of the cells during a drag: while the animations run the grid moves nothing
 * more; when the last one (the cell at the drop position) ends, the dragged module is moved to
 * the drop position in the adapter, which shows the held cell as selected there, and the drag
 * goes on from that position.
 */
public class DragAnimationListener implements Animation.AnimationListener {

    public final DragGrid grid;

    public DragAnimationListener(DragGrid grid) {
        this.grid = grid;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        grid.moved = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (!animation.toString().equals(grid.lastAnimationText)) {
            return;
        }
        CityGridAdapter adapter = (CityGridAdapter) grid.getAdapter();
        if (grid.dragPosition < adapter.gridModules.size() && grid.dropPosition < adapter.gridModules.size()) {
            ZjsyCityMainName module = adapter.gridModules.remove(grid.dragPosition);
            adapter.gridModules.add(grid.dropPosition, module);
            adapter.selectedPosition = grid.dropPosition;
            adapter.notifyDataSetChanged();
        }
        grid.dragPosition = grid.dropPosition;
        grid.downPosition = grid.dropPosition;
        grid.moved = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
