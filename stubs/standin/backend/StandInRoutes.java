// Stand-in for the app's backend servers (part of BackendStandIn): what each request gets back and
// the in-memory state behind it. Members, appkeys, SMS codes, CMS config and chat groups are kept
// here; everything else the app sends to a write path (add/save/create/update/delete...) is stored
// by resource name so that a later read of the same resource returns it. Bodies follow the
// response class that the caller parses (found by reflection from StandInRouteTypes), so lists are
// [] and objects {} when nothing was stored. Uploads to the OSS buckets are kept and served back,
// and an .apk URL gets an installable package that aapt makes from a bare manifest.
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Every request is first added to received. handle then picks a responder from the host and the
 * path: fixed answers for navigation, maps, payment and H5 hosts, the OSS buckets, packages and
 * images; otherwise one of three envelopes. These are the meta {meta, body} one (web_server, v2
 * index.php, promotion_web, searcher and any path left over), the legacy {code "0"} one for .php
 * and .do scripts, and the msgWebServer {status "success"} one for chat. Each envelope answers a
 * body seeded for its route first, then its hand-written routes, and last generic. generic splits
 * the route's last segment into verb and resource, then deletes, merges or adds items in store, or
 * reads them back filtered by owner and paged. It shapes each body by reflecting on the response
 * class that StandInRouteTypes names.
 */
final class StandInRoutes {

