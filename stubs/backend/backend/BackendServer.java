// Stand-in for the video backend and the analytics collector, which can't be had: a loopback JDK HttpServer that answers
// the app's backend requests from stubs/backend/data.json (see Api) and decodes the analytics uploads for tests to read.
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
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {
    private final HttpServer server;
    private final ExecutorService pool;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, List<Message>> received = new HashMap<>();
    private volatile boolean collectorDown;
    Api api;

    private BackendServer(HttpServer server) {
        this.server = server;
        this.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
    }

    public static BackendServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        BackendServer b = new BackendServer(http);
        b.api = new Api(b);
        http.createContext("/", b::handle);
        http.setExecutor(b.pool);
        http.start();
        System.out.println("[backend] listening on " + b.url());
        return b;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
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

    public String lastVerifyCode(String phone) {
        return api.lastVerifyCode(phone);
    }

    public void markOrderPaid(String orderId) {
        api.markOrderPaid(orderId);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String query = ex.getRequestURI().getRawQuery();
            requests.add(ex.getRequestMethod() + " " + path + (query == null ? "" : "?" + query));
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/pb/") || path.endsWith("/statistics.php")) {
                collect(ex, path, body);
                return;
            }
            Map<String, String> params = parseForm(query);
            if (body.length > 0 && "POST".equals(ex.getRequestMethod())) {
                params.putAll(parseForm(new String(body, StandardCharsets.ISO_8859_1)));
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

    static Map<String, String> parseForm(String s) throws UnsupportedEncodingException {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8");
            m.put(k, v);
        }
        return m;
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
