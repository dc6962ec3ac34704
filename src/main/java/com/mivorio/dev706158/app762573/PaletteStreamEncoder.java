/*
 * Writes a Palette to a stream as a single serialized SerializablePalette, the form
 * PaletteStreamDecoder reads back. Failures are reported through the boolean result rather than
 * thrown.
 */
package com.mivorio.dev706158.app762573;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class PaletteStreamEncoder implements ResourceEncoder
{
    @Override
    public final String getId()
    {
        return PaletteStreamEncoder.class.getSimpleName();
    }

    private static boolean writePalette(Resource<Palette> data, OutputStream writer)
    {
        Palette palette = data.get();
        SerializablePalette wrappedPalette = new SerializablePalette(palette);
        boolean success = false;
        try
        {
            // The object stream is flushed but not closed, so the caller's stream stays open. An
            // IOException leaves success false.
            ObjectOutputStream objectStream = new ObjectOutputStream(writer);
            objectStream.writeObject(wrappedPalette);
            objectStream.flush();
            success = true;
        }
        catch (IOException e)
        {
        }

        return success;
    }

    @Override
    public final boolean encode(Object source, OutputStream os)
    {
        return writePalette((Resource) source, os);
    }
}
