/*
 * Holds two strings from the reservation detail screen for a confirm dialog. Confirming passes
 * them with the activity to submitReservation, and cancelling does nothing.
 */
package app.reservation;

import com.pingan.smartcity.iyixing.activities.reservation.ReservationDetailActivity;

import app.ui.dialog2.ConfirmDialog;

public class ReservationDetailAction implements ConfirmDialog.ConfirmCallback {

	/**
	 * Passed unchanged, in this order, as the two arguments after the activity.
	 */
	public final String firstValue;
	public final String secondValue;

	public final ReservationDetailActivity activity;

	public ReservationDetailAction(ReservationDetailActivity activity, String firstValue, String secondValue) {
		this.activity = activity;
		this.firstValue = firstValue;
		this.secondValue = secondValue;
	}

	@Override
	public void onCancel() {

	}

	@Override
	public void onConfirm() {
		ReservationDetailActivity.submitReservation(activity, firstValue, secondValue);
	}

}
