/*
 * A ViewAttacher that never attaches anything. attach and attachView return false for any
 * activity, container or view, isActive is false, and getLevel is 0.
 */
package com.mivorio.dev706158.app762573;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class InactiveViewAttacher
        extends ViewAttacher
{
    @Override
    public final boolean attach(Activity activity, ViewGroup container, int position)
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
