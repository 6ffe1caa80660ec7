// Stand-in for the video backend, which can't be had: answers the app's nns_func requests from stubs/backend/data.json.
package backend;

import java.nio.charset.StandardCharsets;
import java.util.Map;

final class Api {
    static final class Reply {
        final int status; final String type; final byte[] body;
        Reply(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
    }
    private final BackendServer server;
    Api(BackendServer server) { this.server = server; }
    Reply handle(String path, Map<String, String> p) {
        return new Reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }
    String lastVerifyCode(String phone) { return null; }
    void markOrderPaid(String orderId) { }
}
