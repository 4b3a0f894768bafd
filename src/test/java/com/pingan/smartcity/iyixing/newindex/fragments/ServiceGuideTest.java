/*
 * Opens the interaction tab and waits for the guide's theme list. It then checks that the search
 * box filters themes and that the department list replaces the theme list. It also checks that
 * tapping a department opens its web page, and that a stored guide under an unchanged version is
 * shown as stored.
 */
package com.pingan.smartcity.iyixing.newindex.fragments;

import static com.pingan.smartcity.iyixing.StartTest.screen;
import static com.pingan.smartcity.iyixing.newindex.fragments.CityHomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.ixlavik.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.pingan.smartcity.iyixing.AppTest;
import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.activities.LCNewMainActivity;

import app.prefs.PreferenceStore;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The interaction tab's service guide, by theme and by department, with its search. */
public class ServiceGuideTest extends AppTest {

    @Test
    public void guideByThemeAndDepartment() {
        LCNewMainActivity main = Robolectric.buildActivity(LCNewMainActivity.class).setup().get();
        main.findViewById(R.id.tab_interaction).performClick();
        // The wait looks for one theme's full description line, so the themes have loaded and been
        // bound, not just the tab header.
        waitFor("service guide", () -> screen(main).contains("就业登记 失业保险 职业培训"));
        View root = main.getWindow().getDecorView();
        assertTrue(screen(main).contains("办事指南"));

        // the search filters themes on name and description
        NewIndexInteractionFragment guide = (NewIndexInteractionFragment) main.fragments[2];
        guide.searchInput.setText("退休");
        // The screen is read straight after setText with no wait, so the filtering must happen
        // synchronously.
        String found = screen(main);
        assertTrue(found, found.contains("养老") && !found.contains("就业"));
        // Clearing the search restores the full list before the department view is chosen.
        guide.searchInput.setText("");

        // by department; a department opens its page
        ((View) text(root, "部门").getParent()).performClick();
        String organs = screen(main);
        // The department list must not show a theme's description line, so switching hides the
        // theme list rather than adding to it.
        assertTrue(organs, organs.contains("市人社局") && !organs.contains("出生医学证明 户口登记 医保参保"));
        ((View) text(root, "市医保局").getParent()).performClick();
        // No looper idle is run here, so the department click must start the page synchronously.
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(MoudleWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("市医保局", page.getStringExtra("title"));
        assertTrue(page.getStringExtra("url").endsWith("/h5/organ-medical.html"));

        // the guide is kept by its version: the same version leaves the stored copy as it was
        String version = PreferenceStore.getInstance(main).getUserValue("menuVersion_interaction");
        assertFalse(version.isEmpty());
        // The stored guide is overwritten while menuVersion_interaction is kept, so with an
        // unchanged version the refresh is expected to show this copy and its single department.
        PreferenceStore.getInstance(main).putUserValue("data_interaction", "{\"majors\":[],\"oragns\":[{\"name\":\"旧部门\"}]}");
        guide.requestMenus();
        waitFor("guide again", () -> screen(main).contains("旧部门"));
    }
}
