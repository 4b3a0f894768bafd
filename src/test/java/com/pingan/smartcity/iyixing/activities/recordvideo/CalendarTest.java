/*
 * This test installs an in-memory provider under the calendar authority, then routes the calendar
 * reminder module and taps its button. It checks the calendar, the event and the reminder written
 * through the resolver. A web page's JS bridge then adds a second event with its own reminder to
 * the same calendar. The provider numbers rows by their position in static lists shared across
 * instances. Ids from `insert` and from `query` therefore agree, starting at 1.
 */
package com.pingan.smartcity.iyixing.activities.recordvideo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.ixlavik.intelligenceportal.activity.pronunciation.ModuleWebTest;
import com.ixlavik.intelligenceportal.activity.pronunciation.MoudleWebFragmentNew;
import com.pingan.smartcity.iyixing.AppTest;

import app.util5.ModuleRouter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class CalendarTest extends AppTest {

    /** The phone's calendar: calendars, events and reminders, each row with its id. */
    public static class PhoneCalendar extends ContentProvider {
        /**
         * The lists are static, so they outlive a test and must be cleared at its start.
         */
        static final List<ContentValues> calendars = new ArrayList<>();
        static final List<ContentValues> events = new ArrayList<>();
        static final List<ContentValues> reminders = new ArrayList<>();

        /**
         * Picks the list by the first path segment: "calendars" and "events" map to their own
         * lists, and any other segment goes to reminders. For example, an insert to
         * `Reminders.CONTENT_URI`, path "reminders", lands in `reminders`.
         */
        static List<ContentValues> table(Uri uri) {
            String path = uri.getPathSegments().get(0);
            return "calendars".equals(path) ? calendars : "events".equals(path) ? events : reminders;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id"});
            for (int i = 0; i < table(uri).size(); i++) {
                cursor.addRow(new Object[]{i + 1});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new row's id is the list size after adding, so the first event gets id 1 and the
            // second gets id 2, matching `query`'s numbering.
            table(uri).add(values);
            return ContentUris.withAppendedId(uri, table(uri).size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Nothing is ever removed or changed, and 0 rows are reported.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void remindersAreWrittenToThePhonesCalendar() {
        PhoneCalendar.calendars.clear();
        PhoneCalendar.events.clear();
        PhoneCalendar.reminders.clear();
        // Registered under `CalendarContract.AUTHORITY`, so resolver calls for calendar URIs reach
        // this provider.
        Robolectric.setupContentProvider(PhoneCalendar.class, CalendarContract.AUTHORITY);
        // Read and write are both granted before the screen runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR);
        // the calendar reminder module
        ModuleRouter.getInstance().routeModule(RuntimeEnvironment.getApplication(), "kyx_rltx", "日历提醒");
        // `routeModule` starts the reminder screen from the application context, so its Intent is
        // taken from the application's shadow.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CalendarActivity screen = Robolectric.buildActivity(CalendarActivity.class, intent).setup().get();
        screen.calendarButton.performClick();
        assertEquals("yixing", PhoneCalendar.calendars.get(0).getAsString(CalendarContract.Calendars.ACCOUNT_NAME));
        ContentValues event = PhoneCalendar.events.get(0);
        assertEquals("示例公司第一次会议", event.getAsString(CalendarContract.Events.TITLE));
        // Calendar id 1 is the id that `insert` returned for the first calendar.
        assertEquals(1L, (long) event.getAsLong(CalendarContract.Events.CALENDAR_ID));
        // The event spans 600000 ms, that is 10 minutes, and its reminder fires 2 minutes before.
        assertEquals(600000L, event.getAsLong(CalendarContract.Events.DTEND) - event.getAsLong(CalendarContract.Events.DTSTART));
        assertEquals(2, (int) PhoneCalendar.reminders.get(0).getAsInteger(CalendarContract.Reminders.MINUTES));

        // a page asks for a reminder of its own: it goes into the same calendar
        MoudleWebFragmentNew page = ModuleWebTest.openPage("yx_zwdt", "https://app.cityportal.example/h5/yx_zwdt.html");
        ((MoudleWebFragmentNew.ToolJsBridge) shadowOf(page.webView).getJavascriptInterface("ZnmhJsBridge")).addCalendar(
            "{\"title\":\"预约办事\",\"description\":\"市民中心3号窗口\",\"startTime\":\"1767225600000\","
            + "\"endTime\":\"1767227400000\",\"leadTime\":\"30\"}");
        // Still one calendar, so the bridge's event does not create another one.
        assertEquals(1, PhoneCalendar.calendars.size());
        ContentValues booked = PhoneCalendar.events.get(1);
        assertEquals("预约办事", booked.getAsString(CalendarContract.Events.TITLE));
        // The JSON's "startTime" string is stored as a long DTSTART.
        assertEquals(1767225600000L, (long) booked.getAsLong(CalendarContract.Events.DTSTART));
        // Event id 2 is the id that `insert` returned for the second event, and the reminder's 30
        // minutes comes from "leadTime".
        assertEquals(2L, (long) PhoneCalendar.reminders.get(1).getAsLong(CalendarContract.Reminders.EVENT_ID));
        assertEquals(30, (int) PhoneCalendar.reminders.get(1).getAsInteger(CalendarContract.Reminders.MINUTES));
    }
}
