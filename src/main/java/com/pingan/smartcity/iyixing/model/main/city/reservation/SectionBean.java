/*
 * Serializable holder of a section's SECTION_NAME and SECTION_REMARK strings, read through getters
 * only.
 */
package com.pingan.smartcity.iyixing.model.main.city.reservation;

import java.io.Serializable;

public class SectionBean implements Serializable {

    public String SECTION_NAME;
    public String SECTION_REMARK;

    public String getSECTION_NAME() {
        return SECTION_NAME;
    }

    public String getSECTION_REMARK() {
        return SECTION_REMARK;
    }
}
