package app.medicalinsurance.ui;

import java.io.Serializable;

/**
 * Declares no fields. Being Serializable lets instances go into intent extras.
 */
public class MedicalItem implements Serializable {

}
