// Stand-in for the video backend and the analytics collector, which can't be had: a loopback JDK HttpServer that answers
// the app's backend requests from stubs/backend/data.json (see Api) and decodes the analytics uploads for tests to read.
// The HttpServer rejects request lines that java.net.URI refuses, and the app sends such characters raw (OkHttp keeps
// '|', '{', '^' ... unescaped in queries), so a small relay on the public port escapes them in each request line, logs
// the request as sent, and passes the bytes on to the HttpServer on a second loopback port.
package backend;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.veldadex.kznktv.statistics.ProbeKozott;
import net.obrinex.bigdatasdk.proto.ProbeSdk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {
    private final HttpServer server;
    private final ServerSocket relay;
    private final Set<Socket> open = ConcurrentHashMap.newKeySet();
    private final ExecutorService pool;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, List<Message>> received = new HashMap<>();
    private volatile boolean collectorDown;
    private final List<String> refused = Collections.synchronizedList(new ArrayList<String>());
    private final Set<String> failing = ConcurrentHashMap.newKeySet();
    Api api;

    private BackendServer(HttpServer server, ServerSocket relay) {
        this.server = server;
        this.relay = relay;
        this.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
    }

    public static BackendServer start(int port) throws IOException {
        InetAddress lo = InetAddress.getLoopbackAddress();
        HttpServer http = HttpServer.create(new InetSocketAddress(lo, 0), 0);
        BackendServer b = new BackendServer(http, new ServerSocket(port, 50, lo));
        b.api = new Api(b);
        http.createContext("/", b::handle);
        http.setExecutor(b.pool);
        http.start();
        b.pool.execute(b::accept);
        System.out.println("[backend] listening on " + b.url());
        return b;
    }

    public int port() {
        return relay.getLocalPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        try {
            relay.close();
        } catch (IOException e) {
            // already closed
        }
        for (Socket s : open) close(s);
        server.stop(0);
        pool.shutdownNow();
    }

    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public List<Message> received(String kind) {
        synchronized (received) {
            List<Message> l = received.get(kind);
            return l == null ? new ArrayList<Message>() : new ArrayList<>(l);
        }
    }

    public void setCollectorDown(boolean down) {
        collectorDown = down;
    }

    /** How many uploads to this path (e.g. "/pb/click") were answered 500 while the collector was down. */
    public int refused(String path) {
        synchronized (refused) {
            return Collections.frequency(refused, path);
        }
    }

    public String lastVerifyCode(String phone) {
        return api.lastVerifyCode(phone);
    }

    public void markOrderPaid(String orderId) {
        api.markOrderPaid(orderId);
    }

    /** A test's own call: requests whose nns_func or nns_instance_id is this name get a 500 until cleared. */
    public void setFailing(String name, boolean fail) {
        if (fail) failing.add(name); else failing.remove(name);
    }

    /** A test's own call: the version check_update offers as the latest. */
    public void setLatestVersion(String version) {
        api.setLatestVersion(version);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath() == null ? "" : ex.getRequestURI().getPath();
            String query = ex.getRequestURI().getRawQuery();
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/pb/") || path.endsWith("/statistics.php")) {
                collect(ex, path, body);
                return;
            }
            Map<String, String> params = parseForm(query);
            if (body.length > 0 && "POST".equals(ex.getRequestMethod())) {
                params.putAll(parseForm(new String(body, StandardCharsets.ISO_8859_1)));
            }
            if (failing.contains(String.valueOf(params.get("nns_func"))) || failing.contains(String.valueOf(params.get("nns_instance_id")))) {
                send(ex, 500, "text/plain", "failing".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Api.Reply r = api.handle(path, params);
            send(ex, r.status, r.type, r.body);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void collect(HttpExchange ex, String path, byte[] body) throws IOException {
        if (collectorDown) {
            refused.add(path);
            send(ex, 500, "application/json", "{\"code\":500,\"msg\":\"collector down\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> form = parseForm(new String(body, StandardCharsets.ISO_8859_1));
        String data = form.get("data");
        if (data == null) {
            send(ex, 400, "application/json", "{\"code\":400,\"msg\":\"no data\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        try {
            if (path.endsWith("/statistics.php")) {
                if ("hb".equals(form.get("type"))) {
                    add("hb", ProbeKozott.PBKozOttHeartbeat.parseFrom(base64(URLDecoder.decode(data, "UTF-8"))));
                }
            } else {
                String kind = path.substring(path.lastIndexOf('/') + 1);
                byte[] bytes = base64(data);
                boolean batch = form.containsKey("package");
                switch (kind) {
                    case "click":
                        if (batch) addAll(kind, ProbeSdk.PBClickSequenceList.parseFrom(bytes).getDataListList());
                        else add(kind, ProbeSdk.PBClickSequence.parseFrom(bytes));
                        break;
                    case "page":
                        if (batch) addAll(kind, ProbeSdk.PBPageSequenceList.parseFrom(bytes).getDataListList());
                        else add(kind, ProbeSdk.PBPageSequence.parseFrom(bytes));
                        break;
                    case "exposure":
                        if (batch) addAll(kind, ProbeSdk.PBExposureSequenceList.parseFrom(bytes).getDataListList());
                        else add(kind, ProbeSdk.PBExposureSequence.parseFrom(bytes));
                        break;
                    case "customer":
                        if (batch) addAll(kind, ProbeSdk.PBCustomerSequenceList.parseFrom(bytes).getDataListList());
                        else add(kind, ProbeSdk.PBCustomerSequence.parseFrom(bytes));
                        break;
                    case "error":
                        if (batch) addAll(kind, ProbeSdk.PBErrorSequenceList.parseFrom(bytes).getDataListList());
                        else add(kind, ProbeSdk.PBErrorSequence.parseFrom(bytes));
                        break;
                    case "heart":
                        add(kind, ProbeSdk.PBHeartSequence.parseFrom(bytes));
                        break;
                    default:
                        send(ex, 404, "application/json", "{\"code\":404}".getBytes(StandardCharsets.UTF_8));
                        return;
                }
            }
        } catch (InvalidProtocolBufferException | IllegalArgumentException e) {
            send(ex, 400, "application/json", ("{\"code\":400,\"msg\":\"" + e.getClass().getSimpleName() + "\"}")
                    .getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, "application/json", "{\"code\":0}".getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] base64(String s) {
        return Base64.getDecoder().decode(s.replaceAll("\\s", ""));
    }

    private void add(String kind, Message m) {
        synchronized (received) {
            received.computeIfAbsent(kind, k -> new ArrayList<>()).add(m);
        }
    }

    private void addAll(String kind, List<? extends Message> ms) {
        for (Message m : ms) add(kind, m);
    }

    // ---- relay: public port -> HttpServer ----

    private void accept() {
        while (!relay.isClosed()) {
            try {
                Socket c = relay.accept();
                pool.execute(() -> relay(c));
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    private void relay(Socket client) {
        Socket back = null;
        open.add(client);
        try {
            back = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort());
            open.add(back);
            Socket b = back;
            pool.execute(() -> pipe(b, client));
            InputStream in = client.getInputStream();
            OutputStream out = back.getOutputStream();
            for (String line; (line = readLine(in)) != null; ) {
                if (line.isEmpty()) continue;
                StringBuilder head = new StringBuilder();
                long length = 0;
                boolean chunked = false;
                for (String h; (h = readLine(in)) != null && !h.isEmpty(); ) {
                    head.append(h).append("\r\n");
                    String lc = h.toLowerCase(Locale.ROOT);
                    if (lc.startsWith("content-length:")) length = Long.parseLong(lc.substring(15).trim());
                    if (lc.startsWith("transfer-encoding:") && lc.contains("chunked")) chunked = true;
                }
                String[] parts = line.split(" ");
                if (parts.length == 3) {
                    String target = parts[1].replaceFirst("^[a-zA-Z]+://[^/]*", "");
                    requests.add(parts[0] + " " + target);
                    line = parts[0] + " " + escape(parts[1]) + " " + parts[2];
                }
                out.write((line + "\r\n" + head + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
                if (chunked) {
                    for (String size; (size = readLine(in)) != null; ) {
                        out.write((size + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
                        long n = Long.parseLong(size.split(";")[0].trim(), 16);
                        if (n == 0) {
                            for (String t; (t = readLine(in)) != null; ) {
                                out.write((t + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
                                if (t.isEmpty()) break;
                            }
                            break;
                        }
                        copy(in, out, n + 2);
                    }
                } else {
                    copy(in, out, length);
                }
                out.flush();
            }
        } catch (IOException | RuntimeException e) {
            // connection ended
        } finally {
            close(client);
            if (back != null) close(back);
        }
    }

    private void pipe(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException e) {
            // connection ended
        } finally {
            close(to);
            close(from);
        }
    }

    private void close(Socket s) {
        open.remove(s);
        try {
            s.close();
        } catch (IOException e) {
            // already closed
        }
    }

    /** Escapes what java.net.URI refuses in a request target: bytes outside its legal set and '%' without two hex digits. */
    static String escape(String target) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < target.length(); i++) {
            char c = target.charAt(i);
            boolean hex = c == '%' && i + 2 < target.length() && isHex(target.charAt(i + 1)) && isHex(target.charAt(i + 2));
            if (hex || c < 0x7f && (Character.isLetterOrDigit(c) || "-._~:/?#@!$&'()*+,;=".indexOf(c) >= 0)) b.append(c);
            else b.append(String.format("%%%02X", (int) c & 0xff));
        }
        return b.toString();
    }

    private static boolean isHex(char c) {
        return Character.digit(c, 16) >= 0;
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder b = new StringBuilder();
        for (int c; (c = in.read()) >= 0; ) {
            if (c == '\n') return b.toString();
            if (c != '\r') b.append((char) c);
        }
        return b.length() == 0 ? null : b.toString();
    }

    private static void copy(InputStream in, OutputStream out, long n) throws IOException {
        byte[] buf = new byte[8192];
        while (n > 0) {
            int r = in.read(buf, 0, (int) Math.min(buf.length, n));
            if (r < 0) throw new IOException("body cut short");
            out.write(buf, 0, r);
            n -= r;
        }
    }

    static Map<String, String> parseForm(String s) throws UnsupportedEncodingException {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = decode(i < 0 ? pair : pair.substring(0, i)).replaceFirst("^\\?+", "");
            String v = i < 0 ? "" : decode(pair.substring(i + 1));
            // a key sent twice keeps its first non-empty value (the app's own value precedes the common one)
            if (m.getOrDefault(k, "").isEmpty()) m.put(k, v);
        }
        return m;
    }

    private static String decode(String s) throws UnsupportedEncodingException {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException e) {
            return s; // a stray '%' is taken as it is
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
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
}
