package com.dorrilio.music;

import android.app.Activity;

import com.dorrilio.music.info.PlaybackInfo;
import com.dorrilio.music.service.MusicPlayback;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.web.player.control.PlayerController;

import java.util.ArrayList;

import free.rm.dorrilio.app.DorriLioMusicApp;
import free.rm.dorrilio.app.database.DaoManager;
import free.rm.dorrilio.model.VideoInfo;

/**
 * The application: opens the database and the image pipeline, and keeps the state that the
 * screens share about the web player (its controller, whether it was started, is hidden or is
 * playing, the playing title and list) and about the stream player.
 */
public class MainApplication extends DorriLioMusicApp {

    /** True while MainActivity is in the foreground. */
    public static boolean mainActivityVisible;

    private PlayerController playerController;
    private boolean webPlayerStarted;
    private boolean webPlayerHidden;
    private boolean webPlayerPlaying;
    private boolean streamPlaying;
    private boolean showBigPlayer;
    private boolean menuShown;
    private String playingTitle;
    private ArrayList<VideoInfo> videoList;
    private PlaybackInfo playbackInfo;
    private final ActivityHelper activityHelper = new ActivityHelper();

    @Override
    public void onCreate() {
        super.onCreate();
        DaoManager.init(this);
        Fresco.initialize(this);
    }

    public PlayerController getPlayerController() {
        return playerController;
    }

    public void setPlayerController(PlayerController playerController) {
        this.playerController = playerController;
    }

    public void setWebPlayerStarted(boolean webPlayerStarted) {
        this.webPlayerStarted = webPlayerStarted;
    }

    /** The web player window exists once it was started; hidden or not. */
    public boolean isWebPlayerShowing() {
        return webPlayerStarted;
    }

    public boolean isWebPlayerHidden() {
        return webPlayerHidden;
    }

    public void setWebPlayerHidden(boolean webPlayerHidden) {
        this.webPlayerHidden = webPlayerHidden;
    }

    public boolean isWebPlayerPlaying() {
        return webPlayerPlaying;
    }

    public void setWebPlayerPlaying(boolean webPlayerPlaying) {
        this.webPlayerPlaying = webPlayerPlaying;
    }

    public boolean isStreamPlaying() {
        return streamPlaying;
    }

    public void setStreamPlaying(boolean streamPlaying) {
        this.streamPlaying = streamPlaying;
    }

    public boolean shouldShowBigPlayer() {
        return showBigPlayer;
    }

    /** The player's title goes to the application only while the web player plays. */
    public boolean shouldSyncTitle() {
        return webPlayerPlaying && !streamPlaying;
    }

    public String getPlayingTitle() {
        return playingTitle;
    }

    public void setPlayingTitle(String playingTitle) {
        this.playingTitle = playingTitle;
    }

    public ArrayList<VideoInfo> getVideoList() {
        return videoList;
    }

    public void setVideoList(ArrayList<VideoInfo> videoList) {
        this.videoList = videoList;
    }

    public PlaybackInfo getPlaybackInfo() {
        return playbackInfo;
    }

    public void setPlaybackInfo(PlaybackInfo playbackInfo) {
        this.playbackInfo = playbackInfo;
    }

    public void setMenuShown(boolean menuShown) {
        this.menuShown = menuShown;
    }

    public boolean isHelperEnabled() {
        return true;
    }

    public ActivityHelper getActivityHelper() {
        return activityHelper;
    }

    /**
     * Follows the screens that report to it: which are open and which was resumed last.
     */
    public static class ActivityHelper {
        private final ArrayList<Activity> activities = new ArrayList<>();
        private Activity resumed;

        public void onActivityCreated(Activity activity) {
            activities.add(activity);
        }

        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
            if (resumed == activity) {
                resumed = null;
            }
        }

        public void onActivityResumed(Activity activity) {
            resumed = activity;
        }

        public void onEventReceived(Activity activity) {
            if (!activities.contains(activity)) {
                activities.add(activity);
            }
        }
    }

    private final MusicPlayback.Connection player = new MusicPlayback.Connection();
    private boolean playerBound;

    /** The music service binding that dialogs hold while they are shown. */
    public MusicPlayback.Connection getPlayer() {
        return player;
    }

    /** The music service has songs to play. */
    public boolean isPlayerReady() {
        return MusicPlayback.getQueueSize() > 0;
    }

    public boolean isPlayerBound() {
        return playerBound;
    }

    public void setPlayerBound(boolean playerBound) {
        this.playerBound = playerBound;
    }
}
