/*
 * Requests product, discount, pay-channel, order and contract data over HTTP and passes each
 * parsed result to a PayInterfaceNew. Each request is a GET query string on a URL from SharedData,
 * sent through HttpUtils with an anonymous callback, and a successful body is parsed with fastjson
 * into a model object. The discount request carries the caller's ProductBean and list position
 * through to its result. When that body cannot be parsed, it is handed back raw with the position.
 * The pay-channel and order requests report failures through payFailed with the exception message.
 */
package com.veldadex.kznktv.ui.personal.pay;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.veldadex.kznktv.SharedData;
import com.veldadex.kznktv.model.WeixinContract;
import com.veldadex.kznktv.statistics.ErrorUtils;
import com.veldadex.kznktv.ui.personal.interfaces.PayInterfaceNew;
import com.veldadex.kznktv.ui.personal.model.ExpenseInfo;
import com.veldadex.kznktv.ui.personal.model.ProductInfo;
import com.veldadex.kznktv.ui.personal.model.WeixinInfo;
import com.veldadex.kznktv.ui.personal.model.WeixinOrderInfo;
import com.veldadex.kznktv.utils.HttpUtils;

public class PayPresenterNew {
    /**
     * Set only by the constructor. Every callback checks it for null before use, so a presenter
     * built with null still makes requests but delivers nothing.
     */
    private PayInterfaceNew payInterface;

    public PayPresenterNew(PayInterfaceNew payInterface) {
        this.payInterface = payInterface;
    }


    public void getProductInfo(String productId) {
        HttpUtils.getInstance().getHttpData(SharedData.getInstance(null).getN1().getN219_a().getUrl()
                + "?nns_func=scaaa_get_buy_product_list&nns_product_id=" + productId
                + "&nns_mac=" + SharedData.getInstance(null).getDeviceId() + "" +
                "&nns_language=uyg&nns_time_zone=8.00&nns_ab_test&nns_ab_test_end_time", new HttpUtils.HttpCallBack() {
            @Override
            public void onSucceed(String data, int code) {
                // The body is not logged, only a fixed message. A parse exception propagates out
                // of this callback.
                Log.e("PayPresenter", "productinfo数据获取成功");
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
     * productBean and position are not sent to the server; the callback captures them and returns
     * them with the result so the receiver can match the discount list to the item that asked. The
     * query uses the _v2 discount function.
     */
    public void getExpenseInfo(String productId, ProductInfo.ProductBean productBean, int position) {
        HttpUtils.getInstance().getHttpData(SharedData.getInstance(null).getN1().getN219_a().getUrl() +
                "?nns_func=scaaa_get_product_discount_list_v2&nns_product_id=" + productId, new HttpUtils.HttpCallBack() {
            @Override
            public void onSucceed(String data, int code) {
                Log.e("PayPresenter", data);
                try {
                    // An exception from parsing, or from the success callback itself, falls
                    // through to the catch.
                    ExpenseInfo expenseInfo = JSON.parseObject(data, ExpenseInfo.class);
                    if (payInterface != null) {
                        payInterface.getExpenseInfo(expenseInfo, productBean, position);
                    }
                } catch (Exception e) {
                    // unparsable response: hand the raw data back
                    if (payInterface != null) {
                        // Only the position goes back on this path, not productBean. If this call
                        // throws, the ErrorUtils upload below is skipped.
                        payInterface.getExpenseInfo(data, position);
                    }
                    ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.SERVER, "data is undefine:" + data);
                }
            }

            @Override
            public void onFailed(Exception e, int code) {

            }
        });
    }


    public void getWeixinInfo(String productId) {
        getWeixinInfo(productId, false);
    }

    /**
     * isForQRCode selects getWeixinInfoForQrCode over getWeixinInfo. The partner id in the query
     * is fixed.
     */
    public void getWeixinInfo(String productId, final boolean isForQRCode) {
        HttpUtils.getInstance().getHttpData(SharedData.getInstance(null).getN1().getN60_a().getUrl() + "?nns_func=get_pay_channel_list" +
                "&nns_language=uyg&nns_time_zone=8.00&nns_ab_test&nns_ab_test_end_time&nns_product_id=" + productId
                + "&nns_partner_id=xjcbc&nns_mac=" + SharedData.getInstance(null).getDeviceId(), new HttpUtils.HttpCallBack() {
            @Override
            public void onSucceed(String data, int code) {
                Log.e("PayPresenter", data);
                WeixinInfo weixinInfo = JSON.parseObject(data, WeixinInfo.class);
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
                // Passes only the exception message on; the code argument is not used.
                if (payInterface != null) {
                    payInterface.payFailed(e.getMessage());
                }
            }
        });
    }


    public void getWeixinOrder(String partnerId, String channelId, String modeId, String modeCode,
                               String rulyId, float price, String productId, String modelId, String modelCode,
                               String priceunit, String money, int num) {
        getWeixinOrder(partnerId, channelId, modeId, modeCode, rulyId, price, productId, modelId, modelCode, priceunit, money, num, false);
    }

    public void getWeixinOrder(String partnerId, String channelId, String modeId, String modeCode,
                               String rulyId, float price, String productId, String modelId, String modelCode,
                               String priceunit, String money, int num, final boolean isForQRCode) {
        // Logs the base URL used for the order before the request goes out.
        Log.i("TAG", "PayPresenter4444444" + SharedData.getInstance(null).getN1().getN60_a().getUrl());
        // Same order query as the plain request: money fills nns_money, nns_order_price and
        // nns_order_total_price, price fills nns_product_price, and the device id fills the mac,
        // mac id and device id fields.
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
                // The same body is logged under two tags at two levels.
                Log.i("TAG", "PayPresenter4444444" + data);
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
                // Order failures reach the interface through the same payFailed path as channel
                // failures, so the receiver cannot tell from this call which request failed.
                if (payInterface != null) {
                    payInterface.payFailed(e.getMessage());
                }
            }
        });
    }


    /**
     * 获取微信签约接口
     */
    public void getWeixinContract() {
        HttpUtils.getInstance().getHttpData(SharedData.getInstance(null).getN1().getN60_a().getUrl() +
                "?nns_func=get_weixin_contract_by_user", new HttpUtils.HttpCallBack() {
            @Override
            public void onSucceed(String data, int code) {
                Log.e("PayPresenter", data);
                // The contract request reports nothing on failure; on success a parse exception is
                // not caught here.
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
