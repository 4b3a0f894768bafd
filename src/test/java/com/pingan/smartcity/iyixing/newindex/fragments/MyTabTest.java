package com.pingan.smartcity.iyixing.newindex.fragments;

import static com.pingan.smartcity.iyixing.StartTest.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.ixlavik.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.pingan.smartcity.iyixing.AppTest;
import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.activities.LCNewMainActivity;
import com.pingan.smartcity.iyixing.activities.SettingActivity;

import app.ui.dialog2.AvatarTipDialog;
import app.ui.dialog2.RealNameAuthDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The my tab of a signed-in user, its rows and the real-name gate of its modules. */
public class MyTabTest extends AppTest {

    static LCNewMainActivity openMyTab(String phone, String password, String shown) {
        signIn(phone, password);
        LCNewMainActivity main = Robolectric.buildActivity(LCNewMainActivity.class).setup().get();
        main.findViewById(R.id.tab_my).performClick();
        waitFor("user info", () -> screen(main).contains(shown));
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the login opened before
        }
        return main;
    }

    static Intent started(LCNewMainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void realNamedUser() {
        LCNewMainActivity main = openMyTab("13800000001", "Abcd1234!", "张三");
        String my = screen(main);
        assertTrue(my, my.contains("已实名认证") && my.contains("社保") && my.contains("我的证照") && my.contains("客服热线"));

        // a module of the middle grid that needs a real name opens for this user
        GridView middle = (GridView) main.findViewById(R.id.new_index_my_fragment_id_3);
        middle.performItemClick(middle.getChildAt(0), 0, 0);
        Intent web = started(main);
        assertEquals(MoudleWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("yx_wdzz", web.getStringExtra("key"));

        // the settings row
        main.findViewById(R.id.new_index_my_fragment_id_4).performClick();
        assertEquals(SettingActivity.class.getName(), started(main).getComponent().getClassName());

        // the avatar: the server allows a new one, so the review notice comes first
        main.findViewById(R.id.new_index_my_fragment_id_6).performClick();
        waitFor("avatar state", () -> ShadowDialog.getLatestDialog() instanceof AvatarTipDialog);
    }

    @Test
    public void userWithoutRealName() {
        LCNewMainActivity main = openMyTab("13800000002", "Qwer1234@", "138****0002");
        assertTrue(screen(main).contains("请点击实名认证"));
        // 社保 needs a real name: the dialog asks for it instead of opening the module
        GridView top = (GridView) main.findViewById(R.id.new_index_my_fragment_id_2);
        top.performItemClick(top.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RealNameAuthDialog);
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }
}
