/*
 * A LinearLayout panel that shows itself by sliding up from the bottom of its parent and hides by
 * sliding down while fading. setPanelExpanded drives both directions and acts only when the
 * requested state differs from the stored one. On the animated hide path, animationListener sets
 * GONE once the slide ends. The animation length comes from the animationDuration attribute, and
 * the fade comes from the R.anim.fade resource loaded in the constructor.
 */
package com.mivorio.dev706158.app762573;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class SlidingPanel
        extends LinearLayout
{
    /**
     * Length in milliseconds of the whole animation set; the XML attribute replaces this default
     * of 300.
     */
    private int animationDuration = 300;
    /**
     * The last requested state. It changes before any animation starts, so a second call made
     * mid-animation is compared against the new state.
     */
    private boolean expanded = false;

    private Animation fadeAnimation = null;

    public SlidingPanel(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SlidingPanel, 0, 0);
        animationDuration = ta.getInt(R.styleable.SlidingPanel_animationDuration, 300);
        ta.recycle();

        fadeAnimation = AnimationUtils.loadAnimation(context, R.anim.fade);
    }

    public final void setPanelExpanded(final boolean isExpanded, boolean animate)
    {
        if (isExpanded != expanded)
        {
            Rect rect = new Rect();
            // True when any part of the panel is on screen. A panel that is not visible skips the
            // slide and is set GONE at once.
            boolean isVisible = getLocalVisibleRect(rect);
            Animation hideAnimation = null;
            AnimationSet aniSet = new AnimationSet(true);

            expanded = isExpanded;
            if (expanded)
            {
                // These are RelativeLayout params that pin the panel to its parent's bottom at
                // full width.
                RelativeLayout.LayoutParams params
                        = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                setLayoutParams(params);
                setVisibility(VISIBLE);

                if (animate)
                {
                    // The panel starts one panel height below its place and rises to it; a 200px
                    // panel, for example, starts 200px low. Before layout the height is 0, so
                    // nothing moves.
                    hideAnimation = new TranslateAnimation(0.0f, 0.0f, getHeight(), 0.0f);
                }
            }
            else
            {
                if (animate && isVisible)
                {
                    hideAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, getHeight());
                    // The panel stays visible during the slide and is set GONE only when the slide
                    // ends.
                    hideAnimation.setAnimationListener(animationListener);
                    aniSet.addAnimation(fadeAnimation);
                }
                else
                {
                    setVisibility(View.GONE);
                }
            }

            if (animate && (hideAnimation != null))
            {
                aniSet.addAnimation(hideAnimation);
                aniSet.setDuration(animationDuration);
                // The set was built to share its interpolator, so this ease-in applies to the
                // slide and the fade alike, over animationDuration.
                aniSet.setInterpolator(new AccelerateInterpolator(1.0f));
                startAnimation(aniSet);
            }
        }
    }

    Animation.AnimationListener animationListener =
            new Animation.AnimationListener()
            {
                public void onAnimationStart(Animation animation)
                {
                }

                public void onAnimationEnd(Animation animation)
                {
                    SlidingPanel.this.setVisibility(View.GONE);
                }

                public void onAnimationRepeat(Animation animation)
                {
                }
            };

    /**
     * Parcelable state that carries one int after the base View state. writeToParcel and the
     * Parcel constructor must read and write in the same order.
     */
    static class SavedState
            extends BaseSavedState
    {
        int state;

        private SavedState(Parcel parcel)
        {
            super(parcel);
            state = parcel.readInt();
        }

        SavedState(Parcel parcel, byte b)
        {
            this(parcel);
        }

        @Override
        public void writeToParcel(Parcel out, int flags)
        {
            super.writeToParcel(out, flags);
            out.writeInt(state);
        }

        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>()
        {
            // Parcel calls this to rebuild a SavedState from data written by writeToParcel.
            public SavedState createFromParcel(Parcel in)
            {
                return new SavedState(in, (byte) 0);
            }

            public SavedState[] newArray(int size)
            {
                return new SavedState[size];
            }
        };
    }
}
