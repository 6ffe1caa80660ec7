/*
 * Renews the user's session. doRefreshToken checks that a service base URL and a stored user id
 * and web token exist, then sends them with the device MAC to the scaaa_refresh_token function
 * over HttpUtils. On the success sub-state it writes the returned user, token and VIP fields into
 * SharedData before reporting to the listener. A failure at any stage (setup, the server's
 * sub-state, response parsing or the request itself) reports false. One shared instance is handed
 * out through getInstance.
 */
package com.veldadex.kznktv.utils;

import android.content.Context;

import com.veldadex.kznktv.SharedData;
import com.veldadex.kznktv.model.N1Info;
import com.veldadex.kznktv.model.UserInfo;
import com.veldadex.kznktv.model.VipInfo;
import com.veldadex.kznktv.statistics.ErrorUtils;
import com.veldadex.kznktv.statistics.ReportBigDataUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class RefreshTokenUtils {
    private static RefreshTokenUtils mInstance;
    /**
     * Double-checked locking: the unsynchronized null check skips the lock once the instance
     * exists, and the second check inside the lock stops two threads from each creating one.
     */
    public static RefreshTokenUtils getInstance() {
        if (mInstance == null) {
            synchronized (RefreshTokenUtils.class) {
                if (mInstance == null) {
                    mInstance = new RefreshTokenUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * Receives the outcome of doRefreshToken, either from the HttpUtils callback for network
     * results or directly for setup failures.
     */
    public interface RefreshTokenListener{
        void refreshResult(boolean isSuccess);
    }





    public void doRefreshToken(final Context context, final RefreshTokenListener refreshTokenListener)
    {
        // The MAC comes from an interface matching eth followed by digits; its lowercase form is
        // sent as the device id and the unchanged form as the MAC id.
        String mac9 = GetDeviceIdUtils.getMacLevel9("eth[0-9]+");
        String fid = mac9.toLowerCase();
        N1Info n1 = SharedData.getInstance(context).getN1();
        String baseUrl = "";
        // Without an N1 entry holding the N215_a URL the method reports failure to the
        // listener and returns.
        try{
            baseUrl = n1.getN215_a().getUrl();
        }catch (Exception e){
            e.printStackTrace();
            refreshTokenListener.refreshResult(false);
            return;
        }
        // An empty user id or web token means there is no session to refresh, so no request is
        // sent.
        if (SharedData.getInstance(context).getUserInfo().getWebToken().equals("")
                || SharedData.getInstance(context).getUserInfo().getUserId().equals("")) {
            refreshTokenListener.refreshResult(false);
            return;
        }

        // scaaa_refresh_token 刷新{user_id,webtoken}, 返回最新的userinfo
        String testUrl = baseUrl + "&nns_func=scaaa_refresh_token"
                + "&nns_user_id=" + SharedData.getInstance(context).getUserInfo().getUserId()
                + "&nns_webtoken=" + SharedData.getInstance(context).getUserInfo().getWebToken()
                + "&nns_mac_id=" + mac9
                + "&nns_device_id=" + fid;
        // Parameters are appended starting with &, so baseUrl must already hold a query string.
        HttpUtils.getInstance().getHttpData(testUrl, new HttpUtils.HttpCallBack() {
            @Override
            public void onSucceed(String data, int requestCode) {
                try{
                    JSONObject json_obj = new JSONObject(data);
                    JSONObject result_obj = json_obj.optJSONObject("result");
                    // A missing "result" object makes this throw, and the outer catch turns that
                    // into false.
                    String resub = result_obj.optString("sub_state");
                    switch (resub){
                        // Only sub_state 300007 counts as success; any other value reports false
                        // without touching stored data.
                        case "300007":{
                            //更新userInfo
                            JSONObject user_obj = json_obj.optJSONObject("user");
                            JSONObject auth_obj = json_obj.optJSONObject("auth");
                            UserInfo userInfo = SharedData.getInstance(context).getUserInfo();
                            if (userInfo == null) {
                                userInfo = new UserInfo();
                            }
                            // Missing fields fall back to empty strings, or to "0" for the level.
                            userInfo.setWebToken(auth_obj.optString("web_token", ""));
                            userInfo.setUserId(user_obj.optString("id",""));
                            userInfo.setUserHead(user_obj.optString("headimgurl",""));
                            userInfo.setUserLevel(user_obj.optString("user_level", "0"));
                            userInfo.setUserLevelEndTime(user_obj.optString("user_level_end_time", ""));
                            userInfo.setTelephone(user_obj.optString("telephone", ""));
                            // The user info is saved here and again after the VIP step, so the
                            // basic fields persist even if the VIP parse fails.
                            SharedData.getInstance(context).setUserInfo(userInfo);
                            SharedData.setUserId(userInfo.getUserId());
                            SharedData.setWebToken(userInfo.getWebToken());
                            try{
                                // If user_vip_list is absent or empty, array or obj is null and
                                // the swallowed exception leaves the level and end time from the
                                // user object in place; otherwise the first VIP entry overrides
                                // them.
                                JSONArray array = user_obj.optJSONArray("user_vip_list");
                                JSONObject obj = array.optJSONObject(0);
                                userInfo.setUserLevel(obj.optString("vip_level", "0"));
                                userInfo.setUserLevelEndTime(obj.optString("end_time", ""));
                                SharedData.getInstance(context).setUserInfo(userInfo);
                                ReportBigDataUtils.setUserInfo(userInfo);

                                VipInfo vipInfo = new VipInfo();
                                vipInfo.setUserLevel(obj.optString("vip_level", "0"));
                                vipInfo.setUserLevelEndTime(obj.optString("end_time", ""));
                                SharedData.setVipInfo(vipInfo);
                            }catch (Exception e){}

                            // Stored crash info is uploaded and then deleted, and only after a
                            // successful refresh.
                            ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.CRASH, SharedData.getInstance(null).getCrashInfo());
                            SharedData.getInstance(null).delCrashInfo();

                            refreshTokenListener.refreshResult(true);
                            break;
                        }
                        default:{
                            refreshTokenListener.refreshResult(false);
                            break;
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    refreshTokenListener.refreshResult(false);
                }
            }

            @Override
            public void onFailed(Exception error, int errorCode) {
                refreshTokenListener.refreshResult(false);
            }
        });
    }

}
