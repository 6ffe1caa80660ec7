// Stand-in for the video backend's sign-in and billing, which can't be had: a plain stand-in. Verify codes go to the
// log (System.out) and lastVerifyCode; only the code sent and the tokens issued are accepted. Every order stays unpaid
// unless a test calls BackendServer.markOrderPaid; entitlement and VIP come only from paid orders.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static backend.Catalog.a;
import static backend.Catalog.o;

final class Users {
    static final long CODE_TTL = 5 * 60_000L, CODE_RESEND = 60_000L, TOKEN_TTL = 30L * 24 * 3600_000L, DAY = 24 * 3600_000L;

    static final class User {
        String id, phone;
        long registered;
    }

    static final class Order {
        String id, userId, productId, productName, rulerId, money;
        int days;
        long created, paidAt;
    }

    private final Catalog cat;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, Object[]> tokens = new HashMap<>();          // token -> {userId, expiry}
    private final Map<String, long[]> codes = new HashMap<>();             // phone -> {code, sentAt, used}
    final Map<String, Map<String, JSONObject>> favourites = new HashMap<>(); // userId -> collectId -> entry
    final Map<String, Map<String, JSONObject>> history = new HashMap<>();    // userId -> videoId -> entry
    final Map<String, Order> orders = new LinkedHashMap<>();
    private int serial;

    Users(Catalog cat) {
        this.cat = cat;
    }

    synchronized String next(String prefix) {
        return prefix + System.currentTimeMillis() % 100000000L + "_" + (++serial);
    }

    // ---- sign-in ----

    static boolean isPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    synchronized String sendCode(String phone) {
        if (!isPhone(phone)) return "309001";
        long now = System.currentTimeMillis();
        long[] c = codes.get(phone);
        if (c != null && c[2] == 0 && now - c[1] < CODE_RESEND) return "302002";
        long code = 100000 + random.nextInt(900000);
        codes.put(phone, new long[]{code, now, 0});
        System.out.println("[backend] verify code for " + phone + ": " + code);
        return "300009";
    }

    synchronized String lastCode(String phone) {
        long[] c = codes.get(phone);
        return c == null ? null : String.valueOf(c[0]);
    }

    /** Answer of scaaa_user_login: 300000 known user, 300001 new user, 309001 bad phone, 309009 wrong or stale code. */
    synchronized JSONObject login(String phone, String code) {
        if (!isPhone(phone)) return o("result", o("state", "1", "sub_state", "309001", "reason", "bad phone number"));
        long[] c = codes.get(phone);
        if (c == null || c[2] != 0 || System.currentTimeMillis() - c[1] > CODE_TTL || !String.valueOf(c[0]).equals(code)) {
            return o("result", o("state", "1", "sub_state", "309009", "reason", "wrong verify code"));
        }
        c[2] = 1;
        String id = "u" + phone;
        String state = "300000";
        User u = users.get(id);
        if (u == null) {
            u = new User();
            u.id = id;
            u.phone = phone;
            u.registered = System.currentTimeMillis();
            users.put(id, u);
            state = "300001";
        }
        return o("result", o("state", "0", "sub_state", state, "reason", "ok"), "user", userJson(u), "auth", o("web_token", issue(u)));
    }

