/*
 * Drives HttpRequester against the test server and checks what reaches a Handler on the main
 * looper. send clears the shared answers list, fires one request, waits until the handler has
 * copied a message, checks that its what equals the request type and returns its ApiResult.
 * verbPerType records the calls for four paths and checks the HTTP method, query and body each
 * type uses. The other two tests check how server codes, non-JSON bodies, throwing routes and an
 * unreachable base URL become ApiResult codes.
 */
package app.net.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pingan.smartcity.iyixing.AppTest;
import com.pingan.smartcity.iyixing.ZjsyApplication;

import app.util4.AppUtilsKt;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;

import server.StubServer;

/**
 * The request core: HttpRequester picks the verb by type, RequestExecutor sends it to the
 * stand-in and the answer reaches the screen's handler as an ApiResult with what = type.
 */
public class RequestCoreTest extends AppTest {

    /**
     * Written by the handler and read by send; send clears it first, so index 0 is the first
     * answer to the latest request.
     */
    final List<Message> answers = new ArrayList<>();
    final Handler screen = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Message.obtain copies the message, because the looper recycles the one passed to
            // handleMessage once this returns, which would reset what and obj.
            answers.add(Message.obtain(msg));
        }
    };

    ApiResult send(int type, Map<String, String> params) {
        answers.clear();
        new HttpRequester(ZjsyApplication.instance2, screen).sendRequest(type, params);
        waitFor("answer to " + type, () -> !answers.isEmpty());
        // The answer must carry the request type as what, which is how a screen tells its answers
        // apart.
        assertEquals(type, answers.get(0).what);
        return (ApiResult) answers.get(0).obj;
    }

    @Test
    public void verbPerType() throws Exception {
        List<StubServer.Call> seen = new ArrayList<>();
        // Each path echoes the received params back as data and records the call in order, so seen
        // index i matches the i-th send below.
        for (String path : new String[]{"/user/info", "/user/password", "/app/menu/list", "/user/photo/regist"}) {
            server.route(path, call -> {
                seen.add(call);
                return StubServer.ok("data", call.params);
            });
        }
        Map<String, String> params = new HashMap<>();
        params.put("name", "宜兴");
        send(100009, params);
        send(100011, params);
        send(100031, params);
        File photo = File.createTempFile("face", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        // filePath goes into the same map, so the upload also carries name; the file gets three
        // bytes so the upload has content.
        params.put("filePath", photo.getPath());
        send(100012, params);

        assertEquals("GET", seen.get(0).method);
        assertEquals("宜兴", seen.get(0).param("name"));
        // A GET carries the params in the query and leaves the body empty.
        assertEquals("", seen.get(0).body);
        assertEquals("PUT", seen.get(1).method);
        // The PUT sends them form-encoded in the body instead, with the non-ASCII value
        // percent-encoded byte by byte.
        assertEquals("name=%E5%AE%9C%E5%85%B4", seen.get(1).body);
        assertEquals("POST", seen.get(2).method);
        assertEquals("宜兴", seen.get(2).param("name"));
        assertEquals("POST", seen.get(3).method);
        // The upload type goes out as multipart, with the temp file's own name in its part header.
        assertTrue(seen.get(3).headers.get("content-type").startsWith("multipart/form-data"));
        assertTrue(seen.get(3).body.contains("filename=\"" + photo.getName() + "\""));
    }

    @Test
    public void successCodeAgainstFailure() {
        server.route("/app/popup/query", call -> "{\"code\":10000,\"msg\":\"好\",\"data\":{\"title\":\"t\"}}");
        ApiResult ok = send(100145, new HashMap<>());
        assertTrue(AppUtilsKt.isSuccessCode(ok.code));
        assertEquals("好", ok.message);
        assertEquals("t", ((JSONObject) ok.data).optString("title"));

        // A code other than the success code still yields an ApiResult whose code and msg are
        // passed through unchanged.
        server.route("/app/popup/query", call -> "{\"code\":50020,\"msg\":\"登录已失效\"}");
        ApiResult refused = send(100145, new HashMap<>());
        assertEquals(50020, refused.code);
        assertEquals("登录已失效", refused.message);
        assertFalse(AppUtilsKt.isSuccessCode(refused.code));

        // the flat layout of the message types counts result "1" as success
        server.route("/user/push/updateMsgCount.do", call -> "{\"result\":\"1\",\"data\":[]}");
        assertTrue(AppUtilsKt.isSuccessCode(send(100092, new HashMap<>()).code));

        // a body that is not JSON and an HTTP error are failures without data
        server.route("/app/popup/query", call -> "<html>busy</html>");
        ApiResult garbled = send(100145, new HashMap<>());
        // The same negative code is expected for a non-JSON body, a throwing route and an
        // unreachable server, each with data left null.
        assertEquals(-100001, garbled.code);
        assertNull(garbled.data);
        server.route("/app/popup/query", call -> {
            throw new IllegalStateException("down");
        });
        assertEquals(-100001, send(100145, new HashMap<>()).code);
    }

    @Test
    public void serverThatDoesNotAnswer() throws Exception {
        // app.server is the base URL the requests use; the finally restores the test server, or
        // every later test would also fail to connect.
        System.setProperty("app.server", unreachable());
        try {
            ApiResult result = send(100031, new HashMap<>());
            assertEquals(-100001, result.code);
            assertNull(result.data);
            assertFalse(AppUtilsKt.isSuccessCode(result.code));
        } finally {
            System.setProperty("app.server", server.baseUrl());
        }
    }
}
