/*
 * Stand-in for ExoPlayer r1 (com.google.android.exoplayer, library not served here): only the
 * members the radio (MyService, StationListFragment, PlayerHolder, PlayerStateListener) calls.
 * The player hands the stream on to android.media.MediaPlayer.
 */
package com.google.android.exoplayer;

import android.media.MediaPlayer;

import java.io.IOException;

/** What ExoPlayer.prepare takes; here it gives the MediaPlayer its data source. */
public abstract class TrackRenderer {

    abstract void setDataSourceOf(MediaPlayer mediaPlayer) throws IOException;
}
