package com.pingan.smartcity.iyixing.model.main.city.reservation;

import java.io.Serializable;

import com.amap.api.services.route.RouteSearch;

public class HospitalBean implements Serializable {

    public String HOSPITAL_ID;
    public String HOSPITAL_NAME;
    public String HOSPITAL_ADDRESS;
    public String HOSPITAL_PIC;
    public String HOSPITAL_LAT;
    public String HOSPITAL_LON;
    /** 10000 means no distance known yet (HospitalAdapter hides it). */
    public double distance = 10000.0;
    /** The route query sent for this hospital; its answer is matched back by this reference. */
    public transient RouteSearch.FromAndTo fromAndTo;

    public String getHOSPITAL_ID() {
        return HOSPITAL_ID;
    }

    public void setHOSPITAL_ID(String HOSPITAL_ID) {
        this.HOSPITAL_ID = HOSPITAL_ID;
    }

    public String getHOSPITAL_NAME() {
        return HOSPITAL_NAME;
    }

    public void setHOSPITAL_NAME(String HOSPITAL_NAME) {
        this.HOSPITAL_NAME = HOSPITAL_NAME;
    }

    public String getHOSPITAL_ADDRESS() {
        return HOSPITAL_ADDRESS;
    }

    public void setHOSPITAL_ADDRESS(String HOSPITAL_ADDRESS) {
        this.HOSPITAL_ADDRESS = HOSPITAL_ADDRESS;
    }

    public String getHOSPITAL_PIC() {
        return HOSPITAL_PIC;
    }

    public void setHOSPITAL_PIC(String HOSPITAL_PIC) {
        this.HOSPITAL_PIC = HOSPITAL_PIC;
    }

    public String getHOSPITAL_LAT() {
        return HOSPITAL_LAT;
    }

    public void setHOSPITAL_LAT(String HOSPITAL_LAT) {
        this.HOSPITAL_LAT = HOSPITAL_LAT;
    }

    public String getHOSPITAL_LON() {
        return HOSPITAL_LON;
    }

    public void setHOSPITAL_LON(String HOSPITAL_LON) {
        this.HOSPITAL_LON = HOSPITAL_LON;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public RouteSearch.FromAndTo getFromAndTo() {
        return fromAndTo;
    }

    public void setFromAndTo(RouteSearch.FromAndTo fromAndTo) {
        this.fromAndTo = fromAndTo;
    }
}
