package app.medicalinsurance.ui;

import java.io.Serializable;

/**
 * One designated medical-insurance institution (request 100069,
 * data.medicalInstitute.processInstituteList). Serializable so it can go into intent extras.
 */
public class MedicalItem implements Serializable {
    public String name;
    public String address;
    public String tel;
    public String openTime;
    public String feedbackTel;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getTel() {
        return tel;
    }

    public String getOpenTime() {
        return openTime;
    }

    public String getFeedbackTel() {
        return feedbackTel;
    }
}
