/*
 * Shows a song's action menu, matches each item to one of five actions by its position, and
 * carries that action out against playback, the app's playlists, the media store and the tag and
 * lyric screens. The song comes in through the fragment arguments and is read back in
 * onCreateDialog, so every action relies on that having run first. For the lyric item,
 * waitingLyric keeps the fragment alive while MatchLyricsActivity is open, and onActivityResult
 * starts the fetch and then dismisses for good.
 */
package com.dorrilio.music.fragment;

import android.app.Dialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.dorrilio.music.R;
import com.dorrilio.music.activity.MatchLyricsActivity;
import com.dorrilio.music.dialog.AddToPlaylistDialog;
import com.dorrilio.music.helper.FavoriteManager;
import com.dorrilio.music.id3tag.view.Mp3EditorActivity;
import com.dorrilio.music.info.MusicInfo;
import com.dorrilio.music.lyric.manager.LyricFetchManager;
import com.dorrilio.music.service.MusicPlayback;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The menu of one local song row: play next, add to a playlist, delete from the device, edit its
 * tags, find its lyrics (the menu stays until the lyric screen answers, then fetches the chosen one).
 */
public class LocalSongDialogFragment extends DialogFragment {

    private MusicInfo music;
    private boolean waitingLyric;

    /**
     * Sets fromPlaylist to false and both position and playlistId to -1.
     */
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

    /**
     * The index follows the order of R.array.local_song_menu, so reordering that array changes
     * which action each item runs.
     */
    private void onItem(int which) {
        switch (which) {
            case 0:
                HashMap<Long, MusicInfo> map = new HashMap<>();
                // playNext takes a map from song id to info along with the id array; here both
                // hold the one song.
                map.put(music.songId, music);
                MusicPlayback.playNext(getActivity(), map, new long[]{music.songId});
                break;
            case 1:
                ArrayList<MusicInfo> list = new ArrayList<>();
                list.add(music);
                AddToPlaylistDialog.newInstance(list).show(getFragmentManager(), "add");
                break;
            case 2:
                // When the song being deleted is the one playing, playback skips ahead before its
                // row leaves the media store.
                if (MusicPlayback.getCurrentAudioId() == music.songId) {
                    MusicPlayback.next();
                }
                getActivity().getContentResolver().delete(ContentUris.withAppendedId(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, music.songId), null, null);
                // The media store delete does not reach the app's own database, so the song id is
                // dropped from every playlist here. The broadcast makes MusicListFragment reload
                // its counts and lists.
                FavoriteManager.getInstance(getActivity()).removeItem(getActivity(), music.songId);
                getActivity().sendBroadcast(new Intent(LocalMusicFragment.MUSIC_COUNT_CHANGED));
                break;
            case 3:
                startActivity(new Intent(getActivity(), Mp3EditorActivity.class).putExtra("play_path", music.getPath()));
                break;
            case 4:
                // Set before the screen starts, because picking an item also dismisses the dialog
                // and onDismiss must already see the flag.
                waitingLyric = true;
                startActivityForResult(new Intent(getActivity(), MatchLyricsActivity.class)
                        .putExtra("KEY_SONG_TITLE", music.getTitle()).putExtra("KEY_SONG_ARTIST", music.getArtist()), 101);
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // While a lyric result is pending, super.onDismiss is skipped so the fragment stays added
        // and can receive onActivityResult.
        if (!waitingLyric) {
            super.onDismiss(dialog);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 101 is both the request code used above and the result code for a chosen lyric. Any
        // earlier fetch is stopped before one starts for this song from the chosen url.
        if (requestCode == 101 && resultCode == 101) {
            LyricFetchManager.getInstance().stop();
            LyricFetchManager.getInstance().start(getActivity(), new Handler(), music.songId);
            LyricFetchManager.getInstance().fetchFromUrl(data.getStringExtra("KEY_LRC_URL"));
        }
        // This also runs on a cancel. Allowing state loss avoids an exception when the result
        // arrives after the activity saved its state.
        dismissAllowingStateLoss();
    }
}
