// Stand-in for AMap's DistrictResult (com.amap.api.services.district): a district search result (only named as a type here).
package com.amap.api.services.district;

public final class DistrictResult {
}
