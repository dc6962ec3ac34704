/*
 * Decodes an image stream into a Bitmap shrunk by a power of two. A bounds-only pass reads the
 * image size, and calculateInSampleSize picks the factor against limits taken from the static
 * fields or defaults, each capped by its arguments. A second pass then decodes the pixels after
 * the stream is rewound.
 */
package com.mivorio.dev706158.app762573;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 *
 * By default, resize bitmap to fit within 1024x1024.
 *
 */
public final class BitmapSampler
{
    /**
     * These are optional overrides for the width and height limits, and zero or less means unset.
     * Any value set here is still capped by the maxWidth and maxHeight arguments.
     */
    static int maxWidth;
    static int maxHeight;

    private static int calculateInSampleSize(BitmapFactory.Options options, int maxWidth, int maxHeight)
    {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        int imageWidth, imageHeight;

        if (BitmapSampler.maxWidth > 0)
        {
            imageWidth = BitmapSampler.maxWidth;
        }
        else
        {
            imageWidth = 1024;
        }

        if (imageWidth > maxWidth)
        {
            imageWidth = maxWidth;
        }

        if (BitmapSampler.maxHeight > 0)
        {
            imageHeight = BitmapSampler.maxHeight;
        }
        else
        {
            imageHeight = maxHeight;
        }

        if (imageHeight > maxHeight)
        {
            imageHeight = maxHeight;
        }

        // The factor doubles until both sides fit. For example, 4000x3000 within 1024x1024 gives
        // 2000x1500 at 2, then 1000x750 at 4. If the bounds pass set the size to -1, the loop
        // never runs and 1 is returned.
        while ((height / inSampleSize) > imageHeight ||
                (width / inSampleSize) > imageWidth)
        {
            inSampleSize *= 2;
        }

        return inSampleSize;
    }

    public static Bitmap decodeSampled(InputStream is)
    {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(is, null, options);
        options.inSampleSize = calculateInSampleSize(options, 1024, 1024);
        options.inJustDecodeBounds = false;
        try
        {
            // Returns the stream to its last mark so that the second decode reads the image data
            // again. An IOException from reset is ignored.
            is.reset();
        }
        catch (IOException e)
        {
        }
        return BitmapFactory.decodeStream(is, null, options);
    }
}
