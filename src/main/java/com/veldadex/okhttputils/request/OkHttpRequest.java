/*
 * Holds one request's url, tag, params and method; generateRequest, called by RequestCall, turns
 * them into an okhttp3 Request. The constructor rejects a null url so the failure shows up in
 * build().
 */
package com.veldadex.okhttputils.request;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * The parts of one request as the builder gave them; turns them into an okhttp3 Request.
 */
public class OkHttpRequest {
    private final String url;
    private final Object tag;
    private final Map<String, String> params;
    private final boolean post;
    private final int id;

    public OkHttpRequest(String url, Object tag, Map<String, String> params, boolean post) {
        if (url == null) {
            throw new IllegalArgumentException("url can not be null.");
        }
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.post = post;
        // The id is always 0, so every callback of these requests receives 0.
        this.id = 0;
    }

    public int getId() {
        return id;
    }

    /**
     * GET params go into the query, POST params into a form body.
     */
    Request generateRequest() {
        Request.Builder builder = new Request.Builder().tag(tag);
        if (post) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                // A null value is sent as an empty field. An empty map still sends a POST, with an
                // empty form.
                form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
            return builder.url(url).post(form.build()).build();
        }
        if (params.isEmpty()) {
            return builder.url(url).build();
        }
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            urlBuilder.addQueryParameter(e.getKey(), e.getValue());
        }
        return builder.url(urlBuilder.build()).build();
    }
}
