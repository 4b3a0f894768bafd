/*
 * Contract for showing, hiding and clearing info windows of point overlays, passing touch events
 * to them, and accepting an InfoWindowAdapterManager.
 */
package app.mapview.info;

import android.os.RemoteException;
import android.view.MotionEvent;

import app.util.InfoWindowAdapterManager;
import com.amap.api.maps.model.BasePointOverlay;

public interface InfoWindowListener
{
    /**
     * Declared to throw RemoteException, so callers must handle it.
     */
    void showInfoWindow(BasePointOverlay target) throws RemoteException;

    void clearInfoWindows();

    boolean handleTouch(MotionEvent event);

    void hideInfoWindow();

    void setInfoWindowAdapterManager(InfoWindowAdapterManager manager);
}
