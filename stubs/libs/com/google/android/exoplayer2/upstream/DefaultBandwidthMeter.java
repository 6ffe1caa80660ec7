// Stand-in for ExoPlayer 2's DefaultBandwidthMeter, which is not served: the MediaPlayer-based
// SimpleExoPlayer stand-in does no adaptive streaming, so nothing is measured.
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter {
}
