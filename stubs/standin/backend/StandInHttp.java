// Stand-in for the app's backend servers (part of BackendStandIn): one socket on 127.0.0.1 that is
// at once an HTTP proxy (absolute-form requests, CONNECT with TLS terminated here) and a plain
// HTTP server (origin-form requests). Each request is parsed and handed to StandInRoutes.
package standin.backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Accepts connections on a loopback port the system picks and serves each connection on its own
 * pooled daemon thread. serve reads requests one after another on that socket and finds the
 * scheme, host and port in this order: from an absolute URL, from the CONNECT tunnel the socket
 * sits in, from the Host header, or else from this server itself. It reads the body by chunks or
 * Content-Length, turns the query and body into params, and hands the request to the routes while
 * the answering count is raised. A CONNECT switches the same socket to server-side TLS and
 * recurses into serve with the tunnel's host and port, so requests inside it take https and that
 * authority. The connection ends on end of stream, a request line with no target, Connection:
 * close, or any exception, which the pool task swallows before it closes the socket.
 */
final class StandInHttp {

    static final Charset UTF8 = Charset.forName("UTF-8");

    private final ServerSocket serverSocket;
    private final SSLContext serverTls;
    private final StandInRoutes routes;
    private final ExecutorService pool;
    private volatile boolean running = true;
    /** requests received and not yet answered */
    final AtomicInteger answering = new AtomicInteger();

    StandInHttp(SSLContext serverTls, StandInRoutes routes) throws IOException {
        this.serverTls = serverTls;
        this.routes = routes;
        this.serverSocket = new ServerSocket(0, 128, InetAddress.getByName("127.0.0.1"));
        this.pool = Executors.newCachedThreadPool(daemon("standin-http"));
        Thread accept = daemon("standin-http-accept").newThread(new Runnable() {
            @Override
            public void run() {
                acceptLoop();
            }
        });
        accept.start();
    }

