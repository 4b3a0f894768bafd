package com.pingan.smartcity.iyixing.model.main.city.reservation;

import java.io.Serializable;

public class SectionBean implements Serializable {

    public String SECTION_NAME;
    public String SECTION_REMARK;

    public String getSECTION_NAME() {
        return SECTION_NAME;
    }

    public void setSECTION_NAME(String SECTION_NAME) {
        this.SECTION_NAME = SECTION_NAME;
    }

    public String getSECTION_REMARK() {
        return SECTION_REMARK;
    }

    public void setSECTION_REMARK(String SECTION_REMARK) {
        this.SECTION_REMARK = SECTION_REMARK;
    }
}
