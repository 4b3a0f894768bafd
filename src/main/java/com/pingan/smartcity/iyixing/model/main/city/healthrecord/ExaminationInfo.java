/*
 * Models one physical-examination record. Single results such as height, weight, blood pressure
 * and blood type are Strings on the outer class. Grouped results each live in a nested inner class
 * (Abdomen, Heart, Lung, Blood_rt, Blood_flat, Liver_function, Renal_function, Urine_rt),
 * referenced by one field. All values are held as text and passed through the accessors unchanged.
 * The nested classes are non-static inner classes, so each instance is bound to an enclosing
 * ExaminationInfo and must be created from one, as in exam.new Heart().
 */
package com.pingan.smartcity.iyixing.model.main.city.healthrecord;

import java.io.Serializable;

public class ExaminationInfo implements Serializable{
    /**
     * ABDOMEN and the other typed fields start as null, so getABDOMEN().getBREAD() throws
     * NullPointerException until setABDOMEN has been given a non-null Abdomen.
     */
    public Abdomen ABDOMEN;
    public Blood_flat BLOOD_FLAT;
    /**
     * BLOOD_PRESSURE is one string rather than two numbers, so splitting it into its parts is left
     * to the caller.
     */
    public String BLOOD_PRESSURE;
    public Blood_rt BLOOD_RT;

    public String BLOOD_TYPE; //血型
    public String CRADIOGRAM;
    public String EMPTY_BLOOD_SUGAR;
    public String GLYCOSYLATED_HEMOGLOBIN;
    public String HBS_ANTIGEN;
    /**
     * HEALTH_DATE and ID_CARD have the same names and String type as in AssessInfo, so a caller
     * can match an examination to an assessment on these two values.
     */
    public String HEALTH_DATE;
    public Heart HEART;
    public String HEIGHT;
    public String ID_CARD;
    public Liver_function LIVER_FUNCTION;
    public Lung LUNG;
    public String MALB;
    public String NAME;
    public String OCCULT_BLOOD;  //大便
    /**
     * PHYSIQUE_INDEX and PHYSIQUE_INDEX_INFO are independent strings; nothing recomputes them from
     * HEIGHT or WEIGHT, so changing those fields leaves them as they were.
     */
    public String PHYSIQUE_INDEX;
    public String PHYSIQUE_INDEX_INFO;
    public Renal_function RENAL_FUNCTION;
    public String SEX;
    public Urine_rt URINE_RT;
    public String WEIGHT;

    /**
     * Getters return the stored reference itself, so changes made to a returned nested object show
     * up in this record.
     */
    public Abdomen getABDOMEN() {
        return ABDOMEN;
    }

    public Blood_flat getBLOOD_FLAT() {
        return BLOOD_FLAT;
    }

    public String getBLOOD_PRESSURE() {
        return BLOOD_PRESSURE;
    }

    public Blood_rt getBLOOD_RT() {
        return BLOOD_RT;
    }

    public String getBLOOD_TYPE() {
        return BLOOD_TYPE;
    }

    public String getCRADIOGRAM() {
        return CRADIOGRAM;
    }

    public String getEMPTY_BLOOD_SUGAR() {
        return EMPTY_BLOOD_SUGAR;
    }

    public String getGLYCOSYLATED_HEMOGLOBIN() {
        return GLYCOSYLATED_HEMOGLOBIN;
    }

    public String getHBS_ANTIGEN() {
        return HBS_ANTIGEN;
    }

    public String getHEALTH_DATE() {
        return HEALTH_DATE;
    }

    public Heart getHEART() {
        return HEART;
    }

    public String getHEIGHT() {
        return HEIGHT;
    }

    public String getID_CARD() {
        return ID_CARD;
    }

    public Liver_function getLIVER_FUNCTION() {
        return LIVER_FUNCTION;
    }

    public Lung getLUNG() {
        return LUNG;
    }

    public String getMALB() {
        return MALB;
    }

    public String getNAME() {
        return NAME;
    }

    public String getOCCULT_BLOOD() {
        return OCCULT_BLOOD;
    }

