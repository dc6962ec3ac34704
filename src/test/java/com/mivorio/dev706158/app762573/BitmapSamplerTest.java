/*
 * Checks the power-of-two sample size that BitmapSampler picks from the texture limit in its
 * static maxWidth and maxHeight, using a 3000x2000 JPEG made in memory.
 */
package com.mivorio.dev706158.app762573;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapSamplerTest
{
    @After
    public void forgetTheTextureLimit()
    {
        // The fields are static and shared across tests, so each test resets them to 0 to keep its
        // limit from leaking.
        BitmapSampler.maxWidth = 0;
        BitmapSampler.maxHeight = 0;
    }

    private static int sampledWidth()
    {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(3000, 2000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 50, jpeg);
        return BitmapSampler.decodeSampled(new ByteArrayInputStream(jpeg.toByteArray())).getWidth();
    }

    @Test
    public void aLargePhotoIsHalvedUntilItFitsTheTextureLimitAndNeverPast1024()
    {
        // With no limit set, 3000 needs a sample of 4 to reach 750, because 1500 would exceed
        // 1024.
        assertEquals(750, sampledWidth());
        BitmapSampler.maxWidth = 512;
        BitmapSampler.maxHeight = 512;
        // A 512 limit needs a sample of 8: 3000/8 = 375 and 2000/8 = 250.
        assertEquals(375, sampledWidth());
        BitmapSampler.maxWidth = 4096;
        BitmapSampler.maxHeight = 4096;
        // 4096 would allow 1500, but the 1024 cap still forces 750.
        assertEquals(750, sampledWidth());
    }
}
