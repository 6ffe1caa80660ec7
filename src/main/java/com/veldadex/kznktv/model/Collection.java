/*
 * Inherits the result block from ResultCode, so one object carries both the success state and the
 * favourites in l.il. Each entry's own id and the video it points to sit in separate fields. A
 * lookup by video must therefore go through arg_list.video_id.
 */
package com.veldadex.kznktv.model;

import java.util.List;

/** Favourites answer (get_collect_list_v2, add_collect_v2): l.il lists the entries, id being the favourite entry id. */
public class Collection extends ResultCode {
    /**
     * Starts null until set; reaching the entries takes null checks on l and il.
     */
    private LBean l;

    public LBean getL() { return l; }
    public void setL(LBean l) { this.l = l; }

    public static class LBean {
        private List<IlBean> il;

        public List<IlBean> getIl() { return il; }
        public void setIl(List<IlBean> il) { this.il = il; }

        public static class IlBean {
            private String id;
            private ArgListBean arg_list;

            public String getId() { return id; }
            public void setId(String id) { this.id = id; }

            public ArgListBean getArg_list() { return arg_list; }
            public void setArg_list(ArgListBean arg_list) { this.arg_list = arg_list; }

            public static class ArgListBean {
                /**
                 * The id of the video this favourite points to, distinct from the entry id above.
                 */
                private String video_id;

                public String getVideo_id() { return video_id; }
                public void setVideo_id(String video_id) { this.video_id = video_id; }
            }
        }
    }
}
