package com.dorrilio.music.uitl;

import android.util.Patterns;

/**
 * Tells links from search terms, and cleans search terms.
 */
public class UrlUtils {

    /**
     * True for a web link, with or without its scheme ("example.com/a" counts).
     */
    public static boolean isUrl(String text) {
        return text != null && Patterns.WEB_URL.matcher(text.trim()).matches();
    }

    /**
     * Trims the terms and turns each run of inner whitespace into one space.
     */
    public static String normalize(String terms) {
        return terms.trim().replaceAll("\\s+", " ");
    }
}
