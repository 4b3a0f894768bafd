/*
 * Loads the seed messages and news (news sorted by descending "sort"), stores a Nav under "nav" in
 * server.state, and installs the routes, which read it back through nav(server). messages()
 * filters and deep-copies the seed on every request, so read marks live only in the read map and
 * never change the seed, and messagePage numbers those copies. markRead counts only ids that are
 * visible to that user and were not already marked read.
 */
package server;

import static server.StubServer.map;
import static server.StubServer.slice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Navigation area of the backend stand-in: the message centre (messages per user with their read
 * state, paged: 100092 100095 100096 100097 100106 100107), the search of services and news
 * (100086 100141), the city news list (100004) and the records of services a user authorized
 * (100149), from stubs/server/data/nav-messages.json, nav-news.json and the home menu.
 */
public class NavApi {

    /** What this server holds for the navigation area. */
    public static class Nav {
        public List<JsonObject> messages = new ArrayList<>();
        public List<JsonObject> news = new ArrayList<>();
        public List<String> popular = new ArrayList<>();
        /** userId -> ids of the messages the user has read. */
        public Map<String, Set<String>> read = new ConcurrentHashMap<>();
        /** phone -> menu codes of the services the user authorized. */
        public Map<String, Set<String>> authorized = new ConcurrentHashMap<>();
    }

    public static void register(StubServer server) {
        Nav nav = new Nav();
        for (JsonElement item : StubServer.data("nav-messages.json").getAsJsonObject().getAsJsonArray("messages")) {
            nav.messages.add(item.getAsJsonObject());
        }
        JsonObject newsSeed = StubServer.data("nav-news.json").getAsJsonObject();
        for (JsonElement item : newsSeed.getAsJsonArray("news")) {
            nav.news.add(item.getAsJsonObject());
        }
        nav.news.sort((a, b) -> b.get("sort").getAsInt() - a.get("sort").getAsInt());
        for (JsonElement code : newsSeed.getAsJsonArray("popular")) {
            nav.popular.add(code.getAsString());
        }
        server.state.put("nav", nav);

        // one answer for both clients: the older list reads result "1" (100095 100096), the newer code 10000 (100106 100107)
        server.route("/user/push/findALlMsg.do", call -> messagePage(call, messages(server, null), "allMsgList"));
        server.route("/user/push/findHistoryMsg.do", call -> history(server, call));
        server.route("/user/push/updateOfflineToRead.do", call -> markRead(server, call, call.param("msgIds", "").split(",")));
        server.route("/user/push/updateMsgCount.do", call -> markRead(server, call, new String[]{call.param("msgId", "")}));

        server.route("/search/popular.do", call -> {
            JsonArray populars = new JsonArray();
            for (String code : nav(server).popular) {
                JsonObject module = module(server, code);
                if (module != null) {
                    populars.add(module);
                }
            }
            Map<String, Object> header = new LinkedHashMap<>();
            header.put("retStatus", "0");
            return map("header", header, "body", map("message", "", "yiAppMenuPopulars", populars));
        });
        server.route("/app/search/fuzzy.do", call -> {
            String keyword = call.param("keyword", "").trim().toLowerCase();
            JsonArray menus = new JsonArray();
            JsonArray news = new JsonArray();
            if (!keyword.isEmpty()) {
                for (JsonElement module : HomeApi.home(server).seed.getAsJsonArray("menuList")) {
                    if (module.getAsJsonObject().get("menuName").getAsString().toLowerCase().contains(keyword)) {
                        menus.add(module);
                    }
                }
                for (JsonObject item : nav(server).news) {
                    if (item.get("sourceLabel").getAsString().toLowerCase().contains(keyword)) {
                        news.add(StubServer.GSON.toJsonTree(map("title", item.get("sourceLabel").getAsString(),
                            "url", item.get("url").getAsString(), "published_format", item.get("createTime").getAsString().substring(0, 10))));
                    }
                }
            }
            return StubServer.ok("msg", "", "data", map("matchedMenus", menus, "matchedNews", news));
        });

        server.route("/myliao-server/public/catalog/querySource.do", call -> {
            // catalogAlias and sourceType come with the URL; the app signs the rest
            StubServer.Call signed = new StubServer.Call();
            signed.params.putAll(call.params);
            signed.params.remove("catalogAlias");
            signed.params.remove("sourceType");
            if (!AccountApi.signOk(signed)) {
                return map("result", "0", "message", "签名错误");
            }
            String label = call.param("sourceLabel", "").trim();
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject item : nav(server).news) {
                if (item.get("sourceLabel").getAsString().contains(label)) {
                    found.add(item);
                }
            }
            int pageNo = Integer.parseInt(call.param("pageNo", "1"));
            int pageSize = Integer.parseInt(call.param("pageSize", "20"));
            Map<String, Object> page = map("pageNo", pageNo, "pageSize", pageSize,
                "totalPages", (found.size() + pageSize - 1) / pageSize, "totalCount", found.size());
            return map("result", "1", "message", "", "data", slice(found, pageNo, pageSize), "page", page);
        });

