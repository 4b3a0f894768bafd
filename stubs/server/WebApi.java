package server;

import static server.AccountApi.fail;
import static server.AccountApi.ok;
import static server.StubServer.map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Web pages area of the backend stand-in: what the module web container asks for its page (an
 * app's access token for the signed-in user, its check and renewal, the user's data by that
 * token), a page's pay order decrypted, collecting a page, image upload (a page's and the avatar), scan-to-login codes,
 * share config (2907) and share records (2913), a page's own QR codes (2989), third-party
 * authorization (2972) and the credit face authorization (2996, 2997). Seed:
 * stubs/server/data/web-apps.json.
 */
public class WebApi {

    /** How long an app's access token lives, in seconds. */
    public static final int TOKEN_LIFE = 7200;

    public static class AppToken {
        public String appId;
        public String userId;
        public long expires;
    }

    /** A login code shown by a web page on another device: waiting, scanned, confirmed or cancelled. */
    public static class QrLogin {
        public String status = "waiting";
        public String userId;
    }

    /** What this server holds for the web area. */
    public static class Web {
        public JsonObject apps;
        public JsonObject shares;
        public final Map<String, AppToken> tokens = new ConcurrentHashMap<>();
        /** userId|appId of the apps a user has been asked to authorize. */
        public final Set<String> granted = ConcurrentHashMap.newKeySet();
        public final List<Map<String, String>> collections = new CopyOnWriteArrayList<>();
        public final Map<String, byte[]> files = new ConcurrentHashMap<>();
        public final List<Map<String, String>> shareRecords = new CopyOnWriteArrayList<>();
        public final List<Map<String, String>> authorizations = new CopyOnWriteArrayList<>();
        public final Map<String, QrLogin> qrLogins = new ConcurrentHashMap<>();
        /** credit face sessions: id -> oemId */
        public final Map<String, String> faceSessions = new ConcurrentHashMap<>();
    }

