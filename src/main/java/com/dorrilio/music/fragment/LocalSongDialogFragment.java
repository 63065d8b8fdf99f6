package com.dorrilio.music.fragment;

import android.app.Dialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.dorrilio.music.R;
import com.dorrilio.music.dialog.AddToPlaylistDialog;
import com.dorrilio.music.helper.FavoriteManager;
import com.dorrilio.music.info.MusicInfo;
import com.dorrilio.music.service.MusicPlayback;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The menu of one local song row: play next, add to a playlist, delete from the device.
 */
public class LocalSongDialogFragment extends DialogFragment {

    private MusicInfo music;

    public static LocalSongDialogFragment newInstance(MusicInfo music, int type) {
        return newInstance(music, type, false, -1, -1);
    }

    public static LocalSongDialogFragment newInstance(MusicInfo music, int type, boolean fromPlaylist, int position, long playlistId) {
        LocalSongDialogFragment fragment = new LocalSongDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("music", music);
        args.putInt("type", type);
        args.putBoolean("fromPlaylist", fromPlaylist);
        args.putInt("position", position);
        args.putLong("playlistId", playlistId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        music = getArguments().getParcelable("music");
        String[] items = getResources().getStringArray(R.array.local_song_menu);
        return new AlertDialog.Builder(getActivity())
                .setTitle(music.getTitle())
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onItem(which);
                    }
                }).create();
    }

    private void onItem(int which) {
        switch (which) {
            case 0:
                HashMap<Long, MusicInfo> map = new HashMap<>();
                map.put(music.songId, music);
                MusicPlayback.playNext(getActivity(), map, new long[]{music.songId});
                break;
            case 1:
                ArrayList<MusicInfo> list = new ArrayList<>();
                list.add(music);
                AddToPlaylistDialog.newInstance(list).show(getFragmentManager(), "add");
                break;
            case 2:
                if (MusicPlayback.getCurrentAudioId() == music.songId) {
                    MusicPlayback.next();
                }
                getActivity().getContentResolver().delete(ContentUris.withAppendedId(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, music.songId), null, null);
                FavoriteManager.getInstance(getActivity()).removeItem(getActivity(), music.songId);
                getActivity().sendBroadcast(new Intent("com.wm.remusic.musiccountchanged"));
                break;
        }
    }
}
