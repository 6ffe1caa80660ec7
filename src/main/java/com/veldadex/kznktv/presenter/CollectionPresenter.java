/*
 * Sends collection list and delete requests through the shared HttpUtils client and hands the
 * parsed answers to the CollectionInterface given at construction. Both methods follow the same
 * steps: build the URL from the shared service table, parse the body with fastjson, filter it,
 * then call back.
 */
package com.veldadex.kznktv.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.veldadex.kznktv.SharedData;
import com.veldadex.kznktv.interfaces.CollectionInterface;
import com.veldadex.kznktv.model.Collection;
import com.veldadex.kznktv.model.ResultCode;
import com.veldadex.kznktv.statistics.ErrorUtils;
import com.veldadex.kznktv.utils.HttpUtils;

/**
 * 收藏列表与删除收藏的Presenter: the N40 get_collect_list_v2 / delete_collect_v2 requests of
 * UserService.fetchCollect/deleteCollect, with callbacks. Only answers that parse (and, for the list, carry
 * l.il) reach the listener.
 */
public class CollectionPresenter {
    private CollectionInterface collectionInterface;

    public CollectionPresenter(CollectionInterface collectionInterface) {
        this.collectionInterface = collectionInterface;
    }

    public void getCollection() {
        // nns_func is appended straight to the N40 address with no separator, so that address must
        // already end in "?" or "&".
        HttpUtils.getInstance().getHttpData(SharedData.getInstance(null).getN1().getN40_a().getUrl() + "nns_func=get_collect_list_v2", new HttpUtils.HttpCallBack() {
            @Override
            public void onSucceed(String data, int id) {
                try {
                    Collection collection = JSON.parseObject(data, Collection.class);
                    if (collection != null && collection.getL() != null && collection.getL().getIl() != null
                            && collectionInterface != null) {
                        collectionInterface.getCollection(collection);
                    }
                } catch (JSONException e) {
                    ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.SERVER, "data is undefine:" + data);
                }
            }

            @Override
            public void onFailed(Exception exception, int id) {
            }
        });
    }

    public void delCollection(String collectId) {
        // collectId is appended as given, not URL-encoded, so it must contain no "&", "=" or
        // spaces.
        HttpUtils.getInstance().getHttpData(SharedData.getInstance(null).getN1().getN40_a().getUrl() + "nns_func=delete_collect_v2&nns_collect_id=" + collectId, new HttpUtils.HttpCallBack() {
            @Override
            public void onSucceed(String data, int id) {
                try {
                    ResultCode resultCode = JSON.parseObject(data, ResultCode.class);
                    // Any parsed result is delivered whatever its state, so the listener must read
                    // the state to tell a deletion from a refusal.
                    if (resultCode != null && resultCode.getResult() != null && collectionInterface != null) {
                        collectionInterface.delCollection(resultCode);
                    }
                } catch (JSONException e) {
                    ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.SERVER, "data is undefine:" + data);
                }
            }

            @Override
            public void onFailed(Exception exception, int id) {
            }
        });
    }
}
