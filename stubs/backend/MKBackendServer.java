// Stand-in for the MK SDK backend and the U8 server (no real servers here): one HTTP server on 127.0.0.1
// that answers the MK paths of shared/server-api.md and the U8 paths of notes/backend.md (under /u8/)
// from kept state (BackendState). MK requests must carry a valid `sign`; provider tokens (Google,
// Facebook) are taken as given. Email codes are printed with System.out.println.
// Public hooks for tests and runs: start/stop/reset, setAvailable, expireProviderLogin, lastEmailCode, suspend, completeSurvey, pushToken,
// orderState, and the settings setters (addProduct, addCommunity, setUserPolicy, setThirdLogin,
// setPicCode, setGameConfig, setDeleteDays, openSurvey).
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class MKBackendServer {
    private static final Set<String> SECRET_PATHS =
            Set.of("/v1.4.1/order/hw/add", "/order/google/pay", "/order/google/reportReceipt");
    private static final Map<Integer, String> PROVIDERS = Map.of(1, "google", 2, "facebook");
    private static final String[] U8_ROLE_FIELDS = {"roleID", "roleName", "roleLevel", "serverID", "serverName"};
    private static final DateTimeFormatter TIME =
            DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneId.systemDefault());
    private static final DateTimeFormatter TIME_MS =
            DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS").withZone(ZoneId.systemDefault());
    private static final long MINUTE = 60_000L;
    private static final long DAY = 86_400_000L;
    private static final int MAX_PASSWORD_TRIES = 5;

    private interface Route {
        JSONObject answer(Map<String, String> form) throws JSONException;
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final String gameKey;
    private final String gameSecret;
    private final Map<String, Route> routes = new HashMap<>();
    private BackendState st = new BackendState();
    private volatile boolean available = true;

    private MKBackendServer(HttpServer http, String gameKey, String gameSecret) {
        this.http = http;
        this.gameKey = gameKey;
        this.gameSecret = gameSecret;
        this.pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "mk-backend");
            t.setDaemon(true);
            return t;
        });
        addRoutes();
        http.createContext("/", this::serve);
        http.setExecutor(pool);
    }

    /** Starts on 127.0.0.1:port (0 = any free port); throws if the port is already bound. */
    public static MKBackendServer start(int port, String gameKey, String gameSecret) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        MKBackendServer server = new MKBackendServer(http, gameKey, gameSecret);
        http.start();
        return server;
    }

    /** Port from args[0] (default 18080); key and secret from the settings file args[1]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        Path settings = Path.of(args.length > 1 ? args[1] : "src/main/assets/developer_config.properties");
        Properties p = new Properties();
        try (Reader r = Files.newBufferedReader(settings, UTF_8)) {
            p.load(r);
        }
        String key = p.getProperty("MK_GAME_KEY");
        String secret = p.getProperty("MK_GAME_SECRET");
        if (key == null || secret == null) {
            throw new IllegalStateException("MK_GAME_KEY or MK_GAME_SECRET missing in " + settings);
        }
        MKBackendServer server = start(port, key, secret);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("[MKBackend] listening on http://127.0.0.1:" + server.port() + " (U8 under /u8/)");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Forgets every account, session, code, order, receipt, survey and setting. */
    public synchronized void reset() {
        st = new BackendState();
        available = true;
    }

    // ---- hooks for tests and runs ----

    /** While unavailable every request is answered 503, as a server that is down for maintenance. */
    public void setAvailable(boolean available) {
        this.available = available;
    }

    /** The last code sent to this address (even if expired), or null. */
    public synchronized String lastEmailCode(String email) {
        BackendState.Code c = st.codes.get(BackendState.email(email));
        return c == null ? null : c.code();
    }

    /** Suspends the account until the given epoch second; its logins then answer isSuspend 1. */
    /** The account's Google, Facebook or email login has expired: its auto login answers error 4 until it signs in again. */
    public synchronized void expireProviderLogin(String uuid) {
        account(uuid).providerExpired = true;
    }

    public synchronized void suspend(String uuid, String reason, long untilSeconds, String note) {
        BackendState.Account a = account(uuid);
        a.suspendUntil = untilSeconds;
        a.suspendReason = reason;
        a.suspendNote = note;
    }

    /** Opens a survey for everyone for the given seconds; gifts are pairs icon_url, gift_num. */
    public synchronized void openSurvey(long seconds, String surveyUrl, String... iconAndNum) {
        if (iconAndNum.length % 2 != 0) {
            throw new IllegalArgumentException("gifts come in pairs: icon_url, gift_num");
        }
        JSONArray gifts = new JSONArray();
        for (int i = 0; i < iconAndNum.length; i += 2) {
            Map<String, String> gift = Map.of("icon_url", iconAndNum[i], "gift_num", iconAndNum[i + 1]);
            gifts.put(new JSONObject(gift));
        }
        st.surveys.add(new BackendState.Survey(surveyUrl, System.currentTimeMillis() + seconds * 1000, gifts));
    }

    /** Marks the player's open surveys completed (what the survey site would report); returns how many. */
    public synchronized int completeSurvey(String uuid, String serverId, String roleId) {
        List<Integer> open = openSurveys(uuid, serverId, roleId);
        open.forEach(i -> st.surveysDone.put(BackendState.surveyKey(i, uuid, serverId, roleId),
                System.currentTimeMillis()));
        return open.size();
    }

    public synchronized String pushToken(String uuid) {
        return account(uuid).pushToken;
    }

    /** "created", "failed" or "paid"; null for an unknown order. */
    public synchronized String orderState(String orderId) {
        BackendState.Order o = st.orders.get(orderId);
        return o == null ? null : o.state;
    }

    // ---- settings answered by /login/android/hwinits ----

    /** productType "1" inapp or "3" subs. */
    public synchronized void addProduct(String productId, String productType) {
        if (!productType.equals("1") && !productType.equals("3")) {
            throw new IllegalArgumentException("product_type is \"1\" (inapp) or \"3\" (subs)");
        }
        st.settings.products.add(new String[] {productId, productType});
    }

    public synchronized void addCommunity(String name, String url, int open) {
        st.settings.community.add(new BackendState.Community(name, url, open));
    }

    /** The SDK swaps the last 5 characters for a language file, so both URLs must end with ".html". */
    public synchronized void setUserPolicy(String url, String deleteUrl, int open) {
        if (!url.isEmpty() && (!url.endsWith(".html") || !deleteUrl.endsWith(".html"))) {
            throw new IllegalArgumentException("user_policy and delete_user_policy must end with .html");
        }
        st.settings.userPolicy = url;
        st.settings.deleteUserPolicy = deleteUrl;
        st.settings.userPolicyOpen = open;
    }

    /** provider google, facebook or email. */
    public synchronized void setThirdLogin(String provider, String appid, int open) {
        st.settings.thirdLogin.put(provider, new BackendState.ThirdLogin(appid, open));
    }

    /** With open 1 the code request must carry ticket and randstr. */
    public synchronized void setPicCode(int open, String platformId, String verifyUrl) {
        st.settings.picCodeOpen = open;
        st.settings.picPlatformId = platformId;
        st.settings.picVerifyUrl = verifyUrl;
    }

    public synchronized void setGameConfig(String companyEntity, String payWayType, int ironsourceCallbackOpen) {
        st.settings.companyEntity = companyEntity;
        st.settings.payWayType = payWayType;
        st.settings.ironsourceCallbackOpen = ironsourceCallbackOpen;
    }

    /** Days between a deletion request and the account going away (off_day). */
    public synchronized void setDeleteDays(int days) {
        st.settings.deleteDays = days;
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        String body;
        try {
            String path = ex.getRequestURI().getPath();
            Route route = routes.get(path);
            if (!available) {
                status = 503;
                body = "unavailable";
            } else if (route == null) {
                status = 404;
                body = "no such path: " + path;
            } else if (!"POST".equals(ex.getRequestMethod())) {
                status = 405;
                body = "POST only";
            } else {
                Map<String, String> form = parseForm(new String(ex.getRequestBody().readAllBytes(), UTF_8));
                JSONObject answer;
                synchronized (this) {
                    answer = answer(path, route, form);
                }
                System.out.println("[MKBackend] " + path + " -> "
                        + (answer.has("state") ? "state " + answer.optInt("state") : "error " + answer.optInt("error")));
                body = answer.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = "server error: " + e;
        }
        byte[] out = body.getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type",
                (status == 200 ? "application/json" : "text/plain") + "; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JSONObject answer(String path, Route route, Map<String, String> form) throws JSONException {
        st.purgeDeleted(System.currentTimeMillis());
        boolean mk = !path.startsWith("/u8/");
        if (mk && !path.equals("/api/getCurrentTime")
                && !sign(form, SECRET_PATHS.contains(path) ? gameSecret : gameKey).equals(form.get("sign"))) {
            return err(1, "sign error");
        }
        return route.answer(form);
    }

    /** md5 hex of the values of all fields but sign, in ascending key order, then the secret. */
    static String sign(Map<String, String> form, String secret) {
        StringBuilder sb = new StringBuilder();
        new TreeMap<>(form).forEach((k, v) -> {
            if (!k.equals("sign")) {
                sb.append(v);
            }
        });
        return md5(sb + secret);
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(k, UTF_8), URLDecoder.decode(v, UTF_8));
        }
        return form;
    }

    private void addRoutes() {
        routes.put("/api/getCurrentTime", f -> ok(obj("current_time", TIME_MS.format(Instant.now()))));
        routes.put("/device/active", f -> ok(obj("is_new", st.devices.add(str(f, "device")) ? 1 : 0)));
        routes.put("/login/android/hwinits", f -> ok(settingsData()));
        routes.put("/v1.4.1/login/hwStandAlone", this::guestLogin);
        routes.put("/v1.4.1/login/hw", this::autoLogin);
        routes.put("/v1.4.1/login/hwThirdAccount", this::thirdLogin);
        routes.put("/v1.4.1/login/hwBindThirdAccount", this::bind);
        routes.put("/v1.4.1/login/hwusernamecheck",
                f -> ok(obj("status", st.byIdentity(6, str(f, "device_id")) == null ? 0 : 1)));
        routes.put("/v1.4.1/login/hwThirdAccountVerifyCode", this::sendCode);
        routes.put("/v1.4.1/login/hwThirdAccountVerifyCodeCheck", this::checkCode);
        routes.put("/v1.4.1/login/hwThirdAccountPasswordModify", this::changePassword);
        routes.put("/login/getHwAccountCancelTime", this::deletionTime);
        routes.put("/login/deleteHwAccount", this::deleteAccount);
        routes.put("/login/cancelDeleteHwAccount", this::cancelDeletion);
        routes.put("/login/getHwRoleInfo", this::roleInfo);
        routes.put("/message/hw/bindToken", this::bindPushToken);
        routes.put("/survey/isOpen", this::surveyIsOpen);
        routes.put("/survey/getSurvey", this::surveyList);
        routes.put("/survey/getOldSurvey", this::oldSurveyList);
        routes.put("/v1.4.1/order/hw/add", this::addOrder);
        routes.put("/order/google/pay", this::payOrder);
        routes.put("/order/google/reportReceipt", this::reportReceipt);
        routes.put("/u8/user/getToken", this::u8Token);
        routes.put("/u8/user/getUserInfo", this::u8UserInfo);
        routes.put("/u8/user/submitUserInfo", this::u8SubmitRole);
    }

    // ---- MK: settings and logins ----

    private JSONObject settingsData() throws JSONException {
        BackendState.Settings c = st.settings;
        JSONArray third = new JSONArray();
        for (Map.Entry<String, BackendState.ThirdLogin> e : c.thirdLogin.entrySet()) {
            third.put(obj("provider", e.getKey(), "appid", e.getValue().appid(), "open", e.getValue().open()));
        }
        JSONArray products = new JSONArray();
        for (String[] p : c.products) {
            products.put(obj("product_id", p[0], "product_type", p[1]));
        }
        JSONArray community = new JSONArray();
        for (BackendState.Community g : c.community) {
            community.put(obj("name", g.name(), "url", g.url(), "open", g.open()));
        }
        return obj("game_cfg", obj("company_entity", c.companyEntity,
                        "current_timestamp", System.currentTimeMillis(), "hw_pay_way_type", c.payWayType),
                "game_other_cfg", obj("third_login", third, "pic_code_open", c.picCodeOpen,
                        "pic_platform_id", c.picPlatformId, "pic_verify_url", c.picVerifyUrl,
                        "user_policy", c.userPolicy, "delete_user_policy", c.deleteUserPolicy,
                        "user_policy_open", c.userPolicyOpen,
                        "ironsource_server_callback_open", c.ironsourceCallbackOpen),
                "game_product", products, "game_community", community);
    }

    private JSONObject guestLogin(Map<String, String> f) throws JSONException {
        String device = str(f, "device_id");
        if (device.isEmpty()) {
            return err(2, "device_id missing");
        }
        String uuid = st.guests.get(device);
        return uuid == null ? login(st.newGuest(device), 0, true) : login(st.accounts.get(uuid), 0, false);
    }

    private JSONObject autoLogin(Map<String, String> f) throws JSONException {
        BackendState.Session s = session(f);
        if (s == null) {
            return err(3, "login invalid");
        }
        if (s.type() != 0 && st.accounts.get(s.uuid()).providerExpired) {
            return err(4, "third-party login expired");
        }
        return ok(accountData(st.accounts.get(s.uuid()), str(f, "token"), s.type(), false));
    }

    /** type 1/2: provider account by open_id (made on first use); 6: email + md5 password, or + code to register / reset. */
    private JSONObject thirdLogin(Map<String, String> f) throws JSONException {
        int type = num(f, "type");
        String openId = str(f, "open_id").trim();
        if (openId.isEmpty()) {
            return err(2, "open_id missing");
        }
        BackendState.Account a = st.byIdentity(type, openId);
        if (PROVIDERS.containsKey(type)) {
            if (a != null) {
                return login(a, type, false);
            }
            a = st.newAccount(PROVIDERS.get(type) + "_" + openId);
            st.link(a, type, openId);
            return login(a, type, true);
        }
        if (type != 6) {
            return err(2, "unknown type " + type);
        }
        String code = str(f, "token");
        String password = str(f, "password");
        if (password.isEmpty()) {
            return err(2, "password missing");
        }
        if (code.isEmpty()) {
            JSONObject denied = checkPassword(a, password);
            return denied != null ? denied : login(a, 6, false);
        }
        if (codeError(openId, code) != 0) {
            return err(12, "code invalid or expired");
        }
        st.codes.remove(BackendState.email(openId));
        boolean isNew = a == null;
        if (isNew) {
            a = st.newAccount(openId);
            st.link(a, 6, openId);
        }
        a.emailMd5 = password;
        a.emailFails = 0;
        return login(a, 6, isNew);
    }

    /**
     * Binds a provider or email to the session's account and answers a fresh token. An email with a
     * code must be new; an email without a code must exist with that password and be an account of its
     * own with nothing else bound, which is then merged into this one.
     */
    private JSONObject bind(Map<String, String> f) throws JSONException {
        BackendState.Session s = session(f);
        if (s == null) {
            return err(3, "login invalid");
        }
        BackendState.Account a = st.accounts.get(s.uuid());
        int type = num(f, "bind_type");
        String openId = str(f, "open_id").trim();
        if (openId.isEmpty() || !(PROVIDERS.containsKey(type) || type == 6)) {
            return err(2, "bind_type or open_id invalid");
        }
        BackendState.Account owner = st.byIdentity(type, openId);
        if (a.ids.containsKey(type) || (owner != null && type != 6)) {
            return err(10, "already bound");
        }
        if (type == 6) {
            String code = str(f, "third_token");
            String password = str(f, "password");
            if (password.isEmpty()) {
                return err(2, "password missing");
            }
            if (!code.isEmpty()) {
                if (owner != null) {
                    return err(10, "email already bound");
                }
                if (codeError(openId, code) != 0) {
                    return err(12, "code invalid or expired");
                }
                st.codes.remove(BackendState.email(openId));
            } else {
                JSONObject denied = checkPassword(owner, password);
                if (denied != null) {
                    return denied;
                }
                if (owner.guestDevice != null || owner.ids.size() != 1) {
                    return err(10, "email already bound");
                }
                st.remove(owner);
            }
            a.emailMd5 = password;
            a.emailFails = 0;
        }
        st.link(a, type, openId);
        if (a.guestDevice != null) {              // no longer a guest: the device alone does not log in
            st.guests.remove(a.guestDevice);
            a.guestDevice = null;
        }
        st.sessions.remove(str(f, "token"));
        return login(a, s.type() == 0 ? type : s.type(), false);
    }

    private JSONObject login(BackendState.Account a, int type, boolean isNew) throws JSONException {
        a.providerExpired = false;
        return ok(accountData(a, st.openSession(a.uuid, type), type, isNew));
    }

    private JSONObject accountData(BackendState.Account a, String token, int type, boolean isNew)
            throws JSONException {
        JSONArray binds = new JSONArray();
        JSONObject detail = new JSONObject();
        for (Map.Entry<Integer, String> e : a.ids.entrySet()) {
            binds.put(e.getKey().intValue());
            if (e.getKey() == 6) {
                detail.put("6", e.getValue());
            }
        }
        boolean suspended = a.suspendUntil * 1000 > System.currentTimeMillis();
        JSONObject d = obj("uuid", a.uuid, "token", token, "showName", a.name, "displayName", a.name,
                "third_login_type", type, "third_identifier", a.ids.getOrDefault(type, ""),
                "isNew", isNew ? 1 : 0, "isSuspend", suspended ? 1 : 0,
                "bind_third_login_type", binds, "bind_third_login_type_detail", detail);
        if (suspended) {
            d.put("suspendTime", TIME.format(Instant.ofEpochSecond(a.suspendUntil)));
            d.put("suspendReason", a.suspendReason);
            d.put("note", a.suspendNote);
        }
        return d;
    }

    private JSONObject checkPassword(BackendState.Account a, String md5) throws JSONException {
        if (a == null || !a.ids.containsKey(6)) {
            return err(4, "no such email account");
        }
        if (a.emailFails >= MAX_PASSWORD_TRIES) {
            return err(11, "too many wrong passwords; reset it with a code");
        }
        if (!md5.equals(a.emailMd5)) {
            a.emailFails++;
            return err(5, "wrong password");
        }
        a.emailFails = 0;
        return null;
    }

    // ---- MK: email codes ----

    private JSONObject sendCode(Map<String, String> f) throws JSONException {
        String address = str(f, "open_id").trim();
        if (!address.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return err(2, "not an email address");
        }
        if (st.settings.picCodeOpen == 1 && (str(f, "ticket").isEmpty() || str(f, "randstr").isEmpty())) {
            return err(2, "picture check missing");
        }
        String code = String.format("%06d", BackendState.RANDOM.nextInt(1_000_000));
        st.codes.put(BackendState.email(address), new BackendState.Code(code, System.currentTimeMillis() + 10 * MINUTE));
        System.out.println("[MKBackend] email code for " + address + ": " + code);
        return ok(new JSONObject());
    }

    /** 0 if the code is the last one sent to the address and still fresh, 13 if wrong, 12 if expired. */
    private int codeError(String address, String code) {
        BackendState.Code c = st.codes.get(BackendState.email(address));
        if (c == null || !c.code().equals(code)) {
            return 13;
        }
        return System.currentTimeMillis() > c.expires() ? 12 : 0;
    }

    private JSONObject checkCode(Map<String, String> f) throws JSONException {
        int e = codeError(str(f, "open_id"), str(f, "token"));
        return e == 0 ? ok(new JSONObject()) : err(e, e == 13 ? "wrong code" : "code expired");
    }

    private JSONObject changePassword(Map<String, String> f) throws JSONException {
        String address = str(f, "open_id");
        BackendState.Account a = st.byIdentity(6, address);
        if (a == null) {
            return err(4, "no such email account");
        }
        int e = codeError(address, str(f, "token"));
        if (e != 0) {
            return err(e, e == 13 ? "wrong code" : "code expired");
        }
        if (str(f, "password").isEmpty()) {
            return err(2, "password missing");
        }
        st.codes.remove(BackendState.email(address));
        a.emailMd5 = str(f, "password");
        a.emailFails = 0;
        return ok(new JSONObject());
    }

    // ---- MK: calls made with uuid + token ----

    private BackendState.Session session(Map<String, String> f) {
        BackendState.Session s = st.sessions.get(str(f, "token"));
        return s != null && s.uuid().equals(str(f, "uuid")) ? s : null;
    }

    private JSONObject deletionTime(Map<String, String> f) throws JSONException {
        BackendState.Session s = session(f);
        if (s == null) {
            return err(3, "login invalid");
        }
        BackendState.Account a = st.accounts.get(s.uuid());
        long left = a.deleteAt == 0 ? 0 : (a.deleteAt - System.currentTimeMillis() + 999) / 1000;
        return ok(obj("status", a.deleteAt == 0 ? 0 : 1, "time", left));
    }

    private JSONObject deleteAccount(Map<String, String> f) throws JSONException {
        BackendState.Session s = session(f);
        if (s == null) {
            return err(3, "login invalid");
        }
        BackendState.Account a = st.accounts.get(s.uuid());
        if (a.deleteAt == 0) {
            a.deleteAsked = System.currentTimeMillis();
            a.deleteAt = a.deleteAsked + st.settings.deleteDays * DAY;
        }
        return ok(obj("create_time", TIME.format(Instant.ofEpochMilli(a.deleteAsked)),
                "off_day", (int) ((a.deleteAt - a.deleteAsked) / DAY)));
    }

    private JSONObject cancelDeletion(Map<String, String> f) throws JSONException {
        BackendState.Session s = session(f);
        if (s == null) {
            return err(3, "login invalid");
        }
        BackendState.Account a = st.accounts.get(s.uuid());
        if (a.deleteAt == 0) {
            return err(14, "no deletion pending");
        }
        a.deleteAt = 0;
        a.deleteAsked = 0;
        return ok(new JSONObject());
    }

    private JSONObject roleInfo(Map<String, String> f) throws JSONException {
        BackendState.Session s = session(f);
        if (s == null) {
            return err(3, "login invalid");
        }
        JSONArray roles = new JSONArray();
        for (JSONObject r : st.accounts.get(s.uuid()).roles.values()) {
            roles.put(obj("role_name", r.optString("roleName"), "create_time", r.optString("create_time")));
        }
        return ok(obj("role_info", roles));
    }

    private JSONObject bindPushToken(Map<String, String> f) throws JSONException {
        BackendState.Session s = session(f);
        if (s == null) {
            return err(3, "login invalid");
        }
        if (str(f, "deviceToken").isEmpty()) {
            return err(2, "deviceToken missing");
        }
        st.accounts.get(s.uuid()).pushToken = str(f, "deviceToken");
        return ok(new JSONObject());
    }

    // ---- MK: surveys (by uuid, server_id, role_id) ----

    private List<Integer> openSurveys(String uuid, String serverId, String roleId) {
        List<Integer> open = new ArrayList<>();
        for (int i = 0; i < st.surveys.size(); i++) {
            if (st.surveys.get(i).closesAt() > System.currentTimeMillis()
                    && !st.surveysDone.containsKey(BackendState.surveyKey(i, uuid, serverId, roleId))) {
                open.add(i);
            }
        }
        return open;
    }

    private JSONObject surveyIsOpen(Map<String, String> f) throws JSONException {
        if (!st.accounts.containsKey(str(f, "uuid"))) {
            return err(3, "unknown uuid");
        }
        return ok(obj("is_open", openSurveys(str(f, "uuid"), str(f, "server_id"), str(f, "role_id")).isEmpty() ? 0 : 1));
    }

    private JSONObject surveyList(Map<String, String> f) throws JSONException {
        if (!st.accounts.containsKey(str(f, "uuid"))) {
            return err(3, "unknown uuid");
        }
        JSONArray list = new JSONArray();
        for (int i : openSurveys(str(f, "uuid"), str(f, "server_id"), str(f, "role_id"))) {
            BackendState.Survey s = st.surveys.get(i);
            String query = "uuid=" + URLEncoder.encode(str(f, "uuid"), UTF_8)
                    + "&server_id=" + URLEncoder.encode(str(f, "server_id"), UTF_8)
                    + "&role_id=" + URLEncoder.encode(str(f, "role_id"), UTF_8);
            list.put(obj("countdown", String.valueOf((s.closesAt() - System.currentTimeMillis()) / 1000),
                    "survey_url", s.url() + (s.url().contains("?") ? "&" : "?") + query, "gift_content", s.gifts()));
        }
        return ok(obj("survey", list));
    }

    private JSONObject oldSurveyList(Map<String, String> f) throws JSONException {
        if (!st.accounts.containsKey(str(f, "uuid"))) {
            return err(3, "unknown uuid");
        }
        JSONArray list = new JSONArray();
        for (int i = 0; i < st.surveys.size(); i++) {
            Long done = st.surveysDone.get(BackendState.surveyKey(i, str(f, "uuid"), str(f, "server_id"), str(f, "role_id")));
            if (done != null) {
                list.put(obj("complete_time", TIME.format(Instant.ofEpochMilli(done)), "gift_content", st.surveys.get(i).gifts()));
            }
        }
        return ok(list);
    }

    // ---- MK: orders and receipts (signed with game_secret) ----

    private JSONObject addOrder(Map<String, String> f) throws JSONException {
        String product = str(f, "product_id");
        if (product.isEmpty()) {
            return err(2, "product_id missing");
        }
        if (!st.settings.products.isEmpty() && st.settings.products.stream().noneMatch(p -> p[0].equals(product))) {
            return err(2, "unknown product " + product);
        }
        BackendState.Order o = st.newOrder(product, f);
        return ok(obj("order_id", o.id, "order_token", o.token));
    }

    private JSONObject payOrder(Map<String, String> f) throws JSONException {
        BackendState.Session s = session(f);
        if (s == null) {
            return err(3, "login invalid");
        }
        BackendState.Order o = st.orders.get(str(f, "order_id"));
        if (o == null || !o.token.equals(str(f, "order_token"))) {
            return err(20, "unknown order");
        }
        JSONObject receipt = parse(str(f, "receipt_data"));
        if (receipt == null || !o.productId.equals(receipt.optString("productId"))) {
            return err(21, "receipt does not match the order's product");
        }
        String account = receipt.optString("obfuscatedAccountId");
        if (!account.isEmpty() && !account.equals(o.id)) {
            return err(21, "receipt belongs to order " + account);
        }
        String purchaseToken = receipt.optString("purchaseToken");
        if (o.state.equals("paid")) {
            return purchaseToken.equals(o.purchaseToken) ? ok(obj("order_id", o.id)) : err(22, "order already paid");
        }
        if (!str(f, "status").equals("1")) {
            o.state = "failed";
            return err(23, "payment not completed (status " + str(f, "status") + ")");
        }
        for (BackendState.Order other : st.orders.values()) {
            if (!purchaseToken.isEmpty() && purchaseToken.equals(other.purchaseToken)) {
                return err(22, "receipt already used by order " + other.id);
            }
        }
        o.state = "paid";
        o.purchaseToken = purchaseToken;
        System.out.println("[MKBackend] order " + o.id + " paid: " + o.productId + " by " + s.uuid());
        return ok(obj("order_id", o.id));
    }

    private JSONObject reportReceipt(Map<String, String> f) throws JSONException {
        BackendState.Session s = session(f);
        if (s == null) {
            return err(3, "login invalid");
        }
        JSONObject receipt = parse(str(f, "receipt_data"));
        if (receipt == null || receipt.optString("productId").isEmpty() || receipt.optString("purchaseToken").isEmpty()) {
            return err(21, "receipt_data needs productId and purchaseToken");
        }
        BackendState.Order o = st.orders.get(receipt.optString("obfuscatedAccountId"));
        if (o != null && !o.productId.equals(receipt.optString("productId"))) {
            return err(21, "receipt does not match order " + o.id);
        }
        String owner = st.receipts.putIfAbsent(receipt.optString("purchaseToken"), s.uuid());
        if (owner != null && !owner.equals(s.uuid())) {
            return err(24, "receipt reported by another account");
        }
        return ok(obj("product_id", receipt.optString("productId"), "order_id", o == null ? "" : o.id));
    }

    // ---- U8 ----

    private JSONObject u8Token(Map<String, String> f) throws JSONException {
        JSONObject extension = parse(str(f, "extension"));
        BackendState.Account a = extension == null ? null : st.byName(extension.optString("platformUserName"));
        if (a == null) {
            return u8Fail("unknown platform user");
        }
        if (a.u8Id == 0) {
            a.u8Id = st.nextU8Id();
        }
        String token = BackendState.randomHex(16);
        st.u8Tokens.put(token, a.uuid);
        return u8Ok(obj("userID", a.u8Id, "sdkUserID", a.uuid, "username", a.name, "token", token));
    }

    private BackendState.Account u8User(Map<String, String> f) {
        String uuid = st.u8Tokens.get(str(f, "token"));
        BackendState.Account a = uuid == null ? null : st.accounts.get(uuid);
        return a != null && String.valueOf(a.u8Id).equals(str(f, "userID")) ? a : null;
    }

    private JSONObject u8UserInfo(Map<String, String> f) throws JSONException {
        BackendState.Account a = u8User(f);
        if (a == null) {
            return u8Fail("unknown user or token");
        }
        JSONArray roles = new JSONArray();
        for (JSONObject r : a.roles.values()) {
            JSONObject role = new JSONObject();
            for (String k : U8_ROLE_FIELDS) {
                role.put(k, r.optString(k));
            }
            roles.put(role);
        }
        return u8Ok(obj("userID", a.u8Id, "sdkUserID", a.uuid, "username", a.name, "roles", roles));
    }

    private JSONObject u8SubmitRole(Map<String, String> f) throws JSONException {
        BackendState.Account a = u8User(f);
        if (a == null) {
            return u8Fail("unknown user or token");
        }
        if (str(f, "roleID").isEmpty()) {
            return u8Fail("roleID missing");
        }
        // data types 1 to 5 are a role's (select server, create, enter game, level up, exit);
        // the others are game events, which carry no role of their own
        if (!str(f, "dataType").matches("[1-5]")) {
            return u8Ok(new JSONObject());
        }
        JSONObject role = a.roles.computeIfAbsent(str(f, "serverID") + "/" + str(f, "roleID"), k -> new JSONObject());
        for (String k : U8_ROLE_FIELDS) {
            role.put(k, str(f, k));
        }
        String created = str(f, "roleCreateTime");
        if (!created.isEmpty() || !role.has("create_time")) {
            role.put("create_time", timeOf(created));
        }
        return u8Ok(new JSONObject());
    }

    /** Epoch seconds or ms are formatted; other text is kept; empty means now. */
    private static String timeOf(String value) {
        if (value.matches("\\d{1,15}")) {
            long n = Long.parseLong(value);
            return TIME.format(Instant.ofEpochMilli(n < 100_000_000_000L ? n * 1000 : n));
        }
        return value.isEmpty() ? TIME.format(Instant.now()) : value;
    }

    // ---- small helpers ----

    private BackendState.Account account(String uuid) {
        BackendState.Account a = st.accounts.get(uuid);
        if (a == null) {
            throw new IllegalArgumentException("no account " + uuid);
        }
        return a;
    }

    private static String str(Map<String, String> f, String key) {
        return f.getOrDefault(key, "");
    }

    private static int num(Map<String, String> f, String key) {
        try {
            return Integer.parseInt(str(f, key).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static JSONObject parse(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    private static JSONObject obj(Object... keysAndValues) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return o;
    }

    private static JSONObject ok(Object data) throws JSONException {
        return obj("error", 0, "data", data);
    }

    private static JSONObject err(int code, String msg) throws JSONException {
        return obj("error", code, "msg", msg);
    }

    private static JSONObject u8Ok(JSONObject data) throws JSONException {
        return obj("state", 1, "data", data);
    }

    private static JSONObject u8Fail(String msg) throws JSONException {
        return obj("state", 0, "msg", msg);
    }
}
