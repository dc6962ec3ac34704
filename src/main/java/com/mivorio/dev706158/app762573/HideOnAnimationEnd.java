/*
 * An animation listener that sets one view to GONE when the animation ends; start and repeat
 * events are ignored.
 */
package com.mivorio.dev706158.app762573;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class HideOnAnimationEnd
        implements Animation.AnimationListener
{
    final WeakReference<View> viewRef;
    final int endVisibility;

    public HideOnAnimationEnd(View view)
    {
        // The weak reference keeps the listener from holding the view alive. Once the view has
        // been collected, the end event does nothing.
        viewRef = new WeakReference<>(view);
        endVisibility = View.GONE;
    }

    @Override
    public final void onAnimationStart(Animation animation)
    {
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        final View view = viewRef.get();
        if (view != null)
        {
            view.setVisibility(endVisibility);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {
    }
}
