/*
 * Serializable record of one doctor with seven upper-case String fields, from DOCTOR_NAME to
 * CLINIC_ADDRESS. Only getters exist, named after the fields as they stand, so values are assigned
 * through the public fields and read back unchanged.
 */
package com.pingan.smartcity.iyixing.model.main.city.reservation;

import java.io.Serializable;

public class DoctorBean implements Serializable {

    public String DOCTOR_NAME;
    public String DOCTOR_TITLE;
    public String DOCTOR_PIC;
    public String DOCTOR_APTITUDE;
    public String DOCTOR_GOOD;
    public String CLINIC_TIME;
    public String CLINIC_ADDRESS;

    public String getDOCTOR_NAME() {
        return DOCTOR_NAME;
    }

    public String getDOCTOR_TITLE() {
        return DOCTOR_TITLE;
    }

    public String getDOCTOR_PIC() {
        return DOCTOR_PIC;
    }

    public String getDOCTOR_APTITUDE() {
        return DOCTOR_APTITUDE;
    }

    public String getDOCTOR_GOOD() {
        return DOCTOR_GOOD;
    }

    public String getCLINIC_TIME() {
        return CLINIC_TIME;
    }

    public String getCLINIC_ADDRESS() {
        return CLINIC_ADDRESS;
    }
}
