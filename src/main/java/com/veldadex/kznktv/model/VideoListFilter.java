/*
 * Holds the label groups used for filtering. The outer l holds a list of IlBeanX groups, each with
 * an id, a name and arg_list.label_list. That list of IlBean gives the selectable labels, each
 * with an id, name and type. IlBeanX and LabelListBean.IlBean are different classes, so an import
 * has to name the nested one that is meant.
 */
package com.veldadex.kznktv.model;

import java.util.List;

/** Label groups bound to a media asset (get_media_assets_bind_labels_v2). */
public class VideoListFilter {
    private LBean l;

    public LBean getL() { return l; }
    public void setL(LBean l) { this.l = l; }

    public static class LBean {
        /**
         * Any group may arrive with a null arg_list or label_list, so walking down to the labels
         * needs a null check at every level.
         */
        private List<IlBeanX> il;

        public List<IlBeanX> getIl() { return il; }
        public void setIl(List<IlBeanX> il) { this.il = il; }

        public static class IlBeanX {
            /**
             * The group's own id and name are separate from the ids of the labels inside it.
             */
            private String id;
            private String name;
            private ArgListBean arg_list;

            public String getId() { return id; }
            public void setId(String id) { this.id = id; }

            public String getName() { return name; }
            public void setName(String name) { this.name = name; }

            public ArgListBean getArg_list() { return arg_list; }
            public void setArg_list(ArgListBean arg_list) { this.arg_list = arg_list; }

            public static class ArgListBean {
                private LabelListBean label_list;

                public LabelListBean getLabel_list() { return label_list; }
                public void setLabel_list(LabelListBean label_list) { this.label_list = label_list; }

                public static class LabelListBean {
                    private List<IlBean> il;

                    public List<IlBean> getIl() { return il; }
                    public void setIl(List<IlBean> il) { this.il = il; }

                    public static class IlBean {
                        /**
                         * The label id, name and type are all text and are null when absent.
                         */
                        private String id;
                        private String name;
                        private String type;

                        public String getId() { return id; }
                        public void setId(String id) { this.id = id; }

                        public String getName() { return name; }
                        public void setName(String name) { this.name = name; }

                        public String getType() { return type; }
                        public void setType(String type) { this.type = type; }
                    }
                }
            }
        }
    }
}
