// Stand-in for ExoPlayer 2's DefaultDataSourceFactory, which is not served: carries the user agent
// that the SimpleExoPlayer stand-in sends with its requests. Only what the app calls.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory {
    private final String mUserAgent;

    public DefaultDataSourceFactory(Context context, String userAgent) {
        // Ignores the context, which ExoPlayer uses for local sources.
        mUserAgent = userAgent;
    }

    public String getUserAgent() {
        return mUserAgent;
    }
}
