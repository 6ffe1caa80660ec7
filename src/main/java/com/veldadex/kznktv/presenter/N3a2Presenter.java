/*
 * Fetches the navigation data from HttpConfig.BASE_URL and reports success or failure to an
 * IN3a2Interface, following the same pattern as N1Presenter. It parses inside a try block, checks
 * the listener, then picks exactly one callback.
 */
package com.veldadex.kznktv.presenter;

import com.alibaba.fastjson.JSON;
import com.veldadex.kznktv.config.HttpConfig;
import com.veldadex.kznktv.interfaces.IN3a2Interface;
import com.veldadex.kznktv.model.N3a2Info;
import com.veldadex.kznktv.utils.HttpUtils;

/**
 * 获取N3a2接口数据（首页导航）的Presenter.
 * Request: GET HttpConfig.BASE_URL + "?nns_func=get_navigation_info" → N3a2Info; MainActivity builds its tabs
 * from metadata.data.group[0].page[0].item[] (item 0 = personal-centre tab, the others = home pages by
 * template_instance_id).
 */
public class N3a2Presenter {
    private IN3a2Interface in3a2Interface;

    public N3a2Presenter(IN3a2Interface in3a2Interface) {
        this.in3a2Interface = in3a2Interface;
    }

    public void getN3a2() {
        HttpUtils.getInstance().getHttpData(HttpConfig.BASE_URL + "?nns_func=get_navigation_info", new HttpUtils.HttpCallBack() {
            @Override
            public void onSucceed(String data, int id) {
                N3a2Info info = null;
                Exception error = null;
                try {
                    info = JSON.parseObject(data, N3a2Info.class);
                } catch (Exception e) {
                    error = e;
                }
                if (in3a2Interface == null) {
                    return;
                }
                // Only a null result is rejected, unlike N1Presenter's field check. A body such as
                // {} parses into an N3a2Info with null fields and still counts as success, so the
                // listener must check the nested fields itself.
                if (info != null) {
                    in3a2Interface.getN3a2Successful(info);
                } else {
                    // A caught parse exception is passed on first; otherwise a new Exception marks
                    // a body that parsed to null.
                    in3a2Interface.getN3aFailed(error != null ? error : new Exception("N3a2 data is empty"), id);
                }
            }

            @Override
            public void onFailed(Exception exception, int id) {
                if (in3a2Interface != null) {
                    in3a2Interface.getN3aFailed(exception, id);
                }
            }
        });
    }
}
