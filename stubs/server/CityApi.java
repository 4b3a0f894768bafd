package server;

import static server.StubServer.map;
import static server.StubServer.slice;
import static server.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * City services: drugs (data/city-drugs.json: searched by name, paged; the popular words follow
 * what is searched), schools (city-schools.json: by type and by name), a health record per ID
 * number (city-health.json), hospital appointments (city-hospitals.json: hospitals, departments,
 * doctors and daily slots from tomorrow; bookings take a slot and cancelling frees it; patients
 * per user, validated), water bills (city-water.json: accounts with monthly bills, the amount due
 * is the total of the unpaid months, bindings per ID number) and weather (city-weather.json: per
 * city, the nearest one to the sent position; hours and days counted from now). The health
 * record, appointments, patients and water accounts answer the signed-in user only.
 */
public class CityApi {

    static final String BASE = "/myliao-server/";
    static final String BANNER_ALIAS = "lunbo_xuexiaoxinxi";

    /** One server's state: what was searched, bookings, patients and water bindings. */
    public static class City {
        public final Map<String, Integer> searches = Collections.synchronizedMap(new LinkedHashMap<String, Integer>());
        public final List<Map<String, Object>> bookings = new ArrayList<>();
        public final Map<String, List<Map<String, Object>>> patients = new ConcurrentHashMap<>();
        public final Map<String, List<String>> bindings = new ConcurrentHashMap<>();
        public int nextId = 1;
    }

    public static void register(StubServer server) {
        City city = new City();
        server.state.put("city", city);
        drugs(server, city);
        schools(server);
        health(server);
        reservation(server, city);
        water(server, city);
        weather(server);
    }

    public static City city(StubServer server) {
        return (City) server.state.get("city");
    }

    // ---------------------------------------------------------------- drugs

    static void drugs(StubServer server, City city) {
        JsonObject seed = StubServer.data("city-drugs.json").getAsJsonObject();
        for (JsonElement word : seed.getAsJsonArray("popular")) {
            city.searches.put(word.getAsString(), 0);
        }
        server.route(BASE + "medical/getPopular.do", call -> {
            List<String> words;
            synchronized (city.searches) {
                words = new ArrayList<>(city.searches.keySet());
            }
            // most searched first; the seed's order among equals
            words.sort((a, b) -> city.searches.get(b) - city.searches.get(a));
            return StubServer.ok("data", map("popularSearch", words.subList(0, Math.min(10, words.size()))));
        });
        server.route("/myliaothird-server/medical/getDrug.do", call -> {
            String name = call.param("drugName", "").trim();
            List<JsonElement> found = new ArrayList<>();
            for (JsonElement drug : seed.getAsJsonArray("drugs")) {
                JsonObject d = drug.getAsJsonObject();
                if (d.get("name").getAsString().contains(name) || d.get("commonName").getAsString().contains(name)) {
                    found.add(d);
                }
            }
            int pageNo = Integer.parseInt(call.param("pageNo", "1"));
            int pageSize = Integer.parseInt(call.param("pageSize", "20"));
            if (!name.isEmpty() && !found.isEmpty() && pageNo == 1) {
                city.searches.merge(name, 1, Integer::sum);
            }
            return StubServer.ok("data", map("drugList", map("pageNo", pageNo, "totalCount", found.size(),
                "totalPages", (found.size() + pageSize - 1) / pageSize, "processDrugList", slice(found, pageNo, pageSize))));
        });
    }

    // ---------------------------------------------------------------- schools

    static void schools(StubServer server) {
        JsonObject seed = StubServer.data("city-schools.json").getAsJsonObject();
        // the path also serves other catalogues (news): those go to the route registered before
        String catalog = BASE + "public/catalog/querySource.do";
        StubServer.Route other = server.routes.get(catalog);
        server.route(catalog, call -> {
            if (BANNER_ALIAS.equals(call.param("catalogAlias"))) {
                return map("result", "1", "message", "", "data", seed.getAsJsonArray("banners"));
            }
            return other != null ? other.answer(call) : map("result", "0", "message", "没有该栏目");
        });
        server.route(BASE + "educate/getSchoolType.do", call -> StubServer.ok("data", map("schoolTypeList", seed.getAsJsonArray("types"))));
        server.route(BASE + "educate/getSchoolsByType.do", call -> {
            String serial = call.param("serialNumber", "");
            return StubServer.ok("data", map("schoolList", schoolsWhere(seed, s -> s.get("schoolType").getAsString().equals(serial))));
        });
        server.route(BASE + "educate/schoolSearch.do", call -> {
            String key = call.param("searchKey", "").trim();
            return StubServer.ok("data", map("schoolList", schoolsWhere(seed, s -> !key.isEmpty() && s.get("schoolName").getAsString().contains(key))));
        });
    }

