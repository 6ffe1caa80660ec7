/*
 * A minimal view of a video list answer: the outer l object holds a list of entries that keep only
 * an id and an img_big value.
 */
package com.veldadex.kznktv.model;

import java.util.List;

/** Video list answer (get_media_assets_item_by_labels_v2) as used by the poster carousel. */
public class VideoList {
    private LBean l;

    public LBean getL() { return l; }
    public void setL(LBean l) { this.l = l; }

    public static class LBean {
        /**
         * Null when the answer has no list, and each entry's fields may be null too.
         */
        private List<IlBean> il;

        public List<IlBean> getIl() { return il; }
        public void setIl(List<IlBean> il) { this.il = il; }

        public static class IlBean {
            private String id;
            private String img_big;

            public String getId() { return id; }
            public void setId(String id) { this.id = id; }

            public String getImg_big() { return img_big; }
            public void setImg_big(String img_big) { this.img_big = img_big; }
        }
    }
}
