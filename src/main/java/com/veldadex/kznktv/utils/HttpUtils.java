/*
 * Builds backend requests by appending fixed query parameters to a caller's url, then runs them
 * through the okhttputils wrapper. The fixed parameters are user agent, tag, JSON output and
 * version, and on some paths also business id, user id, web token and device MAC. The two GET
 * families, getHttpData2 and getHttpData, run the blocking execute inside an RxJava chain on a new
 * thread and deliver results on the Android main thread. They either subscribe themselves and call
 * HttpCallBack, or hand the Observable back to the caller. On the GET paths, failures and bodiless
 * responses are reported through ErrorUtils before the callback hears of them. User identity is
 * read from SharedData at the moment each request is built.
 */
package com.veldadex.kznktv.utils;

import android.util.Log;

import com.veldadex.kznktv.SharedData;
import com.veldadex.kznktv.config.HttpConfig;
import com.veldadex.kznktv.statistics.ErrorUtils;
import com.veldadex.okhttputils.OkHttpUtils;
import com.veldadex.okhttputils.callback.StringCallback;
import com.veldadex.okhttputils.request.RequestCall;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Network request utils
 */
public class HttpUtils {
    /**
     * Holds the single shared instance; it is created by getInstance and never replaced.
     */
    private static HttpUtils httpUtils;

    /**
     * Creates the instance lazily on the first call and returns the same object afterwards. The
     * class keeps no per-request state, so sharing it across callers is possible.
     */
    public static HttpUtils getInstance() {
        if (httpUtils == null) {
            httpUtils = new HttpUtils();
        }
        return httpUtils;
    }

    private HttpUtils() {
    }

    /**
     * Result sink for every request method. The id is the request id reported by the okhttputils
     * call, which a callback shared by several requests can use to tell them apart.
     */
    public interface HttpCallBack {
        void onSucceed(String data, int id);

        void onFailed(Exception exception, int id);
    }

    /**
     * Fire-and-forget GET: it reports through the callback and discards the returned Observable.
     */
    public void getHttpData2(final String url, final HttpCallBack misHttpCallBack) {
        getHttpData2(url, true, misHttpCallBack);
    }

    /**
     * @param url
     * @param misHttpCallBack
     * @param isPrint         not used, true is always passed on
     */
    public void getHttpData2(final String url, final boolean isPrint, final HttpCallBack misHttpCallBack) {
        // Always selects callback mode (isRxjava false) and passes true for isPrint.
        getHttpData2(url, true, misHttpCallBack, false);
    }

