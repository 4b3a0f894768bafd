/*
 * These tests walk the hospital appointment flow against the CityTest server. The first goes from
 * the hospital list through the hospital detail, its home page and a department's slots. It picks
 * a patient, books the one place at 09:00 and sees the QR result, then cancels the booking from
 * "my bookings" and sees the place freed. The second adds, edits and deletes a patient, and checks
 * that the server refuses a duplicate booking. Screens started for a result are run by hand: each
 * helper drains the recorded starts, clicks, takes the recorded Intent, builds that activity from
 * it, and feeds its result back with `receiveResult`. Because of this, every step that reads the
 * next started-for-result Intent is preceded by a drain of the same activity.
 */
package com.pingan.smartcity.iyixing.activities.reservation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.pingan.smartcity.iyixing.CityTest;
import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.activities.LCNewMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import server.CityApi;

public class ReservationTest extends CityTest {

    @Test
    public void bookASlotSeeTheQrThenCancel() {
        LCNewMainActivity main = signedInMain();
        ReservationListActivity list = open(main, "ha_city_harmyy", ReservationListActivity.class);
        // Waits until the adapter exists and exactly 2 hospitals are loaded.
        waitFor("hospitals", () -> list.hospitalAdapter != null && list.hospitals.size() == 2);
        // Also waits for the first hospital's distance to drop below 10000.
        waitFor("distance", () -> list.hospitals.get(0).getDistance() < 10000);

        // The shadow's `performItemClick` clicks the row at position 0 of the hospital list.
        shadowOf(list.hospitalListView).performItemClick(0);
        HospitalDetailActivity hospital = next(list, HospitalDetailActivity.class);
        waitFor("departments", () -> hospital.sectionAdapter != null);
        // The detail opens on the "内科" category, with 2 departments.
        assertEquals("内科", hospital.classify);
        assertEquals(2, hospital.sectionInfos.size());

        // the hospital's own page: phones, doctors and departments
        hospital.homePageLayout.performClick();
        HospitalHomePageActivity page = next(hospital, HospitalHomePageActivity.class);
        waitFor("hospital page", () -> page.doctorAdapter != null);
        // The home page shows 2 phone numbers and 3 departments, and its first doctor opens the
        // doctor screen.
        assertEquals(2, page.phoneNumbers.length);
        assertEquals(3, page.sections.size());
        shadowOf(page.doctorList).performItemClick(0);
        ProduceDoctorActivity doctor = next(page, ProduceDoctorActivity.class);
        assertEquals("刘明", doctor.doctorNameText.getText().toString());

        shadowOf(hospital.sectionList).performItemClick(0);
        // The first department opens its slot list, which has 9 slots.
        ReservationDetailActivity detail = next(hospital, ReservationDetailActivity.class);
        waitFor("slots", () -> detail.timeAdapter != null);
        assertEquals(9, detail.timeInfos.size());
        assertEquals("心血管内科", detail.sectionNameView.getText().toString());

        pickPatient(detail, 0);
        assertEquals("张三", detail.patientNameView.getText().toString());

        // 09:00 has one place: booking it opens the result with its code as a QR image
        int nine = 1;
        ReservationSuccessActivity result = book(detail, nine);
        assertTrue(result.codeTextView.getText().toString().startsWith("YYH001"));
        assertNotNull(((BitmapDrawable) result.qrImage.getDrawable()).getBitmap());
        assertEquals("宜兴市人民医院", result.hospitalView.getText().toString());
        // After back is pressed, the result screen's result is handed to the detail, which reloads
        // the slots and shows 0 places left at index 1.
        result.onBackPressed();
        returnResult(detail, result);
        waitFor("slots again", () -> "0".equals(detail.timeInfos.get(nine).getSurplusNumber()));
        // A full slot's reserve button is not clickable.
        assertFalse(slotButton(detail, nine).isClickable());

        // my bookings lists it; cancelling there frees the place
        detail.finish();
        // Drained so that the next recorded start is the "my bookings" screen.
        drain(list);
        list.myReservationButton.performClick();
        MyReserVationActivity mine = next(list, MyReserVationActivity.class);
        waitFor("my bookings", () -> mine.prepareFragment != null && mine.prepareFragment.resultAdapter != null);
        assertEquals(1, mine.prepareFragment.resultList.size());
        // Drains the start-up records of "my bookings", so the next recorded Intent is the one
        // opened by the row click.
        drain(mine);
        shadowOf(mine.prepareFragment.listView).performItemClick(0);
        ShadowActivity.IntentForResult opened = shadowOf(mine).getNextStartedActivityForResult();
        ReservationSuccessActivity booked = Robolectric.buildActivity(ReservationSuccessActivity.class, opened.intent).setup().get();
        booked.cancelButton.performClick();
        confirm();
        waitFor("cancelled", booked::isFinishing);
        // Cancelling finishes the result screen with result code 3. That code and the result
        // Intent are handed to "my bookings", which then empties its list.
        assertEquals(3, shadowOf(booked).getResultCode());
        shadowOf(mine).receiveResult(opened.intent, 3, shadowOf(booked).getResultIntent());
        waitFor("my bookings again", () -> mine.prepareFragment.resultList.isEmpty());

        // A new detail is built from the old detail's Intent, so it reloads the same department,
        // and the 09:00 place is back to "1".
        ReservationDetailActivity again = Robolectric.buildActivity(ReservationDetailActivity.class, detail.getIntent()).setup().get();
        waitFor("slots", () -> again.timeAdapter != null);
        assertEquals("1", again.timeInfos.get(nine).getSurplusNumber());
    }

