/*
 * Keeps all player state in static fields, which outlive any one service instance and are shared
 * by every caller. The queue is a list of song ids, songMap maps ids to song data, and
 * playingPosition and playingId mark the current song. Each change to the queue is saved twice:
 * the ids and position go to PlayQueueStore, and songMap goes as JSON to a file in the cache
 * directory. onCreate restores both only when the queue is empty. Queue songs are prepared
 * synchronously in playPosition. A stream is prepared asynchronously and starts from the prepared
 * listener, and a finished queue song moves on to the next one.
 */
package com.dorrilio.music.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.provider.MediaStore;
import android.util.Log;

import com.dorrilio.music.info.MusicInfo;
import com.dorrilio.music.store.PlayQueueStore;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The local music player: one android.media.MediaPlayer playing a queue of songs of the media
 * store (or one stream URL), driven through static calls. The service itself is bound by the
 * screens (BaseActivity) and started by the first play; while it runs it restores the saved queue
 * and stops playback on the "com.dorrilio.music.stop" broadcast.
 * Changes are told with the broadcasts META_CHANGED (another song) and PLAYSTATE_CHANGED; a
 * stream's state also with ACTION_SOUNDCLOUD_PLAYER_STATUS (playing or not), for the recognition
 * screen's player.
 */
public class MusicPlayback extends Service {

    public static final String META_CHANGED = "com.dorrilio.music.metachanged";
    public static final String PLAYSTATE_CHANGED = "com.dorrilio.music.playstatechanged";
    public static final String STOP_ACTION = "com.dorrilio.music.stop";
    private static final String TAG = "MusicPlayback";

    /**
     * Null until onCreate or attach sets it; until then notifyChange and saveQueue do nothing.
     */
    private static Context appContext;
    private static MediaPlayer player;
    /**
     * True only between a successful prepare and the next reset, so stop and start are called only
     * on a prepared player.
     */
    private static boolean prepared;
    private static final ArrayList<Long> queue = new ArrayList<>();
    private static final HashMap<Long, MusicInfo> songMap = new HashMap<>();
    /**
     * -1 means no song of the queue is current.
     */
    private static int playingPosition = -1;
    /** The queue's song in the player: current until playback moves, even once it left the queue. */
    private static long playingId = -1;
    private static String streamUrl;
    private static String streamTitle;
    private static String albumUrl;

    private final BroadcastReceiver stopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            stopPlayback();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        registerReceiver(stopReceiver, new IntentFilter(STOP_ACTION));
        // attach starts the service, and playAll fills the queue straight away, usually before
        // onCreate runs; the check keeps the saved queue from overwriting that new one.
        if (queue.isEmpty()) {
            restoreQueue(appContext);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The binder carries no calls, since everything goes through the static methods; binding
        // only keeps the service alive.
        return new Binder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system does not restart the service after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(stopReceiver);
        super.onDestroy();
    }

    /** A screen's binding to the service: bind keeps the service running until unbind. */
    public static class Connection implements ServiceConnection {
        private Context bound;

        public void bind(Context context) {
            // A second bind while already bound, or a null context, does nothing.
            if (bound == null && context != null) {
                bound = context;
                context.bindService(new Intent(context, MusicPlayback.class), this, Context.BIND_AUTO_CREATE);
            }
        }

        public void unbind(Context context) {
            if (bound != null) {
                // Unbinds through the context used to bind, not through the argument.
                bound.unbindService(this);
                bound = null;
            }
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

    private static void attach(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
            // Starting the service, as well as binding it, keeps it alive after every screen
            // unbinds.
            appContext.startService(new Intent(appContext, MusicPlayback.class));
        }
    }

    /** Plays ids from position pos; infos holds the song of each id. */
    public static void playAll(Context context, Map<Long, MusicInfo> infos, long[] ids, int pos, boolean forceShuffle) {
        if (ids == null || ids.length == 0) {
            return;
        }
        attach(context);
        queue.clear();
        songMap.clear();
        for (long id : ids) {
            queue.add(id);
        }
        if (infos != null) {
            songMap.putAll(infos);
        }
        if (forceShuffle) {
            // Shuffle only picks a random starting song; the order of the queue stays as given.
            pos = new java.util.Random().nextInt(ids.length);
        }
        // An out-of-range position falls back to the first song.
        playPosition(pos < 0 || pos >= ids.length ? 0 : pos);
    }

