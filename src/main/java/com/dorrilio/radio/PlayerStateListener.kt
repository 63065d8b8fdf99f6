/*
 * Receives the player state changes and errors that MyService forwards.
 */
package com.dorrilio.radio

import com.google.android.exoplayer.ExoPlaybackException

interface PlayerStateListener {
    fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int)

    fun onPlaybackError(error: ExoPlaybackException)
}
