/*
 * Stand-in for ExoPlayer r1 (com.google.android.exoplayer, library not served here): only the
 * members the radio (MyService, StationListFragment, PlayerHolder, PlayerStateListener) calls.
 * The player hands the stream on to android.media.MediaPlayer.
 */
package com.google.android.exoplayer;

/**
 * The player: states 1 idle, 2 preparing, 3 buffering, 4 ready, 5 ended, as in ExoPlayer r1.
 */
public interface ExoPlayer {

    int STATE_IDLE = 1;
    int STATE_PREPARING = 2;
    int STATE_BUFFERING = 3;
    int STATE_READY = 4;
    int STATE_ENDED = 5;

    /** Told on the thread that created the player (the main thread when it has no looper). */
    interface Listener {
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlayWhenReadyCommitted();

        void onPlayerError(ExoPlaybackException error);
    }

    final class Factory {
        private Factory() {
        }

        /** rendererCount: r1 sized its renderer slots by it; the MediaPlayer needs none. */
        public static ExoPlayer newInstance(int rendererCount) {
            return new MediaPlayerExoPlayer();
        }
    }

    void addListener(Listener listener);

    void removeListener(Listener listener);

    void prepare(TrackRenderer... renderers);

    void setPlayWhenReady(boolean playWhenReady);

    int getPlaybackState();

    void stop();

    void release();
}
