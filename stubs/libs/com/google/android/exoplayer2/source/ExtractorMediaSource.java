// Stand-in for ExoPlayer 2's ExtractorMediaSource, which is not served: names the media (a URI)
// and the data source factory it is read through. Only what the app calls.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

public final class ExtractorMediaSource {
    private final Uri mUri;
    private final DefaultDataSourceFactory mDataSourceFactory;

    private ExtractorMediaSource(Uri uri, DefaultDataSourceFactory dataSourceFactory) {
        mUri = uri;
        mDataSourceFactory = dataSourceFactory;
    }

    public Uri getUri() {
        return mUri;
    }

    public DefaultDataSourceFactory getDataSourceFactory() {
        return mDataSourceFactory;
    }

    public static final class Factory {
        private final DefaultDataSourceFactory mDataSourceFactory;

        public Factory(DefaultDataSourceFactory dataSourceFactory) {
            mDataSourceFactory = dataSourceFactory;
        }

        public ExtractorMediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource(uri, mDataSourceFactory);
        }
    }
}
