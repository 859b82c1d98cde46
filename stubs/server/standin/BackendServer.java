package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's back end (not the real service; that one can't be had here). A small
 * JDK-only HTTP server that answers every endpoint that the app (common/Constant1.java) and its
 * web pages call, from the records of a plain JSON data file (stubs/server/data.json): lists filtered
 * and paged with their true totals, counts computed from the records, adds and edits and reports
 * kept in memory until reset(). Photos are served from the "photos" folder beside the data file.
 * Run: java stubs/server/standin/BackendServer.java 18080 stubs/server/data.json
 */
public class BackendServer {
    private static final String[] WEEK = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
    private static final Pattern TODAY = Pattern.compile("today([+-]\\d+)?(.*)", Pattern.DOTALL);

    private final Path dataFile;
    private final HttpServer http;
    private Map<String, List<Map<String, String>>> tables;
    private final List<Map<String, String>> requests = new ArrayList<>();

    private BackendServer(int port, Path dataFile) throws IOException {
        this.dataFile = dataFile.toAbsolutePath();
        reset();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server on 127.0.0.1:port with the records of dataFile. */
    public static BackendServer start(int port, Path dataFile) {
        try {
            return new BackendServer(port, dataFile);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        start(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("back-end stand-in on http://127.0.0.1:" + args[0] + "/ with " + args[1]);
    }

    public void stop() {
        http.stop(0);
    }

    /** Reloads the data file, dropping everything stored since. */
    @SuppressWarnings("unchecked")
    public synchronized void reset() {
        Map<String, Object> root;
        try {
            root = (Map<String, Object>) new Parser(Files.readString(dataFile)).value();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        tables = new LinkedHashMap<>();
        requests.clear();
        for (Map.Entry<String, Object> table : root.entrySet()) {
            if (!(table.getValue() instanceof List)) continue;
            List<Map<String, String>> rows = new ArrayList<>();
            for (Object row : (List<Object>) table.getValue()) {
                Map<String, String> r = new LinkedHashMap<>();
                for (Map.Entry<String, Object> f : ((Map<String, Object>) row).entrySet()) {
                    r.put(f.getKey(), dated(String.valueOf(f.getValue())));
                }
                rows.add(r);
            }
            tables.put(table.getKey(), rows);
        }
    }

    /** A copy of the records of one table (e.g. "peopleReports", "emergencies", "departments"). */
    public synchronized List<Map<String, String>> records(String table) {
        List<Map<String, String>> copy = new ArrayList<>();
        for (Map<String, String> r : t(table)) copy.add(new LinkedHashMap<>(r));
        return copy;
    }

    /** The parameters of each request to that path since reset(), oldest first. */
    public synchronized List<Map<String, String>> requests(String path) {
        List<Map<String, String>> asked = new ArrayList<>();
        for (Map<String, String> r : requests) if (path.equals(r.get("path"))) asked.add(new LinkedHashMap<>(r));
        return asked;
    }

    /** "today", "today+N" or "today-N" at the start of a value becomes that date (yyyy-MM-dd). */
    private static String dated(String value) {
        Matcher m = TODAY.matcher(value);
        if (!m.matches()) return value;
        long days = m.group(1) == null ? 0 : Long.parseLong(m.group(1).replace("+", ""));
        return LocalDate.now().plusDays(days) + m.group(2);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        Map<String, String> p = new LinkedHashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        int status = 200;
        String type = "application/json; charset=UTF-8";
        byte[] body;
        Path photo = dataFile.getParent().resolve(path).normalize();
        if (photo.startsWith(dataFile.getParent().resolve("photos")) && Files.isRegularFile(photo)) {
            type = "image/png";
            body = Files.readAllBytes(photo);
        } else {
            Object reply;
            try {
                synchronized (this) {
                    Map<String, String> asked = new LinkedHashMap<>(p);
                    asked.put("path", path);
                    requests.add(asked);
                    reply = answer(path, p);
                }
                if (reply == null) {
                    status = 404;
                    reply = obj("state", "fail", "status", "fail", "message", "没有这个接口：" + path);
                }
            } catch (RuntimeException e) {
                status = 500;
                reply = obj("state", "fail", "status", "fail", "message", e.toString());
            }
            body = json(reply).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Access-Control-Allow-Origin", "*");
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
        System.out.println(ex.getRequestMethod() + " /" + path + " " + p + " -> " + status);
    }

    private static void form(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private Object answer(String path, Map<String, String> p) {
        String today = LocalDate.now().toString();
        switch (path) {
            case "appUser/loginToMAC": {
                Map<String, String> d = find("devices", "mac", v(p, "mac"));
                if (d == null) return obj("state", "fail", "message", "设备未注册", "data", "");
                return obj("state", "success", "data", pick(d, "name", "phone", "isAdmin"));
            }
            case "essential/getEssential": {
                int real = 0, tours = 0, tourPeople = 0;
                for (Map<String, String> r : todayPeople()) real += Integer.parseInt(r.get("realpeople"));
                for (Map<String, String> r : t("tours")) {
                    if (!today.equals(r.get("date"))) continue;
                    tours++;
                    tourPeople += Integer.parseInt(r.get("people"));
                }
                return obj("data", obj("sceneryTotal", t("spots").size(), "hotelTotal", t("hotels").size(),
                        "travelTotal", t("agencies").size(), "guideTotal", t("guides").size(), "realPeopleTotal", real,
                        "toursTotal", tours, "toursPeopleTotal", tourPeople, "busTotal", t("buses").size()));
            }
            case "appScencyImage/scencyImageList": {
                List<Object> rows = new ArrayList<>();
                for (Map<String, String> s : t("spots")) {
                    if (!v(s, "urlphoto").isEmpty()) rows.add(pick(s, "resourcecode", "sname", "urlphoto"));
                }
                return page(rows, p);
            }
            case "appScency/hotScencyList": {
                List<Object> rows = new ArrayList<>();
                for (Map<String, String> s : t("spots")) rows.add(spot(s));
                return obj("data", rows, "total", rows.size());
            }
            case "appScency/scencyDetails": {
                List<Object> rows = new ArrayList<>();
                Map<String, String> s = find("spots", "resourcecode", v(p, "resourcecode"));
                if (s != null) {
                    Map<String, Object> row = spot(s);
                    row.put("levelName", v(find("dicts", "type", s.get("levels")), "slevel"));
                    row.put("introduce", v(s, "introduce"));
                    rows.add(row);
                }
                return obj("data", rows);
            }
            case "appDict/dictType": {
                List<Object> rows = new ArrayList<>();
                for (Map<String, String> d : t("dicts")) {
                    if (d.get("pkey").equals(v(p, "pkey"))) rows.add(pick(d, "type", "slevel"));
                }
                return obj("data", rows);
            }
            case "appRegion/regionList": {
                List<Object> rows = new ArrayList<>();
                for (Map<String, String> r : t("regions")) {
                    if (like(r.get("name"), v(p, "name"))) rows.add(pick(r, "region", "name"));
                }
                return page(rows, p);
            }
            case "appRegion/getChidrenRegion": {
                List<Object> rows = new ArrayList<>();
                for (Map<String, String> r : t("regions")) rows.add(pick(r, "region", "name"));
                return obj("data", rows);
            }
            case "appVideo/videoCountByCityForNew": {
                List<Object> rows = new ArrayList<>();
                for (Map<String, String> r : t("regions")) {
                    List<Object> scenery = new ArrayList<>();
                    for (Map<String, String> s : t("spots")) {
                        if (s.get("region").equals(r.get("region")) && !cameras(s).isEmpty()) {
                            scenery.add(obj("code", s.get("resourcecode"), "resourcecode", s.get("resourcecode"),
                                    "sceneryName", s.get("sname")));
                        }
                    }
                    if (!scenery.isEmpty()) {
                        rows.add(obj("region", r.get("region"), "regionName", r.get("name"), "scenery", scenery));
                    }
                }
                return obj("data", obj("total", t("cameras").size(), "rows", rows));
            }
            case "appVideo/videoList": {
                List<Object> rows = new ArrayList<>();
                for (Map<String, String> s : t("spots")) {
                    if (!same(s, "region", p) || !same(s, "levels", p) || !same(s, "resourcecode", p)) continue;
                    List<Object> videos = new ArrayList<>();
                    for (Map<String, String> c : cameras(s)) {
                        if (like(s.get("sname"), v(p, "name")) || like(c.get("name"), v(p, "name"))) {
                            videos.add(pick(c, "name"));
                        }
                    }
                    if (videos.isEmpty()) continue;
                    rows.add(obj("resourcecode", s.get("resourcecode"), "sceneryName", s.get("sname"),
                            "region", s.get("region"), "regionName", regionName(s.get("region")),
                            "levels", s.get("levels"), "videos", videos));
                }
                return page(rows, p);
            }
            case "appTours/toursList": {
                List<Object> rows = new ArrayList<>();
                for (Map<String, String> r : t("tours")) {
                    if (!like(r.get("tname"), v(p, "tname"))) continue;
                    Map<String, String> g = find("guides", "id", r.get("guide"));
                    rows.add(obj("tname", r.get("tname"), "name", v(g, "name"), "photo", v(g, "photo"),
                            "tourcard", v(g, "tourcard"), "levels", v(g, "levels"),
                            "travel", v(find("agencies", "id", v(g, "travel")), "name"), "phone", v(g, "phone")));
                }
                return page(rows, p);
            }
            case "appBus/busNum": {
                int running = 0;
                for (Map<String, String> b : t("buses")) if ("1".equals(b.get("state"))) running++;
                return obj("data", obj("runbuscount", running));
            }
            case "appBus/busList": {
                List<Object> rows = new ArrayList<>();
                for (Map<String, String> b : t("buses")) {
                    if (like(b.get("busnum"), v(p, "busnum"))) {
                        rows.add(pick(b, "id", "busnum", "company", "driver", "phone", "state"));
                    }
                }
                return page(rows, p);
            }
            case "appWeather/weatherSeven": {
                List<Object> days = new ArrayList<>();
                for (Map<String, String> w : t("weather")) {
                    if (!w.get("region").equals(v(p, "code"))) continue;
                    days.add(obj("date", w.get("date"), "week", WEEK[LocalDate.parse(w.get("date")).getDayOfWeek().ordinal()],
                            "weather", w.get("weather"), "temperature", w.get("temperature"), "wind", w.get("wind")));
                }
                return days.isEmpty() ? obj("data", "暂无天气信息") : obj("data", obj("weather", days));
            }
            case "appEmergency/saveEmergency":
                if (v(p, "name").isEmpty() || v(p, "content").isEmpty()) {
                    return obj("state", "fail", "message", "标题和内容不能为空");
                }
                store("emergencies", p, "name", "content", "image", "reportyeo", "phone", "unit", "latitude",
                        "longitude", "video", "audio");
                return obj("state", "success");
            case "DataCenter/api/saveRealTimePeopleData":
                return report(first(count(p, "realpeople", "实时总人数"), count(p, "realpeopleInto", "景区中人数"), spotError(p)),
                        "peopleReports", p, "name", "realpeople", "realpeopleInto", "time", "resourcecode", "capacity", "source");
            case "DataCenter/api/saveParkingLotData": {
                String error = first(count(p, "total", "总泊位数"), count(p, "used", "已使用泊位数"), spotError(p));
                if (error == null && Long.parseLong(v(p, "used")) > Long.parseLong(v(p, "total"))) {
                    error = "已使用泊位数不能大于总泊位数";
                }
                return report(error, "parkingReports", p, "name", "resourcecode", "time", "total", "used", "source");
            }
            case "DataCenter/api/saveSceneryTicketData": {
                String price = v(p, "price").isEmpty() ? "票价不能为空" : v(p, "price").matches("\\d+(\\.\\d+)?") ? null : "票价必须是数字";
                String error = first(count(p, "buySize", "购票数量"), price, spotError(p));
                Map<String, String> kind = find("dicts", "type", v(p, "type"));
                if (error == null && (kind == null || !"OnlineR".equals(kind.get("pkey")))) {
                    error = "渠道类型不正确：" + v(p, "type");
                }
                return report(error, "ticketReports", p, "buySize", "price", "productname", "region", "resourcecode",
                        "time", "type", "source");
            }
            case "appWatcharrangement/getDepartment": {
                List<Object> rows = new ArrayList<>();
                for (Map<String, String> d : t("departments")) {
                    if (like(d.get("name"), v(p, "name"))) rows.add(pick(d, "id", "name", "office", "phone"));
                }
                return page(rows, p);
            }
            case "appWatcharrangement/getWatchPerson": {
                List<Object> rows = new ArrayList<>();
                for (Map<String, String> r : t("people")) {
                    if (!like(r.get("name"), v(p, "name"))) continue;
                    Map<String, Object> row = pick(r, "id", "name", "officeid", "landine", "duty", "phone", "region");
                    row.put("office", v(find("departments", "id", r.get("officeid")), "name"));
                    row.put("reiongName", regionName(r.get("region")));
                    rows.add(row);
                }
                return page(rows, p);
            }
            case "appWatcharrangement/getWatchArrangement": {
                List<Object> rows = new ArrayList<>();
                for (Map<String, String> r : t("schedules")) {
                    if (!v(p, "btime").isEmpty() && day(r.get("etime")).isBefore(day(v(p, "btime")))) continue;
                    if (!v(p, "etime").isEmpty() && day(r.get("btime")).isAfter(day(v(p, "etime")))) continue;
                    rows.add(obj("id", r.get("id"), "btime", r.get("btime"), "etime", r.get("etime"),
                            "leaderId", names(r.get("leaderId")), "personId", names(r.get("personId")),
                            "leader", r.get("leaderId"), "person", r.get("personId")));
                }
                return page(rows, p);
            }
            case "appWatcharrangement/addDepartment":
                return upsert("departments", p, new String[]{"name", "office", "phone"}, new String[]{"name", "office", "phone"});
            case "appWatcharrangement/addWatchPerson":
                return upsert("people", p, new String[]{"name", "office", "landine", "duty", "phone", "region"},
                        new String[]{"name", "officeid", "landine", "duty", "phone", "region"});
            case "appWatcharrangement/addWatchArrangement":
                return upsert("schedules", p, new String[]{"btime", "etime", "leaderId", "personId"},
                        new String[]{"btime", "etime", "leaderId", "personId"});
            // The endpoints of the web pages (assets/web).
            case "appRealtimePeople/todayRealTime": {
                List<Object> rows = new ArrayList<>();
                for (Map<String, String> r : todayPeople()) {
                    rows.add(obj("resourcecode", r.get("resourcecode"), "sname", spotName(r.get("resourcecode")),
                            "realpeople", Integer.parseInt(r.get("realpeople")),
                            "realpeopleInto", Integer.parseInt(r.get("realpeopleInto")), "time", r.get("time")));
                }
                return obj("data", rows, "total", rows.size());
            }
            case "appPeopleCounting/minAndMax": {
                Map<String, String> min = null, max = null;
                long sum = 0;
                for (Map<String, String> c : t("counting")) {
                    long n = Long.parseLong(c.get("people"));
                    sum += n;
                    if (min == null || n < Long.parseLong(min.get("people"))) min = c;
                    if (max == null || n > Long.parseLong(max.get("people"))) max = c;
                }
                int days = t("counting").size();
                if (days == 0) return obj("data", obj("days", 0));
                return obj("data", obj("days", days, "average", sum / days,
                        "min", obj("date", min.get("date"), "people", Long.parseLong(min.get("people"))),
                        "max", obj("date", max.get("date"), "people", Long.parseLong(max.get("people")))));
            }
            case "appPeopleCounting/realByMonth": {
                TreeMap<String, long[]> months = new TreeMap<>();
                for (Map<String, String> c : t("counting")) {
                    long[] m = months.computeIfAbsent(c.get("date").substring(0, 7), k -> new long[2]);
                    m[0] += Long.parseLong(c.get("people"));
                    m[1]++;
                }
                List<Object> rows = new ArrayList<>();
                for (Map.Entry<String, long[]> m : months.entrySet()) {
                    rows.add(obj("month", m.getKey(), "people", m.getValue()[0], "days", m.getValue()[1]));
                }
                return obj("data", rows, "total", rows.size());
            }
            case "appScency/scencyGroup":
                return group("spots", "viewType_0");
            case "appHotel/hotelGroup":
                return group("hotels", "hotelStarLevel_0");
            case "appTravel/travelGroup":
                return group("agencies", "travelLevel_0");
            case "appGuide/guideGroup":
                return group("guides", "guideLevel_0");
            case "directlyInfo": {
                List<Object> rows = new ArrayList<>();
                for (Map<String, String> n : t("notices")) {
                    if (n.get("code").equals(v(p, "code"))) rows.add(pick(n, "title", "level", "time", "content"));
                }
                return obj("data", rows, "total", rows.size());
            }
            default:
                return null;
        }
    }

    private List<Map<String, String>> t(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    private Map<String, String> find(String table, String key, String value) {
        for (Map<String, String> r : t(table)) if (value.equals(r.get(key))) return r;
        return null;
    }

    /** The trimmed value, "" when absent (also for a missing record); "null" as sent by the app counts as absent. */
    private static String v(Map<String, String> m, String key) {
        String s = m == null ? null : m.get(key);
        return s == null || s.trim().equals("null") ? "" : s.trim();
    }

    private static boolean like(String text, String query) {
        return query.isEmpty() || text.contains(query);
    }

    private static boolean same(Map<String, String> r, String key, Map<String, String> p) {
        return v(p, key).isEmpty() || v(p, key).equals(r.get(key));
    }

    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    private static Map<String, Object> pick(Map<String, String> r, String... keys) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : keys) m.put(k, v(r, k));
        return m;
    }

    /** One page (pageNo from 1, pageSize 10 when empty) and the number of all rows. */
    private static Map<String, Object> page(List<Object> rows, Map<String, String> p) {
        int no = v(p, "pageNo").isEmpty() ? 1 : Integer.parseInt(v(p, "pageNo"));
        int size = v(p, "pageSize").isEmpty() ? 10 : Integer.parseInt(v(p, "pageSize"));
        int from = Math.min(rows.size(), Math.max(0, (no - 1) * size));
        return obj("data", new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size))), "total", rows.size());
    }

    private String regionName(String region) {
        return v(find("regions", "region", region), "name");
    }

    private String spotName(String code) {
        return v(find("spots", "resourcecode", code), "sname");
    }

    private Map<String, Object> spot(Map<String, String> s) {
        Map<String, Object> m = pick(s, "resourcecode", "sname", "region", "levels", "longitude", "latitude", "address",
                "phone", "urlphoto");
        m.put("regionName", regionName(s.get("region")));
        return m;
    }

    private List<Map<String, String>> cameras(Map<String, String> spot) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> c : t("cameras")) if (c.get("resourcecode").equals(spot.get("resourcecode"))) list.add(c);
        return list;
    }

