/*
 * Turns raw cover image bytes into a reduced-size RGB_565 Bitmap in two decode passes. The first
 * pass reads only the image bounds into a shared Options object. calculateInSampleSize then picks
 * a power-of-two sample factor from those bounds. The second pass decodes the pixels with that
 * factor, using the byte range the bounds pass settled on. Null input yields null.
 */
package com.dorrilio.music.id3tag;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class CoverBitmapDecoder {

    public static Bitmap decodeSampledBitmap(byte[]cover , int width, int height) {
        if (cover != null) {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            int offset = 0;
            int length = cover.length;
            BitmapFactory.decodeByteArray(cover, offset, length, options);
            if (options.outHeight < 0) {
                // bounds not readable; retry on the data without its leading 4 and trailing 3 bytes
                offset = 4;
                length = cover.length - 7;
                BitmapFactory.decodeByteArray(cover, offset, length, options);
            }
            options.inSampleSize = calculateInSampleSize(options, width, height);
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            // The full decode reads the same range as the bounds pass that filled options.
            return BitmapFactory.decodeByteArray(cover, offset, length, options);
        }
        return null;
    }


    /**
     * For example, a 2000x1000 image with a 200x100 request gives 8 after the first loop (125 is
     * not above 200). totalPixels is then 250000 against a cap of 40000, so the second loop halves
     * it to 125000, 62500 and 31250, and the result is 64.
     */
    public static int calculateInSampleSize(
            final BitmapFactory.Options options, final int reqWidth, final int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // If both sides already fit the request, the factor stays 1 and the image is decoded at
        // full size.
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
            long totalPixels = width * height / inSampleSize;
            // The pixel budget is twice the requested area, and each halving of totalPixels
            // doubles the factor.
            final long totalReqPixelsCap = reqWidth * reqHeight * 2;
            while (totalPixels > totalReqPixelsCap) {
                totalPixels /= 2;
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
