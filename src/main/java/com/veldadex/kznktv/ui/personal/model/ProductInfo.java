/*
 * Parsed product-list answer: a result block whose sub_state gives the outcome, and a list of
 * ProductBean entries. ProductBean binds the answer's snake_case keys to camelCase fields through
 * explicit @JSONField names. Renaming one of those Java fields therefore changes nothing in the
 * JSON, but editing a name attribute does. Price and every other product value stay strings.
 */
package com.veldadex.kznktv.ui.personal.model;

import com.alibaba.fastjson.annotation.JSONField;
import java.util.List;

/** Products the user can buy (scaaa_get_buy_product_list); result.sub_state 300001 means success. */
public class ProductInfo {
    /**
     * Null when the answer has no result block, so check getResult() before reading sub_state.
     */
    private ResultBean result;
    /**
     * Keeps the order of the answer's list; null when the key is absent.
     */
    private List<ProductBean> product;

    public ResultBean getResult() { return result; }
    public void setResult(ResultBean result) { this.result = result; }

    public List<ProductBean> getProduct() { return product; }
    public void setProduct(List<ProductBean> product) { this.product = product; }

    public static class ResultBean {
        /**
         * Defaults to 0 when missing, so a missing sub_state never reads as the success value
         * 300001.
         */
        private int sub_state;

        public int getSub_state() { return sub_state; }
        public void setSub_state(int sub_state) { this.sub_state = sub_state; }
    }

    public static class ProductBean {
        @JSONField(name = "product_id")
        private String productId;
        @JSONField(name = "product_name")
        private String productName;
        @JSONField(name = "price")
        private String price;
        @JSONField(name = "product_fee_id")
        private String productFeeId;
        @JSONField(name = "product_fee_name")
        private String productFeeName;
        @JSONField(name = "unit")
        private String unit;
        @JSONField(name = "image_v")
        private String imageV;
        @JSONField(name = "image_h")
        private String imageH;
        @JSONField(name = "image_s")
        private String imageS;

        public String getProductId() { return productId; }
        public void setProductId(String productId) { this.productId = productId; }

        public String getProductName() { return productName; }
        public void setProductName(String productName) { this.productName = productName; }

        public String getPrice() { return price; }
        public void setPrice(String price) { this.price = price; }

        public String getProductFeeId() { return productFeeId; }
        public void setProductFeeId(String productFeeId) { this.productFeeId = productFeeId; }

        public String getProductFeeName() { return productFeeName; }
        public void setProductFeeName(String productFeeName) { this.productFeeName = productFeeName; }

        public String getUnit() { return unit; }
        public void setUnit(String unit) { this.unit = unit; }

        public String getImageV() { return imageV; }
        public void setImageV(String imageV) { this.imageV = imageV; }

        public String getImageH() { return imageH; }
        public void setImageH(String imageH) { this.imageH = imageH; }

        public String getImageS() { return imageS; }
        public void setImageS(String imageS) { this.imageS = imageS; }
    }
}
