/*
 * Shows the playing song's title and artist and the play state, all read from MusicPlayback's
 * static state. Between onStart and onStop a receiver redraws the bar on metadata or play-state
 * broadcasts, unless lockScreenUpdateStopped is set. The buttons call into MusicPlayback or open
 * the play-queue dialog.
 */
package com.dorrilio.music.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrilio.music.R;
import com.dorrilio.music.info.MusicInfo;
import com.dorrilio.music.service.MusicPlayback;

/**
 * The bottom player: the playing song's title and artist, play/pause, next, and the play queue.
 */
public class BottomPlayerFragment extends Fragment {

    /** Set while the screen is off: the bar is not redrawn until it is cleared. */
    public static boolean lockScreenUpdateStopped;

    private TextView titleView;
    private TextView artistView;
    private ImageView playPauseView;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // While the flag is set, broadcasts are dropped. The bar stays stale until a later
            // broadcast or the next onStart.
            if (!lockScreenUpdateStopped) {
                updateViews();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bottom_player, container, false);
        titleView = (TextView) view.findViewById(R.id.playbar_title);
        artistView = (TextView) view.findViewById(R.id.playbar_artist);
        playPauseView = (ImageView) view.findViewById(R.id.playbar_play);
        playPauseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicPlayback.playOrPause();
                // Redraws right away instead of waiting for a broadcast.
                updateViews();
            }
        });
        view.findViewById(R.id.playbar_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No redraw here; the bar changes when a broadcast arrives or the fragment starts
                // again.
                MusicPlayback.next();
            }
        });
        view.findViewById(R.id.playbar_playlist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PlayQueueDialogFragment().show(getFragmentManager(), "playqueue");
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // One receiver takes both actions, since each one only calls for a redraw.
        IntentFilter filter = new IntentFilter(MusicPlayback.META_CHANGED);
        filter.addAction(MusicPlayback.PLAYSTATE_CHANGED);
        getActivity().registerReceiver(receiver, filter);
        // Catches up on any change made while the receiver was unregistered.
        updateViews();
    }

    @Override
    public void onStop() {
        // Paired with the registration in onStart. Unregistering a receiver that is not registered
        // throws.
        getActivity().unregisterReceiver(receiver);
        super.onStop();
    }

    private void updateViews() {
        String title = MusicPlayback.getCurrentTitle();
        // When no title is known, the app name is shown.
        titleView.setText(title != null ? title : getString(R.string.app_name));
        // The artist is looked up by the current audio id; if the song is missing from the map,
        // the artist line is empty.
        MusicInfo song = MusicPlayback.getSongMap().get(MusicPlayback.getCurrentAudioId());
        String artist = song != null ? song.artist : null;
        artistView.setText(artist != null ? artist : "");
        // The icon and the content description both follow isPlaying, so accessibility matches
        // what is shown.
        playPauseView.setImageResource(MusicPlayback.isPlaying() ? R.drawable.playbar_pause : R.drawable.playbar_play);
        playPauseView.setContentDescription(getString(MusicPlayback.isPlaying() ? R.string.playbar_pause : R.string.playbar_play));
    }
}