    public static void register(StubServer server) {
        Web web = new Web();
        JsonObject seed = StubServer.data("web-apps.json").getAsJsonObject();
        web.apps = seed.getAsJsonObject("apps");
        web.shares = seed.getAsJsonObject("shares");
        server.state.put("web", web);

        server.route("/user/auth/getAccessTokenNew.action", call -> {
            AccountApi.User user = AccountApi.user(server, call);
            if (user == null) {
                return fail(50020, "登录已失效，请重新登录");
            }
            JsonObject app = web.apps.getAsJsonObject(call.param("appId", "-"));
            if (app == null) {
                return fail(40410, "应用未登记");
            }
            AppToken token = new AppToken();
            token.appId = call.param("appId");
            token.userId = user.userId;
            token.expires = System.currentTimeMillis() + TOKEN_LIFE * 1000L;
            String value = UUID.randomUUID().toString().replace("-", "");
            web.tokens.put(value, token);
            // the first time an app asks, the user is shown what it will read
            boolean ask = web.granted.add(user.userId + "|" + token.appId);
            Map<String, Object> data = map("success", true, "msg", "", "accessToken", value,
                "expiresIn", TOKEN_LIFE, "isReliable", ask ? "true" : "false",
                "name", app.get("name").getAsString(), "desp", app.get("desp").getAsString(),
                "auth", map("authinfo", app.get("authinfo")));
            return ok("data", data);
        });
        server.route("/user/auth/checkAccessToken.action", call -> {
            AppToken token = valid(web, call.param("accessToken"));
            return ok("body", token == null ? map("success", false, "msg", "令牌无效或已过期")
                : map("success", true, "msg", "令牌有效", "expiresIn", (token.expires - System.currentTimeMillis()) / 1000));
        });
        server.route("/user/auth/setRenewal.action", call -> {
            AppToken token = valid(web, call.param("accessToken"));
            if (token == null) {
                return ok("body", map("success", false, "msg", "令牌无效或已过期"));
            }
            token.expires = System.currentTimeMillis() + TOKEN_LIFE * 1000L;
            return ok("body", map("success", true, "msg", "续期成功", "expiresIn", TOKEN_LIFE));
        });
        server.route("/user/auth/getUserInfoByToken.action", call -> {
            AppToken token = valid(web, call.param("accessToken"));
            if (token == null) {
                return fail(40101, "令牌无效或已过期");
            }
            AccountApi.User user = AccountApi.accounts(server).users.get(token.userId);
            Map<String, Object> info = new LinkedHashMap<>();
            // only what the app was authorized to read
            for (String field : web.apps.getAsJsonObject(token.appId).getAsJsonObject("authinfo").keySet()) {
                info.put(field, "name".equals(field) ? user.name : "mobile".equals(field) ? user.phone
                    : "idNumber".equals(field) ? user.idcard : "");
            }
            return ok("data", map("success", true, "msg", "", "data", info));
        });
        server.route("/crypto/decrypt", call -> {
            JsonObject app = web.apps.getAsJsonObject(call.param("appId", "-"));
            String data = call.param("data", "");
            if (app == null || !AccountApi.md5("appId=" + call.param("appId") + "&data=" + data + "&key="
                + app.get("payKey").getAsString()).equals(call.param("sign"))) {
                return fail(40001, "签名错误");
            }
            return ok("body", new String(Base64.getDecoder().decode(data), StandardCharsets.UTF_8));
        });
        server.route("/app/collection/add", call -> {
            AccountApi.User user = AccountApi.user(server, call);
            if (user == null) {
                return fail(50020, "登录已失效，请重新登录");
            }
            if (call.param("url", "").isEmpty()) {
                return fail(40010, "收藏地址为空");
            }
            for (Map<String, String> item : web.collections) {
                if (item.get("userId").equals(user.userId) && item.get("url").equals(call.param("url"))) {
                    return fail(40901, "已经收藏过了");
                }
            }
            Map<String, String> item = new LinkedHashMap<>();
            item.put("userId", user.userId);
            for (String key : new String[]{"title", "url", "picture", "publisher", "shareType"}) {
                item.put(key, call.param(key, ""));
            }
            web.collections.add(item);
            return ok("msg", "收藏成功");
        });
        server.route("/vehicle/uploadFile", call -> {
            Map<String, byte[]> parts = files(call);
            if (parts.isEmpty()) {
                return map("result", "0", "message", "没有上传文件");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            for (Map.Entry<String, byte[]> part : parts.entrySet()) {
                String name = UUID.randomUUID().toString().replace("-", "") + "_" + part.getKey();
                web.files.put(name, part.getValue());
                data.put("fileName", part.getKey());
                data.put("size", part.getValue().length);
                data.put("url", "https://app.cityportal.example/files/" + name);
            }
            return map("result", "1", "message", "上传成功", "data", data);
        });

        server.route("/znmh_FEP/commons/upload.action", call -> {
            Map<String, byte[]> parts = files(call);
            AccountApi.User user = AccountApi.accounts(server).users.get(call.param("userid", "-"));
            if (parts.isEmpty() || user == null) {
                return legacyFail("上传失败");
            }
            String name = UUID.randomUUID().toString().replace("-", "") + ".jpg";
            web.files.put(name, parts.values().iterator().next());
            String url = "https://portal.example:13002/znmh_FEP/upload/" + name;
            if ("4".equals(call.param("module"))) {
                // module 4 is the user's avatar
                user.avatar = url;
            }
            return legacy(map("fileUrl", url));
        });
        // the uploaded pictures, where the answer above points (the avatar the My tab shows)
        server.http.createContext("/znmh_FEP/upload/", ex -> {
            byte[] file = web.files.get(ex.getRequestURI().getPath().substring("/znmh_FEP/upload/".length()));
            if (file == null) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
            } else {
                PlaceApi.send(ex, "image/jpeg", file);
            }
        });

        // scan-to-login: a web page elsewhere shows a code, the app scans, confirms or cancels it
        server.route("/app/qrcode/scan", call -> {
            QrLogin login = web.qrLogins.get(call.param("uuid", "-"));
            if (login == null || !"waiting".equals(login.status)) {
                return map("code", 404, "msg", "二维码已失效");
            }
            login.status = "scanned";
            return map("code", 200, "msg", "", "data", "");
        });
        server.route("/qrcode/auth", call -> {
            QrLogin login = web.qrLogins.get(call.param("uuid", "-"));
            AccountApi.User user = AccountApi.user(server, call);
            if (login == null || !"scanned".equals(login.status) || user == null) {
                return map("code", 400, "msg", "二维码已失效，请重新扫码");
            }
            // the page on the other device is now signed in as this user
            login.status = "confirmed";
            login.userId = user.userId;
            return map("code", 200, "msg", "登录成功", "data", "");
        });
        server.route("/app/qrcode/cancel", call -> {
            QrLogin login = web.qrLogins.get(call.param("uuid", "-"));
            if (login == null || "confirmed".equals(login.status)) {
                return map("code", 400, "msg", "二维码已失效");
            }
            login.status = "cancelled";
            return map("code", 200, "msg", "已取消登录", "data", "");
        });

        // the older requests: header (retStatus) and body
        server.route("/znmh_FEP/config/queryShareConfig.action", call -> {
            JsonElement share = web.shares.get(call.param("sharekey", "-"));
            return share == null ? legacyFail("未配置分享内容") : legacy(share);
        });
        server.route("/znmh_FEP/config/addShareRecord.action", call -> {
            AccountApi.User user = legacyUser(server, call);
            if (user == null) {
                return legacyFail("请先登录");
            }
            Map<String, String> record = new LinkedHashMap<>();
            record.put("shareKey", call.param("shareKey", ""));
            record.put("userId", user.userId);
            web.shareRecords.add(record);
            return legacy(map("shareCount", web.shareRecords.size()));
        });
        server.route("/znmh_FEP/dimension/scanQR.action", call -> {
            String content = call.param("qrContent", "");
            boolean ours = content.matches("https?://[^/]*cityportal\\.example(:\\d+)?/.*");
            return legacy(map("resp", ours ? map("respCode", "0", "respMsg", "", "url", content)
                : map("respCode", "1", "respMsg", "非本平台二维码", "url", "")));
        });
        server.route("/znmh_FEP/thirdPayment/userAuthorization.action", call -> {
            AccountApi.User user = legacyUser(server, call);
            if (user == null) {
                return legacyFail("请先登录");
            }
            Map<String, String> record = new LinkedHashMap<>();
            record.put("userId", user.userId);
            record.put("appId", call.param("appId", ""));
            record.put("oemkey", call.param("oemkey", ""));
            record.put("parameter", call.param("parameter", ""));
            web.authorizations.add(record);
            return legacy(map("authCode", UUID.randomUUID().toString()));
        });
        server.route("/znmh_FEP/zmxy/getZmxyUrlThirdparty.action", call -> {
            String session = UUID.randomUUID().toString().replace("-", "");
            web.faceSessions.put(session, call.param("oemId", ""));
            return legacy(map("url", "https://zmxy.cityportal.example/face?session=" + session
                + "&returnScheme=" + call.param("schema", "")));
        });
        server.route("/znmh_FEP/zmxy/getZmxyResult.action", call -> {
            String params = call.param("params", "");
            String oemId = call.param("oemId", "");
            String session = new String(Base64.getUrlDecoder().decode(params), StandardCharsets.UTF_8);
            if (!AccountApi.md5(params + "&oemId=" + oemId).equals(call.param("sign"))
                || !oemId.equals(web.faceSessions.remove(session))) {
                return legacyFail("授权信息校验失败");
            }
            return legacy(map("result", "T", "zmFaceImg", "face_" + session + ".jpg"));
        });
    }