    private String issue(User u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, new Object[]{u.id, System.currentTimeMillis() + TOKEN_TTL});
        return t;
    }

    /** The user a token was issued to, if the token is known, unexpired and belongs to that user id. */
    synchronized User byToken(String userId, String token) {
        Object[] t = token == null ? null : tokens.get(token);
        if (t == null || (Long) t[1] < System.currentTimeMillis()) return null;
        if (userId != null && !userId.isEmpty() && !userId.equals(t[0])) return null;
        return users.get((String) t[0]);
    }

    /** scaaa_refresh_token: 300007 with a new token for a valid one, 300008 otherwise. */
    synchronized JSONObject refresh(String userId, String token) {
        User u = byToken(userId, token);
        if (u == null) return o("result", o("state", "1", "sub_state", "300008", "reason", "token not valid, log in again"));
        return o("result", o("state", "0", "sub_state", "300007", "reason", "ok"), "user", userJson(u), "auth", o("web_token", issue(u)));
    }

    synchronized JSONObject userJson(User u) {
        String end = "";
        for (Order o : orders.values()) {
            JSONObject p = cat.products.get(o.productId);
            if (o.userId.equals(u.id) && o.paidAt > 0 && p != null && p.getBooleanValue("vip") && active(o)) {
                String e = time(o.paidAt + o.days * DAY);
                if (e.compareTo(end) > 0) end = e;
            }
        }
        JSONArray vip = end.isEmpty() ? a() : a(o("vip_level", "1", "end_time", end));
        return o("id", u.id, "name", u.phone, "headimgurl", cat.img("head_" + u.id), "user_level", end.isEmpty() ? "0" : "1",
                "user_level_end_time", end, "addr", "", "sex", "", "telephone", u.phone, "country", "",
                "user_register_info", o("register_time", time(u.registered), "register_version", "1.0.0"), "user_vip_list", vip);
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    // ---- billing ----

    static boolean active(Order o) {
        return o.paidAt > 0 && System.currentTimeMillis() < o.paidAt + o.days * DAY;
    }

    /** Free content (no products) is open to all; paid content only to a user with an active paid order for one of its products. */
    synchronized boolean entitled(User u, List<String> products) {
        if (products.isEmpty()) return true;
        if (u == null) return false;
        for (Order o : orders.values()) {
            if (o.userId.equals(u.id) && products.contains(o.productId) && active(o)) return true;
        }
        return false;
    }

    /** A deduction order (cardSn not empty) needs a card bound to this user for this product; its money is less the card's price. */
    synchronized Order create(User u, String productId, String rulerId, String cardSn) {
        JSONObject p = cat.products.get(productId);
        JSONObject card = cardSn.isEmpty() ? null : deductionCard(u, cardSn);
        if (p == null || !cardSn.isEmpty() && (card == null || !u.id.equals(cardUsers.get(cardSn))
                || !card.getJSONArray("products").contains(productId))) return null;
        for (Object d : p.getJSONArray("discounts")) {
            JSONObject r = (JSONObject) d;
            if (r.getString("id").equals(rulerId)) {
                Order o = new Order();
                o.id = next("ord");
                o.userId = u.id;
                o.productId = productId;
                o.productName = p.getString("name");
                o.rulerId = rulerId;
                o.money = card == null ? r.getString("discount")
                        : r.getBigDecimal("discount").subtract(card.getBigDecimal("price")).toPlainString();
                o.days = r.getIntValue("days");
                o.created = System.currentTimeMillis();
                orders.put(o.id, o);
                System.out.println("[backend] order " + o.id + " created (unpaid): " + productId + "/" + rulerId + " for " + u.id);
                return o;
            }
        }
        return null;
    }

    // ---- deduction cards: the ones data.json lists; each binds to the first user who uses it ----

    private final Map<String, String> cardUsers = new HashMap<>(); // card number -> user id

    /** The deduction card with this number if the stand-in issued it and no other user has bound it, else null. */
    synchronized JSONObject deductionCard(User u, String sn) {
        for (Object c : cat.data.getJSONArray("cards")) {
            JSONObject card = (JSONObject) c;
            if (card.getString("sn").equals(sn) && "deduct".equals(card.getString("type"))) {
                String owner = cardUsers.get(sn);
                return owner == null || owner.equals(u.id) ? card : null;
            }
        }
        return null;
    }

    synchronized boolean bindCard(User u, String sn) {
        if (deductionCard(u, sn) == null) return false;
        cardUsers.put(sn, u.id);
        return true;
    }

    synchronized void markPaid(String orderId) {
        Order o = orders.get(orderId);
        if (o == null) throw new IllegalArgumentException("no order " + orderId);
        o.paidAt = System.currentTimeMillis();
    }

    synchronized boolean autoRenewContract(User u) {
        for (Order o : orders.values()) {
            JSONObject r = ruler(o);
            if (o.userId.equals(u.id) && active(o) && r != null && r.getIntValue("auto_renew") == 1) return true;
        }
        return false;
    }

    private JSONObject ruler(Order o) {
        for (Object d : cat.products.get(o.productId).getJSONArray("discounts")) {
            if (((JSONObject) d).getString("id").equals(o.rulerId)) return (JSONObject) d;
        }
        return null;
    }

    /** Paid orders of a user, keyed by order id, as get_user_pay_list shows them. */
    synchronized JSONObject paidOrders(User u) {
        JSONObject r = o();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        for (Order o : orders.values()) {
            if (!o.userId.equals(u.id) || o.paidAt == 0) continue;
            String begin = f.format(new Date(o.paidAt)), end = f.format(new Date(o.paidAt + o.days * DAY));
            r.put(o.id, o("id", o.id, "money", o.money, "channel_name", cat.data.getJSONArray("pay_channels").getJSONObject(0).getString("name"),
                    "create_time", time(o.created), "product_info", a(o("nns_product_id", o.productId, "nns_product_name", o.productName,
                            "nns_begin_date", begin, "nns_end_date", end))));
        }
        return r;
    }

    // ---- favourites and history ----

    synchronized Map<String, JSONObject> list(Map<String, Map<String, JSONObject>> m, User u) {
        return m.computeIfAbsent(u.id, k -> new LinkedHashMap<>());
    }

    synchronized List<JSONObject> newestFirst(Map<String, Map<String, JSONObject>> m, User u) {
        List<JSONObject> r = new ArrayList<>(list(m, u).values());
        r.sort((x, y) -> Long.compare(y.getLongValue("time"), x.getLongValue("time")));
        return r;
    }
}
