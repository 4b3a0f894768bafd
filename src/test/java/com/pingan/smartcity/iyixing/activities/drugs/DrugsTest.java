/*
 * Tests the drug lookup. A popular word on the home screen starts a search, a result opens that
 * drug's detail, and the search screen pages, refreshes and shows an empty state. The second test
 * also checks that a word searched repeatedly comes before another popular word the next time the
 * home opens. Both tests and the loop go through search(), which types a keyword and sends Enter.
 */
package com.pingan.smartcity.iyixing.activities.drugs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.pingan.smartcity.iyixing.CityTest;
import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.views.refresh.SwipeRefreshView;

import org.junit.Test;

public class DrugsTest extends CityTest {

    @Test
    public void popularWordSearchesAndOpensTheDrug() {
        DrugsActivity drugs = open(main(), "ha_city_ybyp", DrugsActivity.class);
        waitFor("popular words", () -> drugs.hotListView.getAdapter() != null);
        // The row is picked by the word's index in hotWords, so the test does not depend on where
        // the word sits in the list.
        shadowOf(drugs.hotListView).performItemClick(drugs.hotWords.indexOf("阿莫西林"));
        SearchDrugsActivity search = next(drugs, SearchDrugsActivity.class);
        waitFor("results", () -> search.resultAdapter != null);
        assertEquals("阿莫西林", search.keywordEdit.getText().toString());
        // 20 results make a full first page; the second test shows that the same word has 25
        // matches, so 5 more are on page 2.
        assertEquals(20, search.searchResults.size());
        View row = search.resultAdapter.getView(0, null, search.listView);
        assertEquals("阿莫西林胶囊", ((TextView) row.findViewById(R.id.item_name)).getText().toString());

        shadowOf(search.listView).performItemClick(0);
        DrugsInfoDetailActivity detail = next(search, DrugsInfoDetailActivity.class);
        assertEquals("YP00001", detail.idView.getText().toString());
        assertEquals("0.125g*24粒", detail.standardView.getText().toString());
        assertEquals("甲", detail.levelView.getText().toString());
    }

    @Test
    public void loadMoreEndsOnTheLastPageAndSearchesCountAsPopular() {
        DrugsActivity drugs = open(main(), "ha_city_ybyp", DrugsActivity.class);
        waitFor("popular words", () -> drugs.hotListView.getAdapter() != null);
        drugs.searchLayout.performClick();
        SearchDrugsActivity search = next(drugs, SearchDrugsActivity.class);
        waitFor("all drugs", () -> search.resultAdapter != null);
        assertEquals(20, search.searchResults.size());

        // searched by Enter: page 1 of 2 (25 drugs match)
        search("阿莫西林", search);
        // page must be 2 once the first 20 rows arrive, and the assert after onLoadMore shows it
        // is still 2 once all 25 rows are in (20 + 5).
        waitFor("page 1", () -> search.searchResults.size() == 20 && search.page == 2);
        SwipeRefreshView refresh = search.refreshView;
        // loading is false while another page remains. After the last page it is true and
        // canLoadMore is false.
        assertFalse(refresh.loading);
        search.onLoadMore();
        waitFor("page 2", () -> search.searchResults.size() == 25);
        assertTrue("the last page ends loading", refresh.loading);
        assertFalse(SwipeRefreshView.canLoadMore(refresh));
        assertEquals(2, search.page);

        // pulling down starts again at page 1
        refresh.setRefreshing(true);
        search.onRefresh();
        waitFor("refreshed", () -> !refresh.isRefreshing());
        assertEquals(20, search.searchResults.size());

        search("不存在的药", search);
        // A word with no match shows emptyLayout and its text instead of rows.
        waitFor("empty", () -> search.emptyLayout.getVisibility() == View.VISIBLE);
        assertEquals("暂无数据", search.emptyText.getText().toString());

        // the words people search come first
        for (int i = 0; i < 2; i++) {
            search("二甲双胍", search);
            waitFor("found", () -> search.searchResults.size() == 2);
        }
        DrugsActivity again = open(main(), "ha_city_ybyp", DrugsActivity.class);
        waitFor("popular words", () -> again.hotListView.getAdapter() != null);
        assertTrue(again.hotWords.indexOf("二甲双胍") < again.hotWords.indexOf("头孢克肟"));
    }

    /**
     * The search starts from an Enter key-up dispatched on the edit field after the text is set,
     * not from a button.
     */
    static void search(String word, SearchDrugsActivity search) {
        search.keywordEdit.setText(word);
        search.keywordEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }
}
