// Stand-in for the vendor backend (app host over https, link host over http): every RestClient.RestService call, on its own state seeded from stubs/host/seed.json.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Serves the app host over https on 127.0.0.1:8080, with the self-signed certificate for
 * app.vendor.example in {@link #KEYS} (the JVMs of the tests and the start trust it as their trust
 * store), and the link host over http on 127.0.0.2:8080 (stubs/hosts maps the names). Errors the
 * app branches on go out as HTTP 400 with {"errorCode": code}; SMS refusals as HTTP 200 with
 * errorCode "23" and a result. The SMS code it "sends" is written to System.err and kept for
 * {@link #lastSmsCode}.
 */
public class Backend {
    public static final String SEED = "stubs/host/seed.json";
    public static final String KEYS = "stubs/backend.p12";
    private static final char[] KEYS_PASSWORD = "standin".toCharArray();
    private static final DateTimeFormatter DAY = DateTimeFormatter.BASIC_ISO_DATE;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static Backend instance;

    static class User { String accountId, mobile, password, nickName, avatar = "", current; List<String> vehicles = new ArrayList<>(); List<Msg> messages = new ArrayList<>(); }
    static class Vehicle { String sn, password, gpsid, imsi, plate = "000000", mac, key = "000000"; double lat, lng; long time, created; int battery, gsm, gps, mileage, left; Sim sim; Fence fence; List<Msg> alarms = new ArrayList<>(); }
    static class Sim { String number, expiry; double used; int plan; }
    static class Fence { double lat, lng; int distance, isweilan; }
    static class Msg { String content, dotime, msgtype; }
    static class Store { long id; String name, tel, address; double lat, lng; }
    static class Point { double latitude, longitude; long time; }
    static class Trip { String routeId, sn, beginaddress = "", endaddress = ""; int soc; List<Point> points; }
    static class Version { String versionName, versionCode; }
    static class State { List<User> users; List<Vehicle> vehicles; List<Store> stores; List<Trip> trips; Version version; String welcome; }

    static class Fail extends RuntimeException {
        final String code;
        Fail(String code) { super(code); this.code = code; }
    }

    private final Gson gson = new Gson();
    private final String seedPath;
    private final Random random = new Random();
    private State st;
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Integer> sends = new HashMap<>();
    private final Map<String, Integer> usage = new HashMap<>();
    private final Map<String, byte[]> avatars = new HashMap<>();
    private String base;

    private Backend(String seedPath) throws IOException {
        this.seedPath = seedPath;
        reset();
        HttpsServer app = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8080), 0);
        app.setHttpsConfigurator(new HttpsConfigurator(tls()));
        app.createContext("/", this::handle);
        app.start();
        HttpServer link = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.2"), 8080), 0);
        link.createContext("/", this::handle);
        link.start();
        System.err.println("[backend] listening on 127.0.0.1:8080 (https) and 127.0.0.2:8080 (http), seed " + seedPath);
    }

    /** TLS with the key and certificate of {@link #KEYS}. */
    private static SSLContext tls() throws IOException {
        try (InputStream in = Files.newInputStream(Paths.get(KEYS))) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, KEYS_PASSWORD);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, KEYS_PASSWORD);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            return tls;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** Starts the server with the default seed once per process; later calls return the same instance. */
    public static Backend start() {
        return start(SEED);
    }

    private static synchronized Backend start(String seedPath) {
        try {
            if (instance == null) instance = new Backend(seedPath);
            return instance;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) {
        start(args.length > 0 ? args[0] : SEED);
    }

    /** Puts every account, vehicle, trip and message back as the seed has them; forgets codes, uploads and counts. */
    public synchronized void reset() {
        try {
            st = gson.fromJson(new String(Files.readAllBytes(Paths.get(seedPath)), UTF_8), State.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        codes.clear();
        sends.clear();
        usage.clear();
        avatars.clear();
    }

    /** The last SMS code sent to this phone and not used yet, or null. */
    public synchronized String lastSmsCode(String phone) {
        return codes.get(phone);
    }

    /** Gives the vehicle n more alarms and the account n more messages, all older than the seed's. */
    public synchronized void addOlderNotices(String sn, String accountId, int n) {
        for (int i = 0; i < n; i++) {
            Msg m = new Msg();
            m.content = "通知" + i;
            m.dotime = String.format("2024-04-01 %02d:%02d:00", i / 60, i % 60);
            m.msgtype = "震动告警";
            vehicle(sn).alarms.add(m);
            user(accountId).messages.add(m);
        }
    }

    /** How often the app reported this function (funused/count), over all function types. */
    public synchronized int usage(String function) {
        int n = 0;
        for (Map.Entry<String, Integer> e : usage.entrySet()) if (e.getKey().startsWith(function + "/")) n += e.getValue();
        return n;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=UTF-8";
        byte[] out;
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            base = (ex instanceof HttpsExchange ? "https://" : "http://") + (host != null ? host : "app.vendor.example:8080");
            String path = ex.getRequestURI().getPath();
            byte[] raw = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/files/")) {
                String name = path.substring(7);
                out = file(name);
                type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg"
                        : name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/zip";
            } else {
                String ct = ex.getRequestHeaders().getFirst("Content-Type");
                Object reply = ct != null && ct.startsWith("multipart/") ? update(multipart(ct, raw))
                        : route(path.replaceFirst("^/yadea/v1/", ""), raw.length == 0 ? new JsonObject()
                        : JsonParser.parseString(new String(raw, UTF_8)).getAsJsonObject());
                out = gson.toJson(reply).getBytes(UTF_8);
            }
        } catch (Fail f) {
            status = f.code.equals("404") ? 404 : 400;
            out = gson.toJson(map("errorCode", f.code)).getBytes(UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = gson.toJson(map("errorCode", "500", "message", String.valueOf(e))).getBytes(UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Object route(String p, JsonObject in) {
        if (p.startsWith("machine/milage/avgspeed/")) return speedAndMileage(vehicle(p.substring(24)));
        switch (p) {
            case "actors/message/authentication/v2": return sendCode(str(in, "mobile"), str(in, "type"));
            case "actors/app/checksmscode": useCode(str(in, "mobile"), str(in, "smscode")); return ok(map());
            case "actors/app/register": return register(str(in, "mobile"), str(in, "smscode"), str(in, "password"));
            case "actors/app/login": return login(str(in, "mobile"), str(in, "password"));
            case "actors/app/register/modifypassword": {
                User u = byMobile(str(in, "mobile"));
                if (u == null) throw new Fail("19");
                useCode(u.mobile, str(in, "smscode"));
                u.password = str(in, "password");
                return ok(map());
            }
            case "machine/bind/machine":
            case "machine/bind/other": return bind(user(str(in, "user_id")), str(in, "sn_id"), str(in, "sn_password"));
            case "machine/bind/listv2": {
                User u = user(str(in, "user_id"));
                List<Object> rows = new ArrayList<>();
                for (String sn : u.vehicles) rows.add(bindRow(u, vehicle(sn)));
                return ok(rows);
            }
            case "machine/unbind/machine": {
                User u = user(str(in, "user_id"));
                String sn = str(in, "sn_id");
                if (!u.vehicles.remove(sn)) throw new Fail("21");
                if (sn.equals(u.current)) u.current = u.vehicles.isEmpty() ? null : u.vehicles.get(0);
                return ok(map());
            }
            case "machine/bind/user": {
                String sn = vehicle(str(in, "sn")).sn;
                List<Object> rows = new ArrayList<>();
                for (User u : st.users)
                    if (u.vehicles.contains(sn))
                        rows.add(map("allavatarfilename", avatarUrl(u), "avatar", u.avatar, "mobile", u.mobile, "username", u.nickName));
                return ok(rows);
            }
            case "machines/simplesmart/update/controller": {
                Vehicle v = vehicle(str(in, "sn"));
                if (str(in, "zecarmodel") != null) v.plate = str(in, "zecarmodel");
                if (str(in, "controlleraddress") != null) v.mac = str(in, "controlleraddress");
                if (str(in, "controllerpassword") != null) v.key = str(in, "controllerpassword");
                return ok(map());
            }
            case "machine/sn/listall": {
                // The GPS screen sends a placeholder password, so the record is found by number alone.
                Vehicle v = vehicle(str(in, "sn"));
                Map<String, Object> r = ok(map("snid", v.sn, "gpsid", v.gpsid, "imsi", v.imsi, "sncpy", 1, "gpscpy", 1,
                        "sn_password", v.password, "controller_address", v.mac, "controller_password", v.key, "create_time", v.created));
                r.put("code", "0");
                return r;
            }
            case "machine/fixv2": {
                User u = user(str(in, "user_id"));
                Vehicle v = vehicle(str(in, "snid"));
                if (!u.vehicles.contains(v.sn)) throw new Fail("21");
                v.gpsid = str(in, "gps_id");
                v.imsi = str(in, "iccid");
                System.err.println("[backend] " + v.sn + " now has GPS " + v.gpsid + ", SIM " + v.imsi);
                return ok(map("result", 0, "message", "GPS更换成功"));
            }
            case "machine/snappallinfoimpl": {
                Vehicle v = vehicle(str(in, "sn"));
                return ok(map("lat", v.lat, "lng", v.lng, "gpssignal", v.gps, "gsm_signal", v.gsm, "battery_power", v.battery,
                        "total_mileage", v.mileage, "left_distance", v.left, "sn", v.sn, "gpsid", v.gpsid, "latlngtime", v.time));
            }
            case "system/stores": return ok(stores(num(in, "lat"), num(in, "lng"), num(in, "kilometer")));
            case "machine/getweilan/impl": {
                Vehicle v = vehicle(str(in, "sn"));
                // With no fence yet, the centre is the vehicle's position: FenceActivity saves around the centre it got here.
                Fence f = v.fence != null ? v.fence : new Fence();
                if (v.fence == null) { f.lat = v.lat; f.lng = v.lng; f.isweilan = 1; }
                return ok(map("lat", f.lat, "lng", f.lng, "distance", f.distance, "isweilan", f.isweilan));
            }
            case "machine/setweilan/impl": {
                Fence f = new Fence();
                f.lat = num(in, "lat");
                f.lng = num(in, "lng");
                f.distance = (int) num(in, "distance");
                f.isweilan = (int) num(in, "isweilan");
                vehicle(str(in, "snid")).fence = f;
                return ok(map());
            }
            case "xinge/down": return ok(page(vehicle(str(in, "sn")).alarms, in));
            case "xinge/down/yx": return ok(page(user(str(in, "userId")).messages, in));
            case "machines/simplesmart/machine/siminfov2": {
                List<Object> rows = new ArrayList<>();
                for (String sn : user(str(in, "userid")).vehicles) {
                    Vehicle v = vehicle(sn);
                    rows.add(map("sn", v.sn, "imsi", v.imsi, "serv_number", v.sim.number, "expiry_date", v.sim.expiry,
                            "flux_already", v.sim.used, "data_PLAN", v.sim.plan));
                }
                return ok(rows);
            }
            case "machines/simplesmart/machine/routeinfo/get": return ok(tripDays(vehicle(str(in, "sn")).sn, day(str(in, "date"))));
            case "machine/sum/day30v2": return ok(day30(str(in, "sn"), day(str(in, "date"))));
            case "versions":
                return ok(map("versionName", st.version.versionName, "versionCode", st.version.versionCode,
                        "url", base + "/files/app-" + st.version.versionName + ".apk"));
            case "actors/advertisinges/getone": return ok(map("title", st.welcome, "url", base + "/files/welcome.png"));
            case "actors/funused/count":
                return ok(map("count", usage.merge(str(in, "function") + "/" + str(in, "functionType"), 1, Integer::sum)));
            default: throw new Fail("404");
        }
    }

    private Object sendCode(String mobile, String type) {
        User u = byMobile(mobile);
        // type 2 registers a new phone; 1 (password reset) and 0 (gesture proof) need an account.
        if ("2".equals(type) == (u != null)) return map("errorCode", "23", "data", map("result", u != null ? "-1" : "-2"));
        if (sends.merge(mobile + "/" + type, 1, Integer::sum) > 5) return map("errorCode", "23", "data", map("result", "33"));
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        System.err.println("[backend] SMS to " + mobile + ": your verification code is " + code);
        return ok(map("result", "0"));
    }

    private void useCode(String mobile, String code) {
        if (code == null || !code.equals(codes.get(mobile))) throw new Fail("24");
        codes.remove(mobile);
    }

    private Object register(String mobile, String code, String password) {
        if (byMobile(mobile) != null) throw new Fail("18");
        useCode(mobile, code);
        User u = new User();
        long id = 1000;
        for (User o : st.users) id = Math.max(id, Long.parseLong(o.accountId));
        u.accountId = String.valueOf(id + 1);
        u.mobile = mobile;
        u.password = password;
        u.nickName = "用户" + mobile.substring(Math.max(0, mobile.length() - 4));
        st.users.add(u);
        return ok(account(u));
    }

    private Object login(String mobile, String password) {
        User u = byMobile(mobile);
        if (u == null) throw new Fail("19");
        if (!u.password.equals(password)) throw new Fail("20");
        return ok(map("account", account(u), "userBinds", userBinds(u), "appGongChang", 0, "appBangDing", u.vehicles.isEmpty() ? 0 : 1));
    }

    private Object bind(User u, String sn, String password) {
        Vehicle v = vehicle(sn);
        if (!v.password.equals(password)) throw new Fail("22");
        if (!u.vehicles.contains(sn)) u.vehicles.add(sn);
        u.current = sn;
        return map("errorCode", "0", "data", map("resultstr", "绑定成功", "userBindList", userBinds(u)));
    }

    private Object update(Map<String, byte[]> parts) {
        JsonObject params = JsonParser.parseString(new String(parts.get("params"), UTF_8)).getAsJsonObject();
        User u = user(str(params, "accountId"));
        if (str(params, "nickName") != null) u.nickName = str(params, "nickName");
        if (parts.containsKey("avatar")) {
            u.avatar = "avatar/" + u.accountId + "-" + (avatars.size() + 1) + ".jpg";
            avatars.put(u.avatar, parts.get("avatar"));
        }
        return ok(account(u));
    }

    private Map<String, Object> account(User u) {
        return map("accountId", u.accountId, "mobile", u.mobile, "nickName", u.nickName, "avatar", avatarUrl(u));
    }

    private String avatarUrl(User u) {
        return u.avatar.isEmpty() ? "" : base + "/files/" + u.avatar;
    }

    private List<Object> userBinds(User u) {
        List<Object> rows = new ArrayList<>();
        for (String sn : u.vehicles) {
            Vehicle v = vehicle(sn);
            rows.add(map("userid", Long.parseLong(u.accountId), "nickname", u.nickName, "mobile", u.mobile, "snid", v.sn,
                    "snpassword", v.password, "controlleraddress", v.mac, "controllerpassword", v.key,
                    "createtime", v.created, "activetag", sn.equals(u.current) ? "Y" : "N"));
        }
        return rows;
    }

    private Object bindRow(User u, Vehicle v) {
        return map("sn_id", v.sn, "sn_password", v.password, "sn_cpy", 1, "chepai", v.plate, "controller_address", v.mac,
                "controller_password", v.key, "gps_id", v.gpsid, "gps_cpy", 1, "imsi", v.imsi,
                "create_time", v.created, "user_id", Long.parseLong(u.accountId));
    }

    private List<Object> stores(double lat, double lng, double km) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Store s : st.stores) {
            double d = km(lat, lng, s.lat, s.lng);
            if (d <= km)
                rows.add(map("id", s.id, "storename", s.name, "storetel", s.tel, "storeaddress", s.address,
                        "lat", s.lat, "lng", s.lng, "distance", Math.round(d * 100) / 100.0));
        }
        rows.sort(Comparator.comparingDouble(r -> (Double) r.get("distance")));
        return new ArrayList<>(rows);
    }

    private Object speedAndMileage(Vehicle v) {
        double km = 0, hours = 0;
        for (Trip t : st.trips) {
            if (!t.sn.equals(v.sn)) continue;
            km += meters(t) / 1000;
            hours += (last(t).time - t.points.get(0).time) / 3600000.0;
        }
        return ok(map("avg_speed", String.format("%.1f", hours > 0 ? km / hours : 0), "total_milage", String.valueOf(v.mileage * 1000L)));
    }

    /** Up to seven latest days, up to the asked one, on which the vehicle made trips; newest day first. */
    private List<Object> tripDays(String sn, LocalDate upTo) {
        TreeMap<LocalDate, List<Trip>> days = new TreeMap<>(Comparator.reverseOrder());
        for (Trip t : st.trips) {
            LocalDate d = dayOf(t.points.get(0).time);
            if (t.sn.equals(sn) && !d.isAfter(upTo)) days.computeIfAbsent(d, k -> new ArrayList<>()).add(t);
        }
        List<Object> out = new ArrayList<>();
        for (Map.Entry<LocalDate, List<Trip>> e : days.entrySet()) {
            if (out.size() == 7) break;
            e.getValue().sort(Comparator.comparingLong(t -> t.points.get(0).time));
            List<Object> routes = new ArrayList<>();
            double km = 0;
            for (Trip t : e.getValue()) {
                Point a = t.points.get(0), b = last(t);
                km += meters(t) / 1000;
                routes.add(map("routeId", t.routeId, "begintime", a.time, "endtime", b.time, "beginlat", a.latitude,
                        "beginlng", a.longitude, "endlat", b.latitude, "endlng", b.longitude, "distance", Math.round(meters(t)),
                        "soc", t.soc, "beginaddress", t.beginaddress, "endaddress", t.endaddress,
                        "createTime", TIME.format(Instant.ofEpochMilli(a.time).atZone(ZoneId.systemDefault())),
                        "routefile", base + "/files/route/" + t.routeId + ".zip"));
            }
            out.add(map("date", DAY.format(e.getKey()), "totalMill", Math.round(km * 100) / 100.0, "routeInfoResponses", routes));
        }
        return out;
    }

    /** Mileage (km), state of charge (%) and average speed (km/h) per day, for the 30 days up to the asked one. */
    private List<Object> day30(String sn, LocalDate upTo) {
        List<Object> mileage = new ArrayList<>(), soc = new ArrayList<>(), speed = new ArrayList<>();
        for (LocalDate d = upTo.minusDays(29); !d.isAfter(upTo); d = d.plusDays(1)) {
            double km = 0, hours = 0, charge = 0;
            int n = 0;
            for (Trip t : st.trips) {
                if (!t.sn.equals(sn) || !dayOf(t.points.get(0).time).equals(d)) continue;
                km += meters(t) / 1000;
                hours += (last(t).time - t.points.get(0).time) / 3600000.0;
                charge += t.soc;
                n++;
            }
            String date = DAY.format(d);
            mileage.add(map("statis_date", date, "value", Math.round(km * 100) / 100.0));
            soc.add(map("statis_date", date, "value", n > 0 ? Math.round(charge / n) : 0));
            speed.add(map("statis_date", date, "value", hours > 0 ? Math.round(km / hours * 10) / 10.0 : 0));
        }
        List<Object> out = new ArrayList<>();
        out.add(map("kpiname", "mileage", "sumDay30sTheDayList", mileage));
        out.add(map("kpiname", "soc", "sumDay30sTheDayList", soc));
        out.add(map("kpiname", "speed", "sumDay30sTheDayList", speed));
        return out;
    }

    private static List<Msg> page(List<Msg> all, JsonObject in) {
        List<Msg> sorted = new ArrayList<>(all);
        sorted.sort(Comparator.comparing((Msg m) -> m.dotime).reversed());
        int size = (int) num(in, "pagesize"), from = (int) num(in, "pagenumber") * size;
        return from >= sorted.size() || size <= 0 ? new ArrayList<>() : sorted.subList(from, Math.min(sorted.size(), from + size));
    }

    private byte[] file(String name) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (name.equals("welcome.png")) {
            BufferedImage img = new BufferedImage(90, 160, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 90; x++) for (int y = 0; y < 160; y++) img.setRGB(x, y, 0x1E88E5);
            ImageIO.write(img, "png", bytes);
            return bytes.toByteArray();
        }
        if (avatars.containsKey(name)) return avatars.get(name);
        Matcher route = Pattern.compile("route/(.+)\\.zip").matcher(name);
        String entry = null, text = null;
        if (route.matches()) {
            for (Trip t : st.trips) if (t.routeId.equals(route.group(1))) text = gson.toJson(map("points", t.points));
            entry = route.group(1) + ".json";
        } else if (name.equals("app-" + st.version.versionName + ".apk")) {
            entry = "version.txt";
            text = st.version.versionName + " (" + st.version.versionCode + ")";
        }
        if (text == null) throw new Fail("404");
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(entry));
            zip.write(text.getBytes(UTF_8));
        }
        return bytes.toByteArray();
    }

    /** The parts of a multipart/form-data body by name. */
    private static Map<String, byte[]> multipart(String contentType, byte[] body) {
        Map<String, byte[]> parts = new HashMap<>();
        String boundary = "--" + contentType.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (head > 0 && name.find() && name.start() < head)
                parts.put(name.group(1), part.substring(head + 4, part.length() - 2).getBytes(ISO_8859_1));
        }
        return parts;
    }

    private User byMobile(String mobile) {
        for (User u : st.users) if (u.mobile.equals(mobile)) return u;
        return null;
    }

    private User user(String id) {
        for (User u : st.users) if (u.accountId.equals(id)) return u;
        throw new Fail("19");
    }

    private Vehicle vehicle(String sn) {
        for (Vehicle v : st.vehicles) if (v.sn.equals(sn)) return v;
        throw new Fail("21");
    }

    private static Point last(Trip t) {
        return t.points.get(t.points.size() - 1);
    }

    private static double meters(Trip t) {
        double m = 0;
        for (int i = 1; i < t.points.size(); i++) {
            Point a = t.points.get(i - 1), b = t.points.get(i);
            m += km(a.latitude, a.longitude, b.latitude, b.longitude) * 1000;
        }
        return m;
    }

    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double r = Math.PI / 180;
        double h = Math.pow(Math.sin((lat2 - lat1) * r / 2), 2)
                + Math.cos(lat1 * r) * Math.cos(lat2 * r) * Math.pow(Math.sin((lng2 - lng1) * r / 2), 2);
        return 12742 * Math.asin(Math.sqrt(h));
    }

    private static LocalDate dayOf(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private static LocalDate day(String yyyyMMdd) {
        return yyyyMMdd == null || yyyyMMdd.isEmpty() ? LocalDate.now() : LocalDate.parse(yyyyMMdd, DAY);
    }

    private static String str(JsonObject in, String key) {
        JsonElement e = in.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static double num(JsonObject in, String key) {
        JsonElement e = in.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    private static Map<String, Object> ok(Object data) {
        return map("errorCode", "0", "data", data);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
