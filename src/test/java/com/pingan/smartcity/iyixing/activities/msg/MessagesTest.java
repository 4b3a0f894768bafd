/*
 * These tests drive the message centre and the message list screens by tapping module tiles on the
 * main screen, against the test server. The signed-in test loads a 20-row first page and a 4-row
 * second page. It then opens the first message and checks that the server stores the read mark and
 * that the row's status text changes. The guest test checks which screen each message type opens.
 * The last test pages the fragment's list by pulling up. The helpers `tap` and `status` build row
 * views straight from the adapter, so they do not depend on the list having been laid out.
 */
package com.pingan.smartcity.iyixing.activities.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.pingan.smartcity.iyixing.AppTest;
import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.activities.LCNewMainActivity;
import com.pingan.smartcity.iyixing.activities.jpush.PushContentActivity;
import com.pingan.smartcity.iyixing.activities.news.NewsActivity;
import com.pingan.smartcity.iyixing.fragments.NewLCMsgFragment;

import java.time.Duration;

import app.util5.OpenModuleTest;
import server.NavApi;

import org.junit.Test;

public class MessagesTest extends AppTest {

    /**
     * Builds the row for the position with a null convertView, clicks it with the position also
     * used as the id, then returns the Intent that Robolectric recorded as the next started
     * activity, or null if nothing was started.
     */
    static Intent tap(MessageCenterActivity center, int position) {
        View row = center.adapter.getView(position, null, center.listView);
        center.listView.performItemClick(row, position, position);
        // Clicks may post their work to the main looper, so the looper is drained before the
        // started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(center).getNextStartedActivity();
    }

    /**
     * Reads the status label from a freshly built row, so the text reflects the current contents
     * of `messageList`.
     */
    static String status(MessageCenterActivity center, int position) {
        View row = center.adapter.getView(position, null, center.listView);
        return ((TextView) row.findViewById(R.id.tv_msg_status)).getText().toString();
    }

    @Test
    public void messageCentrePagesAndMarksRead() {
        signIn("13800000001", "Abcd1234!");
        LCNewMainActivity main = OpenModuleTest.openMain();
        MessageCenterActivity center = tapModule(main, "kyx_xxzx", MessageCenterActivity.class);
        waitFor("first page", () -> center.messageList.size() > 0);
        assertEquals("消息中心", center.titleView.getText().toString());
        // The first page holds 20 rows, and the load-more call below adds 4 more, for 24 in all.
        assertEquals(20, center.messageList.size());
        assertEquals("您的办件已受理", center.messageList.get(0).getTitle());
        assertEquals("未读", status(center, 0));
        center.refreshView.loadMoreListener.onLoadMore();
        waitFor("second page", () -> center.messageList.size() == 24);

        Intent detail = tap(center, 0);
        assertEquals(PushContentActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("您的办件已受理", detail.getStringExtra("t"));
        // The size going back from 24 to 20 shows that the list was reloaded from its first page
        // after the read. Status "2" is the value that the row renders as "已读".
        waitFor("read mark", () -> center.messageList.size() == 20 && "2".equals(center.messageList.get(0).getMsgStatus()));
        // The server's read map, keyed by message id "10001", must now list user "u1".
        assertTrue(NavApi.nav(server).read.get("10001").contains("u1"));
        assertEquals("已读", status(center, 0));
    }

    @Test
    public void rowsOpenByMessageType() {
        // No `signIn` here, so the message centre opens as a guest.
        LCNewMainActivity main = OpenModuleTest.openMain();
        MessageCenterActivity center = tapModule(main, "kyx_xxzx", MessageCenterActivity.class);
        waitFor("guest list", () -> center.messageList.size() == 20);
        // a guest reads the list sent to everyone, without read marks
        assertEquals("五一假期公共服务安排", center.messageList.get(0).getTitle());
        assertEquals("", center.messageList.get(0).getMsgStatus());
        // type 0 opens the module of moudleKey, type 2 its page
        assertEquals(NewsActivity.class.getName(), tap(center, 1).getComponent().getClassName());
        Intent web = tap(center, 2);
        assertEquals(MoudleWebActivity.class.getName(), web.getComponent().getClassName());
        // Type 2 passes the row's own url through the "url" extra.
        assertEquals(center.messageList.get(2).getUrl(), web.getStringExtra("url"));
    }

    @Test
    public void messageListPagesByPullingUp() {
        LCNewMainActivity main = OpenModuleTest.openMain();
        MessageListActivity list = tapModule(main, "kyx_wdxx", MessageListActivity.class);
        // The list lives in a fragment added under the tag "messages".
        NewLCMsgFragment page = (NewLCMsgFragment) list.getSupportFragmentManager().findFragmentByTag("messages");
        waitFor("first page", () -> page.messageContainer.getChildCount() == 10);
        page.refreshLayout.startLoading(false);
        // Advances the main looper's clock by 150 ms, so that work posted with up to that delay by
        // `startLoading` can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        waitFor("second page", () -> page.messageContainer.getChildCount() == 20);
        View first = page.messageContainer.getChildAt(0);
        assertEquals("五一假期公共服务安排", ((TextView) first.findViewById(R.id.maintitle)).getText().toString());
        // The click target is `detail_layout` inside the row, not the row itself. The message
        // title travels in the "t" extra, as it does in the message centre.
        first.findViewById(R.id.detail_layout).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(PushContentActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("五一假期公共服务安排", detail.getStringExtra("t"));
    }
}
