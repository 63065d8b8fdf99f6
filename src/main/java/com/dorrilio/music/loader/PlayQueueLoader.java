package com.dorrilio.music.loader;

import android.content.Context;

import com.dorrilio.music.info.MusicInfo;
import com.dorrilio.music.store.PlayQueueStore;
import com.dorrilio.music.uitl.MusicUtil;

import java.util.ArrayList;

/**
 * Loads the saved play queue: its song ids from PlayQueueStore, the songs from the media store.
 */
public class PlayQueueLoader {

    public static ArrayList<MusicInfo> loadQueue(Context context) {
        return MusicUtil.querySongs(context, PlayQueueStore.getInstance(context).getQueue());
    }
}
