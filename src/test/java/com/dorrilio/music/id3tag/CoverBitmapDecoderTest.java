/*
 * Checks that CoverBitmapDecoder.decodeSampledBitmap finds a PNG embedded between extra bytes and,
 * when asked for the image's own 40 × 20 size, returns it at that size.
 */
package com.dorrilio.music.id3tag;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;

/**
 * NATIVE graphics mode makes Bitmap.compress write real PNG bytes, and the plain Application keeps
 * the app's own application class out of the run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CoverBitmapDecoderTest {

    /** A cover wrapped in 4 leading and 3 trailing bytes decodes from the trimmed range. */
    @Test
    public void decodesWrappedCover() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        ByteArrayOutputStream wrapped = new ByteArrayOutputStream();
        wrapped.write(new byte[]{1, 2, 3, 4}, 0, 4);
        wrapped.write(png.toByteArray(), 0, png.size());
        wrapped.write(new byte[]{5, 6, 7}, 0, 3);
        Bitmap cover = CoverBitmapDecoder.decodeSampledBitmap(wrapped.toByteArray(), 40, 20);
        assertEquals(40, cover.getWidth());
        assertEquals(20, cover.getHeight());
    }
}
