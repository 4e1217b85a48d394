// Stand-in for the app's chat socket server (part of BackendStandIn): plain TCP on 127.0.0.1 with
// the app's framing ("#WLWRPC#" + main ver 2 + sub ver 2 + total length 6 digits + seq 10 digits,
// then a UTF-8 JSON body). It answers online, ping, offline, getOffMsg, readOffMsgOk/getMsgOk and
// withdraw, acknowledges each send (sendmsg/sendgroup/sendCustom/sendUser) and relays it to the
// peer, or keeps it as an offline message until the peer comes online and pulls it.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Answers framed JSON requests on a local socket, one pooled thread per connection, and shares all
 * user, queue and handed-out state across connections under one lock. Incoming headers are found
 * by scanning bytes for the marker, and only their length field is read. Every outgoing frame gets
 * the same version and sequence digits from frame(). Messages for offline users queue per user or
 * per group; getOffMsg pages them newest first into a handed-out list. Entries not acknowledged by
 * msgSeq return behind the waiting ones at the user's next online.
 */
final class StandInChat {

    static final String HEAD = "#WLWRPC#";
    static final int HEAD_LENGTH = 28;

    private final ServerSocket serverSocket;
    private final ExecutorService pool = Executors.newCachedThreadPool(StandInHttp.daemon("standin-chat"));
    private final StandInRoutes routes;
    private volatile boolean running = true;

    private final Object lock = new Object();
    /** userId -> the connection that last sent online for it */
    private final Map<String, Conn> online = new LinkedHashMap<String, Conn>();
    /** userId -> messages waiting for it (user messages), in order */
    private final Map<String, List<JsonObject>> pendingUser = new LinkedHashMap<String, List<JsonObject>>();
    /** userId -> groupId -> messages waiting */
    private final Map<String, Map<String, List<JsonObject>>> pendingGroup = new LinkedHashMap<String, Map<String, List<JsonObject>>>();
    /** userId -> messages handed out by getOffMsg and not yet acknowledged */
    private final Map<String, List<JsonObject>> handedOut = new LinkedHashMap<String, List<JsonObject>>();
    private final List<String> received = new ArrayList<String>();
    /** customer-service account -> the mixId its sendUser/sendCustom messages last carried */
    private final Map<String, String> mixIds = new LinkedHashMap<String, String>();
    private final AtomicLong seq = new AtomicLong(1000);

