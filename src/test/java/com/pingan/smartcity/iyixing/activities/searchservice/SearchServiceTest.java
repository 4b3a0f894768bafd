/*
 * Checks the city search screen opened from the main screen's search box. Popular searches load
 * first. Typing runs a search whose results come back as sections in a recycler, and tapping a
 * result starts the matching screen. The helpers pick a section's list and tap a row built from
 * its adapter, so nothing needs a full layout. A search with no match shows the empty panel, and
 * clearing the text brings back the default panel.
 */
package com.pingan.smartcity.iyixing.activities.searchservice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.ixlavik.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.pingan.smartcity.iyixing.AppTest;
import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.activities.LCNewMainActivity;
import com.pingan.smartcity.iyixing.activities.news.NewsActivity;

import app.util5.OpenModuleTest;

import org.junit.Test;

public class SearchServiceTest extends AppTest {

    /**
     * Each child of the result recycler is one section; index picks the section and listId the
     * list or grid inside it, so the caller must know which layout that section uses.
     */
    static ListView section(SearchServiceActivity search, int index, int listId) {
        return (ListView) search.resultRecycler.getChildAt(index).findViewById(listId);
    }

    static void tap(ListView list, int position) {
        // The row view comes from the adapter rather than from a laid-out child, so a row can be
        // tapped in a list that was never measured; position also serves as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    static SearchServiceActivity openSearch() {
        LCNewMainActivity main = OpenModuleTest.openMain();
        main.findViewById(R.id.text_city_search).performClick();
        return next(main, SearchServiceActivity.class);
    }

    @Test
    public void searchFindsServicesAndNews() {
        SearchServiceActivity search = openSearch();
        waitFor("popular searches", () -> search.popularGrid.getAdapter() != null);
        // The default data offers six popular searches.
        assertEquals(6, search.popularGrid.getAdapter().getCount());

        search.searchInput.setText("城市");
        // Waits for both the result panel and two sections, since results arrive after the request
        // answers.
        waitFor("results", () -> search.resultPanel.getVisibility() == View.VISIBLE && search.resultRecycler.getChildCount() == 2);
        assertEquals(1, search.menuResults.size());
        assertEquals("城市新闻", search.menuResults.get(0).getMenuName());
        assertEquals(3, search.newsResults.size());

        // The first row of the second section opens in the web module screen.
        tap(section(search, 1, R.id.itemMainList), 0);
        assertEquals(MoudleWebActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
        // The second tab leaves a single section, the service grid, whose first entry leads to the
        // news screen.
        search.findViewById(R.id.ll_tab2).performClick();
        waitFor("services tab", () -> search.resultRecycler.getChildCount() == 1);
        tap(section(search, 0, R.id.itemMainGrid), 0);
        // Opening a service is not immediate, so the test waits until a start is recorded before
        // reading it.
        waitFor("module", () -> shadowOf(search).peekNextStartedActivity() != null);
        assertEquals(NewsActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchShowsWhenNothingMatches() {
        SearchServiceActivity search = openSearch();
        search.searchInput.setText("潜水艇");
        waitFor("answer", () -> search.emptyPanel.getVisibility() == View.VISIBLE);
        assertEquals("抱歉，没有找到相关结果", search.messageText.getText().toString());
        // Clearing the text restores the default panel at once, with no wait, and hides the empty
        // panel as INVISIBLE rather than GONE.
        search.searchInput.setText("");
        assertEquals(View.VISIBLE, search.defaultPanel.getVisibility());
        assertEquals(View.INVISIBLE, search.emptyPanel.getVisibility());
    }
}
