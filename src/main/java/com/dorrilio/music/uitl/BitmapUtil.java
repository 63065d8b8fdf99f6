/*
 * Decodes images from a content Uri or a file at a power-of-two subsample, and builds a blurred
 * drawable from a bitmap. Each decode runs twice: a bounds-only pass fills outWidth and outHeight,
 * sampleSize picks the factor from them, then a second pass decodes the pixels.
 * createBlurredDrawable runs blur across the rows into a scratch array and then down the columns
 * back into the first, so the two passes share both buffers.
 */
package com.dorrilio.music.uitl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.File;
import java.io.InputStream;

/**
 * Decodes artwork at about the asked size, and blurs it for a header backdrop.
 */
public class BitmapUtil {

    public static Bitmap decodeUri(Context context, Uri uri, int width, int height) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // The bounds pass reads this stream, so a fresh one is opened below for the pixel
            // pass.
            InputStream in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            options.inSampleSize = sampleSize(options, width, height);
            options.inJustDecodeBounds = false;
            in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (Exception e) {
            // Any failure, such as a Uri the resolver cannot open, gives null instead of an
            // exception.
            return null;
        }
    }

    public static Bitmap decodeFile(File file, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        options.inSampleSize = sampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    /**
     * Doubles the factor while one more halving still leaves both sides at least the asked size.
     * For a 4000x3000 image asked at 1000x1000, halving gives 2000x1500, so the factor becomes 2.
     * A second halving would give 1000x750, which is too short, so it stops at 2.
     */
    private static int sampleSize(BitmapFactory.Options options, int width, int height) {
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        return sample;
    }

    /**
     * A box blur of the given radius, run across then down.
     */
    public static Drawable createBlurredDrawable(Bitmap bitmap, Context context, int radius) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        // In the first pass each line is a row: w pixels one apart, rows w apart, written into
        // tmp. In the second pass each line is a column: h pixels w apart, columns one apart, read
        // from tmp back into pixels.
        blur(pixels, tmp, w, h, radius, 1, w);
        blur(tmp, pixels, h, w, radius, w, 1);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return new BitmapDrawable(context.getResources(), out);
    }

    // Blurs each line of `len` pixels (step apart); lines are `lineStep` apart.
    private static void blur(int[] in, int[] out, int len, int lines, int r, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the line's ends, so edge pixels average fewer
                // neighbours, and n counts the pixels actually taken. With radius 2, pixel 0
                // averages 3 pixels and pixel 5 averages 5.
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int p = in[base + k * step];
                    // The unsigned shift keeps alpha in 0..255 even though the top bit of an
                    // opaque pixel makes the int negative.
                    a += p >>> 24;
                    red += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                out[base + i * step] = ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }
}