    @Test
    public void aPatientBooksASlotOnceAndPatientsAreChecked() {
        LCNewMainActivity main = signedInMain();
        ReservationListActivity list = open(main, "ha_city_harmyy", ReservationListActivity.class);
        waitFor("hospitals", () -> list.hospitalAdapter != null);

        // patients: a wrong phone number is refused on the screen, a twin by the server
        list.patientLayout.performClick();
        PatientActivity patients = next(list, PatientActivity.class);
        waitFor("patients", () -> patients.patientAdapter != null);
        // `before` is the patient count before adding, and it becomes the new patient's index once
        // one is added.
        int before = patients.patients.size();
        patients.addButton.performClick();
        AddPatientActivity add = next(patients, AddPatientActivity.class);
        add.nameEdit.setText("李四");
        // A 7-digit mobile number is refused on the screen with a toast, and nothing is sent.
        add.mobileEdit.setText("1390000");
        add.idCardEdit.setText("320282199202022345");
        add.submitButton.performClick();
        assertEquals("请输入正确的手机号!", ShadowToast.getTextOfLatestToast());
        add.mobileEdit.setText("13900000004");
        // A valid number with this id card reaches the server, which fails the request, so the
        // screen stays open.
        add.idCardEdit.setText("320282199001011234");
        add.submitButton.performClick();
        waitFor("refused", () -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());
        // With the id card from the first attempt, the add goes through and the screen finishes.
        add.idCardEdit.setText("320282199202022345");
        add.submitButton.performClick();
        waitFor("added", add::isFinishing);
        returnResult(patients, add);
        waitFor("patients again", () -> patients.patients.size() == before + 1);

        // editing and deleting the new patient
        shadowOf(patients.patientList).performItemClick(before);
        AddPatientActivity edit = next(patients, AddPatientActivity.class);
        assertEquals("李四", edit.nameEdit.getText().toString());
        edit.mobileEdit.setText("13900000005");
        edit.submitButton.performClick();
        waitFor("edited", edit::isFinishing);
        returnResult(patients, edit);
        waitFor("edited list", () -> "13900000005".equals(patients.patients.get(before).getMOBILE()));

        // the same patient cannot take two places of one slot
        Intent toHospital = new Intent(list, HospitalDetailActivity.class).putExtra("title", "宜兴市人民医院")
                .putExtra("hospitalId", "H001");
        HospitalDetailActivity hospital = Robolectric.buildActivity(HospitalDetailActivity.class, toHospital).setup().get();
        waitFor("departments", () -> hospital.sectionAdapter != null);
        // Department index 1 is the one the server query below names as "S0102".
        shadowOf(hospital.sectionList).performItemClick(1);
        ReservationDetailActivity detail = next(hospital, ReservationDetailActivity.class);
        waitFor("slots", () -> detail.timeAdapter != null);
        pickPatient(detail, before);
        ReservationSuccessActivity first = book(detail, 0);
        assertEquals("李四", first.resultInfo.getPatientName());
        // The same patient's second try at slot 0 is refused, and the server still counts 1
        // booking at that start time.
        refused(detail, 0);
        assertEquals(1, CityApi.taken(CityApi.city(server), "H001", "S0102", first.resultInfo.getStartTime(), null));

        // the one place at 09:00 taken, another patient on the same (not yet reloaded) list is refused
        ReservationSuccessActivity nine = book(detail, 1);
        // The slot list has not been reloaded since slot 1's only place was taken, so the refusal
        // must come from the server.
        pickPatient(detail, 0);
        refused(detail, 1);
        assertEquals(1, CityApi.taken(CityApi.city(server), "H001", "S0102", nine.resultInfo.getStartTime(), null));

        shadowOf(patients.patientList).performItemClick(before);
        AddPatientActivity delete = next(patients, AddPatientActivity.class);
        // Deleting is confirmed in a dialog, after which the screen finishes and the list drops
        // back to `before`.
        delete.deleteLayout.performClick();
        confirm();
        waitFor("deleted", delete::isFinishing);
        returnResult(patients, delete);
        waitFor("deleted list", () -> patients.patients.size() == before);
    }

