/*
 * RequestCall runs parseNetworkResponse on okhttp's thread. It creates the folder, copies the body
 * in 8 KB chunks and posts one inProgress call per chunk to the shared main-thread handler. The
 * file it returns is what RequestCall passes to onResponse. An existing file of the same name is
 * overwritten.
 */
package com.veldadex.okhttputils.callback;

import com.veldadex.okhttputils.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Saves the response body as destFileDir/destFileName and reports the progress on the main
 * thread while writing.
 */
public abstract class FileCallBack extends Callback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response, final int id) throws Exception {
        File dir = new File(destFileDir);
        // If the folder cannot be created this throws, and RequestCall turns that into onError.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("can not create " + destFileDir);
        }
        File file = new File(dir, destFileName);
        ResponseBody body = response.body();
        final long total = body.contentLength();
        long sum = 0;
        byte[] buf = new byte[8192];
        try (InputStream is = body.byteStream(); FileOutputStream fos = new FileOutputStream(file)) {
            int len;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                sum += len;
                // contentLength is -1 when the size is unknown, so progress stays 0. For 20000
                // bytes read as 8192, 8192 and 3616, progress is about 0.41, 0.82 and 1.
                final float progress = total > 0 ? sum * 1.0f / total : 0f;
                // Posted through the same handler as RequestCall's result, so every progress call
                // runs before onResponse.
                OkHttpUtils.getInstance().getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        inProgress(progress, total, id);
                    }
                });
            }
            fos.flush();
        }
        return file;
    }
}
