/*
 * Fetches order history from two endpoints and passes each raw response body to the same
 * getOrderList callback, so the implementer cannot tell which request a result came from; failures
 * produce no callback.
 */
package com.veldadex.kznktv.ui.personal.pay;

import com.veldadex.kznktv.SharedData;
import com.veldadex.kznktv.ui.personal.interfaces.PayOrderRecordInterface;
import com.veldadex.kznktv.utils.HttpUtils;

public class PayOrderRecordPresenter {
    /**
     * Package-private and may be null; both success callbacks check it.
     */
    PayOrderRecordInterface payOrderRecordInterface;
    public PayOrderRecordPresenter(PayOrderRecordInterface payOrderRecordInterface) {
        this.payOrderRecordInterface = payOrderRecordInterface;
    }

    public void getOrderList(){
        // Requests the first page, index 0, of up to 50 entries with nns_status=1 from the N60_a
        // URL; later entries are never fetched here.
        HttpUtils.getInstance().getHttpData(SharedData.getInstance(null).getN1().getN60_a().getUrl() + "?nns_func=get_user_pay_list&nns_status=1&nns_page_index=0&nns_page_size=50", new HttpUtils.HttpCallBack() {
            @Override
            public void onSucceed(String result, int code) {
                if (payOrderRecordInterface!= null){
                    payOrderRecordInterface.getOrderList(result);
                }
            }

            @Override
            public void onFailed(Exception e, int code) {
            }
        });
    }

    public void getVipList(){
        // Uses the N219_a URL with no paging parameters.
        HttpUtils.getInstance().getHttpData(SharedData.getInstance(null).getN1().getN219_a().getUrl() + "?nns_func=scaaa_get_order_history_list", new HttpUtils.HttpCallBack() {
            @Override
            public void onSucceed(String result, int code) {
                if (payOrderRecordInterface!= null){
                    payOrderRecordInterface.getOrderList(result);
                }
            }

            @Override
            public void onFailed(Exception e, int code) {
            }
        });
    }
}
