/*
 * Carries one health-assessment record tied to an ID_CARD and a HEALTH_DATE, with each disease
 * category, the overall assessment and the guidance held as separate strings. Every getter returns
 * its field and every setter assigns it as given, with no parsing or checks, so results stay in
 * whatever text form was supplied. The upper-case field names carry over into the accessor names,
 * such as getID_CARD and setHEALTH_DATE, so renaming a field means changing its getter and setter
 * with it.
 */
package com.pingan.smartcity.iyixing.model.main.city.healthrecord;

import java.io.Serializable;

public class AssessInfo implements Serializable{
    public String CEREBRO_VASCULAR_DISEASE;
    public String EYES_DISEASE;

    public String HEALTH_ASSESS;

    /**
     * HEALTH_DATE is kept as text; nothing here parses or compares it, so sorting or filtering
     * records by date is left to the caller.
     */
    public String HEALTH_DATE;

    public String HEALTH_GUIDE;
    public String HEART_DISEASE;

    public String ID_CARD;

    public String KIDNEY_DISEASE;

    public String NERVOUS_SYSTEM_DISEASE;

    public String OTHER_SYSTEM_DISEASE;

    /**
     * Keep this name exactly in step with getVASULAR_DISEASE and setVASULAR_DISEASE; anything that
     * maps values by these names depends on all three matching.
     */
    public String VASULAR_DISEASE;

    public String getCEREBRO_VASCULAR_DISEASE() {
        return CEREBRO_VASCULAR_DISEASE;
    }

    public String getEYES_DISEASE() {
        return EYES_DISEASE;
    }

    public String getHEALTH_ASSESS() {
        return HEALTH_ASSESS;
    }

    public String getHEALTH_DATE() {
        return HEALTH_DATE;
    }

    public String getHEALTH_GUIDE() {
        return HEALTH_GUIDE;
    }

    public String getHEART_DISEASE() {
        return HEART_DISEASE;
    }

    public String getID_CARD() {
        return ID_CARD;
    }

    public String getKIDNEY_DISEASE() {
        return KIDNEY_DISEASE;
    }

    public String getNERVOUS_SYSTEM_DISEASE() {
        return NERVOUS_SYSTEM_DISEASE;
    }

    public String getOTHER_SYSTEM_DISEASE() {
        return OTHER_SYSTEM_DISEASE;
    }

    public String getVASULAR_DISEASE() {
        return VASULAR_DISEASE;
    }

    public void setCEREBRO_VASCULAR_DISEASE(String CEREBRO_VASCULAR_DISEASE) {
        this.CEREBRO_VASCULAR_DISEASE = CEREBRO_VASCULAR_DISEASE;
    }

    public void setEYES_DISEASE(String EYES_DISEASE) {
        this.EYES_DISEASE = EYES_DISEASE;
    }

    public void setHEALTH_ASSESS(String HEALTH_ASSESS) {
        this.HEALTH_ASSESS = HEALTH_ASSESS;
    }

    public void setHEALTH_DATE(String HEALTH_DATE) {
        this.HEALTH_DATE = HEALTH_DATE;
    }

    public void setHEALTH_GUIDE(String HEALTH_GUIDE) {
        this.HEALTH_GUIDE = HEALTH_GUIDE;
    }

    public void setHEART_DISEASE(String HEART_DISEASE) {
        this.HEART_DISEASE = HEART_DISEASE;
    }

    public void setID_CARD(String ID_CARD) {
        this.ID_CARD = ID_CARD;
    }

    public void setKIDNEY_DISEASE(String KIDNEY_DISEASE) {
        this.KIDNEY_DISEASE = KIDNEY_DISEASE;
    }

    public void setNERVOUS_SYSTEM_DISEASE(String NERVOUS_SYSTEM_DISEASE) {
        this.NERVOUS_SYSTEM_DISEASE = NERVOUS_SYSTEM_DISEASE;
    }

    public void setOTHER_SYSTEM_DISEASE(String OTHER_SYSTEM_DISEASE) {
        this.OTHER_SYSTEM_DISEASE = OTHER_SYSTEM_DISEASE;
    }

    public void setVASULAR_DISEASE(String VASULAR_DISEASE) {
        this.VASULAR_DISEASE = VASULAR_DISEASE;
    }
}
