package com.mivorio.dev706158.app762573;

import android.support.v7.d.b;
import android.support.v7.d.c;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Serializable wrapper holding a palette.
 */
final class SerializablePalette implements Serializable
{
    b palette;

    /**
     * Maps a key built from each target's fields to that target. When two targets give equal keys,
     * the later put replaces the earlier.
     */
    private final static Map<String, c> keyToSwatch = new HashMap<>();

    static
    {
        keyToSwatch.put(swatchKey(c.b), c.b);

        keyToSwatch.put(swatchKey(c.a), c.a);

        keyToSwatch.put(swatchKey(c.c), c.c);

        keyToSwatch.put(swatchKey(c.e), c.e);

        keyToSwatch.put(swatchKey(c.f), c.f);

        keyToSwatch.put(swatchKey(c.d), c.d);

        keyToSwatch.put(swatchKey(PaletteTargets.firstTarget), PaletteTargets.firstTarget);

        keyToSwatch.put(swatchKey(PaletteTargets.secondTarget), PaletteTargets.secondTarget);

        keyToSwatch.put(swatchKey(PaletteTargets.thirdTarget), PaletteTargets.thirdTarget);

        keyToSwatch.put(swatchKey(PaletteTargets.fourthTarget), PaletteTargets.fourthTarget);

        keyToSwatch.put(swatchKey(PaletteTargets.fifthTarget), PaletteTargets.fifthTarget);

        keyToSwatch.put(swatchKey(PaletteTargets.sixthTarget), PaletteTargets.sixthTarget);

        keyToSwatch.put(swatchKey(PaletteTargets.seventhTarget), PaletteTargets.seventhTarget);

        keyToSwatch.put(swatchKey(PaletteTargets.eighthTarget), PaletteTargets.eighthTarget);
    }

    /**
     * Joins ten field values with underscores in a fixed order. Reordering changes every key.
     */
    private static String swatchKey(c swatch)
    {
        StringBuilder key = new StringBuilder();
        key.append(swatch.j);
        key.append("_").append(swatch.i[2]);
        key.append("_").append(swatch.i[1]);
        key.append("_").append(swatch.h[0]);
        key.append("_").append(swatch.h[1]);
        key.append("_").append(swatch.h[2]);
        key.append("_").append(swatch.i[0]);
        key.append("_").append(swatch.g[0]);
        key.append("_").append(swatch.g[1]);
        key.append("_").append(swatch.g[2]);
        return key.toString();
    }

    public SerializablePalette(b palette)
    {
        this.palette = palette;
    }
}
