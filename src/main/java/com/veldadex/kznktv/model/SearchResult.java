/*
 * Holds one page of search results as plain fields: a total count, a page count, a status object,
 * per-category counts and the list of matched items. Nothing is computed here. Every getter
 * returns the stored value and every setter replaces it, so whatever code fills the object decides
 * its content. The nested classes record sample key names in their comments, and the field names
 * match those keys one for one, so renaming a field breaks that match.
 */
package com.veldadex.kznktv.model;

import java.util.List;

public class SearchResult {

    /**
     * The total number of matches is kept as text, not as a number. A caller that needs arithmetic
     * must parse it, and Integer.parseInt throws NumberFormatException on null, on empty text or
     * on non-numeric text.
     */
    private String count_num;
    /**
     * The page count is a primitive int, so it reads 0 when never set, and a caller cannot tell an
     * unset value from a real zero.
     */
    private int count_pages;
    /**
     * The status block stays null until set, so a caller must check it before calling getState on
     * it.
     */
    private ResultBean result;
    /**
     * Each entry holds only a count and no category key, so the position in this list is the only
     * thing that tells the entries apart.
     */
    private List<AssetsCategoryCountBean> assets_category_count;
    /**
     * Matched items for this page; null until set, and an empty list and null are separate states
     * that callers may need to handle both.
     */
    private List<ItemBean> item;

    public String getCount_num() {
        return count_num;
    }

    public void setCount_num(String count_num) {
        this.count_num = count_num;
    }

    public int getCount_pages() {
        return count_pages;
    }

    public void setCount_pages(int count_pages) {
        this.count_pages = count_pages;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Returns the stored list itself, not a copy, so edits made through the returned reference
     * change this object.
     */
    public List<AssetsCategoryCountBean> getAssets_category_count() {
        return assets_category_count;
    }

    public void setAssets_category_count(List<AssetsCategoryCountBean> assets_category_count) {
        this.assets_category_count = assets_category_count;
    }

    /**
     * Same reference as the field: adding to or removing from the returned list changes what later
     * callers of getItem see.
     */
    public List<ItemBean> getItem() {
        return item;
    }

    public void setItem(List<ItemBean> item) {
        this.item = item;
    }

    /**
     * Status of the response, an int state plus a free-text reason; the sample shows state 1 with
     * an empty reason, and an unset state reads 0.
     */
    public static class ResultBean {
        /**
         * state : 1
         * reason :
         */

        private int state;
        /**
         * Empty in the sample and null when never set, so compare it with a null-safe check such
         * as "".equals(reason) or isEmpty only after a null test.
         */
        private String reason;

        /**
         * Returns 0 both when the state was set to 0 and when it was never set.
         */
        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }
    }

    /**
     * Wraps a single count as a string; the sample shows it as 1.
     */
    public static class AssetsCategoryCountBean {
        /**
         * count : 1
         */

        private String count;

