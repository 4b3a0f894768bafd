/*
 * Receives location updates as Inner_3dMap_location objects through a single callback method.
 */
package app.map;

import com.autonavi.amap.mapcore.Inner_3dMap_location;

public interface LocationListener {
  /**
   * 位置发生变化。
   * @param aMapLocation 定位信息封装类对象。
   */
  void onLocationChanged(Inner_3dMap_location aMapLocation);

}
