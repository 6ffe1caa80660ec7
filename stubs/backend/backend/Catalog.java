// Stand-in for the video backend, which can't be had: the catalogue it serves, read from stubs/backend/data.json
// (categories, videos and episodes, home pages, specials, live channels with programme guides, products).
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Catalog {
    static final String DATA_FILE = "stubs/backend/data.json";
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    static final DateTimeFormatter HMS = DateTimeFormatter.ofPattern("HHmmss");

    final JSONObject data;
    final Map<String, JSONObject> videos = new LinkedHashMap<>();
    final Map<String, JSONObject> assets = new LinkedHashMap<>();
    final Map<String, JSONObject> channels = new LinkedHashMap<>();
    final Map<String, JSONObject> products = new LinkedHashMap<>();
    final Map<String, JSONObject> pages = new LinkedHashMap<>();
    final Map<String, JSONObject> specials = new LinkedHashMap<>();
    private final String base;

    Catalog(String base) throws IOException {
        this.base = base;
        data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8));
        index(data.getJSONArray("videos"), videos);
        index(data.getJSONArray("assets"), assets);
        index(data.getJSONObject("live").getJSONArray("channels"), channels);
        index(data.getJSONArray("products"), products);
        index(data.getJSONArray("pages"), pages);
        index(data.getJSONArray("specials"), specials);
    }

    private static void index(JSONArray a, Map<String, JSONObject> m) {
        for (int i = 0; i < a.size(); i++) m.put(a.getJSONObject(i).getString("id"), a.getJSONObject(i));
    }

    /** Insertion-ordered JSON object from key/value pairs. */
    static JSONObject o(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    static JSONArray a(Object... items) {
        JSONArray a = new JSONArray();
        for (Object i : items) a.add(i);
        return a;
    }

    String img(String name) {
        return base + "/img/" + name + ".png";
    }

    String media(String name) {
        return base + "/media/" + name + ".mp4";
    }

    // ---- videos ----

    static int eps(JSONObject v) {
        return v.getIntValue("eps");
    }

    /** Episodes released so far; the newest has the 0-based index released-1. */
    static int released(JSONObject v) {
        return Math.min(v.getIntValue("new"), eps(v));
    }

    static List<String> productsOf(JSONObject o) {
        JSONArray p = o.getJSONArray("products");
        return p == null ? new ArrayList<String>() : p.toJavaList(String.class);
    }

    static String score(JSONObject v) {
        return String.format(Locale.ROOT, "%.1f", v.getDoubleValue("score"));
    }

    /** A video as the list and recommendation answers show it; new_index is the newest episode's number (1-based). */
    JSONObject listItem(JSONObject v) {
        String id = v.getString("id");
        return o("id", id, "name", v.getString("name"), "category", v.getString("cat"), "type", "0",
                "img_v", img("v_" + id), "img_h", img("h_" + id), "img_s", img("s_" + id), "img_big", img("h_" + id),
                "img_normal", img("v_" + id), "img_small", img("s_" + id), "mark", "", "assists_order", "",
                "arg_list", o("video_id", id, "video_type", "0", "all_index", eps(v), "new_index", released(v),
                        "is_show_new_index", eps(v) > 1 ? "1" : "0", "online_time", v.getString("online"),
                        "new_index_release_time", v.getString("online"), "view_type", "0", "area", "",
                        "asset_import_id", v.getString("asset"), "collect_count", "0",
                        "video_director", v.getString("director"), "video_actor", v.getString("actor"),
                        "user_score", score(v), "time_len", eps(v) > 1 ? 2700 : 5400, "point", score(v),
                        "play_count_v2", String.valueOf(v.getIntValue("clicks"))));
    }

    /** Videos of an asset (all assets when null) in a category (the asset's root "1000" or an unknown id = all), with every label. */
    List<JSONObject> select(String asset, String category, List<String> labels, String sort) {
        List<JSONObject> r = new ArrayList<>();
        JSONObject as = asset == null ? null : assets.get(asset);
        boolean knownCat = false;
        if (as != null) {
            for (Object c : as.getJSONArray("categories")) knownCat |= ((JSONObject) c).getString("id").equals(category);
        }
        for (JSONObject v : videos.values()) {
            if (as != null && !v.getString("asset").equals(asset)) continue;
            if (knownCat && !v.getString("cat").equals(category)) continue;
            if (!v.getJSONArray("labels").containsAll(labels)) continue;
            r.add(v);
        }
        if ("time".equals(sort)) r.sort(Comparator.comparing((JSONObject v) -> v.getString("online")).reversed());
        else if ("click".equals(sort)) r.sort(Comparator.comparing((JSONObject v) -> v.getIntValue("clicks")).reversed());
        return r;
    }

    /**
     * Search by what the keypads send (letters A–Z, digits), by each way nns_search_type names ('|'-separated):
     * name_firstchar (initials or start of the name), pinyin_firstchar (pinyin initials of the Chinese name),
     * en_firstchar (initials or start of the English name), name_alias (part of an alias).
     */
    List<JSONObject> search(String key, String types) {
        String k = key.trim().toUpperCase(Locale.ROOT);
        List<String> ways = java.util.Arrays.asList(types.split("\\|"));
        List<JSONObject> r = new ArrayList<>();
        if (k.isEmpty()) return r;
        for (JSONObject v : videos.values()) {
            boolean hit = ways.contains("name_firstchar") && starts(v.getString("name"), k)
                    || ways.contains("pinyin_firstchar") && v.getString("py").toUpperCase(Locale.ROOT).startsWith(k)
                    || ways.contains("en_firstchar") && starts(v.getString("en"), k);
            if (ways.contains("name_alias") && v.getJSONArray("alias") != null) {
                for (Object a : v.getJSONArray("alias")) hit |= a.toString().toUpperCase(Locale.ROOT).contains(k);
            }
            if (hit) r.add(v);
        }
        return r;
    }

    private static boolean starts(String name, String k) {
        return initials(name).startsWith(k) || name.toUpperCase(Locale.ROOT).startsWith(k);
    }

    private static String initials(String s) {
        StringBuilder b = new StringBuilder();
        for (String w : s.trim().split("[\\s\\-]+")) {
            if (!w.isEmpty()) b.append(w.substring(0, 1).toUpperCase(Locale.ROOT));
        }
        return b.toString();
    }

    // ---- home pages (get_init_meta_data) ----

    static JSONObject entry(String name, String imgDefault, String imgFocus, String info, String action, JSONArray args) {
        return o("img_default", imgDefault, "img_focus", imgFocus, "img_select", "", "name", name, "info", info,
                "watch_focus", "", "data", o("action", action, "arg_list", args));
    }

    static JSONObject kv(String k, Object v) {
        return o("k", k, "v", String.valueOf(v));
    }

    static JSONObject header(String name, String cn) {
        return entry(name == null ? "" : name, "", "", "", "m_no_action",
                a(kv("chinese_name", cn == null ? "" : cn), kv("footHeight", "-1")));
    }

    /** One module entry from a reference: v:video[@dayOffset], a:asset[:category], s:special, l:channel, vip. */
    JSONObject ref(String ref) {
        String[] p = ref.split(":");
        switch (p[0]) {
            case "v": {
                String[] idDay = p[1].split("@");
                JSONObject v = videos.get(idDay[0]);
                String id = v.getString("id");
                JSONArray args = a(kv("video_id", id), kv("media_asset_id", v.getString("asset")),
                        kv("category_id", v.getString("cat")), kv("name", v.getString("name")),
                        kv("chinese_name", v.getString("cn")), kv("info", v.getString("summary")), kv("video_all_index", eps(v)),
                        kv("video_new_index", released(v) - 1), kv("angle_position", "0"),
                        kv("angle_poster", productsOf(v).isEmpty() ? "" : img("vip_corner")));
                if (idDay.length > 1) {
                    args.add(kv("online_time", LocalDate.now().plusDays(Integer.parseInt(idDay[1])).toString()));
                }
                return entry(v.getString("name"), img("p_" + id), img("pf_" + id), v.getString("summary"),
                        "m_open_detail_page", args);
            }
            case "a": {
                JSONObject as = assets.get(p[1]);
                String name = as.getString("name"), cn = as.getString("cn"), cat = "1000";
                if (p.length > 2) {
                    for (Object c : as.getJSONArray("categories")) {
                        JSONObject co = (JSONObject) c;
                        if (co.getString("id").equals(p[2])) {
                            name = co.getString("name");
                            cn = co.getString("cn");
                            cat = p[2];
                        }
                    }
                }
                return entry(name, img("a_" + p[1] + "_" + cat), img("af_" + p[1] + "_" + cat), "", "m_open_asset_page",
                        a(kv("media_asset_id", p[1]), kv("category_id", cat), kv("chinese_name", cn)));
            }
            case "s": {
                JSONObject s = specials.get(p[1]);
                return entry(s.getString("name"), img("sp_" + p[1]), img("spf_" + p[1]), "", "m_open_special_page",
                        a(kv("special_list_id", p[1]), kv("chinese_name", s.getString("cn"))));
            }
            case "l": {
                JSONObject c = channels.get(p[1]);
                return entry(c.getString("name"), img("ch_" + p[1]), img("chf_" + p[1]), nowOn(c), "m_open_player",
                        a(kv("video_id", p[1]), kv("chinese_name", c.getString("name")), kv("c_no", channelNo(c))));
            }
            default:
                return entry("VIP", img("vip"), img("vipf"), "", "m_open_buy_vip_page", a(kv("chinese_name", "VIP")));
        }
    }

    private JSONArray refs(JSONArray refs) {
        JSONArray r = new JSONArray();
        for (Object x : refs) r.add(ref((String) x));
        return r;
    }

    /**
     * The answer of get_init_meta_data for a page: [layout, one block per template id]. The layout lists the modules
     * in order; each block holds its instances, each [header, entries...]; 13homemodel adds the "starModel" block.
     */
    JSONArray page(String id) {
        JSONObject pg = pages.get(id);
        JSONArray layout = new JSONArray();
        Map<String, JSONArray> blocks = new LinkedHashMap<>();
        JSONArray modules = pg.getJSONArray("modules");
        for (int i = 0; i < modules.size(); i++) {
            JSONObject m = modules.getJSONObject(i);
            String t = m.getString("t"), inst = id + "_" + (i + 1);
            JSONObject l = entry(m.getString("title"), "", "", "", "m_no_action", a(kv("chinese_name", m.getString("cn"))));
            l.put("template_id", t);
            l.put("template_instance_id", inst);
            layout.add(l);
            JSONArray d = a(header(m.getString("title"), m.getString("cn")));
            if (t.equals("13homemodel")) {
                JSONArray groups = m.getJSONArray("groups");
                for (int g = 0; g < groups.size(); g++) {
                    JSONObject gr = groups.getJSONObject(g);
                    String star = "starmodel" + (g + 1);
                    d.add(entry(gr.getString("name"), img("star_" + (g + 1)), img("starf_" + (g + 1)), "", "m_no_action",
                            a(kv("template_instance_id", star), kv("chinese_name", gr.getString("name")))));
                    JSONArray items = a(header(gr.getString("name"), gr.getString("name")));
                    items.addAll(refs(gr.getJSONArray("items")));
                    blocks.computeIfAbsent("starModel", k -> new JSONArray()).add(o("id", star, "data", items));
                }
            } else {
                d.addAll(refs(m.getJSONArray("items")));
            }
            blocks.computeIfAbsent(t, k -> new JSONArray()).add(o("id", inst, "data", d));
        }
        JSONArray r = a(o("id", id, "data", a(o("id", id, "data", layout))));
        for (Map.Entry<String, JSONArray> b : blocks.entrySet()) r.add(o("id", b.getKey(), "data", b.getValue()));
        return r;
    }

    /** Today's updates ("jinrigengxin") or an asset/category list in the same shape: [header, newest entries...]. */
    JSONArray latest(String asset, String category, int size) {
        JSONArray d = a(header("Bügün yéngilandi", "今日更新"));
        for (JSONObject v : select(asset, category, new ArrayList<String>(), "time")) {
            if (d.size() > size) break;
            d.add(ref("v:" + v.getString("id")));
        }
        return a(o("id", "jinrigengxin", "data", a(o("id", "jinrigengxin", "data", d))));
    }

    // ---- live ----

    /** The programme guide of a channel for one day; programmes repeat from midnight, cut at the day's end. */
    List<JSONObject> guide(JSONObject ch, LocalDate day, LocalDateTime now) {
        List<JSONObject> r = new ArrayList<>();
        JSONArray progs = ch.getJSONArray("programmes");
        int catchup = data.getJSONObject("live").getIntValue("catchup_days");
        LocalDateTime t = day.atStartOfDay(), end = day.plusDays(1).atStartOfDay();
        for (int i = 0; t.isBefore(end); i++) {
            JSONArray p = progs.getJSONArray(i % progs.size());
            LocalDateTime e = t.plusMinutes(p.getIntValue(1));
            if (e.isAfter(end)) e = end;
            String state = now.isBefore(t) ? "0" : now.isBefore(e) ? "2"
                    : t.toLocalDate().isBefore(now.toLocalDate().minusDays(catchup)) ? "0" : "1";
            r.add(o("id", ch.getString("id") + "_" + t.format(DAY) + t.format(HMS), "name", p.getString(0),
                    "arg_list", o("begin_time", t.format(HMS), "day", t.format(DAY),
                            "time_len", String.valueOf(java.time.Duration.between(t, e).getSeconds()), "can_play", state)));
            t = e;
        }
        return r;
    }

    static String channelNo(JSONObject ch) {
        return String.format(Locale.ROOT, "%03d", Integer.parseInt(ch.getString("no")));
    }

    String nowOn(JSONObject ch) {
        LocalDateTime now = LocalDateTime.now();
        for (JSONObject p : guide(ch, now.toLocalDate(), now)) {
            if ("2".equals(p.getJSONObject("arg_list").getString("can_play"))) return p.getString("name");
        }
        return "";
    }
}
