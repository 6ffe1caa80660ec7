/*
 * Parsed price-rule answer: a list of DiscountListBean entries, each a rule with an id, Chinese
 * name, discount, required purchase count, description, three image sizes and an auto-renew flag.
 * Every value except auto_renew arrives as a string, so any arithmetic needs parsing first. Each
 * rule can also carry the ProductBean it belongs to, attached afterwards by the client.
 */
package com.veldadex.kznktv.ui.personal.model;

import com.alibaba.fastjson.annotation.JSONField;
import java.util.List;

/** Price rules of one product. */
public class ExpenseInfo {
    /**
     * Left null unless the parsed answer contains discount_list.
     */
    private List<DiscountListBean> discount_list;

    public List<DiscountListBean> getDiscount_list() { return discount_list; }
    public void setDiscount_list(List<DiscountListBean> discount_list) { this.discount_list = discount_list; }

    public static class DiscountListBean {
        private String ruler_id;
        private String ruler_name_chn;
        private String discount;
        private String need_purchased_times;
        private String descriptions;
        private String image_h;
        private String image_v;
        private String image_s;
        /**
         * An int flag that stays 0 when the answer leaves it out.
         */
        private int auto_renew;
        /** The product this rule belongs to; set by the client, not part of the answer. */
        @JSONField(serialize = false, deserialize = false)
        private ProductInfo.ProductBean productBean;

        public String getRuler_id() { return ruler_id; }
        public void setRuler_id(String ruler_id) { this.ruler_id = ruler_id; }

        public String getRuler_name_chn() { return ruler_name_chn; }
        public void setRuler_name_chn(String ruler_name_chn) { this.ruler_name_chn = ruler_name_chn; }

        public String getDiscount() { return discount; }
        public void setDiscount(String discount) { this.discount = discount; }

        public String getNeed_purchased_times() { return need_purchased_times; }
        public void setNeed_purchased_times(String need_purchased_times) { this.need_purchased_times = need_purchased_times; }

        public String getDescriptions() { return descriptions; }
        public void setDescriptions(String descriptions) { this.descriptions = descriptions; }

        public String getImage_h() { return image_h; }
        public void setImage_h(String image_h) { this.image_h = image_h; }

        public String getImage_v() { return image_v; }
        public void setImage_v(String image_v) { this.image_v = image_v; }

        public String getImage_s() { return image_s; }
        public void setImage_s(String image_s) { this.image_s = image_s; }

        public int getAuto_renew() { return auto_renew; }
        public void setAuto_renew(int auto_renew) { this.auto_renew = auto_renew; }

        /**
         * Null after parsing until setProductBean runs. serialize = false also keeps it out of any
         * JSON written from this object.
         */
        public ProductInfo.ProductBean getProductBean() { return productBean; }
        public void setProductBean(ProductInfo.ProductBean productBean) { this.productBean = productBean; }
    }
}
