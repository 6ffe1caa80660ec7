// Stand-in for the video backend, which can't be had: answers the app's GET <base>.php?nns_func=... requests from the
// catalogue (Catalog, stubs/backend/data.json) and the sign-in/billing stand-in (Users); also serves the N1 table,
// generated placeholder images (/img/<name>.png), small media bodies (/media/...), and /nettest.bin.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static backend.Catalog.a;
import static backend.Catalog.o;

final class Api {
    static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    static final String[] N1_NAMES = {"n21_a", "n22_a", "n24_a", "n36_a", "n39_a", "n40_a", "n40_d", "n41_a", "n51_a",
            "n60_a", "n90_a", "n215_a", "n217_a", "n218_a", "n219_a"};
    static final List<String> QUALITIES = Arrays.asList("hd", "std");

    private final BackendServer server;
    private final Catalog cat;
    private final Users users;

    Api(BackendServer server) throws IOException {
        this.server = server;
        this.cat = new Catalog(server.url());
        this.users = new Users(cat);
    }

    String lastVerifyCode(String phone) {
        return users.lastCode(phone);
    }

    void markOrderPaid(String orderId) {
        users.markPaid(orderId);
    }

    void setLatestVersion(String version) {
        cat.data.getJSONObject("version").put("latest", version);
    }

    Reply handle(String path, Map<String, String> p) {
        if (path.startsWith("/img/") && path.endsWith(".png")) return new Reply(200, "image/png", png(path.substring(5)));
        if (path.startsWith("/media/")) return new Reply(200, path.endsWith(".apk") ? "application/vnd.android.package-archive"
                : "video/mp4", bytes(path, 4096));
        if (path.equals("/nettest.bin")) return new Reply(200, "application/octet-stream", bytes(path, 512 * 1024));
        if (path.equals("/n1_a.php")) return json("get_navigation_info".equals(p.get("nns_func")) ? n3a2() : n1());
        if (!path.endsWith(".php")) return new Reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        String func = p.getOrDefault("nns_func", "");
        String token = p.getOrDefault("nns_webtoken", "");
        Users.User user = token.isEmpty() ? null : users.byToken(p.get("nns_user_id"), token);
        Object r = catalogue(func, p, user);
        if (r == null) r = account(func, p, user, !token.isEmpty() && user == null);
        if (r == null) {
            return new Reply(404, "application/json", JSON.toJSONString(o("result", o("state", 404, "reason",
                    "unknown nns_func " + func))).getBytes(StandardCharsets.UTF_8));
        }
        return json(r);
    }

    private static Reply json(Object o) {
        // Non-ASCII is sent as \\u escapes: the app's LoginInterceptor decodes bodies in 4 KB pieces.
        return new Reply(200, "application/json; charset=utf-8",
                JSON.toJSONString(o, SerializerFeature.BrowserCompatible).getBytes(StandardCharsets.UTF_8));
    }

