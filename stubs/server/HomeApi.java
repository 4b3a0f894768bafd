package server;

import static server.AccountApi.fail;
import static server.AccountApi.md5;
import static server.AccountApi.on;
import static server.StubServer.map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Home area of the backend stand-in: the module menu (100031) and the template (100032) with their
 * versions, each user's common menus (100112, 100113), the home data (100128), the news card
 * (100147), the theme (100144), the home popup (100145), the app constants (100091), the avatar
 * state (100153), the service guide (100114) and a user's own all-services layout (100101), from
 * stubs/server/data/home-menu.json. The menu always goes whole (the app keeps its modules in memory
 * only); the template and the constants are sent only when the app's stored version is not the
 * current one.
 */
public class HomeApi {

    /** What this server holds for the home area. */
    public static class Home {
        public JsonObject seed;
        public String menuVersion;
        public String templateVersion;
        public String constantVersion;
        /** userId -> comma list of the user's common menus; guests get the seed's list. */
        public Map<String, String> commenmenus = new ConcurrentHashMap<>();
        /**
         * Set by a test: the server of the earlier app versions, whose all-services screens read the
         * template's "more" in three levels (the seed's older_more) and save it with 100101.
         */
        public boolean older;
        /** userId -> the all-services layout the user saved (100101), sent as "more" from then on. */
        public Map<String, JsonArray> layouts = new ConcurrentHashMap<>();
    }

    public static void register(StubServer server) {
        Home home = new Home();
        home.seed = StubServer.data("home-menu.json").getAsJsonObject();
        home.menuVersion = md5(home.seed.get("menuList").toString());
        home.templateVersion = md5(home.seed.get("template").toString());
        home.constantVersion = md5(home.seed.get("constants").toString());
        server.state.put("home", home);

        on(server, "/app/menu/list", call -> StubServer.ok("msg", "", "data",
            map("menuVersion", home(server).menuVersion, "menuList", home(server).seed.get("menuList"))));
        on(server, "/app/template/query", call -> {
            Home h = home(server);
            JsonObject template = h.seed.getAsJsonObject("template");
            String version = h.templateVersion;
            if (h.older) {
                template = template.deepCopy();
                template.add("more", h.seed.get("older_more"));
                // the version is taken before the user's layout goes in: the app keeps a layout it
                // saved, and NewAllActivity fails on any template it is sent (it reads "moretemp"),
                // so a save must not make the version the app holds stale
                version = md5(template.toString());
                AccountApi.User user = AccountApi.user(server, call);
                if (user != null && h.layouts.containsKey(user.userId)) {
                    template.add("more", h.layouts.get(user.userId));
                }
            }
            // the app keeps its stored template while its version is current
            boolean current = version.equals(call.param("templateVersion"));
            return StubServer.ok("msg", "", "data", map("templateVersion", version,
                "value", current ? "" : template.toString()));
        });
        on(server, "/app/template/customize", call -> {
            // a signed-in user's own layout of the all-services list: groups of sub-groups of known modules
            AccountApi.User user = AccountApi.user(server, call);
            if (user == null) {
                return fail(50020, "登录已失效，请重新登录");
            }
            JsonArray layout;
            try {
                layout = JsonParser.parseString(call.param("templateInfo", "")).getAsJsonArray();
            } catch (RuntimeException e) {
                return fail(40032, "模板格式错误");
            }
            List<String> known = new ArrayList<>();
            for (JsonElement module : home(server).seed.getAsJsonArray("menuList")) {
                known.add(module.getAsJsonObject().get("menuCode").getAsString());
            }
            for (JsonElement group : layout) {
                for (JsonElement sub : group.getAsJsonObject().getAsJsonArray("members")) {
                    for (JsonElement module : sub.getAsJsonObject().getAsJsonArray("members")) {
                        String key = module.getAsJsonObject().get("menu_key").getAsString();
                        if (!known.contains(key)) {
                            return fail(40031, "没有该应用：" + key);
                        }
                    }
                }
            }
            home(server).layouts.put(user.userId, layout);
            return StubServer.ok("msg", "保存成功", "data", map("flag", 1));
        });
        on(server, "/app/queryMenuList", call -> StubServer.ok("msg", "", "data",
            map("commenmenus", commenmenus(server, call))));
        on(server, "/app/updateMenus", call -> {
            AccountApi.User user = AccountApi.user(server, call);
            if (user == null) {
                return fail(50020, "登录已失效，请重新登录");
            }
            String keys = call.param("commenmenus", "");
            List<String> known = new ArrayList<>();
            for (JsonElement module : home(server).seed.getAsJsonArray("menuList")) {
                known.add(module.getAsJsonObject().get("menuCode").getAsString());
            }
            String[] list = keys.isEmpty() ? new String[0] : keys.split(",");
            if (list.length > 9) {
                return fail(40030, "最多添加9个应用");
            }
            for (String key : list) {
                if (!known.contains(key)) {
                    return fail(40031, "没有该应用：" + key);
                }
            }
            home(server).commenmenus.put(user.userId, keys);
            return StubServer.ok("msg", "保存成功", "data", map("commenmenus", keys));
        });
        on(server, "/app/message/queryPageInfo", call -> StubServer.ok("msg", "", "data", home(server).seed.get("home")));
        on(server, "/app/message/queryInfomation", call -> {
            // the card shows the pinned news first, then the newest, three at most
            List<JsonObject> news = new ArrayList<>();
            for (JsonElement item : home(server).seed.getAsJsonArray("news")) {
                news.add(item.getAsJsonObject());
            }
            news.sort((a, b) -> {
                int stick = b.get("stick").getAsString().compareTo(a.get("stick").getAsString());
                return stick != 0 ? stick : b.get("published_format").getAsString().compareTo(a.get("published_format").getAsString());
            });
            JsonArray card = new JsonArray();
            for (int i = 0; i < news.size() && i < 3; i++) {
                card.add(news.get(i));
            }
            return StubServer.ok("msg", "", "data", map("newsInfo", card));
        });
        on(server, "/app/theme/queryTheme", call -> StubServer.ok("msg", "", "data", home(server).seed.get("theme")));
        on(server, "/app/popup/query", call -> StubServer.ok("msg", "", "data", home(server).seed.get("popup")));
        on(server, "/app/config/constant/queryByVersion", call -> {
            Home h = home(server);
            boolean current = h.constantVersion.equals(call.param("version"));
            return StubServer.ok("msg", "", "data", map("version", h.constantVersion,
                "list", current ? new JsonArray() : h.seed.get("constants")));
        });
        on(server, "/user/avatarState.do", call -> {
            // a signed-in user may send a new avatar (it then waits for review)
            AccountApi.User user = AccountApi.user(server, call);
            return user == null ? fail(50020, "登录已失效，请重新登录")
                : StubServer.ok("msg", "", "body", map("modifiable", true));
        });
        on(server, "/app/menu/majorAndOragn", call -> {
            JsonObject guide = home(server).seed.getAsJsonObject("guide");
            Map<String, Object> data = map("menuVersion", md5(guide.toString()));
            data.put("majors", guide.get("majors"));
            data.put("oragns", guide.get("oragns"));
            return StubServer.ok("msg", "", "data", data);
        });
    }

    public static Home home(StubServer server) {
        return (Home) server.state.get("home");
    }

    /** The common menus of the user the request comes from, the seed's for a guest. */
    public static String commenmenus(StubServer server, StubServer.Call call) {
        AccountApi.User user = AccountApi.user(server, call);
        String own = user == null ? null : home(server).commenmenus.get(user.userId);
        return own != null ? own : home(server).seed.get("commenmenus").getAsString();
    }
}
