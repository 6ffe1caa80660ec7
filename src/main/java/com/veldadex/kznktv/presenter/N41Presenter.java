/*
 * Asks the N41 address in the shared N1 data for a business id, stores an accepted id in
 * HttpConfig and SharedData, and then tells the listener either to continue or to show number
 * input. The request goes through HttpUtils, so the outcome arrives later in one of the callbacks.
 * Each callback checks the listener for null before using it. getN41 needs SharedData to already
 * hold N1 data with an N41 entry.
 */
package com.veldadex.kznktv.presenter;

import com.veldadex.kznktv.SharedData;
import com.veldadex.kznktv.config.HttpConfig;
import com.veldadex.kznktv.utils.HttpUtils;

import org.json.JSONObject;

/**
 * 获取N41接口数据的Presenter
 */

public class N41Presenter {
    /**
     * Receiver of the outcome; when it is null, results are dropped and no business id is stored.
     */
    private IN41Interface iN41Interface;

    public N41Presenter(IN41Interface iN41Interface) {
        this.iN41Interface = iN41Interface;
    }

    /**
     * 从n1获取N41地址，从N41地址获取业务套餐ID
     */

    public void getN41(){
        // If getN41_a() returns null, this line throws before any request is sent, because no try
        // covers it.
        String url = SharedData.getInstance(null).getN1().getN41_a().getUrl()+"?nns_func=get_ability_version_by_initial";
        HttpUtils.getInstance().getHttpData(url, new HttpUtils.HttpCallBack() {
            @Override
            public void onSucceed(String result, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Reads i.pub_params.nns_buss_id. If i or pub_params is missing, optJSONObject
                    // returns null and the next call throws, which the catch below turns into the
                    // number-input path.
                    String nns_buss_id = jsonObject.optJSONObject("i").optJSONObject("pub_params").optString("nns_buss_id", "");
                    // Only a non-empty id other than 1000000 is accepted; any other value leads to
                    // getShowInputNum.
                    if (nns_buss_id!=null&&!nns_buss_id.equals("")&&!nns_buss_id.equals("1000000")){
                        if (iN41Interface!=null){
                            // The id is written globally only when a listener exists.
                            HttpConfig.BUSS_ID = nns_buss_id;
                            SharedData.setIsExamine(nns_buss_id);
                            // The examine config is checked before the verification config, so if
                            // both carry the same businessid the verification flag wins. If
                            // neither matches, isExamine keeps its previous value.
                            if (HttpConfig.BUSS_ID.equals(HttpConfig.examine.optString("businessid", ""))) {
                                HttpConfig.isExamine = HttpConfig.examine.optBoolean("isexamine", false);
                            }
                            if (HttpConfig.BUSS_ID.equals(HttpConfig.verification.optString("businessid", ""))) {
                                HttpConfig.isExamine = HttpConfig.verification.optBoolean("isexamine", false);
                            }
                            iN41Interface.getN41Successful();
                        }
                    }else {
                        if (iN41Interface!=null){
                            iN41Interface.getShowInputNum();
                        }
                    }
                }catch (Exception e){
                    // Any parse failure, including a missing nested object, is handled like a
                    // rejected id.
                    if (iN41Interface!=null){
                        iN41Interface.getShowInputNum();
                    }
                }
            }

            @Override
            public void onFailed(Exception exception, int id) {
                // A failed request takes the same number-input path as a rejected id.
                if (iN41Interface!=null){
                    iN41Interface.getShowInputNum();
                }
            }
        });
    }

    /**
     * getN41Successful follows a stored id; getShowInputNum follows a missing, rejected or
     * unparsable id and a failed request.
     */
    public interface IN41Interface{
        void getN41Successful();
        void getShowInputNum();
        void getN41Failed(Exception exception,int id);
    }
}