    public String getPHYSIQUE_INDEX() {
        return PHYSIQUE_INDEX;
    }

    public String getPHYSIQUE_INDEX_INFO() {
        return PHYSIQUE_INDEX_INFO;
    }

    public Renal_function getRENAL_FUNCTION() {
        return RENAL_FUNCTION;
    }

    public String getSEX() {
        return SEX;
    }

    public Urine_rt getURINE_RT() {
        return URINE_RT;
    }

    public String getWEIGHT() {
        return WEIGHT;
    }

    /**
     * Setters accept null, which clears the group, and store the given object without copying it.
     */
    public void setABDOMEN(Abdomen ABDOMEN) {
        this.ABDOMEN = ABDOMEN;
    }

    public void setBLOOD_FLAT(Blood_flat BLOOD_FLAT) {
        this.BLOOD_FLAT = BLOOD_FLAT;
    }

    public void setBLOOD_PRESSURE(String BLOOD_PRESSURE) {
        this.BLOOD_PRESSURE = BLOOD_PRESSURE;
    }

    public void setBLOOD_RT(Blood_rt BLOOD_RT) {
        this.BLOOD_RT = BLOOD_RT;
    }

    public void setBLOOD_TYPE(String BLOOD_TYPE) {
        this.BLOOD_TYPE = BLOOD_TYPE;
    }

    public void setCRADIOGRAM(String CRADIOGRAM) {
        this.CRADIOGRAM = CRADIOGRAM;
    }

    public void setEMPTY_BLOOD_SUGAR(String EMPTY_BLOOD_SUGAR) {
        this.EMPTY_BLOOD_SUGAR = EMPTY_BLOOD_SUGAR;
    }

    public void setGLYCOSYLATED_HEMOGLOBIN(String GLYCOSYLATED_HEMOGLOBIN) {
        this.GLYCOSYLATED_HEMOGLOBIN = GLYCOSYLATED_HEMOGLOBIN;
    }

    public void setHBS_ANTIGEN(String HBS_ANTIGEN) {
        this.HBS_ANTIGEN = HBS_ANTIGEN;
    }

    public void setHEALTH_DATE(String HEALTH_DATE) {
        this.HEALTH_DATE = HEALTH_DATE;
    }

    public void setHEART(Heart HEART) {
        this.HEART = HEART;
    }

    public void setHEIGHT(String HEIGHT) {
        this.HEIGHT = HEIGHT;
    }

    public void setID_CARD(String ID_CARD) {
        this.ID_CARD = ID_CARD;
    }

    public void setLIVER_FUNCTION(Liver_function LIVER_FUNCTION) {
        this.LIVER_FUNCTION = LIVER_FUNCTION;
    }

    public void setLUNG(Lung LUNG) {
        this.LUNG = LUNG;
    }

