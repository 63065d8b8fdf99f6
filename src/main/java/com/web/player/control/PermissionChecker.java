package com.web.player.control;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Whether the app may draw the floating player over other apps.
 */
public class PermissionChecker {

	/**
	 * Below API 23 the permission is granted at install time; from 23 on the user grants it.
	 */
	public static boolean canDrawOverlays(Context context) {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
	}

	public static boolean hasPermission(Context context) {
		return canDrawOverlays(context);
	}
}
