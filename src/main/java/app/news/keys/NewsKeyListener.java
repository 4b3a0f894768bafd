package app.news.keys;

import android.view.KeyEvent;
import android.view.View;

import com.pingan.smartcity.iyixing.activities.news.NewsActivity;

/**
 * Enter in the news search box: hides the keyboard and loads the first page for the typed text.
 */
public class NewsKeyListener implements View.OnKeyListener {
    public final NewsActivity activity;

    public NewsKeyListener(NewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_ENTER) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            activity.hideSoftInput(activity, v);
            activity.pageNo = 1;
            activity.items.clear();
            activity.loadNews();
        }
        return true;
    }
}
