/*
 * Stand-in for ExoPlayer r1 (com.google.android.exoplayer, library not served here): only the
 * members the radio (MyService, StationListFragment, PlayerHolder, PlayerStateListener) calls.
 * The player hands the stream on to android.media.MediaPlayer.
 */
package com.google.android.exoplayer;

/** A playback failure, reported through ExoPlayer.Listener.onPlayerError. */
public final class ExoPlaybackException extends Exception {

    public ExoPlaybackException(String message) {
        super(message);
    }

    public ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
