package com.dorrilio.music.activity;

/**
 * Interface about activity callbacks.
 */
public interface ActivityListener {
    /**
     * Implementers get one argument-free call for each kind of change.
     */
    void onPlaylistChanged();
    void onDataRefresh();
    void onPlaybackChanged();
}