    static ThreadFactory daemon(final String name) {
        return new ThreadFactory() {
            private int n;

            @Override
            public synchronized Thread newThread(Runnable r) {
                Thread t = new Thread(r, name + "-" + (n++));
                t.setDaemon(true);
                return t;
            }
        };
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
                    try {
                        serve(s, null, null);
                    } catch (Exception ignored) {
                    } finally {
                        try {
                            s.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            });
        }
    }

    /**
     * Serves one connection. tunnelHost/tunnelPort are set inside a CONNECT tunnel (https).
     */
    private void serve(Socket socket, String tunnelHost, Integer tunnelPort) throws IOException {
        socket.setSoTimeout(60000);
        InputStream in = socket.getInputStream();
        OutputStream out = socket.getOutputStream();
        while (true) {
            String requestLine = readLine(in);
            if (requestLine == null) return;
            if (requestLine.isEmpty()) continue;
            String[] parts = requestLine.split(" ");
            if (parts.length < 2) return;
            String method = parts[0].toUpperCase(Locale.ROOT);
            String target = parts[1];
            Map<String, String> headers = readHeaders(in);

            if ("CONNECT".equals(method) && tunnelHost == null) {
                String host = target;
                int port = 443;
                int colon = target.lastIndexOf(':');
                if (colon > 0) {
                    host = target.substring(0, colon);
                    port = Integer.parseInt(target.substring(colon + 1));
                }
                if (host.startsWith("[") && host.endsWith("]")) host = host.substring(1, host.length() - 1);
                routes.noteTunnel(host, port);
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(UTF8));
                out.flush();
                // Unlike an HTTP proxy, which relays the raw bytes to the named host after its
                // 200, this one ends the TLS itself with its own server context for whatever host
                // was named. It then answers the requests inside the tunnel from the routes.
                SSLSocket tls = (SSLSocket) serverTls.getSocketFactory()
                        .createSocket(socket, host, port, true);
                tls.setUseClientMode(false);
                tls.startHandshake();
                serve(tls, host, port);
                return;
            }

            String scheme = tunnelHost != null ? "https" : "http";
            String host;
            int port;
            String pathAndQuery;
            int schemeEnd = target.indexOf("://");
            if (schemeEnd > 0) {
                scheme = target.substring(0, schemeEnd).toLowerCase(Locale.ROOT);
                String rest = target.substring(schemeEnd + 3);
                int slash = rest.indexOf('/');
                String authority = slash >= 0 ? rest.substring(0, slash) : rest;
                pathAndQuery = slash >= 0 ? rest.substring(slash) : "/";
                int at = authority.lastIndexOf('@');
                if (at >= 0) authority = authority.substring(at + 1);
                String[] hp = splitHostPort(authority, "https".equals(scheme) ? 443 : 80);
                host = hp[0];
                port = Integer.parseInt(hp[1]);
            } else {
                pathAndQuery = target;
                String hostHeader = headers.get("host");
                if (tunnelHost != null) {
                    host = tunnelHost;
                    port = tunnelPort;
                } else if (hostHeader != null) {
                    String[] hp = splitHostPort(hostHeader, 80);
                    host = hp[0];
                    port = Integer.parseInt(hp[1]);
                } else {
                    host = "127.0.0.1";
                    port = port();
                }
            }

            String expect = headers.get("expect");
            if (expect != null && expect.equalsIgnoreCase("100-continue")) {
                out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(UTF8));
                out.flush();
            }
            byte[] body = readBody(in, headers);
            String path = pathAndQuery;
            String query = null;
            int q = pathAndQuery.indexOf('?');
            if (q >= 0) {
                path = pathAndQuery.substring(0, q);
                query = pathAndQuery.substring(q + 1);
            }
            BackendStandIn.Received req = new BackendStandIn.Received(method, scheme, host, port, path, query,
                    headers, body);
            parseParams(req);

            StandInRoutes.Reply reply;
            answering.incrementAndGet();
            try {
                reply = routes.handle(req);
            } catch (Exception e) {
                reply = StandInRoutes.Reply.json("{\"meta\":{\"code\":500,\"msg\":\"stand-in error: "
                        + String.valueOf(e).replace("\"", "'") + "\",\"desc\":\"\"},\"body\":null}");
            }
            try {
                writeReply(out, method, reply);
            } finally {
                answering.decrementAndGet();
            }
            String conn = headers.get("connection");
            if (conn != null && conn.equalsIgnoreCase("close")) return;
        }
    }

    private static String[] splitHostPort(String authority, int defaultPort) {
        String host = authority;
        String port = String.valueOf(defaultPort);
        if (authority.startsWith("[")) {
            int end = authority.indexOf(']');
            host = authority.substring(1, end);
            if (authority.length() > end + 2 && authority.charAt(end + 1) == ':') {
                port = authority.substring(end + 2);
            }
        } else {
            int colon = authority.lastIndexOf(':');
            if (colon > 0) {
                host = authority.substring(0, colon);
                port = authority.substring(colon + 1);
            }
        }
        return new String[]{host.toLowerCase(Locale.ROOT), port};
    }

    private static void writeReply(OutputStream out, String method, StandInRoutes.Reply reply) throws IOException {
        StringBuilder sb = new StringBuilder();
        sb.append("HTTP/1.1 ").append(reply.status).append(' ').append(reply.status == 200 ? "OK" : "Status")
                .append("\r\n");
        sb.append("Content-Type: ").append(reply.contentType).append("\r\n");
        sb.append("Content-Length: ").append(reply.body.length).append("\r\n");
        for (Map.Entry<String, String> h : reply.headers.entrySet()) {
            sb.append(h.getKey()).append(": ").append(h.getValue()).append("\r\n");
        }
        sb.append("Connection: keep-alive\r\n");
        sb.append("\r\n");
        out.write(sb.toString().getBytes(UTF8));
        if (!"HEAD".equals(method)) out.write(reply.body);
        out.flush();
    }

    static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        int c;
        boolean any = false;
        while ((c = in.read()) != -1) {
            any = true;
            if (c == '\n') break;
            if (c != '\r') buf.write(c);
        }
        if (!any) return null;
        return new String(buf.toByteArray(), UTF8);
    }

    private static Map<String, String> readHeaders(InputStream in) throws IOException {
        Map<String, String> headers = new LinkedHashMap<String, String>();
        String line;
        while ((line = readLine(in)) != null && !line.isEmpty()) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
            }
        }
        return headers;
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        String te = headers.get("transfer-encoding");
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (te != null && te.toLowerCase(Locale.ROOT).contains("chunked")) {
            while (true) {
                String sizeLine = readLine(in);
                if (sizeLine == null) break;
                int semi = sizeLine.indexOf(';');
                if (semi >= 0) sizeLine = sizeLine.substring(0, semi);
                int size = Integer.parseInt(sizeLine.trim(), 16);
                if (size == 0) {
                    String trailer;
                    while ((trailer = readLine(in)) != null && !trailer.isEmpty()) {
                        // trailers ignored
                    }
                    break;
                }
                copy(in, body, size);
                readLine(in);
            }
        } else {
            String cl = headers.get("content-length");
            if (cl != null) {
                copy(in, body, Integer.parseInt(cl.trim()));
            }
        }
        return body.toByteArray();
    }

    private static void copy(InputStream in, ByteArrayOutputStream out, int n) throws IOException {
        byte[] buf = new byte[8192];
        while (n > 0) {
            int r = in.read(buf, 0, Math.min(buf.length, n));
            if (r < 0) throw new IOException("body ended early");
            out.write(buf, 0, r);
            n -= r;
        }
    }

    /** Query, form-urlencoded, multipart text fields and a JSON object body all become params. */
    static void parseParams(BackendStandIn.Received req) {
        if (req.query != null) decodeForm(req.query, req.params);
        String ct = req.headers.get("content-type");
        String ctl = ct == null ? "" : ct.toLowerCase(Locale.ROOT);
        if (req.body.length == 0) return;
        if (ctl.startsWith("multipart/")) {
            parseMultipart(req, ct);
        } else if (ctl.contains("json")) {
            String text = new String(req.body, UTF8).trim();
            if (text.startsWith("\uFEFF")) text = text.substring(1);
            try {
                com.google.gson.JsonElement el = new com.google.gson.JsonParser().parse(text);
                if (el.isJsonObject()) {
                    for (Map.Entry<String, com.google.gson.JsonElement> e : el.getAsJsonObject().entrySet()) {
                        com.google.gson.JsonElement v = e.getValue();
                        req.params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString()
                                : v.isJsonNull() ? null : v.toString());
                    }
                }
            } catch (RuntimeException ignored) {
            }
        } else if (ctl.isEmpty() || ctl.startsWith("application/x-www-form-urlencoded")) {
            decodeForm(new String(req.body, UTF8), req.params);
        }
    }

    static void decodeForm(String form, Map<String, String> into) {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq >= 0 ? pair.substring(0, eq) : pair;
            String v = eq >= 0 ? pair.substring(eq + 1) : "";
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                into.put(k, v);
            }
        }
    }

    private static void parseMultipart(BackendStandIn.Received req, String contentType) {
        String boundary = null;
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                boundary = p.substring(9);
                if (boundary.startsWith("\"") && boundary.endsWith("\"")) {
                    boundary = boundary.substring(1, boundary.length() - 1);
                }
            }
        }
        if (boundary == null) return;
        // ISO-8859-1 keeps one char per byte so that offsets map back to the raw bytes.
        String raw = new String(req.body, Charset.forName("ISO-8859-1"));
        String delim = "--" + boundary;
        int pos = raw.indexOf(delim);
        while (pos >= 0) {
            int start = pos + delim.length();
            if (raw.startsWith("--", start)) break;
            int headerEnd = raw.indexOf("\r\n\r\n", start);
            if (headerEnd < 0) break;
            int next = raw.indexOf("\r\n" + delim, headerEnd + 4);
            if (next < 0) break;
            String partHeaders = raw.substring(start, headerEnd);
            byte[] content = new byte[next - (headerEnd + 4)];
            System.arraycopy(req.body, headerEnd + 4, content, 0, content.length);
            String name = attr(partHeaders, "name");
            String filename = attr(partHeaders, "filename");
            if (name != null) {
                if (filename != null) {
                    req.files.put(name, content);
                    req.params.put(name, filename);
                } else {
                    req.params.put(name, new String(content, UTF8));
                }
            }
            pos = next + 2;
        }
    }

    private static String attr(String headers, String key) {
        String lower = headers.toLowerCase(Locale.ROOT);
        int i = lower.indexOf("; " + key + "=\"");
        int skip = key.length() + 4;
        if (i < 0) {
            i = lower.indexOf(";" + key + "=\"");
            skip = key.length() + 3;
        }
        if (i < 0) return null;
        int s = i + skip;
        int e = headers.indexOf('"', s);
        return e < 0 ? null : headers.substring(s, e);
    }

    static List<String> list(String... items) {
        List<String> l = new ArrayList<String>();
        for (String s : items) l.add(s);
        return l;
    }
}
