/*
 * Stand-in for ExoPlayer r1 (com.google.android.exoplayer, library not served here): only the
 * members the radio (MyService, StationListFragment, PlayerHolder, PlayerStateListener) calls.
 * The player hands the stream on to android.media.MediaPlayer.
 */
package com.google.android.exoplayer.upstream;

import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

/** Reads the data at a URI; here it hands the URI to the MediaPlayer. */
public interface DataSource {

    void setDataSourceOf(MediaPlayer mediaPlayer, Uri uri) throws IOException;
}