    static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;
        /** further response headers (an upload's ETag) */
        final Map<String, String> headers = new LinkedHashMap<String, String>();

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply json(String json) {
            return new Reply(200, "application/json;charset=UTF-8", json.getBytes(StandInHttp.UTF8));
        }
    }

    /** A 1x1 transparent PNG for image URLs. */
    private static final byte[] PNG = {
            (byte) 0x89, 'P', 'N', 'G', 0x0D, 0x0A, 0x1A, 0x0A, 0, 0, 0, 0x0D, 'I', 'H', 'D', 'R',
            0, 0, 0, 1, 0, 0, 0, 1, 8, 6, 0, 0, 0, 0x1F, 0x15, (byte) 0xC4, (byte) 0x89,
            0, 0, 0, 0x0D, 'I', 'D', 'A', 'T', 0x78, (byte) 0x9C, 0x63, 0, 1, 0, 0, 5, 0, 1,
            0x0D, 0x0A, 0x2D, (byte) 0xB4, 0, 0, 0, 0, 'I', 'E', 'N', 'D', (byte) 0xAE, 0x42, 0x60, (byte) 0x82};

    /** Parameters the clients add for signing; they are not part of what the app stores. */
    private static final Set<String> COMMON = new HashSet<String>(Arrays.asList(
            "appkey", "timestamp", "dvt", "dvt_ver", "appver", "nonce", "sign", "key", "ver", "imei",
            "action", "usertoken", "user_token"));

    private static final String[] WRITE_VERBS = {"add", "save", "create", "insert", "set", "update", "edit",
            "modify", "release", "submit", "apply", "put", "publish", "upload", "bind", "collect", "send"};
    private static final String[] DELETE_VERBS = {"delete", "del", "remove", "cancel", "unbind", "clear"};
    private static final String[] READ_VERBS = {"get", "list", "query", "search", "select", "find", "load",
            "show", "view", "fetch", "check"};

    /**
     * Routes that would take money (order pay, balance pay, transfers, red packets, recharges):
     * the payment stand-in answers them unpaid.
     */
    private static final Set<String> PAYING = new HashSet<String>(Arrays.asList(
            "multiorderpay", "normalmergepay", "tkordermergepay", "gotopay", "settopay", "setbalancepay",
            "setorderbalancepay", "sweep_code", "sweep_pay", "create_paycode", "yepay", "createpayment",
            "wxasyncpay", "syncpay", "payonline", "imtransfer", "transfer", "dotransfer", "persondotransfer",
            "persondotransferv2", "dotransferv2", "send_redpacket", "sendredpacket", "recharge", "phonerecharge", "mobilecharge",
            "withdraw", "cashout"));

    /** Resources whose callers read an item's id under another name (AddressBean reads sid). */
    private static final Map<String, String> ID_NAMES = new LinkedHashMap<String, String>();

    static {
        ID_NAMES.put("shippingaddress", "sid");
        ID_NAMES.put("aftersale", "sorder_no");
        ID_NAMES.put("storedynamic", "sdynamicid");
        ID_NAMES.put("storepic", "spid");
        ID_NAMES.put("promotionnew", "pronewsid");
        ID_NAMES.put("good", "gid");
    }

    /** Gives a stored item its id also under the name its resource's callers read. */
    static JsonObject named(String resource, JsonObject item) {
        String name = ID_NAMES.get(resource);
        if (name != null && !item.has(name) && item.has("id")) item.add(name, item.get("id"));
        return item;
    }

    static boolean isPaying(String route) {
        String seg = route;
        int slash = seg.lastIndexOf('/');
        if (slash >= 0) seg = seg.substring(slash + 1);
        int dot = seg.indexOf('.');
        if (dot >= 0) seg = seg.substring(0, dot);
        return PAYING.contains(seg.toLowerCase(Locale.ROOT));
    }

    static final String UNPAID = "余额不足，支付未完成";

    final Object lock = new Object();
    /** set by BackendStandIn once the chat server runs */
    volatile StandInChat chat;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final AtomicLong ids = new AtomicLong(100000);

    final List<BackendStandIn.Received> received = new ArrayList<BackendStandIn.Received>();
    final List<String> tunnels = new ArrayList<String>();
    final Map<String, BackendStandIn.Member> membersById = new LinkedHashMap<String, BackendStandIn.Member>();
    final Map<String, String> appkeys = new LinkedHashMap<String, String>();
    final Map<String, String> smsCodes = new LinkedHashMap<String, String>();
    final Map<String, JsonElement> seededBodies = new LinkedHashMap<String, JsonElement>();
    final Map<String, JsonObject> cmsFrames = new LinkedHashMap<String, JsonObject>();
    final Map<String, JsonArray> cmsModules = new LinkedHashMap<String, JsonArray>();
    JsonObject cmsMainTab;
    final Map<String, Set<String>> groups = new LinkedHashMap<String, Set<String>>();
    /** area name -> {provid, cityid, areaid} (oneCity.php fuzzy_query_area) */
    final Map<String, String[]> areas = new LinkedHashMap<String, String[]>();
    /** resource name -> stored items */
    final Map<String, List<JsonObject>> store = new LinkedHashMap<String, List<JsonObject>>();
    int latestVersion;
    String latestVersionUrl;
    String latestVersionTips;
    int forceUpgrade = 2;

    void reset() {
        synchronized (lock) {
            received.clear();
            tunnels.clear();
            membersById.clear();
            smsCodes.clear();
            seededBodies.clear();
            cmsFrames.clear();
            cmsModules.clear();
            cmsMainTab = null;
            groups.clear();
            areas.clear();
            groupInfo.clear();
            friends.clear();
            disturbs.clear();
            categories.clear();
            friendRequests.clear();
            blacklists.clear();
            redPackets.clear();
            store.clear();
            objects.clear();
            latestVersion = 0;
            latestVersionUrl = null;
            latestVersionTips = null;
        }
    }

    void noteTunnel(String host, int port) {
        synchronized (lock) {
            tunnels.add(host + ":" + port);
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    String newId() {
        return String.valueOf(ids.incrementAndGet());
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    static String md5(String s) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            StringBuilder sb = new StringBuilder();
            for (byte x : md.digest(s.getBytes(StandInHttp.UTF8))) sb.append(String.format("%02x", x & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- members

    BackendStandIn.Member addMember(String phone, String md5Password) {
        synchronized (lock) {
            BackendStandIn.Member m = memberByPhone(phone);
            if (m == null) {
                m = new BackendStandIn.Member(newId(), phone);
                membersById.put(m.userId, m);
            }
            m.md5Password = md5Password;
            return m;
        }
    }

    BackendStandIn.Member memberByPhone(String phone) {
        if (phone == null) return null;
        for (BackendStandIn.Member m : membersById.values()) {
            if (phone.equals(m.phone) || phone.equals(m.accountName)) return m;
        }
        return null;
    }

    BackendStandIn.Member memberByToken(String token) {
        if (token == null || token.isEmpty()) return null;
        for (BackendStandIn.Member m : membersById.values()) {
            if (token.equals(m.token)) return m;
        }
        return null;
    }

    /**
     * The member whose token signed the request: ParamHelper.generateKey signs "POST&url&params" (the
     * params sorted, URL-encoded) with HMAC-SHA1 keyed appkey&token, as hex, then Base64.
     */
    BackendStandIn.Member signedBy(BackendStandIn.Received r) {
        List<String> keys = new ArrayList<String>(r.params.keySet());
        keys.remove("sign");
        java.util.Collections.sort(keys);
        StringBuilder content = new StringBuilder();
        for (String k : keys) content.append(content.length() == 0 ? "" : "&").append(k).append('=').append(r.params.get(k));
        String url = r.url().split("\\?")[0];
        try {
            String data = r.method + "&" + java.net.URLEncoder.encode(url, "UTF-8") + "&"
                    + java.net.URLEncoder.encode(content.toString(), "UTF-8");
            for (BackendStandIn.Member m : membersById.values()) {
                if (m.token == null) continue;
                javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA1");
                mac.init(new javax.crypto.spec.SecretKeySpec((r.params.get("appkey") + "&" + m.token).getBytes(StandInHttp.UTF8), "HmacSHA1"));
                StringBuilder hex = new StringBuilder();
                for (byte x : mac.doFinal(data.getBytes(StandInHttp.UTF8))) hex.append(String.format("%02x", x & 0xff));
                String sign = java.util.Base64.getEncoder().encodeToString(hex.toString().getBytes(StandInHttp.UTF8));
                if (sign.equals(r.params.get("sign"))) return m;
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return null;
    }

    boolean chatTokenAccepted(String userId, String token) {
        synchronized (lock) {
            BackendStandIn.Member m = membersById.get(userId);
            if (m == null) return true;
            return token == null || token.isEmpty() || m.token == null || token.equals(m.token);
        }
    }

    Set<String> groupMembers(String groupId) {
        synchronized (lock) {
            Set<String> s = groupId == null ? null : groups.get(groupId);
            return s == null ? new LinkedHashSet<String>() : new LinkedHashSet<String>(s);
        }
    }

    private JsonObject userInfo(BackendStandIn.Member m) {
        JsonObject u = new JsonObject();
        u.addProperty("phone", m.phone);
        u.addProperty("telephone", m.phone);
        u.addProperty("username", m.accountName);
        u.addProperty("account_name", m.accountName);
        u.addProperty("name", m.name);
        u.addProperty("photo", m.photo);
        u.addProperty("email", m.email);
        u.addProperty("referid", m.referId);
        u.addProperty("is_set_pay_password", m.payPasswordMd5 == null ? "0" : "1");
        u.addProperty("remain", m.remain);
        u.addProperty("points", m.points);
        u.addProperty("provid", m.provId);
        u.addProperty("cityid", m.cityId);
        u.addProperty("areaid", m.areaId);
        u.addProperty("sex", m.sex);
        u.addProperty("birthday", m.birthday);
        return u;
    }

    private JsonObject loginBody(BackendStandIn.Member m) {
        JsonObject body = new JsonObject();
        body.addProperty("token", m.token);
        body.addProperty("userId", m.userId);
        body.add("user", userInfo(m));
        return body;
    }

    private BackendStandIn.Member login(BackendStandIn.Member m) {
        m.token = randomHex(16);
        return m;
    }

    // ---------------------------------------------------------------- envelopes

    static String meta(int code, String msg, JsonElement body) {
        JsonObject o = new JsonObject();
        JsonObject meta = new JsonObject();
        meta.addProperty("code", code);
        meta.addProperty("msg", msg == null ? "" : msg);
        meta.addProperty("desc", msg == null ? "" : msg);
        meta.addProperty("timestamp", System.currentTimeMillis());
        meta.addProperty("version", 1);
        meta.addProperty("stamp", 0);
        o.add("meta", meta);
        o.add("body", body == null ? JsonNull.INSTANCE : body);
        return o.toString();
    }

    static Reply ok(JsonElement body) {
        return Reply.json(meta(200, "success", body));
    }

    static Reply fail(int code, String msg) {
        return Reply.json(meta(code, msg, JsonNull.INSTANCE));
    }

    // ---------------------------------------------------------------- dispatch

    Reply handle(BackendStandIn.Received r) {
        synchronized (lock) {
            received.add(r);
        }
        String host = r.host;
        String path = r.path;
        String lower = path.toLowerCase(Locale.ROOT);
        if (host.startsWith("navigation.") || lower.contains("/navigation/")) {
            // Navigation answers with no server lists, so the app keeps its configured bases.
            return Reply.json("{}");
        }
        if (isOssHost(host)) {
            return oss(r);
        }
        if (lower.endsWith(".apk")) {
            return new Reply(200, "application/vnd.android.package-archive", apk());
        }
        if (lower.matches(".*\\.(png|jpg|jpeg|gif|webp|bmp)$") || isImageHost(host)) {
            return new Reply(200, "image/png", PNG);
        }
        if (host.endsWith("amap.com")) {
            // Every AMap request gets this fixed failure (status 0), unlike AMap's web service,
            // which answers status 1 with its results when a request succeeds.
            return Reply.json("{\"status\":\"0\",\"info\":\"SERVICE_NOT_AVAILABLE\",\"infocode\":\"10003\",\"count\":\"0\"}");
        }
        if (host.startsWith("pay2.") || host.contains("pay2.") || lower.startsWith("/wallet.")
                || lower.startsWith("/account.") || lower.startsWith("/pay.open") || lower.startsWith("/appgetbalance")) {
            // Payment stand-in: the wallet service is not open.
            return Reply.json("{\"ret_code\":\"1005\",\"ret_msg\":\"支付服务未开通\"}");
        }
        if (lower.contains("/msgwebserver/")) {
            return chatHttp(r, path.substring(lower.indexOf("/msgwebserver/") + "/msgwebserver/".length()));
        }
        if (lower.contains("/fileserver/")) {
            // STS credentials with no envelope (ImUploadToken), for the chat's uploads
            return Reply.json(lower.contains("/credentials") ? credentials(false).toString() : "{}");
        }
        int webServer = lower.indexOf("/web_server/");
        if (webServer >= 0) {
            return meta(r, path.substring(webServer + "/web_server".length()));
        }
        int v2 = lower.indexOf("/v2/index.php/");
        if (v2 >= 0) {
            return meta(r, path.substring(v2 + 1));
        }
        int promo = lower.indexOf("/promotion_web/");
        if (promo >= 0) {
            String rest = path.substring(promo + "/promotion_web".length());
            if (rest.toLowerCase(Locale.ROOT).startsWith("/promotion_web/")) rest = rest.substring("/promotion_web".length());
            return meta(r, rest);
        }
        if (lower.equals("/searcher/storegoods.do")) {
            // StarSearchBean: {"code":"200","message","data":[...]}
            JsonObject o = new JsonObject();
            o.addProperty("code", "200");
            o.addProperty("message", "success");
            JsonElement d;
            synchronized (lock) {
                d = seededBodies.get(path);
                JsonArray found = new JsonArray();
                if (d == null) {
                    for (JsonObject i : itemsFor("storegood")) found.add(i.deepCopy());
                    d = found;
                }
            }
            o.add("data", d.deepCopy());
            return Reply.json(o.toString());
        }
        if (lower.startsWith("/searcher/")) {
            return meta(r, path);
        }
        if (lower.equals("/factory_account/store/getstore.do") || lower.equals("/factory_account/store/updateapprovestore.do")) {
            return factoryStore(r);
        }
        if (lower.endsWith(".php") || lower.endsWith(".do")) {
            return legacy(r);
        }
        if (isH5Host(host)) {
            return new Reply(200, "text/html;charset=UTF-8",
                    ("<html><head><title>" + host + "</title></head><body></body></html>").getBytes(StandInHttp.UTF8));
        }
        return meta(r, path);
    }

    // ---------------------------------------------------------------- file uploads (Aliyun OSS) and the APK

    /** Objects uploaded to the OSS buckets: host + path -> bytes. */
    final Map<String, byte[]> objects = new LinkedHashMap<String, byte[]>();
    private byte[] apk;
    private int apkVersion;

    private static boolean isOssHost(String host) {
        return host.endsWith(".aliyuncs.com");
    }

    /** Temporary upload credentials (an hour), as the STS servers hand them out. */
    JsonObject credentials(boolean withBucket) {
        JsonObject c = new JsonObject();
        c.addProperty("accessKeyId", "STS." + randomHex(8));
        c.addProperty("accessKeySecret", randomHex(16));
        c.addProperty("securityToken", randomHex(32));
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT);
        iso.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        c.addProperty("expiration", iso.format(new Date(System.currentTimeMillis() + 3600 * 1000L)));
        if (withBucket) {
            c.addProperty("bucket", "alrevex-goods");
            c.addProperty("endpoint", "oss-cn-qingdao.aliyuncs.com");
        }
        return c;
    }

    /** PUT/POST to a bucket keeps the bytes and answers with their ETag; GET gives them back. */
    private Reply oss(BackendStandIn.Received r) {
        String key = r.host + r.path;
        synchronized (lock) {
            if ("PUT".equals(r.method) || "POST".equals(r.method)) {
                // A POST keeps the whole request body under the URL's host and path. OSS's form
                // upload differs: it stores only the form's file field, under the key the form
                // names.
                objects.put(key, r.body);
                Reply ok = new Reply(200, "application/xml", new byte[0]);
                ok.headers.put("ETag", "\"" + md5(r.body).toUpperCase(Locale.ROOT) + "\"");
                ok.headers.put("x-oss-request-id", randomHex(12));
                return ok;
            }
            byte[] b = objects.get(key);
            if (b != null) return new Reply(200, "application/octet-stream", b);
        }
        // A key never uploaded, and any HEAD or DELETE, gets the 1x1 PNG with 200 here. OSS
        // instead answers a missing object with 404 NoSuchKey and removes the object on DELETE.
        return new Reply(200, "image/png", PNG);
    }

    /** The URL an uploaded object key is served at, or the key itself when nothing was uploaded under it. */
    String objectUrl(String objectKey) {
        for (String k : objects.keySet()) {
            if (k.endsWith("/" + objectKey)) return "https://" + k;
        }
        return objectKey;
    }

    /** An installable package of the app's next version: made once with aapt from a bare manifest. */
    byte[] apk() {
        synchronized (lock) {
            if (apk != null && apkVersion == latestVersion) return apk;
            apk = null;
            apkVersion = latestVersion;
            try {
                java.io.File dir = java.nio.file.Files.createTempDirectory("standin-apk").toFile();
                java.io.File manifest = new java.io.File(dir, "AndroidManifest.xml");
                java.io.File out = new java.io.File(dir, "update.apk");
                String xml = "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\""
                        + " package=\"com.normelin.royal_home\" android:versionCode=\"" + Math.max(latestVersion, 1)
                        + "\" android:versionName=\"" + Math.max(latestVersion, 1) + "\"/>";
                java.nio.file.Files.write(manifest.toPath(), xml.getBytes(StandInHttp.UTF8));
                ProcessBuilder pb = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.getPath(),
                        "-I", FRAMEWORK_RES, "-F", out.getPath());
                pb.redirectErrorStream(true);
                Process p = pb.start();
                java.io.InputStream log = p.getInputStream();
                while (log.read() != -1) {
                    // drained
                }
                if (p.waitFor() == 0 && out.isFile()) apk = java.nio.file.Files.readAllBytes(out.toPath());
            } catch (Exception e) {
                System.err.println("[backend stand-in] no update package: " + e);
            }
            if (apk == null) apk = new byte[0];
            return apk;
        }
    }

    static final String FRAMEWORK_RES = "/usr/share/android-framework-res/framework-res.apk";

    static String md5(byte[] b) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(b)) sb.append(String.format("%02x", x & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean isImageHost(String host) {
        return host.startsWith("img.") || host.startsWith("image") || host.startsWith("im.")
                || host.startsWith("goodsimg") || host.startsWith("cdngoodsimg") || host.startsWith("thumb")
                || host.startsWith("static.") || host.contains(".oss") || host.contains("aliyuncs");
    }

    private static boolean isH5Host(String host) {
        return host.contains("active.") || host.contains("webpay.") || host.contains("wxmall.")
                || host.contains("mfshop.") || host.startsWith("www.") || host.startsWith("agreement")
                || host.startsWith("weixin.");
    }

    // ---------------------------------------------------------------- meta envelope (Java web_server, PHP v2, promotion)

    private Reply meta(BackendStandIn.Received r, String route) {
        String key = route.startsWith("/") ? route : "/" + route;
        Map<String, String> p = r.params;
        synchronized (lock) {
            JsonElement seeded = seededBodies.get(key);
            if (seeded != null) return ok(seeded.deepCopy());
            Reply legacyChain = legacyChain(key, p);
            if (legacyChain != null) return legacyChain;

            if (key.equals("/sys/getAppkey")) {
                String imei = p.get("imei") == null ? "" : p.get("imei");
                String appkey = appkeys.get(imei);
                if (appkey == null) {
                    appkey = randomHex(16);
                    appkeys.put(imei, appkey);
                }
                JsonObject body = new JsonObject();
                body.addProperty("appkey", appkey);
                return ok(body);
            }
            if (key.equals("/member/login") || key.equals("/user/userLogin")) {
                String name = first(p, "loginName", "userMobile", "phone", "username");
                String pwd = first(p, "loginPwd", "password", "pwd");
                BackendStandIn.Member m = memberByPhone(name);
                if (m == null || pwd == null || m.md5Password == null || !pwd.equalsIgnoreCase(m.md5Password)) {
                    return fail(501, "用户账号或密码错误");
                }
                login(m);
                return ok(loginBody(m));
            }
            if (key.equals("/v2/index.php/Person/Index/personCheckLogin")) {
                // the legacy login (LoginRequest): the user, the store it keeps as "person" (with the state the app checks), and its type as Home reads it
                BackendStandIn.Member m = memberByPhone(p.get("phone"));
                if (m == null || m.md5Password == null || !m.md5Password.equalsIgnoreCase(p.get("password"))) {
                    return fail(204, "用户账号或密码错误");
                }
                JsonObject body = new JsonObject();
                JsonObject user = userInfo(login(m));
                user.addProperty("userid", m.userId);
                user.addProperty("user_token", m.token);
                body.add("user", user);
                body.addProperty("type", m.storeid != null ? "shop" : "user");
                if (m.storeid != null) {
                    JsonObject store = new JsonObject();
                    store.addProperty("storeid", m.storeid);
                    store.addProperty("userid", m.userId);
                    store.addProperty("provid", m.provId);
                    store.addProperty("cityid", m.cityId);
                    store.addProperty("areaid", m.areaId);
                    JsonObject st = keptStore(m.storeid);
                    for (String f : new String[] {"businessif", "audit_status", "is_pay", "storename", "logo"}) {
                        if (st != null && st.has(f)) store.add(f, st.get(f).deepCopy());
                    }
                    user.addProperty("shop_look", storeLook(m.storeid));
                    body.add("person", store);
                }
                return ok(body);
            }
            if (key.equals("/member/autoLogin")) {
                BackendStandIn.Member m = memberByToken(p.get("token"));
                if (m == null) return fail(602, "登录已失效，请重新登录");
                return ok(loginBody(m));
            }
            if (key.equals("/member/getMemUserInfo")) {
                BackendStandIn.Member m = memberByToken(p.get("token"));
                if (m == null) return fail(602, "登录已失效，请重新登录");
                JsonObject b = userInfo(m);
                b.addProperty("userId", m.userId);
                b.addProperty("userName", m.accountName);
                b.addProperty("referId", m.referId);
                b.addProperty("collection", String.valueOf(count("collect")));
                b.addProperty("goodsCollection", String.valueOf(count("collect")));
                return ok(b);
            }
            if (key.equals("/user/userLogout")) {
                BackendStandIn.Member m = signedBy(r);
                if (m != null) m.token = null;
                return ok(new JsonObject());
            }
            if (key.equals("/user/closeUser")) {
                BackendStandIn.Member m = memberByToken(p.get("token"));
                if (m == null) m = memberByPhone(first(p, "phone", "telephone"));
                if (m != null) membersById.remove(m.userId);
                return ok(new JsonObject());
            }
            if (key.equals("/member/checkPhone")) {
                // RegisterActivity reads 400 as "registered already"
                if (memberByPhone(p.get("phone")) != null) return fail(400, "该手机号已注册");
                return ok(new JsonObject());
            }
            if (key.equals("/member/getSmsCaptcha") || key.equals("/user/getVerificationCode")) {
                String phone = first(p, "phone", "telephone");
                String code = String.valueOf(100000 + random.nextInt(900000));
                smsCodes.put(phone, code);
                JsonObject b = new JsonObject();
                b.addProperty("needCheck", "0");
                return ok(b);
            }
            if (key.equals("/user/checkSmsCaptcha")) {
                String code = smsCodes.get(p.get("phone"));
                if (code == null || !code.equals(p.get("captcha"))) return fail(500, "验证码错误");
                return ok(new JsonObject());
            }
            if (key.equals("/member/userRegist") || key.equals("/member/registerForInviteCode")
                    || key.equals("/user/registerForInviteCode")) {
                String phone = first(p, "telePhone", "telephone", "phone");
                if (phone == null || phone.isEmpty()) return fail(500, "手机号不能为空");
                if (memberByPhone(phone) != null) return fail(500, "该手机号已注册");
                BackendStandIn.Member m = addMember(phone, first(p, "loginPwd", "password"));
                m.referId = first(p, "referuserid", "inviteCode", "invite_code");
                login(m);
                JsonObject body = loginBody(m);
                // the invite registration's caller reads its status (1: registered) and userid
                body.addProperty("status", 1);
                body.addProperty("userid", m.userId);
                return ok(body);
            }
            if (key.equals("/factory/registerForInviteCode")) {
                // a new enterprise account, kept with what was sent; the caller reads its factoryid
                JsonObject factory = itemFromParams(p);
                factory.addProperty("factoryid", newId());
                if (!store.containsKey("factory")) store.put("factory", new ArrayList<JsonObject>());
                store.get("factory").add(factory);
                JsonObject body = new JsonObject();
                body.add("factoryid", factory.get("factoryid"));
                return ok(body);
            }
            if (key.equals("/member/checkInviteCode") || key.equals("/user/checkInviteCode")) {
                String code = first(p, "invite_code", "inviteCode");
                for (BackendStandIn.Member m : membersById.values()) {
                    if (code != null && code.equals(m.inviteCode)) return ok(new JsonObject());
                }
                return fail(500, "邀请码无效");
            }
            if (key.equals("/user/updateLoginPwd")) {
                BackendStandIn.Member m = memberByPhone(p.get("phone"));
                if (m == null) return fail(500, "该手机号未注册");
                m.md5Password = p.get("loginPwd1");
                return ok(new JsonObject());
            }
            if (key.equals("/userAppUpgrade/getUpgradeVersionIsShowPointsWindow")) {
                int sent = (int) number(p.get("version"));
                JsonObject b = new JsonObject();
                boolean newer = latestVersion > sent;
                b.addProperty("version", newer ? latestVersion : sent);
                b.addProperty("upgrade", newer ? 1 : 2);
                b.addProperty("forceUpgrade", newer ? forceUpgrade : 2);
                b.addProperty("isShowPointsWindow", 0);
                if (newer) {
                    b.addProperty("url", latestVersionUrl);
                    b.addProperty("tipsContent", latestVersionTips);
                    b.addProperty("viewVersion", String.valueOf(latestVersion));
                }
                return ok(b);
            }
            if (key.equals("/user/getInviteCodeInfo")) {
                BackendStandIn.Member m = membersById.get(first(p, "user_id", "userId", "userid"));
                JsonObject b = new JsonObject();
                if (m == null || m.inviteCode == null) {
                    b.addProperty("status", 2);
                } else {
                    b.addProperty("status", 1);
                    b.addProperty("invite_code", m.inviteCode);
                    JsonObject share = new JsonObject();
                    share.addProperty("shareMsg", m.inviteShareMsg);
                    share.addProperty("shareImg", m.inviteShareImg);
                    share.addProperty("shareUrl", m.inviteShareUrl);
                    share.addProperty("shareTitle", m.inviteShareTitle);
                    b.add("shareInfo", share);
                }
                return ok(b);
            }
            if (key.equals("/cms/mainTab")) {
                if (cmsMainTab != null) return ok(cmsMainTab.deepCopy());
                JsonObject b = new JsonObject();
                b.add("tabs", new JsonArray());
                b.addProperty("showPlanId", p.get("showPlanId"));
                return ok(b);
            }
            if (key.equals("/cms/view/conf")) {
                JsonObject f = cmsFrames.get(p.get("viewId"));
                if (f != null) return ok(f.deepCopy());
                JsonObject b = new JsonObject();
                b.add("tabbar", new JsonArray());
                return ok(b);
            }
            if (key.equals("/cms/view/module")) {
                JsonArray mods = cmsModules.get(p.get("viewId"));
                JsonObject b = new JsonObject();
                b.add("modules", mods == null ? new JsonArray() : mods.deepCopy());
                b.addProperty("pullToRefresh", true);
                b.addProperty("pushToLoadMore", false);
                return ok(b);
            }
            Reply own = metaOwn(key, p);
            if (own != null) return own;
            if (isPaying(key)) return fail(500, UNPAID);
            return ok(generic(key, p, StandInRouteTypes.responseClass(key)));
        }
    }

    /** Meta-envelope routes answered from the members, uploads and stored items (called under lock). */
    private Reply metaOwn(String key, Map<String, String> p) {
        if (key.endsWith("/Setting/Sts/credentials")) {
            return ok(credentials(true));
        }
        if (key.endsWith("/app/update/validate.ctrl")) {
            // the update component's check (AppUpdateBean): the package's MD5 is that of the bytes served
            JsonObject b = new JsonObject();
            int sent = (int) number(p.get("version"));
            if (latestVersion > sent && latestVersionUrl != null) {
                b.addProperty("version", latestVersion);
                b.addProperty("version_name", String.valueOf(latestVersion));
                b.addProperty("detail_text", latestVersionTips);
                b.addProperty("url", latestVersionUrl);
                b.addProperty("package_md5", md5(apk()));
                b.addProperty("update_level", forceUpgrade == 1 ? "2" : "1");
            }
            return ok(b);
        }
        if (key.endsWith("/Shop/Index/addStorepic")) {
            // one stored picture per uploaded object key
            JsonArray ids = new JsonArray();
            String keys = p.get("storePic");
            if (keys != null) {
                for (String k : keys.split(",")) {
                    if (k.trim().isEmpty()) continue;
                    JsonObject pic = new JsonObject();
                    pic.addProperty("id", newId());
                    pic.addProperty("storeid", p.get("storeid"));
                    pic.addProperty("storeimg", objectUrl(k.trim()));
                    pic.addProperty("storetumb", objectUrl(k.trim()));
                    pic.addProperty("operatime", now());
                    stored("storepic").add(named("storepic", pic));
                    ids.add(pic.get("id"));
                }
            }
            return ok(ids);
        }
        if (key.endsWith("/Person/Account/transferV2")) {
            BackendStandIn.Member me = membersById.get(p.get("userid"));
            BackendStandIn.Member to = memberByPhone(p.get("account"));
            if (to == null) {
                for (BackendStandIn.Member m : membersById.values()) {
                    if (p.get("account") != null && p.get("account").equals(m.email)) to = m;
                }
            }
            if (to == null) return fail(500, "该账号不存在");
            if (me == to) return fail(500, "不能给自己转账");
            JsonObject b = new JsonObject();
            JsonObject user = new JsonObject();
            user.addProperty("userid", p.get("userid"));
            user.addProperty("remain", me == null ? "0.00" : String.format(Locale.ROOT, "%.2f", me.remain));
            b.add("user", user);
            JsonObject person = new JsonObject();
            person.addProperty("userid", to.userId);
            person.addProperty("name", to.name);
            person.addProperty("photo", to.photo);
            person.addProperty("username", to.accountName);
            person.addProperty("account_name", to.accountName);
            person.addProperty("phone", to.phone);
            b.add("person", person);
            b.addProperty("tradeno", "T" + newId());
            b.addProperty("randkey", randomHex(8));
            return ok(b);
        }
        if (key.equals("/store/branch/getStoreInfo")) {
            // the store of the member the account names (phone or user name), as StoreInfoBean reads it:
            // its kept record (name, logo) over the member's own fields
            BackendStandIn.Member m = memberByPhone(p.get("account"));
            if (m == null || m.storeid == null) return fail(500, "该账号没有店铺");
            JsonObject b = new JsonObject();
            b.addProperty("storeid", m.storeid);
            b.addProperty("userid", m.userId);
            b.addProperty("phone", m.phone);
            b.addProperty("account_name", m.accountName);
            b.addProperty("storename", m.name);
            JsonObject st = keptStore(m.storeid);
            if (st != null) {
                for (Map.Entry<String, JsonElement> e : st.entrySet()) if (!e.getKey().equals("id")) b.add(e.getKey(), e.getValue().deepCopy());
            }
            return ok(b);
        }
        if (key.equals("/v2/index.php/Person/Index/changePassword")) {
            // account safety: the member's login password, when the old one matches
            BackendStandIn.Member m = membersById.get(p.get("user_id"));
            if (m == null || m.md5Password == null || !m.md5Password.equalsIgnoreCase(p.get("old_password"))) {
                return fail(500, "原密码错误");
            }
            m.md5Password = p.get("new_password");
            return ok(new JsonObject());
        }
        if (key.equals("/v2/index.php/Person/Index/changeCellphone")) {
            // account safety: the member's phone (and the account name it stood for)
            BackendStandIn.Member m = membersById.get(p.get("user_id"));
            String phone = p.get("cellphone");
            if (m == null) return fail(500, "用户不存在");
            if (memberByPhone(phone) != null) return fail(500, "该手机号已注册");
            if (m.phone != null && m.phone.equals(m.accountName)) m.accountName = phone;
            m.phone = phone;
            return ok(new JsonObject());
        }
        if (key.endsWith("/Person/Account/doTransferV2")) {
            // a wallet transfer between members: the pay password must match and the balance cover it;
            // the amount moves, and the answer carries what UserMoneyDoTransferBody reads
            BackendStandIn.Member me = membersById.get(p.get("userid"));
            BackendStandIn.Member to = membersById.get(p.get("target_account_id"));
            if (to == null) to = memberByPhone(p.get("account"));
            double money = number(p.get("money"));
            if (me == null || to == null) return fail(500, "该账号不存在");
            if (me.payPasswordMd5 == null || !me.payPasswordMd5.equalsIgnoreCase(p.get("pay_password"))) {
                return fail(213, "支付密码错误，请重新输入");
            }
            if (money <= 0) return fail(500, "金额必须大于0");
            if (me.remain < money) return fail(212, "余额不足");
            me.remain -= (float) money;
            to.remain += (float) money;
            JsonObject b = new JsonObject();
            b.addProperty("money", String.format(Locale.ROOT, "%.2f", money));
            b.addProperty("userid", me.userId);
            b.addProperty("name", me.name);
            b.addProperty("recevieid", to.userId);
            b.addProperty("receviename", to.name);
            b.addProperty("rname", to.name);
            b.addProperty("phone", to.phone);
            b.addProperty("recevie_roletype", p.get("target_type"));
            b.addProperty("tradeno", p.get("tradeno"));
            b.addProperty("trade_time", now());
            b.addProperty("payway", "余额");
            return ok(b);
        }
        if (key.endsWith("/Person/Referer/getReferers")) {
            BackendStandIn.Member me = membersById.get(p.get("user_id"));
            JsonObject b = new JsonObject();
            BackendStandIn.Member up = me == null || me.referId == null ? null : membersById.get(me.referId);
            b.add("up", up == null ? new JsonObject() : referer(up));
            JsonArray down = new JsonArray();
            for (BackendStandIn.Member m : membersById.values()) {
                if (me != null && me.userId.equals(m.referId)) down.add(referer(m));
            }
            b.add("down", down);
            b.addProperty("refer_num", String.valueOf(down.size()));
            JsonObject user = new JsonObject();
            user.addProperty("reg_in_two_days", me != null
                    && System.currentTimeMillis() - me.registeredAt < 2 * 24 * 3600 * 1000L);
            b.add("user", user);
            return ok(b);
        }
        if (key.endsWith("/Person/Referer/checkReferer")) {
            BackendStandIn.Member m = memberByPhone(p.get("name"));
            if (m == null) return fail(500, "该用户不存在");
            JsonObject b = new JsonObject();
            JsonObject ref = referer(m);
            ref.addProperty("account_name", m.accountName);
            ref.addProperty("name", m.name);
            ref.addProperty("phone", m.phone);
            b.add("referer", ref);
            return ok(b);
        }
        if (key.endsWith("/Person/Referer/setReferer")) {
            BackendStandIn.Member me = membersById.get(p.get("user_id"));
            if (me == null || !membersById.containsKey(p.get("referer_user_id"))) return fail(500, "推荐人不存在");
            me.referId = p.get("referer_user_id");
            return ok(new JsonObject());
        }
        if (key.endsWith("/Shop/Index/improveStoreInfoDisplay")) {
            // the certification kept on the store named by storeid (StoreCertificationRespone reads its names); {} for none
            JsonObject st = keptStore(p.get("storeid"));
            return ok(st == null ? new JsonObject() : st.deepCopy());
        }
        if (key.endsWith("/Shop/Index/judgeStore")) {
            // a store is open to view unless a stored record of it says otherwise (2: frozen)
            JsonObject b = new JsonObject();
            b.addProperty("is_look", storeLook(p.get("storeid")));
            return ok(b);
        }
        if ((key.endsWith("/Shop/Index/storeInfo") || key.endsWith("/Shop/Index/editStoreinfo")) && keptStore(p.get("storeid")) != null) {
            // the base information of the kept store the storeid names (ShopDetailBaseInfoResponse); an edit is kept in it
            JsonObject st = keptStore(p.get("storeid"));
            if (key.endsWith("/editStoreinfo")) {
                for (Map.Entry<String, JsonElement> e : itemFromParams(p).entrySet()) st.add(e.getKey(), e.getValue());
                return ok(new JsonObject());
            }
            JsonObject b = st.deepCopy();
            b.remove("id");
            if (!b.has("telephone")) b.addProperty("telephone", ""); // a store with no other telephone, as a server's record holds it
            return ok(b);
        }
        if (key.equals("/Shop/Member/addMemberCollection")) {
            // joining a store's members, kept as the store's member its member list reads;
            // AddMemberCollection reads status 1 joined, 2 a member already, 0 the store's own owner
            String storeId = p.get("store_id");
            String userId = p.get("user_id");
            int status = userId.equals(p.get("store_userid")) ? 0 : 1;
            for (JsonObject m : stored("storemember")) {
                if (status == 1 && storeId.equals(text(m, "store_id")) && userId.equals(text(m, "userid"))) status = 2;
            }
            if (status == 1) {
                JsonObject m = new JsonObject();
                m.addProperty("store_id", storeId);
                m.addProperty("userid", userId);
                m.addProperty("smemberid", newId());
                BackendStandIn.Member who = membersById.get(userId);
                if (who != null) {
                    m.addProperty("name", who.name);
                    m.addProperty("remark_name", who.name);
                    m.addProperty("phone", who.phone);
                    m.addProperty("photo", who.photo);
                }
                stored("storemember").add(m);
            }
            JsonObject b = new JsonObject();
            b.addProperty("status", status);
            return ok(b);
        }
        if (key.equals("/goods/releaseGoods")) {
            // kept with what the goods list (GoodsListBean) reads besides what was sent: its lowest
            // price (its price, or its specs' lowest) and its sales, none yet
            Map<String, String> item = new LinkedHashMap<String, String>(p);
            String min = p.get("gdiscount");
            if (min == null && p.get("spec_json") != null) {
                for (JsonElement spec : new JsonParser().parse(p.get("spec_json")).getAsJsonArray()) {
                    String price = text(spec.getAsJsonObject(), "extra_price");
                    if (min == null || number(price) < number(min)) min = price;
                }
            }
            item.put("min_price", min);
            item.put("sales", "0");
            return ok(generic(key, item, StandInRouteTypes.responseClass(key)));
        }
        if (key.endsWith("/home/product/setGoodsShowStatus")) {
            // the kept goods named (goods_ids) go on sale (is_show 1) or into the warehouse (0)
            Set<String> ids = idValues(p);
            for (JsonObject g : stored("good")) if (matchesId(g, ids)) g.addProperty("is_show", p.get("is_show"));
            return ok(new JsonObject());
        }
        if (key.equals("/goods/storeGoodsList")) {
            // the store's kept goods on the tab asked (is_show 1 on sale, 0 in the warehouse), paged as the
            // generic lists are, with both tabs' counts (GoodManagerBean)
            List<JsonObject> shown = new ArrayList<JsonObject>();
            int sale = 0;
            int depot = 0;
            for (JsonObject g : stored("good")) {
                if (!sameOwner(g, p)) continue;
                if ("1".equals(text(g, "is_show"))) sale++; else depot++;
                if (p.get("is_show").equals(text(g, "is_show"))) shown.add(g);
            }
            JsonArray list = new JsonArray();
            for (JsonObject g : page(shown, p)) list.add(g.deepCopy());
            JsonObject b = new JsonObject();
            b.addProperty("sale_count", sale);
            b.addProperty("depot_count", depot);
            b.add("list", list);
            return ok(b);
        }
        if (key.equals("/Shop/Promotion/createDiscouponTemplate") || key.equals("/Shop/Promotion/createCashcouponTemplate")) {
            // TemplateListBean's names; type 1 discount coupons, 2 cash coupons
            JsonObject t = new JsonObject();
            t.addProperty("templateid", Long.parseLong(newId()));
            t.addProperty("type", key.contains("Discoupon") ? 1 : 2);
            t.addProperty("templateName", p.get("template_name"));
            t.addProperty("faceAmount", number(p.get("face_amount")));
            t.addProperty("reachAmount", number(p.get("reach_amount")));
            t.addProperty("isJoinPromotion", (int) number(p.get("is_join_promotion")));
            if (p.get("restrict_num") != null) t.addProperty("restrictNum", (int) number(p.get("restrict_num")));
            t.addProperty("addtime", System.currentTimeMillis());
            stored("coupontemplate").add(t);
            return ok(new JsonObject());
        }
        if (key.equals("/Shop/Promotion/getDiscCouponTemplateList") || key.equals("/Shop/Promotion/getCashCouponTemplateList")) {
            int type = key.contains("Disc") ? 1 : 2;
            JsonArray a = new JsonArray();
            for (JsonObject t : stored("coupontemplate")) if (t.get("type").getAsInt() == type) a.add(t.deepCopy());
            return ok(a);
        }
        if (key.equals("/Shop/Promotion/delTemplate")) {
            Iterator<JsonObject> it = stored("coupontemplate").iterator();
            while (it.hasNext()) {
                if (it.next().get("templateid").getAsString().equals(p.get("template_id"))) it.remove();
            }
            return ok(new JsonObject());
        }
        if (key.equals("/activity/createHbActivity")) {
            // the campaign is kept; RedActiveResponse reads status 1 and the activityid it is kept under
            JsonObject campaign = itemFromParams(p);
            campaign.addProperty("activityid", Integer.parseInt(newId()));
            stored("hbactivity").add(campaign);
            JsonObject b = new JsonObject();
            b.addProperty("status", 1);
            b.add("activityid", campaign.get("activityid"));
            return ok(b);
        }
        if (key.equals("/visitor/shop/has_new_visitor")) {
            // new: a stored visit of this shop later than the stamp the app last saw
            long since = (long) number(p.get("last_stamp"));
            boolean fresh = false;
            for (JsonObject v : itemsFor("visitor")) {
                JsonElement shop = v.get("shopid");
                JsonElement ts = v.get("last_visit_ts");
                if (shop != null && shop.getAsString().equals(p.get("shopid")) && ts != null && ts.getAsLong() > since) {
                    fresh = true;
                }
            }
            JsonObject b = new JsonObject();
            b.addProperty("new_visitor", fresh ? "1" : "0");
            return ok(b);
        }
        return null;
    }

    // ---------------------------------------------------------------- the older login, its reset and its enterprises

    /**
     * Routes of the older login's chain (called under lock): the enterprise login (the accounts the
     * enterprise registration keeps as "factory"), the password reset (the account looked up, an
     * SMS code sent and checked, the new password kept).
     */
    private Reply legacyChain(String key, Map<String, String> p) {
        if (key.equals("/v2/index.php/Person/Index/personCheckLogin") && "enterprise".equals(p.get("type"))) {
            JsonObject f = enterprise(p.get("phone"), p.get("password"));
            if (f == null) return fail(204, "用户账号或密码错误");
            f.addProperty("token", randomHex(16));
            JsonObject user = new JsonObject();
            user.add("userid", f.get("factoryid"));
            user.add("phone", f.get("phone"));
            user.add("user_token", f.get("token"));
            JsonObject body = new JsonObject();
            body.add("user", user);
            body.add("enterprise", f.deepCopy());
            body.addProperty("type", "enterprise");
            return ok(body);
        }
        if (key.equals("/user/userLogin") && "ent".equals(p.get("loginType"))) {
            JsonObject f = enterprise(p.get("loginName"), p.get("loginPwd"));
            if (f == null) return fail(501, "用户账号或密码错误");
            f.addProperty("token", randomHex(16));
            JsonObject body = new JsonObject();
            body.add("token", f.get("token"));
            body.add("userId", f.get("factoryid"));
            return ok(body);
        }
        if (key.equals("/store/hotstore")) {
            // the hot stores of the area, whoever asks (its userid is the viewer's, not an owner's)
            JsonArray stores = new JsonArray();
            for (JsonObject st : stored("hotstore")) stores.add(st.deepCopy());
            return ok(stores);
        }
        if (key.equals("/user/getFactoriesReferers")) {
            // the enterprise's referer (FactoryRecommendActivity: {} while it has none)
            JsonObject f = factory(p.get("factoryId"));
            BackendStandIn.Member m = f == null || text(f, "referid") == null ? null : membersById.get(text(f, "referid"));
            if (m == null) return ok(new JsonObject());
            JsonArray referers = new JsonArray();
            referers.add(referer(m));
            referers.get(0).getAsJsonObject().addProperty("phone", m.phone);
            referers.get(0).getAsJsonObject().addProperty("name", m.name);
            return ok(referers);
        }
        if (key.equals("/user/checkFactoriesReferer")) {
            JsonArray found = new JsonArray();
            BackendStandIn.Member m = memberByPhone(p.get("refererInfo"));
            if (m != null) {
                JsonObject r = referer(m);
                r.addProperty("account_name", m.accountName);
                r.addProperty("name", m.name);
                r.addProperty("phone", m.phone);
                found.add(r);
            }
            return ok(found);
        }
        if (key.equals("/user/saveFactoriesReferer")) {
            JsonObject f = factoryRecord(p.get("factoryId"));
            if (f == null || !membersById.containsKey(p.get("referId"))) return fail(500, "推荐人不存在");
            f.addProperty("referid", p.get("referId"));
            return ok(new JsonObject());
        }
        if (key.equals("/v2/index.php/Factory/Index/update")) {
            // the enterprise's certification, kept on it and put to the audit (approval_status 0)
            JsonObject f = factoryRecord(p.get("factory_id"));
            if (f == null) return fail(500, "企业不存在");
            for (Map.Entry<String, JsonElement> e : itemFromParams(p).entrySet()) {
                if (!e.getKey().equals("factory_id")) f.add(e.getKey(), e.getValue());
            }
            if (text(f, "factory_info_id") == null || text(f, "factory_info_id").isEmpty()) f.addProperty("factory_info_id", newId());
            f.addProperty("approval_status", "0");
            f.addProperty("ctime", now());
            // a new submission replaces the audit kept of the earlier one
            Iterator<JsonObject> audits = stored("factory").iterator();
            while (audits.hasNext()) {
                JsonObject a = audits.next();
                if (a != f && p.get("factory_id").equals(text(a, "factoryid"))) audits.remove();
            }
            return ok(new JsonObject());
        }
        if (key.equals("/v2/index.php/Factory/Index/getFactoryProgress")) {
            JsonObject f = factory(p.get("factory_id"));
            return ok(f == null ? new JsonObject() : f);
        }
        if (key.equals("/v2/index.php/Factory/Index/getFactoryInfo") && factory(p.get("factory_id")) != null) {
            // FactoryDetailInfoBean's names for what the certification sent (pictures by their URLs; pca the region's names)
            JsonObject f = factory(p.get("factory_id"));
            JsonObject info = f.deepCopy();
            info.add("factory_id", f.get("factoryid"));
            info.add("provid", f.get("provice_id"));
            info.add("cityid", f.get("city_id"));
            info.add("areaid", f.get("area_id"));
            info.addProperty("pca", regionNames(text(f, "provice_id"), text(f, "city_id"), text(f, "area_id")));
            for (String img : new String[]{"business_img", "organization_img", "lr_img_front", "lr_img_back"}) {
                if (text(f, img) != null) info.addProperty(img, objectUrl(text(f, img)));
            }
            JsonObject body = new JsonObject();
            body.add("detailInfo", info);
            return ok(body);
        }
        if (key.equals("/v2/index.php/Factory/Index/FactoryIndexTopInfo") && factory(p.get("factory_id")) != null) {
            // the page's head (FactoryIndexTopInfoRequestBody) from what is kept of that enterprise
            JsonObject f = factory(p.get("factory_id"));
            JsonObject top = new JsonObject();
            top.add("factory_id", f.get("factoryid"));
            for (String n : new String[]{"factory_info_id", "factory_name", "logo", "latitude", "longitude", "address",
                    "approval_status", "islocking", "status", "is_pay", "authorized", "hprate"}) {
                if (f.has(n)) top.add(n, f.get(n));
            }
            return ok(top);
        }
        if (key.equals("/v2/index.php/Factory/Index/getGoodsByOldCategory")) {
            // a page (of 20, as the shop's own list asks; this one names no size) of the goods kept for
            // that factory in the category asked (FactoryCategoryGoods)
            List<JsonObject> inCategory = new ArrayList<JsonObject>();
            for (JsonObject g : factoryGoods(p.get("factory_id"))) {
                if (p.get("gcryid") != null && p.get("gcryid").equals(text(g, "gcryid"))) inCategory.add(g);
            }
            Map<String, String> paged = new LinkedHashMap<String, String>(p);
            paged.put("page_size", "20");
            JsonArray goods = new JsonArray();
            for (JsonObject g : page(inCategory, paged)) goods.add(g.deepCopy());
            return ok(goods);
        }
        if (key.equals("/v2/index.php/Factory/Index/FactoryGoods")) {
            // the page asked of the goods kept for that factory, those whose name holds the keyword when one is sent
            // (FactoryGood reads gid, goodsname, gdiscount, main_pic)
            String keyword = p.get("keyword") == null ? "" : p.get("keyword");
            List<JsonObject> named = new ArrayList<JsonObject>();
            for (JsonObject g : factoryGoods(p.get("factory_id"))) {
                if (keyword.isEmpty() || text(g, "goodsname") != null && text(g, "goodsname").contains(keyword)) named.add(g);
            }
            JsonArray goods = new JsonArray();
            for (JsonObject g : page(named, p)) goods.add(g.deepCopy());
            return ok(goods);
        }
        if (key.equals("/v2/index.php/Factory/Index/FactoryHotcategory")) {
            // the categories (HotCategoryBean.Body) of the goods kept for that factory, each once
            JsonArray categories = new JsonArray();
            Set<String> seen = new HashSet<String>();
            for (JsonObject g : factoryGoods(p.get("factory_id"))) {
                if (text(g, "gcryid") == null || !seen.add(text(g, "gcryid"))) continue;
                JsonObject c = new JsonObject();
                for (String f : new String[]{"gcryid", "g_catgryname", "symbol_pic"}) {
                    if (g.has(f)) c.add(f, g.get(f).deepCopy());
                }
                categories.add(c);
            }
            return ok(categories);
        }
        if (key.equals("/v2/index.php/Person/Index/retrievePassword")) {
            // FindpwPhoneFragment reads the bound phone and email of the account (207: none such)
            String account = p.get("userorphone");
            JsonObject body = new JsonObject();
            if ("2".equals(p.get("personorcompany"))) {
                JsonObject f = null;
                for (JsonObject i : stored("factory")) {
                    if (account != null && (account.equals(text(i, "phone")) || account.equals(text(i, "name")))) f = i;
                }
                if (f == null) return fail(207, "该账号未注册，是否注册？");
                body.add("phone", f.get("phone"));
                if (f.has("email")) body.add("email", f.get("email"));
            } else {
                BackendStandIn.Member m = memberByPhone(account);
                if (m == null) return fail(207, "该账号未注册，是否注册？");
                body.addProperty("phone", m.phone);
                if (m.email != null) body.addProperty("email", m.email);
            }
            return ok(body);
        }
        if (key.equals("/v2/index.php/Person/Index/sendPhoneCodeNew")) {
            smsCodes.put(p.get("phone"), String.valueOf(100000 + random.nextInt(900000)));
            return Reply.json(meta(200, "验证码已发送", new JsonObject()));
        }
        if (key.equals("/v2/index.php/Person/Index/userNewPassword") || key.equals("/v2/index.php/Person/Index/companyNewPassword")) {
            String phone = p.get("phoneoremail");
            String code = smsCodes.get(phone);
            if (code == null || !code.equals(p.get("code"))) return fail(204, "验证码错误");
            if (key.endsWith("companyNewPassword")) {
                for (JsonObject f : stored("factory")) {
                    if (phone.equals(text(f, "phone"))) f.addProperty("password", p.get("password"));
                }
            } else {
                BackendStandIn.Member m = memberByPhone(phone);
                if (m == null) return fail(204, "该手机号未注册");
                m.md5Password = p.get("password");
            }
            return ok(new JsonObject());
        }
        return null;
    }

    /**
     * Legacy scripts of the older login's chain (called under lock): the enterprise's opening order,
     * the questions and answers, the hot-sale goods of a top category (HomeHotSaleGoodsBean reads "goods"; "0" is every category).
     */
    private Reply legacyChainScript(String script, String action, Map<String, String> p) {
        if ("shoppay.do".equals(script)) {
            // the enterprise's opening order (Register_Factory_OpenFragment reads tradeno and money):
            // the platform's fee as it keeps it ("factoryfee"); paying it (createpayment, yepay) stays unpaid
            List<JsonObject> fees = stored("factoryfee");
            JsonObject o = new JsonObject();
            o.addProperty("code", "0");
            o.addProperty("tradeno", "T" + newId());
            o.addProperty("money", fees.isEmpty() || text(fees.get(fees.size() - 1), "money") == null ? "0" : text(fees.get(fees.size() - 1), "money"));
            return Reply.json(o.toString());
        }
        if ("hotsale.php".equals(script) && ("question_answer".equals(action) || "problem_detail".equals(action))) {
            // the questions kept ("question"): the feed of a qtype (state 0 all, 1 open, 2 solved)
            // under list, or one question with its answers ("ans") as list
            JsonObject o = new JsonObject();
            o.addProperty("code", "0");
            o.addProperty("message", "success");
            JsonArray feed = new JsonArray();
            for (JsonObject q : stored("question")) {
                String state = p.get("state");
                boolean solved = "1".equals(text(q, "is_adopt"));
                if ("problem_detail".equals(action) && text(q, "queid").equals(p.get("queid"))) {
                    JsonObject one = q.deepCopy();
                    if (!one.has("ans")) one.add("ans", new JsonArray());
                    one.addProperty("ans_num", String.valueOf(one.getAsJsonArray("ans").size()));
                    o.add("list", one);
                    return Reply.json(o.toString());
                }
                if ("question_answer".equals(action) && (p.get("qtype") == null || p.get("qtype").equals(text(q, "qtype")))
                        && (state == null || "0".equals(state) || ("2".equals(state) == solved))) {
                    feed.add(q.deepCopy());
                }
            }
            o.add("list", feed);
            return Reply.json(o.toString());
        }
        if ("hotsale.php".equals(script) && "hotsale_goods".equals(action)) {
            String category = p.get("first_gcryid");
            JsonArray goods = new JsonArray();
            for (JsonObject g : stored("hotsalegood")) {
                if (category == null || "0".equals(category) || category.equals(text(g, "first_gcryid"))) goods.add(g.deepCopy());
            }
            JsonObject o = new JsonObject();
            o.addProperty("code", "0");
            o.addProperty("message", "success");
            o.add("goods", goods);
            return Reply.json(o.toString());
        }
        return null;
    }

    /** Whether that store is open to view: "1" unless a stored record of it says otherwise (2: frozen). */
    private String storeLook(String storeid) {
        String look = "1";
        for (JsonObject st : itemsFor("store")) {
            JsonElement id = st.get("storeid");
            if (id != null && id.isJsonPrimitive() && id.getAsString().equals(storeid) && st.has("is_look")) {
                look = st.get("is_look").getAsString();
            }
        }
        return look;
    }

    /** The last store kept under that store id, or null. */
    private JsonObject keptStore(String storeid) {
        JsonObject found = null;
        for (JsonObject st : itemsFor("store")) {
            if (storeid != null && storeid.equals(text(st, "storeid"))) found = st;
        }
        return found;
    }

    /** The enterprise's record kept under that factory id (its registration), or null. */
    private JsonObject factoryRecord(String factoryId) {
        for (JsonObject f : stored("factory")) {
            if (factoryId != null && factoryId.equals(text(f, "factoryid"))) return f;
        }
        return null;
    }

    /** The names of the area kept under those province/city/area ids, run together as pca is ("" when none is). */
    private String regionNames(String provId, String cityId, String areaId) {
        for (Map.Entry<String, String[]> e : areas.entrySet()) {
            if (Arrays.equals(e.getValue(), new String[]{provId, cityId, areaId})) return e.getKey().replace("-", "");
        }
        return "";
    }

    /** The goods kept for that factory id, as releaseGoods keeps them ("good", with its factoryid). */
    private List<JsonObject> factoryGoods(String factoryId) {
        List<JsonObject> goods = new ArrayList<JsonObject>();
        for (JsonObject g : stored("good")) {
            if (factoryId != null && factoryId.equals(text(g, "factoryid"))) goods.add(g);
        }
        return goods;
    }

    /** What is kept of the enterprise of that factory id: its record and what was kept of it later (its audit), or null. */
    private JsonObject factory(String factoryId) {
        JsonObject merged = null;
        for (JsonObject f : stored("factory")) {
            if (factoryId == null || !factoryId.equals(text(f, "factoryid"))) continue;
            if (merged == null) merged = new JsonObject();
            for (Map.Entry<String, JsonElement> e : f.entrySet()) merged.add(e.getKey(), e.getValue().deepCopy());
        }
        return merged;
    }

    /** The enterprise account kept under that name or phone, when the MD5 password is its own. */
    private JsonObject enterprise(String account, String md5Password) {
        for (JsonObject f : stored("factory")) {
            if (account != null && (account.equals(text(f, "phone")) || account.equals(text(f, "name")))
                    && md5Password != null && md5Password.equalsIgnoreCase(text(f, "password"))) {
                return f;
            }
        }
        return null;
    }

    private static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private JsonObject referer(BackendStandIn.Member m) {
        JsonObject r = new JsonObject();
        r.addProperty("userid", m.userId);
        r.addProperty("username", m.name);
        r.addProperty("photo", m.photo);
        return r;
    }

    private List<JsonObject> stored(String resource) {
        List<JsonObject> l = store.get(resource);
        if (l == null) {
            l = new ArrayList<JsonObject>();
            store.put(resource, l);
        }
        return l;
    }

    /** The page a paged read asks for (page from 1, page_size or pageSize items); all items when it asks none. */
    private static List<JsonObject> page(List<JsonObject> items, Map<String, String> p) {
        int total = items.size();
        int pageSize = (int) number(first(p, "page_size", "pageSize", "pagesize"));
        int page = (int) number(p.get("page"));
        if (pageSize <= 0 || page <= 0) return items;
        return new ArrayList<JsonObject>(items.subList(Math.min(total, (page - 1) * pageSize), Math.min(total, page * pageSize)));
    }

    private static String first(Map<String, String> p, String... keys) {
        for (String k : keys) {
            String v = p.get(k);
            if (v != null) return v;
        }
        return null;
    }

    private int count(String resource) {
        int n = 0;
        for (Map.Entry<String, List<JsonObject>> e : store.entrySet()) {
            if (e.getKey().endsWith(resource) || resource.endsWith(e.getKey())) n += e.getValue().size();
        }
        return n;
    }

    // ---------------------------------------------------------------- generic stored-by-resource

    /** Splits the last path segment into verb and resource, e.g. addShippingAddress -> (add, shippingaddress). */
    static String[] verbAndResource(String route) {
        String seg = route;
        int slash = seg.lastIndexOf('/');
        if (slash >= 0) seg = seg.substring(slash + 1);
        int dot = seg.indexOf('.');
        if (dot >= 0) seg = seg.substring(0, dot);
        String l = seg.toLowerCase(Locale.ROOT);
        String verb = "";
        for (String[] verbs : new String[][]{DELETE_VERBS, WRITE_VERBS, READ_VERBS}) {
            for (String v : verbs) {
                if (l.startsWith(v) && l.length() > v.length() && verb.length() < v.length()) verb = v;
            }
        }
        String res = l.substring(verb.length());
        if (res.startsWith("_")) res = res.substring(1);
        for (String suffix : new String[]{"list", "lists", "info", "infos", "detail", "details", "data", "url", "byid"}) {
            if (res.endsWith(suffix) && res.length() > suffix.length()) res = res.substring(0, res.length() - suffix.length());
        }
        while (!res.isEmpty() && Character.isDigit(res.charAt(res.length() - 1))) res = res.substring(0, res.length() - 1);
        if (res.endsWith("s") && res.length() > 3 && !res.endsWith("ss")) res = res.substring(0, res.length() - 1);
        if (verb.isEmpty()) {
            // a route with no verb reads what was stored under its name
            verb = "get";
        }
        return new String[]{verb, res};
    }

    private static boolean isIn(String verb, String[] verbs) {
        for (String v : verbs) if (v.equals(verb)) return true;
        return false;
    }

    private List<JsonObject> itemsFor(String resource) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        if (resource.isEmpty()) return out;
        for (Map.Entry<String, List<JsonObject>> e : store.entrySet()) {
            String k = e.getKey();
            if (k.equals(resource) || k.endsWith(resource) || resource.endsWith(k)) out.addAll(e.getValue());
        }
        return out;
    }

    private JsonObject itemFromParams(Map<String, String> p) {
        JsonObject item = new JsonObject();
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (COMMON.contains(e.getKey()) || e.getValue() == null) continue;
            String v = e.getValue();
            String t = v.trim();
            if ((t.startsWith("{") && t.endsWith("}")) || (t.startsWith("[") && t.endsWith("]"))) {
                try {
                    item.add(e.getKey(), new JsonParser().parse(t));
                    continue;
                } catch (RuntimeException ignored) {
                }
            }
            item.addProperty(e.getKey(), v);
        }
        return item;
    }

    /** Values of id-like params (id, addressId, goods_id...) the request names. */
    private static Set<String> idValues(Map<String, String> p) {
        Set<String> ids = new LinkedHashSet<String>();
        for (Map.Entry<String, String> e : p.entrySet()) {
            String k = e.getKey().toLowerCase(Locale.ROOT);
            if ((k.equals("id") || k.endsWith("id") || k.endsWith("ids")) && e.getValue() != null
                    && !k.equals("userid") && !k.equals("user_id") && !k.equals("storeid") && !k.equals("store_id")
                    && !k.equals("provid") && !k.equals("cityid") && !k.equals("areaid")) {
                for (String v : e.getValue().split(",")) if (!v.trim().isEmpty()) ids.add(v.trim());
            }
        }
        return ids;
    }

    private static final String[] OWNER_KEYS = {"userid", "userId", "user_id", "storeid", "storeId", "store_id"};

    private static boolean sameOwner(JsonObject item, Map<String, String> p) {
        for (String k : OWNER_KEYS) {
            String want = p.get(k);
            JsonElement have = item.get(k);
            if (want != null && !want.isEmpty() && have != null && have.isJsonPrimitive()
                    && !want.equals(have.getAsString())) {
                return false;
            }
        }
        return true;
    }

    private static boolean matchesId(JsonObject item, Set<String> ids) {
        if (ids.isEmpty()) return false;
        JsonElement id = item.get("id");
        return id != null && id.isJsonPrimitive() && ids.contains(id.getAsString());
    }

    JsonElement generic(String route, Map<String, String> p, Class<?> responseClass) {
        String[] vr = verbAndResource(route);
        String verb = vr[0];
        String res = vr[1];
        Type bodyType = responseClass == null && StandInRouteTypes.listBody(route) ? List.class : bodyType(responseClass);
        if (isIn(verb, DELETE_VERBS)) {
            Set<String> ids = idValues(p);
            for (List<JsonObject> l : store.values()) {
                Iterator<JsonObject> it = l.iterator();
                while (it.hasNext()) {
                    if (matchesId(it.next(), ids)) it.remove();
                }
            }
            return done(skeleton(bodyType, 0, new HashSet<Type>()), bodyType);
        }
        if (isIn(verb, WRITE_VERBS) && !res.isEmpty()) {
            Set<String> ids = idValues(p);
            JsonObject target = null;
            for (JsonObject item : itemsFor(res)) {
                if (matchesId(item, ids)) target = item;
            }
            JsonObject incoming = itemFromParams(p);
            if (target != null) {
                for (Map.Entry<String, JsonElement> e : incoming.entrySet()) target.add(e.getKey(), e.getValue());
            } else {
                target = incoming;
                if (!target.has("id")) target.addProperty("id", newId());
                target.addProperty("createTime", now());
                named(res, target);
                List<JsonObject> l = store.get(res);
                if (l == null) {
                    l = new ArrayList<JsonObject>();
                    store.put(res, l);
                }
                l.add(target);
            }
            if (raw(bodyType) == String.class) return target.get("id"); // the body is the new item's number
            JsonElement body = skeleton(bodyType, 0, new HashSet<Type>());
            if (body.isJsonObject()) {
                body.getAsJsonObject().add("id", target.get("id"));
                if (ID_NAMES.containsKey(res)) body.getAsJsonObject().add(ID_NAMES.get(res), target.get("id"));
                // the text fields the caller reads back, as they were sent and kept
                for (Field f : bodyType == null ? new ArrayList<Field>() : fields(raw(bodyType))) {
                    String n = jsonName(f);
                    if (f.getType() == String.class && !body.getAsJsonObject().has(n) && target.has(n)) {
                        body.getAsJsonObject().add(n, target.get(n));
                    }
                }
            }
            return done(body, bodyType);
        }
        // read: what was stored under the resource, for the same user/store when the read names one
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (JsonObject i : itemsFor(res)) {
            if (sameOwner(i, p)) items.add(i);
        }
        int total = items.size();
        items = page(items, p);
        Set<String> ids = idValues(p);
        JsonElement body = skeleton(bodyType, 0, new HashSet<Type>());
        if (body.isJsonArray()) {
            for (JsonObject i : items) body.getAsJsonArray().add(i.deepCopy());
            return body;
        }
        if (!body.isJsonObject()) return body;
        JsonObject o = body.getAsJsonObject();
        JsonObject one = null;
        for (JsonObject i : items) if (matchesId(i, ids)) one = i;
        String listField = listField(bodyType);
        if (one != null && (listField == null || responseClass == null)) {
            for (Map.Entry<String, JsonElement> e : one.entrySet()) o.add(e.getKey(), e.getValue().deepCopy());
            return o;
        }
        if (listField == null && responseClass == null && !items.isEmpty()) listField = "list";
        if (listField != null && !items.isEmpty()) {
            JsonArray a = new JsonArray();
            for (JsonObject i : items) a.add(i.deepCopy());
            o.add(listField, a);
            for (String countName : new String[]{"total", "totalCount", "count", "totalNum"}) {
                if (hasField(bodyType, countName)) o.addProperty(countName, total);
            }
        }
        return o;
    }

    // ---------------------------------------------------------------- reflection on the caller's response class

    static Type bodyType(Class<?> responseClass) {
        for (Class<?> c = responseClass; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                for (Field f : c.getDeclaredFields()) {
                    if (f.getName().equals("body") || jsonName(f).equals("body")) return f.getGenericType();
                }
            } catch (Throwable t) {
                return null;
            }
        }
        return null;
    }

    private static Class<?> raw(Type t) {
        if (t instanceof Class) return (Class<?>) t;
        if (t instanceof ParameterizedType) return raw(((ParameterizedType) t).getRawType());
        if (t instanceof GenericArrayType) return Object[].class;
        return Object.class;
    }

    private static List<Field> fields(Class<?> c) {
        List<Field> out = new ArrayList<Field>();
        for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
            try {
                for (Field f : k.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) continue;
                    out.add(f);
                }
            } catch (Throwable ignored) {
                break;
            }
        }
        return out;
    }

    private static String jsonName(Field f) {
        try {
            SerializedName sn = f.getAnnotation(SerializedName.class);
            if (sn != null) return sn.value();
        } catch (Throwable ignored) {
        }
        return f.getName();
    }

    private static boolean isListType(Type t) {
        Class<?> r = raw(t);
        return r.isArray() || Collection.class.isAssignableFrom(r);
    }

    private static boolean isBean(Class<?> r) {
        if (r.isPrimitive() || r.isEnum() || r.isArray()) return false;
        String n = r.getName();
        return !(n.startsWith("java.") || n.startsWith("javax.") || n.startsWith("android.")
                || n.startsWith("com.google.gson.") || n.startsWith("org.json."));
    }

    /** The body the caller's class reads with nothing stored: lists [], objects {}, scalars left out. */
    static JsonElement skeleton(Type t, int depth, Set<Type> seen) {
        if (t == null) return new JsonObject();
        Class<?> r = raw(t);
        if (isListType(t)) return new JsonArray();
        if (Map.class.isAssignableFrom(r) || r == Object.class) return new JsonObject();
        if (!isBean(r)) return JsonNull.INSTANCE;
        JsonObject o = new JsonObject();
        if (depth > 2 || seen.contains(r)) return o;
        seen.add(r);
        for (Field f : fields(r)) {
            Type ft = f.getGenericType();
            Class<?> fr = raw(ft);
            if (isListType(ft)) {
                o.add(jsonName(f), new JsonArray());
            } else if (isBean(fr) && !Map.class.isAssignableFrom(fr) && fr != Object.class) {
                o.add(jsonName(f), skeleton(ft, depth + 1, seen));
            }
        }
        seen.remove(r);
        return o;
    }

    private static String listField(Type bodyType) {
        if (bodyType == null) return null;
        Class<?> r = raw(bodyType);
        if (!isBean(r)) return null;
        String best = null;
        for (Field f : fields(r)) {
            if (!isListType(f.getGenericType())) continue;
            String n = jsonName(f);
            String l = n.toLowerCase(Locale.ROOT);
            if (l.equals("list") || l.equals("rows") || l.equals("data") || l.equals("datalist")
                    || l.equals("records") || l.equals("items")) {
                return n;
            }
            if (best == null) best = n;
        }
        return best;
    }

    /** A write or delete carried out: the boolean "success" its caller's body reads is true. */
    private static JsonElement done(JsonElement body, Type bodyType) {
        if (!body.isJsonObject() || bodyType == null) return body;
        for (Field f : fields(raw(bodyType))) {
            if (jsonName(f).equals("success") && (f.getType() == boolean.class || f.getType() == Boolean.class)) {
                body.getAsJsonObject().addProperty("success", true);
            }
        }
        return body;
    }

    private static boolean hasField(Type bodyType, String name) {
        if (bodyType == null) return false;
        for (Field f : fields(raw(bodyType))) {
            if (jsonName(f).equals(name)) {
                Class<?> c = f.getType();
                return c == int.class || c == long.class || c == Integer.class || c == Long.class || c == String.class;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- legacy {"code":"0"} scripts and .do servers

    private Reply legacy(BackendStandIn.Received r) {
        String path = r.path;
        String script = path.substring(path.lastIndexOf('/') + 1);
        String action = r.params.get("action");
        if (action == null) action = r.params.get("a");
        String route = action != null ? script + "/" + action : script;
        synchronized (lock) {
            JsonElement seeded = seededBodies.get("/" + route);
            if (seeded == null) seeded = seededBodies.get(path);
            JsonObject o = new JsonObject();
            if (seeded == null && (isPaying(script) || (action != null && isPaying(action)))) {
                o.addProperty("code", "1");
                o.addProperty("message", UNPAID);
                o.addProperty("msg", UNPAID);
                return Reply.json(o.toString());
            }
            o.addProperty("code", "0");
            o.addProperty("message", "success");
            o.addProperty("msg", "success");
            if (seeded != null) {
                if (seeded.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : seeded.getAsJsonObject().entrySet()) {
                        o.add(e.getKey(), e.getValue().deepCopy());
                    }
                } else {
                    o.add("data", seeded.deepCopy());
                }
                return Reply.json(o.toString());
            }
            Reply packet = redPacket(r.params, script);
            if (packet != null) return packet;
            Reply legacyChainScript = legacyChainScript(script, action, r.params);
            if (legacyChainScript != null) return legacyChainScript;
            if ("fuzzy_query_area".equals(action)) {
                String want = r.params.get("area");
                for (Map.Entry<String, String[]> e : areas.entrySet()) {
                    if (want != null && !want.isEmpty() && (want.contains(e.getKey()) || e.getKey().contains(want))) {
                        o.addProperty("provid", e.getValue()[0]);
                        o.addProperty("cityid", e.getValue()[1]);
                        o.addProperty("areaid", e.getValue()[2]);
                        o.addProperty("area", e.getKey());
                        return Reply.json(o.toString());
                    }
                }
                o.addProperty("code", "1");
                o.addProperty("message", "未找到该区域");
                return Reply.json(o.toString());
            }
            if ("friendcircle".equals(action) || "dynamic_details".equals(action)) {
                // the community feed: my posts and my friends' (friendcircle), or one member's (dynamic_details)
                String me = r.params.get("userid");
                String only = r.params.get("releasid");
                JsonArray list = new JsonArray();
                for (JsonObject post : itemsFor("friendcircle")) {
                    String by = post.has("userid") ? post.get("userid").getAsString() : "";
                    boolean shown = "dynamic_details".equals(action) ? by.equals(only)
                            : by.equals(me) || (me != null && friendsOf(me).containsKey(by));
                    if (shown) list.add(post.deepCopy());
                }
                o.add("list", list);
                return Reply.json(o.toString());
            }
            JsonElement data = generic(action != null ? action : script, r.params, null);
            if (data.isJsonObject()) {
                JsonObject d = data.getAsJsonObject();
                // the scripts' readers take a stored list from the top level, beside code
                if (d.has("list")) o.add("list", d.get("list"));
                else if (d.has("id")) o.add("id", d.get("id"));
                else if (d.size() > 0) o.add("data", d);
            }
            return Reply.json(o.toString());
        }
    }

    /**
     * The factory host's store audit, in its {"code":200,"body":...} envelope: getstore.do answers the
     * kept store (StoreUserReviewDetailBean), 400 once it was audited; updateapprovestore.do records the verdict.
     */
    private Reply factoryStore(BackendStandIn.Received r) {
        synchronized (lock) {
            JsonObject o = new JsonObject();
            JsonObject found = keptStore(r.params.get("storeid"));
            if (found == null) {
                o.addProperty("code", 500);
                o.addProperty("message", "店铺不存在");
            } else if (found.has("auditStatus")) {
                o.addProperty("code", 400);
                o.addProperty("message", "该商户已经审核通过");
            } else {
                o.addProperty("code", 200);
                o.addProperty("message", "success");
                if (r.path.endsWith("/updateapprovestore.do")) {
                    found.addProperty("auditStatus", r.params.get("status"));
                    found.addProperty("approval", r.params.get("approval"));
                    found.addProperty("auditUserid", r.params.get("auditUserid"));
                } else {
                    o.add("body", found.deepCopy());
                }
            }
            return Reply.json(o.toString());
        }
    }

    /** red packets sent into chats (paid elsewhere): tradeno -> {senderid, content, num, allcents, grabs} */
    final Map<String, JsonObject> redPackets = new LinkedHashMap<String, JsonObject>();

    /**
     * The red-packet server: get_redpacket (may I grab it: 0 yes, 10 unknown/expired, 11 none left,
     * 12 mine already), open_redpacket (takes my share: the rest split evenly, the last share what
     * is left) and search_redpagelist (the packet and who took what).
     */
    private Reply redPacket(Map<String, String> p, String script) {
        boolean open = script.equals("open_redpacket.do");
        if (!open && !script.equals("get_redpacket.do") && !script.equals("search_redpagelist.do")) return null;
        JsonObject packet = redPackets.get(p.get("pagetype"));
        JsonObject o = new JsonObject();
        if (packet == null) {
            o.addProperty("code", "10");
            o.addProperty("message", "红包已过期");
            return Reply.json(o.toString());
        }
        String userId = p.get("userid");
        JsonArray grabs = packet.getAsJsonArray("grabs");
        int num = packet.get("num").getAsInt();
        long all = packet.get("allcents").getAsLong();
        long taken = 0;
        JsonObject mine = null;
        for (JsonElement g : grabs) {
            taken += g.getAsJsonObject().get("cents").getAsLong();
            if (g.getAsJsonObject().get("userid").getAsString().equals(userId)) mine = g.getAsJsonObject();
        }
        int before = grabs.size();
        String code = mine != null ? (script.equals("search_redpagelist.do") ? "0" : "12") : before >= num ? "11" : "0";
        if (open && "0".equals(code)) {
            long share = before == num - 1 ? all - taken : (all - taken) / (num - before);
            mine = new JsonObject();
            mine.addProperty("userid", userId);
            mine.addProperty("cents", share);
            mine.addProperty("money", String.format(Locale.ROOT, "%.2f", share / 100.0));
            mine.addProperty("addtime", now());
            BackendStandIn.Member m = membersById.get(userId);
            if (m != null) mine.addProperty("name", m.name);
            grabs.add(mine);
            taken += share;
        }
        o.addProperty("code", code);
        BackendStandIn.Member sender = membersById.get(packet.get("senderid").getAsString());
        o.addProperty("name", sender == null ? null : sender.name);
        o.addProperty("photo", sender == null ? null : sender.photo);
        o.add("content", packet.get("content"));
        o.addProperty("num", num);
        o.addProperty("allmoney", all / 100.0);
        // opening: the count before my share (RedPaperDetailActivity adds it)
        o.addProperty("count", open ? before : grabs.size());
        o.addProperty("receivemoney", taken / 100.0);
        if (mine != null) o.add("money", mine.get("money"));
        JsonArray list = new JsonArray();
        for (JsonElement g : grabs) {
            JsonObject row = g.getAsJsonObject().deepCopy();
            row.addProperty("pagetype", p.get("pagetype"));
            list.add(row);
        }
        o.add("redpagelist", list);
        return Reply.json(o.toString());
    }

    // ---------------------------------------------------------------- chat msgWebServer {"status":"success"}

    private Reply chatHttp(BackendStandIn.Received r, String route) {
        synchronized (lock) {
            JsonObject o = new JsonObject();
            JsonElement seeded = seededBodies.get("/msgWebServer/" + route);
            o.addProperty("status", "success");
            o.addProperty("code", 0);
            o.addProperty("message", "success");
            if (seeded != null) {
                if (seeded.isJsonArray()) o.add("dataList", seeded.deepCopy());
                else o.add("data", seeded.deepCopy());
                return Reply.json(o.toString());
            }
            Reply group = chatGroups(r, route, o);
            if (group != null) return group;
            Reply friend = chatFriends(r, route, o);
            if (friend != null) return friend;
            Reply own = chatOwn(r, route, o);
            if (own != null) return own;
            JsonElement data = generic(route, r.params, null);
            if (data.isJsonObject()) {
                JsonObject d = data.getAsJsonObject();
                if (d.has("list")) o.add("dataList", d.get("list"));
                else if (d.has("id")) o.add("data", d);
                else if (d.size() > 0) o.add("data", d);
                else {
                    String[] vr = verbAndResource(route);
                    if (isIn(vr[0], READ_VERBS)) o.add("dataList", new JsonArray());
                }
            }
            return Reply.json(o.toString());
        }
    }

    /** Chat groups: what addGroupChat/InviteGroupchat/... change, getGroupChat(s)/getGroupUserInfos read. */
    private Reply chatGroups(BackendStandIn.Received r, String route, JsonObject o) {
        Map<String, String> p = r.params;
        String userId = first(p, "userId", "userid");
        String groupId = first(p, "groupId", "groupid");
        if (route.equals("groupChat/addGroupChat.do")) {
            String id = newId();
            Set<String> members = new LinkedHashSet<String>();
            if (userId != null && !userId.isEmpty()) members.add(userId);
            members.addAll(ids(p.get("ouserids")));
            groups.put(id, members);
            JsonObject g = new JsonObject();
            g.addProperty("gchatid", id);
            g.addProperty("name", p.get("name"));
            g.addProperty("ico", p.get("ico"));
            g.addProperty("userid", userId);
            g.addProperty("hasNum", members.size());
            groupInfo.put(id, g);
            o.addProperty("groupId", id);
            return Reply.json(o.toString());
        }
        if (groupId == null || groupId.isEmpty()) {
            if (route.equals("groupChat/getGroupChats.do")) {
                JsonArray a = new JsonArray();
                for (Map.Entry<String, Set<String>> e : groups.entrySet()) {
                    if (userId != null && e.getValue().contains(userId)) a.add(groupJson(e.getKey()));
                }
                o.add("dataList", a);
                return Reply.json(o.toString());
            }
            if (route.equals("groupChat/groupchatList.do")) {
                // the groups I own, and those I joined
                JsonArray launched = new JsonArray();
                JsonArray join = new JsonArray();
                for (Map.Entry<String, Set<String>> e : groups.entrySet()) {
                    if (userId == null || !e.getValue().contains(userId)) continue;
                    JsonObject g = groupJson(e.getKey());
                    g.addProperty("num", String.valueOf(e.getValue().size()));
                    JsonElement owner = g.get("userid");
                    (owner != null && userId.equals(owner.getAsString()) ? launched : join).add(g);
                }
                o.add("launched", launched);
                o.add("join", join);
                return Reply.json(o.toString());
            }
            return null;
        }
        Set<String> members = groups.get(groupId);
        if (members == null) {
            if (!route.startsWith("groupChat/") && !route.startsWith("groupUser/")) return null;
            o.addProperty("status", "failed");
            o.addProperty("code", 1);
            o.addProperty("message", "该群不存在");
            return Reply.json(o.toString());
        }
        if (route.equals("groupChat/InviteGroupchat.do") || route.equals("groupChat/joinByGroupQrCode.do")
                || route.equals("QrCode/addgroupInterface.do")) {
            members.addAll(ids(p.get("ouserids")));
            if (!route.equals("groupChat/InviteGroupchat.do") && userId != null) members.add(userId);
        } else if (route.equals("groupChat/delGroupchatUsers.do")) {
            members.removeAll(ids(p.get("ouserids")));
        } else if (route.equals("groupChat/delMyGroupchat.do")) {
            members.remove(userId);
        } else if (route.equals("groupChat/updateGroupChat.do")) {
            JsonObject g = groupInfo.get(groupId);
            if (g == null) {
                g = new JsonObject();
                g.addProperty("gchatid", groupId);
                groupInfo.put(groupId, g);
            }
            for (Map.Entry<String, String> e : p.entrySet()) {
                if (COMMON.contains(e.getKey()) || e.getValue() == null || e.getKey().equalsIgnoreCase("groupId")
                        || e.getKey().equalsIgnoreCase("userId")) continue;
                g.addProperty(e.getKey(), e.getValue());
            }
        } else if (route.equals("groupChat/groupQrCode.do")) {
            // AddGroupResponse reads the group beside status, and whether I am in it
            for (Map.Entry<String, JsonElement> e : groupJson(groupId).entrySet()) o.add(e.getKey(), e.getValue());
            o.addProperty("groupId", groupId);
            o.addProperty("num", members.size());
            o.addProperty("isJoin", userId != null && members.contains(userId) ? 1 : 0);
        } else if (route.equals("groupChat/getGroupChat.do") || route.equals("QrCode/getAddgroupInterface.do")) {
            o.add("data", groupJson(groupId));
        } else if (route.equals("groupUser/getGroupUserInfos.do")) {
            JsonArray a = new JsonArray();
            for (String m : members) a.add(groupUser(groupId, m));
            o.add("list", a);
            o.add("dataList", a.deepCopy());
        } else if (route.equals("groupUser/getGroupUserInfo.do")) {
            o.add("data", groupUser(groupId, first(p, "reqUserId", "otherUserId", "userId")));
        } else {
            return null;
        }
        return Reply.json(o.toString());
    }

    /** userId -> friend userId -> friend category id */
    final Map<String, Map<String, String>> friends = new LinkedHashMap<String, Map<String, String>>();
    /** friend requests "from->to" */
    final Set<String> friendRequests = new LinkedHashSet<String>();

    private Map<String, String> friendsOf(String userId) {
        Map<String, String> f = friends.get(userId);
        if (f == null) {
            f = new LinkedHashMap<String, String>();
            friends.put(userId, f);
        }
        return f;
    }

    void makeFriends(String a, String b) {
        if (!friendsOf(a).containsKey(b)) friendsOf(a).put(b, "0");
        if (!friendsOf(b).containsKey(a)) friendsOf(b).put(a, "0");
    }

    /** Chat users and friends: addFriend/acceptFriend/delFriend change, getGoodFriends/getUserInfo/getCustomById read. */
    private Reply chatFriends(BackendStandIn.Received r, String route, JsonObject o) {
        Map<String, String> p = r.params;
        String userId = first(p, "userId", "userid");
        String other = first(p, "otherUserId", "otheruserid");
        String category = p.get("fcgryid") == null || p.get("fcgryid").isEmpty() ? "0" : p.get("fcgryid");
        if (route.equals("goodFriend/addFriend.do")) {
            friendRequests.add(userId + "->" + other);
            if (chat != null && other != null && !other.isEmpty()) {
                // the friend request reaches the other user as a system notice over the chat socket
                JsonObject notice = new JsonObject();
                notice.addProperty("operation", "notice");
                notice.addProperty("msgtype", "addfriends");
                notice.addProperty("senderid", userId);
                notice.addProperty("recevierid", other);
                BackendStandIn.Member m = membersById.get(userId);
                String uname = p.get("uname");
                notice.addProperty("name", uname != null && !uname.isEmpty() ? uname : m == null ? null : m.name);
                notice.addProperty("photo", m == null ? null : m.photo);
                notice.addProperty("content", p.get("rzmes"));
                notice.addProperty("sendtime", now());
                final String to = other;
                final String json = notice.toString();
                // outside the lock held here: the socket write may block
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        chat.push(to, json);
                    }
                }, "standin-notice");
                t.setDaemon(true);
                t.start();
            }
        } else if (route.equals("goodFriend/acceptFriend.do")) {
            friendRequests.remove(other + "->" + userId);
            friendsOf(userId).put(other, category);
            if (!friendsOf(other).containsKey(userId)) friendsOf(other).put(userId, "0");
        } else if (route.equals("goodFriend/delFriend.do")) {
            friendsOf(userId).remove(other);
            friendsOf(other).remove(userId);
        } else if (route.equals("goodFriend/updateGoodFriend.do")) {
            if (p.get("fcgryid") != null && friendsOf(userId).containsKey(other)) friendsOf(userId).put(other, category);
        } else if (route.equals("goodFriend/getGoodFriends.do")) {
            Map<String, JsonArray> byCategory = new LinkedHashMap<String, JsonArray>();
            for (Map.Entry<String, String> e : friendsOf(userId).entrySet()) {
                JsonArray a = byCategory.get(e.getValue());
                if (a == null) {
                    a = new JsonArray();
                    byCategory.put(e.getValue(), a);
                }
                JsonObject f = chatUser(e.getKey());
                f.addProperty("fcgryid", e.getValue());
                f.addProperty("isFriend", 1);
                a.add(f);
            }
            JsonArray list = new JsonArray();
            for (Map.Entry<String, JsonArray> e : byCategory.entrySet()) {
                JsonObject g = new JsonObject();
                g.addProperty("fcgryid", e.getKey());
                g.addProperty("userid", userId);
                g.addProperty("groups", categoryName(userId, e.getKey()));
                g.add("friends", e.getValue());
                list.add(g);
            }
            o.add("dataList", list);
        } else if (route.equals("user/getUserInfo.do")) {
            String id = other != null && !other.isEmpty() ? other : userId;
            if (!membersById.containsKey(id)) {
                o.addProperty("status", "failed");
                o.addProperty("code", 1);
                o.addProperty("message", "用户不存在");
                return Reply.json(o.toString());
            }
            JsonObject u = chatUser(id);
            u.addProperty("isFriend", userId != null && friendsOf(userId).containsKey(id) ? 1 : 0);
            o.add("data", u);
        } else if (route.equals("custom/getCustomById.do")) {
            // a customer-service account is a member; its mixId is the shop its chat messages carried
            BackendStandIn.Member m = membersById.get(p.get("customId"));
            if (m == null) {
                o.addProperty("status", "failed");
                o.addProperty("code", 1);
                o.addProperty("message", "客服不存在");
                return Reply.json(o.toString());
            }
            JsonObject c = new JsonObject();
            c.addProperty("customId", m.userId);
            c.addProperty("mixId", chat == null ? null : chat.mixIdOf(m.userId));
            c.addProperty("customName", m.name);
            c.addProperty("nickName", m.name);
            c.addProperty("telephone", m.phone);
            c.addProperty("photo", m.photo);
            o.add("data", c);
        } else {
            return null;
        }
        return Reply.json(o.toString());
    }

    /** user -> do-not-disturb settings {disturbid, otherid, operation} */
    final Map<String, List<JsonObject>> disturbs = new LinkedHashMap<String, List<JsonObject>>();
    /** user -> friend categories {fcgryid, userid, groups} */
    final Map<String, List<JsonObject>> categories = new LinkedHashMap<String, List<JsonObject>>();

    static List<JsonObject> of(Map<String, List<JsonObject>> m, String userId) {
        List<JsonObject> l = m.get(userId);
        if (l == null) {
            l = new ArrayList<JsonObject>();
            m.put(userId, l);
        }
        return l;
    }

    /** user -> the users they blocked */
    final Map<String, Set<String>> blacklists = new LinkedHashMap<String, Set<String>>();

    Set<String> blocked(String userId) {
        Set<String> s = blacklists.get(userId);
        if (s == null) {
            s = new LinkedHashSet<String>();
            blacklists.put(userId, s);
        }
        return s;
    }

    /** Do-not-disturb, friend categories and the blacklist: what set/add/update/del change, the lists read. */
    private Reply chatOwn(BackendStandIn.Received r, String route, JsonObject o) {
        Map<String, String> p = r.params;
        String userId = first(p, "userId", "userid");
        if (route.equals("disturb/setDisturb.do")) {
            List<JsonObject> l = of(disturbs, userId);
            String other = first(p, "otherId", "otherid");
            Iterator<JsonObject> it = l.iterator();
            while (it.hasNext()) {
                JsonObject d = it.next();
                if (d.get("otherid").getAsString().equals(other) && d.get("operation").getAsString().equals(p.get("operation"))) {
                    it.remove();
                }
            }
            if ("add".equals(p.get("type"))) {
                JsonObject d = new JsonObject();
                d.addProperty("disturbid", Long.parseLong(newId()));
                d.addProperty("otherid", other);
                d.addProperty("operation", p.get("operation"));
                l.add(d);
            }
            o.addProperty("type", p.get("type"));
        } else if (route.equals("disturb/getMyDisturbs.do")) {
            JsonArray a = new JsonArray();
            for (JsonObject d : of(disturbs, userId)) a.add(d.deepCopy());
            o.add("dataList", a);
        } else if (route.equals("friendCategory/addFriendCategory.do")) {
            JsonObject c = new JsonObject();
            c.addProperty("fcgryid", newId());
            c.addProperty("userid", userId);
            c.addProperty("groups", p.get("groupName"));
            of(categories, userId).add(c);
            o.addProperty("fcgryid", c.get("fcgryid").getAsString());
        } else if (route.equals("friendCategory/updateFriendCategory.do")) {
            for (JsonObject c : of(categories, userId)) {
                if (c.get("fcgryid").getAsString().equals(p.get("fcgryid"))) c.addProperty("groups", p.get("groupName"));
            }
        } else if (route.equals("friendCategory/delFriendCategory.do")) {
            Iterator<JsonObject> it = of(categories, userId).iterator();
            while (it.hasNext()) {
                if (it.next().get("fcgryid").getAsString().equals(p.get("fcgryid"))) it.remove();
            }
            // the category's friends go back to the default one
            for (Map.Entry<String, String> f : friendsOf(userId).entrySet()) {
                if (f.getValue().equals(p.get("fcgryid"))) f.setValue("0");
            }
        } else if (route.equals("black/addBlackList.do")) {
            blocked(userId).add(first(p, "otherUserId", "otheruserid"));
        } else if (route.equals("black/delBlackList.do")) {
            blocked(userId).remove(first(p, "otherUserId", "otheruserid"));
        } else if (route.equals("black/getBlackList.do")) {
            // ChatHttpUtils.getBlackList reads the blocked users under "blacklist"
            JsonArray a = new JsonArray();
            for (String id : blocked(userId)) a.add(chatUser(id));
            o.add("blacklist", a);
        } else if (route.equals("goodFriend/getMyFriendCategory.do")) {
            // the default category every user has, then the user's own
            JsonArray a = new JsonArray();
            JsonObject mine = new JsonObject();
            mine.addProperty("fcgryid", "0");
            mine.addProperty("userid", userId);
            mine.addProperty("groups", "我的好友");
            a.add(mine);
            for (JsonObject c : of(categories, userId)) a.add(c.deepCopy());
            o.add("dataList", a);
        } else {
            return null;
        }
        return Reply.json(o.toString());
    }

    private String categoryName(String userId, String fcgryid) {
        for (JsonObject c : of(categories, userId)) {
            if (c.get("fcgryid").getAsString().equals(fcgryid)) return c.get("groups").getAsString();
        }
        return "0".equals(fcgryid) ? "我的好友" : fcgryid;
    }

    /** Adds the sender's name/photo (and the group's name/photo) that relayed messages carry. */
    void decorateRelayed(JsonObject m, String senderId, String groupId) {
        synchronized (lock) {
            BackendStandIn.Member s = senderId == null ? null : membersById.get(senderId);
            if (s != null) {
                if (!m.has("name")) m.addProperty("name", s.name);
                if (!m.has("photo")) m.addProperty("photo", s.photo);
            }
            JsonObject g = groupId == null ? null : groupInfo.get(groupId);
            if (g != null) {
                if (!m.has("groupName") && g.has("name")) m.add("groupName", g.get("name"));
                if (!m.has("groupPhoto") && g.has("ico")) m.add("groupPhoto", g.get("ico"));
            }
        }
    }

    private JsonObject chatUser(String id) {
        JsonObject u = new JsonObject();
        u.addProperty("userid", id);
        BackendStandIn.Member m = membersById.get(id);
        if (m != null) {
            u.addProperty("username", m.accountName);
            u.addProperty("name", m.name);
            u.addProperty("phone", m.phone);
            u.addProperty("photo", m.photo);
            u.addProperty("sex", "1".equals(m.sex) ? 1 : 0);
            // account level: the stand-in's members are personal accounts (2 and up: enterprises)
            u.addProperty("ulid", 1);
        }
        return u;
    }

    final Map<String, JsonObject> groupInfo = new LinkedHashMap<String, JsonObject>();

    private JsonObject groupJson(String groupId) {
        JsonObject g = groupInfo.get(groupId);
        g = g == null ? new JsonObject() : g.deepCopy();
        g.addProperty("gchatid", groupId);
        Set<String> members = groups.get(groupId);
        g.addProperty("hasNum", members == null ? 0 : members.size());
        // a group declared without its creator is owned by its first member
        if (!g.has("userid") && members != null && !members.isEmpty()) g.addProperty("userid", members.iterator().next());
        return g;
    }

    private JsonObject groupUser(String groupId, String userId) {
        JsonObject u = new JsonObject();
        u.addProperty("gchatid", groupId);
        u.addProperty("userid", userId);
        BackendStandIn.Member m = userId == null ? null : membersById.get(userId);
        if (m != null) {
            u.addProperty("username", m.accountName);
            u.addProperty("name", m.name);
            u.addProperty("nickname", m.name);
            u.addProperty("photo", m.photo);
            u.addProperty("phone", m.phone);
        }
        return u;
    }

    private static Set<String> ids(String csv) {
        Set<String> out = new LinkedHashSet<String>();
        if (csv == null) return out;
        for (String s : csv.split(",")) if (!s.trim().isEmpty()) out.add(s.trim());
        return out;
    }

    static JsonElement parse(String json) {
        return json == null ? JsonNull.INSTANCE : new JsonParser().parse(json);
    }

    static JsonPrimitive str(String s) {
        return new JsonPrimitive(s);
    }
}
