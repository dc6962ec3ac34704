/*
 * Each target starts from one shared band builder and then adds either the vibrant or the muted
 * saturation range. The muted range ends at 0.375, where the vibrant range begins.
 */
package com.mivorio.dev706158.app762573;

import android.support.v7.graphics.Target;

/**
 * The eight targets that PaletteDecoder picks swatches for: vibrant and muted colours in four
 * lightness bands. The weights are binary fractions that already sum to one, so normalising them
 * when a palette is made leaves SerializablePalette's keys unchanged.
 */
final class PaletteTargets
{
    /**
     * The bands step down 0.25 in lightness from first to fourth and aim at their midpoints, e.g.
     * 0.75 to 1.0 aiming at 0.875; neighbouring bands share their edge value.
     */
    static final Target firstTarget = vibrant(0.75f, 0.875f, 1.0f);
    static final Target secondTarget = vibrant(0.5f, 0.625f, 0.75f);
    static final Target thirdTarget = vibrant(0.25f, 0.375f, 0.5f);
    static final Target fourthTarget = vibrant(0.0f, 0.125f, 0.25f);
    static final Target fifthTarget = muted(0.75f, 0.875f, 1.0f);
    static final Target sixthTarget = muted(0.5f, 0.625f, 0.75f);
    static final Target seventhTarget = muted(0.25f, 0.375f, 0.5f);
    static final Target eighthTarget = muted(0.0f, 0.125f, 0.25f);

    private static Target vibrant(float minLightness, float targetLightness, float maxLightness)
    {
        // Saturation from 0.375 upward, aiming for full saturation.
        return band(minLightness, targetLightness, maxLightness)
                .setMinimumSaturation(0.375f).setTargetSaturation(1.0f).setMaximumSaturation(1.0f).build();
    }

    private static Target muted(float minLightness, float targetLightness, float maxLightness)
    {
        return band(minLightness, targetLightness, maxLightness)
                .setMinimumSaturation(0.0f).setTargetSaturation(0.25f).setMaximumSaturation(0.375f).build();
    }

    private static Target.Builder band(float minLightness, float targetLightness, float maxLightness)
    {
        // Lightness weighs 0.5 against 0.25 each for saturation and population, so when swatches
        // are scored it counts twice as much as either.
        return new Target.Builder()
                .setMinimumLightness(minLightness).setTargetLightness(targetLightness).setMaximumLightness(maxLightness)
                .setSaturationWeight(0.25f).setLightnessWeight(0.5f).setPopulationWeight(0.25f);
    }
}
