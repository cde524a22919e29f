// Stand-in for the SDK's platform server (a game's sign-in and order server that can't be had
// here). It serves the paths of configs/MCHConstant (https://api.gamesdk.example/index.php/<path>)
// on 127.0.0.1, on the JDK's own HTTP server, and answers from its own in-memory state: accounts,
// e-mail codes, gifts, orders. Every reply is HTTP 200 (or the status a test sets); JSON replies
// carry status 0 on success and the reason in msg otherwise.
package platformserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Start with {@code PlatformServer.start(0)} (0 = any free port), read {@link #baseUrl()}, end
 * with {@link #stop()}. Settings have defaults and plain setters; records have plain accessors.
 * Request handling is serialized on this object.
 */
public final class PlatformServer {
    static final String GIFTS_FILE = "stubs/platformserver/gifts.json";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String JSON = "application/json; charset=utf-8";
    static final String HTML = "text/html; charset=utf-8";

    private HttpServer http;
    private ExecutorService pool;
    private final SecureRandom random = new SecureRandom();

    // ---- settings (defaults; change with the setters below) ----
    /** Public/public_map. Per LoginModel.initPublicSwitch: [1] floating menu, [2] guest UI, [3] inviter
     * field, [4] Facebook, [5] Google, [6] Twitter, [8] guest pay notice, [9] guest notice, [10] game
     * notice, [11] official; PlatformLoginDialog reads [0] as the inviter field. */
    private volatile String publicSwitches = "011010000111";
    /** Public/togglepay share_method: [1] Google Pay, [2] web pay. */
    private volatile String paySwitches = "011";
    private volatile boolean showNotice = true;
    private volatile String noticeTitle = "Welcome", noticeText = "Thanks for playing. Have fun!";
    private volatile String fbShare = "https://fb.gamesdk.example/share";
    private volatile String fbService = "https://fb.gamesdk.example/service";
    private volatile String fbGroup = "https://fb.gamesdk.example/group";
    private volatile String csEmail = "support@gamesdk.example";
    private volatile String gameName = "Stand-in Game";
    private volatile boolean refuseGuests;
    private volatile int serviceStatus;
    private volatile String serviceMsg = "Service is running";
    private volatile int httpStatus = 200;

    // ---- state ----
    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, Account> guestByDevice = new HashMap<>();
    private final Map<String, String> emailCodes = new HashMap<>();      // lower-case e-mail -> code
    private final Set<String> noticeShownTo = new HashSet<>();           // deviceids
    private final List<Map<String, String>> gifts = new ArrayList<>();
    private final Map<String, Map<String, String>> giftCodes = new HashMap<>(); // gift id -> user id -> code
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private int accountSeq, orderSeq;

    // ---- records ----
    private final List<String> requests = new ArrayList<>();
    private final Map<String, List<Map<String, String>>> paramsByPath = new HashMap<>();
    private final List<Map<String, String>> roleReports = new ArrayList<>();
    private final List<Map<String, String>> logouts = new ArrayList<>();
    private final List<Map<String, String>> onlineReports = new ArrayList<>();
    private final List<Map<String, String>> giftClaims = new ArrayList<>();
    private final List<Map<String, String>> sentEmails = new ArrayList<>();

    private PlatformServer() {
    }

    /** Starts on 127.0.0.1:{@code port}; 0 picks a free port. */
    public static PlatformServer start(int port) {
        PlatformServer s = new PlatformServer();
        s.loadGifts();
        try {
            s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "platformserver");
            t.setDaemon(true);
            return t;
        });
        s.http.createContext("/", s::handle);
        s.http.setExecutor(s.pool);
        s.http.start();
        return s;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public int port() { return http.getAddress().getPort(); }

    /** "http://127.0.0.1:PORT", the value for the SDK's server setting. */
    public String baseUrl() { return "http://127.0.0.1:" + port(); }

    // ---- setters ----
    /** At least 12 digits, see the field comment. */
    public void setPublicSwitches(String s) { publicSwitches = digits(s, 12); }
    /** At least 3 digits. */
    public void setPaySwitches(String s) { paySwitches = digits(s, 3); }
    /** Turning it on also lets every device see the notice once more. */
    public synchronized void setShowNotice(boolean on) { showNotice = on; noticeShownTo.clear(); }
    /** The text of Public/game_notice; every device may see it once more. */
    public synchronized void setNotice(String title, String text) {
        noticeTitle = title;
        noticeText = text;
        noticeShownTo.clear();
    }
    /** What v3/fb_partake answers. */
    public void setFacebookLinks(String share, String service, String group) {
        fbShare = share;
        fbService = service;
        fbGroup = group;
    }
    public void setCsEmail(String email) { csEmail = email; }
    public void setGameName(String name) { gameName = name; }
    /** Replaces the gifts Gift/list and Gift/get serve (entries as in gifts.json, all strings). */
    public synchronized void setGifts(List<Map<String, String>> list) { gifts.clear(); gifts.addAll(list); }
    /** While true, User/guest_access answers a non-zero status. */
    public void setRefuseGuests(boolean refuse) { refuseGuests = refuse; }
    /** What public/status answers. */
    public void setServiceStatus(int status, String msg) { serviceStatus = status; serviceMsg = msg; }
    /** The HTTP status of every reply from now on (200 by default). */
    public void setHttpStatus(int status) { httpStatus = status; }

    public String getPublicSwitches() { return publicSwitches; }
    public String getPaySwitches() { return paySwitches; }
    public String getCsEmail() { return csEmail; }
    public String getGameName() { return gameName; }

    // ---- records: plain accessors ----
    /** Every requested path in order, as requested after "/index.php/" (e.g. "User/user_login"). */
    public synchronized List<String> requests() { return new ArrayList<>(requests); }
    /** Merged query and form parameters of the latest request to {@code path} (any case), or null. */
    public synchronized Map<String, String> lastParams(String path) {
        List<Map<String, String>> l = paramsByPath.get(key(path));
        return l == null ? null : l.get(l.size() - 1);
    }
    /** Parameters of every request to {@code path}, oldest first. */
    public synchronized List<Map<String, String>> paramsOf(String path) {
        return new ArrayList<>(paramsByPath.getOrDefault(key(path), List.of()));
    }
    public synchronized List<Account> accounts() { return new ArrayList<>(accounts); }
    /** The account whose user_id, sys_id, e-mail, account name or Facebook id is {@code key}, or null. */
    public synchronized Account account(String key) {
        for (Account a : accounts)
            if (key != null && (key.equals(a.userId) || key.equals(a.sysId) || key.equalsIgnoreCase(a.email)
                    || key.equals(a.account) || key.equals(a.facebookId))) return a;
        return null;
    }
    /** The code last sent to {@code email} by User/send_email and not yet used, or null. */
    public synchronized String emailCode(String email) { return emailCodes.get(lower(email)); }
    /** One entry per User/send_email: email, type, code. */
    public synchronized List<Map<String, String>> sentEmails() { return new ArrayList<>(sentEmails); }
    public synchronized List<Order> orders() { return new ArrayList<>(orders.values()); }
    public synchronized Order order(String number) { return orders.get(number); }
    /** One entry per User/rolecoll: its form fields plus user_id. */
    public synchronized List<Map<String, String>> roleReports() { return new ArrayList<>(roleReports); }
    /** One entry per User/user_logout: user_id, login_token, ended ("1" if a session ended). */
    public synchronized List<Map<String, String>> logouts() { return new ArrayList<>(logouts); }
    /** One entry per User/user_online: user_id, sys_id, time_up, time_down. */
    public synchronized List<Map<String, String>> onlineReports() { return new ArrayList<>(onlineReports); }
    /** One entry per successful Gift/get: gift_id, user_id, code. */
    public synchronized List<Map<String, String>> giftClaims() { return new ArrayList<>(giftClaims); }

    /** Creates an e-mail account directly (for a test's setup). */
    public synchronized Account addAccount(String email, String password) {
        Account a = newAccount();
        makeEmailAccount(a, email, password);
        return a;
    }

    // ---- HTTP plumbing ----
    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String route = path.startsWith("/index.php/") ? path.substring("/index.php/".length())
                    : path.replaceFirst("^/+", "");
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            String[] reply;
            try {
                Map<String, String> p = new LinkedHashMap<>();   // query, then form fields over it
                parseForm(ex.getRequestURI().getRawQuery(), p);
                if (!body.isEmpty() && (type == null || type.contains("x-www-form-urlencoded"))) parseForm(body, p);
                synchronized (this) {
                    requests.add(route);
                    paramsByPath.computeIfAbsent(key(route), k -> new ArrayList<>()).add(Collections.unmodifiableMap(p));
                    reply = dispatch(route, p);
                }
            } catch (RuntimeException e) {
                reply = fail(500, "Stand-in server error: " + e);
            }
            byte[] out = reply[1].getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", reply[0]);
            ex.sendResponseHeaders(httpStatus, out.length);
            ex.getResponseBody().write(out);
        } finally {
            ex.close();
        }
    }

    private String[] dispatch(String route, Map<String, String> p) {
        switch (key(route)) {
            case "user/email_register2": return register(p);
            case "user/user_login": return login(p);
            case "user/guest_access": return guestAccess(p);
            case "user/fb_access": return facebookAccess(p);
            case "user/user_info": return userInfo(p);
            case "user/change_password": return changePassword(p);
            case "user/user_logout": return logout(p);
            case "user/user_online": return online(p);
            case "user/send_email": return sendEmail(p);
            case "user/verify_emailcode": return verifyEmailCode(p);
            case "user/forget_pwd_email": return resetPassword(p);
            case "user/rolecoll": return roleReport(p);
            case "jfq/jfq_open": return ok("ok", null);
            case "public/public_map": return json(map("status", 0, "msg", "success", "datas", publicSwitches));
            case "public/togglepay": return ok("success", map("share_method", paySwitches));
            case "public/judgmentpop": return judgmentPop(p);
            case "public/status": return serviceStatus == 0 ? ok(serviceMsg, null) : fail(serviceStatus, serviceMsg);
            case "v3/fb_partake": return ok("success", map("fb_share", fbShare, "fb_service", fbService, "fb_group", fbGroup));
            case "gift/list": return giftList(p);
            case "gift/get": return giftGet(p);
            case "share/gg_share": return createOrder(p, "1".equals(p.get("is_subscribe")) ? Order.SUBSCRIPTION : Order.PRODUCT);
            case "share/pal_wap1": return createOrder(p, Order.WEB);
            case "share/verify_ggshare_v3": return verifyPurchase(p, Order.PRODUCT);
            case "share/verift_gg_subscribe": return verifyPurchase(p, Order.SUBSCRIPTION);
            case "share/pay_page": return payPage(p);
            case "share/h5_share": return html(Pages.payChoice(p, session(p) != null));
            case "public/notice": return html(Pages.faq(gameName, csEmail));
            case "public/customer_info": return html(Pages.customerService(gameName, csEmail, session(p)));
            case "public/game_notice": return html(Pages.notice(noticeTitle, noticeText));
            case "static/0g_reg_protocol_en.html": return html(Pages.terms(gameName, csEmail));
            default: return fail(404, "Unknown path: " + route);
        }
    }

    // ---- accounts ----
    private String[] register(Map<String, String> p) {
        String email = p.getOrDefault("account", "").trim(), password = p.getOrDefault("password", "");
        if (!email.matches("[^@\\s]+@[^@\\s]+")) return fail(1, "Please enter a valid e-mail address");
        if (password.isEmpty()) return fail(1, "Please enter a password");
        if (byEmail(email) != null) return fail(1, "This e-mail is already registered");
        Account a = bySysId(p.get("sys_id"));
        boolean upgrade = a != null && a.email.isEmpty();   // a guest or Facebook account gets the e-mail
        if (!upgrade) a = newAccount();
        makeEmailAccount(a, email, password);
        return ok(upgrade ? "Account upgraded" : "Registration successful",
                map("user_id", a.userId, "sys_id", a.sysId, "account", a.account));
    }

    private String[] login(Map<String, String> p) {
        String name = p.getOrDefault("account", "").trim();
        Account a = byEmail(name);
        if (a == null) for (Account x : accounts) if (x.account.equals(name)) a = x;
        if (name.isEmpty() || a == null) return fail(1, "Account does not exist");
        if (a.password == null || !a.password.equals(p.get("password"))) return fail(1, "Wrong password");
        return ok("Login successful", signIn(a, 0));
    }

    private String[] guestAccess(Map<String, String> p) {
        if (refuseGuests) return fail(1, "Guest login is not available");
        String device = p.getOrDefault("deviceid", "").trim();
        if (device.isEmpty()) return fail(1, "Missing device id");
        Account a = guestByDevice.get(device);
        int isNew = 0;
        if (a == null || !a.guest) {   // first visit, or the old guest was upgraded
            a = newAccount();
            a.guest = true;
            a.deviceId = device;
            a.account = "guest" + a.userId;
            a.nickname = "Guest " + a.userId;
            guestByDevice.put(device, a);
            isNew = 1;
        }
        return ok("Login successful", signIn(a, isNew));
    }

    /** is_new is 1 when a Facebook id gets bound now (new account or bound to the caller), 0 when
     * the id was bound before. */
    private String[] facebookAccess(Map<String, String> p) {
        String fbId = p.getOrDefault("userID", "").trim();
        if (fbId.isEmpty()) return fail(1, "Missing Facebook id");
        Account bound = null;
        for (Account a : accounts) if (fbId.equals(a.facebookId)) bound = a;
        Account caller = bySysId(p.get("sys_id"));
        if ("1".equals(p.get("type"))) {   // bind pre-check only
            if (bound != null && bound != caller) return fail(1, "This Facebook account is already bound to another account");
            if (bound == null && caller != null && caller.facebookId != null)
                return fail(1, "This account is already bound to another Facebook account");
            return ok("This Facebook account can be bound", null);
        }
        if (p.getOrDefault("userToken", "").isEmpty()) return fail(401, "Facebook sign-in has expired, please sign in again");
        if (bound != null) return ok("Login successful", signIn(bound, 0));
        Account a = caller != null && caller.facebookId == null ? caller : newAccount();
        a.facebookId = fbId;
        a.guest = false;
        if (a.account.isEmpty() || a.account.startsWith("guest")) a.account = "fb" + a.userId;
        String nick = p.getOrDefault("nickname", "").trim();
        if (!nick.isEmpty()) a.nickname = nick;
        else if (a.nickname.isEmpty()) a.nickname = "Facebook user";
        return ok(a == caller ? "Facebook account bound" : "Login successful", signIn(a, 1));
    }

    private String[] userInfo(Map<String, String> p) {
        Account a = session(p);
        if (a == null) return fail(1, "Please sign in again");
        Map<String, Object> r = map("status", 0, "msg", "success", "game_name", gameName,
                "datas", map("id", a.userId, "user_id", a.userId, "sys_id", a.sysId, "account", a.account,
                        "nickname", a.nickname, "email", a.email, "cs_email", csEmail));
        return json(r);
    }

    private String[] changePassword(Map<String, String> p) {
        Account a = session(p);
        if (a == null) return fail(1, "Please sign in again");
        if (a.password == null) return fail(1, "This account has no password yet");
        if (!a.password.equals(p.get("old_password"))) return fail(1, "The old password is wrong");
        String np = p.getOrDefault("new_password", "");
        if (np.isEmpty()) return fail(1, "Please enter a new password");
        a.password = np;
        return ok("Password changed", null);
    }

    private String[] logout(Map<String, String> p) {
        Account a = byUserId(p.get("user_id"));
        boolean ended = a != null && a.liveTokens.remove(p.getOrDefault("login_token", ""));
        logouts.add(record("user_id", p.get("user_id"), "login_token", p.get("login_token"), "ended", ended ? "1" : "0"));
        return ended ? ok("logout", null) : fail(1, "Not signed in");
    }

    private String[] online(Map<String, String> p) {
        onlineReports.add(record("user_id", p.get("user_id"), "sys_id", p.get("sys_id"),
                "time_up", p.get("time_up"), "time_down", p.get("time_down")));
        return ok("ok", null);
    }

    // ---- e-mail codes ----
    private String[] sendEmail(Map<String, String> p) {
        String email = p.getOrDefault("email", "").trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+")) return fail(1, "Please enter a valid e-mail address");
        String code = String.format("%06d", random.nextInt(1_000_000));
        // Nothing is mailed here; the code is only kept in emailCodes and sentEmails, where a test
        // reads it, whereas the real server sends it by e-mail.
        emailCodes.put(lower(email), code);
        sentEmails.add(record("email", email, "type", p.getOrDefault("type", "0"), "code", code));
        return ok("The code has been sent to " + email, null);
    }

    private String[] verifyEmailCode(Map<String, String> p) {
        String code = emailCodes.get(lower(first(p, "account", "email")));
        if (code == null || !code.equals(first(p, "code", "verify_code"))) return fail(1, "Wrong verification code");
        return ok("success", null);
    }

    private String[] resetPassword(Map<String, String> p) {
        String email = first(p, "account", "email"), password = first(p, "password", "new_password");
        Account a = byEmail(email);
        if (a == null) return fail(1, "Account does not exist");
        String code = emailCodes.get(lower(email));
        if (code == null || !code.equals(first(p, "code", "verify_code"))) return fail(1, "Wrong verification code");
        if (password.isEmpty()) return fail(1, "Please enter a new password");
        a.password = password;
        emailCodes.remove(lower(email));
        return ok("Password reset", null);
    }

    // ---- switches, notice, role reports ----
    private String[] judgmentPop(Map<String, String> p) {
        String device = p.getOrDefault("deviceid", "");
        if (showNotice && noticeShownTo.add(device)) return ok("success", null);   // once per device
        return fail(1, "No notice to show");
    }

    private String[] roleReport(Map<String, String> p) {
        String[] fields = {"type", "uid", "server_name", "player_name", "player_level",
                "ctime", "exp", "fight", "round", "barrier"};
        Map<String, String> report = new LinkedHashMap<>();
        boolean any = false;
        for (String f : fields) {
            report.put(f, p.getOrDefault(f, ""));
            any |= !report.get(f).isEmpty();
        }
        if (!any) return fail(1, "Missing role data");
        report.put("user_id", p.getOrDefault("user_id", ""));
        roleReports.add(report);
        return ok("success", null);
    }

    // ---- gifts ----
    private void loadGifts() {
        Path file = Paths.get(GIFTS_FILE);
        try (InputStream in = Files.exists(file) ? Files.newInputStream(file)
                : PlatformServer.class.getResourceAsStream("gifts.json")) {
            if (in == null) return;
            try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                GiftFile f = GSON.fromJson(r, GiftFile.class);
                if (f != null && f.gifts != null) gifts.addAll(f.gifts);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** gifts.json: {"about": "...", "gifts": [{id, giftbag_name, count, get_num, desribe, digest,
     * start_time, end_time, icon[, game_name]}]}, all strings. */
    private static final class GiftFile {
        List<Map<String, String>> gifts;
    }

    private String[] giftList(Map<String, String> p) {
        Account a = session(p);
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map<String, String> g : gifts) {
            Map<String, String> codes = giftCodes.getOrDefault(g.get("id"), Map.of());
            data.add(map("id", g.get("id"), "giftbag_name", s(g.get("giftbag_name")),
                    "novice", a == null ? "" : codes.getOrDefault(a.userId, ""),
                    "count", num(g.get("count")), "get_num", String.valueOf(taken(g)),
                    "desribe", s(g.get("desribe")), "digest", s(g.get("digest")),
                    "start_time", s(g.get("start_time")), "end_time", s(g.get("end_time")),
                    "icon", s(g.get("icon")), "game_name", g.get("game_name") == null ? gameName : g.get("game_name")));
        }
        return json(map("status", 0, "msg", "success", "nums", String.valueOf(data.size()), "data", data));
    }

    private String[] giftGet(Map<String, String> p) {
        Account a = session(p);
        if (a == null) return fail(1, "Please sign in again");
        Map<String, String> gift = null;
        for (Map<String, String> g : gifts) if (g.get("id") != null && g.get("id").equals(p.get("gift_id"))) gift = g;
        if (gift == null) return fail(1, "No such gift");
        Map<String, String> codes = giftCodes.computeIfAbsent(gift.get("id"), k -> new LinkedHashMap<>());
        if (codes.containsKey(a.userId)) return fail(1, "You have already claimed this gift");
        if (taken(gift) >= Integer.parseInt(num(gift.get("count")))) return fail(1, "All codes of this gift are taken");
        String code = ("G" + gift.get("id") + "-" + Long.toString(random.nextLong() & Long.MAX_VALUE, 36))
                .toUpperCase(Locale.ROOT);
        codes.put(a.userId, code);
        giftClaims.add(record("gift_id", gift.get("id"), "user_id", a.userId, "code", code));
        return ok(code, null);   // the code travels in msg
    }

    private int taken(Map<String, String> g) {
        return Integer.parseInt(num(g.get("get_num"))) + giftCodes.getOrDefault(g.get("id"), Map.of()).size();
    }

    // ---- orders ----
    private String[] createOrder(Map<String, String> p, String kind) {
        Account a = session(p);
        if (a == null) return payReply(false, "Please sign in again", null);
        String sku = kind.equals(Order.WEB) ? p.getOrDefault("extend", "") : p.getOrDefault("productId", "");
        if (!kind.equals(Order.WEB) && sku.isEmpty()) return payReply(false, "Missing product id", null);
        Order o = new Order(String.format("SO%08d", ++orderSeq), kind, a.userId, sku,
                Collections.unmodifiableMap(new LinkedHashMap<>(p)));
        orders.put(o.number, o);
        String page = kind.equals(Order.WEB) ? baseUrl() + "/index.php/Share/pay_page?order=" + o.number : "";
        return payReply(true, "success", map("pay_order_number", o.number, "share_object", o.number, "share_base", page));
    }

    /**
     * Succeeds for an order of the right kind that this server created, when a purchase token
     * (pTn_param) arrives. The order is the one whose number appears in any form field (e.g. the
     * purchase's developerPayload in dPd_param); otherwise the newest unverified order of the caller
     * whose product id appears in any field. A token already used for another order is refused; the
     * same purchase verified again answers success again.
     */
    private String[] verifyPurchase(Map<String, String> p, String kind) {
        String[] keys = {"dPd_param", "od_param", "packageName", "productId", "pTn_param"};
        List<String> values = new ArrayList<>();
        for (String k : keys) if (!p.getOrDefault(k, "").isEmpty()) values.add(p.get(k));
        String token = p.getOrDefault("pTn_param", "");
        if (token.isEmpty()) return payReply(false, "Missing purchase data", null);
        String user = p.getOrDefault("user_id", "");
        boolean knownUser = byUserId(user) != null;
        Order order = null;
        for (String v : values) if (orders.containsKey(v)) order = orders.get(v);
        for (Order o : orders.values())   // the same purchase once more
            if (order == null && token.equals(o.purchaseToken)) order = o;
        if (order == null)
            for (Order o : orders.values())
                if (o.kind.equals(kind) && Order.CREATED.equals(o.state) && values.contains(o.sku)
                        && (!knownUser || o.userId.equals(user))) order = o;   // keeps the newest
        if (order == null) return payReply(false, "No such order", null);
        for (Order o : orders.values())
            if (o != order && token.equals(o.purchaseToken))
                return payReply(false, "This purchase was already used for order " + o.number, null);
        if (!order.kind.equals(kind)) return payReply(false, "Order " + order.number + " is not a " + kind + " order", null);
        if (knownUser && !order.userId.equals(user))
            return payReply(false, "Order " + order.number + " belongs to another account", null);
        if (Order.VERIFIED.equals(order.state) && !token.equals(order.purchaseToken))
            return payReply(false, "Order " + order.number + " was already verified", null);
        // The token is never checked with Google Play here; any non-empty pTn_param that passes
        // the order checks above counts as a valid purchase.
        order.purchaseToken = token;
        order.purchaseOrderId = p.get("od_param");
        order.state = Order.VERIFIED;
        return payReply(true, "success", map("pay_order_number", order.number, "share_object", order.number));
    }

    private String[] payPage(Map<String, String> p) {
        Order o = orders.get(p.getOrDefault("order", ""));
        if (o != null && "1".equals(p.get("confirm")) && Order.CREATED.equals(o.state)) o.state = Order.PAID;
        return html(Pages.payPage(o));
    }

    // ---- helpers ----
    private Account newAccount() {
        int n = ++accountSeq;
        Account a = new Account(String.valueOf(10000 + n), String.valueOf(20000 + n), String.valueOf(900000 + n));
        accounts.add(a);
        return a;
    }

    private void makeEmailAccount(Account a, String email, String password) {
        a.email = email;
        a.account = email;
        a.password = password;
        a.guest = false;
        if (a.nickname.isEmpty() || a.nickname.startsWith("Guest "))
            a.nickname = email.substring(0, Math.max(0, email.indexOf('@')));
    }

    private Map<String, Object> signIn(Account a, int isNew) {
        a.loginToken = hex();
        a.subLoginToken = hex();
        a.liveTokens.add(a.loginToken);
        return map("is_new", isNew, "user_id", a.userId, "sub_user_id", a.subUserId, "sys_id", a.sysId,
                "login_token", a.loginToken, "sub_login_token", a.subLoginToken,
                "account", a.account, "nickname", a.nickname, "email", a.email);
    }

    /** The account named by user_id whose login_token is live, or null. */
    private Account session(Map<String, String> p) {
        Account a = byUserId(p.get("user_id"));
        return a != null && a.liveTokens.contains(p.getOrDefault("login_token", "")) ? a : null;
    }

    private Account byUserId(String id) {
        for (Account a : accounts) if (a.userId.equals(id)) return a;
        return null;
    }

    private Account bySysId(String id) {
        for (Account a : accounts) if (a.sysId.equals(id)) return a;
        return null;
    }

    private Account byEmail(String email) {
        for (Account a : accounts) if (!a.email.isEmpty() && a.email.equalsIgnoreCase(email)) return a;
        return null;
    }

    private String hex() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /** UserEntity-shaped replies: int status, msg, datas always an object. */
    private static String[] ok(String msg, Map<String, Object> datas) {
        return json(map("status", 0, "msg", msg, "datas", datas == null ? map() : datas));
    }

    private static String[] fail(int status, String msg) {
        return json(map("status", status, "msg", msg, "datas", map()));
    }

    /** GooglePayInfo-shaped replies: status is the string "0" on success. */
    private static String[] payReply(boolean ok, String msg, Map<String, Object> datas) {
        return json(map("status", ok ? "0" : "1", "msg", msg, "datas", datas == null ? map() : datas));
    }

    private static String[] json(Object o) { return new String[]{JSON, GSON.toJson(o)}; }

    private static String[] html(String page) { return new String[]{HTML, page}; }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, String> record(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        return Collections.unmodifiableMap(m);
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static String first(Map<String, String> p, String... keys) {
        for (String k : keys) if (!p.getOrDefault(k, "").trim().isEmpty()) return p.get(k).trim();
        return "";
    }

    private static String digits(String s, int min) {
        if (s == null || s.length() < min || !s.chars().allMatch(Character::isDigit))
            throw new IllegalArgumentException("need at least " + min + " digits: " + s);
        return s;
    }

    private static String key(String path) { return path == null ? "" : path.replaceFirst("^/+", "").toLowerCase(Locale.ROOT); }

    private static String lower(String s) { return s == null ? "" : s.trim().toLowerCase(Locale.ROOT); }

    private static String s(String v) { return v == null ? "" : v; }

    private static String num(String v) { return v == null || !v.matches("\\d+") ? "0" : v; }
}
