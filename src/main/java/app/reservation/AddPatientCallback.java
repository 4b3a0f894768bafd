/*
 * Confirm-dialog callback for the add-patient screen: confirming runs the activity's patient
 * deletion, and cancelling does nothing.
 */
package app.reservation;

import com.pingan.smartcity.iyixing.activities.reservation.AddPatientActivity;

import app.ui.dialog2.ConfirmDialog;

public class AddPatientCallback implements ConfirmDialog.ConfirmCallback {

	public final AddPatientActivity activity;

	public AddPatientCallback(AddPatientActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {

	}

	@Override
	public void onConfirm() {
		AddPatientActivity.deletePatient(activity);
	}
}
