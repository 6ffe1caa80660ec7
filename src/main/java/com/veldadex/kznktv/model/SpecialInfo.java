/*
 * Holds a list of featured entries plus a total count, shaped to match a JSON payload whose sample
 * keys are recorded in the item comment. Gson's SerializedName binds the key abstract, which is a
 * Java keyword, to the field abstractX. Every other field matches its key by name. The classes
 * only store and return values, with no validation, no parsing of text fields and no defaults
 * beyond Java's own.
 */
package com.veldadex.kznktv.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SpecialInfo {

    /**
     * count_num is an int here, unlike the String of the same name in SearchResult, so code that
     * reads both must convert one side; unset, it reads 0.
     */
    private int count_num;
    /**
     * Entries are kept in the order set, and getItem hands back this same list, not a copy.
     */
    private List<ItemBean> item;

    public int getCount_num() {
        return count_num;
    }

    public void setCount_num(int count_num) {
        this.count_num = count_num;
    }

    public List<ItemBean> getItem() {
        return item;
    }

    public void setItem(List<ItemBean> item) {
        this.item = item;
    }

    /**
     * One featured entry. Most fields are strings even where the sample shows numbers, such as
     * click 146 or media_id 1703, while video_type and is_show_new_index are ints.
     */
    public static class ItemBean {
        /**
         * id : 96
         * name : Opening ceremony /开幕式
         * ui_style : 4
         * type : rec
         * mark :
         * mark_img :
         * video_id : 0
         * video_index : 0
         * label_type : single
         * series_id : 5
         * import_id :
         * img0 :
         * img1 :
         * img2 :
         * imgh :
         * imgs :
         * imgv :
         * img_corner :
         * video_type : 9
         * packet_id : 0
         * packet_category_id : 1
         * eng_name : Opening_ceremony
         * ex_url :
         * click : 146
         * summary : 欣赏奥林匹克的精彩。
         * is_show_new_index : 0
         * category_id : 13
         * special_id : 70
         * abstract :
         * watch_focus :
         * recommend_msg :
         * media_id : 1703
         * video_time_len : 00:16:09
         * category_name : 体育
         * user_score : 0
         * action :
         * video_actor :
         * video_director :
         * all_index :
         * new_index :
         * kind :
         * cp_id :
         * us_level :
         * uk_level :
         * language : null
         * point :
         * view_type :
         */

        private String id;
        private String name;
        private String ui_style;
        private String type;
        private String mark;
        private String mark_img;
        private String video_id;
        private String video_index;
        private String label_type;
        /**
         * IDs such as series_id (sample 5), special_id (sample 70) and category_id are strings, so
         * compare them with equals, not with ==.
         */
        private String series_id;
        private String import_id;
        /**
         * img0 to img2 and the imgh, imgs and imgv fields are empty in the sample, so code that
         * picks an image should treat both empty and null as absent.
         */
        private String img0;
        private String img1;
        private String img2;
        private String imgh;
        private String imgs;
        private String imgv;
        private String img_corner;
        /**
         * video_type is an int, so a missing key leaves the default 0, which cannot be told apart
         * from a sent 0; the sample sends 9.
         */
        private int video_type;
        private String packet_id;
        private String packet_category_id;
        private String eng_name;
        private String ex_url;
        /**
         * click is text: Integer.parseInt("146") gives 146 for the sample, while empty text throws
         * NumberFormatException.
         */
        private String click;
        private String summary;
        /**
         * Held as an int; the sample sends 0, and an unset field also reads 0.
         */
        private int is_show_new_index;
        private String category_id;
        private String special_id;
        /**
         * Without this annotation the key abstract could not be bound, since abstract is a
         * reserved word and cannot name a field. Renaming abstractX keeps the binding only while
         * the annotation stays.
         */
        @SerializedName("abstract")
        private String abstractX;
        private String watch_focus;
        private String recommend_msg;
        private String media_id;
        /**
         * The duration is kept as text in hours:minutes:seconds form, per the sample 00:16:09. To
         * turn it into seconds, split on the colons: 0*3600 + 16*60 + 9 = 969.
         */
        private String video_time_len;
        /**
         * Category name and category_id travel as separate strings, and nothing here checks that
         * they belong together.
         */
        private String category_name;
        private String user_score;
        private String action;
        private String video_actor;
        private String video_director;
        private String all_index;
        private String new_index;
        private String kind;
        private String cp_id;
        private String us_level;
        private String uk_level;
        /**
         * Typed Object because the sample value is null. Gson then fills it with whatever JSON
         * type arrives, for example a String, a Double for numbers, a Boolean, a list or a map, so
         * callers must check the runtime type.
         */
        private Object language;
        private String point;
        private String view_type;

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

        public String getUi_style() {
            return ui_style;
        }

        public void setUi_style(String ui_style) {
            this.ui_style = ui_style;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getMark() {
            return mark;
        }

        public void setMark(String mark) {
            this.mark = mark;
        }

        public String getMark_img() {
            return mark_img;
        }

        public void setMark_img(String mark_img) {
            this.mark_img = mark_img;
        }

        public String getVideo_id() {
            return video_id;
        }

        public void setVideo_id(String video_id) {
            this.video_id = video_id;
        }

        public String getVideo_index() {
            return video_index;
        }

        public void setVideo_index(String video_index) {
            this.video_index = video_index;
        }

        public String getLabel_type() {
            return label_type;
        }

        public void setLabel_type(String label_type) {
            this.label_type = label_type;
        }

        public String getSeries_id() {
            return series_id;
        }

        public void setSeries_id(String series_id) {
            this.series_id = series_id;
        }

        public String getImport_id() {
            return import_id;
        }

        public void setImport_id(String import_id) {
            this.import_id = import_id;
        }

        public String getImg0() {
            return img0;
        }

        public void setImg0(String img0) {
            this.img0 = img0;
        }

        public String getImg1() {
            return img1;
        }

        public void setImg1(String img1) {
            this.img1 = img1;
        }

        public String getImg2() {
            return img2;
        }

        public void setImg2(String img2) {
            this.img2 = img2;
        }

        public String getImgh() {
            return imgh;
        }

        public void setImgh(String imgh) {
            this.imgh = imgh;
        }

        public String getImgs() {
            return imgs;
        }

        public void setImgs(String imgs) {
            this.imgs = imgs;
        }

        public String getImgv() {
            return imgv;
        }

        public void setImgv(String imgv) {
            this.imgv = imgv;
        }

        public String getImg_corner() {
            return img_corner;
        }

        public void setImg_corner(String img_corner) {
            this.img_corner = img_corner;
        }

        public int getVideo_type() {
            return video_type;
        }

        public void setVideo_type(int video_type) {
            this.video_type = video_type;
        }

        public String getPacket_id() {
            return packet_id;
        }

        public void setPacket_id(String packet_id) {
            this.packet_id = packet_id;
        }

        public String getPacket_category_id() {
            return packet_category_id;
        }

        public void setPacket_category_id(String packet_category_id) {
            this.packet_category_id = packet_category_id;
        }

        public String getEng_name() {
            return eng_name;
        }

        public void setEng_name(String eng_name) {
            this.eng_name = eng_name;
        }

        public String getEx_url() {
            return ex_url;
        }

        public void setEx_url(String ex_url) {
            this.ex_url = ex_url;
        }

        public String getClick() {
            return click;
        }

        public void setClick(String click) {
            this.click = click;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public int getIs_show_new_index() {
            return is_show_new_index;
        }

        public void setIs_show_new_index(int is_show_new_index) {
            this.is_show_new_index = is_show_new_index;
        }

        public String getCategory_id() {
            return category_id;
        }

        public void setCategory_id(String category_id) {
            this.category_id = category_id;
        }

        public String getSpecial_id() {
            return special_id;
        }

        public void setSpecial_id(String special_id) {
            this.special_id = special_id;
        }

        /**
         * The accessor name follows the field, not the JSON key, so other code calls getAbstractX
         * to read the abstract value.
         */
        public String getAbstractX() {
            return abstractX;
        }

        public void setAbstractX(String abstractX) {
            this.abstractX = abstractX;
        }

        public String getWatch_focus() {
            return watch_focus;
        }

        public void setWatch_focus(String watch_focus) {
            this.watch_focus = watch_focus;
        }

        public String getRecommend_msg() {
            return recommend_msg;
        }

        public void setRecommend_msg(String recommend_msg) {
            this.recommend_msg = recommend_msg;
        }

        public String getMedia_id() {
            return media_id;
        }

        public void setMedia_id(String media_id) {
            this.media_id = media_id;
        }

        public String getVideo_time_len() {
            return video_time_len;
        }

        public void setVideo_time_len(String video_time_len) {
            this.video_time_len = video_time_len;
        }

        public String getCategory_name() {
            return category_name;
        }

        public void setCategory_name(String category_name) {
            this.category_name = category_name;
        }

        public String getUser_score() {
            return user_score;
        }

        public void setUser_score(String user_score) {
            this.user_score = user_score;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getVideo_actor() {
            return video_actor;
        }

        public void setVideo_actor(String video_actor) {
            this.video_actor = video_actor;
        }

        public String getVideo_director() {
            return video_director;
        }

        public void setVideo_director(String video_director) {
            this.video_director = video_director;
        }

        public String getAll_index() {
            return all_index;
        }

        public void setAll_index(String all_index) {
            this.all_index = all_index;
        }

        public String getNew_index() {
            return new_index;
        }

        public void setNew_index(String new_index) {
            this.new_index = new_index;
        }

        public String getKind() {
            return kind;
        }

        public void setKind(String kind) {
            this.kind = kind;
        }

        public String getCp_id() {
            return cp_id;
        }

        public void setCp_id(String cp_id) {
            this.cp_id = cp_id;
        }

        public String getUs_level() {
            return us_level;
        }

        public void setUs_level(String us_level) {
            this.us_level = us_level;
        }

        public String getUk_level() {
            return uk_level;
        }

        public void setUk_level(String uk_level) {
            this.uk_level = uk_level;
        }

        /**
         * Returns Object, so cast it only after an instanceof check, since the stored type depends
         * on the payload.
         */
        public Object getLanguage() {
            return language;
        }

        public void setLanguage(Object language) {
            this.language = language;
        }

        public String getPoint() {
            return point;
        }

        public void setPoint(String point) {
            this.point = point;
        }

        public String getView_type() {
            return view_type;
        }

        public void setView_type(String view_type) {
            this.view_type = view_type;
        }
    }
}
