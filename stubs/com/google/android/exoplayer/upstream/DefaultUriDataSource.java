/*
 * Stand-in for ExoPlayer r1 (com.google.android.exoplayer, library not served here): only the
 * members the radio (MyService, StationListFragment, PlayerHolder, PlayerStateListener) calls.
 * The player hands the stream on to android.media.MediaPlayer.
 */
package com.google.android.exoplayer.upstream;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads http(s), file and content URIs, sending the given user agent. The MediaPlayer opens the
 * URI itself and follows redirects on its own.
 */
public final class DefaultUriDataSource implements DataSource {

    private final Context context;
    private final String userAgent;

    public DefaultUriDataSource(Context context, TransferListener listener, String userAgent,
            boolean allowCrossProtocolRedirects) {
        this.context = context;
        this.userAgent = userAgent;
    }

    @Override
    public void setDataSourceOf(MediaPlayer mediaPlayer, Uri uri) throws IOException {
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", userAgent);
        mediaPlayer.setDataSource(context, uri, headers);
    }
}
