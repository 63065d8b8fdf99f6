package com.dorrilio.music.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;

/**
 * The local music pages: a support Fragment that keeps its activity and loads its songs.
 */
public class LocalMusicBaseFragment extends Fragment {

    public Activity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /** Loads (again) the songs the page shows. */
    public void loadSongs() {
    }
}