        /**
         * Text, not a number: Integer.parseInt("1") gives 1, but a null count throws.
         */
        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }
    }

    /**
     * One matched item. Nearly every field is a String even where the sample shows a number, an id
     * or a timestamp, so the raw text is kept and any parsing is left to callers.
     */
    public static class ItemBean {
        /**
         * id : 10021618
         * name : 萌犬袁小黄视频版
         * cp_id : 0
         * img_big :
         * img_normal :
         * img_small :
         * video_id : 0
         * video_type : 1
         * play_count : 34313
         * media_assets_id : 0
         * category_id : 211
         * kind : 0
         * online_time : 2017-04-04 00:00:00
         * img_v :
         * img_s :
         * img_h :
         * corner_mark :
         * point :
         * user_score : 0
         * price_type :
         * total_clicks : 0
         * month_clicks : 0
         * week_clicks : 0
         * day_clicks : 0
         * new_index : 1
         * all_index : 1
         * time_len : 0
         * new_index_release_time : 2017-04-04 00:00:00
         * view_type : 2
         * director :
         * actor :
         * play_count_v2 : 0
         * collect_count : 0
         * show_time :
         * asset_import_id : 38237
         * viewers_count : 34313
         * screenwriter :
         * area :
         * copyright_begin_date :
         * copyright_date :
         * ext_info : []
         */

        private String id;
        /**
         * The name is stored exactly as received, with no trimming or length limit.
         */
        private String name;
        private String cp_id;
        /**
         * The image fields are all empty in the sample, so an empty string as well as null may
         * mean no image, and display code should test both.
         */
        private String img_big;
        private String img_normal;
        private String img_small;
        private String video_id;
        private String video_type;
        /**
         * play_count is text while viewers_count is an int, though the sample gives both the value
         * 34313. Integer.parseInt("34313") yields 34313, but an empty play_count would throw
         * NumberFormatException.
         */
        private String play_count;
        private String media_assets_id;
        /**
         * IDs such as category_id, sample 211, are strings, so compare them with equals, not with
         * ==.
         */
        private String category_id;
        private String kind;
        /**
         * online_time is text laid out as date then time, and parsing it needs a matching pattern
         * such as yyyy-MM-dd HH:mm:ss.
         */
        private String online_time;
        private String img_v;
        private String img_s;
        private String img_h;
        private String corner_mark;
        private String point;
        private String user_score;
        private String price_type;
        /**
         * The four click counters are separate strings, and nothing here checks that the day,
         * week, month and total values agree.
         */
        private String total_clicks;
        private String month_clicks;
        private String week_clicks;
        private String day_clicks;
        private String new_index;
        private String all_index;
        private String time_len;
        /**
         * Same text layout as online_time, and parsed the same way if a caller needs a date.
         */
        private String new_index_release_time;
        private String view_type;
        /**
         * The credit fields director, actor and screenwriter are single strings, empty in the
         * sample, and nothing here splits them into names.
         */
        private String director;
        private String actor;
        private String play_count_v2;
        private String collect_count;
        private String show_time;
        private String asset_import_id;
        /**
         * The only int field of this class, so it defaults to 0 when unset, unlike the String
         * fields, which default to null.
         */
        private int viewers_count;
        private String screenwriter;
        private String area;
        private String copyright_begin_date;
        private String copyright_date;
        /**
         * A wildcard list with no element type; the sample shows an empty array, and callers must
         * cast any elements themselves.
         */
        private List<?> ext_info;

        /**
         * id is text; the sample value 10021618 fits in an int, but as text it needs no parse step
         * and cannot overflow if longer ids arrive.
         */
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCp_id() {
            return cp_id;
        }

        public void setCp_id(String cp_id) {
            this.cp_id = cp_id;
        }

        public String getImg_big() {
            return img_big;
        }

        public void setImg_big(String img_big) {
            this.img_big = img_big;
        }

        public String getImg_normal() {
            return img_normal;
        }

        public void setImg_normal(String img_normal) {
            this.img_normal = img_normal;
        }

        public String getImg_small() {
            return img_small;
        }

        public void setImg_small(String img_small) {
            this.img_small = img_small;
        }

        public String getVideo_id() {
            return video_id;
        }

        public void setVideo_id(String video_id) {
            this.video_id = video_id;
        }

        public String getVideo_type() {
            return video_type;
        }

        public void setVideo_type(String video_type) {
            this.video_type = video_type;
        }

        public String getPlay_count() {
            return play_count;
        }

        public void setPlay_count(String play_count) {
            this.play_count = play_count;
        }

        public String getMedia_assets_id() {
            return media_assets_id;
        }

        public void setMedia_assets_id(String media_assets_id) {
            this.media_assets_id = media_assets_id;
        }

        public String getCategory_id() {
            return category_id;
        }

        public void setCategory_id(String category_id) {
            this.category_id = category_id;
        }

        public String getKind() {
            return kind;
        }

        public void setKind(String kind) {
            this.kind = kind;
        }

        public String getOnline_time() {
            return online_time;
        }

        public void setOnline_time(String online_time) {
            this.online_time = online_time;
        }

        public String getImg_v() {
            return img_v;
        }

        public void setImg_v(String img_v) {
            this.img_v = img_v;
        }

        public String getImg_s() {
            return img_s;
        }

        public void setImg_s(String img_s) {
            this.img_s = img_s;
        }

        public String getImg_h() {
            return img_h;
        }

        public void setImg_h(String img_h) {
            this.img_h = img_h;
        }

        public String getCorner_mark() {
            return corner_mark;
        }

        public void setCorner_mark(String corner_mark) {
            this.corner_mark = corner_mark;
        }

        public String getPoint() {
            return point;
        }

        public void setPoint(String point) {
            this.point = point;
        }

        public String getUser_score() {
            return user_score;
        }

        public void setUser_score(String user_score) {
            this.user_score = user_score;
        }

        public String getPrice_type() {
            return price_type;
        }

        public void setPrice_type(String price_type) {
            this.price_type = price_type;
        }

        public String getTotal_clicks() {
            return total_clicks;
        }

        public void setTotal_clicks(String total_clicks) {
            this.total_clicks = total_clicks;
        }

        public String getMonth_clicks() {
            return month_clicks;
        }

        public void setMonth_clicks(String month_clicks) {
            this.month_clicks = month_clicks;
        }

        public String getWeek_clicks() {
            return week_clicks;
        }

        public void setWeek_clicks(String week_clicks) {
            this.week_clicks = week_clicks;
        }

        public String getDay_clicks() {
            return day_clicks;
        }

        public void setDay_clicks(String day_clicks) {
            this.day_clicks = day_clicks;
        }

        public String getNew_index() {
            return new_index;
        }

        public void setNew_index(String new_index) {
            this.new_index = new_index;
        }

        public String getAll_index() {
            return all_index;
        }

        public void setAll_index(String all_index) {
            this.all_index = all_index;
        }

        public String getTime_len() {
            return time_len;
        }

        public void setTime_len(String time_len) {
            this.time_len = time_len;
        }

        public String getNew_index_release_time() {
            return new_index_release_time;
        }

        public void setNew_index_release_time(String new_index_release_time) {
            this.new_index_release_time = new_index_release_time;
        }

        public String getView_type() {
            return view_type;
        }

        public void setView_type(String view_type) {
            this.view_type = view_type;
        }

        public String getDirector() {
            return director;
        }

        public void setDirector(String director) {
            this.director = director;
        }

        public String getActor() {
            return actor;
        }

        public void setActor(String actor) {
            this.actor = actor;
        }

        public String getPlay_count_v2() {
            return play_count_v2;
        }

        public void setPlay_count_v2(String play_count_v2) {
            this.play_count_v2 = play_count_v2;
        }

        public String getCollect_count() {
            return collect_count;
        }

        public void setCollect_count(String collect_count) {
            this.collect_count = collect_count;
        }

        public String getShow_time() {
            return show_time;
        }

        public void setShow_time(String show_time) {
            this.show_time = show_time;
        }

        public String getAsset_import_id() {
            return asset_import_id;
        }

        public void setAsset_import_id(String asset_import_id) {
            this.asset_import_id = asset_import_id;
        }

        public int getViewers_count() {
            return viewers_count;
        }

        public void setViewers_count(int viewers_count) {
            this.viewers_count = viewers_count;
        }

        public String getScreenwriter() {
            return screenwriter;
        }

        public void setScreenwriter(String screenwriter) {
            this.screenwriter = screenwriter;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getCopyright_begin_date() {
            return copyright_begin_date;
        }

        public void setCopyright_begin_date(String copyright_begin_date) {
            this.copyright_begin_date = copyright_begin_date;
        }

        public String getCopyright_date() {
            return copyright_date;
        }

        public void setCopyright_date(String copyright_date) {
            this.copyright_date = copyright_date;
        }

        /**
         * Returns List<?>, so elements can be read only as Object without an unchecked cast, and
         * nothing can be added except null.
         */
        public List<?> getExt_info() {
            return ext_info;
        }

        /**
         * Accepts a list of any element type, so the element type seen by later readers depends on
         * the caller that set it.
         */
        public void setExt_info(List<?> ext_info) {
            this.ext_info = ext_info;
        }
    }
}