    /** Today's latest people report of each spot, in the order of the spots. */
    private List<Map<String, String>> todayPeople() {
        String today = LocalDate.now().toString();
        Map<String, Map<String, String>> latest = new LinkedHashMap<>();
        for (Map<String, String> r : t("peopleReports")) {
            Map<String, String> old = latest.get(r.get("resourcecode"));
            if (r.get("time").startsWith(today) && (old == null || r.get("time").compareTo(old.get("time")) >= 0)) {
                latest.put(r.get("resourcecode"), r);
            }
        }
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> s : t("spots")) {
            if (latest.containsKey(s.get("resourcecode"))) list.add(latest.get(s.get("resourcecode")));
        }
        return list;
    }

    /** The counts of a table's records by level, for each level of the dictionary pkey. */
    private Map<String, Object> group(String table, String pkey) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> d : t("dicts")) {
            if (!d.get("pkey").equals(pkey)) continue;
            int n = 0;
            for (Map<String, String> r : t(table)) if (d.get("type").equals(r.get("levels"))) n++;
            rows.add(obj("type", d.get("type"), "name", d.get("slevel"), "count", n));
        }
        return obj("data", rows, "total", t(table).size());
    }

    private String names(String ids) {
        StringBuilder b = new StringBuilder();
        for (String id : ids.split(",")) {
            Map<String, String> person = find("people", "id", id.trim());
            if (person == null) continue;
            b.append(b.length() == 0 ? "" : "、").append(person.get("name"));
        }
        return b.toString();
    }

    /** A date as the app writes it, yyyy-M-d, padded or not. */
    private static LocalDate day(String text) {
        String[] a = text.trim().split("-");
        return LocalDate.of(Integer.parseInt(a[0]), Integer.parseInt(a[1]), Integer.parseInt(a[2]));
    }

    private String nextId(String table) {
        int max = 0;
        for (Map<String, String> r : t(table)) max = Math.max(max, Integer.parseInt(r.get("id")));
        return String.valueOf(max + 1);
    }

    private Map<String, String> store(String table, Map<String, String> p, String... keys) {
        Map<String, String> r = new LinkedHashMap<>();
        r.put("id", nextId(table));
        for (String k : keys) r.put(k, v(p, k));
        t(table).add(r);
        return r;
    }

    /** An empty id adds a record, a known id edits it. */
    private Map<String, Object> upsert(String table, Map<String, String> p, String[] sent, String[] stored) {
        Map<String, String> r;
        if (v(p, "id").isEmpty()) {
            r = store(table, p);
        } else if ((r = find(table, "id", v(p, "id"))) == null) {
            return obj("state", "fail", "message", "记录不存在：" + v(p, "id"));
        }
        for (int i = 0; i < sent.length; i++) r.put(stored[i], v(p, sent[i]));
        return obj("state", "success");
    }

    private static String first(String... errors) {
        for (String e : errors) if (e != null) return e;
        return null;
    }

    private static String count(Map<String, String> p, String key, String label) {
        if (v(p, key).isEmpty()) return label + "不能为空";
        return v(p, key).matches("\\d{1,9}") ? null : label + "必须是整数";
    }

    private String spotError(Map<String, String> p) {
        return find("spots", "resourcecode", v(p, "resourcecode")) == null ? "景区编码不存在：" + v(p, "resourcecode") : null;
    }

    private Map<String, Object> report(String error, String table, Map<String, String> p, String... keys) {
        if (error != null) return obj("status", "fail", "message", error);
        store(table, p, keys);
        return obj("status", "success", "message", "上报成功");
    }

    static String json(Object o) {
        StringBuilder b = new StringBuilder();
        write(b, o);
        return b.toString();
    }

    private static void write(StringBuilder b, Object o) {
        if (o instanceof Map) {
            b.append('{');
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                if (b.charAt(b.length() - 1) != '{') b.append(',');
                write(b, String.valueOf(e.getKey()));
                b.append(':');
                write(b, e.getValue());
            }
            b.append('}');
        } else if (o instanceof List) {
            b.append('[');
            for (Object e : (List<?>) o) {
                if (b.charAt(b.length() - 1) != '[') b.append(',');
                write(b, e);
            }
            b.append(']');
        } else if (o instanceof Number) {
            b.append(o);
        } else {
            b.append('"');
            for (char c : String.valueOf(o).toCharArray()) {
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            b.append('"');
        }
    }

    /** Reads JSON into maps, lists and strings (numbers and literals are kept as their text). */
    private static final class Parser {
        private final String s;
        private int i;

        Parser(String s) {
            this.s = s;
        }

        Object value() {
            skip();
            char c = s.charAt(i);
            if (c == '{' || c == '[') {
                i++;
                Map<String, Object> map = new LinkedHashMap<>();
                List<Object> list = new ArrayList<>();
                skip();
                if (s.charAt(i) == (c == '{' ? '}' : ']')) {
                    i++;
                } else {
                    do {
                        if (c == '{') {
                            skip();
                            String key = string();
                            skip();
                            if (s.charAt(i++) != ':') throw new IllegalArgumentException("':' expected at " + i);
                            map.put(key, value());
                        } else {
                            list.add(value());
                        }
                        skip();
                    } while (s.charAt(i++) == ',');
                    if (s.charAt(i - 1) != (c == '{' ? '}' : ']')) throw new IllegalArgumentException("bad JSON at " + i);
                }
                return c == '{' ? map : list;
            }
            if (c == '"') return string();
            int start = i;
            while (i < s.length() && ",]} \t\r\n".indexOf(s.charAt(i)) < 0) i++;
            return s.substring(start, i);
        }

        private String string() {
            if (s.charAt(i++) != '"') throw new IllegalArgumentException("string expected at " + i);
            StringBuilder b = new StringBuilder();
            for (char c = s.charAt(i++); c != '"'; c = s.charAt(i++)) {
                if (c != '\\') {
                    b.append(c);
                    continue;
                }
                c = s.charAt(i++);
                if (c == 'u') {
                    b.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
                    i += 4;
                } else {
                    b.append(c == 'n' ? '\n' : c == 't' ? '\t' : c == 'r' ? '\r' : c);
                }
            }
            return b.toString();
        }

        private void skip() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }
    }
}
