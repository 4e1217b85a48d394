// Stand-in for the app's backend servers, which can't be had: the Java web_server, the PHP mall
// scripts, the promotion, red-packet, recharge, withdraw, factory and search servers, the chat
// msgWebServer and the chat socket, the navigation service, the image hosts and the H5 pages.
// start() runs, on 127.0.0.1, one HTTP server that is also the JVM's HTTP/HTTPS proxy (CONNECT is
// answered and TLS terminated with a key pair that keytool makes at start) and the chat socket
// server on the app's chat port, and sets the JVM network settings that point every base of the
// app at them:
//   http.proxyHost/Port, https.proxyHost/Port      every http(s) URL, named host or fixed IP
//   http.nonProxyHosts=localhost|127.*|[::1]       requests to the stand-in itself go direct
//   javax.net.ssl.trustStore(+Password, Type)      trusts the stand-in's certificate (plus
//                                                  SSLContext.setDefault / HttpsURLConnection)
//   jdk.net.hosts.file                             every host of the bases -> 127.0.0.1 (the chat
//                                                  socket host too); JDK 17 reads this property
//                                                  once, so it must be given on the java command
//                                                  line; start() then fills the file it names.
// It ignores signatures (the code's salts are placeholders) except the logout's, whose session only
// the token that signed it names; it hands out appkeys, keeps what the app
// sends in memory and answers later reads from it. Tests and the start command seed state and read
// what reached it through the static methods below.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class BackendStandIn {

    /** The app's chat port (Constants.CHAT_PORT); the chat host resolves to 127.0.0.1 through the hosts file. */
    public static final int CHAT_PORT = 3100;

    /** Every host the app's bases, image and H5 URLs name (all build types). */
    public static final String[] HOSTS = {
            "api.mall.example", "appapi.mall.example", "promotion.mall.example", "pay2.mall.example",
            "webpay.mall.example", "active.mall.example", "wxmall.mall.example", "file.mall.example",
            "search.mall.example", "factory.mall.example", "withdraw.mall.example", "redpackage.mall.example",
            "imapi.mall.example", "imsocket2.mall.example", "goodsimg2.mall.example", "mfshop.mall.example",
            "navigation.mall.example", "cdngoodsimg.mall.example", "img.mall.example", "thumb2.mall.example",
            "weixin.mall.example", "webtest.mall.example", "mall.example",
            "api.shop.example", "search.shop.example", "appapi.shop.example", "goodsimg.shop.example",
            "img.shop.example", "thumb.shop.example", "www.shop.example", "shop.example",
            "deapi.mall.example", "deappapi.mall.example", "defactory.mall.example", "defile.mall.example",
            "deimapi.mall.example", "deimsocket2.mall.example", "demfshop.mall.example", "depay2.mall.example",
            "depromotion.mall.example", "deredpackage.mall.example", "desearch.mall.example",
            "dewebpay.mall.example", "dewithdraw.mall.example", "dewxmall.mall.example", "deactive.mall.example",
            "deapi.shop.example", "desearch.shop.example",
            "teapi.mall.example", "teappapi.mall.example", "tefactory.mall.example", "tefile.mall.example",
            "teimapi.mall.example", "teimsocket2.mall.example", "tepay2.mall.example", "tepromotion.mall.example",
            "teredpackage.mall.example", "tesearch.mall.example", "tewebpay.mall.example", "tewithdraw.mall.example",
            "temobilerecharge.mall.example", "testactive.mall.example", "uatwxmall.mall.example",
            "teapi.shop.example", "tesearch.shop.example",
            "temasteractive.mall.example", "temasterapi.mall.example", "temasterappapi.mall.example",
            "temasterfactory.mall.example", "temasterfile.mall.example", "temasterimapi.mall.example",
            "temasterimsocket2.mall.example", "temastermfshop.mall.example", "temastermobilerecharge.mall.example",
            "temasterpay2.mall.example", "temasterpromotion.mall.example", "temasterredpackage.mall.example",
            "temastersearch.mall.example", "temasterwebpay.mall.example", "temasterwithdraw.mall.example",
            "temasterwxmall.mall.example", "temasterapi.shop.example", "temastersearch.shop.example",
            "active.portal.example", "agreement.example", "agreements.example", "appapi.chatapp.example",
            "appapi.example", "docs.agreement-host.example", "goodsimg.example", "goodsimg.storeapp.example",
            "im.example", "images.example", "images.shopapp.example", "img.example", "mfshop.vendor.example",
            "static.example", "test.example", "uat-mall-goods.oss.example", "vendor.example",
            "weixin.vendor.example", "www.storeapp.example", "restapi.amap.com"};

    /** The fixed IP addresses the code names; the proxy catches them, the certificate names them. */
    public static final String[] FIXED_IPS = {"203.0.113.1", "203.0.113.2", "203.0.113.10", "192.168.1.104"};

    private static final String STORE_PASSWORD = "standin";

    /** What start() returns: the HTTP/proxy port and the chat port. */
    public static final class Ports {
        public final int http;
        public final int chat;

        Ports(int http, int chat) {
            this.http = http;
            this.chat = chat;
        }

        @Override
        public String toString() {
            return "http/proxy 127.0.0.1:" + http + ", chat 127.0.0.1:" + chat;
        }
    }

    /** One request that reached the stand-in. */
    public static final class Received {
        public final String method;
        public final String scheme;
        public final String host;
        public final int port;
        public final String path;
        public final String query;
        public final Map<String, String> headers;
        public final byte[] body;
        /** query, form, multipart text fields and top-level JSON fields */
        public final Map<String, String> params = new LinkedHashMap<String, String>();
        /** multipart file parts by field name */
        public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
        public final long receivedAt = System.currentTimeMillis();

        Received(String method, String scheme, String host, int port, String path, String query,
                 Map<String, String> headers, byte[] body) {
            this.method = method;
            this.scheme = scheme;
            this.host = host;
            this.port = port;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        public String param(String name) {
            return params.get(name);
        }

        public String bodyText() {
            return new String(body, StandInHttp.UTF8);
        }

        public String url() {
            boolean defaultPort = ("http".equals(scheme) && port == 80) || ("https".equals(scheme) && port == 443);
            return scheme + "://" + host + (defaultPort ? "" : ":" + port) + path + (query == null ? "" : "?" + query);
        }

        @Override
        public String toString() {
            return method + " " + url() + " " + params;
        }
    }

    /** A member account of the stand-in (what login, autoLogin and getMemUserInfo answer with). */
    public static final class Member {
        public final String userId;
        public String phone;
        public String md5Password;
        public String token;
        public String accountName;
        public String name;
        public String photo;
        public String email;
        public String referId;
        public String payPasswordMd5;
        public float remain;
        public float points;
        public String provId;
        public String cityId;
        public String areaId;
        public String sex;
        public String birthday;
        public String inviteCode;
        public String inviteShareMsg;
        public String inviteShareImg;
        public String inviteShareUrl;
        public String inviteShareTitle;
        public long registeredAt = System.currentTimeMillis();
        /** The store this member keeps (a merchant), answered by the legacy login as "person". */
        public String storeid;

        Member(String userId, String phone) {
            this.userId = userId;
            this.phone = phone;
            this.accountName = phone;
            this.name = phone;
        }
    }

    private static StandInRoutes routes;
    private static StandInHttp http;
    private static StandInChat chat;
    private static Ports ports;
    private static File dir;

    private BackendStandIn() {
    }

    /**
     * Starts the HTTP/proxy server and the chat socket server once (later calls return the same
     * ports) and sets the JVM network settings. Call it before the app builds its HTTP clients.
     */
    public static synchronized Ports start() {
        if (ports != null) return ports;
        try {
            dir = java.nio.file.Files.createTempDirectory("standin-backend").toFile();
            // first, before anything here resolves a name: JDK 17 reads jdk.net.hosts.file once
            writeHostsFile();
            SSLContext[] tls = makeTls(dir);
            routes = new StandInRoutes();
            http = new StandInHttp(tls[0], routes);
            try {
                chat = new StandInChat(CHAT_PORT, routes);
            } catch (java.net.BindException e) {
                // another stand-in (e.g. one loaded by another class loader) holds the chat port
                System.err.println("[backend stand-in] chat port " + CHAT_PORT + " is taken (" + e.getMessage()
                        + "); this instance's chat server listens on a free port the app does not use");
                chat = new StandInChat(0, routes);
            }
            routes.chat = chat;
            ports = new Ports(http.port(), chat.port());

            String port = String.valueOf(http.port());
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", port);
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", port);
            System.setProperty("http.nonProxyHosts", "localhost|127.*|[::1]");
            SSLContext.setDefault(tls[1]);
            HttpsURLConnection.setDefaultSSLSocketFactory(tls[1].getSocketFactory());
            warmUpTls(tls[1], http.port());
            checkChatHost();
            return ports;
        } catch (Exception e) {
            stop();
            throw new IllegalStateException("backend stand-in did not start: " + e, e);
        }
    }

    /** Stops both servers (the settings stay, so nothing reaches the network afterwards). */
    public static synchronized void stop() {
        if (http != null) http.close();
        if (chat != null) chat.close();
        http = null;
        chat = null;
        ports = null;
    }

    public static synchronized Ports ports() {
        return ports;
    }

    /** Base URL of the stand-in itself, for direct requests: http://127.0.0.1:PORT */
    public static String baseUrl() {
        return "http://127.0.0.1:" + start().http;
    }

    /** Clears members, stored data, seeded bodies, chat queues and the request log; appkeys stay. */
    public static void reset() {
        start();
        routes.reset();
        chat.reset();
    }

    // ------------------------------------------------------------------ seeding

    /** Adds (or updates) a member that can log in with phone + MD5 of its password (hex). */
    public static Member addMember(String phone, String md5Password) {
        start();
        return routes.addMember(phone, md5Password);
    }

    /** Adds a member from a plain password, storing its MD5 as the app sends it. */
    public static Member addMemberWithPassword(String phone, String password) {
        return addMember(phone, StandInRoutes.md5(password));
    }

    public static Member member(String phone) {
        start();
        synchronized (routes.lock) {
            return routes.memberByPhone(phone);
        }
    }

    /** Marks a member as logged in and returns its new token (as a login through the app would). */
    public static String loginToken(String phone) {
        start();
        synchronized (routes.lock) {
            Member m = routes.memberByPhone(phone);
            if (m == null) throw new IllegalArgumentException("no member " + phone);
            m.token = routes.randomHex(16);
            return m.token;
        }
    }

    /** Gives a member an invite code (getInviteCodeInfo answers status 1 with it). */
    public static void setInviteCode(String phone, String inviteCode, String shareMsg, String shareImg) {
        start();
        synchronized (routes.lock) {
            Member m = routes.memberByPhone(phone);
            if (m == null) throw new IllegalArgumentException("no member " + phone);
            m.inviteCode = inviteCode;
            m.inviteShareMsg = shareMsg;
            m.inviteShareImg = shareImg;
        }
    }

    /** The main-tab config the CMS answers (body of web_server/cms/mainTab): a JSON array of tabs. */
    public static void setCmsMainTabs(String tabsJsonArray, String background) {
        start();
        JsonObject b = new JsonObject();
        b.add("tabs", new JsonParser().parse(tabsJsonArray).getAsJsonArray());
        b.addProperty("background", background);
        b.addProperty("updateTime", System.currentTimeMillis());
        b.addProperty("showPlanId", "1");
        synchronized (routes.lock) {
            routes.cmsMainTab = b;
        }
    }

    /** A CMS page's frame (body of web_server/cms/view/conf for that viewId). */
    public static void setCmsFrame(String viewId, String frameBodyJson) {
        start();
        synchronized (routes.lock) {
            routes.cmsFrames.put(viewId, new JsonParser().parse(frameBodyJson).getAsJsonObject());
        }
    }

    /** A CMS page's modules (body.modules of web_server/cms/view/module for that viewId). */
    public static void setCmsModules(String viewId, String modulesJsonArray) {
        start();
        synchronized (routes.lock) {
            routes.cmsModules.put(viewId, new JsonParser().parse(modulesJsonArray).getAsJsonArray());
        }
    }

    /**
     * Seeds the body answered for a route: a base-relative path such as "/store/getStoreInfo"
     * (Java web_server), "/v2/index.php/Home/Index/townsShip" (PHP v2), "/msgWebServer/user/x.do"
     * (chat http, an array becomes dataList) or "/script.php/action" (legacy {"code":"0"}: an
     * object's fields go next to code, an array into data).
     */
    public static void putBody(String route, String bodyJson) {
        start();
        synchronized (routes.lock) {
            routes.seededBodies.put(route, new JsonParser().parse(bodyJson));
        }
    }

    /** Stores an item under a resource name as if the app had added it (e.g. "shippingaddress"). */
    public static String addItem(String resource, String itemJson) {
        start();
        synchronized (routes.lock) {
            JsonObject item = new JsonParser().parse(itemJson).getAsJsonObject();
            if (!item.has("id")) item.addProperty("id", routes.newId());
            StandInRoutes.named(resource, item);
            List<JsonObject> l = routes.store.get(resource);
            if (l == null) {
                l = new ArrayList<JsonObject>();
                routes.store.put(resource, l);
            }
            l.add(item);
            return item.get("id").getAsString();
        }
    }

    /** Items stored under a resource (what the app added through write paths), as JSON. */
    public static List<String> items(String resource) {
        start();
        List<String> out = new ArrayList<String>();
        synchronized (routes.lock) {
            List<JsonObject> l = routes.store.get(resource);
            if (l != null) for (JsonObject o : l) out.add(o.toString());
        }
        return out;
    }

    /** The newest app version the upgrade check knows; 0 = none newer than what the app sends. */
    public static void setLatestVersion(int versionCode, String apkUrl, String tips, boolean force) {
        start();
        synchronized (routes.lock) {
            routes.latestVersion = versionCode;
            routes.latestVersionUrl = apkUrl;
            routes.latestVersionTips = tips;
            routes.forceUpgrade = force ? 1 : 2;
        }
    }

    /** Declares a chat group so that sendgroup is relayed to its members. */
    public static void addChatGroup(String groupId, String... memberUserIds) {
        start();
        synchronized (routes.lock) {
            Set<String> s = routes.groups.get(groupId);
            if (s == null) {
                s = new LinkedHashSet<String>();
                routes.groups.put(groupId, s);
            }
            Collections.addAll(s, memberUserIds);
        }
    }

    /** Declares a named chat group whose first member created it (groupchatList lists it as launched by them). */
    public static void addNamedChatGroup(String groupId, String name, String... memberUserIds) {
        addChatGroup(groupId, memberUserIds);
        synchronized (routes.lock) {
            JsonObject g = new JsonObject();
            g.addProperty("gchatid", groupId);
            g.addProperty("name", name);
            if (memberUserIds.length > 0) g.addProperty("userid", memberUserIds[0]);
            routes.groupInfo.put(groupId, g);
        }
    }

    /** An area that oneCity.php (fuzzy_query_area) resolves by name to its province/city/area ids. */
    public static void addArea(String areaName, String provId, String cityId, String areaId) {
        start();
        synchronized (routes.lock) {
            routes.areas.put(areaName, new String[]{provId, cityId, areaId});
        }
    }

    /** Makes two users chat friends (what addFriend + acceptFriend through the app would do). */
    public static void makeFriends(String userIdA, String userIdB) {
        start();
        synchronized (routes.lock) {
            routes.makeFriends(userIdA, userIdB);
        }
    }

    /** A friend category the chat server holds for a user; returns its id. */
    public static String addFriendCategory(String userId, String name) {
        start();
        synchronized (routes.lock) {
            JsonObject c = new JsonObject();
            c.addProperty("fcgryid", routes.newId());
            c.addProperty("userid", userId);
            c.addProperty("groups", name);
            StandInRoutes.of(routes.categories, userId).add(c);
            return c.get("fcgryid").getAsString();
        }
    }

    /** Blocks a user for another on the chat server (what black/addBlackList.do through the app would do). */
    public static void addToBlackList(String userId, String otherUserId) {
        start();
        synchronized (routes.lock) {
            routes.blocked(userId).add(otherUserId);
        }
    }

    /** A red packet a member sent into a chat, paid: the red-packet server hands out its shares. */
    public static void addRedPacket(String tradeNo, String senderId, String content, long cents, int shares) {
        start();
        synchronized (routes.lock) {
            JsonObject packet = new JsonObject();
            packet.addProperty("senderid", senderId);
            packet.addProperty("content", content);
            packet.addProperty("allcents", cents);
            packet.addProperty("num", shares);
            packet.add("grabs", new JsonArray());
            routes.redPackets.put(tradeNo, packet);
        }
    }

    /** Sends a JSON body to a user over the chat socket (kept for its offline pull when not online). */
    public static boolean pushChat(String userId, String json) {
        start();
        return chat.push(userId, json);
    }

    public static boolean chatOnline(String userId) {
        start();
        return chat.isOnline(userId);
    }

    // ------------------------------------------------------------------ reading what reached it

    /** Every HTTP request received so far, oldest first. */
    public static List<Received> requests() {
        start();
        synchronized (routes.lock) {
            return new ArrayList<Received>(routes.received);
        }
    }

    /** How many requests are being answered now (received, their answer not yet written). */
    public static int answering() {
        start();
        return http.answering.get();
    }

    /** Requests whose path ends with the given suffix (e.g. "/member/login"). */
    public static List<Received> requests(String pathSuffix) {
        List<Received> out = new ArrayList<Received>();
        for (Received r : requests()) {
            if (r.path.endsWith(pathSuffix)) out.add(r);
        }
        return out;
    }

    public static Received lastRequest(String pathSuffix) {
        List<Received> l = requests(pathSuffix);
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }

    /** Waits up to timeoutMs for a request whose path ends with the suffix (tests on other threads). */
    public static Received awaitRequest(String pathSuffix, long timeoutMs) throws InterruptedException {
        // counted sleeps, not clock reads: under Robolectric the clock may stand still
        for (long waited = 0; ; waited += 20) {
            Received r = lastRequest(pathSuffix);
            if (r != null || waited >= timeoutMs) return r;
            Thread.sleep(20);
        }
    }

    /** host:port of each CONNECT (https) tunnel opened through the proxy. */
    public static List<String> tunnels() {
        start();
        synchronized (routes.lock) {
            return new ArrayList<String>(routes.tunnels);
        }
    }

    /** Every chat socket body received (JSON), oldest first. */
    public static List<String> chatReceived() {
        start();
        return chat.received();
    }

    /** The SMS code the stand-in "sent" to a phone (getSmsCaptcha / getVerificationCode). */
    public static String smsCode(String phone) {
        start();
        synchronized (routes.lock) {
            return routes.smsCodes.get(phone);
        }
    }

    /** The appkey handed to an imei ("" when none was sent). */
    public static String appkey(String imei) {
        start();
        synchronized (routes.lock) {
            return routes.appkeys.get(imei == null ? "" : imei);
        }
    }

    /** The hosts file that maps every host in HOSTS to 127.0.0.1. */
    public static File hostsFile() {
        String named = System.getProperty("jdk.net.hosts.file");
        return named != null ? new File(named) : new File(dir, "hosts");
    }

    // ------------------------------------------------------------------ settings

    private static void writeHostsFile() throws IOException {
        File f = hostsFile();
        boolean named = System.getProperty("jdk.net.hosts.file") != null;
        StringBuilder sb = new StringBuilder();
        sb.append("# written by standin.backend.BackendStandIn: the app's hosts -> the stand-in\n");
        sb.append("127.0.0.1 localhost\n::1 localhost\n");
        String self = localHostName();
        if (self != null) sb.append("127.0.0.1 ").append(self).append('\n');
        for (String h : HOSTS) sb.append("127.0.0.1 ").append(h).append('\n');
        if (f.getParentFile() != null) f.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(f);
        try {
            out.write(sb.toString().getBytes(StandInHttp.UTF8));
        } finally {
            out.close();
        }
        if (!named) {
            // Only takes effect where name resolution has not started yet (JDK 17 reads it once).
            System.setProperty("jdk.net.hosts.file", f.getAbsolutePath());
        }
    }

    private static void checkChatHost() {
        File f = hostsFile();
        boolean chatLocal = false;
        try {
            chatLocal = InetAddress.getByName("imsocket2.mall.example").isLoopbackAddress();
        } catch (IOException ignored) {
        }
        if (!chatLocal) {
            System.err.println("[backend stand-in] the chat host does not resolve to 127.0.0.1: start the JVM with "
                    + "-Djdk.net.hosts.file=<file> (start() fills it; written now to " + f.getAbsolutePath() + ")");
        }
    }

    private static String localHostName() {
        File f = new File("/etc/hostname");
        if (!f.isFile()) return null;
        try {
            InputStream in = new FileInputStream(f);
            try {
                byte[] b = new byte[256];
                int n = in.read(b);
                String s = n > 0 ? new String(b, 0, n, StandInHttp.UTF8).trim() : "";
                return s.isEmpty() || s.contains(" ") ? null : s;
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /** [0] server context with a fresh key pair, [1] client context trusting only that certificate. */
    /**
     * One https exchange through the stand-in itself, so that the JDK's TLS code sets itself up
     * with the JDK's own providers before a host (Robolectric puts Conscrypt first) changes them.
     */
    private static void warmUpTls(SSLContext client, int port) throws IOException {
        java.net.Socket raw = new java.net.Socket("127.0.0.1", port);
        try {
            raw.getOutputStream().write("CONNECT localhost:443 HTTP/1.1\r\nHost: localhost:443\r\n\r\n"
                    .getBytes(StandInHttp.UTF8));
            InputStream in = raw.getInputStream();
            int last = 0, c;
            // the reply ends with an empty line
            while ((c = in.read()) != -1) {
                last = (last << 8 | c) & 0xffffffff;
                if (last == 0x0d0a0d0a) break;
            }
            javax.net.ssl.SSLSocket tls = (javax.net.ssl.SSLSocket) client.getSocketFactory()
                    .createSocket(raw, "localhost", 443, true);
            tls.startHandshake();
            tls.close();
        } finally {
            raw.close();
        }
    }

    private static SSLContext[] makeTls(File dir) throws Exception {
        File keyStoreFile = new File(dir, "standin-key.p12");
        File trustFile = new File(dir, "standin-trust.p12");
        keyStoreFile.delete();
        StringBuilder san = new StringBuilder("SAN=dns:localhost,ip:127.0.0.1");
        for (String w : new String[]{"*.mall.example", "*.shop.example", "*.example", "*.amap.com",
                "*.aliyuncs.com", "*.oss-cn-hangzhou.aliyuncs.com", "*.oss-cn-qingdao.aliyuncs.com"}) {
            san.append(",dns:").append(w);
        }
        for (String h : HOSTS) san.append(",dns:").append(h);
        for (String ip : FIXED_IPS) san.append(",ip:").append(ip);
        String keytool = new File(new File(System.getProperty("java.home"), "bin"), "keytool").getAbsolutePath();
        ProcessBuilder pb = new ProcessBuilder(keytool, "-genkeypair", "-alias", "standin", "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "3650", "-dname", "CN=backend stand-in", "-ext", san.toString(),
                "-keystore", keyStoreFile.getAbsolutePath(), "-storetype", "PKCS12",
                "-storepass", STORE_PASSWORD, "-keypass", STORE_PASSWORD, "-noprompt");
        pb.redirectErrorStream(true);
        Process p = pb.start();
        InputStream out = p.getInputStream();
        StringBuilder log = new StringBuilder();
        byte[] buf = new byte[1024];
        int n;
        while ((n = out.read(buf)) > 0) log.append(new String(buf, 0, n, StandInHttp.UTF8));
        if (p.waitFor() != 0 || !keyStoreFile.isFile()) throw new IOException("keytool failed: " + log);

        KeyStore ks = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(keyStoreFile);
        try {
            ks.load(in, STORE_PASSWORD.toCharArray());
        } finally {
            in.close();
        }
        Certificate cert = ks.getCertificate("standin");
        KeyStore ts = KeyStore.getInstance("PKCS12");
        ts.load(null, null);
        ts.setCertificateEntry("standin", cert);
        OutputStream tout = new FileOutputStream(trustFile);
        try {
            ts.store(tout, STORE_PASSWORD.toCharArray());
        } finally {
            tout.close();
        }
        System.setProperty("javax.net.ssl.trustStore", trustFile.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", STORE_PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");

        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, STORE_PASSWORD.toCharArray());
        SSLContext server = SSLContext.getInstance("TLS");
        server.init(kmf.getKeyManagers(), null, null);

        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ts);
        SSLContext client = SSLContext.getInstance("TLS");
        client.init(null, tmf.getTrustManagers(), null);
        return new SSLContext[]{server, client};
    }

    static JsonElement json(String s) {
        return new JsonParser().parse(s);
    }

    static JsonArray array() {
        return new JsonArray();
    }
}
