/*
 * Abstract base for ad attachers. attach reports success to AdHelper, which empties and hides the
 * container when it gets false.
 */
package com.mivorio.dev706158.app762573;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Puts an ad view into a screen's ad container.
 */
public abstract class ViewAttacher
{
    /**
     * Returns whether a view was attached to the container.
     */
    public abstract boolean attach(Activity activity, ViewGroup container, int position);

    protected abstract int getLevel();

    protected abstract boolean isActive();

    protected abstract boolean attachView(Activity activity, View view);
}