    private static int num(Map<String, String> p, String k, int def) {
        try {
            return Integer.parseInt(p.get(k).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static String str(Map<String, String> p, String k) {
        String v = p.get(k);
        return v == null ? "" : v;
    }

    private JSONObject n1() {
        JSONObject r = o();
        for (String n : N1_NAMES) r.put(n, o("url", server.url() + "/" + n + ".php"));
        return r;
    }

    /** N3a2 (get_navigation_info on the N1 address): the tabs as metadata items, the first one being the personal centre. */
    private JSONObject n3a2() {
        JSONArray items = new JSONArray();
        JSONArray tabs = cat.data.getJSONArray("tabs");
        for (int i = 0; i < tabs.size(); i++) {
            String id = tabs.getJSONObject(i).getString("id");
            JSONObject pg = cat.pages.containsKey(id) ? cat.pages.get(id) : tabs.getJSONObject(i);
            items.add(o("name", pg.getString("name"), "template_id", "page", "template_instance_id", id,
                    "action_type", tabs.getJSONObject(i).getOrDefault("action", "m_no_action"), "media_asset_id", "", "category_id", "",
                    "video_id", tabs.getJSONObject(i).getOrDefault("video_id", ""), "special_id", "", "img0", "", "img1", "", "order", i,
                    "epgdata_language", o("en_us", a(), "zh_tw", a(pg.getString("cn")), "ug_kz", a(pg.getString("name")))));
        }
        return o("nns_tag", "26", "metadata", o("data", o("group", a(o("type", "nav", "page", a(o("page", 0, "item", items)))))));
    }

    private static JSONObject ok() {
        return o("state", 0, "reason", "ok");
    }

    private static JSONObject page(int index, int size, int rows) {
        return o("cur_page", String.valueOf(index), "total_page", (rows + size - 1) / size, "total_rows", String.valueOf(rows));
    }

    private static <T> List<T> slice(List<T> l, int index, int size) {
        int from = Math.min(l.size(), index * size);
        return l.subList(from, Math.min(l.size(), from + size));
    }

    /** Catalogue requests, the same for every user except entitlement. Null when func is not one of them. */
    private Object catalogue(String func, Map<String, String> p, Users.User user) {
        String asset = str(p, "nns_media_assets_id");
        switch (func) {
            case "get_ability_version_by_initial":
                return o("result", ok(), "i", o("pub_params", o("nns_buss_id", cat.data.getString("buss_id"))));
            case "check_update": {
                JSONObject v = cat.data.getJSONObject("version");
                boolean newer = compareVersions(v.getString("latest"), str(p, "nns_version")) > 0;
                return o("result", ok(), "version", o("state", newer ? "0" : "1", "type", v.getBooleanValue("force") ? "force" : "normal",
                        "ver", v.getString("latest"), "url", newer ? server.url() + "/media/kznktv-" + v.getString("latest") + ".apk" : "",
                        "desc", v.getString("desc")));
            }
            case "get_init_meta_data": {
                String inst = str(p, "nns_instance_id");
                if (cat.pages.containsKey(inst)) return cat.page(inst);
                if (inst.equals("jinrigengxin")) return cat.latest(null, null, 8);
                if (!asset.isEmpty()) return cat.latest(asset, str(p, "nns_category_id"), num(p, "nns_page_size", 18));
                return a();
            }
            case "get_video_info_v3": {
                JSONObject v = cat.videos.get(str(p, "nns_video_id"));
                if (v == null) return o("result", o("state", 1, "reason", "no such video"));
                String id = v.getString("id");
                return o("result", ok(), "i", o("id", id, "name", v.getString("name"), "type", "video", "img_v", cat.img("v_" + id),
                        "arg_list", o("vod_info", o("actor", v.getString("actor"), "alias_name", v.getString("cn"),
                                "director", v.getString("director"), "index_count", String.valueOf(Catalog.eps(v)),
                                "kind", v.getString("kind"), "show_time", v.getString("year"), "summary", v.getString("summary"),
                                "abstract", v.getString("abstract"), "view_type", "0", "user_score", v.getDoubleValue("score"),
                                "ext_attr", o("pageType", v.getString("page_type") == null ? "0" : v.getString("page_type")),
                                "asset_list", o("asset", a(o("asset_id", v.getString("asset"), "category_id", v.getString("cat"))))))));
            }
            case "get_video_index_list": {
                JSONObject v = cat.videos.get(str(p, "nns_video_id"));
                JSONArray idx = new JSONArray();
                int n = v == null ? 0 : Math.min(Catalog.released(v), num(p, "nns_page_size", 2000));
                for (int i = 0; i < n; i++) {
                    idx.add(o("index", String.valueOf(i), "name", Catalog.eps(v) == 1 ? v.getString("name") : String.valueOf(i + 1),
                            "watch_focus", ""));
                }
                return o("result", ok(), "il", o("i", o("index_list", o("count_num", String.valueOf(n), "index", idx))));
            }
            case "get_media_assets_info_v2": {
                JSONArray cats = new JSONArray();
                if (cat.assets.containsKey(asset)) {
                    for (Object c : cat.assets.get(asset).getJSONArray("categories")) {
                        JSONObject co = (JSONObject) c;
                        cats.add(o("id", co.getString("id"), "name", co.getString("name"), "subname", co.getString("cn"), "type", "0",
                                "is_enable_area_channel_feature", "0", "special_poster_width", "2"));
                    }
                } else {
                    return o("result", o("state", "404", "reason", "no such media asset"));
                }
                return o("result", o("state", "200", "reason", "ok"), "arg_list", o("category_list", cats));
            }
            case "get_media_assets_bind_labels_v2": {
                JSONArray groups = new JSONArray();
                JSONObject as = cat.assets.get(asset);
                for (Object g : as == null ? new JSONArray() : as.getJSONArray("labels")) {
                    JSONObject go = (JSONObject) g;
                    JSONArray il = new JSONArray();
                    for (Object l : go.getJSONArray("items")) {
                        il.add(o("id", ((JSONObject) l).getString("id"), "name", ((JSONObject) l).getString("name"), "type", go.getString("id")));
                    }
                    groups.add(o("id", go.getString("id"), "name", go.getString("name"), "arg_list", o("label_list", o("il", il))));
                }
                return o("result", ok(), "l", o("il", groups));
            }
            case "get_media_assets_item_by_labels_v2": {
                List<String> labels = new ArrayList<>();
                for (String l : str(p, "nns_video_label_id").split("\\|")) if (!l.isEmpty()) labels.add(l);
                List<JSONObject> vs = cat.select(cat.assets.containsKey(asset) ? asset : null, str(p, "nns_category_id"), labels,
                        str(p, "nns_sort_type"));
                int size = Math.max(1, num(p, "nns_page_size", 20)), index = Math.max(0, num(p, "nns_page_index", 0));
                JSONArray il = new JSONArray();
                for (JSONObject v : slice(vs, index, size)) il.add(cat.listItem(v));
                return o("result", ok(), "l", o("page_ctrl", page(index, size, vs.size()), "il", il));
            }
            case "search_media_assets_item_v2": {
                List<JSONObject> vs = cat.search(str(p, "nns_search_key"), str(p, "nns_search_type"));
                int size = Math.max(1, num(p, "nns_page_size", 100)), index = Math.max(0, num(p, "nns_page_index", 0));
                JSONArray items = new JSONArray();
                for (JSONObject v : slice(vs, index, size)) {
                    String id = v.getString("id");
                    items.add(o("id", id, "name", v.getString("name"), "img_v", cat.img("v_" + id), "img_h", cat.img("h_" + id),
                            "img_s", cat.img("s_" + id), "video_id", id, "video_type", "0", "media_assets_id", v.getString("asset"),
                            "category_id", v.getString("cat"), "new_index", String.valueOf(Catalog.released(v) - 1),
                            "all_index", String.valueOf(Catalog.eps(v)), "point", Catalog.score(v), "user_score", Catalog.score(v),
                            "kind", v.getString("kind"), "director", v.getString("director"), "actor", v.getString("actor"),
                            "show_time", v.getString("year"), "online_time", v.getString("online"), "viewers_count", v.getIntValue("clicks")));
                }
                return o("result", ok(), "count_num", String.valueOf(vs.size()), "count_pages", (vs.size() + size - 1) / size,
                        "assets_category_count", a(o("count", String.valueOf(vs.size()))), "item", items);
            }
            case "hot_word_list": {
                JSONArray w = new JSONArray();
                for (Object s : cat.data.getJSONArray("hot_words")) w.add(o("name", s));
                return o("result", ok(), "hot_word_list", w);
            }
            case "get_special_item_list": {
                JSONObject s = cat.specials.get(str(p, "nns_special_id"));
                List<Object> ids = s == null ? new ArrayList<>() : s.getJSONArray("videos");
                int size = Math.max(1, num(p, "nns_page_size", 40)), index = Math.max(0, num(p, "nns_page_index", 0));
                JSONArray items = new JSONArray();
                for (Object id : slice(ids, index, size)) {
                    JSONObject v = cat.videos.get(id);
                    items.add(o("id", id, "name", v.getString("name"), "eng_name", v.getString("en"), "summary", v.getString("summary"),
                            "user_score", Catalog.score(v), "imgv", cat.img("v_" + id), "imgh", cat.img("h_" + id), "imgs", cat.img("s_" + id),
                            "video_id", id, "video_type", 0, "category_id", v.getString("cat"), "click", String.valueOf(v.getIntValue("clicks"))));
                }
                return o("result", ok(), "count_num", ids.size(), "item", items);
            }
            case "get_channel_list":
                return channelList();
            case "get_channel_category":
                return o("result", ok(), "arg_list", o("category_list", cat.data.getJSONObject("live").getJSONArray("categories")));
            case "get_playbill":
                return guide(str(p, "nns_video_id"), str(p, "nns_begin_date"), str(p, "nns_end_date"));
            case "check_auth_and_get_media_by_media":
                return "1".equals(p.get("nns_video_type")) ? livePlay(p, user) : vodPlay(p, user);
            case "apply_preview_play": {
                JSONObject v = cat.videos.get(str(p, "nns_video_id"));
                int i = num(p, "nns_video_index", 0);
                if (v == null || v.getJSONObject("preview") == null || i >= Catalog.released(v)) {
                    return o("result", o("state", "1", "reason", "no preview"), "video", o("index", o("media", o("url", ""))));
                }
                return o("result", o("state", "0", "reason", "ok"), "video", o("index", o("index", String.valueOf(i),
                        "media", o("url", cat.media(v.getString("id") + "_" + i), "quality", quality(p), "preview_time",
                                v.getJSONObject("preview").getIntValue("time")))));
            }
            default:
                return null;
        }
    }

    static int compareVersions(String x, String y) {
        String[] a = x.split("\\."), b = y.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int d = (i < a.length ? parse(a[i]) : 0) - (i < b.length ? parse(b[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String quality(Map<String, String> p) {
        return QUALITIES.contains(p.get("nns_quality")) ? p.get("nns_quality") : QUALITIES.get(0);
    }

    private static JSONObject noMedia(JSONObject result) {
        return o("result", result, "video", o("index", o("media", o("url", "", "quality", ""), "media_other", a())));
    }

    private static JSONArray productList(List<String> ids) {
        JSONArray l = new JSONArray();
        for (String id : ids) l.add(o("id", id));
        return l;
    }

    private JSONObject vodPlay(Map<String, String> p, Users.User user) {
        JSONObject v = cat.videos.get(str(p, "nns_video_id"));
        int i = num(p, "nns_video_index", 0);
        if (v == null) return noMedia(o("state", "1", "new_state", "1", "reason", "no such video"));
        if (i < 0 || i >= Catalog.released(v)) return noMedia(o("state", "1", "new_state", "1", "reason", "episode not released"));
        List<String> products = Catalog.productsOf(v);
        if (!users.entitled(user, products)) {
            JSONObject pv = v.getJSONObject("preview");
            JSONObject r = noMedia(o("state", "31", "new_state", "31", "reason", "not entitled"));
            r.put("product_list", productList(products));
            r.put("arg_list", o("is_support_preview", pv == null ? 0 : 1, "preview_time", pv == null ? 0 : pv.getIntValue("time"),
                    "preview_infos", pv == null ? "p:0" : pv.getString("infos")));
            return r;
        }
        String q = quality(p);
        JSONArray other = new JSONArray();
        for (String o : QUALITIES) if (!o.equals(q)) other.add(o("quality", o, "url", cat.media(v.getString("id") + "_" + i)));
        return o("result", o("state", "0", "new_state", "0", "reason", "ok"), "video", o("index", o("index", String.valueOf(i),
                "media", o("url", cat.media(v.getString("id") + "_" + i), "quality", q), "media_other", other)));
    }

    private JSONObject channelList() {
        JSONArray il = new JSONArray();
        for (JSONObject c : cat.channels.values()) {
            il.add(o("id", c.getString("id"), "name", c.getString("name"), "img_v", cat.img("ch_" + c.getString("id")), "arg_list", o("c_no", Catalog.channelNo(c), "category", c.getString("cat"),
                            "can_play", "2", "now_playing", cat.nowOn(c))));
        }
        return o("result", ok(), "l", o("page_ctrl", page(0, Math.max(1, il.size()), il.size()), "il", il));
    }

    /** The guide of a channel from begin to end day (yyyyMMdd; default today), oldest first; one programme is "now" (can_play 2). */
    private JSONObject guide(String channel, String begin, String end) {
        JSONObject c = cat.channels.get(channel);
        JSONArray il = new JSONArray();
        LocalDateTime now = LocalDateTime.now();
        try {
            LocalDate from = begin.isEmpty() ? now.toLocalDate() : LocalDate.parse(begin, Catalog.DAY);
            LocalDate to = end.isEmpty() ? now.toLocalDate() : LocalDate.parse(end, Catalog.DAY);
            for (LocalDate d = from; c != null && !d.isAfter(to) && il.size() < 2000; d = d.plusDays(1)) il.addAll(cat.guide(c, d, now));
        } catch (RuntimeException e) {
            return o("result", o("state", 1, "reason", "bad date"), "l", o("il", il));
        }
        return o("result", c == null ? o("state", 1, "reason", "no such channel") : ok(), "l", o("il", il));
    }

    private JSONObject livePlay(Map<String, String> p, Users.User user) {
        JSONObject c = cat.channels.get(str(p, "nns_video_id"));
        if (c == null) return noMedia(o("state", "1", "reason", "no such channel"));
        List<String> products = Catalog.productsOf(c);
        if (!users.entitled(user, products)) {
            JSONObject r = noMedia(o("state", "31", "new_state", "31", "reason", "not entitled"));
            r.put("product_list", productList(products));
            return r;
        }
        String id = c.getString("id"), begin = str(p, "nns_begin");
        if (begin.isEmpty()) {
            return o("result", o("state", "0", "reason", "ok"), "video", o("index", o("media", o("url", cat.media(id + "_live")))));
        }
        String day = str(p, "nns_day");
        try {
            LocalDateTime now = LocalDateTime.now();
            for (JSONObject pr : cat.guide(c, LocalDate.parse(day, Catalog.DAY), now)) {
                JSONObject al = pr.getJSONObject("arg_list");
                if (al.getString("begin_time").equals(begin) && "1".equals(al.getString("can_play"))) {
                    return o("result", o("state", "0", "reason", "ok"), "video", o("index", o("media", o("url",
                            cat.media(id + "_" + day + begin)))));
                }
            }
        } catch (RuntimeException e) {
            // an unparsable day is no programme
        }
        return noMedia(o("state", "1", "reason", "programme not available for catch-up"));
    }

    // ---- account: sign-in, favourites, history, billing ----

    private Object account(String func, Map<String, String> p, Users.User user, boolean badToken) {
        switch (func) {
            case "scaaa_get_verify_code_by_mobile": {
                String s = users.sendCode(str(p, "nns_user_telephone"));
                return o("result", o("state", s.equals("300009") ? "0" : "1", "sub_state", s, "reason", s));
            }
            case "scaaa_user_login":
                return users.login(str(p, "nns_user_id"), str(p, "nns_code"));
            case "scaaa_refresh_token":
                return users.refresh(str(p, "nns_user_id"), str(p, "nns_webtoken"));
            case "get_pay_channel_list": {
                JSONArray l = new JSONArray();
                for (Object c : cat.data.getJSONArray("pay_channels")) {
                    JSONObject co = (JSONObject) c;
                    l.add(o("id", co.getString("id"), "name", co.getString("name"), "partner_id", co.getString("partner_id"),
                            "mode", o("id", co.getString("mode"))));
                }
                return o("result", ok(), "channel_list", l);
            }
            case "scaaa_get_buy_product_list": {
                List<String> ids = new ArrayList<>();
                for (String s : str(p, "nns_product_id").split(",")) if (!s.trim().isEmpty()) ids.add(s.trim());
                JSONArray l = new JSONArray();
                for (JSONObject pr : cat.products.values()) {
                    if (!ids.isEmpty() && !ids.contains(pr.getString("id"))) continue;
                    String id = pr.getString("id");
                    l.add(o("product_id", id, "product_name", pr.getString("name"), "product_name_chn", pr.getString("cn"),
                            "price", pr.getString("price"), "product_fee_id", pr.getString("fee_id"),
                            "product_fee_name", pr.getString("fee_name"), "unit", pr.getString("unit"),
                            "image_v", cat.img("pv_" + id), "image_h", cat.img("ph_" + id), "image_s", cat.img("ps_" + id)));
                }
                return o("result", o("state", 0, "sub_state", l.isEmpty() ? 300002 : 300001, "reason", l.isEmpty() ? "no product" : "ok"),
                        "product", l);
            }
            case "scaaa_get_product_discount_list":
            case "scaaa_get_product_discount_list_v2": {
                JSONObject pr = cat.products.get(str(p, "nns_product_id"));
                JSONArray l = new JSONArray();
                for (Object d : pr == null ? new JSONArray() : pr.getJSONArray("discounts")) {
                    JSONObject r = (JSONObject) d;
                    String id = r.getString("id");
                    l.add(o("ruler_id", id, "ruler_name", r.getString("name"), "ruler_name_chn", r.getString("cn"),
                            "discount", r.getString("discount"), "need_purchased_times", r.getString("times"),
                            "auto_renew", r.getIntValue("auto_renew"), "descriptions", r.getString("name") + " / " + r.getString("cn"),
                            "image_h", cat.img("dh_" + id), "image_v", cat.img("dv_" + id), "image_s", cat.img("ds_" + id)));
                }
                return o("result", ok(), "discount_list", l);
            }
            case "business_status_query": {
                Users.Order ord = users.orders.get(str(p, "nns_business_id"));
                return o("result", ord == null ? o("state", 1, "reason", "no such order") : ok(),
                        "data", o("status", ord != null && ord.paidAt > 0 ? "310001" : "310000", "order_id", str(p, "nns_business_id")));
            }
            default:
                break;
        }
        if (!Arrays.asList("scaaa_get_user_info", "get_collect_list_v2", "add_collect_v2", "delete_collect_v2", "get_playlist_v2",
                "add_playlist_v2", "delete_playlist_v2", "create_pay_order", "get_weixin_contract_by_user", "weixinpay_scan_pay",
                "initiate_payment", "get_user_pay_list", "scaaa_get_order_history_list", "activate_exchange_card",
                "scaaa_get_deducted_card_info", "scaaa_use_deducted_card").contains(func)) {
            return null;
        }
        if (user == null) {
            // a token the stand-in did not issue, or one that has expired, asks for a new login
            return o("result", badToken ? o("state", 300104, "sub_state", "300104", "reason", "token not valid, log in again")
                    : o("state", 1, "sub_state", "1", "reason", "not logged in"), "l", o("il", a()));
        }
        switch (func) {
            case "scaaa_get_user_info":
                return o("result", o("state", "300000", "reason", "ok"), "user", users.userJson(user));
            case "get_collect_list_v2":
            case "get_playlist_v2": {
                JSONArray il = new JSONArray();
                il.addAll(users.newestFirst(func.startsWith("get_collect") ? users.favourites : users.history, user));
                for (int i = 0; i < il.size(); i++) {
                    JSONObject e = il.getJSONObject(i).clone();
                    e.remove("time");
                    il.set(i, e);
                }
                return o("result", ok(), "l", o("il", il));
            }
            case "add_collect_v2": {
                JSONObject v = cat.videos.get(str(p, "nns_video_id"));
                if (v == null) return o("result", o("state", 1, "reason", "no such video"), "l", o("il", a()));
                synchronized (users) {
                    Map<String, JSONObject> favs = users.list(users.favourites, user);
                    for (JSONObject f : favs.values()) {
                        if (f.getJSONObject("arg_list").getString("video_id").equals(v.getString("id"))) {
                            return o("result", o("state", 10001, "reason", "already collected"), "l", o("il", a(o("id", f.getString("id")))));
                        }
                    }
                    JSONObject e = entry(users.next("col"), v, 0, 0);
                    favs.put(e.getString("id"), e);
                    return o("result", ok(), "l", o("il", a(o("id", e.getString("id")))));
                }
            }
            case "add_playlist_v2": {
                JSONObject v = cat.videos.get(str(p, "nns_video_id"));
                if (v == null) return o("result", o("state", 1, "reason", "no such video"));
                synchronized (users) {
                    Map<String, JSONObject> h = users.list(users.history, user);
                    JSONObject old = h.remove(v.getString("id"));
                    JSONObject e = entry(old == null ? users.next("pl") : old.getString("id"), v, num(p, "nns_video_index", 0),
                            num(p, "nns_played_time_len", 0));
                    h.put(v.getString("id"), e);
                    return o("result", ok(), "l", o("il", a(o("id", e.getString("id")))));
                }
            }
            case "delete_collect_v2":
            case "delete_playlist_v2": {
                String id = str(p, func.equals("delete_collect_v2") ? "nns_collect_id" : "nns_playlist_id");
                synchronized (users) {
                    boolean removed = users.list(func.equals("delete_collect_v2") ? users.favourites : users.history, user)
                            .values().removeIf(e -> e.getString("id").equals(id));
                    return o("result", removed ? ok() : o("state", 1, "reason", "no such entry"));
                }
            }
            case "activate_exchange_card":
                // The stand-in issues no exchange cards, so every exchange card number is unknown.
                return o("result", o("state", 1, "sub_state", "1", "reason", "card not found"));
            case "scaaa_get_deducted_card_info":
            case "scaaa_use_deducted_card": {
                String sn = str(p, "nns_card_sn");
                JSONObject card = users.deductionCard(user, sn);
                if (card == null || func.equals("scaaa_use_deducted_card") && !users.bindCard(user, sn)) {
                    return o("result", o("state", 1, "sub_state", "1", "reason", "card not found or used"));
                }
                JSONArray products = new JSONArray();
                for (Object id : card.getJSONArray("products")) products.add(o("nns_product_id", id));
                return o("result", o("state", 0, "sub_state", "300000", "reason", "ok"),
                        "list", o("consume_card", o("card_sn", sn, "deducted_price", card.getString("price")), "get_product", products));
            }
            case "create_pay_order": {
                Users.Order ord = users.create(user, str(p, "nns_product_id"), str(p, "nns_rule_id"), str(p, "nns_card_sn"));
                if (ord == null) return o("result", o("state", 1, "reason", "no such product or discount"));
                return o("result", ok(), "pay_order", o("id", ord.id, "money", ord.money, "product_id", ord.productId, "status", "unpaid"));
            }
            case "weixinpay_scan_pay":
            case "initiate_payment": {
                Users.Order ord = users.orders.get(str(p, "nns_order_id"));
                if (ord == null || !ord.userId.equals(user.id)) return o("result", o("state", 1, "reason", "no such order"));
                return o("result", ok(), "qrcode_url", cat.img("qr_" + ord.id), "expire_time", "300");
            }
            case "get_weixin_contract_by_user":
                return o("result", users.autoRenewContract(user) ? ok() : o("state", 1, "reason", "no contract"));
            default: // get_user_pay_list, scaaa_get_order_history_list
                return o("result", ok(), "user_pay_list", users.paidOrders(user));
        }
    }

    /** A favourites or history entry (the "time" key orders the list and is not sent). */
    private JSONObject entry(String id, JSONObject v, int index, int played) {
        return o("id", id, "name", v.getString("name"), "img_v", cat.img("v_" + v.getString("id")), "time", System.nanoTime(),
                "arg_list", o("video_id", v.getString("id"), "video_type", "0", "media_assets_id", v.getString("asset"),
                        "category", v.getString("cat"), "video_all_index", String.valueOf(Catalog.eps(v)),
                        "video_new_index", String.valueOf(Catalog.released(v) - 1), "video_index", String.valueOf(index),
                        "played_time_len", played));
    }

    // ---- files ----

    private static byte[] png(String name) {
        BufferedImage img = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        int h = name.hashCode();
        int rgb = Color.HSBtoRGB((h & 0xff) / 255f, 0.45f, 0.55f);
        for (int y = 0; y < img.getHeight(); y++) for (int x = 0; x < img.getWidth(); x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private static byte[] bytes(String seed, int n) {
        byte[] b = new byte[n];
        new Random(seed.hashCode()).nextBytes(b);
        return b;
    }
}
