/*
 * Callback that receives a finished district search result, with no result code.
 */
package app.district;

import com.amap.api.services.district.DistrictResult;

public interface DistrictListener {
    void onDistrictSearched(DistrictResult districtResult);
}
