/*
 * Lists the videos of one YouTube playlist. It reads the PlaylistItem from the intent, titles the
 * toolbar with it, and gives a VideoListAdapter the playlist's id as its video source. A loading
 * row shows while the videos arrive.
 */
package com.dorrilio.music.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.dorrilio.music.R;

import free.rm.dorrilio.gui.businessobjects.VideoListAdapter;
import free.rm.dorrilio.model.PlaylistItem;
import free.rm.dorrilio.model.VideoListType;

/**
 * The videos of the YouTube playlist given as extra "youtube_playlist"; a tap plays them from
 * that video.
 */
public class PlaylistNetActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist_net);
        // The extra is required: the title and the id below are read from it with no null check.
        PlaylistItem playlist = (PlaylistItem) getIntent().getSerializableExtra("youtube_playlist");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(playlist.getTitle());
        toolbar.setNavigationIcon(R.drawable.actionbar_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        VideoListAdapter adapter = new VideoListAdapter(this, 2);
        // The row is inflated against recyclerView for its layout params but not attached, because
        // the adapter decides where it appears.
        adapter.setLoadingView(getLayoutInflater().inflate(R.layout.loading, recyclerView, false));
        adapter.setVideoSource(VideoListType.PLAYLIST_VIDEOS, playlist.getId());
        recyclerView.setAdapter(adapter);
    }
}