    interface Test {
        boolean ok(JsonObject item);
    }

    static List<JsonObject> schoolsWhere(JsonObject seed, Test test) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement school : seed.getAsJsonArray("schools")) {
            if (test.ok(school.getAsJsonObject())) {
                list.add(school.getAsJsonObject());
            }
        }
        return list;
    }

    // ---------------------------------------------------------------- health record

    static void health(StubServer server) {
        JsonObject seed = StubServer.data("city-health.json").getAsJsonObject();
        record(server, seed, "getRecordInfo.do", "recordInfo");
        record(server, seed, "getExaminationInfo.do", "examinationList");
        record(server, seed, "getAssessInfo.do", "assessList");
        record(server, seed, "getFollowInfo.do", "followList");
    }

    /** One part of the record of the signed-in user, who may ask for his own ID number only. */
    static void record(StubServer server, JsonObject seed, String path, String part) {
        signedIn(server, BASE + "health/" + path, (call, user) -> {
            if (user.idcard == null || user.idcard.isEmpty() || !user.idcard.equals(call.param("idCard"))) {
                return fail(403, "只能查询本人的健康档案");
            }
            JsonObject record = seed.has(user.idcard) ? seed.getAsJsonObject(user.idcard) : new JsonObject();
            if (!record.has(part)) {
                return StubServer.ok("data", part.endsWith("List") ? map(part, new JsonArray()) : map());
            }
            return StubServer.ok("data", map(part, record.get(part)));
        });
    }

    // ---------------------------------------------------------------- hospital appointment

    static void reservation(StubServer server, City city) {
        JsonObject seed = StubServer.data("city-hospitals.json").getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("patients").entrySet()) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonElement p : e.getValue().getAsJsonArray()) {
                JsonObject o = p.getAsJsonObject();
                list.add(patient(String.valueOf(city.nextId++), o.get("NAME").getAsString(), o.get("MOBILE").getAsString(),
                    o.get("ID_CARD").getAsString()));
            }
            city.patients.put(e.getKey(), list);
        }
        String appoint = BASE + "appoint/";
        server.route(appoint + "getHospitalList.action", call -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonElement h : seed.getAsJsonArray("hospitals")) {
                JsonObject o = h.getAsJsonObject();
                list.add(map("HOSPITAL_ID", str(o, "HOSPITAL_ID"), "HOSPITAL_NAME", str(o, "HOSPITAL_NAME"),
                    "HOSPITAL_ADDRESS", str(o, "HOSPITAL_ADDRESS"), "HOSPITAL_PIC", str(o, "HOSPITAL_PIC"),
                    "HOSPITAL_LAT", str(o, "HOSPITAL_LAT"), "HOSPITAL_LON", str(o, "HOSPITAL_LON")));
            }
            return StubServer.ok("data", map("hospitalList", list));
        });
        server.route(appoint + "getAppointmentSectionInfo.action", call -> {
            JsonObject h = hospital(seed, call.param("hospitalId"));
            if (h == null) {
                return fail(404, "没有该医院");
            }
            List<Map<String, Object>> groups = new ArrayList<>();
            for (JsonElement g : h.getAsJsonArray("sections")) {
                List<Map<String, Object>> sections = new ArrayList<>();
                for (JsonElement s : g.getAsJsonObject().getAsJsonArray("section")) {
                    JsonObject o = s.getAsJsonObject();
                    sections.add(map("id", str(o, "id"), "name", str(o, "name"), "price", str(o, "price")));
                }
                groups.add(map("classify", str(g.getAsJsonObject(), "classify"), "section", sections));
            }
            return StubServer.ok("data", map("sectionInfo", groups));
        });
        server.route(appoint + "getHospitalInfo.action", call -> {
            JsonObject h = hospital(seed, call.param("hospitalId"));
            if (h == null) {
                return fail(404, "没有该医院");
            }
            List<Map<String, Object>> sections = new ArrayList<>();
            for (JsonElement g : h.getAsJsonArray("sections")) {
                for (JsonElement s : g.getAsJsonObject().getAsJsonArray("section")) {
                    sections.add(map("SECTION_NAME", str(s.getAsJsonObject(), "name"), "SECTION_REMARK", str(s.getAsJsonObject(), "remark")));
                }
            }
            return StubServer.ok("data", map("hospitalInfo", map("HOSPITAL_MOBILE", str(h, "HOSPITAL_MOBILE"),
                "HOSPITAL_ADDRESS", str(h, "HOSPITAL_ADDRESS"), "HOSPITAL_REMARK", str(h, "HOSPITAL_REMARK"),
                "DOCTOR_LIST", h.getAsJsonArray("doctors"), "SECTION_LIST", sections)));
        });
        server.route(appoint + "getAppointmentTimeInfo.action", call -> {
            JsonObject section = section(seed, call.param("hospitalId"), call.param("sectionId"));
            if (section == null) {
                return fail(404, "没有该科室");
            }
            List<Map<String, Object>> days = new ArrayList<>();
            for (String date : slotDays(seed)) {
                List<Map<String, Object>> times = new ArrayList<>();
                for (JsonElement slot : seed.getAsJsonArray("slots")) {
                    JsonObject s = slot.getAsJsonObject();
                    int left = s.get("number").getAsInt() - taken(city, call.param("hospitalId"), call.param("sectionId"),
                        date + " " + str(s, "startTime"), null);
                    times.add(map("startTime", str(s, "startTime"), "endTime", str(s, "endTime"), "surplusNumber", String.valueOf(left)));
                }
                days.add(map("dateInfo", date, "timeList", times));
            }
            return StubServer.ok("data", map("timeInfo", days));
        });
        signedIn(server, appoint + "sendAppointment.action", (call, user) -> {
            String hospitalId = call.param("hospitalId");
            String sectionId = call.param("sectionId");
            String start = call.param("startTime", "");
            JsonObject hospital = hospital(seed, hospitalId);
            JsonObject section = section(seed, hospitalId, sectionId);
            JsonObject slot = slot(seed, start, call.param("endTime", ""));
            Map<String, Object> patient = findPatient(city, user, "ID_CARD", call.param("patientCard"));
            synchronized (city) {
                if (section == null || slot == null) {
                    return StubServer.ok("data", map("result", "0", "message", "没有该号源"));
                }
                if (patient == null) {
                    return StubServer.ok("data", map("result", "0", "message", "请先添加就诊人"));
                }
                if (taken(city, hospitalId, sectionId, start, call.param("patientCard")) > 0) {
                    return StubServer.ok("data", map("result", "0", "message", "该就诊人已预约此时段"));
                }
                if (taken(city, hospitalId, sectionId, start, null) >= slot.get("number").getAsInt()) {
                    return StubServer.ok("data", map("result", "0", "message", "该时段已约满"));
                }
                Map<String, Object> booking = map("hospitalId", hospitalId, "hospital", str(hospital, "HOSPITAL_NAME"),
                    "hospitalPic", str(hospital, "HOSPITAL_PIC"), "sectionId", sectionId, "section", str(section, "name"),
                    "price", str(section, "price"), "startTime", start, "endTime", call.param("endTime"),
                    "patientName", patient.get("NAME"), "patientCard", patient.get("ID_CARD"),
                    "codeImg", String.format("YY%s%06d", hospitalId, city.nextId++), "isCancel", "0");
                city.bookings.add(booking);
                booking.put("owner", user.userId);
                Map<String, Object> answer = new LinkedHashMap<>(booking);
                answer.remove("owner");
                return StubServer.ok("data", map("result", "1", "data", answer));
            }
        });
        signedIn(server, appoint + "cancelAppointment.action", (call, user) -> {
            synchronized (city) {
                for (Map<String, Object> b : city.bookings) {
                    if (user.userId.equals(b.get("owner")) && "0".equals(b.get("isCancel"))
                            && b.get("hospitalId").equals(call.param("hospitalId")) && b.get("sectionId").equals(call.param("sectionId"))
                            && b.get("patientCard").equals(call.param("patientCard")) && b.get("startTime").equals(call.param("startTime"))) {
                        b.put("isCancel", "1");
                        return StubServer.ok("data", map("result", "1"));
                    }
                }
            }
            return StubServer.ok("data", map("result", "0", "message", "没有该预约"));
        });
        signedIn(server, appoint + "getAppointmentList.action", (call, user) -> {
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new java.util.Date());
            List<Map<String, Object>> wait = new ArrayList<>();
            List<Map<String, Object>> history = new ArrayList<>();
            synchronized (city) {
                for (Map<String, Object> b : city.bookings) {
                    if (user.userId.equals(b.get("owner")) && "0".equals(b.get("isCancel"))) {
                        Map<String, Object> item = new LinkedHashMap<>(b);
                        item.remove("owner");
                        (((String) b.get("startTime")).compareTo(now) > 0 ? wait : history).add(item);
                    }
                }
            }
            return StubServer.ok("data", map("appointmentList", map("data", map("waitList", wait, "hirstoyList", history))));
        });

        String person = BASE + "person/";
        signedIn(server, person + "getPersonInfoList.action",
            (call, user) -> StubServer.ok("data", map("personInfoList", patients(city, user))));
        signedIn(server, person + "insertPersonInfo.action", (call, user) -> {
            String wrong = patientError(city, user, call, null);
            if (wrong != null) {
                return fail(10001, wrong);
            }
            synchronized (city) {
                patients(city, user).add(patient(String.valueOf(city.nextId++), call.param("name"), call.param("mobile"), call.param("idCard")));
            }
            return StubServer.ok("data", map());
        });
        signedIn(server, person + "updatePersonInfo.action", (call, user) -> {
            Map<String, Object> old = findPatient(city, user, "ID", call.param("id"));
            if (old == null) {
                return fail(10001, "没有该就诊人");
            }
            String wrong = patientError(city, user, call, old);
            if (wrong != null) {
                return fail(10001, wrong);
            }
            old.putAll(patient(call.param("id"), call.param("name"), call.param("mobile"), call.param("idCard")));
            return StubServer.ok("data", map());
        });
        signedIn(server, person + "deletePersonInfo.action", (call, user) -> {
            Map<String, Object> old = findPatient(city, user, "ID", call.param("id"));
            if (old == null) {
                return fail(10001, "没有该就诊人");
            }
            patients(city, user).remove(old);
            return StubServer.ok("data", map());
        });
    }

    static JsonObject hospital(JsonObject seed, String id) {
        for (JsonElement h : seed.getAsJsonArray("hospitals")) {
            if (str(h.getAsJsonObject(), "HOSPITAL_ID").equals(id)) {
                return h.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject section(JsonObject seed, String hospitalId, String sectionId) {
        JsonObject h = hospital(seed, hospitalId);
        if (h != null) {
            for (JsonElement g : h.getAsJsonArray("sections")) {
                for (JsonElement s : g.getAsJsonObject().getAsJsonArray("section")) {
                    if (str(s.getAsJsonObject(), "id").equals(sectionId)) {
                        return s.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    /** The bookable days: the seed's number of days from tomorrow on. */
    static List<String> slotDays(JsonObject seed) {
        List<String> days = new ArrayList<>();
        Calendar day = Calendar.getInstance();
        for (int i = 0; i < seed.get("days").getAsInt(); i++) {
            day.add(Calendar.DAY_OF_MONTH, 1);
            days.add(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(day.getTime()));
        }
        return days;
    }

    /** The slot a start and end time ("yyyy-MM-dd HH:mm") name, on a bookable day, or null. */
    static JsonObject slot(JsonObject seed, String start, String end) {
        for (String date : slotDays(seed)) {
            for (JsonElement s : seed.getAsJsonArray("slots")) {
                JsonObject o = s.getAsJsonObject();
                if (start.equals(date + " " + str(o, "startTime")) && end.equals(date + " " + str(o, "endTime"))) {
                    return o;
                }
            }
        }
        return null;
    }

    /** Bookings not cancelled of one slot (of one patient when patientCard is given). */
    public static int taken(City city, String hospitalId, String sectionId, String start, String patientCard) {
        int n = 0;
        synchronized (city) {
            for (Map<String, Object> b : city.bookings) {
                if ("0".equals(b.get("isCancel")) && b.get("hospitalId").equals(hospitalId) && b.get("sectionId").equals(sectionId)
                        && b.get("startTime").equals(start) && (patientCard == null || patientCard.equals(b.get("patientCard")))) {
                    n++;
                }
            }
        }
        return n;
    }

    static List<Map<String, Object>> patients(City city, AccountApi.User user) {
        return city.patients.computeIfAbsent(user.userId, k -> new ArrayList<>());
    }

    static Map<String, Object> findPatient(City city, AccountApi.User user, String field, String value) {
        for (Map<String, Object> p : patients(city, user)) {
            if (p.get(field).equals(value)) {
                return p;
            }
        }
        return null;
    }

    /** sex: "1" man, "0" woman, from the second last digit of the ID number. */
    static Map<String, Object> patient(String id, String name, String mobile, String idCard) {
        int sexDigit = idCard.charAt(idCard.length() == 15 ? 14 : 16) - '0';
        return map("ID", id, "NAME", name, "MOBILE", mobile, "ID_CARD", idCard, "sex", sexDigit % 2 == 1 ? "1" : "0");
    }

    /** Why a patient cannot be saved, or null: a name, a mobile number, an ID number, no twin. */
    static String patientError(City city, AccountApi.User user, StubServer.Call call, Map<String, Object> self) {
        if (call.param("name", "").trim().isEmpty()) {
            return "姓名不能为空";
        }
        if (!call.param("mobile", "").matches("1[0-9]{10}")) {
            return "手机号格式不正确";
        }
        String idCard = call.param("idCard", "");
        if (!idCard.matches("[0-9]{15}|[0-9]{17}[0-9Xx]")) {
            return "身份证号格式不正确";
        }
        Map<String, Object> twin = findPatient(city, user, "ID_CARD", idCard);
        return twin != null && twin != self ? "该就诊人已存在" : null;
    }

    // ---------------------------------------------------------------- water

    static void water(StubServer server, City city) {
        JsonObject seed = StubServer.data("city-water.json").getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("bindings").entrySet()) {
            List<String> cards = new ArrayList<>();
            e.getValue().getAsJsonArray().forEach(c -> cards.add(c.getAsString()));
            city.bindings.put(e.getKey(), cards);
        }
        String water = BASE + "water/";
        server.route(water + "getCompany.do", call -> {
            List<Map<String, Object>> list = new ArrayList<>();
            seed.getAsJsonArray("companies").forEach(c -> list.add(map("companyName", str(c.getAsJsonObject(), "companyName"))));
            return StubServer.ok("data", map("companyList", list));
        });
        server.route(water + "queryCardList.do", call -> {
            String wrong = waterOwner(server, call);
            if (wrong != null) {
                return fail(403, wrong);
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (String cardNo : bound(city, call.param("idCard"))) {
                JsonObject a = account(seed, cardNo);
                list.add(map("cardNo", cardNo, "companyName", str(a, "companyName"), "address", str(a, "address"),
                    "waterPay", "待缴##" + money(due(seed, a)) + "##元"));
            }
            return StubServer.ok("data", map("cardList", list));
        });
        server.route(water + "queryWaterInfo.do", call -> {
            AccountApi.User user = AccountApi.user(server, call);
            String cardNo = call.param("cardNo", "");
            if (user == null || !bound(city, user.idcard).contains(cardNo)) {
                return fail(403, "未绑定该户号");
            }
            JsonObject a = account(seed, cardNo);
            JsonObject company = company(seed, str(a, "companyName"));
            JsonArray bills = a.getAsJsonArray("bills");
            JsonObject last = bills.get(bills.size() - 1).getAsJsonObject();
            BigDecimal penalty = BigDecimal.ZERO;
            for (JsonElement b : bills) {
                if (b != last && !b.getAsJsonObject().get("paid").getAsBoolean()) {
                    penalty = penalty.add(amount(seed, a, b.getAsJsonObject()).multiply(seed.get("lateFeeRate").getAsBigDecimal()));
                }
            }
            return StubServer.ok("data", map("waterInfo", map("cardNo", cardNo, "companyName", str(a, "companyName"),
                "address", str(a, "address"), "companyTel", str(company, "companyTel"), "companyAddress", str(company, "companyAddress"),
                "yearDate", str(last, "yearDate"), "chargeWater", last.get("water").getAsInt() + "立方米",
                "waterPay", money(due(seed, a)) + "元", "penalty", penalty.signum() > 0 ? money(penalty) : null, "status", due(seed, a).signum() > 0 ? "0" : "1")));
        });
        server.route(water + "queryWaterHistory.do", call -> {
            AccountApi.User user = AccountApi.user(server, call);
            String cardNo = call.param("cardNo", "");
            if (user == null || !bound(city, user.idcard).contains(cardNo)) {
                return fail(403, "未绑定该户号");
            }
            JsonObject a = account(seed, cardNo);
            List<Map<String, Object>> months = new ArrayList<>();
            JsonArray bills = a.getAsJsonArray("bills");
            for (int i = bills.size() - 1; i >= 0; i--) {
                JsonObject b = bills.get(i).getAsJsonObject();
                months.add(map("cardNo", cardNo, "yearDate", str(b, "yearDate"), "chargeWater", b.get("water").getAsInt() + "立方米",
                    "waterPay", money(amount(seed, a, b)) + "元", "status", b.get("paid").getAsBoolean() ? "1" : "0"));
            }
            int pageNo = Integer.parseInt(call.param("pageNo", "1"));
            int pageSize = Integer.parseInt(call.param("pageSize", "12"));
            return StubServer.ok("data", map("historyList", slice(months, pageNo, pageSize)));
        });
        server.route(water + "addAccount.do", call -> {
            String wrong = waterOwner(server, call);
            if (wrong != null) {
                return fail(403, wrong);
            }
            JsonObject a = account(seed, call.param("cardNo", ""));
            if (a == null || !str(a, "companyName").equals(call.param("companyName"))) {
                return fail(10001, "该水务公司没有此户号");
            }
            List<String> cards = bound(city, call.param("idCard"));
            synchronized (cards) {
                String old = call.param("oldCardNo", "");
                if (cards.contains(call.param("cardNo")) && !call.param("cardNo").equals(old)) {
                    return fail(10001, "该户号已绑定");
                }
                int at = cards.indexOf(old);
                if (at >= 0) {
                    cards.set(at, call.param("cardNo"));
                } else {
                    cards.add(call.param("cardNo"));
                }
            }
            return StubServer.ok("data", map());
        });
        server.route(water + "delWaterHistory.do", call -> {
            String wrong = waterOwner(server, call);
            if (wrong != null) {
                return fail(403, wrong);
            }
            if (!bound(city, call.param("idCard")).remove(call.param("cardNo", ""))) {
                return fail(10001, "未绑定该户号");
            }
            return StubServer.ok("data", map());
        });
    }

    /** Why the request may not use the ID number it sends, or null when it is the user's own. */
    static String waterOwner(StubServer server, StubServer.Call call) {
        AccountApi.User user = AccountApi.user(server, call);
        if (user == null) {
            return "请先登录";
        }
        return user.idcard != null && !user.idcard.isEmpty() && user.idcard.equals(call.param("idCard")) ? null : "请先完成实名认证";
    }

    static List<String> bound(City city, String idCard) {
        return city.bindings.computeIfAbsent(idCard == null ? "" : idCard, k -> new ArrayList<>());
    }

    static JsonObject account(JsonObject seed, String cardNo) {
        for (JsonElement a : seed.getAsJsonArray("accounts")) {
            if (str(a.getAsJsonObject(), "cardNo").equals(cardNo)) {
                return a.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject company(JsonObject seed, String name) {
        for (JsonElement c : seed.getAsJsonArray("companies")) {
            if (str(c.getAsJsonObject(), "companyName").equals(name)) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    /** One month's bill: the water used at the company's price. */
    static BigDecimal amount(JsonObject seed, JsonObject account, JsonObject bill) {
        return company(seed, str(account, "companyName")).get("price").getAsBigDecimal().multiply(bill.get("water").getAsBigDecimal());
    }

    /** The amount due: the total of the months not paid. */
    static BigDecimal due(JsonObject seed, JsonObject account) {
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement b : account.getAsJsonArray("bills")) {
            if (!b.getAsJsonObject().get("paid").getAsBoolean()) {
                total = total.add(amount(seed, account, b.getAsJsonObject()));
            }
        }
        return total;
    }

    static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    // ---------------------------------------------------------------- weather

    static void weather(StubServer server) {
        JsonObject seed = StubServer.data("city-weather.json").getAsJsonObject();
        String weather = BASE + "weather/";
        server.route(weather + "getIndexAqi.do", call -> {
            JsonObject c = nearest(seed, call);
            return weatherAnswer(map("aqi", c.get("aqi")));
        });
        server.route(weather + "getIndexLiveByLonLat.do", call -> {
            JsonObject c = nearest(seed, call);
            JsonObject aws = c.getAsJsonObject("aws").deepCopy();
            aws.addProperty("obtid", str(c, "obtid"));
            return weatherAnswer(map("aws", aws, "warnList", c.get("warnList"), "bg", str(c, "bg"),
                "waterStation", c.get("waterStation").isJsonNull() ? null : c.get("waterStation")));
        });
        server.route(weather + "forecast24Hour.do", call -> {
            JsonObject c = null;
            for (JsonElement e : seed.getAsJsonArray("cities")) {
                if (str(e.getAsJsonObject(), "obtid").equals(call.param("obtid"))) {
                    c = e.getAsJsonObject();
                }
            }
            if (c == null) {
                return fail(404, "没有该站点");
            }
            JsonArray curve = seed.getAsJsonArray("hourCurve");
            Calendar hour = Calendar.getInstance();
            hour.set(Calendar.MINUTE, 0);
            hour.set(Calendar.SECOND, 0);
            List<Map<String, Object>> hours = new ArrayList<>();
            for (int i = 0; i < 24; i++) {
                hour.add(Calendar.HOUR_OF_DAY, 1);
                int h = hour.get(Calendar.HOUR_OF_DAY);
                boolean day = h >= 8 && h < 18;
                hours.add(map("BJ_DATETIME", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(hour.getTime()),
                    "t", String.valueOf(c.get("hourBase").getAsInt() + curve.get(h).getAsInt()),
                    "wd", str(c.getAsJsonObject("aws"), "wd"), "ws", str(c.getAsJsonObject("aws"), "ws"),
                    "whetherCode", day ? "01" : "00", "whetherName", day ? "多云" : "晴"));
            }
            return weatherAnswer(map("forecast24Hour", map("data", hours)));
        });
        server.route(weather + "midShortForecast.do", call -> {
            // the forecast of the app's own city, the first of the seed
            JsonObject c = seed.getAsJsonArray("cities").get(0).getAsJsonObject();
            Calendar day = Calendar.getInstance();
            String updated = new SimpleDateFormat("yyyy-MM-dd HH:00:00", Locale.CHINA).format(day.getTime());
            List<Map<String, Object>> days = new ArrayList<>();
            for (JsonElement e : c.getAsJsonArray("days")) {
                Map<String, Object> d = new LinkedHashMap<>();
                e.getAsJsonObject().entrySet().forEach(f -> d.put(f.getKey(), f.getValue().getAsString()));
                d.put("AreaID", str(c, "obtid"));
                d.put("LastDateTime", updated);
                d.put("monthday", new SimpleDateFormat("MM/dd", Locale.CHINA).format(day.getTime()));
                d.put("weekday", new SimpleDateFormat("EEEE", Locale.CHINA).format(day.getTime()));
                days.add(d);
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
            return weatherAnswer(map("next7day", map("data", days)));
        });
    }

    static Map<String, Object> weatherAnswer(Map<String, Object> sysdata) {
        return StubServer.ok("data", map("result", map("type", 1, "sysdata", sysdata)));
    }

    /** The city nearest to the lat and lon sent. */
    static JsonObject nearest(JsonObject seed, StubServer.Call call) {
        double lat = Double.parseDouble(call.param("lat", "0"));
        double lon = Double.parseDouble(call.param("lon", "0"));
        JsonObject best = null;
        double bestDistance = Double.MAX_VALUE;
        for (JsonElement e : seed.getAsJsonArray("cities")) {
            JsonObject c = e.getAsJsonObject();
            double d = Math.pow(c.get("lat").getAsDouble() - lat, 2) + Math.pow(c.get("lon").getAsDouble() - lon, 2);
            if (d < bestDistance) {
                bestDistance = d;
                best = c;
            }
        }
        return best;
    }

    // ---------------------------------------------------------------- helpers

    /** A refusal as the app reads it: the code and the text under msg. */
    interface UserAnswer {
        Object answer(StubServer.Call call, AccountApi.User user) throws Exception;
    }

    /** A route for the signed-in user; without one the answer is 401. */
    static void signedIn(StubServer server, String path, UserAnswer answer) {
        server.route(path, call -> {
            AccountApi.User user = AccountApi.user(server, call);
            return user == null ? fail(401, "请先登录") : answer.answer(call, user);
        });
    }

    static Map<String, Object> fail(int code, String message) {
        return map("code", code, "msg", message);
    }
}
