/*
 * Reads the calling app's package name and tests it against a fixed set of three accepted names;
 * PlayerController uses this pair to decide whether to send its intents.
 */
package com.web.player.util;

import android.content.Context;
import android.text.TextUtils;

/**
 * Provides methods to operate package names
 */
@SuppressWarnings("unused")
public class PackageUtils {

    public static boolean isSupportedPackage(String packageName) {
        // Names must match exactly and case-sensitively; an empty or null name is rejected.
        return !TextUtils.isEmpty(packageName)
                && (packageName.equals("com.dorrilio.music")
                || packageName.equals("com.dorrilio.studio")
                || packageName.equals("com.keepvidstudio.music"));
    }

    public static String getPackageName(Context context) {
        // Starting from "" means a failing lookup, including one on a null context, is reported as
        // unsupported.
        String packageName = "";
        try {
            packageName = context.getPackageName();
        } catch (Exception e) {
            if (e != null) {
                e.printStackTrace();
            }
        }

        return packageName;
    }
}
