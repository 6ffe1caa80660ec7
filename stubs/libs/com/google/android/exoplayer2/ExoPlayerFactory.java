// Stand-in for ExoPlayer 2's ExoPlayerFactory, which is not served: makes the SimpleExoPlayer
// stand-in (android.media.MediaPlayer underneath). Only what the app calls.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public final class ExoPlayerFactory {
    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context, DefaultTrackSelector trackSelector) {
        // The track selector is ignored; ExoPlayer selects tracks with it.
        return new SimpleExoPlayer(context);
    }
}
