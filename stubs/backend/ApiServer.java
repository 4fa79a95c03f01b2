// Stand-in for the app's REST server (which can't be had here): the server itself.
// This file runs an HTTP server on 127.0.0.1 that answers every REST path the app calls
// (api/v2/user, pet, device, message and system) with real in-memory behaviour, in the app's wire
// format (see Wire), and serves uploaded pictures, icons and the small web pages behind the system
// URLs. Given a broker (brokerUrl), it hears the devices there (DeviceNotices): their online state
// and their faults, which become alarm messages. Start it with new ApiServer().start(0) or
// `java backend.ApiServer [port] [aesKey]`.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ApiServer {
    /** The placeholder key the app ships with. */
    public static final String DEFAULT_AES_KEY = "YOUR_AES_KEY_16B";
    /** Largest accepted request body (picture uploads). */
    static final int MAX_BODY = 10 * 1024 * 1024;

    /** A failed call: ret code and the message the app shows. */
    static final class Fail extends Exception {
        private static final long serialVersionUID = 1L;
        final int ret;

        Fail(int ret, String msg) {
            super(msg, null, false, false);
            this.ret = ret;
        }
    }

    /** A successful answer; bare answers (DevList) carry their own top-level fields. */
    static final class Reply {
        final String msg;
        final Object data;
        final Map<String, Object> bare;

        Reply(String msg, Object data, Map<String, Object> bare) {
            this.msg = msg;
            this.data = data;
            this.bare = bare;
        }
    }

    /** One request: its parameters, multipart parts and the caller's token. */
    final class Call {
        final Map<String, String> params;
        final List<Wire.Part> parts;

        Call(Map<String, String> params, List<Wire.Part> parts) {
            this.params = params;
            this.parts = parts;
        }

        /** The parameter as sent (exact name first, then any case), or null when absent. */
        String get(String name) {
            String v = params.get(name);
            if (v != null) return v;
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey().trim().equalsIgnoreCase(name)) return e.getValue();
            }
            return null;
        }

        /** A parameter that must be present and not blank. */
        String need(String name, String what) throws Fail {
            String v = get(name);
            if (v == null || v.trim().isEmpty()) throw new Fail(2, "Please enter the " + what + ".");
            return v.trim();
        }

        Integer integer(String name) throws Fail {
            String v = get(name);
            if (v == null || v.trim().isEmpty()) return null;
            try {
                return (int) Double.parseDouble(v.trim());
            } catch (NumberFormatException e) {
                throw new Fail(2, name + " must be a number.");
            }
        }

        String token() {
            return get("UserToken");
        }

        /** The signed-in caller; ret 1000 when the token is missing, unknown or revoked. */
        Store.User user() throws Fail {
            Store.User u = store.byToken(token());
            if (u == null) throw new Fail(1000, "Your login has expired, please log in again.");
            return u;
        }

        Wire.Part part(String name) {
            for (Wire.Part p : parts) if (name.equals(p.name)) return p;
            return null;
        }
    }

    interface Route {
        Reply handle(Call c) throws Fail;
    }

    private final Wire wire;
    private final Store store = new Store();
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Map<String, Route> routes = new HashMap<>();
    private HttpServer server;
    private ExecutorService pool;
    private int port = -1;
    private String appVersion = "1.0", appInfo = "", appUrl = null,
            appGoogle = "";
    private int appExecute = 0;
    /** The devices' MQTT broker: the system property "mqtt.broker.url", as for the app, or set before start. */
    public String brokerUrl = System.getProperty("mqtt.broker.url");
    private DeviceNotices notices;

    public ApiServer() {
        this(DEFAULT_AES_KEY);
    }

    public ApiServer(String aesKey) {
        this.wire = new Wire(aesKey);
        userRoutes();
        petRoutes();
        deviceRoutes();
        messageRoutes();
        systemRoutes();
    }

    // ================================================================ public API

    /** Starts on 127.0.0.1:port (0 picks a free port) and returns the bound port. */
    public synchronized int start(int port) {
        if (server != null) throw new IllegalStateException("already started on port " + this.port);
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::exchange);
        server.start();
        this.port = server.getAddress().getPort();
        if (brokerUrl != null) notices = new DeviceNotices(store, brokerUrl);
        return this.port;
    }

    /** "http://127.0.0.1:<port>/" once started. */
    public String baseUrl() {
        if (port < 0) throw new IllegalStateException("not started");
        return "http://127.0.0.1:" + port + "/";
    }

    public synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        pool.shutdownNow();
        if (notices != null) notices.stop();
        notices = null;
        server = null;
        pool = null;
        port = -1;
    }

    /** The last verify code made for an account (there is no mail or SMS here), or null. */
    public String verifyCode(String account) {
        synchronized (store) {
            return store.lastCodes.get(Store.accountKey(account));
        }
    }

    /** What appversion answers; url null means this server's own download page. */
    public void setAppVersion(String version, String info, String url, int execute) {
        synchronized (store) {
            appVersion = version;
            appInfo = info;
            appUrl = url;
            appExecute = execute;
        }
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ApiServer s = args.length > 1 ? new ApiServer(args[1]) : new ApiServer();
        s.start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println(s.baseUrl());
        Thread.currentThread().join();
    }

    // ================================================================ HTTP

    private void exchange(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getRawPath();
            while (path.startsWith("//")) path = path.substring(1);
            if (path.startsWith("/pic/")) {
                Store.Picture p;
                synchronized (store) {
                    p = store.pictures.get(Wire.percentDecode(path.substring(5)));
                }
                if (p == null) send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, p.mime, p.data);
            } else if (path.startsWith("/static/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", Catalog.PNG);
            } else if (path.startsWith("/page/") || path.equals("/")) {
                String name = path.equals("/") ? "help" : path.substring(6).replaceAll("[/.].*$", "");
                String html = Catalog.page(name.toLowerCase(Locale.ROOT));
                if (html == null) send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else {
                api(ex, path);
            }
        } catch (Exception e) {
            try {
                send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
                // the client has gone
            }
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String path) throws IOException {
        Route route = routes.get(path.replaceAll("^/+", "").replaceAll("/+$", "").toLowerCase(Locale.ROOT));
        if (route == null) {
            answer(ex, 404, envelope(404, "Unknown endpoint " + path, null));
            return;
        }
        String rawQuery = ex.getRequestURI().getRawQuery();
        Map<String, String> params = wire.decryptQuery(rawQuery);
        if (params == null) params = Wire.splitPlain(rawQuery, true);
        List<Wire.Part> parts = Collections.emptyList();
        byte[] body = readBody(ex.getRequestBody());
        if (body == null) {
            answer(ex, 200, envelope(2, "The file is too large.", null));
            return;
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && body.length > 0) {
            String t = type.toLowerCase(Locale.ROOT);
            if (t.startsWith("multipart/")) {
                parts = Wire.parseMultipart(body, type);
                for (Wire.Part p : parts) {
                    if (p.filename == null && p.name != null) params.putIfAbsent(p.name, p.text());
                }
            } else if (t.startsWith("application/x-www-form-urlencoded")) {
                Wire.splitPlain(new String(body, StandardCharsets.UTF_8), true).forEach(params::putIfAbsent);
            }
        }
        JsonObject out;
        synchronized (store) {
            try {
                Reply r = route.handle(new Call(params, parts));
                if (r.bare != null) {
                    out = new JsonObject();
                    out.addProperty("ret", 0);
                    out.addProperty("msg", r.msg);
                    for (Map.Entry<String, Object> e : r.bare.entrySet()) out.add(e.getKey(), gson.toJsonTree(e.getValue()));
                } else {
                    out = envelope(0, r.msg, r.data);
                }
            } catch (Fail f) {
                out = envelope(f.ret, f.getMessage(), null);
            }
        }
        answer(ex, 200, out);
    }

    private JsonObject envelope(int ret, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("ret", ret);
        o.addProperty("msg", msg);
        JsonElement d = gson.toJsonTree(data);
        o.add("data", d);
        return o;
    }

    private void answer(HttpExchange ex, int status, JsonObject json) throws IOException {
        send(ex, status, "text/plain; charset=utf-8",
                wire.encodeBody(gson.toJson(json)).getBytes(StandardCharsets.US_ASCII));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    private static byte[] readBody(InputStream in) throws IOException {
        byte[] buf = new byte[8192];
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
            if (out.size() > MAX_BODY) return null;
        }
        return out.toByteArray();
    }

    private void route(String path, Route r) {
        routes.put(path.toLowerCase(Locale.ROOT), r);
    }

    private static Reply ok(String msg, Object data) {
        return new Reply(msg, data, null);
    }

    // ================================================================ beans on the wire

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static String s(String v) {
        return v == null ? "" : v;
    }

    /** AuthBean. */
    private Map<String, Object> authBean(Store.User u, String token) {
        return obj("UserToken", s(token), "UserName", u.username, "NickName", s(u.nickName), "UserID", u.id,
                "AreaCode", s(u.areaCode), "Phone", s(u.phone), "Email", s(u.email), "Sex", u.sex,
                "Birthday", s(u.birthday), "Image", s(u.image));
    }

    /** PetInfoBean as seen by u. */
    private Map<String, Object> petBean(Store.User u, Store.Pet p) {
        Integer a = store.petAuthority(u, p);
        Store.User owner = store.users.get(p.ownerId);
        return obj("PetID", p.id, "Authority", a == null ? 0 : a, "Name", p.name, "Type", p.type, "Sex", p.sex,
                "Weight", p.weight, "Var", p.breed, "Birthday", p.birthday, "Color", p.color, "Foods", p.foods,
                "Image", p.image, "homeId", p.homeId, "username", owner == null ? "" : owner.username);
    }

    /** DeviceInfoBean as seen by u. */
    private Map<String, Object> deviceBean(Store.User u, Store.Device d) {
        Catalog.DeviceType t = Catalog.deviceType(d.devType);
        Store.User owner = store.users.get(d.ownerId);
        Integer a = store.deviceAuthority(u, d);
        Map<String, Object> m = obj("UID", d.uid, "DevType", d.devType, "DevName", d.name, "PetID", s(d.petId),
                "DevID", s(d.tuyaId), "Online", store.online.getOrDefault(d.uid, 0), "Protocol", 0, "Authority", a == null ? 0 : a,
                "RoomSn", d.roomSn, "RoomName", s(d.roomName), "SimNumber", s(d.simNumber),
                "DevPassword", s(d.password), "WifiSSID", s(d.wifiSsid), "WifiPassword", s(d.wifiPassword));
        m.put("Icon", baseUrl() + "static/device-" + d.devType + ".png");
        m.put("isVideo", t == null ? 0 : t.isVideo);
        m.put("isSensor", 0);
        m.put("isNumber", t != null && "1".equals(t.isNumber) ? 1 : 0);
        m.put("isPassword", t != null && "1".equals(t.isPassword) ? 1 : 0);
        m.put("NetType", t == null ? 0 : t.netType);
        m.put("WifiConfigType", t == null ? "" : t.wifiConfigType);
        m.put("Model", t == null ? "" : t.model);
        m.put("Ver", "1.0.0");
        m.put("TimeZone", d.timeZone);
        m.put("isRecord", 0);
        m.put("ArmStatus", 0);
        m.put("Interface", 0);
        m.put("DevUID", "");
        m.put("DevUser", owner == null ? "" : owner.username);
        m.put("Manual", baseUrl() + "page/manual");
        m.put("InterfaceUrl", "");
        return m;
    }

    /** MessageBean. */
    private static Map<String, Object> messageBean(Store.Message m) {
        return obj("id", m.id, "timeStamp", m.time, "timestr", Store.timeText(m.time), "title", m.title,
                "msg", m.text, "url", s(m.url), "uread", m.unread, "sound", m.sound, "dialog", m.dialog,
                "opentype", m.openType,
                "parameter", obj("UID", m.pUid, "ToUser", m.pToUser, "Authority", m.pAuthority, "url", m.pUrl));
    }

    private List<Map<String, Object>> banners() {
        String b = baseUrl();
        return List.of(
                obj("open_type", 1, "image", b + "static/banner-1.png", "url", b + "page/help", "text", "Getting started"),
                obj("open_type", 1, "image", b + "static/banner-2.png", "url", b + "page/manual", "text", "Pairing a device"));
    }

    // ================================================================ user (U1-U15)

    private void userRoutes() {
        route("api/v2/user/getverifycode", c -> {
            String account = c.need("UserName", "account");
            store.makeCode(account);
            return ok("The verification code has been sent.", "");
        });

        route("api/v2/user/checkregister", c -> {
            String account = c.need("UserName", "account");
            if (store.byAccount(account) != null) throw new Fail(1, "This account is already registered, please log in.");
            return ok("This account can be registered.", "");
        });

        route("api/v2/user/register", c -> {
            String name = c.need("UserName", "account");
            String hash = c.need("Password", "password");
            String code = c.need("VerifyCode", "verification code");
            if (store.byAccount(name) != null) throw new Fail(1, "This account is already registered, please log in.");
            if (!store.useCode(name, code)) throw new Fail(2, "The verification code is wrong or has expired.");
            Store.User u = new Store.User();
            u.id = store.newUserId();
            u.username = name;
            u.passwordHash = hash;
            u.areaCode = s(c.get("AreaCode")).trim();
            if (name.contains("@")) {
                u.email = name;
                u.nickName = name.substring(0, name.indexOf('@'));
            } else {
                if (name.matches("\\+?[0-9]{5,}")) u.phone = name;
                u.nickName = name;
            }
            store.users.put(u.id, u);
            return ok("Registration successful, please log in.", "");
        });

        route("api/v2/user/login", c -> {
            String name = c.need("UserName", "account");
            String hash = c.need("Password", "password");
            Store.User u = store.byAccount(name);
            if (u == null) throw new Fail(2, "This account is not registered.");
            if (!u.passwordHash.equals(hash)) throw new Fail(1, "The password is wrong.");
            return ok("Login successful.", authBean(u, store.issueToken(u)));
        });

        route("api/v2/user/qqlogin", c -> thirdPartyLogin(c.need("AccessToken", "QQ authorisation"), true));
        route("api/v2/user/wxlogin", c -> thirdPartyLogin(c.need("Code", "WeChat authorisation"), false));

        route("api/v2/user/tokenlogin", c -> {
            Store.User u = c.user();
            return ok("Login successful.", authBean(u, c.token()));
        });

        route("api/v2/user/getuserinfo", c -> {
            Store.User u = c.user();
            return ok("success", authBean(u, c.token()));
        });

        route("api/v2/user/edituser", c -> {
            Store.User u = c.user();
            Integer sex = c.integer("Sex");
            if (sex != null && (sex < 0 || sex > 2)) throw new Fail(2, "Sex must be 0, 1 or 2.");
            String birthday = c.get("Birthday");
            if (birthday != null && !birthday.isEmpty() && !birthday.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
                throw new Fail(2, "The birthday must look like 2020-01-31.");
            }
            String nick = c.get("NickName");
            if (nick != null) {
                if (nick.trim().isEmpty()) throw new Fail(2, "Please enter a nickname.");
                u.nickName = nick.trim();
            }
            if (birthday != null) u.birthday = birthday;
            if (sex != null) u.sex = sex;
            if (c.get("Image") != null) u.image = c.get("Image");
            return ok("Your information has been saved.", authBean(u, c.token()));
        });

        route("api/v2/user/changepwd", c -> {
            Store.User u = c.user();
            String old = c.need("OldPassword", "old password");
            String neu = c.need("NewPassword", "new password");
            if (!u.passwordHash.equals(old)) throw new Fail(1, "The old password is wrong.");
            u.passwordHash = neu;
            store.revokeTokens(u, c.token());
            return ok("The password has been changed.", authBean(u, c.token()));
        });

        route("api/v2/user/forgetpwd", c -> {
            String account = c.need("UserName", "account");
            String hash = c.need("Password", "new password");
            String code = c.need("VerifyCode", "verification code");
            Store.User u = store.byAccount(account);
            if (u == null) throw new Fail(2, "This account is not registered.");
            if (!store.useCode(account, code)) throw new Fail(2, "The verification code is wrong or has expired.");
            u.passwordHash = hash;
            store.revokeTokens(u, null);
            return ok("The password has been reset, please log in again.", "");
        });

        route("api/v2/user/deluser", c -> {
            Store.User u = c.user();
            String code = c.need("VerifyCode", "verification code");
            boolean good = store.useCode(u.username, code)
                    || (!u.phone.isEmpty() && (store.useCode(u.phone, code) || store.useCode(u.areaCode + u.phone, code)))
                    || (!u.email.isEmpty() && store.useCode(u.email, code));
            if (!good) throw new Fail(2, "The verification code is wrong or has expired.");
            store.deleteUser(u);
            return ok("The account has been deleted.", "");
        });

        route("api/v2/user/bindphone", c -> {
            Store.User u = c.user();
            String phone = c.need("Phone", "phone number");
            String area = s(c.get("AreaCode")).trim();
            // BindViewModel passes (areaCode, phone) into (phone, areaCode): accept either order.
            if (phone.startsWith("+") && !area.isEmpty() && !area.startsWith("+")) {
                String t = phone;
                phone = area;
                area = t;
            }
            String code = c.need("VerifyCode", "verification code");
            Store.User other = store.byAccount(phone);
            if (other != null && other != u) throw new Fail(1, "This phone number is used by another account.");
            if (!store.useCode(phone, code) && !store.useCode(area + phone, code)) {
                throw new Fail(2, "The verification code is wrong or has expired.");
            }
            u.phone = phone;
            u.areaCode = area;
            return ok("The phone number has been bound.", authBean(u, c.token()));
        });

        route("api/v2/user/bindemail", c -> {
            Store.User u = c.user();
            String email = c.need("Email", "e-mail address");
            String code = c.need("VerifyCode", "verification code");
            if (!email.contains("@")) throw new Fail(2, "Please enter a valid e-mail address.");
            Store.User other = store.byAccount(email);
            if (other != null && other != u) throw new Fail(1, "This e-mail address is used by another account.");
            if (!store.useCode(email, code)) throw new Fail(2, "The verification code is wrong or has expired.");
            u.email = email;
            return ok("The e-mail address has been bound.", authBean(u, c.token()));
        });

        route("api/v2/user/areacode", c -> ok("success", Catalog.areaCodes()));
    }

    /** QQ / WeChat: the identity maps to an account, made on first use (nothing to ask offline). */
    private Reply thirdPartyLogin(String identity, boolean qq) {
        Store.User u = null;
        for (Store.User x : store.users.values()) {
            if (identity.equals(qq ? x.qqId : x.wxId)) u = x;
        }
        if (u == null) {
            u = new Store.User();
            u.id = store.newUserId();
            u.username = (qq ? "qq_" : "wx_") + u.id;
            u.nickName = (qq ? "QQ user " : "WeChat user ") + u.id;
            u.passwordHash = store.hex(16);
            if (qq) u.qqId = identity;
            else u.wxId = identity;
            store.users.put(u.id, u);
        }
        return ok("Login successful.", authBean(u, store.issueToken(u)));
    }

    // ================================================================ pets (P1-P9, D6, M10)

    private Store.Pet ownPet(Call c, Store.User u, String idParam) throws Fail {
        String id = c.need(idParam, "pet");
        Store.Pet p = store.pets.get(id);
        if (p == null || !store.canSeePet(u, p)) throw new Fail(2, "This pet does not exist.");
        return p;
    }

    private void petFields(Call c, Store.Pet p) throws Fail {
        Integer type = c.integer("Type");
        if (type != null) {
            if (type != 1 && type != 2) throw new Fail(2, "The pet type must be 1 (cat) or 2 (dog).");
            p.type = type;
        }
        Integer sex = c.integer("Sex");
        if (sex != null) {
            // -1: not chosen yet (the app's default)
            if (sex < -1 || sex > 2) throw new Fail(2, "Sex must be 0, 1 or 2.");
            p.sex = sex;
        }
        if (c.get("Name") != null) {
            if (c.get("Name").trim().isEmpty()) throw new Fail(2, "Please enter the pet's name.");
            p.name = c.get("Name").trim();
        }
        if (c.get("Birthday") != null) p.birthday = c.get("Birthday");
        if (c.get("Weight") != null) p.weight = c.get("Weight");
        if (c.get("Var") != null) p.breed = c.get("Var");
        if (c.get("Foods") != null) p.foods = c.get("Foods");
        if (c.get("Color") != null) p.color = c.get("Color");
        if (c.get("Image") != null) p.image = c.get("Image");
    }

    private void petRoutes() {
        route("api/v2/pet/binding", c -> {
            Store.User u = c.user();
            c.need("Name", "pet's name");
            Store.Pet p = new Store.Pet();
            p.id = store.newPetId();
            String home = s(c.get("homeId")).trim();
            p.homeId = home.matches("[0-9]{1,18}") ? home : store.newHomeId();
            p.ownerId = u.id;
            p.created = System.currentTimeMillis();
            petFields(c, p);
            store.pets.put(p.id, p);
            return ok("The pet has been added.", p.id);
        });

        route("api/v2/pet/editpet", c -> {
            Store.User u = c.user();
            Store.Pet p = ownPet(c, u, "PetID");
            Integer a = store.petAuthority(u, p);
            if (a == null || (a != 1 && a != 2)) throw new Fail(3, "Only the pet's owner or an administrator can change it.");
            petFields(c, p);
            return ok("The pet has been saved.", "");
        });

        route("api/v2/pet/delpet", c -> {
            Store.User u = c.user();
            Store.Pet p = ownPet(c, u, "PetID");
            if (p.ownerId.equals(u.id)) {
                store.deletePet(p, u);
                return ok("The pet has been deleted.", "");
            }
            if (p.members.remove(u.id) == null) throw new Fail(3, "This pet was not shared with you.");
            for (Store.Device d : store.devices.values()) {
                if (p.id.equals(d.petId)) {
                    d.grants.remove(u.id);
                    d.offers.remove(u.id);
                }
            }
            store.message(p.ownerId, 2, "Share ended", Store.name(u) + " left the pet " + p.name + ".", 0, "", u.username, 0);
            return ok("You have left this pet's sharing.", "");
        });

        route("api/v2/pet/getpetlist", c -> {
            Store.User u = c.user();
            List<Object> out = new ArrayList<>();
            for (Store.Pet p : store.petsOf(u)) out.add(petBean(u, p));
            return ok("success", out);
        });

        route("api/v2/pet/getpetinfo", c -> {
            Store.User u = c.user();
            return ok("success", petBean(u, ownPet(c, u, "PetID")));
        });

        route("api/v2/pet/getpetmember", c -> {
            Store.User u = c.user();
            Store.Pet p = ownPet(c, u, "PetId");
            List<Object> out = new ArrayList<>();
            Store.User owner = store.users.get(p.ownerId);
            if (owner != null) out.add(memberBean(owner, 1));
            for (Map.Entry<String, Integer> e : p.members.entrySet()) {
                Store.User m = store.users.get(e.getKey());
                if (m != null) out.add(memberBean(m, e.getValue()));
            }
            return ok("success", out);
        });

        route("api/v2/pet/share", c -> {
            Store.User u = c.user();
            Store.Pet p = ownPet(c, u, "PetID");
            Integer a = store.petAuthority(u, p);
            if (a == null || (a != 1 && a != 2)) throw new Fail(3, "Only the pet's owner or an administrator can share it.");
            String toName = c.need("ToUser", "account to share with");
            Store.User to = store.byAccount(toName);
            if (to == null) throw new Fail(2, "The account " + toName + " is not registered.");
            if (to.id.equals(p.ownerId) || to == u) throw new Fail(1, "You cannot share a pet with its owner.");
            if (p.members.containsKey(to.id)) throw new Fail(1, "This pet is already shared with " + toName + ".");
            p.members.put(to.id, 0);
            int sent = 0;
            for (Store.Device d : store.devices.values()) {
                if (!p.id.equals(d.petId)) continue;
                d.refused.remove(to.id);
                d.offers.put(to.id, 0);
                store.message(to.id, 0, "Device shared with you", Store.name(u) + " shared " + p.name + "'s device "
                        + d.name + " with you.", 6, d.uid, to.username, 0);
                sent++;
            }
            if (sent == 0) {
                store.message(to.id, 0, "Pet shared with you", Store.name(u) + " shared the pet " + p.name + " with you.",
                        0, "", to.username, 0);
            }
            store.message(u.id, 2, "Pet shared", "You shared " + p.name + " with " + to.username + ".", 0, "", to.username, 0);
            return ok("The pet has been shared.", "");
        });

        route("api/v2/pet/delshare", c -> {
            Store.User u = c.user();
            Store.Pet p = ownPet(c, u, "PetID");
            String toName = c.need("ToUser", "member");
            Store.User to = store.byAccount(toName);
            if (to == null || !p.members.containsKey(to.id)) throw new Fail(2, toName + " is not a member of this pet.");
            Integer a = store.petAuthority(u, p);
            boolean self = to == u;
            if (!self && (a == null || (a != 1 && a != 2))) throw new Fail(3, "Only the pet's owner or an administrator can remove members.");
            p.members.remove(to.id);
            for (Store.Device d : store.devices.values()) {
                if (p.id.equals(d.petId)) {
                    d.grants.remove(to.id);
                    d.offers.remove(to.id);
                }
            }
            if (!self) {
                store.message(to.id, 0, "Share cancelled", Store.name(u) + " stopped sharing the pet " + p.name + " with you.",
                        7, "", to.username, 0);
            }
            return ok("The share has been cancelled.", "");
        });

        route("api/v2/pet/getfoods", c -> {
            Integer type = c.integer("Type");
            if (type == null) throw new Fail(2, "Please choose cat or dog.");
            return ok("success", Catalog.foods(type, baseUrl()));
        });

        route("api/v2/pet/getbreeds", c -> {
            Integer type = c.integer("Type");
            if (type == null) throw new Fail(2, "Please choose cat or dog.");
            return ok("success", Catalog.breeds(type, baseUrl()));
        });
    }

    private static Map<String, Object> memberBean(Store.User m, int authority) {
        return obj("UserName", m.username, "NickName", s(m.nickName), "Images", s(m.image), "Authority", authority);
    }

    // ================================================================ devices (D1-D5, M9, M11, S6)

    private Store.Device visibleDevice(Call c, Store.User u) throws Fail {
        String uid = c.need("UID", "device");
        Store.Device d = store.devices.get(uid);
        if (d == null || store.deviceAuthority(u, d) == null) throw new Fail(2, "This device does not exist.");
        return d;
    }

    private void deviceRoutes() {
        route("api/v2/device/devicetypelist", c -> {
            c.user();
            List<Object> out = new ArrayList<>();
            for (Catalog.DeviceType t : Catalog.DEVICE_TYPES) {
                out.add(obj("Name", t.name, "isNumber", t.isNumber, "isPassword", t.isPassword, "DevType", t.devType,
                        "Icon", baseUrl() + "static/device-" + t.devType + ".png", "Instructions", t.instructions,
                        "NetType", t.netType, "WifiConfigType", t.wifiConfigType));
            }
            return ok("success", out);
        });

        route("api/v2/device/devlist", c -> {
            Store.User u = c.user();
            List<Object> list = new ArrayList<>();
            for (Store.Device d : store.devicesOf(u)) list.add(deviceBean(u, d));
            return new Reply("success", null,
                    obj("data", list, "sensor", new ArrayList<>(), "banner", banners(), "username", u.username));
        });

        route("api/v2/device/bindingdev", c -> {
            Store.User u = c.user();
            String uid = c.need("UID", "device ID");
            Integer devType = c.integer("DevType");
            Catalog.DeviceType t = devType == null ? null : Catalog.deviceType(devType);
            if (t == null) throw new Fail(2, "Unknown device type.");
            Store.Pet p = store.pets.get(c.need("PetID", "pet"));
            if (p == null || store.petAuthority(u, p) == null) throw new Fail(2, "This pet does not exist.");
            int pa = store.petAuthority(u, p);
            if (pa != 1 && pa != 2) throw new Fail(3, "Only the pet's owner or an administrator can add devices.");
            Store.Device d = store.devices.get(uid);
            if (d != null && !d.ownerId.equals(u.id)) throw new Fail(1, "This device is already bound to another account.");
            boolean again = d != null;
            if (d == null) {
                d = new Store.Device();
                d.uid = uid;
                d.ownerId = u.id;
                store.devices.put(uid, d);
            }
            d.devType = t.devType;
            d.petId = p.id;
            d.bound = System.currentTimeMillis();
            String name = c.get("DevName");
            d.name = name == null || name.trim().isEmpty() ? (again ? d.name : t.name) : name.trim();
            if (c.get("SimNumber") != null) d.simNumber = c.get("SimNumber");
            if (c.get("DevPassword") != null) d.password = c.get("DevPassword");
            if (c.get("DevID") != null) d.tuyaId = c.get("DevID");
            Integer tz = null;
            try {
                tz = c.integer("TimeZone");
            } catch (Fail ignored) {
                // a time zone we cannot read keeps the old one
            }
            if (tz != null) d.timeZone = tz;
            store.message(u.id, 2, "Device added", "The device " + d.name + " was added to " + p.name + ".", 2, d.uid, "", 1);
            return ok(again ? "The device has been bound again." : "The device has been bound.", d.uid);
        });

        route("api/v2/device/unbinding", c -> {
            Store.User u = c.user();
            Store.Device d = visibleDevice(c, u);
            if (d.ownerId.equals(u.id)) {
                store.deleteDevice(d, u);
                store.message(u.id, 2, "Device removed", "The device " + d.name + " was unbound.", 7, d.uid, "", 0);
                return ok("The device has been unbound.", "");
            }
            d.grants.remove(u.id);
            d.offers.remove(u.id);
            d.refused.add(u.id);
            store.message(d.ownerId, 2, "Share ended", Store.name(u) + " removed the shared device " + d.name + ".",
                    0, d.uid, u.username, 0);
            return ok("The shared device has been removed.", "");
        });

        route("api/v2/device/editdevice", c -> {
            Store.User u = c.user();
            Store.Device d = visibleDevice(c, u);
            if (store.deviceAuthority(u, d) != 1) throw new Fail(3, "You may not change this device.");
            String name = c.get("DevName");
            if (name != null) {
                if (name.trim().isEmpty()) throw new Fail(2, "Please enter the device name.");
                d.name = name.trim();
            }
            if (c.get("SimNumber") != null) d.simNumber = c.get("SimNumber");
            if (c.get("DevPassword") != null) d.password = c.get("DevPassword");
            Integer room = c.integer("RoomSn");
            if (room != null) d.roomSn = room;
            if (c.get("WifiSSID") != null) d.wifiSsid = c.get("WifiSSID");
            if (c.get("WifiPassword") != null) d.wifiPassword = c.get("WifiPassword");
            return ok("The device has been saved.", "");
        });

        route("api/v2/device/agreeshare", c -> {
            Store.User u = c.user();
            String uid = c.need("UID", "device");
            Store.Device d = store.devices.get(uid);
            if (d == null) throw new Fail(2, "This device does not exist.");
            String toName = c.need("ToUser", "account");
            Store.User to = store.byAccount(toName);
            if (to == null) throw new Fail(2, "The account " + toName + " is not registered.");
            Integer type = c.integer("Type");
            if (type == null || (type != 0 && type != 1)) throw new Fail(2, "Type must be 1 (agree) or 0 (refuse).");
            Integer auth = c.integer("Authority");
            int deviceAuth = auth != null && auth > 0 ? 1 : 0;
            if (to.id.equals(d.ownerId)) throw new Fail(1, "The owner already has this device.");
            boolean owner = d.ownerId.equals(u.id);
            Store.User ownerUser = store.users.get(d.ownerId);
            if (owner) {
                // the owner grants (or refuses) the device to ToUser
                d.offers.remove(to.id);
                if (type == 1) {
                    d.grants.put(to.id, deviceAuth);
                    d.refused.remove(to.id);
                    store.message(to.id, 0, "Device shared with you", Store.name(u) + " shared the device " + d.name
                            + " with you.", 2, d.uid, to.username, deviceAuth);
                    return ok("The device has been shared.", "");
                }
                d.grants.remove(to.id);
                d.refused.add(to.id);
                return ok("The share has been refused.", "");
            }
            if (to != u) throw new Fail(3, "Only the device's owner can share it.");
            // ToUser answers an offer made when a pet was shared with them
            Integer offered = d.offers.remove(u.id);
            if (offered == null && store.deviceAuthority(u, d) == null) throw new Fail(2, "This share is no longer available.");
            int cap = offered != null ? offered : store.deviceAuthority(u, d);
            if (type == 1) {
                d.grants.put(u.id, Math.min(deviceAuth, cap));
                d.refused.remove(u.id);
            } else {
                d.grants.remove(u.id);
                d.refused.add(u.id);
            }
            if (ownerUser != null) {
                store.message(ownerUser.id, 2, type == 1 ? "Share accepted" : "Share refused", Store.name(u)
                        + (type == 1 ? " accepted" : " refused") + " the device " + d.name + ".", 0, d.uid, u.username, 0);
            }
            return ok(type == 1 ? "The device has been added." : "The share has been refused.", "");
        });
    }

    // ================================================================ messages (M1-M8)

    private static final Map<String, Integer> LIST_TYPES = Map.of(
            "api/v2/message/sysmsg", 0, "api/v2/message/alarmmsg", 1, "api/v2/message/opmsg", 2);

    private void messageRoutes() {
        for (Map.Entry<String, Integer> e : LIST_TYPES.entrySet()) {
            int type = e.getValue();
            route(e.getKey(), c -> {
                Store.User u = c.user();
                List<Object> out = new ArrayList<>();
                for (Store.Message m : store.messagesOf(u, type)) out.add(messageBean(m));
                return ok("success", out);
            });
        }

        route("api/v2/message/getunmsgcount", c -> {
            Store.User u = c.user();
            int[] n = new int[3];
            for (Store.Message m : store.messagesOf(u, null)) if (m.unread == 0 && m.type >= 0 && m.type < 3) n[m.type]++;
            return ok("success", obj("total", n[0] + n[1] + n[2], "sysmsg", n[0], "alarmsg", n[1], "opmsg", n[2]));
        });

        route("api/v2/message/readmsg", c -> {
            Store.Message m = ownMessage(c);
            m.unread = 1;
            return ok("success", "");
        });

        route("api/v2/message/delmsg", c -> {
            Store.Message m = ownMessage(c);
            store.messages.remove(m);
            return ok("The message has been deleted.", "");
        });

        route("api/v2/message/readallmsg", c -> {
            Store.User u = c.user();
            for (Store.Message m : store.messagesOf(u, c.integer("msgtype"))) m.unread = 1;
            return ok("success", "");
        });

        route("api/v2/message/delallmsg", c -> {
            Store.User u = c.user();
            store.messages.removeAll(store.messagesOf(u, c.integer("msgtype")));
            return ok("The messages have been deleted.", "");
        });
    }

    private Store.Message ownMessage(Call c) throws Fail {
        Store.User u = c.user();
        String id = c.need("id", "message");
        Store.Message m;
        try {
            m = store.messageOf(u, Long.parseLong(id));
        } catch (NumberFormatException e) {
            m = null;
        }
        if (m == null) throw new Fail(2, "This message does not exist.");
        return m;
    }

    // ================================================================ system (S1-S5)

    private void systemRoutes() {
        route("api/v2/system/geturl", c -> {
            String b = baseUrl();
            return ok("success", obj("Help", b + "page/help", "Service", b + "page/service", "Privacy", b + "page/privacy",
                    "UserService", b + "page/userservice", "Feedback", b + "page/feedback", "Banner", banners()));
        });

        route("api/v2/system/appversion", c -> ok("success", obj("version", appVersion, "info", s(appInfo),
                "url", appUrl == null ? baseUrl() + "page/download" : appUrl, "google", s(appGoogle),
                "execute", appExecute)));

        route("api/v2/system/getmsgconfig", c -> ok("success", new LinkedHashMap<>(c.user().msgConfig)));

        route("api/v2/system/setmsgconfig", c -> {
            Store.User u = c.user();
            for (String key : new ArrayList<>(u.msgConfig.keySet())) {
                Integer v = c.integer(key.trim());
                if (v != null) u.msgConfig.put(key, v != 0 ? 1 : 0);
            }
            return ok("The settings have been saved.", new LinkedHashMap<>(u.msgConfig));
        });

        route("api/v2/system/uploadpic", c -> {
            c.user();
            Wire.Part file = c.part("file");
            if (file == null) {
                for (Wire.Part p : c.parts) if (p.filename != null) file = p;
            }
            if (file == null || file.data.length == 0) throw new Fail(2, "Please choose a picture.");
            String hash = c.get("hash");
            if (hash != null && !hash.trim().isEmpty() && !hash.trim().equalsIgnoreCase(md5(file.data))) {
                throw new Fail(2, "The picture was damaged on the way, please try again.");
            }
            String mime = c.get("mimeType");
            if (mime == null || mime.trim().isEmpty()) mime = file.contentType;
            if (mime == null || mime.trim().isEmpty()) mime = "application/octet-stream";
            mime = mime.trim();
            String ext = "";
            if (file.filename != null && file.filename.matches(".*\\.[A-Za-z0-9]{1,5}")) {
                ext = file.filename.substring(file.filename.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
            } else if (mime.startsWith("image/")) {
                ext = mime.substring(6).replace("jpeg", "jpg").replaceAll("[^a-z0-9]", "");
            }
            String name = store.newPictureName() + (ext.isEmpty() ? "" : "." + ext);
            store.pictures.put(name, new Store.Picture(mime, file.data));
            return ok("The picture has been uploaded.", obj("url", baseUrl() + "pic/" + name));
        });
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02X", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
