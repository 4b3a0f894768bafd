/*
 * Serializable patient entry holding five String fields and a selected flag.
 */
package com.pingan.smartcity.iyixing.model.main.city.reservation;

import java.io.Serializable;

public class PatientInfoBean implements Serializable {

    public String ID;
    public String NAME;
    public String sex;
    public String ID_CARD;
    public String MOBILE;
    public boolean selected;

    public String getID() {
        return ID;
    }

    public String getNAME() {
        return NAME;
    }

    public String getSex() {
        return sex;
    }

    public String getID_CARD() {
        return ID_CARD;
    }

    public String getMOBILE() {
        return MOBILE;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * selected is the only field with a setter and starts false, so a freshly built list has no
     * patient selected.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
