/*
 * A Glide encoder that writes a zero marker byte and then lets the wrapped encoder write the
 * Palette. The marker lets PaletteDecoder tell a cached palette from image data.
 */
package com.mivorio.dev706158.app762573;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;
import java.io.OutputStream;

public class PaletteEncoder implements ResourceEncoder
{
    private final ResourceEncoder<Palette> encoder;

    public PaletteEncoder(ResourceEncoder<Palette> encoder)
    {
        this.encoder = encoder;
    }

    @Override
    public final String getId()
    {
        return PaletteEncoder.class.getSimpleName();
    }

    @Override
    public final boolean encode(Object source, OutputStream os)
    {
        // If writing the marker throws, the wrapped encoder is never called and false is returned.
        try
        {
            // Zero byte marks the data as a palette for the decoder
            os.write(0);
            return encoder.encode((Resource<Palette>) source, os);
        }
        catch (IOException ignored)
        {
        }
        return false;
    }
}
