package com.web.player.control;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.web.player.service.WebPlayerService;
import com.web.player.util.PackageUtils;
import com.web.player.util.PlayerKeys;
import com.web.player.view.NativePlayer;
import com.web.player.view.WebPlayerView;

@SuppressWarnings("unused")
public class PlayerController {

	private String version = "1.1.23";

	private boolean bypassCheck = false;

	/**
	 * Play the video with the specified id
	 *
	 * @param context Current context.
	 * @param videoId The id of the video you want to load
	 */
	public void play(Context context, String videoId) {
		// Calls with a null context or an empty id are dropped silently, with no error reported to
		// the caller.
		if (context == null || TextUtils.isEmpty(videoId))
			return;

		// Every command is gated the same way: the host package must be on the list in
		// PackageUtils unless bypassCheck is set, and otherwise the call does nothing.
		if (bypassCheck || PackageUtils.isSupportedPackage(PackageUtils.getPackageName(context))) {
			// Above API 19 playback runs through WebPlayerService; on API 19 and below
			// NativePlayer is started as an activity instead.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
				final Intent intent = new Intent(context, WebPlayerService.class);
				intent.putExtra(PlayerKeys.videoIdKey, videoId);
				context.startService(intent);
			} else {
				final Intent intent = new Intent(context, NativePlayer.class);
				intent.putExtra(PlayerKeys.videoIdArrayKey, new String[]{videoId});
				intent.putExtra(PlayerKeys.videoTitleArrayKey, new String[]{""});
				context.startActivity(intent);
			}
		}

	}

	/**
	 * Update the player's play list
	 *
	 * @param context Current context.
	 * @param videoId The ids array of the videos you want to update
	 */
	public void updateList(Context context, String[] videoId, String[] title, String[] thumbnail, int playPosition) {
		// An array length is never negative, so the length checks only exclude null arrays; the
		// three arrays must have equal lengths, and empty arrays pass.
		if (context == null
				|| playPosition < 0
				|| videoId == null || videoId.length < 0
				|| title == null || title.length < 0
				|| thumbnail == null || thumbnail.length < 0
				|| videoId.length != title.length
				|| videoId.length != thumbnail.length)
			return;

		if (bypassCheck || PackageUtils.isSupportedPackage(PackageUtils.getPackageName(context))) {
			final Intent intent = new Intent(context, WebPlayerService.class);
			intent.putExtra(PlayerKeys.videoIdArrayKey, videoId);
			intent.putExtra(PlayerKeys.videoTitleArrayKey, title);
			intent.putExtra(PlayerKeys.thumbnailArrayKey, thumbnail);
			// Unlike the four-argument updateList, this sends a start position and no
			// updateVideoListKey flag.
			intent.putExtra(PlayerKeys.playPositionKey, playPosition);
			context.startService(intent);
		}
	}

	/**
	 * Play the video with the specified url in the specified package
	 *
	 * @param context Current context.
	 * @param videoUrl The url of the video you want to load
	 */
	public void playInPackage(Context context, String packageName, String videoUrl) {
		// This method does not check context, packageName or videoUrl for null before use.
		if (bypassCheck || PackageUtils.isSupportedPackage(PackageUtils.getPackageName(context))) {
			final Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setComponent(new ComponentName(packageName, NativePlayer.class.getName()));
			// NativePlayer reads a list of ids: the watch URL's id is its v parameter.
			intent.putExtra(PlayerKeys.videoIdArrayKey, new String[]{Uri.parse(videoUrl).getQueryParameter("v")});
			intent.putExtra(PlayerKeys.videoTitleArrayKey, new String[]{""});
			context.startActivity(intent);
		}
	}

	/**
	 * Close the player
	 *
	 * @param context Current context.
	 */
	public void closePlayer(Context context) {
		// closePlayer skips the package check and the null check that the other service commands
		// perform.
		final Intent intent = new Intent(context, WebPlayerService.class);
		intent.putExtra(PlayerKeys.closePlayerKey, true);
		context.startService(intent);
	}
	
	/**
	 * Show the player view
	 *
	 */
	public void showView(WebPlayerView playerView) {
		// Acts only on the given view and sends nothing to the service.
		if (playerView != null)
			playerView.play();
	}
	
	/**
	 * Hide the player view
	 *
	 */
	public void hideView(WebPlayerView playerView) {
		if (playerView != null)
			playerView.pause();
	}
	
	/**
	 * Pause the player
	 *
	 */
	public void pause(Context context) {
		if (context == null)
			return;

		if (bypassCheck || PackageUtils.isSupportedPackage(PackageUtils.getPackageName(context))) {
			final Intent intent = new Intent(context, WebPlayerService.class);
			intent.putExtra(PlayerKeys.pausePlayerKey, true);
			context.startService(intent);
		}
	}

	/**
	 * Tell the player to go on playing
	 *
	 */
	public void notifyPlaying(Context context) {
		if (context == null)
			return;

		if (bypassCheck || PackageUtils.isSupportedPackage(PackageUtils.getPackageName(context))) {
			final Intent intent = new Intent(context, WebPlayerService.class);
			intent.putExtra(PlayerKeys.playingPlayerKey, true);
			context.startService(intent);
		}
	}

	/**
	 * Play next track
	 *
	 */
	public void next(Context context) {
		if (context == null)
			return;

		if (bypassCheck || PackageUtils.isSupportedPackage(PackageUtils.getPackageName(context))) {
			final Intent intent = new Intent(context, WebPlayerService.class);
			intent.putExtra(PlayerKeys.nextTrackKey, true);
			context.startService(intent);
		}
	}

	/**
	 * Play previous track
	 *
	 */
	public void previous(Context context) {
		if (context == null)
			return;

		if (bypassCheck || PackageUtils.isSupportedPackage(PackageUtils.getPackageName(context))) {
			final Intent intent = new Intent(context, WebPlayerService.class);
			intent.putExtra(PlayerKeys.previousTrackKey, true);
			context.startService(intent);
		}
	}

	/**
	 * Seek to specify time in the player view
	 *
	 * @param playerView
	 * @param millis where you want the video to seek
	 */
	public void seekView(WebPlayerView playerView, double millis) {
		if (playerView != null)
			playerView.seekTo(millis);
	}

	/**
	 * Seek player to specify time
	 *
	 * @param millis where you want the video to seek
	 */
	public void seekTo(Context context, double millis) {
		// Negative positions are ignored; zero is accepted.
		if (context == null || millis < 0)
			return;

		if (bypassCheck || PackageUtils.isSupportedPackage(PackageUtils.getPackageName(context))) {
			final Intent intent = new Intent(context, WebPlayerService.class);
			intent.putExtra(PlayerKeys.seekToMillisKey, millis);
			context.startService(intent);
		}
	}

	/**
	 * Enter player to big float view
	 *
	 */
	public void bigFloat(Context context) {
		if (context == null)
			return;

		if (bypassCheck || PackageUtils.isSupportedPackage(PackageUtils.getPackageName(context))) {
			final Intent intent = new Intent(context, WebPlayerService.class);
			intent.putExtra(PlayerKeys.bigFloatPlayerKey, true);
			context.startService(intent);
		}
	}

	/**
	 * Enter player to small float view
	 *
	 */
	public void smallFloat(Context context) {
		if (context == null)
			return;

		if (bypassCheck || PackageUtils.isSupportedPackage(PackageUtils.getPackageName(context))) {
			final Intent intent = new Intent(context, WebPlayerService.class);
			intent.putExtra(PlayerKeys.smallFloatPlayerKey, true);
			context.startService(intent);
		}
	}

	/**
	 * Update video list in player
	 *
	 * @param videoId The ids of the videos you want to load
	 */
	public void updateList(Context context, String[] videoId, String[] title, String[] thumbnail) {
		// Same validation as the five-argument updateList, without the playPosition check.
		if (context == null
				|| videoId == null || videoId.length < 0
				|| title == null || title.length < 0
				|| thumbnail == null || thumbnail.length < 0
				|| videoId.length != title.length
				|| videoId.length != thumbnail.length)
			return;

		if (bypassCheck || PackageUtils.isSupportedPackage(PackageUtils.getPackageName(context))) {
			final Intent intent = new Intent(context, WebPlayerService.class);
			// This flag is what separates a list update from the list load that carries
			// playPositionKey.
			intent.putExtra(PlayerKeys.updateVideoListKey, true);
			intent.putExtra(PlayerKeys.videoIdArrayKey, videoId);
			intent.putExtra(PlayerKeys.videoTitleArrayKey, title);
			intent.putExtra(PlayerKeys.thumbnailArrayKey, thumbnail);
			context.startService(intent);
		}
	}

	public void hidePlayer(Context context) {
		if (context == null)
			return;

		if (bypassCheck || PackageUtils.isSupportedPackage(PackageUtils.getPackageName(context))) {
			final Intent intent = new Intent(context, WebPlayerService.class);
			intent.putExtra(PlayerKeys.hidePlayerKey, true);
			context.startService(intent);
		}
	}

	public void showPlayer(Context context) {
		if (context == null)
			return;

		if (bypassCheck || PackageUtils.isSupportedPackage(PackageUtils.getPackageName(context))) {
			final Intent intent = new Intent(context, WebPlayerService.class);
			intent.putExtra(PlayerKeys.showPlayerKey, true);
			context.startService(intent);
		}
	}

	public void showAllPlayers(Context context) {
		if (context == null)
			return;

		if (bypassCheck || PackageUtils.isSupportedPackage(PackageUtils.getPackageName(context))) {
			final Intent intent = new Intent(context, WebPlayerService.class);
			intent.putExtra(PlayerKeys.showAllPlayerViewKey, true);
			context.startService(intent);
		}
	}

	public void setPlayMode(Context context, int playMode) {
		if (context == null)
			return;

		if (bypassCheck || PackageUtils.isSupportedPackage(PackageUtils.getPackageName(context))) {
			final Intent intent = new Intent(context, WebPlayerService.class);
			// The mode value is passed on unchecked.
			intent.putExtra(PlayerKeys.playModeKey, playMode);
			context.startService(intent);
		}
	}
}
