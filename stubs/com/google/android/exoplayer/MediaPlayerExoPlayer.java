/*
 * Stand-in for ExoPlayer r1 (com.google.android.exoplayer, library not served here): only the
 * members the radio (MyService, StationListFragment, PlayerHolder, PlayerStateListener) calls.
 * The player hands the stream on to android.media.MediaPlayer.
 */
package com.google.android.exoplayer;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The player of ExoPlayer.Factory.newInstance. prepare gives a new MediaPlayer the renderer's data
 * source and prepares it asynchronously: state 2 (preparing), 3 (buffering) while the MediaPlayer
 * loads, 4 (ready) once it is prepared (it then plays if playWhenReady), 5 at the end of the media,
 * 1 after stop or an error. Listeners are told on the creating thread's looper, as in r1.
 */
final class MediaPlayerExoPlayer implements ExoPlayer {

    private final Handler eventHandler;
    private final CopyOnWriteArraySet<Listener> listeners = new CopyOnWriteArraySet<>();
    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;

    MediaPlayerExoPlayer() {
        Looper looper = Looper.myLooper();
        eventHandler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    @Override
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    @Override
    public void prepare(TrackRenderer... renderers) {
        releaseMediaPlayer();
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        setState(STATE_PREPARING);
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(mp -> {
            if (mp != mediaPlayer) {
                return;
            }
            prepared = true;
            if (playWhenReady) {
                mp.start();
            }
            setState(STATE_READY);
        });
        player.setOnInfoListener((mp, what, extra) -> {
            if (mp == mediaPlayer && what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                setState(STATE_BUFFERING);
            } else if (mp == mediaPlayer && what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                setState(STATE_READY);
            }
            return false;
        });
        player.setOnCompletionListener(mp -> {
            if (mp == mediaPlayer) {
                setState(STATE_ENDED);
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            if (mp == mediaPlayer) {
                fail(new ExoPlaybackException("MediaPlayer error " + what + ", " + extra));
            }
            return true;
        });
        try {
            for (TrackRenderer renderer : renderers) {
                renderer.setDataSourceOf(player);
            }
            player.prepareAsync();
            setState(STATE_BUFFERING);
        } catch (IOException | RuntimeException e) {
            fail(new ExoPlaybackException(e));
        }
    }

    @Override
    public void setPlayWhenReady(final boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            if (prepared && playWhenReady) {
                mediaPlayer.start();
            } else if (prepared) {
                mediaPlayer.pause();
            }
            // The change is posted to the listeners here, whereas ExoPlayer r1 calls
            // onPlayerStateChanged synchronously inside setPlayWhenReady.
            final int state = playbackState;
            eventHandler.post(() -> {
                for (Listener listener : listeners) {
                    listener.onPlayerStateChanged(playWhenReady, state);
                }
            });
        }
        // This is posted on every call, even when playWhenReady did not change. ExoPlayer r1
        // reports onPlayWhenReadyCommitted only after a change has reached its playback thread.
        eventHandler.post(() -> {
            for (Listener listener : listeners) {
                listener.onPlayWhenReadyCommitted();
            }
        });
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public void stop() {
        releaseMediaPlayer();
        setState(STATE_IDLE);
    }

    @Override
    public void release() {
        releaseMediaPlayer();
        playbackState = STATE_IDLE;
    }

    private void fail(final ExoPlaybackException error) {
        releaseMediaPlayer();
        eventHandler.post(() -> {
            for (Listener listener : listeners) {
                listener.onPlayerError(error);
            }
        });
        setState(STATE_IDLE);
    }

    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    private void setState(final int state) {
        if (playbackState == state) {
            return;
        }
        playbackState = state;
        final boolean play = playWhenReady;
        eventHandler.post(() -> {
            for (Listener listener : listeners) {
                listener.onPlayerStateChanged(play, state);
            }
        });
    }
}