    StandInChat(int port, StandInRoutes routes) throws IOException {
        this.routes = routes;
        ServerSocket ss = new ServerSocket();
        ss.setReuseAddress(true);
        ss.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 64);
        this.serverSocket = ss;
        StandInHttp.daemon("standin-chat-accept").newThread(new Runnable() {
            @Override
            public void run() {
                acceptLoop();
            }
        }).start();
    }

    int port() {
        return serverSocket.getLocalPort();
    }

    void close() {
        running = false;
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        pool.shutdownNow();
    }

    void reset() {
        synchronized (lock) {
            pendingUser.clear();
            pendingGroup.clear();
            handedOut.clear();
            received.clear();
            mixIds.clear();
        }
    }

    /** The mixId (the shop) a customer-service account's messages carried, null if none passed. */
    String mixIdOf(String customId) {
        synchronized (lock) {
            return mixIds.get(customId);
        }
    }

    /** Notes the mixId of a message from (sendUser) or to (sendCustom) a customer-service account. */
    private void noteMixId(JsonObject m) {
        String op = str(m, "operation");
        String account = "sendUser".equals(op) ? str(m, "senderid") : "sendCustom".equals(op) ? str(m, "recevierid") : null;
        if (account == null || str(m, "mixId") == null) return;
        synchronized (lock) {
            mixIds.put(account, str(m, "mixId"));
        }
    }

    List<String> received() {
        synchronized (lock) {
            return new ArrayList<String>(received);
        }
    }

    boolean isOnline(String userId) {
        synchronized (lock) {
            Conn c = online.get(userId);
            return c != null && !c.socket.isClosed();
        }
    }

    /** Sends a JSON body to a user now if online, else keeps a message operation for its offline pull. */
    boolean push(String userId, String json) {
        JsonObject o = new JsonParser().parse(json).getAsJsonObject();
        if (o.has("operation") && !o.has("msgSeq")) o.addProperty("msgSeq", String.valueOf(seq.incrementAndGet()));
        noteMixId(o);
        Conn c;
        synchronized (lock) {
            c = online.get(userId);
        }
        if (c != null && !c.socket.isClosed()) {
            c.send(o.toString());
            return true;
        }
        if (o.has("operation")) {
            synchronized (lock) {
                queue(pendingUser, userId).add(o);
            }
        }
        return false;
    }

    private static <T> List<T> queue(Map<String, List<T>> m, String key) {
        List<T> l = m.get(key);
        if (l == null) {
            l = new ArrayList<T>();
            m.put(key, l);
        }
        return l;
    }

    private void acceptLoop() {
        while (running) {
            final Socket s;
            try {
                s = serverSocket.accept();
            } catch (IOException e) {
                if (!running) return;
                continue;
            }
            pool.execute(new Runnable() {
                @Override
                public void run() {
                    Conn c = new Conn(s);
                    try {
                        c.loop();
                    } catch (IOException ignored) {
                    } finally {
                        c.closeQuietly();
                    }
                }
            });
        }
    }

    static byte[] frame(String body) {
        byte[] b = body.getBytes(StandInHttp.UTF8);
        String len = String.valueOf(b.length + HEAD_LENGTH);
        while (len.length() < 6) len = "0" + len;
        byte[] head = (HEAD + "06" + "01" + len + "1234567890").getBytes(StandInHttp.UTF8);
        byte[] out = new byte[head.length + b.length];
        System.arraycopy(head, 0, out, 0, head.length);
        System.arraycopy(b, 0, out, head.length, b.length);
        return out;
    }

    final class Conn {
        final Socket socket;
        final OutputStream out;
        String userId;
        String deviceId;

        Conn(Socket socket) {
            this.socket = socket;
            OutputStream o = null;
            try {
                o = socket.getOutputStream();
            } catch (IOException ignored) {
            }
            this.out = o;
        }

        synchronized void send(String body) {
            try {
                out.write(frame(body));
                out.flush();
            } catch (IOException e) {
                closeQuietly();
            }
        }

        void closeQuietly() {
            synchronized (lock) {
                if (userId != null && online.get(userId) == this) online.remove(userId);
            }
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }

        void loop() throws IOException {
            InputStream in = socket.getInputStream();
            byte[] head = HEAD.getBytes(StandInHttp.UTF8);
            while (true) {
                // find the header, byte by byte
                int matched = 0;
                while (matched < head.length) {
                    int c = in.read();
                    if (c < 0) return;
                    if (c == head[matched]) {
                        matched++;
                    } else {
                        matched = c == head[0] ? 1 : 0;
                    }
                }
                byte[] rest = readN(in, HEAD_LENGTH - head.length);
                if (rest == null) return;
                int total;
                try {
                    total = Integer.parseInt(new String(rest, 4, 6, StandInHttp.UTF8).trim());
                } catch (NumberFormatException e) {
                    continue;
                }
                if (total < HEAD_LENGTH) continue;
                byte[] body = readN(in, total - HEAD_LENGTH);
                if (body == null) return;
                handle(this, new String(body, StandInHttp.UTF8));
            }
        }
    }

    private static byte[] readN(InputStream in, int n) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream(n);
        byte[] buf = new byte[Math.max(1, Math.min(n, 8192))];
        while (n > 0) {
            int r = in.read(buf, 0, Math.min(buf.length, n));
            if (r < 0) return null;
            b.write(buf, 0, r);
            n -= r;
        }
        return b.toByteArray();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private void handle(Conn conn, String body) {
        synchronized (lock) {
            received.add(body);
        }
        JsonObject msg;
        try {
            msg = new JsonParser().parse(body).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        String op = str(msg, "operation");
        if (op == null) return;
        String sender = str(msg, "senderid");
        JsonObject reply = new JsonObject();
        if ("online".equals(op)) {
            String token = str(msg, "userToken");
            if (sender == null || sender.isEmpty() || !routes.chatTokenAccepted(sender, token)) {
                reply.addProperty("type", "online");
                reply.addProperty("status", "failed");
                conn.send(reply.toString());
                return;
            }
            int userCount;
            JsonObject groups = new JsonObject();
            Conn old;
            synchronized (lock) {
                old = online.put(sender, conn);
                conn.userId = sender;
                conn.deviceId = str(msg, "content");
                restoreHandedOut(sender);
                userCount = queue(pendingUser, sender).size();
                Map<String, List<JsonObject>> g = pendingGroup.get(sender);
                if (g != null) {
                    for (Map.Entry<String, List<JsonObject>> e : g.entrySet()) {
                        if (!e.getValue().isEmpty()) groups.addProperty(e.getKey(), e.getValue().size());
                    }
                }
            }
            if (old != null && old != conn && !old.socket.isClosed()
                    && (conn.deviceId == null ? old.deviceId != null : !conn.deviceId.equals(old.deviceId))) {
                // the same user logged in on another device: the older one is forced offline
                JsonObject force = new JsonObject();
                force.addProperty("operation", "forceline");
                old.send(force.toString());
            }
            reply.addProperty("type", "online");
            reply.addProperty("status", "success");
            reply.addProperty("userCount", userCount);
            reply.addProperty("group", groups.toString());
            conn.send(reply.toString());
        } else if ("ping".equals(op)) {
            reply.addProperty("type", "pong");
            conn.send(reply.toString());
        } else if ("offline".equals(op)) {
            synchronized (lock) {
                if (conn.userId != null && online.get(conn.userId) == conn) online.remove(conn.userId);
            }
            reply.addProperty("type", "offline");
            reply.addProperty("status", "success");
            conn.send(reply.toString());
        } else if ("getOffMsg".equals(op)) {
            String user = sender != null ? sender : conn.userId;
            String msgType = str(msg, "msgType");
            String groupId = str(msg, "groupid");
            int num = 100;
            try {
                num = Integer.parseInt(str(msg, "num"));
            } catch (RuntimeException ignored) {
            }
            JsonArray data = new JsonArray();
            int remaining;
            int userCount;
            synchronized (lock) {
                List<JsonObject> source = "group".equals(msgType) && groupId != null
                        ? groupQueue(user, groupId) : queue(pendingUser, user);
                // newest first, so the next page holds older ones
                ListIterator<JsonObject> it = source.listIterator(source.size());
                while (it.hasPrevious() && data.size() < num) {
                    JsonObject m = it.previous();
                    it.remove();
                    data.add(m);
                    queue(handedOut, user).add(0, m);
                }
                remaining = source.size();
                userCount = queue(pendingUser, user).size();
            }
            reply.addProperty("type", "getOffMsg");
            reply.add("dataList", data);
            reply.addProperty("msgType", msgType == null ? "user" : msgType);
            reply.addProperty("count", remaining);
            if (groupId != null) reply.addProperty("groupid", groupId);
            reply.addProperty("userCount", userCount);
            conn.send(reply.toString());
        } else if ("readOffMsgOk".equals(op) || "getMsgOk".equals(op)) {
            String user = sender != null ? sender : conn.userId;
            String content = str(msg, "content");
            String msgType = str(msg, "msgType");
            String groupId = str(msg, "groupid");
            Set<String> seqs = new HashSet<String>();
            if (content != null) {
                for (String s : content.split(",")) {
                    if (!s.trim().isEmpty()) seqs.add(s.trim());
                }
            }
            int remaining;
            synchronized (lock) {
                List<JsonObject> h = queue(handedOut, user);
                Iterator<JsonObject> it = h.iterator();
                while (it.hasNext()) {
                    if (seqs.contains(str(it.next(), "msgSeq"))) it.remove();
                }
                remaining = "group".equals(msgType) && groupId != null
                        ? groupQueue(user, groupId).size() : queue(pendingUser, user).size();
            }
            if ("readOffMsgOk".equals(op)) {
                reply.addProperty("type", "readOffMsgOk");
                reply.addProperty("status", "success");
                reply.addProperty("count", remaining);
                conn.send(reply.toString());
            }
        } else if ("withdraw".equals(op)) {
            String msgId = str(msg, "msgId");
            String receiver = str(msg, "recevierid");
            String msgtype = str(msg, "msgtype");
            reply.addProperty("type", "withdraw");
            reply.addProperty("status", "success");
            reply.addProperty("msgId", msgId);
            reply.addProperty("msgtype", msgtype);
            // the open chat matches the reply to itself by its two ends
            reply.addProperty("senderid", sender);
            reply.addProperty("recevierid", receiver);
            conn.send(reply.toString());
            JsonObject push = new JsonObject();
            push.addProperty("operation", "withdraw");
            push.addProperty("msgId", msgId);
            push.addProperty("senderid", sender);
            push.addProperty("msgtype", msgtype);
            push.addProperty("message", "对方撤回了一条消息");
            if ("group".equals(msgtype)) {
                for (String member : routes.groupMembers(receiver)) {
                    if (!member.equals(sender)) deliverNow(member, push);
                }
            } else if (receiver != null) {
                deliverNow(receiver, push);
            }
        } else if ("sendmsg".equals(op) || "sendgroup".equals(op) || "sendCustom".equals(op)
                || "sendUser".equals(op)) {
            String now = StandInRoutes.now();
            String msgId = str(msg, "msgId");
            reply.addProperty("type", op);
            reply.addProperty("status", "success");
            reply.addProperty("msgId", msgId);
            reply.addProperty("sendtime", now);
            conn.send(reply.toString());
            msg.addProperty("sendtime", now);
            noteMixId(msg);
            if ("sendgroup".equals(op)) {
                String groupId = str(msg, "groupid");
                if (groupId == null) groupId = str(msg, "recevierid");
                routes.decorateRelayed(msg, sender, groupId);
                for (String member : routes.groupMembers(groupId)) {
                    if (member.equals(sender)) continue;
                    JsonObject copy = msg.deepCopy();
                    copy.addProperty("groupid", groupId);
                    copy.addProperty("recevierid", member);
                    deliver(member, copy, groupId);
                }
            } else {
                String receiver = str(msg, "recevierid");
                routes.decorateRelayed(msg, sender, null);
                if (receiver != null && !receiver.isEmpty()) deliver(receiver, msg.deepCopy(), null);
            }
        }
    }

    private List<JsonObject> groupQueue(String user, String groupId) {
        Map<String, List<JsonObject>> g = pendingGroup.get(user);
        if (g == null) {
            g = new LinkedHashMap<String, List<JsonObject>>();
            pendingGroup.put(user, g);
        }
        return queue(g, groupId);
    }

    /**
     * Unacknowledged messages (the newest, as pages go newest first) go back behind the older ones still waiting when
     * their user comes online again.
     */
    private void restoreHandedOut(String user) {
        List<JsonObject> h = handedOut.remove(user);
        if (h == null || h.isEmpty()) return;
        for (JsonObject m : h) {
            String g = str(m, "groupid");
            if ("sendgroup".equals(str(m, "operation")) && g != null) {
                groupQueue(user, g).add(m);
            } else {
                queue(pendingUser, user).add(m);
            }
        }
    }

    private void deliver(String receiver, JsonObject m, String groupId) {
        m.addProperty("msgSeq", String.valueOf(seq.incrementAndGet()));
        Conn c;
        synchronized (lock) {
            c = online.get(receiver);
            if (c == null || c.socket.isClosed()) {
                if (groupId != null) {
                    groupQueue(receiver, groupId).add(m);
                } else {
                    queue(pendingUser, receiver).add(m);
                }
                return;
            }
            queue(handedOut, receiver).add(m);
        }
        c.send(m.toString());
    }

    private void deliverNow(String receiver, JsonObject m) {
        Conn c;
        synchronized (lock) {
            c = online.get(receiver);
        }
        if (c != null && !c.socket.isClosed()) c.send(m.toString());
    }

    static Set<String> set(Iterable<String> it) {
        Set<String> s = new LinkedHashSet<String>();
        for (String x : it) s.add(x);
        return s;
    }
}
