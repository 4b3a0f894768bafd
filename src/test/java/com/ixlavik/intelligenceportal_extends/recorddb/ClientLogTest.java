package com.ixlavik.intelligenceportal_extends.recorddb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pingan.smartcity.iyixing.AppTest;
import com.pingan.smartcity.iyixing.activities.LCNewMainActivity;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.database.DatabaseManager;
import app.stats.StatsManager;
import app.util5.ModuleRouter;
import server.LegacyApi;
import server.StubServer;

public class ClientLogTest extends AppTest {

    /** Uploads ended, failed or not: each ends in RecordManager.checkMax. */
    int uploadsEnded;

    @Before
    public void freshDatabase() {
        // each test has a new application and database files
        DatabaseManager.getInstance().release();
        RecordManager.instance = new RecordManager(RuntimeEnvironment.getApplication()) {
            @Override
            public void checkMax() {
                uploadsEnded++;
                super.checkMax();
            }
        };
        // the events of the class's earlier tests
        LegacyApi.legacy(server).statEvents.clear();
    }

    @After
    public void serverBack() {
        System.setProperty("app.server", server.baseUrl());
    }

    static void idleFor(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static boolean received(String logClass, String module) {
        for (JsonObject row : LegacyApi.legacy(server).clientLog) {
            if (logClass.equals(row.get("logClass").getAsString()) && module.equals(row.get("moduleInfo").getAsString())) {
                return true;
            }
        }
        return false;
    }

    static boolean kept(String module) {
        for (RecordEntity row : RecordManager.getInstance(LCNewMainActivity.getInstance()).queryRecord()) {
            if (module.equals(row.moduleId)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void operationLogIsDeletedOnlyOnceTheServerHasIt() {
        LCNewMainActivity main = startApp();

        // with no network the upload fails and the rows stay for the next one
        ModuleRouter.getInstance().routeModule(main, "kyx_grzx", "个人中心");
        System.setProperty("app.server", unreachable());
        idleFor(60);
        waitFor("failed upload", () -> uploadsEnded > 0);
        assertFalse(received("moduleIn", "kyx_grzx"));
        assertEquals(true, kept("kyx_grzx"));

        // the next upload reaches the server: the rows are sent and deleted
        System.setProperty("app.server", server.baseUrl());
        waitFor("upload", () -> {
            idleFor(60);
            return received("moduleIn", "kyx_grzx") && !kept("kyx_grzx");
        });
    }

    @Test
    public void usageStatisticsAreCollectedAndSent() {
        startApp();
        // the server's interval is the last of the settings the app takes
        waitFor("collect settings", () -> "200".equals(StatsManager.uploadStatus) && StatsManager.sessionId != null
                && StatsManager.collectInterval == 30000);

        // the launch is kept, then sent with the session's upload; a heartbeat goes out on its own
        waitFor("launch event", () -> {
            idleFor(30);
            return event("lnt") != null;
        });
        assertEquals("YOUR_APP_ID", event("lnt").getAsJsonObject().getAsJsonObject("dd").get("da").getAsString());
        waitFor("heartbeat", () -> {
            idleFor(60);
            return event("bbt") != null;
        });

        // a collector without the upload path answers 404: the app fetches its settings again
        String session = StatsManager.sessionId;
        StubServer.Route upload = server.routes.remove("/11.gif");
        waitFor("settings again", () -> {
            idleFor(60);
            return !session.equals(StatsManager.sessionId);
        });
        server.routes.put("/11.gif", upload);
    }

    /** The first event the server received whose body has the given key. */
    static JsonElement event(String key) {
        List<JsonElement> events = LegacyApi.legacy(server).statEvents;
        for (JsonElement event : events) {
            if (event.isJsonObject() && event.getAsJsonObject().has("d")
                    && event.getAsJsonObject().getAsJsonObject("d").has(key)) {
                return event;
            }
        }
        return null;
    }
}
