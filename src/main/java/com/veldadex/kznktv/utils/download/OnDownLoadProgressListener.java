/*
 * Receives the forwarded FileCallBack events of a DownLoadUtils download; onResponse gets the
 * written file without the Call.
 */
package com.veldadex.kznktv.utils.download;

import java.io.File;

import okhttp3.Call;

/**
 * Progress of a DownLoadUtils download, reported on the main thread.
 */
public interface OnDownLoadProgressListener {
    void onResponse(File file, int requestId);

    /** progress runs from 0 to 1; total is the size in bytes. */
    void inProgress(float progress, long total, int id);

    void onError(Call call, Exception e, int requestId);
}
