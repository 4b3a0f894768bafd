/*
 * Serializable record of one offline code use: client and session ids, lat and lng, offline and
 * payqrcode ids, a use count and a use date, each with a getter and setter. Coordinates and date
 * are Strings, so no numeric or date checking happens here.
 */
package com.selrotra.bspaymentplaformsdk.entity;

import java.io.Serializable;

public class BsOfflineCodeLogInfoEntity implements Serializable{

    public String clientId;
    public String clientSessionId;
    public String lat;
    public String lng;
    public String offlineId;
    public String payqrcodeId;
    /**
     * Boxed Integer, so it can be null; a caller unboxing getUseCounts into an int gets a
     * NullPointerException when it was never set.
     */
    public Integer useCounts;
    public String useDate;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientSessionId() {
        return clientSessionId;
    }

    public void setClientSessionId(String clientSessionId) {
        this.clientSessionId = clientSessionId;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getOfflineId() {
        return offlineId;
    }

    public void setOfflineId(String offlineId) {
        this.offlineId = offlineId;
    }

    public String getPayqrcodeId() {
        return payqrcodeId;
    }

    public void setPayqrcodeId(String payqrcodeId) {
        this.payqrcodeId = payqrcodeId;
    }

    public Integer getUseCounts() {
        return useCounts;
    }

    public void setUseCounts(Integer useCounts) {
        this.useCounts = useCounts;
    }

    public String getUseDate() {
        return useDate;
    }

    public void setUseDate(String useDate) {
        this.useDate = useDate;
    }
}
