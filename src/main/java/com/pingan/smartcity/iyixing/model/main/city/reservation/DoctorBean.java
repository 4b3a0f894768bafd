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

    public void setDOCTOR_NAME(String DOCTOR_NAME) {
        this.DOCTOR_NAME = DOCTOR_NAME;
    }

    public String getDOCTOR_TITLE() {
        return DOCTOR_TITLE;
    }

    public void setDOCTOR_TITLE(String DOCTOR_TITLE) {
        this.DOCTOR_TITLE = DOCTOR_TITLE;
    }

    public String getDOCTOR_PIC() {
        return DOCTOR_PIC;
    }

    public void setDOCTOR_PIC(String DOCTOR_PIC) {
        this.DOCTOR_PIC = DOCTOR_PIC;
    }

    public String getDOCTOR_APTITUDE() {
        return DOCTOR_APTITUDE;
    }

    public void setDOCTOR_APTITUDE(String DOCTOR_APTITUDE) {
        this.DOCTOR_APTITUDE = DOCTOR_APTITUDE;
    }

    public String getDOCTOR_GOOD() {
        return DOCTOR_GOOD;
    }

    public void setDOCTOR_GOOD(String DOCTOR_GOOD) {
        this.DOCTOR_GOOD = DOCTOR_GOOD;
    }

    public String getCLINIC_TIME() {
        return CLINIC_TIME;
    }

    public void setCLINIC_TIME(String CLINIC_TIME) {
        this.CLINIC_TIME = CLINIC_TIME;
    }

    public String getCLINIC_ADDRESS() {
        return CLINIC_ADDRESS;
    }

    public void setCLINIC_ADDRESS(String CLINIC_ADDRESS) {
        this.CLINIC_ADDRESS = CLINIC_ADDRESS;
    }
}
