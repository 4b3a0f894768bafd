/*
 * Tests the education module: the home banner, schools split by type into tab fragments, one
 * school's detail, and search by name with its empty state. Each tab fragment loads its own list,
 * so the test waits on that fragment's adapter before it reads its schools. The detail screen is
 * reached both from a tab's list and from the search results. search() sets the keyword and sends
 * an Enter key-up.
 */
package com.pingan.smartcity.iyixing.activities.education;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;

import com.pingan.smartcity.iyixing.CityTest;

import org.junit.Test;

public class EducationTest extends CityTest {

    @Test
    public void schoolsByTypeAndTheirDetail() {
        EduHomeActivity home = open(main(), "kyx_jyxx", EduHomeActivity.class);
        waitFor("banner", () -> home.newsList.size() == 2);
        assertEquals("教育信息", home.titleText.getText().toString());

        home.schoolLayout.performClick();
        SchoolTabActivity tabs = next(home, SchoolTabActivity.class);
        // One fragment per school type. Fragment 0 is read before any tab is clicked.
        waitFor("school types", () -> tabs.fragments.size() == 3);
        SchoolInfoFragment kindergartens = tabs.fragments.get(0);
        waitFor("kindergartens", () -> kindergartens.adapter != null);
        assertEquals(2, kindergartens.schoolList.size());

        // Tab views have ids counted up from idBase, so idBase + 1 is the second tab, whose
        // fragment is fragments.get(1).
        tabs.findViewById(tabs.idBase + 1).performClick();
        SchoolInfoFragment primary = tabs.fragments.get(1);
        waitFor("primary schools", () -> primary.adapter != null);
        assertEquals("宜兴市实验小学", primary.schoolList.get(0).getSchoolName());

        shadowOf(primary.listView).performItemClick(0);
        SchoolInfoDetailActivity detail = next(tabs, SchoolInfoDetailActivity.class);
        assertEquals("宜兴市实验小学", detail.titleView.getText().toString());
        assertEquals("宜兴市教育局", detail.schoolRunByView.getText().toString());
        assertEquals(1, detail.phoneGrid.getAdapter().getCount());
    }

    @Test
    public void searchFindsSchoolsByName() {
        EduHomeActivity home = open(main(), "kyx_jyxx", EduHomeActivity.class);
        home.schoolLayout.performClick();
        SchoolTabActivity tabs = next(home, SchoolTabActivity.class);
        tabs.searchEntry.performClick();
        SearchSchoolActivity search = next(tabs, SearchSchoolActivity.class);

        search("实验", search);
        waitFor("results", () -> search.resultAdapter != null);
        assertEquals(4, search.resultList.getAdapter().getCount());

        search("大学", search);
        // With no match the schools list empties and emptyView shows. The wait is on the list, and
        // the view is checked after it.
        waitFor("no results", () -> search.schools.isEmpty());
        assertEquals(View.VISIBLE, search.emptyView.getVisibility());

        search("丁蜀", search);
        waitFor("two results", () -> search.schools.size() == 2);
        // Item 1 is the second of the two matches. It has no runner, so schoolRunByView is GONE
        // rather than showing empty text.
        shadowOf(search.resultList).performItemClick(1);
        SchoolInfoDetailActivity detail = next(search, SchoolInfoDetailActivity.class);
        assertEquals("宜兴市丁蜀镇蜀山路18号", detail.addressView.getText().toString());
        assertEquals(View.GONE, detail.schoolRunByView.getVisibility());
    }

    /**
     * Same keyword-then-Enter key-up path as the drug search, on this screen's own field.
     */
    static void search(String word, SearchSchoolActivity search) {
        search.keywordInput.setText(word);
        search.keywordInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }
}
