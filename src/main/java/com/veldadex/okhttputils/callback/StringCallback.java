/*
 * Gives onResponse the whole response body, read as text by okhttp's string().
 */
package com.veldadex.okhttputils.callback;

import okhttp3.Response;

public abstract class StringCallback extends Callback<String> {
    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        return response.body().string();
    }
}
