/*
 * Receives the Palette that a load delivers, as PaletteTarget does in onResourceReady.
 */
package com.mivorio.dev706158.app762573;

import android.support.v7.graphics.Palette;

public interface PaletteCallback
{
    void onPaletteLoaded(Palette palette);
}
