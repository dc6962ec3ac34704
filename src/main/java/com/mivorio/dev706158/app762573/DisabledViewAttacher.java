/*
 * Every override in this ViewAttacher does nothing. attach and attachView return false without
 * touching the activity or container, isActive returns false, and getLevel returns 0.
 */
package com.mivorio.dev706158.app762573;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class DisabledViewAttacher
        extends ViewAttacher
{
    @Override
    public final boolean attach(final Activity activity, ViewGroup container, int position)
    {
        return false;
    }



    @Override
    protected final int getLevel()
    {
        return 0;
    }

    @Override
    protected final boolean isActive()
    {
        return false;
    }

    @Override
    protected final boolean attachView(Activity activity, View view)
    {
        return false;
    }
}
