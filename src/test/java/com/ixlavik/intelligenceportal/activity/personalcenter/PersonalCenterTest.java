/*
 * Signs in on the old login screen and checks the old personal centre against the legacy server:
 * the profile and points, the QR code switch and scans of that code, the real-name screen behind a
 * password check, the company field, the paged login history and the logged notice visit. Screen
 * text is compared with what the server's per-user maps hold in profiles, logins and visits.
 * answer idles the main looper before filling the latest dialog, so the dialog opened by the
 * preceding click is already showing.
 */
package com.ixlavik.intelligenceportal.activity.personalcenter;

import static com.ixlavik.intelligenceportal.activity.login.OldLoginTest.oldSignIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.ixlavik.intelligenceportal.R;
import com.ixlavik.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.ixlavik.intelligenceportal.activity.setting.news.SettingLoginHistoryActivity;
import com.ixlavik.intelligenceportal_demo.NewMainActivity;
import com.pingan.smartcity.iyixing.AppTest;
import com.pingan.smartcity.iyixing.activities.LCNewMainActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.LegacyApi;
import server.StubServer;

public class PersonalCenterTest extends AppTest {

    /** Types into the latest dialog's field and presses the button that submits it. */
    static void answer(int field, String text, int submit) {
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(field)).setText(text);
        dialog.findViewById(submit).performClick();
    }

    @Test
    public void centreShowsTheUserAndTheQrCodeWhoseScansAreListed() {
        next(oldSignIn("13800000003", "Zxcv1234#"), LCNewMainActivity.class);
        PersonalCenterActivity centre = open("kyx_grzx", PersonalCenterActivity.class);
        waitFor("personal info", () -> centre.pointsText.getText().toString().endsWith("分"));
        assertEquals("王五", centre.nameText.getText().toString());
        // Points equal the number of logins the server has recorded for user 10003, which includes
        // the sign-in above.
        int logins = LegacyApi.legacy(server).logins.get("10003").size();
        assertEquals(logins + "分", centre.pointsText.getText().toString());
        waitFor("qr code", () -> centre.qrContent != null);
        assertTrue(centre.qrVisible);
        // While the code is visible the usage hint stays hidden; hiding the code shows it.
        assertEquals(View.GONE, centre.usageHintLink.getVisibility());

        // the switch hides the code on the server and asks for a new one
        String shown = centre.qrContent;
        centre.qrToggleImage.performClick();
        // Hiding changes both the flag and the code content, because a new code is requested; the
        // server stores dimenFlag 1 for a hidden code.
        waitFor("hidden", () -> !centre.qrVisible && !shown.equals(centre.qrContent));
        assertEquals("1", LegacyApi.legacy(server).profiles.get("10003").get("dimenFlag"));
        assertEquals(View.VISIBLE, centre.usageHintLink.getVisibility());

        // the code is scanned on the old main screen: the scan opens the page it leads to
        NewMainActivity main = open("cs_gzq", NewMainActivity.class);
        // The scan is fed in through onActivityResult with the code's content as result; a code of
        // this platform opens a web page titled 扫一扫, any other content gets the non-platform
        // toast.
        main.onActivityResult(1234, Activity.RESULT_OK, new Intent().putExtra("result", centre.qrContent));
        waitFor("scan answer", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(MoudleWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("扫一扫", page.getStringExtra("title"));
        main.onActivityResult(1234, Activity.RESULT_OK, new Intent().putExtra("result", "https://elsewhere.example/x"));
        waitFor("unknown code", () -> "非本平台二维码".equals(ShadowToast.getTextOfLatestToast()));

        // the scan record lists the scan
        centre.scanRecordLayout.performClick();
        ScanRecordActivity records = next(centre, ScanRecordActivity.class);
        waitFor("records", () -> records.recordList.getAdapter() != null);
        // Only the platform code's scan is listed, as one record ending in the owner's name, and
        // the list reports nothing more to load.
        assertEquals(1, records.records.size());
        assertTrue(records.records.get(0).toString().endsWith("王五"));
        assertEquals("没有更多了", records.loadMoreText.getText().toString());
    }

    @Test
    public void realNameInfoNeedsThePasswordAndKeepsTheCompany() {
        next(oldSignIn("13800000003", "Zxcv1234#"), LCNewMainActivity.class);
        PersonalCenterActivity centre = open("kyx_grzx", PersonalCenterActivity.class);
        waitFor("personal info", () -> "王五".equals(centre.nameText.getText().toString()));

        // a wrong password is refused
        centre.identityLayout.performClick();
        // The password dialog is submitted through cancel_btn; a wrong password gets a toast and
        // starts no screen.
        answer(R.id.input_text, "wrong", R.id.cancel_btn);
        waitFor("refused", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(centre).getNextStartedActivity());

        centre.identityLayout.performClick();
        answer(R.id.input_text, "Zxcv1234#", R.id.cancel_btn);
        waitFor("checked", () -> shadowOf(centre).peekNextStartedActivity() != null);
        ShiMingActivity info = Robolectric.buildActivity(ShiMingActivity.class, shadowOf(centre).getNextStartedActivity()).setup().get();
        waitFor("real-name info", () -> "王五".equals(info.nameText.getText().toString()));
        assertEquals("男", info.genderText.getText().toString());
        assertEquals("1985-05-05", info.birthText.getText().toString());
        // The ID number is masked to its first four and last four characters, with ten stars
        // between them, 18 characters in all.
        assertEquals("3202**********567X", info.idNumberText.getText().toString());
        // With no company stored, the row offers to add one.
        assertEquals("添加", info.companyValueText.getText().toString());

        info.companyLayout.performClick();
        answer(R.id.nickname_content, "宜兴市民服务中心", R.id.button_cancel);
        waitFor("saved", () -> "宜兴市民服务中心".equals(info.companyValueText.getText().toString()));
        // The company is saved in the server profile and the screen stays open.
        assertEquals("宜兴市民服务中心", LegacyApi.legacy(server).profiles.get("10003").get("company"));
        assertFalse(info.isFinishing());
    }

    @Test
    public void loginHistoryListsTheNewestLoginsAndTheNoticeVisitIsLogged() {
        // Twenty-five older logins are seeded before signing in; the history comes newest first in
        // pages of twenty. With the sign-in's own login the list holds 26, so the newest seeded
        // entry sits at index 26 - 25 = 1 and the oldest at index 25.
        List<Map<String, Object>> logins = LegacyApi.legacy(server).logins.computeIfAbsent("10003", k -> new CopyOnWriteArrayList<>());
        for (int i = 0; i < 25; i++) {
            // %02d gives minutes 00 to 24 with two digits, so the strings sort in the same order
            // as their times.
            logins.add(StubServer.map("loginTime", String.format("2026-01-01 08:%02d:00", i), "loginType", "1"));
        }
        next(oldSignIn("13800000003", "Zxcv1234#"), LCNewMainActivity.class);
        PersonalCenterActivity centre = open("kyx_grzx", PersonalCenterActivity.class);
        centre.loginHistoryLayout.performClick();
        SettingLoginHistoryActivity history = next(centre, SettingLoginHistoryActivity.class);
        // The footer with the more button is already in place before any data arrives.
        assertEquals(1, history.historyList.getFooterViewsCount());
        waitFor("history", () -> history.historyList.getAdapter() != null);
        assertEquals(20, history.historyItems.size());
        // The newest entry is today's sign-in, compared by its yyyy-MM-dd prefix.
        assertTrue(history.historyItems.get(0).loginTime.startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
        assertEquals("2026-01-01 08:24:00", history.historyItems.get(logins.size() - 25).loginTime);
        history.moreText.performClick();
        // The second page brings the rest, so the list ends up holding every login the server has,
        // oldest last.
        waitFor("next page", () -> history.historyItems.size() == logins.size());
        assertEquals("2026-01-01 08:00:00", history.historyItems.get(logins.size() - 1).loginTime);

        // the notice row (shown when the registry has cs_xxzx) logs the visit on the server
        centre.noticeLayout.performClick();
        // The visit is posted in the background, so the test waits for the server's visit list
        // before reading it.
        waitFor("visit logged", () -> !LegacyApi.legacy(server).visits.isEmpty());
        assertEquals("10003", LegacyApi.legacy(server).visits.get(0).get("userId"));
        assertEquals("cs_xxzx", LegacyApi.legacy(server).visits.get(0).get("visitPath"));
    }
}
