/*
 * Requests the user info and passes the body unparsed to the UserInfoInterface given at
 * construction.
 */
package com.veldadex.kznktv.presenter;

import com.veldadex.kznktv.SharedData;
import com.veldadex.kznktv.interfaces.UserInfoInterface;
import com.veldadex.kznktv.utils.HttpUtils;

/**
 * 获取用户信息的Presenter: the same N217 scaaa_get_user_info request as VIPItem.getUserInfo; the raw answer
 * goes to the listener, a failure is not reported.
 */
public class GetUserInfoPresenter {
    private UserInfoInterface userInfoInterface;

    public GetUserInfoPresenter(UserInfoInterface userInfoInterface) {
        this.userInfoInterface = userInfoInterface;
    }

    public void getUserInfo() {
        // Unlike the N40 requests, this one adds "?" itself, so the N217 address must not already
        // carry a query.
        HttpUtils.getInstance().getHttpData(SharedData.getInstance(null).getN1().getN217_a().getUrl() + "?nns_func=scaaa_get_user_info", new HttpUtils.HttpCallBack() {
            @Override
            public void onSucceed(String data, int id) {
                // The body is handed over as is, with no parsing or empty check, so the listener
                // must cope with any text.
                if (userInfoInterface != null) {
                    userInfoInterface.getUerInfo(data);
                }
            }

            @Override
            public void onFailed(Exception exception, int id) {
            }
        });
    }
}
