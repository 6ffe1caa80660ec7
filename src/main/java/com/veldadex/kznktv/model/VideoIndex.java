/*
 * Holds the nested tree of an episode list answer. The outer object wraps IlBean, which wraps
 * IBean, which wraps IndexListBean with the episode count and the list of IndexBean entries. Every
 * nested level implements Serializable too. Java serialization of the outer object would otherwise
 * throw NotSerializableException on a field whose type is not serializable.
 */
package com.veldadex.kznktv.model;

import java.io.Serializable;
import java.util.List;

/** Episode list answer (get_video_index_list); serializable because it is passed to the player as an Intent extra. */
public class VideoIndex implements Serializable {
    private IlBean il;

    public IlBean getIl() { return il; }
    public void setIl(IlBean il) { this.il = il; }

    public static class IlBean implements Serializable {
        private IBean i;

        public IBean getI() { return i; }
        public void setI(IBean i) { this.i = i; }

        public static class IBean implements Serializable {
            /**
             * Null when the answer lacks this level, so a chain such as
             * getIl().getI().getIndex_list() needs a null check at each step.
             */
            private IndexListBean index_list;

            public IndexListBean getIndex_list() { return index_list; }
            public void setIndex_list(IndexListBean index_list) { this.index_list = index_list; }

            public static class IndexListBean implements Serializable {
                /**
                 * The count is kept as text, so Integer.parseInt on a null or non-numeric value
                 * throws NumberFormatException.
                 */
                private String count_num;
                private List<IndexBean> index;

                public String getCount_num() { return count_num; }
                public void setCount_num(String count_num) { this.count_num = count_num; }

                public List<IndexBean> getIndex() { return index; }
                public void setIndex(List<IndexBean> index) { this.index = index; }

                /** One episode; index is its zero-based number as text. */
                public static class IndexBean implements Serializable {
                    /**
                     * Kept as text, not int: "0" is the first episode and "4" the fifth, so add
                     * one after parsing to show a 1-based number.
                     */
                    private String index;
                    private String name;
                    private String watch_focus;

                    public String getIndex() { return index; }
                    public void setIndex(String index) { this.index = index; }

                    public String getName() { return name; }
                    public void setName(String name) { this.name = name; }

                    public String getWatch_focus() { return watch_focus; }
                    public void setWatch_focus(String watch_focus) { this.watch_focus = watch_focus; }
                }
            }
        }
    }
}
