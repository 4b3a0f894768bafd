/*
 * Confirm-dialog callback for the reservation success screen: confirming calls the activity's
 * requestCancel, and cancelling the dialog does nothing.
 */
package app.reservation;

import com.pingan.smartcity.iyixing.activities.reservation.ReservationSuccessActivity;

import app.ui.dialog2.ConfirmDialog;

public class ReservationSuccessCallback implements ConfirmDialog.ConfirmCallback {

	public final ReservationSuccessActivity activity;

	public ReservationSuccessCallback(ReservationSuccessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		ReservationSuccessActivity.requestCancel(activity);
	}

	@Override
	public void onCancel() {

	}

}
