/*
 * Provides top-level functions that each build and return a new Android media object: an audio
 * track builder, a codec performance point, or a media-metrics event builder. Three further
 * functions take no arguments and do nothing. No state is shared, so calls need no particular
 * order.
 */
@file:JvmName("DefaultCopyActionContext\$\$ExternalSyntheticApiModelOutline0")

package kotlin.io.path

import android.media.AudioTrack
import android.media.MediaCodecInfo
import android.media.metrics.NetworkEvent
import android.media.metrics.PlaybackErrorEvent
import android.media.metrics.PlaybackStateEvent
import android.media.metrics.TrackChangeEvent

/**
 * @suppress
 */
public fun m_5() {
}

/**
 * @suppress
 */
public fun `m$1`() {
}

/**
 * @suppress
 */
public fun `m$2`() {
}

/**
 * @suppress
 */
public fun m(): AudioTrack.Builder {
    return AudioTrack.Builder()
}

/**
 * @suppress
 */
public fun m(
  width: Int,
  height: Int,
  frameRate: Int,
): MediaCodecInfo.VideoCapabilities.PerformancePoint {
    // The width, height and frame rate pass through unchanged, and nothing is checked here.
    return MediaCodecInfo.VideoCapabilities.PerformancePoint(width, height, frameRate)
}

/**
 * @suppress
 */
public fun m_2(): NetworkEvent.Builder {
    return NetworkEvent.Builder()
}

/**
 * @suppress
 */
public fun m_3(): PlaybackErrorEvent.Builder {
    return PlaybackErrorEvent.Builder()
}

/**
 * @suppress
 */
public fun m_4(): PlaybackStateEvent.Builder {
    return PlaybackStateEvent.Builder()
}

/**
 * @suppress
 */
public fun m(trackType: Int): TrackChangeEvent.Builder {
    // trackType reaches the builder as given, without any check in this function.
    return TrackChangeEvent.Builder(trackType)
}
