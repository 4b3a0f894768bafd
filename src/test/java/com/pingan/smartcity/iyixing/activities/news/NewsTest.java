/*
 * This test opens city news from the main screen, then pages it from 20 to 23 items. It then
 * checks that the short last page adds a footer and leaves the loading flag set. Finally it
 * searches by pressing Enter in the search box and opens the first result in the web module screen
 * with its title and module key.
 */
package com.pingan.smartcity.iyixing.activities.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.ixlavik.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.pingan.smartcity.iyixing.AppTest;
import com.pingan.smartcity.iyixing.activities.LCNewMainActivity;

import app.util5.OpenModuleTest;

import org.junit.Test;

public class NewsTest extends AppTest {

    @Test
    public void cityNewsPagesSearchesAndOpens() {
        LCNewMainActivity main = OpenModuleTest.openMain();
        NewsActivity news = tapModule(main, "ha_city_news", NewsActivity.class);
        assertEquals("城市新闻", news.titleView.getText().toString());
        waitFor("first page", () -> news.items.size() == 20);
        assertEquals("宜兴上线城市服务新版本", news.items.get(0).getSourceLabel());
        // No footer while more pages may follow.
        assertEquals(0, news.listView.getFooterViewsCount());
        // `onLoadMore` is called directly, and 3 items arrive, fewer than the first page's 20.
        news.onLoadMore();
        waitFor("last page", () -> news.items.size() == 23);
        // the last page shows the end of the list and stops loading more
        assertTrue(news.listView.getFooterViewsCount() > 0);
        assertTrue(news.refreshView.loading);

        news.searchInput.setText("停车");
        // Only an Enter key-up event is dispatched, and that alone starts the search, which leaves
        // 2 items.
        news.searchInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        waitFor("search", () -> news.items.size() == 2);
        // The row is built fresh from the adapter and clicked at position 0 with id 0.
        news.listView.performItemClick(news.listView.getAdapter().getView(0, null, news.listView), 0, 0);
        Intent page = shadowOf(news).getNextStartedActivity();
        assertEquals(MoudleWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("市区新增三处公共停车场", page.getStringExtra("title"));
        // The "key" extra carries the module key that the news screen was opened with.
        assertEquals("ha_city_news", page.getStringExtra("key"));
    }
}
