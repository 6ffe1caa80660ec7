/*
 * Watches the JSON responses that come back through OkHttp and sends the user to the login screen
 * when the server reports a state that needs a new login. For each request, the call goes ahead
 * first. If the URL is not a login, device-auth, playlist, segment or installer link, the whole
 * body is read into a string and its "result" object is checked. If either "sub_state" or
 * "new_state" in it matches one of the codes in reLoginCode, LoginActivity is started from the
 * application context. The body stream can be read only once, so the response is rebuilt from that
 * string before it is returned.
 */
package com.veldadex.kznktv.Interceptor;

import android.content.Intent;
import android.util.Log;

import com.veldadex.kznktv.MyApplication;
import com.veldadex.kznktv.ui.home.LoginActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginInterceptor implements Interceptor {
    /**
     * Both "sub_state" and "new_state" are checked against this list. A missing field reads as 0,
     * which is not in the list.
     */
    protected final int[] reLoginCode = {300102, 300104, 300105, 300101, 300103, 38, 9};

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
//        这里拿不到activity，上下文用全局的 getInstance()
        String url = request.url().url().toString();
        // The content type is taken before the body is read so the rebuilt body keeps it.
        MediaType mediaType = response.body().contentType();
        String content = "";
        // This is a plain substring test on the whole URL, so a URL with ".ts" or ".apk" anywhere
        // in it, even in the query, is also passed through unread.
        if (url.contains("scaaa_user_login") || url.contains(".m3u8") || url.contains(".ts") ||
                url.contains("scaaa_device_auth") || url.contains(".apk") || url.contains(".exe")) {
//          登录，m3u8链接,ts链接,认证,apk/exe下载链接可以忽略
        } else {
            try {
                content = inputStream2String(response.body().byteStream());
                Log.e("reLogin", "content");
                try {
                    JSONObject resultObj = new JSONObject(content).optJSONObject("result");
                    // If "result" is missing, the second contains call dereferences null. The
                    // catch below takes that NullPointerException, as it does bodies that are not
                    // JSON, and no login is started.
                    if (resultObj != null && contains(resultObj.optInt("sub_state", 0),
                            reLoginCode) || contains(resultObj.optInt("new_state", 0),
                            reLoginCode)) {
                        Intent intent = new Intent(MyApplication.getInstance(),
                                LoginActivity.class);
                        intent.putExtra("isRefresh", true);
                        // NEW_TASK is needed because the start comes from the application context,
                        // not an activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        MyApplication.getInstance().startActivity(intent);
                    }
                } catch (JSONException | NullPointerException e) {
                }
            } catch (Exception e) {
            }
            // 响应体已被读取，需要重新构建
            response = response.newBuilder()
                    .body(ResponseBody.create(mediaType, content))
                    .build();
        }
        // Skipped URLs return the original response with its body still unread.
        return response;
    }

    /**
     * Scans the array and stops at the first equal element. For example, code 38 gives true and 0
     * gives false; an empty array gives false.
     */
    protected Boolean contains(int code, int[] eRCode) {
        Boolean result = false;
        for (int i : eRCode) {
            if (i == code) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Reads the whole stream and decodes it once with the platform default charset.
     */
    public String inputStream2String(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = is.read(b)) != -1) {
            out.write(b, 0, n);
        }
        return out.toString();
    }
}
