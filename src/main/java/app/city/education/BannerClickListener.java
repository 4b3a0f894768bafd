/*
 * Handles a tap on one news banner page by opening the web page of the entry it was built for. A
 * tap within a second of the last accepted one, shared app-wide in CommonUtils.lastClickTime, is
 * dropped. Otherwise a non-empty key goes to AppUtilsKt.openWebActivity, and failing that a
 * non-empty url starts MoudleWebActivity with url and title extras.
 */
package app.city.education;

import android.content.Intent;
import android.view.View;

import com.ixlavik.intelligenceportal.activity.pronunciation.MoudleWebActivity;

import app.util.common.CommonUtils;
import app.util4.AppUtilsKt;

/**
 * 新闻资讯点击监听器
 */
public class BannerClickListener implements View.OnClickListener {
    public final NewsBannerAdapter pager;
    public final String key;
    public final String title;
    public final String url;

    public BannerClickListener(NewsBannerAdapter pager, String key, String title, String url) {
        this.pager = pager;
        this.key = key;
        this.title = title;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // ignore clicks within one second of the previous one
        long elapsed = now - CommonUtils.lastClickTime;
        boolean isFastDoubleClick;
        // E.g. with the last accepted tap at 5000 ms, a tap at 5800 is dropped and one at 6100 is
        // accepted; a negative gap also counts as accepted.
        if (elapsed >= 0L && elapsed <= 1000L) {
            isFastDoubleClick = true;
        } else {
            CommonUtils.lastClickTime = now;
            isFastDoubleClick = false;
        }
        if (isFastDoubleClick) {
            return;
        }

        if (key != null && !key.equals("")) {
            AppUtilsKt.openWebActivity(pager.activity, key, title, url);
        } else if (!"".equals(url) && url != null) {

            Intent webIntent = new Intent(pager.activity, MoudleWebActivity.class);
            webIntent.putExtra("url", url);
            webIntent.putExtra("title", title);
            pager.activity.startActivity(webIntent);
        }
    }
}
