/*
 * Re-exports part of PlayerKeys under other names: four intent extra keys and four state names.
 */
package com.web.player.util;

@SuppressWarnings("unused")
public class PlayerExtras {

	/**
	 * The value is copied when this class initializes, so a later reassignment of the non-final
	 * PlayerKeys field does not show up here.
	 */
	public static final String videoIdsKey = PlayerKeys.videoIdArrayKey;
	
	public static final String videoTitlesKey = PlayerKeys.videoTitleArrayKey;

    public static final String thumbnailsKey = PlayerKeys.thumbnailArrayKey;
    
    public static final String playPositionKey = PlayerKeys.playPositionKey;

    public static final String playingState = PlayerKeys.playingState;

    public static final String pausedState = PlayerKeys.pausedState;

    public static final String endedState = PlayerKeys.endedState;

    public static final String bufferingState = PlayerKeys.bufferingState;
}
