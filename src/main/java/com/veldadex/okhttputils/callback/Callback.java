/*
 * Base of the callbacks that RequestCall.execute(Callback) drives. parseNetworkResponse turns a
 * successful response into T for onResponse. Network failures, non-2xx codes, cancellation and
 * parse exceptions reach onError instead.
 */
package com.veldadex.okhttputils.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Result of an asynchronous request. parseNetworkResponse runs on okhttp's thread; the other
 * methods are called on the main thread.
 */
public abstract class Callback<T> {

    /**
     * Download progress, progress from 0 to 1 of total bytes.
     */
    public void inProgress(float progress, long total, int id) {
    }

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(Call call, T response, int id);
}
