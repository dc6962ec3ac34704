/*
 * A ViewPager that adds a pendingTarget field, which the pager itself never reads or writes, and
 * the two-argument constructor that layout inflation calls.
 */
package com.mivorio.dev706158.app762573;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The viewer's pager. The page-selected callback clears pendingTarget.
 */
public class PhotoViewPager extends ViewPager
{
    Object pendingTarget;

    public PhotoViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