    public static Web web(StubServer server) {
        return (Web) server.state.get("web");
    }

    /** A web page on another device asks for a login code (the uuid its QR code holds). */
    public static String newQrLogin(StubServer server) {
        String uuid = UUID.randomUUID().toString();
        web(server).qrLogins.put(uuid, new QrLogin());
        return uuid;
    }

    /** The credit site after its face check: the address it sends the app back to. */
    public static String finishFaceCheck(StubServer server, String faceUrl) {
        String session = faceUrl.replaceAll(".*session=([0-9a-f]+).*", "$1");
        String params = Base64.getUrlEncoder().withoutPadding().encodeToString(session.getBytes(StandardCharsets.UTF_8));
        String oemId = web(server).faceSessions.get(session);
        return faceUrl.replaceAll(".*returnScheme=", "") + "?params=" + params + "&sign="
            + AccountApi.md5(params + "&oemId=" + oemId);
    }

    /** The user of an older request: its session token from the older login, else as AccountApi knows it. */
    static AccountApi.User legacyUser(StubServer server, StubServer.Call call) {
        LegacyApi.Session session = LegacyApi.legacy(server).sessions.get(call.param("token", "-"));
        return session != null && session.user != null ? session.user : AccountApi.user(server, call);
    }

    static AppToken valid(Web web, String value) {
        AppToken token = value == null ? null : web.tokens.get(value);
        return token == null || token.expires < System.currentTimeMillis() ? null : token;
    }

    /** The files of a multipart request (file name -> content); its text parts go to the call's params. */
    static Map<String, byte[]> files(StubServer.Call call) {
        Map<String, byte[]> files = new LinkedHashMap<>();
        String type = call.headers.getOrDefault("content-type", "");
        if (!type.contains("boundary=")) {
            return files;
        }
        byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9).split(";")[0].trim())
            .getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = call.rawBody;
        List<Integer> marks = new ArrayList<>();
        for (int i = 0; i + boundary.length <= body.length; i++) {
            boolean match = true;
            for (int j = 0; j < boundary.length && match; j++) {
                match = body[i + j] == boundary[j];
            }
            if (match) {
                marks.add(i);
            }
        }
        for (int m = 0; m + 1 < marks.size(); m++) {
            String part = new String(body, marks.get(m), marks.get(m + 1) - marks.get(m), StandardCharsets.ISO_8859_1);
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            // the part ends with CRLF before the next boundary
            byte[] content = part.substring(headEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=\"")) {
                files.put(head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"), content);
            } else if (head.contains("name=\"")) {
                call.params.put(head.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1"), new String(content, StandardCharsets.UTF_8));
            }
        }
        return files;
    }

    static Map<String, Object> legacy(Object body) {
        return map("header", map("retStatus", "0", "retMessage", ""), "body", body);
    }

    static Map<String, Object> legacyFail(String message) {
        return map("header", map("retStatus", "1", "retMessage", message), "body", map("message", message));
    }
}
