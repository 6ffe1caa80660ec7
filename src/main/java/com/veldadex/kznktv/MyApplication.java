/*
 * On process start it stores itself as the static instance and creates SharedData with the
 * application context before anything else. It then wraps the default crash handler and
 * initialises Fresco, Umeng, the shared OkHttp client and the big-data reporter. The update flag
 * and progress are plain fields shared by the code that runs the download and the code that shows
 * it.
 */
package com.veldadex.kznktv;

import android.app.Application;
import android.util.Log;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.umeng.commonsdk.UMConfigure;
import com.veldadex.kznktv.Interceptor.LoginInterceptor;
import com.veldadex.kznktv.statistics.ReportBigDataUtils;
import com.veldadex.okhttputils.OkHttpUtils;

import okhttp3.OkHttpClient;

/**
 * Sets up shared state, images, analytics and the HTTP client (with the forced re-login check),
 * keeps the text of a crash for upload after the next login, and holds the state of a running
 * update download.
 */
public class MyApplication extends Application {
    private static MyApplication instance;

    private boolean update;
    private float progress;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // SharedData must exist before the crash handler can run, since the handler fetches it
        // with getInstance(null).
        SharedData.getInstance(this);
        // Captured before it is replaced, so the new handler can pass the crash on after saving
        // it.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                // The saved text names the thread and carries the full stack trace.
                SharedData.getInstance(null).setCrashInfo("thread " + thread.getName() + ": "
                        + Log.getStackTraceString(e));
                if (previous != null) {
                    // Passing the exception on keeps the earlier handler's behaviour, such as
                    // ending the process, after the text is saved.
                    previous.uncaughtException(thread, e);
                }
            }
        });
        Fresco.initialize(this);
        // App key and channel come from the manifest meta-data UMENG_APPKEY / UMENG_CHANNEL.
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_BOX, null);
        // The client is built once here, so every request through OkHttpUtils passes
        // LoginInterceptor.
        OkHttpUtils.initClient(new OkHttpClient.Builder()
                .addInterceptor(new LoginInterceptor())
                .build());
        ReportBigDataUtils.init(this);
    }

    /** True while an update download is running. */
    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    /** Download progress of the running update, 0..1. */
    public void setProgress(float progress) {
        this.progress = progress;
    }
}
