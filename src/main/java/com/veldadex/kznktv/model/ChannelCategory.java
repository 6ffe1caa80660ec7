/*
 * Nested plain holders for the category answer: arg_list wraps category_list, whose entries each
 * carry an id and a name. Field names keep the snake_case of the answer as they stand.
 */
package com.veldadex.kznktv.model;

import java.util.List;

/** Live channel categories. */
public class ChannelCategory {
    /**
     * Starts null until set, so reading category_list takes a null check on this level and on the
     * list.
     */
    private ArgListBean arg_list;

    public ArgListBean getArg_list() { return arg_list; }
    public void setArg_list(ArgListBean arg_list) { this.arg_list = arg_list; }

    public static class ArgListBean {
        private List<CategoryListBean> category_list;

        public List<CategoryListBean> getCategory_list() { return category_list; }
        public void setCategory_list(List<CategoryListBean> category_list) { this.category_list = category_list; }

        public static class CategoryListBean {
            private String id;
            private String name;

            public String getId() { return id; }
            public void setId(String id) { this.id = id; }

            public String getName() { return name; }
            public void setName(String name) { this.name = name; }
        }
    }
}
