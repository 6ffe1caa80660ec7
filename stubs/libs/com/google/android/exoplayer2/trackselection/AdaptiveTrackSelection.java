// Stand-in for ExoPlayer 2's AdaptiveTrackSelection, which is not served: the MediaPlayer-based
// SimpleExoPlayer stand-in plays a single stream and selects no tracks, so the factory only exists
// for the code that builds it.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

public final class AdaptiveTrackSelection {
    private AdaptiveTrackSelection() {
    }

    public static final class Factory {
        /**
         * The bandwidth meter is ignored; ExoPlayer adapts the bitrate with it.
         */
        public Factory(DefaultBandwidthMeter bandwidthMeter) {
        }
    }
}
