package com.mivorio.dev706158.app762573;

/**
 * The app's styleables, read by index 0 by the views that declare them.
 */
final class Attrs
{
    static final class Styleable
    {
        static final int[] SlidingPanel = R.styleable.SlidingPanel;
        static final int[] TintableImageView = R.styleable.TintableImageView;
    }
}
