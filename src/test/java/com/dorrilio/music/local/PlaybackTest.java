package com.dorrilio.music.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.dorrilio.music.info.MusicInfo;
import com.dorrilio.music.service.MusicPlayback;
import com.dorrilio.music.uitl.MusicUtil;
import com.dorrilio.stubs.media.MediaStoreStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlaybackTest {
    private Context context;

    @Before
    public void setUp() {
        MediaStoreStub.install();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void playsQueue() {
        ArrayList<MusicInfo> songs = MusicUtil.queryMusic(context, null, MusicUtil.START_FROM_LOCAL);
        assertEquals("Amber Road", songs.get(0).getTitle());
        long[] ids = new long[songs.size()];
        HashMap<Long, MusicInfo> map = new HashMap<>();
        for (int i = 0; i < ids.length; i++) {
            ids[i] = songs.get(i).songId;
            map.put(ids[i], songs.get(i));
        }
        MusicPlayback.playAll(context, map, ids, 1, false);
        assertTrue(MusicPlayback.isPlaying());
        assertEquals("Blue River", MusicPlayback.getCurrentTitle());
        MusicPlayback.next();
        assertEquals("Morning Light", MusicPlayback.getCurrentTitle());
        MusicPlayback.playOrPause();
        assertFalse(MusicPlayback.isPlaying());
    }
}
