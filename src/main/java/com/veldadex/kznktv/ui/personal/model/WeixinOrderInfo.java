/*
 * Holds the created order as pay_order with a single string id. The getter returns null when the
 * answer has no pay_order object, so the id must be read behind a null check.
 */
package com.veldadex.kznktv.ui.personal.model;

/** Created order (create_pay_order); pay_order.id is the order id. */
public class WeixinOrderInfo {
    private PayOrderBean pay_order;

    public PayOrderBean getPay_order() { return pay_order; }
    public void setPay_order(PayOrderBean pay_order) { this.pay_order = pay_order; }

    public static class PayOrderBean {
        private String id;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
    }
}
