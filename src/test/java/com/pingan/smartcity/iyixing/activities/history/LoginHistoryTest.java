/*
 * Tests paging on the login history screen. It adds 21 logins to the account on the server, signs
 * in through settings, and checks a first page of 20 with the newest first, then the last page and
 * the disabled load-more text.
 */
package com.pingan.smartcity.iyixing.activities.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.pingan.smartcity.iyixing.AppTest;
import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.activities.SettingActivity;
import com.pingan.smartcity.iyixing.activities.SettingTest;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

import server.AccountApi;

public class LoginHistoryTest extends AppTest {

    @Test
    public void loginsAreListedNewestFirstByPage() {
        AccountApi.User user = AccountApi.byPhone(server, "13800000001");
        // 21 added logs plus the settings sign-in make 22, so a page of 20 leaves 2 for the second
        // page. The added times run from 08:00 to 08:20, and 08:00, the oldest, ends last at index
        // 21.
        for (int i = 0; i < 21; i++) {
            Map<String, Object> log = new LinkedHashMap<>();
            log.put("logClass", "login");
            log.put("operateTime", String.format("2026-01-01 08:%02d:00", i));
            log.put("moduleInfo", "");
            log.put("logContent", "验证码登录");
            user.logins.add(log);
        }
        SettingActivity settings = SettingTest.openSettings("13800000001", "Abcd1234!");
        settings.loginHistoryLayout.performClick();
        LoginHistoryActivity history = next(settings, LoginHistoryActivity.class);
        waitFor("first page", () -> history.adapter != null);

        assertEquals(20, history.loginLogs.size());
        View newest = history.adapter.getView(0, null, history.historyListView);
        // The newest entry is the password sign-in done by openSettings after the logs were added.
        assertEquals("密码登录", ((TextView) newest.findViewById(R.id.text_name)).getText().toString());
        assertTrue(((TextView) newest.findViewById(R.id.text_history_time)).getText().toString().startsWith("使用时间: 20"));
        assertEquals("加载更多", history.loadMoreText.getText().toString());

        history.loadMoreText.performClick();
        // The load-more click fetches the second page. The wait needs all 22 logs, 20 + 2.
        waitFor("last page", () -> history.loginLogs.size() == 22);
        assertEquals("2026-01-01 08:00:00", history.loginLogs.get(21).operateTime);
        assertEquals("已加载完全部数据...", history.loadMoreText.getText().toString());
        // After the last page the text changes and can no longer be clicked.
        assertFalse(history.loadMoreText.isEnabled());
    }
}
