/*
 * Describes one video's detail answer as plain beans. IBean carries the id, name, type, img_v and
 * arg_list fields. Its VodInfoBean holds the credits, summary, score and episode count, plus two
 * sub-objects: ExtAttrBean with pageType and AssetListBean with a list of AssetBean ids. Unlike
 * VideoIndex, none of these classes implements Serializable, so a VideoInfo cannot be written with
 * Java serialization as it is.
 */
package com.veldadex.kznktv.model;

import java.util.List;

/** Video detail answer (get_video_info_v3). */
public class VideoInfo {
    /**
     * Null until set, and every getter chain below it, such as getI().getArg_list().getVod_info(),
     * can stop at a null level.
     */
    private IBean i;

    public IBean getI() { return i; }
    public void setI(IBean i) { this.i = i; }

    public static class IBean {
        private String id;
        private String name;
        private String type;
        private String img_v;
        /**
         * A wrapper that holds only vod_info; it is null when the answer omits arg_list.
         */
        private ArgListBean arg_list;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }

        public String getType() { return type; }
        public void setType(String type) { this.type = type; }

        public String getImg_v() { return img_v; }
        public void setImg_v(String img_v) { this.img_v = img_v; }

        public ArgListBean getArg_list() { return arg_list; }
        public void setArg_list(ArgListBean arg_list) { this.arg_list = arg_list; }

        public static class ArgListBean {
            private VodInfoBean vod_info;

            public VodInfoBean getVod_info() { return vod_info; }
            public void setVod_info(VodInfoBean vod_info) { this.vod_info = vod_info; }

            public static class VodInfoBean {
                /**
                 * Actor and director are single strings, so any separation of several names is
                 * whatever the answer sends.
                 */
                private String actor;
                private String alias_name;
                private String director;
                /**
                 * The episode count arrives as text, like every other numeric field here except
                 * user_score.
                 */
                private String index_count;
                private String kind;
                private String show_time;
                private String summary;
                private String view_type;
                /**
                 * A primitive double, so an absent score reads as 0.0 and cannot be told apart
                 * from a real score of zero.
                 */
                private double user_score;
                /**
                 * May be null when the answer has no ext_attr, so check it before reading
                 * pageType.
                 */
                private ExtAttrBean ext_attr;
                private AssetListBean asset_list;

                public String getActor() { return actor; }
                public void setActor(String actor) { this.actor = actor; }

                public String getAlias_name() { return alias_name; }
                public void setAlias_name(String alias_name) { this.alias_name = alias_name; }

                public String getDirector() { return director; }
                public void setDirector(String director) { this.director = director; }

                public String getIndex_count() { return index_count; }
                public void setIndex_count(String index_count) { this.index_count = index_count; }

                public String getKind() { return kind; }
                public void setKind(String kind) { this.kind = kind; }

                public String getShow_time() { return show_time; }
                public void setShow_time(String show_time) { this.show_time = show_time; }

                public String getSummary() { return summary; }
                public void setSummary(String summary) { this.summary = summary; }

                public String getView_type() { return view_type; }
                public void setView_type(String view_type) { this.view_type = view_type; }

                public double getUser_score() { return user_score; }
                public void setUser_score(double user_score) { this.user_score = user_score; }

                public ExtAttrBean getExt_attr() { return ext_attr; }
                public void setExt_attr(ExtAttrBean ext_attr) { this.ext_attr = ext_attr; }

                public AssetListBean getAsset_list() { return asset_list; }
                public void setAsset_list(AssetListBean asset_list) { this.asset_list = asset_list; }

                /** pageType "1" means episodes are listed by name rather than number. */
                public static class ExtAttrBean {
                    /**
                     * Compared as text, so "1".equals(pageType) matches and also copes with null,
                     * while a numeric 1 never does.
                     */
                    private String pageType;

                    public String getPageType() { return pageType; }
                    public void setPageType(String pageType) { this.pageType = pageType; }
                }

                public static class AssetListBean {
                    /**
                     * A null list and an empty one both mean no assets, so reading index 0 needs a
                     * size check first.
                     */
                    private List<AssetBean> asset;

                    public List<AssetBean> getAsset() { return asset; }
                    public void setAsset(List<AssetBean> asset) { this.asset = asset; }

                    public static class AssetBean {
                        /**
                         * Both ids stay text, so leading zeros or non-numeric ids survive
                         * unchanged.
                         */
                        private String asset_id;
                        private String category_id;

                        public String getAsset_id() { return asset_id; }
                        public void setAsset_id(String asset_id) { this.asset_id = asset_id; }

                        public String getCategory_id() { return category_id; }
                        public void setCategory_id(String category_id) { this.category_id = category_id; }
                    }
                }
            }
        }
    }
}
