// Stand-in for ExoPlayer 2's DefaultTrackSelector, which is not served: the MediaPlayer-based
// SimpleExoPlayer stand-in selects no tracks, so this only exists for the code that builds it.
package com.google.android.exoplayer2.trackselection;

public final class DefaultTrackSelector {
    /**
     * Ignores its argument, unlike ExoPlayer's selector.
     */
    public DefaultTrackSelector(AdaptiveTrackSelection.Factory trackSelectionFactory) {
    }
}
