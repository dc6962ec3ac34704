/*
 * A Glide decoder that turns a stream into a Palette by one of two paths, chosen by the first
 * byte. A zero byte, which PaletteEncoder writes before a cached palette, sends the rest of the
 * stream to paletteDecoder. Any other byte means image data: bitmapDecoder decodes it, and
 * Palette.Builder matches the colours against eight custom targets. The first byte is peeked with
 * mark and reset, so a stream that cannot mark is wrapped in a BufferedInputStream first.
 */
package com.mivorio.dev706158.app762573;

import android.graphics.Bitmap;
import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class PaletteDecoder implements ResourceDecoder
{
    /**
     * Reads the serialized palette that follows the zero marker.
     */
    private final ResourceDecoder<InputStream, Palette> paletteDecoder;
    /**
     * Turns raw image data into a Bitmap, which is recycled once the palette has been built.
     */
    private final ResourceDecoder<InputStream, Bitmap> bitmapDecoder;

    public PaletteDecoder(ResourceDecoder<InputStream, Palette> paletteDecoder, ResourceDecoder<InputStream, Bitmap>
            bitmapDecoder)
    {
        this.paletteDecoder = paletteDecoder;
        this.bitmapDecoder = bitmapDecoder;
    }

    /**
     * Glide includes this id in its cache keys.
     */
    @Override
    public final String getId()
    {
        return PaletteDecoder.class.getSimpleName();
    }

    @Override
    public final Resource decode(Object source, int width, int height) throws IOException
    {
        return decodePalette((InputStream) source, width, height);
    }

    private Resource<Palette> decodePalette(InputStream source, int width, int height) throws IOException
    {
        Resource<Palette> result;
        if (!source.markSupported())
        {
            // Wrapping adds the mark support that the one-byte peek below depends on.
            source = new BufferedInputStream(source);
        }
        if (!source.markSupported())
        {
            throw new IllegalArgumentException("Cannot peek");
        }
        // A leading zero byte marks a cached palette; anything else is raw image data
        source.mark(1);
        // An empty stream reads -1, which is not zero, so it takes the image path.
        final boolean isBitmapResource = source.read() != 0;
        source.reset();

        if (isBitmapResource)
        {
            Resource<Bitmap> bitmapResource = bitmapDecoder.decode(source, width, height);
            try
            {
                // clearTargets drops the builder's default targets, so only the eight custom
                // targets are matched against the bitmap.
                Palette palette = new Palette.Builder(bitmapResource.get()).clearTargets().addTarget(PaletteTargets.firstTarget).addTarget(PaletteTargets.secondTarget)
                        .addTarget(PaletteTargets.thirdTarget).addTarget(PaletteTargets.fourthTarget).addTarget(PaletteTargets.fifthTarget)
                        .addTarget(PaletteTargets.sixthTarget).addTarget(PaletteTargets.seventhTarget).addTarget(PaletteTargets.eighthTarget).generate();
                // An empty first result is rebuilt from the same bitmap after the builder's filters
                // are cleared, so that every colour counts.
                if (palette.getSwatches().isEmpty())
                {
                    Palette.Builder paletteBuilder
                            = new Palette.Builder(bitmapResource.get()).clearTargets().addTarget(PaletteTargets.firstTarget).addTarget(PaletteTargets.secondTarget)
                            .addTarget(PaletteTargets.thirdTarget).addTarget(PaletteTargets.fourthTarget).addTarget(PaletteTargets.fifthTarget)
                            .addTarget(PaletteTargets.sixthTarget).addTarget(PaletteTargets.seventhTarget).addTarget(PaletteTargets.eighthTarget);
                    paletteBuilder.clearFilters();
                    palette = paletteBuilder.generate();
                }
                result = new SimpleResource<Palette>(palette);
            }
            finally
            {
                // This runs even when palette generation throws, so the bitmap resource is handed
                // back in every case.
                bitmapResource.recycle();
            }
        }
        else if (source.read() == 0)
        {
            result = paletteDecoder.decode(source, width, height);
        }
        else
        {
            throw new IOException("Cannot read palette magic.");
        }

        return result;
    }
}
