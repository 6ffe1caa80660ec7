/*
 * Turns an OkHttpRequest into a live okhttp3 Call and runs it. execute() blocks and returns the
 * raw Response. execute(Callback) enqueues the call and lets the callback parse a successful
 * response on okhttp's thread. It then posts either the parsed result or an exception to the main
 * thread through OkHttpUtils' handler. getCall and getRequest expose the most recent call.
 */
package com.veldadex.okhttputils.request;

import com.veldadex.okhttputils.OkHttpUtils;
import com.veldadex.okhttputils.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One built request: run it synchronously with execute() or asynchronously with
 * execute(Callback), whose results arrive on the main thread.
 */
public class RequestCall {
    private final OkHttpRequest okHttpRequest;
    private Request request;
    private Call call;

    public RequestCall(OkHttpRequest okHttpRequest) {
        this.okHttpRequest = okHttpRequest;
    }

    /**
     * Each run generates a fresh Request and Call and overwrites the fields. Before any execute,
     * getCall and getRequest return null.
     */
    private Call buildCall() {
        request = okHttpRequest.generateRequest();
        call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        return call;
    }

    public Response execute() throws IOException {
        // There is no status check here: a 404 comes back as a Response, and the caller must close
        // it.
        return buildCall().execute();
    }

    public void execute(final Callback callback) {
        final int id = okHttpRequest.getId();
        buildCall();
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection and IO failures land here, including a call cancelled before its
                // response arrived.
                sendFail(callback, call, e, id);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (call.isCanceled()) {
                        sendFail(callback, call, new IOException("Canceled!"), id);
                    } else if (!response.isSuccessful()) {
                        // Example: a 404 reaches onError as IOException "request failed, response
                        // code: 404".
                        sendFail(callback, call, new IOException("request failed, response code: " + response.code()), id);
                    } else {
                        sendSuccess(callback, call, callback.parseNetworkResponse(response, id), id);
                    }
                } catch (Exception e) {
                    sendFail(callback, call, e, id);
                } finally {
                    // Closing in finally runs after parseNetworkResponse has read the body, both
                    // on success and on every error path.
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    private static void sendFail(final Callback callback, final Call call, final Exception e, final int id) {
        OkHttpUtils.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static void sendSuccess(final Callback callback, final Call call, final Object result, final int id) {
        OkHttpUtils.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(call, result, id);
            }
        });
    }

    public Call getCall() {
        return call;
    }

    public Request getRequest() {
        return request;
    }

    public OkHttpRequest getOkHttpRequest() {
        return okHttpRequest;
    }
}
