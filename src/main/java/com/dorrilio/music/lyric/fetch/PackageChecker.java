/*
 * Lets the managers run only inside the app's own package: getPackageName turns a null context or
 * any exception into an empty string, and isAppPackage accepts only an exact match.
 */
package com.dorrilio.music.lyric.fetch;

import android.content.Context;
import android.text.TextUtils;

public class PackageChecker {


    public static String getPackageName(Context context) {
        String pn = "";
        try {
            String packageName = context == null ? "" : context.getPackageName();
            pn = packageName;
        } catch (Exception e) {
            pn = "";
        }
        return pn;
    }

    public static boolean isAppPackage(String pName) {
        return !TextUtils.isEmpty(pName) && pName.equals("com.dorrilio.music");
    }
}
