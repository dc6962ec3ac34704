/*
 * Builds one PaintDrawable whose shader fades a single colour from fully transparent at the top to
 * its own alpha at the bottom. The drawable is kept in a small LRU cache, so later calls return
 * the same instance while it stays cached. The colour stops follow a cubic curve, so the top stays
 * clear and the shade gathers near the bottom edge.
 */
package com.mivorio.dev706158.app762573;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.LruCache;

/**
 *
 * Builds and caches a vertical gradient that fades from transparent at the top
 * to a dark overlay colour at the bottom.
 *
 */
public final class GradientDrawables
{
    /**
     * The cache holds up to 10 entries, but this class only ever uses one fixed key.
     */
    private static final LruCache<Integer, Drawable> cache = new LruCache<>(10);

    public static Drawable getGradientBackground()
    {
        final int overlayColor = -452984832;
        Drawable drawable = cache.get(-1526726204);
        if (drawable == null)
        {
            int numColors = 12;
            // Keeping at least two stops leaves numColors - 1 above zero for the division below.
            numColors = Math.max(numColors, 2);

            PaintDrawable paintDrawable = new PaintDrawable();
            paintDrawable.setShape(new RectShape());
            drawable = paintDrawable;

            final int[] colorArray = new int[numColors];
            int red = Color.red(overlayColor);
            int green = Color.green(overlayColor);
            int blue = Color.blue(overlayColor);
            int alpha = Color.alpha(overlayColor);
            for (int i = 0; i < numColors; i++)
            {
                float ratio = i * 1.0f / (numColors - 1);
                // Cubing bends the ramp: with 12 stops, stop 6 gets (6/11)^3 ≈ 0.16 of the alpha
                // and stop 11 gets all of it.
                ratio = (float) Math.pow(ratio, 3.0);
                ratio = Math.min(1.0f, ratio);
                ratio = Math.max(0.0f, ratio);
                colorArray[i] = Color.argb((int) (alpha * ratio), red, green, blue);
            }
            final float x0 = 0.0f;
            final float y0 = 0.0f;
            final float x1 = 0.0f;
            final float y1 = 1.0f;
            // The factory is called with the drawable's size, so the gradient always runs from top
            // to bottom of the current bounds. Null positions space the stops evenly, and CLAMP
            // holds the end colours beyond them.
            paintDrawable.setShaderFactory(new ShapeDrawable.ShaderFactory()
            {
                public final Shader resize(int width, int height)
                {
                    return new LinearGradient(
                            x0 * width,
                            y0 * height,
                            x1 * width,
                            y1 * height,
                            colorArray,
                            null,
                            Shader.TileMode.CLAMP
                    );
                }
            });

            cache.put(-1526726204, drawable);
        }
        return drawable;
    }
}
