/*
 * Opens the private cloud screen by loading its entry activity class by name and passing the
 * current user id, device id, user type and tokens as intent extras. Any failure, such as the
 * class not being present, is printed and the screen is simply not opened.
 */
package com.ixlavik.intelligenceportal_extends;

import android.content.Context;
import android.content.Intent;

import com.ixlavik.intelligenceportal.IpApplication;

/**
 * 打开私密云
 * 
 */
public class SimiyunInterface {

    public static void openSimiYun(Context context) {
        try {
            Intent intent = new Intent(context, Class
                    .forName("com.lewei.android.simiyun.activity.EntryActivity"));
            // The cast requires the application context to be an IpApplication.
            IpApplication application = (IpApplication)context.getApplicationContext();
            intent.putExtra("userid", application.getCurrentUserId());
            intent.putExtra("deviceid", application.getAndroidId());
            intent.putExtra("userType", application.getUserType());

            // The stored sessionRandom value is cached on the application before being passed as
            // the sessionRandom extra.
            application.sessionToken =
                    application.getSharedPreferences("data", Context.MODE_PRIVATE).getString(
                            "sessionRandom", "");
            intent.putExtra("sessionToken", "");
            intent.putExtra("sessionRandom", application.sessionToken);
            intent.putExtra("token", IpApplication.getInstance().getUserData("verifyToken"));

            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void removeAllActivity() {
    }
}
