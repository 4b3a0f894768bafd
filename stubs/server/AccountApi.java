package server;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Accounts of the backend stand-in: users (seed stubs/server/data/account-users.json, passwords as
 * the app sends them: md5 of "yixing" + password + "sc"; the seed passwords are Abcd1234!,
 * Qwer1234@ and Zxcv1234#), the tokens and openid a login issues, the SMS codes it sends and then
 * checks, face-check cert tokens, gesture cipher and flag, login history, version info and the
 * update file. Other areas find the signed-in user of a request with {@link #user}.
 */
public class AccountApi {

    /** How long an SMS code stays valid. */
    public static final long CODE_LIFE = 5 * 60 * 1000L;

    public static class User {
        public String userId;
        public String phone;
        public String password;
        public String name;
        public String idcard;
        public String isAuth;
        public String roleId;
        public String avatar;
        public String gestureCipher;
        public String gestureEnabled;
        public String openid;
        public List<Map<String, Object>> logins = new ArrayList<>();
    }

    /** A code sent to a phone and until when it is valid. */
    public static class Code {
        public String code;
        public long expires;
    }

    /** One server's accounts. */
    public static class Accounts {
        public final Map<String, User> users = new ConcurrentHashMap<>();
        public final Map<String, User> tokens = new ConcurrentHashMap<>();
        public final Map<String, Code> codes = new ConcurrentHashMap<>();
        /** cert token of a face check -> phone; "passed" ones may log in. */
        public final Map<String, String> certs = new ConcurrentHashMap<>();
        public final Map<String, String> passedCerts = new ConcurrentHashMap<>();
        public int nextId = 20001;
    }

    static final Random RANDOM = new Random();

    public static void register(StubServer server) {
        Accounts accounts = new Accounts();
        for (User user : StubServer.GSON.fromJson(StubServer.data("account-users.json"), User[].class)) {
            user.openid = "op" + md5(user.userId).substring(0, 24);
            if (user.logins == null) {
                user.logins = new ArrayList<>();
            }
            accounts.users.put(user.userId, user);
        }
        server.state.put("accounts", accounts);

        on(server, "/oauth/token", call -> token(server, call));
        on(server, "/oauth/checkOpenid", call -> {
            User user = byOpenid(server, call.param("openid", call.param("openId")));
            return user == null ? fail(50020, "登录已失效，请重新登录") : login(server, user, "免密登录", call);
        });
        on(server, "/sms/sendCode", call -> {
            String mobile = call.param("mobile", "");
            if (!mobile.matches("1\\d{10}")) {
                return fail(40010, "手机号格式不正确");
            }
            Code code = new Code();
            // No SMS goes out here: the code is only stored, and lastCode reads it back.
            code.code = String.format("%06d", RANDOM.nextInt(1000000));
            code.expires = System.currentTimeMillis() + CODE_LIFE;
            accounts(server).codes.put(mobile, code);
            return ok("msg", "验证码已发送");
        });
        on(server, "/sms/checkCode", call -> {
            String error = codeError(server, call.param("mobile"), call.param("smsCode"), false);
            return error != null ? fail(40011, error) : ok("msg", "");
        });
        on(server, "/user/info", call -> {
            User user = user(server, call);
            if (user == null) {
                return fail(50020, "登录已失效，请重新登录");
            }
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("id", user.userId);
            body.put("name", user.name);
            body.put("idcard", user.idcard);
            body.put("phone", user.phone);
            body.put("avatar", user.avatar);
            body.put("roleId", user.roleId);
            body.put("isAuth", user.isAuth);
            body.put("isPwd", user.password == null || user.password.isEmpty() ? "0" : "1");
            return ok("body", body);
        });
        on(server, "/user/queryByPhone", call -> {
            User user = byPhone(server, call.param("phone"));
            if (user == null || !"1".equals(user.isAuth)) {
                return fail(40020, "该手机号未实名认证，请使用其他方式登录");
            }
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("name", user.name);
            body.put("idcard", user.idcard);
            return ok("body", body);
        });
        on(server, "/user/rz/getCertToken", call -> {
            for (User user : accounts(server).users.values()) {
                if ("1".equals(user.isAuth) && user.idcard.equals(call.param("idcard"))
                        && user.name.equals(call.param("name"))) {
                    String cert = UUID.randomUUID().toString().replace("-", "");
                    accounts(server).certs.put(cert, user.phone);
                    Map<String, Object> data = new LinkedHashMap<>();
                    data.put("cert_token", cert);
                    return ok("data", data);
                }
            }
            return fail(40021, "身份信息不匹配");
        });
        on(server, "/user/rz/rzResult", call -> {
            String phone = accounts(server).certs.remove(call.param("certToken", ""));
            Map<String, Object> data = new LinkedHashMap<>();
            boolean passed = phone != null && !call.param("faceImg", "").isEmpty()
                    && !"null".equals(call.param("faceImg"));
            if (passed) {
                accounts(server).passedCerts.put(call.param("certToken"), phone);
            }
            data.put("success", String.valueOf(passed));
            data.put("msg", passed ? "认证通过" : "人脸核验未通过");
            return ok("data", data);
        });
        on(server, "/user/resetPwd", call -> {
            User user = byPhone(server, call.param("mobile"));
            if (user == null) {
                return fail(40030, "该手机号未注册");
            }
            String error = codeError(server, call.param("mobile"), call.param("code"), true);
            if (error != null) {
                return fail(40011, error);
            }
            user.password = call.param("newPwd");
            return ok("msg", "密码设置成功");
        });
        on(server, "/user/password", call -> {
            User user = user(server, call);
            if (user == null) {
                return fail(50020, "登录已失效，请重新登录");
            }
            if (user.password == null || !user.password.equals(call.param("oldPwd"))) {
                return fail(40031, "原密码错误");
            }
            user.password = call.param("newPwd");
            return ok("msg", "密码修改成功");
        });
        on(server, "/user/password/check", call -> {
            User user = user(server, call);
            if (user == null) {
                return fail(50020, "登录已失效，请重新登录");
            }
            return user.password != null && user.password.equals(call.param("password"))
                    ? ok("msg", "") : fail(40031, "密码错误");
        });
        on(server, "/user/mobile", call -> {
            User user = byPhone(server, call.param("oldMobile"));
            String newMobile = call.param("newMobile", "");
            if (user == null || user != user(server, call)) {
                return fail(50020, "登录已失效，请重新登录");
            }
            if (byPhone(server, newMobile) != null) {
                return fail(40032, "该手机号已被使用");
            }
            String error = codeError(server, newMobile, call.param("code"), true);
            if (error != null) {
                return fail(40011, error);
            }
            user.phone = newMobile;
            return ok("msg", "手机号修改成功，请重新登录");
        });
        on(server, "/app/config/user/gesture", call -> {
            User user = user(server, call);
            if (user == null) {
                return fail(50020, "登录已失效，请重新登录");
            }
            user.gestureCipher = call.param("gesture", "");
            return ok("msg", "");
        });
        on(server, "/app/config/user/gestureFlag", call -> {
            User user = user(server, call);
            if (user == null) {
                return fail(50020, "登录已失效，请重新登录");
            }
            if ("1".equals(call.param("gestureFlag")) && user.gestureCipher.isEmpty()) {
                return fail(40040, "请先设置手势密码");
            }
            user.gestureEnabled = String.valueOf("1".equals(call.param("gestureFlag")));
            return ok("msg", "");
        });
        on(server, "/user/logout", call -> {
            User user = user(server, call);
            accounts(server).tokens.values().removeIf(u -> u == user);
            return user == null ? fail(50020, "登录已失效") : ok("msg", "");
        });
        on(server, "/oauth/logout", call -> {
            User user = user(server, call);
            if (user == null) {
                return fail(50020, "登录已失效");
            }
            accounts(server).tokens.values().removeIf(u -> u == user);
            accounts(server).users.remove(user.userId);
            return ok("msg", "账号已注销");
        });
        on(server, "/myliao-server/log/getHaAppLog.do", call -> {
            User user = user(server, call);
            if (user == null) {
                return fail(50020, "登录已失效，请重新登录");
            }
            int pageNo = Math.max(1, Integer.parseInt(call.param("pageNo", "1")));
            int pageSize = Math.max(1, Integer.parseInt(call.param("pageSize", "20")));
            List<Map<String, Object>> all = new ArrayList<>(user.logins);
            Collections.reverse(all);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("logList", StubServer.slice(all, pageNo, pageSize));
            Map<String, Object> page = new LinkedHashMap<>();
            page.put("pageNo", pageNo);
            page.put("totalPages", (all.size() + pageSize - 1) / pageSize);
            return ok("data", data, "page", page);
        });
        on(server, "/app/config/version/upgrade", call -> {
            JsonObject version = StubServer.data("account-version.json").getAsJsonObject();
            Map<String, Object> body = new LinkedHashMap<>();
            for (String key : new String[] {"versionNum", "versionName", "force", "upgradeHints"}) {
                body.put(key, version.get(key).getAsString());
            }
            body.put("downloadUrl", server.baseUrl() + "/app/download/" + version.get("file").getAsString());
            return ok("body", body);
        });
        // The download answers a short text built from the version file, not an install package.
        on(server, "/app/download/" + StubServer.data("account-version.json").getAsJsonObject().get("file").getAsString(),
            call -> ("update package " + StubServer.data("account-version.json")).getBytes(StandardCharsets.UTF_8));
    }

    /** Registers a route that refuses a request whose sign does not match its parameters. */
    static void on(StubServer server, String path, StubServer.Route route) {
        server.route(path, call -> signOk(call) ? route.answer(call) : fail(40001, "签名错误"));
    }

    /** The accounts of this server. */
    public static Accounts accounts(StubServer server) {
        return (Accounts) server.state.get("accounts");
    }

    /**
     * The signed-in user a request comes from: the access token the app sends in the
     * Authorization header, else the openid, userId or token parameter; null when none is known.
     */
    public static User user(StubServer server, StubServer.Call call) {
        Accounts accounts = accounts(server);
        String auth = call.headers.get("authorization");
        if (auth != null && auth.indexOf(' ') > 0 && accounts.tokens.containsKey(auth.substring(auth.indexOf(' ') + 1))) {
            return accounts.tokens.get(auth.substring(auth.indexOf(' ') + 1));
        }
        User user = byOpenid(server, call.param("openid", call.param("openId")));
        if (user == null && call.param("userId") != null) {
            user = accounts.users.get(call.param("userId"));
        }
        if (user == null && call.param("token") != null) {
            user = accounts.tokens.get(call.param("token"));
        }
        return user;
    }

    public static User byPhone(StubServer server, String phone) {
        for (User user : accounts(server).users.values()) {
            if (user.phone.equals(phone)) {
                return user;
            }
        }
        return null;
    }

    static User byOpenid(StubServer server, String openid) {
        for (User user : accounts(server).users.values()) {
            if (openid != null && openid.equals(user.openid)) {
                return user;
            }
        }
        return null;
    }

    /** The code last sent to a phone (what the user reads on the phone), or null. */
    public static String lastCode(StubServer server, String phone) {
        Code code = accounts(server).codes.get(phone);
        return code == null ? null : code.code;
    }

    /** Why a code does not pass for this phone, or null when it does; used codes are spent. */
    static String codeError(StubServer server, String mobile, String given, boolean spend) {
        Code code = mobile == null ? null : accounts(server).codes.get(mobile);
        if (code == null || given == null || !code.code.equals(given)) {
            return "验证码错误";
        }
        if (System.currentTimeMillis() > code.expires) {
            accounts(server).codes.remove(mobile);
            return "验证码已过期，请重新获取";
        }
        if (spend) {
            accounts(server).codes.remove(mobile);
        }
        return null;
    }

    /** /oauth/token: by password, SMS code (a new phone gets an account), face check or openid. */
    static Object token(StubServer server, StubServer.Call call) {
        String grant = call.param("grant_type", "");
        if ("password".equals(grant)) {
            User user = byPhone(server, call.param("username"));
            if (user == null || user.password == null || !user.password.equals(call.param("password"))) {
                return fail(40002, "用户名或密码错误");
            }
            return login(server, user, "密码登录", call);
        }
        if ("mobileAndToken".equals(grant)) {
            String phone = accounts(server).passedCerts.remove(call.param("token", ""));
            if (phone == null || !phone.equals(call.param("mobile"))) {
                return fail(40003, "人脸核验未通过");
            }
            return login(server, byPhone(server, phone), "刷脸登录", call);
        }
        if ("openId".equals(grant)) {
            User user = byOpenid(server, call.param("openId"));
            return user == null ? fail(50020, "登录已失效，请重新登录") : login(server, user, "指纹登录", call);
        }
        String phone = call.param("phone", "");
        String error = codeError(server, phone, call.param("smsCode"), true);
        if (error != null) {
            return fail(40011, error);
        }
        User user = byPhone(server, phone);
        if (user == null) {
            Accounts accounts = accounts(server);
            user = new User();
            synchronized (accounts) {
                user.userId = String.valueOf(accounts.nextId++);
            }
            user.phone = phone;
            user.password = "";
            user.name = "";
            user.idcard = "";
            user.isAuth = "0";
            user.roleId = "1";
            user.avatar = "";
            user.gestureCipher = "";
            user.gestureEnabled = "false";
            user.openid = "op" + md5(user.userId).substring(0, 24);
            accounts.users.put(user.userId, user);
        }
        return login(server, user, "验证码登录", call);
    }

    /** Issues a token for the user, records the login and answers what LoginActivity reads. */
    static Map<String, Object> login(StubServer server, User user, String way, StubServer.Call call) {
        String token = UUID.randomUUID().toString();
        accounts(server).tokens.put(token, user);
        Map<String, Object> log = new LinkedHashMap<>();
        log.put("logClass", "login");
        log.put("operateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        log.put("moduleInfo", call.param("deviceId", ""));
        log.put("logContent", way);
        user.logins.add(log);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("userId", user.userId);
        body.put("openid", user.openid);
        body.put("accessToken", token);
        body.put("tokenType", "bearer");
        body.put("refreshToken", UUID.randomUUID().toString());
        body.put("expire", "7200");
        body.put("gestureCipher", user.gestureCipher);
        body.put("gestureEnabled", user.gestureEnabled);
        body.put("isAuth", user.isAuth);
        body.put("triggerFaceAuthTip", "false");
        return ok("msg", "登录成功", "body", body);
    }

    /**
     * The app's sign: md5 of the parameters but sign and sign_type, sorted by name, joined as
     * k=v&k=v, then "&ua=20230210". A request without a sign passes.
     */
    public static boolean signOk(StubServer.Call call) {
        String sign = call.param("sign");
        if (sign == null) {
            return true;
        }
        List<String> keys = new ArrayList<>(call.params.keySet());
        Collections.sort(keys);
        StringBuilder text = new StringBuilder();
        for (String key : keys) {
            if (!key.trim().isEmpty() && !"sign".equals(key) && !"sign_type".equals(key)) {
                text.append(text.length() == 0 ? "" : "&").append(key).append('=').append(call.params.get(key));
            }
        }
        return sign.equals(md5(text + "&ua=20230210"));
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, Object> ok(Object... keyValues) {
        Map<String, Object> map = StubServer.ok(keyValues);
        map.putIfAbsent("msg", "");
        return map;
    }

    static Map<String, Object> fail(int code, String message) {
        Map<String, Object> map = StubServer.fail(code, message);
        map.put("msg", message);
        return map;
    }
}
