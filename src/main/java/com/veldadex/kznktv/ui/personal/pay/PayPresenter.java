/*
 * Fetches payment data for a product over HTTP and hands each parsed result to the PayInterface
 * given at construction. Every method builds a GET query string on a URL read from SharedData,
 * using getN219_a() for the product and discount lists and getN60_a() for pay channels, orders and
 * the contract. It adds the device id where the request needs it and passes an anonymous callback
 * to HttpUtils. On success the JSON body is parsed with fastjson into a model class and passed to
 * the matching interface method. For channels and orders, an isForQRCode flag chooses the QR-code
 * variant of that callback.
 */
package com.veldadex.kznktv.ui.personal.pay;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.veldadex.kznktv.SharedData;
import com.veldadex.kznktv.model.WeixinContract;
import com.veldadex.kznktv.statistics.ErrorUtils;
import com.veldadex.kznktv.ui.personal.interfaces.PayInterface;
import com.veldadex.kznktv.ui.personal.model.ExpenseInfo;
import com.veldadex.kznktv.ui.personal.model.ProductInfo;
import com.veldadex.kznktv.ui.personal.model.WeixinInfo;
import com.veldadex.kznktv.ui.personal.model.WeixinOrderInfo;
import com.veldadex.kznktv.utils.HttpUtils;

public class PayPresenter {
    /**
     * The only receiver of results, set once in the constructor and never reassigned. It is null
     * only when the constructor was given null, and the null checks in every callback allow for
     * that.
     */
    private PayInterface payInterface;

    public PayPresenter(PayInterface payInterface) {
        this.payInterface = payInterface;
    }


    /**
     * Requests the buyable product list for productId along with the device id and fixed language,
     * time-zone and A/B-test parameters. The two A/B-test parameters are sent as bare names with
     * no value.
     */
    public void getProductInfo(String productId) {
        HttpUtils.getInstance().getHttpData(SharedData.getInstance(null).getN1().getN219_a().getUrl()
                + "?nns_func=scaaa_get_buy_product_list&nns_product_id=" + productId
                + "&nns_mac=" + SharedData.getInstance(null).getDeviceId() + "" +
                "&nns_language=uyg&nns_time_zone=8.00&nns_ab_test&nns_ab_test_end_time", new HttpUtils.HttpCallBack() {
            @Override
            public void onSucceed(String data, int code) {
                Log.e("PayPresenter", "productinfo数据获取成功");
                // Only a fixed message is logged, not the body. A parse exception from fastjson is
                // not caught in this method.
                ProductInfo productInfo = JSON.parseObject(data, ProductInfo.class);
                if (payInterface != null) {
                    payInterface.getProductInfo(productInfo);
                }
            }

            @Override
            public void onFailed(Exception e, int code) {

            }
        });
    }

