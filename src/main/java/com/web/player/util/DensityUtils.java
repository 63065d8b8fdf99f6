/*
 * Converts a dp length to whole pixels using the context's display density, and returns 0 when the
 * context, resources or display metrics are missing.
 */
package com.web.player.util;

import android.content.Context;

/**
 * Provides a method to convert density independent pixels (dp) to pixels (px).
 */
@SuppressWarnings("unused")
public class DensityUtils {

    
    public static int dpToPx(Context context, float dp) {
        int px = 0;
        if(context != null && context.getResources() != null
                && context.getResources().getDisplayMetrics() != null) {
            float density = 0;
            try {
                density = context.getResources().getDisplayMetrics().density;
            } catch (Exception e) {
                if(e != null) {
                    e.printStackTrace();
                }
            }
            // Adding 0.5 before the int cast rounds to nearest, so 10 dp at density 2.75 gives
            // 27.5 + 0.5 = 28 px; if reading density threw, density stays 0 and the result is 0.
            return (int) (density * dp + 0.5f);
        }
        return px;
    }
}
