package com.mivorio.dev706158.app762573;

/**
 * Receives a loaded palette. PaletteTarget calls it with the decoded result.
 */
public interface PaletteCallback
{
    void onPaletteLoaded(android.support.v7.graphics.Palette palette);
}