        server.route("/user/client/auth", call -> {
            String phone = call.param("userPhone", "");
            String code = call.param("menuCode", "");
            AccountApi.User user = AccountApi.byPhone(server, phone);
            if (user == null || !user.equals(AccountApi.user(server, call))) {
                return map("code", 401, "msg", "请先登录", "data", "");
            }
            if (module(server, code) == null) {
                return map("code", 404, "msg", "没有该服务", "data", "");
            }
            nav(server).authorized.computeIfAbsent(phone, k -> ConcurrentHashMap.newKeySet()).add(code);
            return map("code", 200, "msg", "授权成功", "data", code);
        });
    }

    public static Nav nav(StubServer server) {
        return (Nav) server.state.get("nav");
    }

    /** Whether the user with this phone has authorized the service menuCode (100149). */
    public static boolean authorized(StubServer server, String phone, String menuCode) {
        Set<String> codes = nav(server).authorized.get(phone);
        return codes != null && codes.contains(menuCode);
    }

    /** The messages sent to everyone and, for a user, those sent to that user; newest first. */
    static List<JsonObject> messages(StubServer server, AccountApi.User user) {
        List<JsonObject> list = new ArrayList<>();
        Set<String> read = user == null ? null : nav(server).read.get(user.userId);
        for (JsonObject message : nav(server).messages) {
            String to = message.get("userId").getAsString();
            if (to.isEmpty() || (user != null && to.equals(user.userId))) {
                JsonObject row = message.deepCopy();
                if (user == null) {
                    row.addProperty("msgStatus", "");
                } else if (read != null && read.contains(row.get("msgId").getAsString())) {
                    row.addProperty("msgStatus", "2");
                }
                list.add(row);
            }
        }
        list.sort((a, b) -> b.get("pushTime").getAsString().compareTo(a.get("pushTime").getAsString()));
        return list;
    }

    static Object history(StubServer server, StubServer.Call call) {
        AccountApi.User user = AccountApi.user(server, call);
        if (user == null) {
            return map("result", "0", "code", 50020, "message", "请先登录", "msg", "请先登录");
        }
        return messagePage(call, messages(server, user), "readMsgList");
    }

    static Object messagePage(StubServer.Call call, List<JsonObject> list, String name) {
        int pageNo = Integer.parseInt(call.param("pageNo", "1"));
        int pageSize = Integer.parseInt(call.param("pageSize", "10"));
        List<JsonObject> rows = slice(list, pageNo, pageSize);
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).addProperty("ROWNO", String.valueOf((pageNo - 1) * pageSize + i + 1));
        }
        // the app reads the page count under this spelling
        Map<String, Object> page = map("pageNo", pageNo, "pageSize", pageSize,
            "totlePage", Math.max(1, (list.size() + pageSize - 1) / pageSize), "totalCount", list.size());
        return map("result", "1", "code", 10000, "message", "", "msg", "", "data", map(name, rows), "page", page);
    }

    static Object markRead(StubServer server, StubServer.Call call, String[] ids) {
        AccountApi.User user = AccountApi.user(server, call);
        if (user == null) {
            return map("result", "0", "message", "用户不存在");
        }
        List<String> own = new ArrayList<>();
        for (JsonObject message : messages(server, user)) {
            own.add(message.get("msgId").getAsString());
        }
        Set<String> read = nav(server).read.computeIfAbsent(user.userId, k -> ConcurrentHashMap.newKeySet());
        int marked = 0;
        for (String id : ids) {
            if (own.contains(id.trim())) {
                marked += read.add(id.trim()) ? 1 : 0;
            }
        }
        return map("result", "1", "message", "", "data", map("count", marked));
    }

    /** The module of the home menu with this code, or null. */
    static JsonObject module(StubServer server, String code) {
        for (JsonElement module : HomeApi.home(server).seed.getAsJsonArray("menuList")) {
            if (module.getAsJsonObject().get("menuCode").getAsString().equals(code)) {
                return module.getAsJsonObject();
            }
        }
        return null;
    }
}
