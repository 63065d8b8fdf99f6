/*
 * Two factories store song ids under "songs". onCreateDialog lists a new-playlist row followed by
 * every existing playlist. Picking a playlist adds the songs to it. Picking the first row opens a
 * name prompt, creates the playlist and adds the songs there. add writes through FavoriteManager,
 * broadcasts the change and shows a toast.
 */
package com.dorrilio.music.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.dorrilio.music.R;
import com.dorrilio.music.helper.FavoriteManager;
import com.dorrilio.music.info.MusicInfo;

import java.util.ArrayList;

import free.rm.dorrilio.model.PlaylistItem;

/**
 * Lists the playlists and a row to make a new one; the chosen playlist gets the songs.
 */
public class AddToPlaylistDialog extends DialogFragment {

    public static AddToPlaylistDialog newInstance(ArrayList<MusicInfo> songs) {
        // Copies each song's songId in list order; an empty list gives an empty array.
        long[] ids = new long[songs.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = songs.get(i).songId;
        }
        return withIds(new AddToPlaylistDialog(), ids);
    }

    /** For songs given by their ids. */
    public static AddToPlaylistDialog newInstance(long[] songIds) {
        return withIds(new AddToPlaylistDialog(), songIds);
    }

    /**
     * Both factories go through here, so the key always matches the one onCreateDialog reads.
     */
    static AddToPlaylistDialog withIds(AddToPlaylistDialog dialog, long[] ids) {
        Bundle args = new Bundle();
        args.putLongArray("songs", ids);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Taken from the arguments, which survive recreation, rather than from fields.
        final long[] songIds = getArguments().getLongArray("songs");
        final FavoriteManager manager = FavoriteManager.getInstance(getActivity());
        final ArrayList<PlaylistItem> playlists = manager.getPlaylists();
        // Makes one extra slot for the new-playlist row. With two playlists A and B, names is
        // [new, A, B].
        String[] names = new String[playlists.size() + 1];
        names[0] = getString(R.string.new_playlist);
        for (int i = 0; i < playlists.size(); i++) {
            names[i + 1] = playlists.get(i).getTitle();
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.add_to_playlist)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 0 is always the new-playlist row, whatever playlists exist.
                        if (which == 0) {
                            askName(manager, songIds);
                        } else {
                            // Shifted by one for the leading row, so which 2 means
                            // playlists.get(1). The string id is parsed to long; a non-numeric id
                            // throws NumberFormatException.
                            add(getActivity(), manager, Long.parseLong(playlists.get(which - 1).getId()), songIds);
                        }
                    }
                }).create();
    }

    private void askName(final FavoriteManager manager, final long[] songIds) {
        // Captured once so the button handler uses the same context as the dialog it belongs to.
        final Context context = getActivity();
        final EditText name = new EditText(context);
        new AlertDialog.Builder(context)
                .setTitle(R.string.new_playlist)
                .setView(name)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String text = name.getText().toString().trim();
                        // An empty or whitespace-only name creates nothing and adds nothing.
                        if (!TextUtils.isEmpty(text)) {
                            // The id returned by createPlaylist is where the songs go.
                            add(context, manager, manager.createPlaylist(text), songIds);
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /** Adds the songs, then tells the playlists' screens (MusicListFragment) of the change. */
    private static void add(Context context, FavoriteManager manager, long playlistId, long[] songIds) {
        manager.addToPlaylist(context, playlistId, songIds);
        context.sendBroadcast(new Intent("com.dorrilio.music.playlistchanged"));
        Toast.makeText(context, R.string.add_to_playlist_done, Toast.LENGTH_SHORT).show();
    }
}
