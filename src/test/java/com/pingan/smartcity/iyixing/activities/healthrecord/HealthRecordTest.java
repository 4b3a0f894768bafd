/*
 * Tests the health record module for a signed-in user: the summary, the personal file,
 * examinations and their assessment by date, and follow-up visits. A second user without a record
 * then gets the error and empty states. The examination screen holds two pager fragments, which
 * fragment() finds by the tag the pager gives them. In both fragments a date change needs the
 * dialog opened, a row picked and the choice confirmed, in that order, before the shown values
 * change.
 */
package com.pingan.smartcity.iyixing.activities.healthrecord;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pingan.smartcity.iyixing.CityTest;
import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.activities.LCNewMainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class HealthRecordTest extends CityTest {

    @Test
    public void summaryFileExaminationsAssessmentAndFollowUps() {
        LCNewMainActivity main = signedInMain();
        HealthHomeActivity home = open(main, "kyx_jkda", HealthHomeActivity.class);
        waitFor("summary", () -> !home.examinationList.isEmpty());
        // The ID card number is masked: only its first and last characters show.
        assertEquals("3****************4", home.idCardText.getText().toString());
        assertEquals("172", home.heightText.getText().toString());
        assertEquals("23.7", home.physiqueIndexText.getText().toString());

        home.personnelRecordLayout.performClick();
        PersonnelRecordActivity record = next(home, PersonnelRecordActivity.class);
        waitFor("record", () -> record.recordAdapter != null);
        assertEquals("A型", record.bloodTypeText.getText().toString());
        // Six groups. Child 1 of group 0 holds the second allergy title.
        assertEquals(6, record.groups.size());
        assertEquals("磺胺类", record.groups.get(0).getChildren().get(1).getTitle());

        home.healthExamLayout.performClick();
        HealthExaminationActivity exam = next(home, HealthExaminationActivity.class);
        ExaminationInfoFragment info = (ExaminationInfoFragment) fragment(exam, 0);
        waitFor("examinations", () -> info.examinations.size() == 2);
        assertEquals("2024-05-12", info.dateView.getText().toString());
        // the earlier examination, picked in the date dialog
        info.dateSelectLayout.performClick();
        // Idling lets the date dialog lay out its rows before getChildAt reads them.
        ShadowLooper.idleMainLooper();
        // Row 1 is the earlier examination. Its date_container is clicked and then confirm applies
        // it, which changes the weight to 74.
        info.dialogList.getChildAt(1).findViewById(R.id.date_container).performClick();
        info.dialogConfirmView.performClick();
        assertEquals("74", info.weightView.getText().toString());
        info.heartLayout.performClick();
        DiseaseDetailActivity heart = next(exam, DiseaseDetailActivity.class);
        assertEquals("78", heart.items.get(0).getContent());

        // tabTwo turns the pager to page 1, where the assessment fragment is looked up.
        exam.tabTwo.performClick();
        HealthAppraiseFragment assess = (HealthAppraiseFragment) fragment(exam, 1);
        waitFor("assessment", () -> assess.assessAdapter != null);
        assertEquals("2024-05-12", assess.dateText.getText().toString());
        assertEquals("高血压", assess.groups.get(0).getChildren().get(6).getContent());
        // the earlier assessment, picked in the date dialog, replaces the open group's rows
        assess.assessList.expandGroup(0);
        ShadowLooper.idleMainLooper();
        assess.dateSelectLayout.performClick();
        ShadowLooper.idleMainLooper();
        assess.dialogList.getChildAt(1).findViewById(R.id.date_container).performClick();
        assess.dialogConfirm.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("肾结石", ((TextView) assess.assessList.getChildAt(3).findViewById(R.id.top_right)).getText().toString());

        home.followUpLayout.performClick();
        FollowUpInfoActivity follow = next(home, FollowUpInfoActivity.class);
        waitFor("follow-ups", () -> follow.groupAdapter != null);
        // Two follow-up groups. Item 0 opens the first one's detail.
        assertEquals(2, follow.groupList.size());
        shadowOf(follow.listView).performItemClick(0);
        FollowInfoDetailActivity detail = next(follow, FollowInfoDetailActivity.class);
        assertEquals("2024-06-15", detail.headerDateText.getText().toString());
        // Group 3's first child has a later date than the header's 2024-06-15.
        assertEquals("2024-09-15", detail.groups.get(3).getChildren().get(0).getTitle());
    }

    @Test
    public void aUserWithoutARecordSeesNone() {
        // This second account has no health record on the server.
        LCNewMainActivity main = signedInMain("13800000003", "Zxcv1234#");
        HealthHomeActivity home = open(main, "kyx_jkda", HealthHomeActivity.class);
        home.personnelRecordLayout.performClick();
        PersonnelRecordActivity record = next(home, PersonnelRecordActivity.class);
        waitFor("answer", () -> record.errorLayout.getVisibility() == View.VISIBLE);
        assertEquals("请求失败，请稍后再试", record.errorText.getText().toString());
        home.healthExamLayout.performClick();
        HealthExaminationActivity exam = next(home, HealthExaminationActivity.class);
        ExaminationInfoFragment info = (ExaminationInfoFragment) fragment(exam, 0);
        // With no examinations, the fragment shows its emptyLayout.
        waitFor("no examinations", () -> info.emptyLayout.getVisibility() == View.VISIBLE);
    }

    /** The fragment the pager shows on a page. */
    static Fragment fragment(HealthExaminationActivity exam, int page) {
        // The tag has the android:switcher:<pager id>:<page> form that FragmentPagerAdapter gives
        // the fragments it adds. findFragmentByTag returns null for a page not yet created.
        return exam.getSupportFragmentManager().findFragmentByTag("android:switcher:" + exam.viewPager.getId() + ":" + page);
    }
}
