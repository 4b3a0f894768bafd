package f.r.a.a.j.citygrid;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.ixlavik.intelligenceportal.net.image.BitmapCache;
import com.pingan.smartcity.iyixing.views.drag.NewMoreCell;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The cells of the module grids, shared by all CityGridAdapters: cells in use, cells given back
 * for reuse (also kept as weak references, so collected ones are noticed), and the icon loader
 * the first adapter builds. The counters tell how many cells were created, reused or collected.
 */
public class CellPool {

    public static CellPool instance;
    public static int createdCount;
    public static int collectedCount;
    public static int reusedCount;

    public ImageLoader imageLoader;
    public BitmapCache imageCache;
    public RequestQueue requestQueue;
    public List<WeakReference<NewMoreCell>> recycledRefs = new ArrayList<WeakReference<NewMoreCell>>();
    public List<NewMoreCell> recycledCells = new ArrayList<NewMoreCell>();
    public List<NewMoreCell> usedCells = new ArrayList<NewMoreCell>();

    public static CellPool getInstance() {
        if (instance == null) {
            instance = new CellPool();
        }
        return instance;
    }

    /**
     * Gives every cell in use back for reuse; a cell still attached is skipped by the adapter
     * until it is detached.
     */
    public void recycleAll() {
        for (NewMoreCell cell : usedCells) {
            if (!recycledCells.contains(cell)) {
                recycledCells.add(cell);
                recycledRefs.add(new WeakReference<NewMoreCell>(cell));
            }
        }
        usedCells.clear();
    }
}
