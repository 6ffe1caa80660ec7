/*
 * Collects the parts of one request and hands them to an OkHttpRequest inside a RequestCall. The
 * boolean set by OkHttpUtils.get() or post() decides between query parameters and a form body.
 */
package com.veldadex.okhttputils.builder;

import com.veldadex.okhttputils.request.OkHttpRequest;
import com.veldadex.okhttputils.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects url, tag and params of one GET or form POST request.
 */
public class OkHttpRequestBuilder {
    private final boolean post;
    private String url;
    private Object tag;
    /**
     * Insertion order is kept, so params go out in the order they were added. A repeated key
     * replaces the value but keeps its first position.
     */
    private final Map<String, String> params = new LinkedHashMap<>();

    public OkHttpRequestBuilder(boolean post) {
        this.post = post;
    }

    public OkHttpRequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public OkHttpRequestBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public OkHttpRequestBuilder params(Map<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
        }
        return this;
    }

    public OkHttpRequestBuilder addParams(String key, String val) {
        params.put(key, val);
        return this;
    }

    public RequestCall build() {
        // The params map is passed on, not copied, so a later addParams still reaches this request
        // until its Request is generated.
        return new RequestCall(new OkHttpRequest(url, tag, params, post));
    }
}
