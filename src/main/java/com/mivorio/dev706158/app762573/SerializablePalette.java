package com.mivorio.dev706158.app762573;

import android.support.v7.graphics.Palette;
import android.support.v7.graphics.Target;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serializable wrapper holding a palette. A palette is not Serializable itself, so the wrapper writes
 * its swatches and its targets by key, and rebuilds it from them.
 */
final class SerializablePalette implements Serializable
{
    transient Palette palette;

    /**
     * Maps a key built from each target's fields to that target. When two targets give equal keys,
     * the later put replaces the earlier.
     */
    private final static Map<String, Target> keyToSwatch = new HashMap<>();

    static
    {
        keyToSwatch.put(swatchKey(Target.VIBRANT), Target.VIBRANT);

        keyToSwatch.put(swatchKey(Target.LIGHT_VIBRANT), Target.LIGHT_VIBRANT);

        keyToSwatch.put(swatchKey(Target.DARK_VIBRANT), Target.DARK_VIBRANT);

        keyToSwatch.put(swatchKey(Target.MUTED), Target.MUTED);

        keyToSwatch.put(swatchKey(Target.DARK_MUTED), Target.DARK_MUTED);

        keyToSwatch.put(swatchKey(Target.LIGHT_MUTED), Target.LIGHT_MUTED);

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
    private static String swatchKey(Target swatch)
    {
        StringBuilder key = new StringBuilder();
        key.append(swatch.isExclusive());
        key.append("_").append(swatch.getPopulationWeight());
        key.append("_").append(swatch.getLightnessWeight());
        key.append("_").append(swatch.getMinimumLightness());
        key.append("_").append(swatch.getTargetLightness());
        key.append("_").append(swatch.getMaximumLightness());
        key.append("_").append(swatch.getSaturationWeight());
        key.append("_").append(swatch.getMinimumSaturation());
        key.append("_").append(swatch.getTargetSaturation());
        key.append("_").append(swatch.getMaximumSaturation());
        return key.toString();
    }

    public SerializablePalette(Palette palette)
    {
        this.palette = palette;
    }

    private void writeObject(ObjectOutputStream out) throws IOException
    {
        List<Palette.Swatch> swatches = palette.getSwatches();
        out.writeInt(swatches.size());
        for (Palette.Swatch swatch : swatches)
        {
            out.writeInt(swatch.getRgb());
            out.writeInt(swatch.getPopulation());
        }
        List<Target> targets = palette.getTargets();
        out.writeInt(targets.size());
        for (Target target : targets)
        {
            out.writeUTF(swatchKey(target));
        }
    }

    /**
     * The same swatches and targets, in the same order, give the same target selections.
     */
    private void readObject(ObjectInputStream in) throws IOException
    {
        List<Palette.Swatch> swatches = new ArrayList<>();
        for (int i = in.readInt(); i > 0; i--)
        {
            swatches.add(new Palette.Swatch(in.readInt(), in.readInt()));
        }
        Palette.Builder builder = new Palette.Builder(swatches).clearTargets();
        for (int i = in.readInt(); i > 0; i--)
        {
            builder.addTarget(keyToSwatch.get(in.readUTF()));
        }
        palette = builder.generate();
    }
}
