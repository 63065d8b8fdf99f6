/*
 * Holds the string keys for intent extras passed to the player service and activity, and the names
 * of the player's playback states. The fields are static but not final, so any code can reassign
 * them, and every sender and receiver reads whatever value is current at that moment.
 */
package com.web.player.util;

/**
 * Intent extra keys and player state names, centralized for reuse.
 */
@SuppressWarnings("unused")
public class PlayerKeys {

    /** Intent extras */
    public static String videoUrlKey = "VIDEO_URL_KEY";
    
    /**
     * PlayerController.play sends this with WebPlayerService on newer SDKs; on older ones it sends
     * videoIdArrayKey with a one-element array instead.
     */
    public static String videoIdKey = "VIDEO_ID_KEY";
    
    public static String packageNameKey = "PACKAGE_NAME_KEY";
    
    public static String videoUrlArrayKey = "VIDEO_URL_ARRAY_KEY";
    
    public static String videoIdArrayKey = "VIDEO_ID_ARRAY_KEY";

    public static String videoTitleArrayKey = "VIDEO_TITLE_ARRAY_KEY";

    public static String thumbnailArrayKey = "VIDEO_THUMBNAIL_ARRAY_KEY";
    
    /**
     * PlayerController rejects negative positions before putting this as an int extra.
     */
    public static String playPositionKey = "PLAY_POSITION_KEY";

    public static String closePlayerKey = "CLOSE_PLAYER_KEY";

    public static String pausePlayerKey = "PAUSE_PLAYER_KEY";

    public static String playingPlayerKey = "PLAYING_PLAYER_KEY";

    public static String nextTrackKey = "NEXT_TRACK_KEY";

    public static String previousTrackKey = "PREVIOUS_TRACK_KEY";

    public static String bigFloatPlayerKey = "BIG_FLOAT_PLAYER_KEY";

    public static String smallFloatPlayerKey = "SMALL_FLOAT_PLAYER_KEY";

    /**
     * Unlike its neighbours this value has no _KEY suffix, so a receiver must match this exact
     * string.
     */
    public static String updateVideoListKey = "UPDATE_VIDEO_LIST";

    public static String hidePlayerKey = "HIDE_PLAYER_KEY";

    public static String showPlayerKey = "SHOW_PLAYER_KEY";

    public static String showAllPlayerViewKey = "SHOW_ALL_PLAYER_VIEW_KEY";

    public static String playModeKey = "PLAYMODE_KEY";

    /**
     * seekTo puts this as a double of milliseconds, not a long, so reading it with getLongExtra
     * returns the default instead.
     */
    public static String seekToMillisKey = "SEEK_TO_MILLIS_KEY";

    public static String exitBigFloatQuickControlsKey = "EXIT_BIG_FLOAT_PLAYER_WITH_QUICK_CONTROLS_MODE_KEY";

    public static String enterBigFloatQuickControlsKey = "ENTER_BIG_FLOAT_PLAYER_WITH_QUICK_CONTROLS_MODE_KEY";
    
    /** The WebPlayerView's state */
    public static String unstartedState = "UNSTARTED";

    public static String endedState = "ENDED";

    public static String playingState = "PLAYING";

    public static String pausedState = "PAUSED";

    public static String bufferingState = "BUFFERING";

    public static String cuedState = "CUED";
}
