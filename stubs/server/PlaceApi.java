package server;

import static server.AccountApi.fail;
import static server.StubServer.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Places on a map: merchants, toilets, sports parks, indoor Wi-Fi, parking, medical-insurance
 * institutions, elderly care and tax-service points (data/place-seed.json), and the public
 * bicycle (stations in the seed, rentals and journeys in memory). Requests that send a latitude
 * and longitude get each place's straight-line distance in metres, nearest first, and only the
 * places within the range (km) when one is sent.
 */
public class PlaceApi {

    static final String COMMON = "/myliao-server/common/";
    static final String THIRD = "/myliaothird-server/common/";
    static final String MEDICAL = "/myliaothird-server/medical/";
    /** Place photos are served from here (a 1x1 PNG each). */
    static final String PHOTOS = "/myliao-server/upload/place/";
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkaPhfDwAFgwJ/lMqU9QAAAABJRU5ErkJggg==");

    /** One server's public bicycle: free bikes per station code, journeys per phone. */
    public static class Bicycles {
        public final Map<String, Integer> bikes = new ConcurrentHashMap<>();
        public final Map<String, List<Map<String, Object>>> journeys = new ConcurrentHashMap<>();
    }

    public static void register(StubServer server) {
        JsonObject seed = StubServer.data("place-seed.json").getAsJsonObject();
        String base = server.baseUrl();

        all(server, THIRD + "getParking.do", "allParking", seed, "parking");
        all(server, COMMON + "getAllSportsPark.do", "allSportsPark", seed, "parks");
        all(server, COMMON + "getAllBusinessMan.do", "allBusinessMan", seed, "merchants");
        all(server, COMMON + "getAllTaxRun.do", "allTaxRun", seed, "taxRun");
        all(server, "/myliao-server/pension/getPension.do", "allPension", seed, "pension");
        near(server, THIRD + "getAllWc.do", "allWc", seed, "toilets");
        near(server, THIRD + "getAllWcTest.do", "allWc", seed, "toilets");
        near(server, THIRD + "getAllParkingInfo.do", "allParking", seed, "parking");
        near(server, COMMON + "getAllTaxRunTest.do", "allTaxRun", seed, "taxRun");
        near(server, COMMON + "getWifiLocation.do", "allWifiLocation", seed, "wifi");

        // merchant filters: the kinds of merchant there are
        server.route(COMMON + "getFilter.do", call -> {
            List<Map<String, String>> filters = new ArrayList<>();
            for (String type : distinct(places(seed, "merchants", base), "type")) {
                Map<String, String> filter = new LinkedHashMap<>();
                filter.put("name", type);
                filters.add(filter);
            }
            return data("allFilter", filters);
        });
        // merchant search: name or address holds searchKey, of a chosen kind ("type", the list of
        // the filter values, "" for a filter not chosen)
        server.route(COMMON + "searchBusiness.do", call -> {
            String key = call.param("searchKey", "");
            Set<String> types = new LinkedHashSet<>();
            for (String type : call.param("type", "").replaceAll("^\\[|\\]$", "").split(",")) {
                if (!type.trim().isEmpty()) {
                    types.add(type.trim());
                }
            }
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject place : measure(call, places(seed, "merchants", base))) {
                if ((str(place, "name").contains(key) || str(place, "address").contains(key))
                        && (types.isEmpty() || types.contains(str(place, "type")))) {
                    found.add(place);
                }
            }
            return data("allBusinessMan", found);
        });