    /** Puts ids right after the playing song; with nothing playing, plays them. */
    public static void playNext(Context context, Map<Long, MusicInfo> infos, long[] ids) {
        if (ids == null || ids.length == 0) {
            return;
        }
        attach(context);
        if (infos != null) {
            songMap.putAll(infos);
        }
        // Example: the queue is [a,b,c,d] and c (position 2) is playing, then playNext is called
        // with [a]. at starts at 3; a is removed from index 0, so at becomes 2 and playingPosition
        // becomes 1; a is inserted at 2, giving [b,c,a,d], with c still at position 1.
        int at = playingPosition + 1;
        for (long id : ids) {
            int old = queue.indexOf(id);
            if (old >= 0) {
                queue.remove(old);
                if (old < at) {
                    at--;
                }
                if (old < playingPosition) {
                    playingPosition--;
                }
            }
            queue.add(at++, id);
        }
        // Starts playing ids[0] when nothing was current, or when the queue now holds only the
        // added ids; otherwise only the new order is saved.
        if (playingPosition < 0 || queue.size() == ids.length) {
            playPosition(queue.indexOf(ids[0]));
        } else {
            saveQueue();
        }
    }

    /** Skips to the next song of the queue. */
    public static void playNext() {
        next();
    }

    public static void next() {
        if (queue.isEmpty()) {
            return;
        }
        // Wraps around: with 3 songs, position 2 moves to 0; with no current song (-1) it plays
        // position 0.
        playPosition((playingPosition + 1) % queue.size());
    }

    public static void playAt(Context context, int position) {
        attach(context);
        if (position >= 0 && position < queue.size()) {
            playPosition(position);
        }
    }

