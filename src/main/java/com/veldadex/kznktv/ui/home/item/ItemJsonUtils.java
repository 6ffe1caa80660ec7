/*
 * Turns the home-page JSON held in an ItemDataType into flat string maps that item views bind, and
 * counts entries in nested sections. The four item-based lookups first parse the first element's
 * nested "data" list. They then scan the remaining top-level elements for a section whose id is
 * "starModel" or "13homemodel" and take that section's inner "data" array. Each count method walks
 * the same path as its matching map method, so its result is the index range that method can read.
 * The map builders read the same fields, default missing strings to "", copy each arg_list pair in
 * as an extra key, and on failure report through ErrorUtils and return whatever was filled so far.
 */
package com.veldadex.kznktv.ui.home.item;

import com.veldadex.kznktv.statistics.ErrorUtils;
import com.veldadex.kznktv.utils.DataPraseUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ItemJsonUtils {

    /**
     * Counts the entries under the starModel section whose inner id equals id. The outer loop
     * repeats the same search once per parsed entry, so lst affects the result only in that an
     * empty list skips the search and yields 0. Later matches overwrite starArray, so the last
     * matching entry across all starModel sections decides the count; with no match the count is
     * 0.
     */
    public static int get13ItemNumber(ItemDataType item,String id){
        JSONArray jsonArray=item.mItemDataArray;
        JSONArray dataArray=jsonArray.optJSONObject(0).optJSONArray("data").optJSONObject(0).optJSONArray("data");
        List<Map<String,String>> lst=DataPraseUtils.parseThirdDatas(dataArray);
        JSONArray starArray = null;
        for(int i=0;i<lst.size();i++){
            // Element 0 is the header element already read above, so the section scan starts at 1.
            for(int j=1;j<jsonArray.length();j++){
                JSONObject jsonObject1=jsonArray.optJSONObject(j);
                if(jsonObject1.optString("id").equals("starModel")){
                    JSONArray jsonArray1=jsonObject1.optJSONArray("data");
                    for(int k=0;k<jsonArray1.length();k++){
                        JSONObject jsonObject2=jsonArray1.optJSONObject(k);
                        if(jsonObject2.optString("id").equals(id)){
                            starArray=jsonObject2.optJSONArray("data");
                        }
                    }
                }
            }
        }
        return starArray == null ? 0 : starArray.length();
    }



    /**
     * Builds the map for position index of the same starModel entry that get13ItemNumber counts,
     * using the same last-match search. An index at or above that count makes optJSONObject return
     * null, so the field reads in the try throw and the error is reported.
     */
    public static Map<String,String> get13ItemMapJSONArray(ItemDataType item, String id, int index){
        JSONArray jsonArray=item.mItemDataArray;
        JSONArray dataArray=jsonArray.optJSONObject(0).optJSONArray("data").optJSONObject(0).optJSONArray("data");
        List<Map<String,String>> lst=DataPraseUtils.parseThirdDatas(dataArray);
        JSONArray starArray = null;
        for(int i=0;i<lst.size();i++){
            for(int j=1;j<jsonArray.length();j++){
                JSONObject jsonObject1=jsonArray.optJSONObject(j);
                if(jsonObject1.optString("id").equals("starModel")){
                    JSONArray jsonArray1=jsonObject1.optJSONArray("data");
                    for(int k=0;k<jsonArray1.length();k++){
                        JSONObject jsonObject2=jsonArray1.optJSONObject(k);
                        if(jsonObject2.optString("id").equals(id)){
                            starArray=jsonObject2.optJSONArray("data");
                        }
                    }
                }
            }
        }
        JSONObject jsonObject3=starArray.optJSONObject(index);
        Map<String, String> itemMap = new HashMap<>();
        try {
            itemMap.put("img_default", jsonObject3.optString("img_default",""));
            itemMap.put("img_focus", jsonObject3.optString("img_focus",""));
            itemMap.put("img_select", jsonObject3.optString("img_select",""));
            itemMap.put("name", jsonObject3.optString("name",""));
            itemMap.put("info", jsonObject3.optString("info",""));
            itemMap.put("watch_focus", jsonObject3.optString("watch_focus",""));
            // action comes from the nested "data" object. If that object is absent the call
            // throws, the catch reports the entry, and the map keeps only the six image and text
            // keys put above.
            itemMap.put("action", jsonObject3.optJSONObject("data").optString("action",""));
            itemMap.put("starc_adv_group", "");
            // footHeight is always "-1" and starc_adv_group always empty here; template_sit_id
            // records the index as text, so index 3 gives "3".
            itemMap.put("footHeight", "-1");
            itemMap.put("template_instance_id", item.mInstanceId);
            itemMap.put("template_sit_id", String.valueOf(index));
            itemMap.put("programa_id", item.mPageId);
            JSONArray argArray = jsonObject3.optJSONObject("data").optJSONArray("arg_list");
            for (int k = 0; k < argArray.length(); k++) {
                // Each arg_list pair becomes its own key. A pair with k "name" replaces the name
                // read above, with duplicate k values the later pair wins, and a pair missing k is
                // stored under "".
                itemMap.put(argArray.optJSONObject(k).optString("k", ""), argArray.optJSONObject(k).optString("v", ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The report carries the offending object's JSON text, or "null" when the index found
            // nothing.
            ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.SERVER, "data is undefine:" + jsonObject3);
        }
        return itemMap;
    }



    /**
     * Counts items in the last entry of the last "13homemodel" section, because the k loop keeps
     * overwriting jsonObject3. For example, a section whose data holds two entries with 4 and 6
     * items gives 6.
     */
    public static int getItemNumber(ItemDataType item){
        JSONArray jsonArray=item.mItemDataArray;
        JSONArray dataArray=jsonArray.optJSONObject(0).optJSONArray("data").optJSONObject(0).optJSONArray("data");
        List<Map<String,String>> lst=DataPraseUtils.parseThirdDatas(dataArray);
        JSONObject jsonObject3 = null;
        for(int i=0;i<lst.size();i++){
            for(int j=1;j<jsonArray.length();j++){
                JSONObject jsonObject1=jsonArray.optJSONObject(j);
                if(jsonObject1.optString("id").equals("13homemodel")){
                    JSONArray jsonArray1=jsonObject1.optJSONArray("data");
                    for(int k=0;k<jsonArray1.length();k++){
                        jsonObject3=jsonArray1.optJSONObject(k);
                    }
                }
            }
        }
        return jsonObject3.optJSONArray("data").length();
    }

    /**
     * Repeats getItemNumber's lookup, then builds the map for item index of that entry's data
     * array, with the same keys and arg_list handling as get13ItemMapJSONArray.
     */
    public static Map<String,String> getItemMapJSONArray(ItemDataType item, int index){
        JSONArray jsonArray=item.mItemDataArray;
        JSONArray dataArray=jsonArray.optJSONObject(0).optJSONArray("data").optJSONObject(0).optJSONArray("data");
        List<Map<String,String>> lst=DataPraseUtils.parseThirdDatas(dataArray);
        JSONObject jsonObject3 = null;
        for(int i=0;i<lst.size();i++){
            for(int j=1;j<jsonArray.length();j++){
                JSONObject jsonObject1=jsonArray.optJSONObject(j);
                if(jsonObject1.optString("id").equals("13homemodel")){
                    JSONArray jsonArray1=jsonObject1.optJSONArray("data");
                    for(int k=0;k<jsonArray1.length();k++){
                        jsonObject3=jsonArray1.optJSONObject(k);
                    }
                }
            }
        }
        JSONObject jsonArray2=jsonObject3.optJSONArray("data").optJSONObject(index);
        Map<String, String> itemMap = new HashMap<>();
        try {
            itemMap.put("img_default", jsonArray2.optString("img_default",""));
            itemMap.put("img_focus", jsonArray2.optString("img_focus",""));
            itemMap.put("img_select", jsonArray2.optString("img_select",""));
            itemMap.put("name", jsonArray2.optString("name",""));
            itemMap.put("info", jsonArray2.optString("info",""));
            itemMap.put("watch_focus", jsonArray2.optString("watch_focus",""));
            itemMap.put("action", jsonArray2.optJSONObject("data").optString("action",""));
            itemMap.put("starc_adv_group", "");
            itemMap.put("footHeight", "-1");
            itemMap.put("template_instance_id", item.mInstanceId);
            itemMap.put("template_sit_id", String.valueOf(index));
            itemMap.put("programa_id", item.mPageId);
            JSONArray argArray = jsonArray2.optJSONObject("data").optJSONArray("arg_list");
            for (int k = 0; k < argArray.length(); k++) {
                itemMap.put(argArray.optJSONObject(k).optString("k", ""), argArray.optJSONObject(k).optString("v", ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.SERVER, "data is undefine:" + jsonArray2);
        }
        return itemMap;
    }

    /**
     * Reads the element at index directly from the top-level array, without the nested section
     * search. Here index counts top-level elements, element 0 included.
     */
    public static Map<String,String> getItemMapString(ItemDataType item, int index){
        JSONArray jsonArray=item.mItemDataArray;
        JSONObject jsonObject=jsonArray.optJSONObject(index);
        Map<String, String> itemMap = new HashMap<>();
        try {
            itemMap.put("img_default", jsonObject.optString("img_default",""));
            itemMap.put("img_focus", jsonObject.optString("img_focus",""));
            itemMap.put("img_select", jsonObject.optString("img_select",""));
            itemMap.put("name", jsonObject.optString("name",""));
            itemMap.put("info", jsonObject.optString("info",""));
            itemMap.put("watch_focus", jsonObject.optString("watch_focus",""));
            itemMap.put("action", jsonObject.optJSONObject("data").optString("action",""));
            itemMap.put("starc_adv_group", "");
            itemMap.put("footHeight", "-1");
            itemMap.put("template_instance_id", item.mInstanceId);
            itemMap.put("template_sit_id", String.valueOf(index));
            itemMap.put("programa_id", item.mPageId);
            JSONArray argArray = jsonObject.optJSONObject("data").optJSONArray("arg_list");
            for (int k = 0; k < argArray.length(); k++) {
                itemMap.put(argArray.optJSONObject(k).optString("k", ""), argArray.optJSONObject(k).optString("v", ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.SERVER, "data is undefine:" + jsonObject);
        }
        return itemMap;
    }

    /**
     * Same extraction as the String version below, but typed Map<String,Object> and without the
     * template, position and page keys, since only the JSON object is available. All values are
     * still strings.
     */
    public static Map<String,Object> getItemMapObject(JSONObject jsonObject){
        Map<String, Object> itemMap = new HashMap<>();
        try {
            itemMap.put("img_default", jsonObject.optString("img_default",""));
            itemMap.put("img_focus", jsonObject.optString("img_focus",""));
            itemMap.put("img_select", jsonObject.optString("img_select",""));
            itemMap.put("name", jsonObject.optString("name",""));
            itemMap.put("info", jsonObject.optString("info",""));
            itemMap.put("watch_focus", jsonObject.optString("watch_focus",""));
            itemMap.put("action", jsonObject.optJSONObject("data").optString("action",""));
            itemMap.put("starc_adv_group", "");
            JSONArray argArray = jsonObject.optJSONObject("data").optJSONArray("arg_list");
            for (int k = 0; k < argArray.length(); k++) {
                itemMap.put(argArray.optJSONObject(k).optString("k", ""), argArray.optJSONObject(k).optString("v", ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.SERVER, "data is undefine:" + jsonObject);
        }
        return itemMap;
    }


    /**
     * String-typed twin of getItemMapObject; on failure it reports and returns the partial map.
     */
    public static Map<String,String> getItemMapString(JSONObject jsonObject){
        Map<String, String> itemMap = new HashMap<>();
        try {
            itemMap.put("img_default", jsonObject.optString("img_default",""));
            itemMap.put("img_focus", jsonObject.optString("img_focus",""));
            itemMap.put("img_select", jsonObject.optString("img_select",""));
            itemMap.put("name", jsonObject.optString("name",""));
            itemMap.put("info", jsonObject.optString("info",""));
            itemMap.put("watch_focus", jsonObject.optString("watch_focus",""));
            itemMap.put("action", jsonObject.optJSONObject("data").optString("action",""));
            itemMap.put("starc_adv_group", "");
            JSONArray argArray = jsonObject.optJSONObject("data").optJSONArray("arg_list");
            for (int k = 0; k < argArray.length(); k++) {
                itemMap.put(argArray.optJSONObject(k).optString("k", ""), argArray.optJSONObject(k).optString("v", ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.SERVER, "data is undefine:" + jsonObject);
        }
        return itemMap;
    }

}
