/*
 * Callback that receives a distance search result and its integer result code.
 */
package app.distance;

import com.amap.api.services.route.DistanceResult;

public interface DistanceListener {
    void onDistance(DistanceResult result, int rCode);
}
