/*
 * An ImageView that reads a tint from its XML attributes and paints it over the drawable as a
 * colour filter. initTint loads the tint once at construction, and applyTint picks the colour for
 * the current drawable state. drawableStateChanged reapplies the tint when the list has per-state
 * colours, such as a pressed shade.
 */
package com.mivorio.dev706158.app762573;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.TintTypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TintableImageView extends ImageView
{
    /**
     * SRC_IN keeps the drawable's alpha shape and replaces its colours with the tint.
     */
    private PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;
    private ColorStateList tintList;

    public TintableImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initTint(context, attrs, 0);
    }

    public TintableImageView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initTint(context, attrs, defStyleAttr);
    }

    private void initTint(Context context, AttributeSet attrs, int defStyleAttr)
    {
        TintTypedArray ta = null;
        try
        {
            if (context != null)
            {
                ta = TintTypedArray.obtainStyledAttributes(context, attrs, R.styleable.TintableImageView, defStyleAttr, 0);
                // A resource id goes through AppCompatResources, which can resolve colour state
                // list resources; otherwise a plain colour value is read.
                int tintListId = ta.getResourceId(R.styleable.TintableImageView_tint, 0);
                if (tintListId != 0)
                {
                    tintList = AppCompatResources.getColorStateList(context, tintListId);
                }
                else
                {
                    tintList = ta.getColorStateList(R.styleable.TintableImageView_tint);
                }

                applyTint();
            }
        }
        catch (Resources.NotFoundException e)
        {
        }
        finally
        {
            // The attributes are recycled even when the lookup fails. A missing resource is
            // swallowed above and leaves the view untinted.
            if (ta != null)
            {
                ta.recycle();
            }
        }
    }

    private void applyTint()
    {
        if (tintList != null)
        {
            // Falls back to 0, a transparent colour, when no state in the list matches.
            int color = tintList.getColorForState(getDrawableState(), 0);
            setColorFilter(color, tintMode);
        }
    }

    @Override
    protected void drawableStateChanged()
    {
        super.drawableStateChanged();
        if (tintList != null && tintList.isStateful())
        {
            applyTint();
        }
    }
}
