package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Real-name verification of the backend stand-in: the Alipay face channel (100125 starts a
 * certification, the verify SDK passes it at the certify page it was given, 100126 asks for the
 * outcome; a page's own check, 100129 and 100130, is the same without recording), the liveness
 * channel (100110 cert token, 100111 face image) and the UnionPay channel
 * (100142). Name and ID card are checked against the identity register
 * (stubs/server/data/auth-identities.json) and against the accounts (an ID card verifies one
 * account only); a pass records name, ID card and isAuth 1 on the signed-in account, so its user
 * type changes. After two failed face checks the answers tell the app to switch channel.
 */
public class AuthApi {

    /** One Alipay certification: whose, for which identity, and whether it passed. */
    public static class Certify {
        public String certifyId;
        public String recordId;
        public String userId;
        public String name;
        public String idcard;
        public boolean passed;
    }

    /** What this server holds for real-name verification. */
    public static class Auth {
        public JsonObject register;
        public final Map<String, Certify> certifies = new ConcurrentHashMap<>();
        /** cert token of the liveness channel -> the identity "name|idcard|userId" it was issued for. */
        public final Map<String, String> certTokens = new ConcurrentHashMap<>();
        /** userId -> failed face checks since the last pass. */
        public final Map<String, Integer> failures = new ConcurrentHashMap<>();
    }

    public static void register(StubServer server) {
        Auth auth = new Auth();
        auth.register = StubServer.data("auth-identities.json").getAsJsonObject();
        server.state.put("auth", auth);

        StubServer.Route certification = call -> {
            AccountApi.User user = AccountApi.user(server, call);
            String error = identityError(server, user, call.param("name", ""), call.param("idcard", ""));
            if (error != null) {
                return refuse(server, user, error, false);
            }
            Certify certify = new Certify();
            certify.certifyId = UUID.randomUUID().toString().replace("-", "");
            certify.recordId = String.valueOf(auth(server).certifies.size() + 1);
            certify.userId = user.userId;
            certify.name = call.param("name");
            certify.idcard = call.param("idcard");
            auth(server).certifies.put(certify.certifyId, certify);
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("idcard", certify.idcard);
            body.put("name", certify.name);
            body.put("url", "https://mapi.alipay.example/alipay/certify?certifyId=" + certify.certifyId);
            body.put("id", certify.recordId);
            body.put("certifyId", certify.certifyId);
            return AccountApi.ok("msg", "", "body", body);
        };
        server.route("/user/face/auth", certification);
        // a page's own face check (100129, 100130): the same certification, whose pass leaves the account as it is
        server.route("/user/face/face_verify", certification);
        // the certify page the verify SDK opens; it is reached only when the face check passed there
        server.route("/alipay/certify", call -> {
            Certify certify = auth(server).certifies.get(call.param("certifyId", ""));
            if (certify == null) {
                return AccountApi.fail(40054, "认证不存在");
            }
            certify.passed = true;
            return AccountApi.ok("msg", "");
        });
        for (String callback : new String[] {"/user/face/auth-callback", "/user/face/verify-callback"}) {
            server.route(callback, call -> {
                AccountApi.User user = AccountApi.user(server, call);
                Certify certify = auth(server).certifies.get(call.param("certifyId", ""));
                if (user == null || certify == null || !certify.userId.equals(user.userId)
                        || !certify.recordId.equals(call.param("id"))) {
                    return refuse(server, user, "认证记录不存在", false);
                }
                // a page's check answers its outcome as success (the page hears only 100130's successes)
                boolean page = callback.contains("verify");
                if (!certify.passed) {
                    return page ? AccountApi.ok("success", "false", "msg", "支付宝刷脸认证未通过")
                        : refuse(server, user, "支付宝刷脸认证未通过", true);
                }
                auth(server).certifies.remove(certify.certifyId);
                return page ? AccountApi.ok("success", "true", "msg", "刷脸认证通过") : pass(server, user, certify.name, certify.idcard);
            });
        }
        server.route("/user/rz/getCertTokenForH5", call -> {
            AccountApi.User user = AccountApi.user(server, call);
            String error = identityError(server, user, call.param("name", ""), call.param("idcard", ""));
            if (error != null) {
                return refuse(server, user, error, false);
            }
            String cert = UUID.randomUUID().toString().replace("-", "");
            auth(server).certTokens.put(cert, call.param("name") + "|" + call.param("idcard") + "|" + user.userId);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("cert_token", cert);
            data.put("shouldSwitchChannel", String.valueOf(failures(server, user) >= 2));
            return AccountApi.ok("msg", "", "data", data);
        });
        server.route("/user/rz/rzResultForH5", call -> {
            AccountApi.User user = AccountApi.user(server, call);
            String identity = auth(server).certTokens.remove(call.param("certToken", ""));
            if (user == null || identity == null || !identity.endsWith("|" + user.userId)) {
                return refuse(server, user, "认证凭证无效", false);
            }
            String face = call.param("faceImg", "");
            if (face.isEmpty() || "null".equals(face)) {
                return refuse(server, user, "人脸核验未通过", true);
            }
            String[] parts = identity.split("\\|");
            return pass(server, user, parts[0], parts[1]);
        });
        server.route("/user/authenticate/union_pay/auth.do", call -> {
            AccountApi.User user = AccountApi.user(server, call);
            String name = call.param("name", "");
            String idNum = call.param("idNum", "");
            String error = identityError(server, user, name, idNum);
            if (error == null && !luhn(call.param("cardNo", ""))) {
                error = "银行卡号不正确";
            }
            if (error == null && !cardHeld(server, idNum, call.param("cardNo"), call.param("phone"))) {
                error = "银行卡信息与预留手机号不一致";
            }
            Map<String, Object> body = new LinkedHashMap<>();
            if (error != null) {
                body.put("respCode", "05");
                body.put("respMsg", error);
                return AccountApi.ok("msg", error, "body", body);
            }
            record(server, user, name, idNum);
            body.put("respCode", "00");
            body.put("respMsg", "认证成功");
            return AccountApi.ok("msg", "认证成功", "body", body);
        });
    }

    public static Auth auth(StubServer server) {
        return (Auth) server.state.get("auth");
    }

    /**
     * Why this user may not verify as this identity, or null: signed in, the pair is in the
     * register, and no other account has verified with this ID card.
     */
    static String identityError(StubServer server, AccountApi.User user, String name, String idcard) {
        if (user == null) {
            return "登录已失效，请重新登录";
        }
        boolean known = false;
        for (JsonElement e : auth(server).register.getAsJsonArray("identities")) {
            JsonObject identity = e.getAsJsonObject();
            known |= identity.get("name").getAsString().equals(name) && identity.get("idcard").getAsString().equals(idcard);
        }
        if (!known) {
            return "姓名与身份证号不一致";
        }
        for (AccountApi.User other : AccountApi.accounts(server).users.values()) {
            if (other != user && "1".equals(other.isAuth) && idcard.equals(other.idcard)) {
                return "该身份证已被其他账号认证";
            }
        }
        return null;
    }

    /** Whether the register lists this card for the ID card with this reserved phone. */
    static boolean cardHeld(StubServer server, String idcard, String cardNo, String phone) {
        for (JsonElement e : auth(server).register.getAsJsonArray("identities")) {
            JsonObject identity = e.getAsJsonObject();
            if (identity.get("idcard").getAsString().equals(idcard)) {
                for (JsonElement c : identity.getAsJsonArray("cards")) {
                    JsonObject card = c.getAsJsonObject();
                    if (card.get("cardNo").getAsString().equals(cardNo) && card.get("phone").getAsString().equals(phone)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    static boolean luhn(String number) {
        if (!number.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int d = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            }
            sum += d;
        }
        return sum % 10 == 0;
    }

    static int failures(StubServer server, AccountApi.User user) {
        Integer count = user == null ? null : auth(server).failures.get(user.userId);
        return count == null ? 0 : count;
    }

    /** A refusal: a failed face check counts, and from the second one the app is told to switch. */
    static Map<String, Object> refuse(StubServer server, AccountApi.User user, String message, boolean faceFailed) {
        if (faceFailed && user != null) {
            auth(server).failures.put(user.userId, failures(server, user) + 1);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("shouldSwitchChannel", String.valueOf(failures(server, user) >= 2));
        Map<String, Object> answer = AccountApi.fail(user == null ? 50020 : 40050, message);
        answer.put("data", data);
        return answer;
    }

    static Map<String, Object> pass(StubServer server, AccountApi.User user, String name, String idcard) {
        record(server, user, name, idcard);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("shouldSwitchChannel", "false");
        return AccountApi.ok("msg", "实名认证成功", "data", data);
    }

    /** The result goes on the account: a verified user (isAuth 1) with this name and ID card. */
    static void record(StubServer server, AccountApi.User user, String name, String idcard) {
        user.name = name;
        user.idcard = idcard;
        user.isAuth = "1";
        auth(server).failures.remove(user.userId);
    }
}