    public void setMALB(String MALB) {
        this.MALB = MALB;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public void setOCCULT_BLOOD(String OCCULT_BLOOD) {
        this.OCCULT_BLOOD = OCCULT_BLOOD;
    }

    public void setPHYSIQUE_INDEX(String PHYSIQUE_INDEX) {
        this.PHYSIQUE_INDEX = PHYSIQUE_INDEX;
    }

    public void setPHYSIQUE_INDEX_INFO(String PHYSIQUE_INDEX_INFO) {
        this.PHYSIQUE_INDEX_INFO = PHYSIQUE_INDEX_INFO;
    }

    public void setRENAL_FUNCTION(Renal_function RENAL_FUNCTION) {
        this.RENAL_FUNCTION = RENAL_FUNCTION;
    }

    public void setSEX(String SEX) {
        this.SEX = SEX;
    }

    public void setURINE_RT(Urine_rt URINE_RT) {
        this.URINE_RT = URINE_RT;
    }

    public void setWEIGHT(String WEIGHT) {
        this.WEIGHT = WEIGHT;
    }

    /**
     * As an inner class, each instance holds a hidden reference to its ExaminationInfo, so
     * serializing a Blood_flat on its own also writes the enclosing record; this works only
     * because ExaminationInfo is Serializable too.
     */
    public class Blood_flat implements Serializable{
        public String SH_DLC; //高密度脂蛋白
        public String SL_DLC;  //低密度脂蛋白

        public String getSH_DLC() {
            return SH_DLC;
        }

        public String getSL_DLC() {
            return SL_DLC;
        }

        public String getTOTAL_CHOLESTEROL() {
            return TOTAL_CHOLESTEROL;
        }

        public String getTRIGLYCERIDE() {
            return TRIGLYCERIDE;
        }

        public void setSH_DLC(String SH_DLC) {
            this.SH_DLC = SH_DLC;
        }

        public void setSL_DLC(String SL_DLC) {
            this.SL_DLC = SL_DLC;
        }

        public void setTOTAL_CHOLESTEROL(String TOTAL_CHOLESTEROL) {
            this.TOTAL_CHOLESTEROL = TOTAL_CHOLESTEROL;
        }

        public void setTRIGLYCERIDE(String TRIGLYCERIDE) {
            this.TRIGLYCERIDE = TRIGLYCERIDE;
        }

        /**
         * These fields are declared after the accessors, which Java allows; they behave the same
         * as the two declared above.
         */
        public String TOTAL_CHOLESTEROL;
        public String TRIGLYCERIDE;  //甘油三酯

    }

    /**
     * Keeps the liver-function values as strings with no units or ranges; the accessors neither
     * validate nor convert, so null and an empty string stay distinct from a real result.
     */
    public class Liver_function implements Serializable{
        public String CONJUGATED_BILIRUBIN;
        public String RICIM;

        public String getCONJUGATED_BILIRUBIN() {
            return CONJUGATED_BILIRUBIN;
        }

        public String getRICIM() {
            return RICIM;
        }

        public String getSGOT() {
            return SGOT;
        }

        public String getSGPT() {
            return SGPT;
        }

        public String getTOTAL_BILIRUBIN() {
            return TOTAL_BILIRUBIN;
        }

        public void setCONJUGATED_BILIRUBIN(String CONJUGATED_BILIRUBIN) {
            this.CONJUGATED_BILIRUBIN = CONJUGATED_BILIRUBIN;
        }

        public void setRICIM(String RICIM) {
            this.RICIM = RICIM;
        }

        public void setSGOT(String SGOT) {
            this.SGOT = SGOT;
        }

        public void setSGPT(String SGPT) {
            this.SGPT = SGPT;
        }

        public void setTOTAL_BILIRUBIN(String TOTAL_BILIRUBIN) {
            this.TOTAL_BILIRUBIN = TOTAL_BILIRUBIN;
        }

        public String SGOT;
        public String SGPT;
        public String TOTAL_BILIRUBIN; //总胆红素

    }

    /**
     * Holds three lung findings as text; like the other inner classes, it can only be created
     * through an ExaminationInfo instance.
     */
    public class Lung implements Serializable{
        public String BARREL_CHEST;
        public String BREATH_SOUNDS;  //呼吸音
        public String RALE;

        public String getBARREL_CHEST() {
            return BARREL_CHEST;
        }

        public String getBREATH_SOUNDS() {
            return BREATH_SOUNDS;
        }

        public String getRALE() {
            return RALE;
        }

        public void setBARREL_CHEST(String BARREL_CHEST) {
            this.BARREL_CHEST = BARREL_CHEST;
        }

        public void setBREATH_SOUNDS(String BREATH_SOUNDS) {
            this.BREATH_SOUNDS = BREATH_SOUNDS;
        }

        public void setRALE(String RALE) {
            this.RALE = RALE;
        }
    }

    /**
     * Stores four values as text under the names shown and adds nothing beyond storage; the
     * default constructor leaves all four null.
     */
    public class Renal_function implements Serializable{

        public String BUN;
        public String SCR;
        public String SPC;
        public String SSC;
        public String getBUN() {
            return BUN;
        }

        public String getSCR() {
            return SCR;
        }

        public String getSPC() {
            return SPC;
        }

        public String getSSC() {
            return SSC;
        }

        public void setBUN(String BUN) {
            this.BUN = BUN;
        }

        public void setSCR(String SCR) {
            this.SCR = SCR;
        }

        public void setSPC(String SPC) {
            this.SPC = SPC;
        }

        public void setSSC(String SSC) {
            this.SSC = SSC;
        }
    }

    /**
     * Stores five findings as text; its last three fields are declared after the accessors and
     * work the same as the first two.
     */
    public class Abdomen implements Serializable{
        public String BREAD; //包块
        public String HEPATOMEGALY;

        public String getBREAD() {
            return BREAD;
        }

        public String getHEPATOMEGALY() {
            return HEPATOMEGALY;
        }

        public String getSHIFTING_DULLNESS() {
            return SHIFTING_DULLNESS;
        }

        public String getSPLENOMEGALY() {
            return SPLENOMEGALY;
        }

        public String getTENDERNESS() {
            return TENDERNESS;
        }

        public void setBREAD(String BREAD) {
            this.BREAD = BREAD;
        }

        public void setHEPATOMEGALY(String HEPATOMEGALY) {
            this.HEPATOMEGALY = HEPATOMEGALY;
        }

        public void setSHIFTING_DULLNESS(String SHIFTING_DULLNESS) {
            this.SHIFTING_DULLNESS = SHIFTING_DULLNESS;
        }

        public void setSPLENOMEGALY(String SPLENOMEGALY) {
            this.SPLENOMEGALY = SPLENOMEGALY;
        }

        public void setTENDERNESS(String TENDERNESS) {
            this.TENDERNESS = TENDERNESS;
        }

        public String SHIFTING_DULLNESS;
        public String SPLENOMEGALY; //脾大
        public String TENDERNESS; //压痛
    }

    /**
     * The rate is not parsed, so a value such as "72" is only a string until a caller converts it,
     * and text that is not a number is kept as it is.
     */
    public class Heart implements Serializable{
        public String HEART_RATE; //心率
        public String HEART_RHYTHM;

        public String getHEART_RATE() {
            return HEART_RATE;
        }

        public String getHEART_RHYTHM() {
            return HEART_RHYTHM;
        }

        public String getNOSIE() {
            return NOSIE;
        }

        public void setHEART_RATE(String HEART_RATE) {
            this.HEART_RATE = HEART_RATE;
        }

        public void setHEART_RHYTHM(String HEART_RHYTHM) {
            this.HEART_RHYTHM = HEART_RHYTHM;
        }

        public void setNOSIE(String NOSIE) {
            this.NOSIE = NOSIE;
        }

        public String NOSIE;
    }

    /**
     * No accessor limits the values to a fixed set of results, so any string that is set is
     * returned exactly as given.
     */
    public class Urine_rt implements Serializable{
        public String DKA;
        public String GLU;
        public String OC;

        public String PROTEINURIA;

        public String getDKA() {
            return DKA;
        }

        public String getGLU() {
            return GLU;
        }

        public String getOC() {
            return OC;
        }

        public String getPROTEINURIA() {
            return PROTEINURIA;
        }

        public void setDKA(String DKA) {
            this.DKA = DKA;
        }

        public void setGLU(String GLU) {
            this.GLU = GLU;
        }

        public void setOC(String OC) {
            this.OC = OC;
        }

        public void setPROTEINURIA(String PROTEINURIA) {
            this.PROTEINURIA = PROTEINURIA;
        }
    }

    /**
     * Holds three values as strings; a caller that needs numbers must parse them and handle null
     * or non-numeric text itself.
     */
    public class Blood_rt implements Serializable{
        public String HGB;
        public String PLATELET;
        public String WBC;

        public String getHGB() {
            return HGB;
        }

        public String getPLATELET() {
            return PLATELET;
        }

        public String getWBC() {
            return WBC;
        }

        public void setHGB(String HGB) {
            this.HGB = HGB;
        }

        public void setPLATELET(String PLATELET) {
            this.PLATELET = PLATELET;
        }

        public void setWBC(String WBC) {
            this.WBC = WBC;
        }
    }



}
