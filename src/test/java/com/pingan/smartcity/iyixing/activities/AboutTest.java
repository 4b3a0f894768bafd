/*
 * Checks the update flow against the newer version the server reports. The About screen, reached
 * from the My tab through settings, shows the installed version and a status line. The main screen
 * prompts for the update by itself; confirming starts the download service and a progress screen,
 * and that screen then asks the system to install the downloaded package.
 */
package com.pingan.smartcity.iyixing.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.components.DownloadProgressDialog;
import com.ixlavik.intelligenceportal.services.DownLoadNewAppSer;
import com.pingan.smartcity.iyixing.AppTest;
import com.pingan.smartcity.iyixing.R;

import app.util5.AppStoragePaths;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AboutTest extends AppTest {

    @Test
    public void aboutTellsOfANewerVersion() {
        LCNewMainActivity main = Robolectric.buildActivity(LCNewMainActivity.class).setup().get();
        main.findViewById(R.id.tab_my).performClick();
        // On the My tab this row opens the settings screen.
        main.findViewById(R.id.new_index_my_fragment_id_4).performClick();
        SettingActivity settings = next(main, SettingActivity.class);
        settings.aboutLayout.performClick();
        AboutActivity about = next(settings, AboutActivity.class);
        assertEquals("V1.0.0", about.versionText.getText().toString());
        // The status text stays empty until the version answer arrives, so the wait is on it
        // becoming non-empty.
        waitFor("version", () -> about.versionStatusText.getText().length() > 0);
        assertEquals("发现新版本", about.versionStatusText.getText().toString());
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        // the system's task list: the main screen is on top
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), LCNewMainActivity.class);
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        // The task list and the install permission are set before the main screen is built, so
        // they are in place when the update answer is handled.
        shadowOf(am).setTasks(Collections.singletonList(top));
        // Makes PackageManager.canRequestPackageInstalls report true.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);

        LCNewMainActivity main = Robolectric.buildActivity(LCNewMainActivity.class).setup().get();
        waitFor("update prompt", () -> main.dialog != null && main.dialog.isShowing());
        Dialog prompt = main.dialog;
        assertEquals("修复已知问题，提升稳定性", ((TextView) prompt.findViewById(R.id.message)).getText().toString());
        prompt.findViewById(R.id.confirm_button).performClick();

        // The confirm click both starts the service and opens the progress screen; Robolectric
        // only records the service start, so it is run by hand below with the recorded intent.
        Intent download = shadowOf(main).getNextStartedService();
        DownloadProgressDialog progress = next(main, DownloadProgressDialog.class);
        // startCommand(0, 1) passes flags 0 and start id 1, as the system would for the first
        // start.
        DownLoadNewAppSer service = Robolectric.buildService(DownLoadNewAppSer.class, download).create().startCommand(0, 1).get();
        // The progress screen finishes once the download completes.
        waitFor("downloaded", progress::isFinishing);

        // The package is written to AppStoragePaths' storage directory and named after the
        // app_name string with .apk added.
        File apk = new File(AppStoragePaths.getStorageDir(), main.getString(R.string.app_name) + ".apk");
        assertTrue(new String(Files.readAllBytes(apk.toPath()), "UTF-8").startsWith("update package"));
        // The install request is started by the progress screen, not by the main screen.
        Intent install = shadowOf(progress).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