        // medical-insurance institutions: the filter choices (the first of each means any), then
        // the institutions by name, town, level and kind, a page at a time (all without pageSize)
        server.route(MEDICAL + "getInstituteOptions.do", call -> {
            List<JsonObject> all = places(seed, "medical", base);
            Map<String, Object> options = new LinkedHashMap<>();
            options.put("medicalLevelList", withAny(distinct(all, "medicalLevel")));
            options.put("institutionalLevelList", withAny(distinct(all, "institutionsCategory")));
            options.put("areaList", withAny(distinct(all, "townArea")));
            return StubServer.ok("data", options);
        });
        server.route(MEDICAL + "getInstituteNew.do", call -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject place : places(seed, "medical", base)) {
                if (str(place, "name").contains(call.param("queryParam", ""))
                        && matches(call, place, "townArea") && matches(call, place, "medicalLevel")
                        && matches(call, place, "institutionsCategory")) {
                    found.add(place);
                }
            }
            int size = Integer.parseInt(call.param("pageSize", String.valueOf(Math.max(1, found.size()))));
            int page = Integer.parseInt(call.param("pageNo", "1"));
            Map<String, Object> institutes = new LinkedHashMap<>();
            institutes.put("totalPages", Math.max(1, (found.size() + size - 1) / size));
            institutes.put("processInstituteList",
                    found.subList(Math.min(found.size(), (page - 1) * size), Math.min(found.size(), page * size)));
            return data("medicalInstitute", institutes);
        });

        registerBicycle(server, seed, base);

        server.http.createContext(PHOTOS, ex -> send(ex, "image/png", PNG));
    }

    /**
     * The public bicycle. A signed-in, real-name verified user may ride; scanning a station's code
     * rents one of its bikes (one ride at a time); both answers lead to the user's journeys page.
     */
    static void registerBicycle(StubServer server, JsonObject seed, String base) {
        Bicycles bicycles = new Bicycles();
        server.state.put("bicycles", bicycles);
        List<JsonObject> stations = places(seed, "bicycleStations", base);
        for (JsonObject station : stations) {
            bicycles.bikes.put(str(station, "code"), station.get("bikes").getAsInt());
        }
        server.route("/app/riding/approve", call -> {
            AccountApi.User user = AccountApi.user(server, call);
            if (user == null) {
                return fail(50020, "请先登录");
            }
            Map<String, Object> answer = StubServer.ok("body", "1".equals(user.isAuth));
            answer.put("msg", "1".equals(user.isAuth) ? "" : "请先完成实名认证");
            return answer;
        });
        server.route("/app/crypto/order", call -> {
            AccountApi.User user = AccountApi.user(server, call);
            if (user == null || !"1".equals(user.isAuth)) {
                return fail(50020, "请先登录并完成实名认证");
            }
            JsonObject station = null;
            for (JsonObject s : stations) {
                if (str(s, "code").equals(call.param("qrCode"))) {
                    station = s;
                }
            }
            if (station == null) {
                return fail(40030, "无效的车桩二维码");
            }
            List<Map<String, Object>> journeys = bicycles.journeys.computeIfAbsent(user.phone, p -> new ArrayList<>());
            synchronized (bicycles) {
                for (Map<String, Object> journey : journeys) {
                    if ("骑行中".equals(journey.get("status"))) {
                        return fail(40031, "您有未归还的车辆");
                    }
                }
                String code = str(station, "code");
                if (bicycles.bikes.get(code) <= 0) {
                    return fail(40032, "该站点暂无可借车辆");
                }
                bicycles.bikes.put(code, bicycles.bikes.get(code) - 1);
                Map<String, Object> journey = new LinkedHashMap<>();
                journey.put("station", str(station, "name"));
                journey.put("rentTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                journey.put("rentLat", call.param("rentLat", ""));
                journey.put("rentLong", call.param("rentLong", ""));
                journey.put("status", "骑行中");
                journeys.add(journey);
            }
            return StubServer.ok("body", base + "/bicycle/journey.html?mobile=" + user.phone);
        });
        server.route("/app/crypto/journey", call -> {
            AccountApi.User user = AccountApi.user(server, call);
            return user == null ? fail(50020, "请先登录")
                    : StubServer.ok("body", base + "/bicycle/journey.html?mobile=" + user.phone);
        });
        server.http.createContext("/bicycle/", ex -> {
            Map<String, String> query = new LinkedHashMap<>();
            StubServer.parseQuery(ex.getRequestURI().getRawQuery(), query);
            StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>我的行程</title></head><body>");
            List<Map<String, Object>> journeys = bicycles.journeys.get(String.valueOf(query.get("mobile")));
            if (journeys == null || journeys.isEmpty()) {
                page.append("<p>暂无行程</p>");
            } else {
                for (Map<String, Object> journey : journeys) {
                    page.append("<p>").append(journey.get("station")).append(' ').append(journey.get("rentTime"))
                            .append(' ').append(journey.get("status")).append("</p>");
                }
            }
            send(ex, "text/html;charset=utf-8", page.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
        });
    }

    /** A route answering every place of a kind, as the seed holds them. */
    static void all(StubServer server, String path, String field, JsonObject seed, String kind) {
        String base = server.baseUrl();
        server.route(path, call -> data(field, places(seed, kind, base)));
    }

    /** A route answering the places of a kind with their distance from the caller. */
    static void near(StubServer server, String path, String field, JsonObject seed, String kind) {
        String base = server.baseUrl();
        server.route(path, call -> data(field, measure(call, places(seed, kind, base))));
    }

    /**
     * With a latitude and longitude in the call: each place gets "distance" (metres), the list
     * is sorted nearest first and cut to the "range" (km) when one is sent. Otherwise unchanged.
     */
    static List<JsonObject> measure(StubServer.Call call, List<JsonObject> places) {
        double lat;
        double lng;
        try {
            lat = Double.parseDouble(call.param("latitude"));
            lng = Double.parseDouble(call.param("longitude"));
        } catch (RuntimeException noLocation) {
            return places;
        }
        double range = Double.parseDouble(call.param("range", "0"));
        List<JsonObject> within = new ArrayList<>();
        for (JsonObject place : places) {
            double d = distance(lat, lng, Double.parseDouble(str(place, "latitude")), Double.parseDouble(str(place, "longitude")));
            place.addProperty("distance", Math.round(d));
            if (range <= 0 || d <= range * 1000) {
                within.add(place);
            }
        }
        within.sort(Comparator.comparingDouble(p -> p.get("distance").getAsDouble()));
        return within;
    }

    /** Great-circle distance in metres. */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Fresh copies of a kind's places, photo paths made addresses of this server. */
    static List<JsonObject> places(JsonObject seed, String kind, String base) {
        List<JsonObject> copies = new ArrayList<>();
        for (JsonElement place : seed.getAsJsonArray(kind)) {
            JsonObject copy = place.getAsJsonObject().deepCopy();
            if (copy.has("image")) {
                for (int i = 0; i < copy.getAsJsonArray("image").size(); i++) {
                    copy.getAsJsonArray("image").set(i, new com.google.gson.JsonPrimitive(
                            base + copy.getAsJsonArray("image").get(i).getAsString()));
                }
            }
            copies.add(copy);
        }
        return copies;
    }

    static boolean matches(StubServer.Call call, JsonObject place, String field) {
        String wanted = call.param(field, "");
        return wanted.isEmpty() || wanted.equals(str(place, field));
    }

    static List<String> distinct(List<JsonObject> places, String field) {
        return new ArrayList<>(places.stream().map(p -> str(p, field)).collect(
                java.util.stream.Collectors.toCollection(LinkedHashSet::new)));
    }

    static List<String> withAny(List<String> values) {
        values.add(0, "全部");
        return values;
    }

    static Map<String, Object> data(String field, Object value) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put(field, value);
        return StubServer.ok("data", data);
    }

    static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
