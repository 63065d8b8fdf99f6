package com.dorrilio.music.dialog;

/**
 * AddToPlaylistDialog for songs given by their ids.
 */
public class AddToPlaylistDialog2 extends AddToPlaylistDialog {

    public static AddToPlaylistDialog2 newInstance(long[] songIds) {
        return (AddToPlaylistDialog2) withIds(new AddToPlaylistDialog2(), songIds);
    }
}
