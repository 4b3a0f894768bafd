/*
 * Builds one Legacy holder, stores it in server.state under "legacy", and installs every route;
 * each handler reads the holder back through legacy(server), so register must run before any
 * request arrives. Most signed-in routes go through signedIn, which looks the token up in the
 * session map, answers retStatus 99 for an unknown token and 1 for a tourist, counts the request
 * and only then calls the handler. The scanQR route captures whatever route was already registered
 * for its path and hands over to it when the content names no stored QR code, so it relies on
 * being registered after that one. Profiles are created lazily with defaults on first use by
 * profile().
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The older server of the backend stand-in (paths of ApiUrls.getUrl under /znmh_FEP/), answering
 * as the older screens read it: {"header": {"retStatus": "0" or an error, "retMessage"}, "body":
 * {...}}. A login (37) or tourist login (2990) issues the token the app then sends as "token"; a
 * new login of the same account ends its earlier token, and a request with an ended token is
 * answered retStatus 99. Also the personal centre (2929-2933, 2918), the login history (2908),
 * QR codes and their scans (2932, 2989, 2933), the configuration (2981), the visit log (157), the
 * client operation log (100122) and the usage statistics collector.
 */
public class LegacyApi {

    static final String BASE = "/znmh_FEP/";
    static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /** A session of the older server: an account, or a tourist (user null). */
    public static class Session {
        public String token;
        public AccountApi.User user;
        public String touristId;
        /** Requests answered for this session. */
        public int requests;
    }

    /** One QR code a user showed and the scans of it. */
    public static class Qr {
        public String qid;
        public String userId;
        public long created;
        public int seconds;
        public final List<Map<String, Object>> uses = new CopyOnWriteArrayList<>();
    }

    /** What this server holds for the older screens. */
    public static class Legacy {
        public JsonObject config;
        public final Map<String, Session> sessions = new ConcurrentHashMap<>();
        /** userId -> the values the personal centre edits (dimenFlag, company, position, squredFlag). */
        public final Map<String, Map<String, String>> profiles = new ConcurrentHashMap<>();
        /** userId -> the user's logins on the older server (loginTime, loginType), oldest first. */
        public final Map<String, List<Map<String, Object>>> logins = new ConcurrentHashMap<>();
        /** The screens visited as the older screens log them (157): userId, visitPath, loginStatus, visitTime. */
        public final List<Map<String, Object>> visits = new CopyOnWriteArrayList<>();
        public final Map<String, Qr> qrs = new ConcurrentHashMap<>();
        /** The client operation log rows received (100122). */
        public final List<JsonObject> clientLog = new CopyOnWriteArrayList<>();
        /** The usage statistics events received (11.gif, 12.gif, 2.gif). */
        public final List<JsonElement> statEvents = new CopyOnWriteArrayList<>();
    }

    public interface Answer {
        Object answer(StubServer.Call call, Session session) throws Exception;
    }

