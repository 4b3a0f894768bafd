/*
 * Represents one follow-up visit: its date, type, suggestion, auxiliary examination and the date
 * set for the next visit, all as text, plus two nested groups, Sign and Lifeway_guide. The outer
 * accessors pass fields through unchanged, and both nested objects are null until set. Both nested
 * classes are non-static inner classes, so they must be created from a FollowInfo instance, as in
 * info.new Sign(). Serializing one of them also writes the enclosing FollowInfo.
 */
package com.pingan.smartcity.iyixing.model.main.city.healthrecord;

import java.io.Serializable;

public class FollowInfo implements Serializable{
    public String ACCESSORY_EXAMINATION; //辅助检查

    /**
     * FOLLOW_DATE and NEXT_FOLLOW_DATE are unrelated strings here; nothing checks that the next
     * date falls after this one.
     */
    public String FOLLOW_DATE;

    public String FOLLOW_SUGGESTION;

    public String FOLLOW_TYPE;

    public String ID_CARD;

    public Lifeway_guide LIFEWAY_GUIDE;

    public String NEXT_FOLLOW_DATE;

    public Sign SIGN;

    public String getACCESSORY_EXAMINATION() {
        return ACCESSORY_EXAMINATION;
    }

    public String getFOLLOW_DATE() {
        return FOLLOW_DATE;
    }

    public String getFOLLOW_SUGGESTION() {
        return FOLLOW_SUGGESTION;
    }

    public String getFOLLOW_TYPE() {
        return FOLLOW_TYPE;
    }

    public String getID_CARD() {
        return ID_CARD;
    }

    public Lifeway_guide getLIFEWAY_GUIDE() {
        return LIFEWAY_GUIDE;
    }

    public String getNEXT_FOLLOW_DATE() {
        return NEXT_FOLLOW_DATE;
    }

    public Sign getSIGN() {
        return SIGN;
    }

    public void setACCESSORY_EXAMINATION(String ACCESSORY_EXAMINATION) {
        this.ACCESSORY_EXAMINATION = ACCESSORY_EXAMINATION;
    }

    public void setFOLLOW_DATE(String FOLLOW_DATE) {
        this.FOLLOW_DATE = FOLLOW_DATE;
    }

    public void setFOLLOW_SUGGESTION(String FOLLOW_SUGGESTION) {
        this.FOLLOW_SUGGESTION = FOLLOW_SUGGESTION;
    }

    public void setFOLLOW_TYPE(String FOLLOW_TYPE) {
        this.FOLLOW_TYPE = FOLLOW_TYPE;
    }

    public void setID_CARD(String ID_CARD) {
        this.ID_CARD = ID_CARD;
    }

    public void setLIFEWAY_GUIDE(Lifeway_guide LIFEWAY_GUIDE) {
        this.LIFEWAY_GUIDE = LIFEWAY_GUIDE;
    }

    public void setNEXT_FOLLOW_DATE(String NEXT_FOLLOW_DATE) {
        this.NEXT_FOLLOW_DATE = NEXT_FOLLOW_DATE;
    }

    public void setSIGN(Sign SIGN) {
        this.SIGN = SIGN;
    }

    /**
     * Reuses the field names BLOOD_PRESSURE, HEIGHT, WEIGHT and PHYSIQUE_INDEX from
     * ExaminationInfo but is a separate class, so its values are not shared with any examination
     * record. PHYSIQUE_INDEX is not derived from HEIGHT and WEIGHT.
     */
    public class Sign implements Serializable{
        public String BLOOD_PRESSURE;
        public String HEART_RATE;

        public String getBLOOD_PRESSURE() {
            return BLOOD_PRESSURE;
        }

        public String getHEART_RATE() {
            return HEART_RATE;
        }

        public String getHEIGHT() {
            return HEIGHT;
        }

        public String getOTHER() {
            return OTHER;
        }

        public String getPHYSIQUE_INDEX() {
            return PHYSIQUE_INDEX;
        }

        public String getWEIGHT() {
            return WEIGHT;
        }

        public void setBLOOD_PRESSURE(String BLOOD_PRESSURE) {
            this.BLOOD_PRESSURE = BLOOD_PRESSURE;
        }

        public void setHEART_RATE(String HEART_RATE) {
            this.HEART_RATE = HEART_RATE;
        }

        public void setHEIGHT(String HEIGHT) {
            this.HEIGHT = HEIGHT;
        }

        public void setOTHER(String OTHER) {
            this.OTHER = OTHER;
        }

        public void setPHYSIQUE_INDEX(String PHYSIQUE_INDEX) {
            this.PHYSIQUE_INDEX = PHYSIQUE_INDEX;
        }

        public void setWEIGHT(String WEIGHT) {
            this.WEIGHT = WEIGHT;
        }

        public String HEIGHT;
        public String OTHER;
        public String PHYSIQUE_INDEX;
        public String WEIGHT;

    }

    /**
     * Stores the lifestyle items (smoking, drinking, salt, sport, ACTION and HEART_ADJUST) as
     * text; amounts are not parsed, so any units stay as the source wrote them.
     */
    public class Lifeway_guide implements Serializable{
        public String ACTION;
        public String DAY_SMOKE; //日吸烟
        public String DAY_WINE;

        public String getACTION() {
            return ACTION;
        }

        public String getDAY_SMOKE() {
            return DAY_SMOKE;
        }

        public String getDAY_WINE() {
            return DAY_WINE;
        }

        public String getHEART_ADJUST() {
            return HEART_ADJUST;
        }

        public String getSALT() {
            return SALT;
        }

        public String getSPORT() {
            return SPORT;
        }

        public void setACTION(String ACTION) {
            this.ACTION = ACTION;
        }

        public void setDAY_SMOKE(String DAY_SMOKE) {
            this.DAY_SMOKE = DAY_SMOKE;
        }

        public void setDAY_WINE(String DAY_WINE) {
            this.DAY_WINE = DAY_WINE;
        }

        public void setHEART_ADJUST(String HEART_ADJUST) {
            this.HEART_ADJUST = HEART_ADJUST;
        }

        public void setSALT(String SALT) {
            this.SALT = SALT;
        }

        public void setSPORT(String SPORT) {
            this.SPORT = SPORT;
        }

        public String HEART_ADJUST;
        public String SALT;
        public String SPORT;
    }

}
