/*
 * Confirm-dialog callback for the reservation detail screen whose confirm and cancel handlers both
 * do nothing, so neither button starts any follow-up work.
 */
package app.reservation;

import com.pingan.smartcity.iyixing.activities.reservation.ReservationDetailActivity;

import app.ui.dialog2.ConfirmDialog;

public class ReservationDetailNoopCallback implements ConfirmDialog.ConfirmCallback {

	public final ReservationDetailActivity activity;

	public ReservationDetailNoopCallback(ReservationDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {

	}

	@Override
	public void onConfirm() {

	}

}
