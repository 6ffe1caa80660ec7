/*
 * Flattens each JSON object of an array into a string map that callers read by key. The object's
 * plain fields go in first, then the action and the argument pairs from its nested data object.
 * Only parseThirdDatas does any work; the two key constants name the image fields that every map
 * carries.
 */
package com.veldadex.kznktv.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Turns the entries of a home-page data array into flat string maps.
 */
public class DataPraseUtils {
    public static final String KEY_IMG_DEFAULT = "img_default";
    public static final String KEY_IMG_FOCUS = "img_focus";

    /**
     * One map per object: its plain fields as text, then "action" and each {"k","v"} pair of its
     * "data" object's "arg_list" (a pair replaces a field of the same name). A null array gives an
     * empty list.
     */
    public static List<Map<String, String>> parseThirdDatas(JSONArray array) {
        List<Map<String, String>> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object == null) {
                continue;
            }
            Map<String, String> map = new HashMap<>();
            // Both image keys are always present. They are "" unless the object has plain fields
            // of those names, which overwrite them.
            map.put(KEY_IMG_DEFAULT, "");
            map.put(KEY_IMG_FOCUS, "");
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = object.opt(key);
                // Nested objects, arrays and JSON null are left out. Numbers and booleans become
                // their text, so 3 gives "3" and true gives "true".
                if (!(value instanceof JSONObject) && !(value instanceof JSONArray) && value != JSONObject.NULL) {
                    map.put(key, String.valueOf(value));
                }
            }
            // The data object's action always wins over a plain field. Without a data object, a
            // plain "action" field stays as it is, and "" is added only when there is none, so
            // "action" is present in every map.
            JSONObject data = object.optJSONObject("data");
            if (data != null) {
                map.put("action", data.optString("action", ""));
                JSONArray args = data.optJSONArray("arg_list");
                for (int k = 0; args != null && k < args.length(); k++) {
                    JSONObject arg = args.optJSONObject(k);
                    if (arg != null) {
                        map.put(arg.optString("k", ""), arg.optString("v", ""));
                    }
                }
            } else if (!map.containsKey("action")) {
                map.put("action", "");
            }
            list.add(map);
        }
        return list;
    }
}
