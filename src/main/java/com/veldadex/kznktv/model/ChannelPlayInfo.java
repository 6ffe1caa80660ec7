/*
 * Extends the play URL answer with a list of products. The inherited result and video blocks keep
 * their meaning, and each product entry carries only an id.
 */
package com.veldadex.kznktv.model;

import java.util.List;

/** Live play answer; when not entitled, product_list names the products that unlock the channel. */
public class ChannelPlayInfo extends PlayUrlEntity {
    /**
     * Starts null until set; check it before looping over the products.
     */
    private List<ProductListBean> product_list;

    public List<ProductListBean> getProduct_list() { return product_list; }
    public void setProduct_list(List<ProductListBean> product_list) { this.product_list = product_list; }

    public static class ProductListBean {
        private String id;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
    }
}
