/*
 * Holds the one OkHttpClient that all requests share, plus the main-looper Handler through which
 * RequestCall and FileCallBack post their callbacks. get() and post() start an
 * OkHttpRequestBuilder, whose RequestCall later asks getInstance() for the client. cancelTag walks
 * the client's dispatcher.
 */
package com.veldadex.okhttputils;

import android.os.Handler;
import android.os.Looper;

import com.veldadex.okhttputils.builder.OkHttpRequestBuilder;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Small HTTP helper on okhttp3: one shared client, request builders and a main-thread handler
 * that delivers the callbacks of asynchronous calls.
 */
public class OkHttpUtils {
    /**
     * volatile, so the double-checked locking in initClient gives other threads a fully built
     * instance.
     */
    private static volatile OkHttpUtils mInstance;
    private final OkHttpClient mOkHttpClient;
    private final Handler mDelivery = new Handler(Looper.getMainLooper());

    private OkHttpUtils(OkHttpClient okHttpClient) {
        mOkHttpClient = okHttpClient != null ? okHttpClient : new OkHttpClient();
    }

    /**
     * Sets the shared client once; later calls return the existing instance unchanged.
     */
    public static OkHttpUtils initClient(OkHttpClient okHttpClient) {
        // Whichever of initClient and getInstance runs first fixes the client. If getInstance()
        // comes first, the default OkHttpClient is used and any later custom client is ignored.
        if (mInstance == null) {
            synchronized (OkHttpUtils.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpUtils(okHttpClient);
                }
            }
        }
        return mInstance;
    }

    public static OkHttpUtils getInstance() {
        return initClient(null);
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public Handler getDelivery() {
        return mDelivery;
    }

    public static OkHttpRequestBuilder get() {
        return new OkHttpRequestBuilder(false);
    }

    /**
     * A POST whose params are sent as a form body.
     */
    public static OkHttpRequestBuilder post() {
        return new OkHttpRequestBuilder(true);
    }

    /**
     * Cancels every queued or running call whose request carries this tag.
     */
    public void cancelTag(Object tag) {
        // tag must not be null. An async call cancelled here reaches its callback's onError
        // through RequestCall.
        for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
