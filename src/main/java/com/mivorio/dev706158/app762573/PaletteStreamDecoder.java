/*
 * Reads a Palette back with Java object serialization. The stream holds one SerializablePalette,
 * whose own read hook rebuilds the palette, and the result is wrapped in a SimpleResource for
 * Glide.
 */
package com.mivorio.dev706158.app762573;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

public class PaletteStreamDecoder implements ResourceDecoder
{
    @Override
    public final String getId()
    {
        return PaletteStreamDecoder.class.getSimpleName();
    }

    private static Resource<Palette> readPalette(InputStream inputStream)
            throws IOException
    {
        // Any failure, whether a bad stream or a missing or mismatched class, is rethrown as an
        // IOException that carries the cause, since that is the only checked type decode declares.
        try
        {
            ObjectInputStream objectStream = new ObjectInputStream(inputStream);
            SerializablePalette wrappedPalette =
                    (SerializablePalette) objectStream.readObject();
            return new SimpleResource<>(wrappedPalette.palette);
        }
        catch (Exception e)
        {
            throw new IOException("Cannot read palette", e);
        }
    }

    @Override
    public final Resource decode(Object source, int width, int height) throws IOException
    {
        return readPalette((InputStream) source);
    }
}
