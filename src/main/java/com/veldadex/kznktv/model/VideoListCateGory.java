/*
 * Maps a category answer into two sibling objects: ResultBean with the status text and ArgListBean
 * with the list of categories. Each category carries id, name, subname and type among other text
 * fields. The two objects are filled independently, so check result before trusting arg_list.
 */
package com.veldadex.kznktv.model;

import java.util.List;

/** Category answer (get_media_assets_info_v2); result.state "200" means success. */
public class VideoListCateGory {
    private ResultBean result;
    private ArgListBean arg_list;

    public ResultBean getResult() { return result; }
    public void setResult(ResultBean result) { this.result = result; }

    public ArgListBean getArg_list() { return arg_list; }
    public void setArg_list(ArgListBean arg_list) { this.arg_list = arg_list; }

    public static class ResultBean {
        /**
         * Kept as text, so compare with "200".equals(state); a null state never matches.
         */
        private String state;

        public String getState() { return state; }
        public void setState(String state) { this.state = state; }
    }

    public static class ArgListBean {
        /**
         * May be null or empty even when state is "200", because nothing here requires a non-empty
         * list.
         */
        private List<CategoryListBean> category_list;

        public List<CategoryListBean> getCategory_list() { return category_list; }
        public void setCategory_list(List<CategoryListBean> category_list) { this.category_list = category_list; }

        public static class CategoryListBean {
            /**
             * Every category field is text, including id and type, so any numeric use needs
             * parsing and a null check.
             */
            private String id;
            private String name;
            private String subname;
            private String type;
            private String is_enable_area_channel_feature;
            private String special_poster_width;

            public String getId() { return id; }
            public void setId(String id) { this.id = id; }

            public String getName() { return name; }
            public void setName(String name) { this.name = name; }

            public String getSubname() { return subname; }
            public void setSubname(String subname) { this.subname = subname; }

            public String getType() { return type; }
            public void setType(String type) { this.type = type; }

            public void setIs_enable_area_channel_feature(String is_enable_area_channel_feature) { this.is_enable_area_channel_feature = is_enable_area_channel_feature; }

            public void setSpecial_poster_width(String special_poster_width) { this.special_poster_width = special_poster_width; }
        }
    }
}
