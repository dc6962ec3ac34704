package com.mivorio.dev706158.app762573;

import android.graphics.Bitmap;
import android.support.v7.d.b;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.b.l;
import com.bumptech.glide.load.resource.SimpleResource;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

/**
 * Decodes either raw image data, building a palette from it, or a cached palette that starts with
 * a zero byte.
 */
public class PaletteDecoder implements ResourceDecoder
{
    private final ResourceDecoder<InputStream, b> paletteDecoder;
    private final ResourceDecoder<InputStream, Bitmap> bitmapDecoder;

    public PaletteDecoder(ResourceDecoder<InputStream, b> paletteDecoder, ResourceDecoder<InputStream, Bitmap>
            bitmapDecoder)
    {
        this.paletteDecoder = paletteDecoder;
        this.bitmapDecoder = bitmapDecoder;
    }

    @Override
    public final String getId()
    {
        return PaletteDecoder.class.getSimpleName();
    }

    @Override
    public final l decode(Object source, int width, int height) throws IOException
    {
        return decodePalette((InputStream) source, width, height);
    }

    private l<b> decodePalette(InputStream source, int width, int height) throws IOException
    {
        l<b> result;
        // Peeking needs mark and reset, so a stream without them is wrapped in a buffer.
        if (!source.markSupported())
        {
            source = new BufferedInputStream(source);
        }
        if (!source.markSupported())
        {
            throw new IllegalArgumentException("Cannot peek");
        }
        // A leading zero byte marks a cached palette; anything else is raw image data
        source.mark(1);
        final boolean isBitmapResource = source.read() != 0;
        // The reset puts the byte back, so the bitmap decoder sees the whole image.
        source.reset();

        if (isBitmapResource)
        {
            l<Bitmap> bitmapResource = bitmapDecoder.decode(source, width, height);
            try
            {
                b palette = new b.a(bitmapResource.a()).a().a(PaletteTargets.firstTarget).a(PaletteTargets.secondTarget)
                        .a(PaletteTargets.thirdTarget).a(PaletteTargets.fourthTarget).a(PaletteTargets.fifthTarget)
                        .a(PaletteTargets.sixthTarget).a(PaletteTargets.seventhTarget).a(PaletteTargets.eighthTarget).b();
                // An empty first result is rebuilt from the same bitmap after the builder's list a
                // is cleared.
                if (Collections.unmodifiableList(palette.a).isEmpty())
                {
                    b.a paletteBuilder
                            = new b.a(bitmapResource.a()).a().a(PaletteTargets.firstTarget).a(PaletteTargets.secondTarget)
                            .a(PaletteTargets.thirdTarget).a(PaletteTargets.fourthTarget).a(PaletteTargets.fifthTarget)
                            .a(PaletteTargets.sixthTarget).a(PaletteTargets.seventhTarget).a(PaletteTargets.eighthTarget);
                    paletteBuilder.a.clear();
                    palette = paletteBuilder.b();
                }
                result = new SimpleResource<b>(palette);
            }
            finally
            {
                bitmapResource.c();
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
