/*
 * Models a recommendation answer. result holds a reason and an int state, and l holds paging data
 * in PageCtrlBean and the list of IlBean entries. Each entry carries an id, a name, a category,
 * several image fields and arg_list, a flat set of detail fields. Reading goes through
 * getL().getIl() and, per entry, through id, category, name, img_v and arg_list.getNew_index().
 */
package com.veldadex.kznktv.model;

import java.util.List;

/** Recommendations (get_media_assets_item_by_labels_v2), filled field by field by the presenter and VideoBackPopWindow. */
public class VideoRecommend {
    private ResultBean result;
    private LBean l;

    public void setResult(ResultBean result) { this.result = result; }

    public LBean getL() { return l; }
    public void setL(LBean l) { this.l = l; }

    public static class ResultBean {
        private String reason;
        /**
         * An int here, whereas VideoListCateGory keeps its state as text; an unset value reads as
         * 0.
         */
        private int state;

        public void setReason(String reason) { this.reason = reason; }

        public void setState(int state) { this.state = state; }
    }

    public static class LBean {
        /**
         * In the paging data, cur_page and total_rows are text while total_page is an int, so
         * arithmetic that mixes them needs parsing first.
         */
        private PageCtrlBean page_ctrl;
        /**
         * Null and empty both mean there is nothing to show, so check both before indexing the
         * list.
         */
        private List<IlBean> il;

        public void setPage_ctrl(PageCtrlBean page_ctrl) { this.page_ctrl = page_ctrl; }

        public List<IlBean> getIl() { return il; }
        public void setIl(List<IlBean> il) { this.il = il; }

        public static class PageCtrlBean {
            private String cur_page;
            /**
             * A primitive int, so an absent value becomes 0 rather than null.
             */
            private int total_page;
            private String total_rows;

            public void setCur_page(String cur_page) { this.cur_page = cur_page; }

            public void setTotal_page(int total_page) { this.total_page = total_page; }

            public void setTotal_rows(String total_rows) { this.total_rows = total_rows; }
        }

        public static class IlBean {
            private String id;
            /**
             * Category is stored per entry, so entries in one list can carry different categories.
             */
            private String category;
            /**
             * Six image fields are stored per entry, but of these only img_v can be read back
             * through a getter.
             */
            private String img_big;
            private String assists_order;
            private String img_h;
            private String img_normal;
            private String img_s;
            private String img_small;
            private String img_v;
            private String mark;
            private String name;
            private String type;
            /**
             * Null when the entry has no detail fields, so check it before calling getNew_index().
             */
            private ArgListBean arg_list;

            public String getId() { return id; }
            public void setId(String id) { this.id = id; }

            public String getCategory() { return category; }
            public void setCategory(String category) { this.category = category; }

            public void setImg_big(String img_big) { this.img_big = img_big; }

            public void setAssists_order(String assists_order) { this.assists_order = assists_order; }

            public void setImg_h(String img_h) { this.img_h = img_h; }

            public void setImg_normal(String img_normal) { this.img_normal = img_normal; }

            public void setImg_s(String img_s) { this.img_s = img_s; }

            public void setImg_small(String img_small) { this.img_small = img_small; }

            public String getImg_v() { return img_v; }
            public void setImg_v(String img_v) { this.img_v = img_v; }

            public void setMark(String mark) { this.mark = mark; }

            public String getName() { return name; }
            public void setName(String name) { this.name = name; }

            public void setType(String type) { this.type = type; }

            public ArgListBean getArg_list() { return arg_list; }
            public void setArg_list(ArgListBean arg_list) { this.arg_list = arg_list; }

            public static class ArgListBean {
                /**
                 * The episode numbers use different types: all_index is text while new_index is an
                 * int.
                 */
                private String all_index;
                private String area;
                private String asset_import_id;
                private String collect_count;
                /**
                 * A primitive int, so an entry that never had it set reports 0, which cannot be
                 * told apart from a real zero.
                 */
                private int new_index;
                private String online_time;
                private String view_type;
                private String video_type;
                private String video_id;
                private String video_director;
                private String video_actor;
                private String user_score;
                /**
                 * An int like new_index, while user_score and play_count_v2 stay text.
                 */
                private int time_len;
                private String point;
                private String play_count_v2;
                private String new_index_release_time;
                /**
                 * Kept as text rather than a boolean, so reading it means a string comparison that
                 * handles null.
                 */
                private String is_show_new_index;

                public void setAll_index(String all_index) { this.all_index = all_index; }

                public void setArea(String area) { this.area = area; }

                public void setAsset_import_id(String asset_import_id) { this.asset_import_id = asset_import_id; }

                public void setCollect_count(String collect_count) { this.collect_count = collect_count; }

                public int getNew_index() { return new_index; }
                public void setNew_index(int new_index) { this.new_index = new_index; }

                public void setOnline_time(String online_time) { this.online_time = online_time; }

                public void setView_type(String view_type) { this.view_type = view_type; }

                public void setVideo_type(String video_type) { this.video_type = video_type; }

                public void setVideo_id(String video_id) { this.video_id = video_id; }

                public void setVideo_director(String video_director) { this.video_director = video_director; }

                public void setVideo_actor(String video_actor) { this.video_actor = video_actor; }

                public void setUser_score(String user_score) { this.user_score = user_score; }

                public void setTime_len(int time_len) { this.time_len = time_len; }

                public void setPoint(String point) { this.point = point; }

                public void setPlay_count_v2(String play_count_v2) { this.play_count_v2 = play_count_v2; }

                public void setNew_index_release_time(String new_index_release_time) { this.new_index_release_time = new_index_release_time; }

                public void setIs_show_new_index(String is_show_new_index) { this.is_show_new_index = is_show_new_index; }
            }
        }
    }
}
