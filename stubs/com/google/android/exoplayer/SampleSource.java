/*
 * Stand-in for ExoPlayer r1 (com.google.android.exoplayer, library not served here): only the
 * members the radio (MyService, StationListFragment, PlayerHolder, PlayerStateListener) calls.
 * The player hands the stream on to android.media.MediaPlayer.
 */
package com.google.android.exoplayer;

import android.media.MediaPlayer;

import java.io.IOException;

/** Where a renderer's media comes from; here it sets the MediaPlayer's data source. */
public interface SampleSource {

    void setDataSourceOf(MediaPlayer mediaPlayer) throws IOException;
}