    /**
     * GET without business id, user or device parameters. With isRxjava false the method
     * subscribes itself and drives the callback. With isRxjava true the request starts only when
     * the caller subscribes to the returned Observable.
     */
    public Observable<String> getHttpData2(final String url, final boolean isPrint, final HttpCallBack misHttpCallBack, boolean isRxjava) {
        // An empty url never reaches the network. The caller gets an erroring Observable, and in
        // callback mode nothing subscribes to it, so HttpCallBack is never called.
        if (NullUtils.isEmpty(url)) {
            return Observable.error(new Throwable("url is Empty"));
        }
        final StringBuilder homeUrl = new StringBuilder(url);
        homeUrl.append("&");
        if (!url.contains("?")) {
            int start = homeUrl.indexOf(".php") + 4;
            homeUrl.insert(start, "?");
        }

        // Fixed client parameters. nns_tag is 26 on the getHttpData, getHttpData2 and postHttpData
        // paths and 32 in getHttpPlayData.
        homeUrl.append("nns_user_agent=nn_phone/android_phone/1.0.0");
        homeUrl.append("&nns_tag=26");
        homeUrl.append("&nns_output_type=json&nns_version=" + HttpConfig.VERSION);

        Log.i("url", homeUrl.toString());
        // The call is only built here. It is executed inside the first map step, so the request
        // runs only when something subscribes, and then on the subscribing scheduler chosen below.
        final RequestCall call = OkHttpUtils.get().url(homeUrl.toString()).build();
        Observable<String> observable = Observable.just(call).map(new Function<RequestCall, Response>() {
            @Override
            public Response apply(@NonNull RequestCall request) throws Exception {
                Response response = request.execute();
                return response;
            }
        }).map(new Function<Response, String>() {
            @Override
            public String apply(@NonNull Response response) throws Exception {
                // A response without a body is reported as a SERVER error and turned into an empty
                // string, so onSucceed receives "" rather than an error. An exception thrown by
                // execute or string() goes down the error path instead.
                if (response.body() != null) {
                    if (response.request().body() != null) {
                        response.request().body().toString();
                    }
                    return response.body().string();

                } else {
                    //upload error
                    ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.SERVER, "data is null:url=" + response.request().url());
                }
                return "";
            }
        });
        // Callback mode: subscribes at once on a new thread and delivers onSucceed or onFailed on
        // the main thread.
        if (!isRxjava) {
            observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                @Override
                public void accept(String s) throws Exception {
                    if (misHttpCallBack != null) {
                        misHttpCallBack.onSucceed(s, call.getOkHttpRequest().getId());
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // Reports the failure as a NETWORK error carrying the exception message and
                    // url, plus the request body when there is one, before the caller is notified.
                    if (call.getRequest() != null) {
                        //error Reporting
                        if (call.getRequest().body() != null) {
                            String body = call.getRequest().body() == null ? "" : call.getRequest().body().toString();
                            ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.NETWORK, "network is bad:exception=" + throwable.getMessage() + "url=" + call.getRequest().url().toString() + "&body=" + body);
                        } else {
                            ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.NETWORK, "network is bad:exception=" + throwable.getMessage() + "url=" + call.getRequest().url().toString());
                        }

                    }
                    if (misHttpCallBack != null) {
                        misHttpCallBack.onFailed((Exception) throwable, call.getOkHttpRequest().getId());
                    }
                }
            });

        }

        // The returned chain has the same thread scheduling plus an error hook that reports the
        // failure and calls onFailed. In Rx mode the callback's onFailed still fires, but
        // onSucceed does not; values reach only the subscriber.
        return observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).doOnError(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (call.getRequest() != null) {
                    //error Reporting
                    if (call.getRequest().body() != null) {
                        String body = call.getRequest().body() == null ? "" : call.getRequest().body().toString();
                        ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.NETWORK, "network is bad:exception=" + throwable.getMessage() + "url=" + call.getRequest().url().toString() + "&body=" + body);
                    } else {
                        ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.NETWORK, "network is bad:exception=" + throwable.getMessage() + "url=" + call.getRequest().url().toString());
                    }

                }

                if (misHttpCallBack != null) {
                    misHttpCallBack.onFailed((Exception) throwable, call.getOkHttpRequest().getId());
                }
            }
        });

    }

    public void getHttpData(final String url, final HttpCallBack misHttpCallBack) {
        getHttpData(url, true, misHttpCallBack);
    }

    /**
     * @param url
     * @param misHttpCallBack
     * @param isPrint         not used, true is always passed on
     */
    public void getHttpData(final String url, final boolean isPrint, final HttpCallBack misHttpCallBack) {
        // Passes true rather than isPrint, so this overload always adds the user and device
        // parameters.
        getHttpData(url, true, misHttpCallBack, false);
    }

    /**
     * Same flow as getHttpData2, but it also sends the business id. When isPrint is true it also
     * sends the signed-in user's id and web token, each only if non-empty in SharedData, and two
     * forms of the wired interface's MAC address.
     */
    public Observable<String> getHttpData(final String url, final boolean isPrint, final HttpCallBack misHttpCallBack, boolean isRxjava) {
        if (NullUtils.isEmpty(url)) {
            return Observable.error(new Throwable("url is Empty"));
        }
        final StringBuilder homeUrl = new StringBuilder(url);
        homeUrl.append("&");
        if (!url.contains("?")) {
            int start = homeUrl.indexOf(".php") + 4;
            homeUrl.insert(start, "?");
        }

        homeUrl.append("nns_user_agent=nn_phone/android_phone/1.0.0");
        homeUrl.append("&nns_tag=26");
        homeUrl.append("&nns_output_type=json&nns_version=" + HttpConfig.VERSION);
        homeUrl.append("&nns_buss_id=" + HttpConfig.BUSS_ID);
        // user and device parameters
        if (isPrint) {
            // The user id and token are read from SharedData when the url is built, so a later
            // sign-in or sign-out affects only requests built after it.
            if (!SharedData.getUserId().equals("")) {
                homeUrl.append("&nns_user_id=" + SharedData.getUserId());
            }
            if (!SharedData.getWebToken().equals("")) {
                homeUrl.append("&nns_webtoken=" + SharedData.getWebToken());
            }
            // getMacLevel9 returns the first interface whose name matches eth followed by digits,
            // formatted like "AA-BB-CC-DD-EE-FF-TV". The device id sends it lower-cased
            // ("aa-bb-cc-dd-ee-ff-tv") and the mac id sends it as is. When no interface matches or
            // the lookup throws, both are empty.
            homeUrl.append("&nns_device_id=" + GetDeviceIdUtils.getMacLevel9("eth[0-9]+").toLowerCase());
            homeUrl.append("&nns_mac_id=" + GetDeviceIdUtils.getMacLevel9("eth[0-9]+"));
        }

        // The token is masked only in the log: the regex replaces everything after nns_webtoken=
        // up to the next '&' with ***. The request itself uses the unmasked url.
        Log.i("url", homeUrl.toString().replaceAll("nns_webtoken=[^&]*", "nns_webtoken=***"));
        final RequestCall call = OkHttpUtils.get().url(homeUrl.toString()).build();
        Observable<String> observable = Observable.just(call).map(new Function<RequestCall, Response>() {
            @Override
            public Response apply(@NonNull RequestCall request) throws Exception {
                Response response = request.execute();
                return response;
            }
        }).map(new Function<Response, String>() {
            @Override
            public String apply(@NonNull Response response) throws Exception {
                if (response.body() != null) {
                    if (response.request().body() != null) {
                        response.request().body().toString();
                    }
                    return response.body().string();

                } else {
                    //upload error
                    ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.SERVER, "data is null:url=" + response.request().url());
                }
                return "";
            }
        });
        // Callback mode, with the same behaviour as in getHttpData2.
        if (!isRxjava) {
            observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                @Override
                public void accept(String s) throws Exception {
                    if (misHttpCallBack != null) {
                        misHttpCallBack.onSucceed(s, call.getOkHttpRequest().getId());
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    if (call.getRequest() != null) {
                        //error Reporting
                        if (call.getRequest().body() != null) {
                            String body = call.getRequest().body() == null ? "" : call.getRequest().body().toString();
                            ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.NETWORK, "network is bad:exception=" + throwable.getMessage() + "url=" + call.getRequest().url().toString() + "&body=" + body);
                        } else {
                            ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.NETWORK, "network is bad:exception=" + throwable.getMessage() + "url=" + call.getRequest().url().toString());
                        }

                    }
                    if (misHttpCallBack != null) {
                        misHttpCallBack.onFailed((Exception) throwable, call.getOkHttpRequest().getId());
                    }
                }
            });

        }

        // Rx mode, as in getHttpData2: errors are reported and passed to onFailed, and values go
        // only to the subscriber.
        return observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).doOnError(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (call.getRequest() != null) {
                    //error Reporting
                    if (call.getRequest().body() != null) {
                        String body = call.getRequest().body() == null ? "" : call.getRequest().body().toString();
                        ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.NETWORK, "network is bad:exception=" + throwable.getMessage() + "url=" + call.getRequest().url().toString() + "&body=" + body);
                    } else {
                        ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.NETWORK, "network is bad:exception=" + throwable.getMessage() + "url=" + call.getRequest().url().toString());
                    }

                }

                if (misHttpCallBack != null) {
                    misHttpCallBack.onFailed((Exception) throwable, call.getOkHttpRequest().getId());
                }
            }
        });

    }

    /**
     * POST whose fixed query parameters go into homeUrl for logging. params must be a non-null,
     * modifiable map, because this method adds nns_output_type to it and, when isPrint is true,
     * the user id and token. These additions stay in the caller's map afterwards.
     */
    public void postHttpData(final String url, final boolean isPrint, Map<String, String> params, final HttpCallBack misHttpCallBack) {
        // An empty url returns at once, and the callback is never called.
        if (NullUtils.isEmpty(url)) {
            return;
        }
        final StringBuilder homeUrl = new StringBuilder(url);
        homeUrl.append("&");
        if (!url.contains("?")) {
            int start = homeUrl.indexOf(".php") + 4;
            homeUrl.insert(start, "?");
        }

        homeUrl.append("nns_user_agent=nn_phone/android_phone/1.0.0");
        homeUrl.append("&nns_tag=26");
        homeUrl.append("&nns_output_type=json&nns_version=" + HttpConfig.VERSION);
        homeUrl.append("&nns_buss_id=" + HttpConfig.BUSS_ID);
        if (isPrint) {
            if (!SharedData.getUserId().equals("")) {
                homeUrl.append("&nns_user_id=" + SharedData.getUserId());
                params.put("nns_user_id", SharedData.getUserId());
            }
            if (!SharedData.getWebToken().equals("")) {
                homeUrl.append("&nns_webtoken=" + SharedData.getWebToken());
                params.put("nns_webtoken", SharedData.getWebToken());
            }

        }
        // Always set, overwriting any nns_output_type the caller already put in params.
        params.put("nns_output_type", "json");
        Log.i("url", homeUrl.toString().replaceAll("nns_webtoken=[^&]*", "nns_webtoken=***"));
        // the built homeUrl is only logged, the request goes to the plain url
        OkHttpUtils.post().params(params).url(url).build().execute(new StringCallback() {
            // Unlike the GET paths, a POST failure is not sent to ErrorUtils. The callback
            // receives the exception and request id directly.
            @Override
            public void onError(Call call, Exception e, int id) {
                if (misHttpCallBack != null) {
                    misHttpCallBack.onFailed(e, id);
                }
            }

            @Override
            public void onResponse(Call call, String response, int id) {
                if (misHttpCallBack != null) {
                    misHttpCallBack.onSucceed(response, id);
                }
            }

        });
    }

    /**
     * More users are used for statistics
     *
     * @param url
     * @param params
     * @param httpCallBack
     */
    public void postStatisticsHttpData(final String url, Map<String, String> params, final HttpCallBack httpCallBack) {
        // Sends the caller's params unchanged to url, with no fixed parameters added. The map is
        // logged at error level first, so its contents appear in logcat.
        Log.e("statisticsMap", params.toString());
        OkHttpUtils.post().params(params).url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (httpCallBack != null) {
                    httpCallBack.onFailed(e, id);
                }
            }

            @Override
            public void onResponse(Call call, String response, int id) {
                if (httpCallBack != null) {
                    httpCallBack.onSucceed(response, id);
                }
            }

        });
    }

    /**
     * Play-data GET that always includes the user and device parameters.
     */
    public void getHttpPlayData(final String url, final HttpCallBack httpCallBack) {
        getHttpPlayData(url, true, httpCallBack);
    }

    /**
     * Callback-only GET with nns_tag 32 and no business id. It uses OkHttpUtils' own execute
     * callback rather than RxJava, and an empty url returns without calling the callback.
     */
    public void getHttpPlayData(final String url, final boolean isPrint, final HttpCallBack httpCallBack) {
        if (NullUtils.isEmpty(url)) {
            return;
        }
        final StringBuilder homeUrl = new StringBuilder(url);
        homeUrl.append("&");
        if (!url.contains("?")) {
            int start = homeUrl.indexOf(".php") + 4;
            homeUrl.insert(start, "?");
        }

        homeUrl.append("nns_user_agent=nn_phone/android_phone/1.0.0");
        homeUrl.append("&nns_tag=32");
        homeUrl.append("&nns_output_type=json&nns_version=" + HttpConfig.VERSION);

        if (isPrint) {
            if (!SharedData.getUserId().equals("")) {
                homeUrl.append("&nns_user_id=" + SharedData.getUserId());
            }
            if (!SharedData.getWebToken().equals("")) {
                homeUrl.append("&nns_webtoken=" + SharedData.getWebToken());
            }
            homeUrl.append("&nns_device_id=" + GetDeviceIdUtils.getMacLevel9("eth[0-9]+").toLowerCase());
            homeUrl.append("&nns_mac_id=" + GetDeviceIdUtils.getMacLevel9("eth[0-9]+"));
        }

        // Logged under its own tag, with the web token masked as in getHttpData.
        Log.i("KoznakUrl", homeUrl.toString().replaceAll("nns_webtoken=[^&]*", "nns_webtoken=***"));

        OkHttpUtils.get().url(homeUrl.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, final Exception exception, int id) {
                // Logs the failure with the token masked, then uploads it as a NETWORK error with
                // the url and, when present, the request body.
                if (call.request() != null) {
                    //error Reporting
                    if (call.request().body() != null) {
                        Log.i("KoznakUrl--onError", "network is bad:exception=" + exception.getMessage() + call.request().url().toString().replaceAll("nns_webtoken=[^&]*", "nns_webtoken=***") + "body=" + call.request().body().toString());
                        ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.NETWORK, "network is bad:exception=" + exception.getMessage() + "url=" + call.request().url().toString() + "body=" + call.request().body().toString());
                    } else {
                        Log.i("KoznakUrl--onError", "network is bad:exception=" + exception.getMessage() + call.request().url().toString().replaceAll("nns_webtoken=[^&]*", "nns_webtoken=***"));
                        ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.NETWORK, "network is bad:exception=" + exception.getMessage() + "url=" + call.request().url().toString());
                    }

                } else {
                    // Without a request object, only a log line is written and nothing is
                    // uploaded.
                    Log.i("KoznakUrl--onError", "network is bad:exception=" + exception.getMessage() + "call.request() == null");
                }
                if (httpCallBack != null) {
                    httpCallBack.onFailed(exception, id);
                }

            }

            @Override
            public void onResponse(Call call, String response, int id) {
                Log.i("KoznakUrl--onResponse", response);
                // An empty response, as judged by NullUtils.isEmpty, is uploaded as a SERVER error
                // but still delivered below.
                if (NullUtils.isEmpty(response) && call.request() != null) {
                    if (call.request().body() != null) {
                        ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.SERVER, "data is null:url=" + call.request().url() + "body=" + call.request().body().toString());
                    } else {
                        ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.SERVER, "data is null:url=" + call.request().url());
                    }
                }

                // onSucceed is called even for an empty response, so callers must handle an empty
                // value themselves.
                if (httpCallBack != null) {
                    httpCallBack.onSucceed(response, id);
                }
            }
        });

    }
}
