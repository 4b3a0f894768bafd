/*
 * On a button tap, asks for the calendar permission group and, only when every permission is
 * granted, writes one fixed event through CalendarReminderUtils. Any denial ends in a toast
 * instead of an event.
 */
package com.pingan.smartcity.iyixing.activities.recordvideo;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import cn.jpush.client.android.R;

import com.pingan.smartcity.iyixing.framework.BaseActivity;

import app.calendar.CalendarReminderUtils;
import app.util4.AppUtilsKt;
import app.permission.PermissionCallback;
import app.permission.PermissionConstants;
import app.permission.PermissionRequestBuilder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

public class CalendarActivity extends BaseActivity {

    public Button calendarButton;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_calendar);

        calendarButton = findViewById(R.id.calendar_btn);

        // Built once and captured by the click listener. SimpleDateFormat parses in the device's
        // default time zone, so the same text gives different instants on devices set to different
        // zones.
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        calendarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 申请日历权限
                PermissionRequestBuilder permissionRequest = new PermissionRequestBuilder(CalendarActivity.this);
                // The permissions must be added to the builder's own list before request() is
                // called.
                permissionRequest.permissions.addAll(Arrays.asList(PermissionConstants.CALENDAR));
                permissionRequest.request(new PermissionCallback() {
                            @Override
                            public void onDenied(List<String> permissionsDenied, boolean isDeniedForever) {
                                // 权限被永久拒绝授权，请手动授予权限
                                if (isDeniedForever) {
                                    // A permanent denial can only be undone in system settings, so
                                    // a fixed hint is shown. Otherwise the denied names go to
                                    // showPermissionToast.
                                    Toast.makeText(CalendarActivity.this, "请到“我的-设置”中，进入“系统权限”开启相关权限！", Toast.LENGTH_SHORT).show();
                                } else {
                                    AppUtilsKt.showPermissionToast(CalendarActivity.this, permissionsDenied);
                                }
                            }

                            @Override
                            public void onGranted(List<String> permissionsGranted, boolean isAllGranted) {
                                // 申请的权限全部允许后写入日历事件，提前2分钟提醒
                                if (isAllGranted) {
                                    try {
                                        // The end time is the parsed start plus 10*60*1000 =
                                        // 600,000 ms, so the event lasts ten minutes. The same
                                        // text is parsed twice, once for each bound.
                                        CalendarReminderUtils.addCalendarEvent(CalendarActivity.this, "示例公司第一次会议", "讨论报销事宜",
                                                dateFormat.parse("2023-06-20 18:37:00").getTime(),
                                                dateFormat.parse("2023-06-20 18:37:00").getTime()+10*60*1000,2);


                                    } catch (ParseException e) {
                                        // A parse failure only prints the stack trace. No event is
                                        // written and the user sees nothing.
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });

            }
        });


    }
}
