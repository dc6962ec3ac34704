/*
 * A Glide target that takes no view and only hands the loaded Palette to a PaletteCallback. Both
 * sides of its size are fixed at Integer.MIN_VALUE, which is Glide's Target.SIZE_ORIGINAL, so the
 * load runs at the source's own size. Clear and failure events go straight to BaseTarget.
 */
package com.mivorio.dev706158.app762573;

import android.graphics.drawable.Drawable;
import android.support.v7.graphics.Palette;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BaseTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.util.Util;

public final class PaletteTarget
        extends BaseTarget
{
    /**
     * The field is not final and is null-checked before use, so setting it to null drops any later
     * result.
     */
    PaletteCallback callback;

    private final int width;

    private final int height;

    public PaletteTarget(PaletteCallback callback)
    {
        this(callback, (byte) 0);
    }

    private PaletteTarget(PaletteCallback callback, byte unused)
    {
        this.callback = callback;
        this.width = Integer.MIN_VALUE;
        this.height = Integer.MIN_VALUE;
    }

    @Override
    public final void onLoadCleared(Drawable drawable)
    {
        super.onLoadCleared(drawable);
    }

    @Override
    public final void getSize(SizeReadyCallback cb)
    {
        // Glide accepts SIZE_ORIGINAL in this check, so with the fixed fields it passes and the
        // size is reported straight away.
        if (!Util.isValidDimensions(width, height))
        {
            throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given" +
                    " width: " + width + " and height: " + height + ", either provide dimensions in the constructor" +
                    " or call override()");
        }
        cb.onSizeReady(width, height);
    }

    @Override
    public final void onLoadFailed(Exception e, Drawable drawable)
    {
        super.onLoadFailed(e, drawable);
    }

    @Override
    public final void onResourceReady(Object resource, GlideAnimation transition)
    {
        Palette palette = (Palette) resource;
        if (callback != null)
        {
            callback.onPaletteLoaded(palette);
        }
    }
}