    /** Picks a patient on the select screen the detail opens, and hands the choice back. */
    static void pickPatient(ReservationDetailActivity detail, int index) {
        // Drained first, so the next recorded start is the select screen opened by this click.
        drain(detail);
        detail.patientLayout.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(detail).getNextStartedActivityForResult();
        SelectPatientActivity select = Robolectric.buildActivity(SelectPatientActivity.class, pick.intent).setup().get();
        waitFor("patients", () -> select.adapter != null);
        // The click goes to the row's `layout_item` view, which finishes the select screen with
        // the choice.
        select.adapter.getView(index, null, select.patientList).findViewById(R.id.layout_item).performClick();
        assertTrue(select.isFinishing());
        // The select screen's result code and Intent go back to the detail as the answer to
        // `pick.intent`.
        shadowOf(detail).receiveResult(pick.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
    }

    /** Books one slot of the list: its button, the confirm dialog, and the result screen. */
    static ReservationSuccessActivity book(ReservationDetailActivity detail, int slot) {
        // Drained first, so the recorded Intent read below belongs to this booking.
        drain(detail);
        slotButton(detail, slot).performClick();
        confirm();
        // The result screen opens only after the server answers, so the wait only peeks and the
        // following call takes the Intent.
        waitFor("booked", () -> shadowOf(detail).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult shown = shadowOf(detail).getNextStartedActivityForResult();
        return Robolectric.buildActivity(ReservationSuccessActivity.class, shown.intent).setup().get();
    }

    /** Tries to book one slot and waits for the refusal (a toast; no result screen opens). */
    static void refused(ReservationDetailActivity detail, int slot) {
        // Records the toast count first, so that any newer toast counts as the refusal.
        int toasts = ShadowToast.shownToastCount();
        drain(detail);
        slotButton(detail, slot).performClick();
        confirm();
        waitFor("refused", () -> ShadowToast.shownToastCount() > toasts);
        // Refused bookings start no result screen.
        org.junit.Assert.assertNull(shadowOf(detail).getNextStartedActivityForResult());
    }

    /** Forgets the screens started for a result so far (Robolectric keeps one list for the app). */
    static void drain(Activity activity) {
        // Each call removes one recorded start and the loop stops at null, so the activity's
        // record list ends empty.
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
            // next
        }
    }

    static View slotButton(ReservationDetailActivity detail, int slot) {
        // Builds a fresh slot row from the adapter and returns its `imgbut_reserve` button.
        return detail.timeAdapter.getView(slot, null, detail.timeListView).findViewById(R.id.imgbut_reserve);
    }

    /** Hands a finished screen's result to the screen that started it for a result. */
    static void returnResult(Activity caller, Activity finished) {
        // The finished screen's own Intent is passed as the request Intent, together with its
        // result code and result Intent.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }
}
