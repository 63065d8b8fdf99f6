/*
 * Stand-in for ExoPlayer r1 (com.google.android.exoplayer, library not served here): only the
 * members the radio (MyService, StationListFragment, PlayerHolder, PlayerStateListener) calls.
 * The player hands the stream on to android.media.MediaPlayer.
 */
package com.google.android.exoplayer;

import android.media.MediaPlayer;

import java.io.IOException;

/** The audio renderer of one sample source; the MediaPlayer decodes and plays it. */
public class MediaCodecAudioTrackRenderer extends TrackRenderer {

    private final SampleSource source;

    public MediaCodecAudioTrackRenderer(SampleSource source, MediaCodecSelector mediaCodecSelector) {
        this.source = source;
    }

    @Override
    void setDataSourceOf(MediaPlayer mediaPlayer) throws IOException {
        source.setDataSourceOf(mediaPlayer);
    }
}
