/*
 * Opens settings for a signed-in account and follows the user info row. Checks that the phone and
 * identity card numbers appear masked with asterisks while the name is shown whole.
 */
package com.pingan.smartcity.iyixing.activities.user;

import static org.junit.Assert.assertEquals;

import com.pingan.smartcity.iyixing.AppTest;
import com.pingan.smartcity.iyixing.activities.SettingActivity;
import com.pingan.smartcity.iyixing.activities.SettingTest;

import org.junit.Test;

public class MyIdentityTest extends AppTest {

    @Test
    public void identityIsShownMasked() {
        SettingActivity settings = SettingTest.openSettings("13800000003", "Zxcv1234#");
        settings.userInfoLayout.performClick();
        UserInfoActivity info = next(settings, UserInfoActivity.class);
        assertEquals("王五", info.nameView.getText().toString());
        assertEquals("138****0003", info.phoneView.getText().toString());
        assertEquals("32028219*********X", info.idCardView.getText().toString());
    }
}