    public static void playOrPause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        } else if (player != null && prepared) {
            player.start();
        } else if (streamUrl != null) {
            playStream(streamUrl);
            return;
        } else if (playingPosition >= 0 && playingPosition < queue.size()) {
            playPosition(playingPosition);
            return;
        }
        notifyChange(PLAYSTATE_CHANGED);
    }

    public static boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    public static void stop() {
        stopPlayback();
    }

    public static void stopPlayback() {
        if (player != null) {
            // stop is called only on a prepared player, while reset always runs, which leaves the
            // player idle and ready for a new data source.
            if (prepared) {
                player.stop();
            }
            player.reset();
            prepared = false;
        }
        notifyChange(PLAYSTATE_CHANGED);
    }

    /** Stops and drops the player's source, leaving the queue as it is. */
    public static void reset() {
        // Sends no broadcast and keeps playingPosition, so playOrPause can start the queue song
        // again.
        if (player != null) {
            player.reset();
        }
        prepared = false;
        streamUrl = null;
        streamTitle = null;
        albumUrl = null;
    }

    public static void clearQueue() {
        queue.clear();
        songMap.clear();
        playingPosition = -1;
        playingId = -1;
        saveQueue();
        notifyChange(META_CHANGED);
    }

    public static void removeById(long id) {
        int index = queue.indexOf(id);
        if (index < 0) {
            return;
        }
        queue.remove(index);
        // The playing song's data is kept, so its title and art still resolve through playingId
        // after it leaves the queue.
        if (id != playingId) {
            songMap.remove(id);
        }
        // the playing song's place goes to the song after it, which next() then plays
        if (index <= playingPosition) {
            // Example: with [a,b,c] and b at position 1, removing a moves playingPosition to 0,
            // which still points at b.
            playingPosition--;
        }
        saveQueue();
    }

    public static int getQueueSize() {
        return queue.size();
    }

    public static HashMap<Long, MusicInfo> getSongMap() {
        // Returns the live map, so a caller's changes alter the player's song data.
        return songMap;
    }

    public static long[] getSongIds() {
        long[] ids = new long[queue.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = queue.get(i);
        }
        return ids;
    }

    /** The songs of the queue in its order. */
    public static List<MusicInfo> getMusicList() {
        ArrayList<MusicInfo> list = new ArrayList<>();
        for (Long id : queue) {
            // An id with no entry in songMap gives a null element in the list.
            list.add(songMap.get(id));
        }
        return list;
    }

    public static int getPlayingPosition() {
        return playingPosition;
    }

    public static long getCurrentAudioId() {
        // -1 while a stream is current, so lookups by id find no queue song.
        return streamUrl == null ? playingId : -1;
    }

    public static long getCurrentId() {
        return getCurrentAudioId();
    }

    /** The playing song's title, or the stream's. */
    public static String getCurrentTitle() {
        if (streamUrl != null) {
            return streamTitle;
        }
        MusicInfo info = songMap.get(getCurrentAudioId());
        return info != null ? info.getTitle() : null;
    }

    public static String getAlbumUrl() {
        if (streamUrl != null) {
            return albumUrl;
        }
        MusicInfo info = songMap.get(getCurrentAudioId());
        return info != null ? info.getAlbumArt() : null;
    }

    public static int getAudioSessionId() {
        return player != null ? player.getAudioSessionId() : 0;
    }

    public static void setTitle(String title) {
        streamTitle = title;
    }

    public static void setAlbumUrl(String url) {
        albumUrl = url;
    }

    /** Plays an online stream (a SoundCloud track) in place of the queue's song. */
    public static void playStream(String url) {
        // Set before anything else, so that while the stream is current no queue song is reported
        // and completion does not move to the next song.
        streamUrl = url;
        MediaPlayer mp = getPlayer();
        try {
            mp.reset();
            prepared = false;
            mp.setDataSource(url);
            // Returns at once; the prepared listener then sets prepared, starts playback and
            // broadcasts the play state.
            mp.prepareAsync();
        } catch (Exception e) {
            // Even when setting up fails, META_CHANGED is still sent.
            Log.e(TAG, "cannot play " + url, e);
        }
        notifyChange(META_CHANGED);
    }

    /**
     * Creates one player lazily and registers its listeners only once; every later call returns
     * the same player.
     */
    private static MediaPlayer getPlayer() {
        if (player == null) {
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    prepared = true;
                    mp.start();
                    notifyChange(PLAYSTATE_CHANGED);
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // A finished stream just stops; a finished queue song moves on to the next
                    // one, wrapping around at the end.
                    if (streamUrl == null) {
                        next();
                    }
                }
            });
        }
        return player;
    }

    private static void playPosition(int position) {
        // Clears the stream, so that the queue song becomes the current one.
        streamUrl = null;
        playingPosition = position;
        // Saved before playing, so the chosen position is kept even if playback then fails.
        saveQueue();
        long id = queue.get(position);
        playingId = id;
        MediaPlayer mp = getPlayer();
        try {
            mp.reset();
            prepared = false;
            mp.setDataSource(pathOf(id));
            // Synchronous prepare blocks the calling thread until the file is ready.
            mp.prepare();
            prepared = true;
            mp.start();
        } catch (Exception e) {
            Log.e(TAG, "cannot play song " + id, e);
        }
        notifyChange(META_CHANGED);
    }

    /**
     * Uses the path stored in the song data when there is one; otherwise looks up the DATA column
     * of the media store by _ID and stores the result back in the song data. Returns null when the
     * id is not found, and setDataSource then fails and the error is logged.
     */
    private static String pathOf(long id) {
        MusicInfo info = songMap.get(id);
        if (info != null && info.getPath() != null) {
            return info.getPath();
        }
        String path = null;
        Cursor cursor = appContext.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.DATA}, MediaStore.Audio.Media._ID + "=?",
                new String[]{String.valueOf(id)}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        if (info != null) {
            info.setPath(path);
        }
        return path;
    }

    private static void notifyChange(String what) {
        if (appContext != null) {
            appContext.sendBroadcast(new Intent(what));
            // For a stream, a play-state change also sends a yes/no playing flag under the
            // recognition screen's action.
            if (streamUrl != null && PLAYSTATE_CHANGED.equals(what)) {
                appContext.sendBroadcast(new Intent("ACTION_SOUNDCLOUD_PLAYER_STATUS")
                        .putExtra("KEY_ACTION_SOUNDCLOUD_PLAYER_STATUS", isPlaying()));
            }
        }
    }

    /** The queue's file: the songs of the queue, by id. */
    public static File getQueueFile(Context context) {
        // Files in the cache directory can be deleted by the system; restoreQueue then restores
        // nothing.
        return new File(context.getCacheDir(), "playlist");
    }

    private static void saveQueue() {
        if (appContext == null) {
            return;
        }
        // Both parts are needed to restore the queue: the ids and position in the preferences, and
        // the song data as JSON in the file.
        PlayQueueStore.getInstance(appContext).saveQueue(getSongIds(), playingPosition);
        try {
            Writer writer = new FileWriter(getQueueFile(appContext));
            new Gson().toJson(songMap, writer);
            writer.close();
        } catch (Exception e) {
            Log.e(TAG, "cannot save the queue", e);
        }
    }

    private static void restoreQueue(Context context) {
        long[] ids = PlayQueueStore.getInstance(context).getQueue();
        File file = getQueueFile(context);
        // Unless both the saved ids and the file exist, the queue stays empty.
        if (ids.length == 0 || !file.exists()) {
            return;
        }
        try {
            Reader reader = new FileReader(file);
            // The TypeToken makes Gson read the map keys as Long, matching the ids in the queue.
            HashMap<Long, MusicInfo> saved = new Gson().fromJson(reader,
                    new TypeToken<HashMap<Long, MusicInfo>>() {
                    }.getType());
            reader.close();
            if (saved != null) {
                songMap.putAll(saved);
            }
        } catch (Exception e) {
            Log.e(TAG, "cannot read the queue", e);
        }
        for (long id : ids) {
            queue.add(id);
        }
        // The saved position is clamped to the last index; a saved -1 stays -1.
        playingPosition = Math.min(PlayQueueStore.getInstance(context).getPosition(), ids.length - 1);
        playingId = playingPosition >= 0 ? ids[playingPosition] : -1;
    }
}