    /**
     * Requests the discount options for productId. The query carries only the function name and
     * the product id, with no device or language fields.
     */
    public void getExpenseInfo(String productId) {
        HttpUtils.getInstance().getHttpData(SharedData.getInstance(null).getN1().getN219_a().getUrl() + "?nns_func=scaaa_get_product_discount_list&nns_product_id=" + productId, new HttpUtils.HttpCallBack() {
            @Override
            public void onSucceed(String data, int code) {
                Log.e("PayPresenter", data);
                // The try covers both parsing and the interface callback, so an exception from
                // either is reported to ErrorUtils as a server error along with the raw body, and
                // the interface then receives nothing.
                try {
                    ExpenseInfo expenseInfo = JSON.parseObject(data, ExpenseInfo.class);
                    if (payInterface != null) {
                        payInterface.getExpenseInfo(expenseInfo);
                    }
                } catch (Exception e) {
                    ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.SERVER,"data is undefine:"+data);
                }
            }

            @Override
            public void onFailed(Exception e, int code) {

            }
        });
    }


    /**
     * Overload that defaults isForQRCode to false, so the result goes to getWeixinInfo.
     */
    public void getWeixinInfo(String productId) {
        getWeixinInfo(productId, false);
    }

    public void getWeixinInfo(String productId, final boolean isForQRCode) {
        // Asks for the pay channels available for productId. The partner id is fixed in the query
        // rather than passed in.
        HttpUtils.getInstance().getHttpData(SharedData.getInstance(null).getN1().getN60_a().getUrl() + "?nns_func=get_pay_channel_list" +
                "&nns_language=uyg&nns_time_zone=8.00&nns_ab_test&nns_ab_test_end_time&nns_product_id=" + productId
                + "&nns_partner_id=xjcbc&nns_mac=" + SharedData.getInstance(null).getDeviceId(), new HttpUtils.HttpCallBack() {
            @Override
            public void onSucceed(String data, int code) {
                Log.e("PayPresenter", data);
                WeixinInfo weixinInfo = JSON.parseObject(data, WeixinInfo.class);
                // isForQRCode is final so the anonymous callback can read it. True sends the
                // result to getWeixinInfoForQrCode and false sends it to getWeixinInfo.
                if (isForQRCode) {
                    if (payInterface != null) {
                        payInterface.getWeixinInfoForQrCode(weixinInfo);
                    }
                } else {
                    if (payInterface != null) {
                        payInterface.getWeixinInfo(weixinInfo);
                    }
                }
            }

            @Override
            public void onFailed(Exception e, int code) {

            }
        });
    }


    /**
     * Delegates with isForQRCode false, so the created order is delivered through getWeixinOrder.
     */
    public void getWeixinOrder(String partnerId, String channelId, String modeId, String modeCode,
                               String rulyId, float price, String productId, String modelId, String modelCode,
                               String priceunit, String money, int num) {
        getWeixinOrder(partnerId, channelId, modeId, modeCode, rulyId, price, productId, modelId, modelCode, priceunit, money, num, false);
    }

    public void getWeixinOrder(String partnerId, String channelId, String modeId, String modeCode,
                               String rulyId, float price, String productId, String modelId, String modelCode,
                               String priceunit, String money, int num, final boolean isForQRCode) {
        // Creates a pay order. The money string is copied unchanged into nns_money,
        // nns_order_price and nns_order_total_price, while the float price goes to
        // nns_product_price. modeCode fills both nns_name and nns_product_name, and the device id
        // is sent three times. For example money "30", price 30f and num 1 yield nns_money=30,
        // nns_order_price=30, nns_order_total_price=30, nns_product_price=30.0 and
        // nns_product_num=1.
        HttpUtils.getInstance().getHttpData(SharedData.getInstance(null).getN1().getN60_a().getUrl() + "?nns_language=uyg" +
                "&nns_time_zone=8.00&nns_ab_test&nns_ab_test_end_time&nns_partner_id=" + partnerId + "&nns_channel_id=" + channelId +
                "&nns_mode_id=" + modeId + "&nns_name=" + modeCode + "&nns_from_id=&nns_rule_id=" + rulyId + "&nns_money=" + money +
                "&nns_order_price=" + money + "&nns_order_total_price=" + money + "&nns_product_price=" + price +
                "&nns_currency_type=CNY&nns_order_type=product_buy&nns_product_id=" + productId + "&nns_product_name=" + modeCode +
                "&nns_product_fee_id=" + modelId + "&nns_product_fee_name=" + modelCode + "&nns_video_type=1" +
                "&nns_price_unit=" + priceunit + "&nns_from_type=CMS&nns_video_id=&nns_func=create_pay_order" +
                "&nns_product_num=" + num + "&nns_mac=" + SharedData.getInstance(null).getDeviceId()
                + "&nns_mac_id=" + SharedData.getInstance(null).getDeviceId() + "&nns_device_id=" + SharedData.getInstance(null).getDeviceId(), new HttpUtils.HttpCallBack() {
            @Override
            public void onSucceed(String data, int code) {
                Log.e("PayPresenter", data);
                WeixinOrderInfo weixinOrderInfo = JSON.parseObject(data, WeixinOrderInfo.class);
                // Same routing as the channel request: true goes to getWeixinOrderForCode and
                // false goes to getWeixinOrder. A parse exception is not caught here.
                if (isForQRCode) {
                    if (payInterface != null) {
                        payInterface.getWeixinOrderForCode(weixinOrderInfo);
                    }
                } else {
                    if (payInterface != null) {
                        payInterface.getWeixinOrder(weixinOrderInfo);
                    }
                }
            }

            @Override
            public void onFailed(Exception e, int code) {

            }
        });
    }

    /*抵扣下单 带cardsn参数*/
    public void getDikouWeixinOrder(String partnerId, String channelId, String modeId, String modeCode,
                                    String rulyId, float price, float discount, String productId, String modelId, String modelCode,
                                    String priceunit, String money, int num, String cardsn) {
        // Delegates with isForQRCode false. In the full overload that flag comes before cardsn in
        // the parameter list.
        getDikouWeixinOrder(partnerId, channelId, modeId, modeCode, rulyId, price, discount, productId,
                modelId, modelCode, priceunit, money, num, false, cardsn);
    }


    public void getDikouWeixinOrder(String partnerId, String channelId, String modeId, String modeCode,
                                    String rulyId, float price, float discount, String productId, String modelId, String modelCode,
                                    String priceunit, String money, int num, final boolean isForQRCode, String cardsn) {
        // money must parse as a float. A non-numeric value throws NumberFormatException here,
        // before any request is sent.
        float money_1 = Float.parseFloat(money);
        // Subtracts the discount and rounds to whole cents, since Math.round on the float product
        // returns an int and drops float noise. For money "30.00" and discount 5.5, (30.0 - 5.5) *
        // 100 = 2450, which is later divided by 100.0 and sent as nns_order_price=24.5. A discount
        // above money gives a negative price, which is sent as computed.
        double priceDiscount = Math.round((money_1 - discount) * 100);
        // Builds the order query like getWeixinOrder but sends only the discounted
        // nns_order_price, with no nns_money or nns_order_total_price. It keeps the undiscounted
        // price in nns_product_price and adds cardsn as nns_card_sn.
        HttpUtils.getInstance().getHttpData(SharedData.getInstance(null).getN1().getN60_a().getUrl() + "?nns_language=uyg" +
                "&nns_time_zone=8.00&nns_ab_test&nns_ab_test_end_time&nns_partner_id=" + partnerId + "&nns_channel_id=" + channelId +
                "&nns_mode_id=" + modeId + "&nns_name=" + modeCode + "&nns_from_id=&nns_rule_id=" + rulyId + "&nns_order_price=" + (priceDiscount / 100.0) +
                "&nns_product_price=" + price + "&nns_currency_type=CNY&nns_order_type=product_buy&nns_product_id=" + productId + "&nns_product_name=" + modeCode +
                "&nns_product_fee_id=" + modelId + "&nns_product_fee_name=" + modelCode + "&nns_video_type=1&nns_price_unit=" + priceunit + "&nns_from_type=CMS" +
                "&nns_video_id=&nns_func=create_pay_order&nns_product_num=" + num + "&nns_mac=" + SharedData.getInstance(null).getDeviceId() + "&nns_mac_id=" +

                SharedData.getInstance(null).getDeviceId() + "&nns_card_sn=" + cardsn + "&nns_device_id=" + SharedData.getInstance(null).getDeviceId(), new HttpUtils.HttpCallBack() {
            @Override
            public void onSucceed(String data, int code) {
                Log.e("PayPresenter", data);
                // Parsed and routed exactly as in getWeixinOrder, so the callback alone does not
                // show whether the order was discounted.
                WeixinOrderInfo weixinOrderInfo = JSON.parseObject(data, WeixinOrderInfo.class);
                if (isForQRCode) {
                    if (payInterface != null) {
                        payInterface.getWeixinOrderForCode(weixinOrderInfo);
                    }
                } else {
                    if (payInterface != null) {
                        payInterface.getWeixinOrder(weixinOrderInfo);
                    }
                }
            }

            @Override
            public void onFailed(Exception e, int code) {

            }
        });
    }


    /**
     * 获取微信签约接口
     */
    public void getWeixinContract() {
        // Requests the contract with only the function name; the query names no user, product or
        // device.
        HttpUtils.getInstance().getHttpData(SharedData.getInstance(null).getN1().getN60_a().getUrl() +
                "?nns_func=get_weixin_contract_by_user", new HttpUtils.HttpCallBack() {
            @Override
            public void onSucceed(String data, int code) {
                Log.e("PayPresenter", data);
                // The body becomes a WeixinContract passed to getWeixinContract. A parse exception
                // is not caught in this method.
                WeixinContract weixinContract = JSON.parseObject(data, WeixinContract.class);
                if (payInterface != null) {
                    payInterface.getWeixinContract(weixinContract);
                }
            }

            @Override
            public void onFailed(Exception e, int code) {

            }
        });
    }

}
