/*
 * Callback that delivers either point-of-interest info or a raw search item, each with a result
 * code.
 */
package app.poi;

import com.amap.api.services.core.PoiItem;

public interface PoiListener {
    void onPoiInfo(PoiInfo info, int rCode);
    void onPoiItem(PoiItem item, int rCode);
}
