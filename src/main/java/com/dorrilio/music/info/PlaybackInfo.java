/*
 * Holds the web player's state, duration, position, title, thumbnail and play mode, each set
 * through its own setter. State, duration, position and title can be read back through getters.
 */
package com.dorrilio.music.info;

/**
 * The last known state of the web player, as its broadcasts report it.
 */
public class PlaybackInfo {
    /**
     * The state as the player reported it, kept as a string without any checks.
     */
    private String state;
    private double duration;
    private double currentTime;
    private String title;
    private String thumbnail;
    private int playMode;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public double getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(double currentTime) {
        this.currentTime = currentTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }
}