    public static void register(StubServer server) {
        Legacy legacy = new Legacy();
        legacy.config = StubServer.data("legacy-config.json").getAsJsonObject();
        server.state.put("legacy", legacy);

        server.route(BASE + "user/userLogin.action", call -> {
            String name = call.param("loginName", "");
            if ("1".equals(call.param("loginType")) || "7".equals(call.param("loginType"))) {
                name = new String(Base64.getDecoder().decode(name), StandardCharsets.UTF_8);
            }
            AccountApi.User user = AccountApi.byPhone(server, name);
            Map<String, Object> body = new LinkedHashMap<>();
            if (user == null || user.password == null || !user.password.equals(call.param("password"))) {
                body.put("resultFlag", 2);
                body.put("retMessage", "用户名或密码错误");
                return answer("0", "", body);
            }
            // one session per account: a new login ends the earlier ones
            legacy(server).sessions.values().removeIf(s -> s.user == user);
            Session session = open(server, user, null);
            legacy(server).logins.computeIfAbsent(user.userId, k -> new CopyOnWriteArrayList<>())
                .add(StubServer.map("loginTime", TIME.format(new Date()), "loginType", call.param("loginType", "")));
            Map<String, String> profile = profile(server, user);
            body.put("resultFlag", 1);
            body.put("retMessage", "");
            body.put("userId", user.userId);
            body.put("isRoleAuth", user.roleId);
            body.put("mobile", user.phone);
            body.put("idNumber", user.idcard);
            body.put("realNameState", "1".equals(user.isAuth) ? "1" : "0");
            body.put("hasLianTong", "0");
            body.put("developFlag", "0");
            body.put("token", session.token);
            body.put("squred", user.gestureCipher);
            body.put("squredFlag", profile.get("squredFlag"));
            body.put("userName", user.name.isEmpty() ? user.phone : user.name);
            return answer("0", "", body);
        });
        server.route(BASE + "user/guestUserLogin.action", call -> {
            String device = touristDevice(call.param("ciphertext", ""));
            if (device == null) {
                return answer("1", "游客登录失败", new LinkedHashMap<>());
            }
            Session session = open(server, null, "t" + AccountApi.md5(device).substring(0, 10));
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("userId", session.touristId);
            body.put("token", session.token);
            body.put("developFlag", "0");
            return answer("0", "", body);
        });
        signedIn(server, "me/queryPersonalInfo.action", (call, session) -> {
            AccountApi.User user = session.user;
            List<Map<String, Object>> times = legacy(server).logins.getOrDefault(user.userId, Collections.emptyList());
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("userName", user.name.isEmpty() ? mask(user.phone, 3, 4) : user.name);
            body.put("loginArea", times.size() < 2 ? "" : "上次登录 " + times.get(times.size() - 2).get("loginTime"));
            // a point for every login on the older server
            body.put("integral", String.valueOf(times.size()));
            body.put("dimenFlag", profile(server, user).get("dimenFlag"));
            return answer("0", "", body);
        });
        signedIn(server, "me/queryUserRealInfo.action", (call, session) -> {
            AccountApi.User user = session.user;
            if (!"1".equals(user.isAuth)) {
                return answer("1", "未实名认证", new LinkedHashMap<>());
            }
            String id = user.idcard;
            Map<String, String> profile = profile(server, user);
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("name", user.name);
            body.put("idNumber", mask(id, 4, 4));
            body.put("gender", (id.charAt(16) - '0') % 2 == 1 ? "男" : "女");
            body.put("birth", id.substring(6, 10) + "-" + id.substring(10, 12) + "-" + id.substring(12, 14));
            body.put("addr", address(server, id));
            body.put("phone", mask(user.phone, 3, 4));
            body.put("company", profile.get("company"));
            body.put("position", profile.get("position"));
            return answer("0", "", body);
        });
        signedIn(server, "me/updateUserRealInfo.action", (call, session) -> {
            Map<String, String> profile = profile(server, session.user);
            for (String key : new String[] {"dimenFlag", "company", "position"}) {
                if (call.param(key) != null) {
                    profile.put(key, call.param(key));
                }
            }
            return answer("0", "", new LinkedHashMap<>());
        });
        signedIn(server, "user/updateSquaredSwitch.action", (call, session) -> {
            profile(server, session.user).put("squredFlag", "1".equals(call.param("switchFlag")) ? "1" : "0");
            return answer("0", "", new LinkedHashMap<>());
        });
        signedIn(server, "dimension/createQR.action", (call, session) -> {
            Map<String, Object> resp = new LinkedHashMap<>();
            if (!session.user.userId.equals(call.param("userID"))) {
                resp.put("resultCode", "1");
            } else {
                Qr qr = new Qr();
                qr.qid = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
                qr.userId = session.user.userId;
                qr.created = System.currentTimeMillis();
                qr.seconds = 60;
                legacy(server).qrs.put(qr.qid, qr);
                resp.put("resultCode", "0");
                resp.put("qrCode", "https://portal.example:13002/znmh_FEP/dimension/qr?type=" + call.param("qrType", "")
                    + "&qid=" + qr.qid + "&met=" + qr.seconds);
            }
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("resp", resp);
            return answer("0", "", body);
        });
        // registered after the web area's: codes of the personal centre are handled here, others there
        StubServer.Route otherCodes = server.routes.get(BASE + "dimension/scanQR.action");
        server.route(BASE + "dimension/scanQR.action", call -> {
            String content = call.param("qrContent", "");
            Qr qr = content.contains("qid=") ? legacy(server).qrs.get(content.split("qid=")[1].split("&")[0]) : null;
            if (qr == null && otherCodes != null) {
                return otherCodes.answer(call);
            }
            Session session = legacy(server).sessions.get(call.param("token", ""));
            if (session == null) {
                return answer("99", "登录已过期，请重新登录", new LinkedHashMap<>());
            }
            session.requests++;
            Map<String, Object> resp = new LinkedHashMap<>();
            if (qr == null) {
                resp.put("respCode", "1");
                resp.put("respMsg", "无法识别的二维码");
            } else if (System.currentTimeMillis() - qr.created > 1000L * qr.seconds) {
                resp.put("respCode", "2");
                resp.put("respMsg", "二维码已过期，请刷新后再扫");
            } else {
                AccountApi.User owner = AccountApi.accounts(server).users.get(qr.userId);
                Map<String, Object> use = new LinkedHashMap<>();
                use.put("useTime", TIME.format(new Date()));
                use.put("userName", session.user == null ? "游客"
                    : session.user.name.isEmpty() ? mask(session.user.phone, 3, 4) : session.user.name);
                qr.uses.add(use);
                resp.put("respCode", "0");
                resp.put("respMsg", "");
                resp.put("url", "https://portal.example:13002/znmh_FEP/dimension/qrInfo.html?name="
                    + (owner == null ? "" : owner.name));
            }
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("resp", resp);
            return answer("0", "", body);
        });
        signedIn(server, "dimension/queryQrUse.action", (call, session) -> {
            List<Map<String, Object>> uses = new ArrayList<>();
            for (Qr qr : legacy(server).qrs.values()) {
                if (qr.userId.equals(session.user.userId) && (call.param("qrId", "").isEmpty() || qr.qid.equals(call.param("qrId")))) {
                    uses.addAll(qr.uses);
                }
            }
            uses.sort((a, b) -> String.valueOf(b.get("useTime")).compareTo(String.valueOf(a.get("useTime"))));
            int size = Math.max(1, Integer.parseInt(call.param("size", "30")));
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("totalCount", uses.size());
            body.put("useList", StubServer.slice(uses, Integer.parseInt(call.param("index", "1")), size));
            return answer("0", "", body);
        });
        // the user's logins before loginTime, newest first, at most currNum of them
        signedIn(server, "log/queryLoginHistory.action", (call, session) -> {
            List<Map<String, Object>> logins = new ArrayList<>();
            for (Map<String, Object> login : legacy(server).logins.getOrDefault(session.user.userId, Collections.emptyList())) {
                if (String.valueOf(login.get("loginTime")).compareTo(call.param("loginTime", "9")) < 0) {
                    logins.add(login);
                }
            }
            logins.sort((a, b) -> String.valueOf(b.get("loginTime")).compareTo(String.valueOf(a.get("loginTime"))));
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("loginList", logins.subList(0, Math.min(logins.size(), Integer.parseInt(call.param("currNum", "20")))));
            return answer("0", "", body);
        });
        server.route(BASE + "log/addLogByClient.action", call -> {
            Session session = legacy(server).sessions.get(call.param("token", ""));
            String who = session == null ? "" : session.user == null ? session.touristId : session.user.userId;
            legacy(server).visits.add(StubServer.map("userId", who, "visitPath", call.param("visitPath", ""),
                "loginStatus", call.param("loginStatus", ""), "visitTime", TIME.format(new Date())));
            return answer("0", "", new LinkedHashMap<>());
        });
        server.route(BASE + "configure/getAllConfig.action", call -> {
            JsonObject config = legacy(server).config;
            Map<String, Object> body = new LinkedHashMap<>();
            String[][] sections = {{"configUpId", "ConfigList"}, {"guideUpId", "guideList"},
                {"versionUpId", "versionCt"}, {"plugUpId", "plugList"}};
            for (String[] section : sections) {
                body.put(section[0], config.get(section[0]).getAsString());
                // a client that holds the current id keeps its copy
                if (!config.get(section[0]).getAsString().equals(call.param(section[0]))) {
                    body.put(section[1], config.get(section[1]));
                }
            }
            return answer("0", "", body);
        });
        server.route("/app/log/visit/push", call -> {
            JsonArray rows;
            try {
                rows = JsonParser.parseString(call.param("logList", "")).getAsJsonArray();
            } catch (RuntimeException e) {
                return AccountApi.fail(40060, "日志格式错误");
            }
            for (JsonElement row : rows) {
                if (!row.isJsonObject() || !row.getAsJsonObject().has("logClass") || !row.getAsJsonObject().has("operateTime")) {
                    return AccountApi.fail(40060, "日志格式错误");
                }
            }
            for (JsonElement row : rows) {
                legacy(server).clientLog.add(row.getAsJsonObject());
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("count", rows.size());
            return AccountApi.ok("msg", "", "data", data);
        });
        server.route("/api/Collect/GetCollectSetting", call -> {
            JsonObject app = statsApp(server, call.param("AppID"));
            if (app == null || !AccountApi.md5(app.get("key").getAsString() + call.body + app.get("secret").getAsString())
                    .equals(call.param("Sign"))) {
                return "-1";
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("timestamp", System.currentTimeMillis() / 1000);
            data.put("collectSessionId", UUID.randomUUID().toString());
            data.put("collectInterval", 30);
            data.put("heartBeatInterval", 60);
            data.put("competitors", "");
            data.put("scoreBehaviour", "");
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("data", data);
            return StubServer.GSON.toJson(answer);
        });
        for (String gif : new String[] {"/11.gif", "/12.gif", "/2.gif"}) {
            server.route(gif, call -> {
                if (statsApp(server, call.param("AppID")) == null) {
                    return "-1";
                }
                JsonObject post = JsonParser.parseString(call.body).getAsJsonObject();
                JsonElement data = post.has("Data") ? post.get("Data") : post;
                if (data.isJsonObject() && data.getAsJsonObject().has("d") && data.getAsJsonObject().get("d").isJsonArray()) {
                    for (JsonElement event : data.getAsJsonObject().getAsJsonArray("d")) {
                        legacy(server).statEvents.add(event);
                    }
                }
                return "200";
            });
        }
    }

    public static Legacy legacy(StubServer server) {
        return (Legacy) server.state.get("legacy");
    }

    /** A route for a signed-in account: an ended or unknown token is answered retStatus 99. */
    static void signedIn(StubServer server, String path, Answer answer) {
        server.route(BASE + path, call -> {
            Session session = legacy(server).sessions.get(call.param("token", ""));
            if (session == null) {
                return answer("99", "登录已过期，请重新登录", new LinkedHashMap<>());
            }
            if (session.user == null) {
                return answer("1", "请先登录", new LinkedHashMap<>());
            }
            session.requests++;
            return answer.answer(call, session);
        });
    }

    static Session open(StubServer server, AccountApi.User user, String touristId) {
        Session session = new Session();
        session.token = UUID.randomUUID().toString().replace("-", "");
        session.user = user;
        session.touristId = touristId;
        legacy(server).sessions.put(session.token, session);
        return session;
    }

    static Map<String, String> profile(StubServer server, AccountApi.User user) {
        return legacy(server).profiles.computeIfAbsent(user.userId, k -> {
            Map<String, String> profile = new ConcurrentHashMap<>();
            profile.put("dimenFlag", "0");
            profile.put("company", "");
            profile.put("position", "");
            profile.put("squredFlag", "true".equals(user.gestureEnabled) ? "0" : "1");
            return profile;
        });
    }

    static Map<String, Object> answer(String retStatus, String retMessage, Map<String, Object> body) {
        Map<String, Object> header = new LinkedHashMap<>();
        header.put("retStatus", retStatus);
        header.put("retMessage", retMessage);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("header", header);
        answer.put("body", body);
        return answer;
    }

    /**
     * The device of a tourist login: the ciphertext is "androidId|time" under the app's key
     * (AES, key md5 of its text), and must be at most ten minutes old; null when it is not.
     */
    static String touristDevice(String ciphertext) {
        try {
            byte[] keyText = new String(hex("21E5AD4EAD0490C1"), StandardCharsets.ISO_8859_1).getBytes(StandardCharsets.UTF_8);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("MD5").digest(keyText), "AES"));
            String[] plain = new String(cipher.doFinal(hex(ciphertext)), StandardCharsets.UTF_8).split("\\|");
            return plain.length == 2 && Math.abs(System.currentTimeMillis() - Long.parseLong(plain[1])) < 600000L ? plain[0] : null;
        } catch (Exception e) {
            return null;
        }
    }

    static byte[] hex(String text) {
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(text.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    static String mask(String text, int head, int tail) {
        if (text == null || text.length() <= head + tail) {
            return text;
        }
        StringBuilder masked = new StringBuilder(text.substring(0, head));
        for (int i = head; i < text.length() - tail; i++) {
            masked.append('*');
        }
        return masked.append(text.substring(text.length() - tail)).toString();
    }

    static String address(StubServer server, String idcard) {
        for (JsonElement e : AuthApi.auth(server).register.getAsJsonArray("identities")) {
            if (e.getAsJsonObject().get("idcard").getAsString().equals(idcard)) {
                return e.getAsJsonObject().get("address").getAsString();
            }
        }
        return "";
    }

    static JsonObject statsApp(StubServer server, String appId) {
        for (JsonElement e : legacy(server).config.getAsJsonArray("statsApps")) {
            if (e.getAsJsonObject().get("appId").getAsString().equals(appId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
