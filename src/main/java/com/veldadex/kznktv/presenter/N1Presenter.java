/*
 * Fetches the service address table from the fixed HttpConfig.BASE_URL and reports to an
 * IN1Interface. It reports either success with the parsed N1Info or failure with an exception.
 * Parse errors, a missing table and network errors all end in getN1Failed, so a non-null listener
 * gets exactly one callback per request.
 */
package com.veldadex.kznktv.presenter;

import com.alibaba.fastjson.JSON;
import com.veldadex.kznktv.config.HttpConfig;
import com.veldadex.kznktv.interfaces.IN1Interface;
import com.veldadex.kznktv.model.N1Info;
import com.veldadex.kznktv.utils.HttpUtils;

/**
 * 获取N1接口数据（各服务地址表）的Presenter.
 * Request: GET HttpConfig.BASE_URL + "?nns_func=get_service_url_list" → N1Info
 * ({"n21_a":{"url":".."}, … "n219_a":{"url":".."}}).
 */
public class N1Presenter {
    private IN1Interface in1Interface;

    public N1Presenter(IN1Interface in1Interface) {
        this.in1Interface = in1Interface;
    }

    public void getN1() {
        HttpUtils.getInstance().getHttpData(HttpConfig.BASE_URL + "?nns_func=get_service_url_list", new HttpUtils.HttpCallBack() {
            @Override
            public void onSucceed(String data, int id) {
                N1Info info = null;
                Exception error = null;
                // Any exception is caught, not only JSONException, and kept so it can be passed to
                // getN1Failed in place of a generic one.
                try {
                    info = JSON.parseObject(data, N1Info.class);
                } catch (Exception e) {
                    error = e;
                }
                if (in1Interface == null) {
                    return;
                }
                // An answer without the service table counts as a failure: every later request needs it.
                if (info != null && info.getN41_a() != null) {
                    in1Interface.getN1Successful(info);
                } else {
                    // The callback id is passed on just as in onFailed.
                    in1Interface.getN1Failed(error != null ? error : new Exception("N1 data is empty"), id);
                }
            }

            @Override
            public void onFailed(Exception exception, int id) {
                if (in1Interface != null) {
                    in1Interface.getN1Failed(exception, id);
                }
            }
        });
    }
}
