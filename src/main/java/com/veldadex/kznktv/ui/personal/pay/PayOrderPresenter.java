/*
 * Issues payment requests as GET URLs built on the base URL from SharedData's N1 N60_a entry,
 * parses each response body with fastjson and hands the object to the PayOrderInterface given at
 * construction. Two methods request a QR code and report either codeInfo or payOrderFailed; the
 * third queries business status and reports only success. Every callback is skipped when the
 * listener is null.
 */
package com.veldadex.kznktv.ui.personal.pay;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.veldadex.kznktv.SharedData;
import com.veldadex.kznktv.ui.personal.interfaces.PayOrderInterface;
import com.veldadex.kznktv.ui.personal.model.CodeInfo;
import com.veldadex.kznktv.ui.personal.model.PayResultInfo;
import com.veldadex.kznktv.utils.HttpUtils;

public class PayOrderPresenter {
    /**
     * May be null; each callback checks it before use, so passing null silently drops results.
     */
    private PayOrderInterface payOrderInterface;
    public PayOrderPresenter(PayOrderInterface payOrderInterface){
        this.payOrderInterface = payOrderInterface;
    }

    /**
     * 请求扫码支付的二维码信息
     */
    public void codeInfo(String orderId, String channelId, String modeId, String productId) {
        // Arguments are concatenated into the query without encoding, so they must already be
        // URL-safe; the device id goes in as nns_mac, while language, time zone and func are
        // fixed.
        HttpUtils.getInstance().getHttpData(SharedData.getInstance(null).getN1().getN60_a().getUrl() + "?nns_language=uyg&nns_time_zone=8.00&nns_ab_test&nns_ab_test_end_time&nns_func=weixinpay_scan_pay&nns_body=%E5%BE%AE%E4%BF%A1%E6%94%AF%E4%BB%98%E8%AE%A2%E5%8D%95%EF%BC%9A5c2c9d3a60ddb120205132098f1c3a&nns_attach=%E5%BE%AE%E4%BF%A1%E6%94%AF%E4%BB%98%E8%AE%A2%E5%8D%95%EF%BC%9A5c2c9d3a60ddb120205132098f1c3a&nns_goods_tag=1&nns_order_id=" + orderId + "&nns_channel_id=" + channelId + "&nns_mode_id=" + modeId + "&nns_product_id=" + productId + "&nns_mac=" + SharedData.getInstance(null).getDeviceId(), new HttpUtils.HttpCallBack() {
            @Override
            public void onSucceed(String result, int code) {
                // Parsed before the null check, so a malformed body throws from this callback even
                // when there is no listener.
                CodeInfo allInfo = JSON.parseObject(result, CodeInfo.class);
                if (payOrderInterface != null){
                    payOrderInterface.codeInfo(allInfo);
                }
            }

            @Override
            public void onFailed(Exception e, int code) {
                // Both the HTTP code and the exception are dropped; the listener only learns that
                // the request failed.
                if (payOrderInterface != null){
                    payOrderInterface.payOrderFailed();
                }
            }
        });
    }
    /**
     * 发起续费支付，获取二维码信息
     */
    public void renewCodeInfo(String orderId, String channelId, String modeId, String productId) {
        // Same flow as codeInfo but with func initiate_payment, plus a fixed partner id, an empty
        // notify URL and the current user id in nns_is_auto_buy.
        HttpUtils.getInstance().getHttpData(SharedData.getInstance(null).getN1().getN60_a().getUrl() + "?nns_language=uyg&nns_time_zone=8.00&nns_ab_test&nns_ab_test_end_time&nns_func=initiate_payment&nns_body=%E5%BE%AE%E4%BF%A1%E6%94%AF%E4%BB%98%E8%AE%A2%E5%8D%95%EF%BC%9A5c2c9d3a60ddb120205132098f1c3a&nns_attach=%E5%BE%AE%E4%BF%A1%E6%94%AF%E4%BB%98%E8%AE%A2%E5%8D%95%EF%BC%9A5c2c9d3a60ddb120205132098f1c3a&nns_goods_tag=1&" +
                "nns_order_id=" + orderId + "&nns_channel_id=" + channelId + "&nns_mode_id=" + modeId + "&nns_product_id=" + productId +
                "&nns_partner_id=xjcbc&nns_notify_url=&nns_is_auto_buy=" + SharedData.getUserId()
                + "&nns_mac=" + SharedData.getInstance(null).getDeviceId(), new HttpUtils.HttpCallBack() {
            @Override
            public void onSucceed(String result, int code) {
                CodeInfo allInfo = JSON.parseObject(result, CodeInfo.class);
                if (payOrderInterface != null){
                    payOrderInterface.codeInfo(allInfo);
                }
            }

            @Override
            public void onFailed(Exception e, int code) {
                if (payOrderInterface != null){
                    payOrderInterface.payOrderFailed();
                }
            }
        });
    }

    public void payResultInfo(String businessId, String productId){
        // Sends the device id under both nns_mac and nns_mac_id.
        HttpUtils.getInstance().getHttpData(SharedData.getInstance(null).getN1().getN60_a().getUrl()+"?nns_language=uyg&nns_time_zone=8.00&nns_func=business_status_query&nns_ab_test&nns_ab_test_end_time&nns_business_id="+businessId+"&nns_product_id="+productId+"&nns_mac="+SharedData.getInstance(null).getDeviceId()+"&nns_mac_id=" + SharedData.getInstance(null).getDeviceId(), new HttpUtils.HttpCallBack() {
            @Override
            public void onSucceed(String result, int code) {
                Log.e("CashierActivity", "数据请求成功");
                PayResultInfo payResultInfo = JSON.parseObject(result, PayResultInfo.class);
                if (payOrderInterface != null){
                    payOrderInterface.payResult(payResultInfo);
                }
            }

            // Failures are swallowed, so the listener gets no callback when this query fails.
            @Override
            public void onFailed(Exception e, int code) {
            }
        });
    }
}
