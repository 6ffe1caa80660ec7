/*
 * Wraps one file download. The fluent setters fill four fields, then execute() builds a GET
 * through OkHttpUtils with a FileCallBack. That callback writes the body into saveDir/saveFileName
 * and passes progress, error and result on to the listener. The events arrive on the main thread
 * because RequestCall and FileCallBack post them there.
 */
package com.veldadex.kznktv.utils.download;

import com.veldadex.okhttputils.OkHttpUtils;
import com.veldadex.okhttputils.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

/**
 * Downloads one file into a folder, reporting to an OnDownLoadProgressListener. Each getInstance()
 * starts a new request description.
 */
public class DownLoadUtils {
    private String mUrl;
    private String mSaveDir;
    private String mSaveFileName;
    private OnDownLoadProgressListener mListener;

    public static DownLoadUtils getInstance() {
        return new DownLoadUtils();
    }

    public DownLoadUtils url(String url) {
        mUrl = url;
        return this;
    }

    public DownLoadUtils saveDir(String saveDir) {
        mSaveDir = saveDir;
        return this;
    }

    public DownLoadUtils saveFileName(String saveFileName) {
        mSaveFileName = saveFileName;
        return this;
    }

    public DownLoadUtils downLoadListener(OnDownLoadProgressListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * A null url throws IllegalArgumentException here, on the caller's thread. A null saveDir or
     * saveFileName fails later, while writing, and arrives at onError.
     */
    public void execute() {
        OkHttpUtils.get().url(mUrl).build().execute(new FileCallBack(mSaveDir, mSaveFileName) {
            @Override
            public void inProgress(float progress, long total, int id) {
                // With no listener every event is dropped, but the file is still written.
                if (mListener != null) {
                    mListener.inProgress(progress, total, id);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (mListener != null) {
                    mListener.onError(call, e, id);
                }
            }

            @Override
            public void onResponse(Call call, File file, int id) {
                if (mListener != null) {
                    mListener.onResponse(file, id);
                }
            }
        });
    }
}
