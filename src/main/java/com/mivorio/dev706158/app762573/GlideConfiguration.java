package com.mivorio.dev706158.app762573;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a
{
    /**
     * Prefers full 32-bit ARGB decoding for images loaded through this builder.
     */
    @Override
    public void a(GlideBuilder builder)
    {
        // Applying options to the builder here.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
