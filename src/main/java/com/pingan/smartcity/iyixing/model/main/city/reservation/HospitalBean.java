/*
 * Serializable record of one hospital: ids, name, address, picture and coordinates as Strings,
 * plus a distance and a route query object.
 */
package com.pingan.smartcity.iyixing.model.main.city.reservation;

import java.io.Serializable;

import com.amap.api.services.route.RouteSearch;

public class HospitalBean implements Serializable {

    public String HOSPITAL_ID;
    public String HOSPITAL_NAME;
    public String HOSPITAL_ADDRESS;
    public String HOSPITAL_PIC;
    /**
     * Latitude and longitude are kept as text, so any numeric use needs parsing, which throws on
     * null or non-numeric values.
     */
    public String HOSPITAL_LAT;
    public String HOSPITAL_LON;
    /** 10000 means no distance known yet (HospitalAdapter hides it). */
    public double distance = 10000.0;
    /** The route query sent for this hospital; its answer is matched back by this reference. */
    public transient RouteSearch.FromAndTo fromAndTo;

    public String getHOSPITAL_ID() {
        return HOSPITAL_ID;
    }

    public String getHOSPITAL_NAME() {
        return HOSPITAL_NAME;
    }

    public String getHOSPITAL_ADDRESS() {
        return HOSPITAL_ADDRESS;
    }

    public String getHOSPITAL_PIC() {
        return HOSPITAL_PIC;
    }

    public String getHOSPITAL_LAT() {
        return HOSPITAL_LAT;
    }

    public String getHOSPITAL_LON() {
        return HOSPITAL_LON;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    /**
     * Being transient, fromAndTo is not written by Java serialization, so a copy passed through an
     * Intent reads null here; with no setter, the field is assigned directly.
     */
    public RouteSearch.FromAndTo getFromAndTo() {
        return fromAndTo;
    }
}
