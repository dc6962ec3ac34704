/*
 * Gives a Palette a serialized form made of ints and strings. writeObject stores the swatch count,
 * each swatch's RGB and population, then the target count and one key string per target.
 * readObject reads the same sequence back and regenerates the palette from those swatches and the
 * targets its keys name. Keys resolve only for the six standard targets and the eight from
 * PaletteTargets held in the static map.
 */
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
    /**
     * Marked transient so that default serialization skips it; the custom hooks below write and
     * restore it instead.
     */
    transient Palette palette;

    /**
     * Filled once in the static block. Two targets with identical settings share a key, and the
     * later put wins.
     */
    private final static Map<String, Target> keyToTarget = new HashMap<>();

    static
    {
        keyToTarget.put(targetKey(Target.VIBRANT), Target.VIBRANT);

        keyToTarget.put(targetKey(Target.LIGHT_VIBRANT), Target.LIGHT_VIBRANT);

        keyToTarget.put(targetKey(Target.DARK_VIBRANT), Target.DARK_VIBRANT);

        keyToTarget.put(targetKey(Target.MUTED), Target.MUTED);

        keyToTarget.put(targetKey(Target.DARK_MUTED), Target.DARK_MUTED);

        keyToTarget.put(targetKey(Target.LIGHT_MUTED), Target.LIGHT_MUTED);

        keyToTarget.put(targetKey(PaletteTargets.firstTarget), PaletteTargets.firstTarget);

        keyToTarget.put(targetKey(PaletteTargets.secondTarget), PaletteTargets.secondTarget);

        keyToTarget.put(targetKey(PaletteTargets.thirdTarget), PaletteTargets.thirdTarget);

        keyToTarget.put(targetKey(PaletteTargets.fourthTarget), PaletteTargets.fourthTarget);

        keyToTarget.put(targetKey(PaletteTargets.fifthTarget), PaletteTargets.fifthTarget);

        keyToTarget.put(targetKey(PaletteTargets.sixthTarget), PaletteTargets.sixthTarget);

        keyToTarget.put(targetKey(PaletteTargets.seventhTarget), PaletteTargets.seventhTarget);

        keyToTarget.put(targetKey(PaletteTargets.eighthTarget), PaletteTargets.eighthTarget);
    }

    /**
     * The key joins the exclusive flag and nine weight, lightness and saturation settings with
     * underscores. It therefore depends on the settings and not on object identity, in the form
     * exclusive_populationWeight_lightnessWeight_minLightness_..._maxSaturation.
     */
    private static String targetKey(Target target)
    {
        StringBuilder key = new StringBuilder();
        key.append(target.isExclusive());
        key.append("_").append(target.getPopulationWeight());
        key.append("_").append(target.getLightnessWeight());
        key.append("_").append(target.getMinimumLightness());
        key.append("_").append(target.getTargetLightness());
        key.append("_").append(target.getMaximumLightness());
        key.append("_").append(target.getSaturationWeight());
        key.append("_").append(target.getMinimumSaturation());
        key.append("_").append(target.getTargetSaturation());
        key.append("_").append(target.getMaximumSaturation());
        return key.toString();
    }

    public SerializablePalette(Palette palette)
    {
        this.palette = palette;
    }

    private void writeObject(ObjectOutputStream out) throws IOException
    {
        List<Palette.Swatch> swatches = palette.getSwatches();
        // Each count is written before its items so that readObject knows how many to read.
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
            out.writeUTF(targetKey(target));
        }
    }

    /**
     * The same swatches and targets, in the same order, give the same target selections.
     */
    private void readObject(ObjectInputStream in) throws IOException
    {
        List<Palette.Swatch> swatches = new ArrayList<>();
        // A count of zero or less adds no swatches.
        for (int i = in.readInt(); i > 0; i--)
        {
            // Java evaluates arguments left to right, so the first int read is the RGB and the
            // second is the population, matching the write order.
            swatches.add(new Palette.Swatch(in.readInt(), in.readInt()));
        }
        // The list constructor skips bitmap quantization. clearTargets removes the builder's
        // default targets, so only the stored targets are added.
        Palette.Builder builder = new Palette.Builder(swatches).clearTargets();
        for (int i = in.readInt(); i > 0; i--)
        {
            builder.addTarget(keyToTarget.get(in.readUTF()));
        }
        palette = builder.generate();
    }
}
