/*
 * Serializable record of a finished booking: hospital, section, price, time range, patient and
 * codeImg. Every field is a String with a getter only.
 */
package com.pingan.smartcity.iyixing.model.main.city.reservation;

import java.io.Serializable;

public class ResSuccessInfo implements Serializable {

    public String hospitalId;
    public String hospital;
    public String hospitalPic;
    public String sectionId;
    public String section;
    /**
     * price is also a String, so sums or formatting need parsing first.
     */
    public String price;
    public String startTime;
    public String endTime;
    public String patientName;
    public String patientCard;
    public String codeImg;
    /**
     * isCancel is text, not a boolean, so it must be compared as a string; it is null when never
     * set.
     */
    public String isCancel;

    public String getHospitalId() {
        return hospitalId;
    }

    public String getHospital() {
        return hospital;
    }

    public String getHospitalPic() {
        return hospitalPic;
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getSection() {
        return section;
    }

    public String getPrice() {
        return price;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getPatientCard() {
        return patientCard;
    }

    public String getCodeImg() {
        return codeImg;
    }

    public String getIsCancel() {
        return isCancel;
    }
}
