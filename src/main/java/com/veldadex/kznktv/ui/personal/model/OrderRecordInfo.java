/*
 * Binds an order-record JSON response with fastjson: each @JSONField maps a snake_case key to a
 * camelCase field, and the two static nested beans hold the status block and each user product
 * entry. Keys absent from the response leave fields at their Java defaults, null for objects and
 * strings and 0 for ints. Most values, prices and times included, stay as strings, so any
 * arithmetic or date handling must parse them where they are used.
 */
package com.veldadex.kznktv.ui.personal.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class OrderRecordInfo {

    /**
     * Status block of the response; null if the response has no result key, so check it before
     * reading state.
     */
    @JSONField(name = "result")
    private ResultBean result;
    /**
     * Declared with a wildcard element type, so entries are not bound to any bean class here and
     * must be cast or read generically.
     */
    @JSONField(name = "device_product")
    private List<?> deviceProduct;
    /**
     * One entry per product the user holds, in response order; null, not empty, when the key is
     * missing.
     */
    @JSONField(name = "user_product")
    private List<UserProductBean> userProduct;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public List<?> getDeviceProduct() {
        return deviceProduct;
    }

    public void setDeviceProduct(List<?> deviceProduct) {
        this.deviceProduct = deviceProduct;
    }

    public List<UserProductBean> getUserProduct() {
        return userProduct;
    }

    public void setUserProduct(List<UserProductBean> userProduct) {
        this.userProduct = userProduct;
    }

    /**
     * Static nested so fastjson can create it through its implicit no-argument constructor without
     * an enclosing OrderRecordInfo instance.
     */
    public static class ResultBean {
        /**
         * state : 0
         * sub_state : 0
         * reason : Succed
         */

        @JSONField(name = "state")
        private int state;
        /**
         * Both state and subState default to 0 when their keys are absent, so a missing key cannot
         * be told apart from the 0 in the sample above.
         */
        @JSONField(name = "sub_state")
        private int subState;
        /**
         * Null when absent, so guard it before any string comparison.
         */
        @JSONField(name = "reason")
        private String reason;

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getSubState() {
            return subState;
        }

        public void setSubState(int subState) {
            this.subState = subState;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }
    }

    /**
     * Static nested for the same instantiation reason as ResultBean; each instance is one element
     * of user_product.
     */
    public static class UserProductBean {

        @JSONField(name = "user_id")
        private String userId;
        @JSONField(name = "product_id")
        private String productId;
        @JSONField(name = "product_name")
        private String productName;
        @JSONField(name = "image_v")
        private String imageV;
        @JSONField(name = "image_h")
        private String imageH;
        @JSONField(name = "image_s")
        private String imageS;
        /**
         * The whether_* flags arrive as strings, not booleans, so compare them by their string
         * values; this class does not fix which values are allowed.
         */
        @JSONField(name = "whether_preview")
        private String whetherPreview;
        @JSONField(name = "whether_renew")
        private String whetherRenew;
        @JSONField(name = "whether_to_buy")
        private String whetherToBuy;
        @JSONField(name = "whether_free")
        private String whetherFree;
        @JSONField(name = "whether_relation_time_sync")
        private String whetherRelationTimeSync;
        @JSONField(name = "product_fee_id")
        private String productFeeId;
        @JSONField(name = "product_fee_name")
        private String productFeeName;
        /**
         * Kept as a string, with its currency in a separate field; parse it before comparing or
         * summing prices.
         */
        @JSONField(name = "price")
        private String price;
        @JSONField(name = "currency_type")
        private String currencyType;
        /**
         * Validity bounds stay as raw strings in whatever format the response uses, so parse them
         * before comparing.
         */
        @JSONField(name = "exp_begin_time")
        private String expBeginTime;
        @JSONField(name = "exp_end_time")
        private String expEndTime;
        /**
         * The only int in this bean; a missing key yields 0, the same as an explicit 0.
         */
        @JSONField(name = "is_expire")
        private int isExpire;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getImageV() {
            return imageV;
        }

        public void setImageV(String imageV) {
            this.imageV = imageV;
        }

        public String getImageH() {
            return imageH;
        }

        public void setImageH(String imageH) {
            this.imageH = imageH;
        }

        public String getImageS() {
            return imageS;
        }

        public void setImageS(String imageS) {
            this.imageS = imageS;
        }

        public String getWhetherPreview() {
            return whetherPreview;
        }

        public void setWhetherPreview(String whetherPreview) {
            this.whetherPreview = whetherPreview;
        }

        public String getWhetherRenew() {
            return whetherRenew;
        }

        public void setWhetherRenew(String whetherRenew) {
            this.whetherRenew = whetherRenew;
        }

        public String getWhetherToBuy() {
            return whetherToBuy;
        }

        public void setWhetherToBuy(String whetherToBuy) {
            this.whetherToBuy = whetherToBuy;
        }

        public String getWhetherFree() {
            return whetherFree;
        }

        public void setWhetherFree(String whetherFree) {
            this.whetherFree = whetherFree;
        }

        public String getWhetherRelationTimeSync() {
            return whetherRelationTimeSync;
        }

        public void setWhetherRelationTimeSync(String whetherRelationTimeSync) {
            this.whetherRelationTimeSync = whetherRelationTimeSync;
        }

        public String getProductFeeId() {
            return productFeeId;
        }

        public void setProductFeeId(String productFeeId) {
            this.productFeeId = productFeeId;
        }

        public String getProductFeeName() {
            return productFeeName;
        }

        public void setProductFeeName(String productFeeName) {
            this.productFeeName = productFeeName;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getCurrencyType() {
            return currencyType;
        }

        public void setCurrencyType(String currencyType) {
            this.currencyType = currencyType;
        }

        public String getExpBeginTime() {
            return expBeginTime;
        }

        public void setExpBeginTime(String expBeginTime) {
            this.expBeginTime = expBeginTime;
        }

        public String getExpEndTime() {
            return expEndTime;
        }

        public void setExpEndTime(String expEndTime) {
            this.expEndTime = expEndTime;
        }

        public int getIsExpire() {
            return isExpire;
        }

        public void setIsExpire(int isExpire) {
            this.isExpire = isExpire;
        }
    }
}
