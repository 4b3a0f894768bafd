/*
 * Robolectric test of the app's uncaught-exception handler, which is installed after consent. It
 * checks that the handler logs the throwable to the operation-record database, writes one crash
 * file on external storage, clears the cached menu version and then calls System.exit(1). A
 * SecurityManager that refuses exit turns that last call into an exception the test can catch.
 */
package app.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.ixlavik.intelligenceportal_extends.recorddb.RecordEntity;
import com.ixlavik.intelligenceportal_extends.recorddb.RecordManager;
import com.pingan.smartcity.iyixing.AppTest;
import com.pingan.smartcity.iyixing.activities.LCNewMainActivity;

import java.io.File;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import app.database.DatabaseManager;
import app.prefs.PreferenceStore;

public class CrashTest extends AppTest {

    @Before
    public void freshDatabase() {
        // Both singletons are reset so the record database opens fresh for this test's
        // application.
        RecordManager.instance = null;
        DatabaseManager.getInstance().release();
    }

    /** Refuses System.exit, so the handler can run to its end without ending the test run. */
    @SuppressWarnings("removal")
    static class NoExit extends SecurityManager {
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            // The status goes into the message so the test can check that it was 1.
            throw new SecurityException("exit " + status);
        }
    }

    @Test
    @SuppressWarnings("removal")
    public void crashIsRecordedAndWrittenBeforeTheAppEnds() {
        // Storage has to report as mounted, or the handler has nowhere to put the crash file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        LCNewMainActivity main = startApp();
        // after consent the app's crash report is the handler of every thread
        assertSame(CrashHandler.getInstance(), appHandler);
        // A cached menu value that the handler is expected to clear.
        PreferenceStore.getInstance(main).putUserValue("menuVersion", "v9");

        System.setSecurityManager(new NoExit());
        String exit;
        try {
            CrashHandler.getInstance().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
            // Reached only if the handler returned without trying to exit.
            exit = "none";
        } catch (SecurityException e) {
            exit = e.getMessage();
        } finally {
            // Removed in finally so later code can exit normally even if an assertion fails.
            System.setSecurityManager(null);
        }
        assertEquals("exit 1", exit);

        // the exception is in the operation log, in a crash file, and the cached menus are dropped
        List<String> logged = new ArrayList<>();
        for (RecordEntity row : RecordManager.getInstance(main).queryRecordNew()) {
            logged.add(row.exceptionInfo);
        }
        // Exactly one record whose text has the exception type and message; the list is printed as
        // the failure message.
        assertTrue(logged.toString(), logged.size() == 1 && logged.get(0).contains("IllegalStateException: boom"));
        // Relative to the shadowed storage root; one file proves a single crash report was
        // written.
        File[] files = new File(Environment.getExternalStorageDirectory(), "intelligenceportal/examplevendor/log/crash").listFiles();
        assertEquals(1, files.length);
        assertEquals("", PreferenceStore.getInstance(main).getUserValue("menuVersion"));
    }
}
