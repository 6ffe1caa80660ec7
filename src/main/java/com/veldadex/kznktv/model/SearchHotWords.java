/*
 * Holder for the hot word answer: a list of entries, each carrying only the word's name.
 */
package com.veldadex.kznktv.model;

import java.util.List;

/** Hot word answer (hot_word_list). */
public class SearchHotWords {
    /**
     * Starts null until set; check it before looping over the words.
     */
    private List<HotWordListBean> hot_word_list;

    public List<HotWordListBean> getHot_word_list() { return hot_word_list; }
    public void setHot_word_list(List<HotWordListBean> hot_word_list) { this.hot_word_list = hot_word_list; }

    public static class HotWordListBean {
        private String name;

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
    }
}
