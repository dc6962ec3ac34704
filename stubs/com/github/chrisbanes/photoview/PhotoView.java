/*
 * An ImageView offering only PhotoView's two-argument constructor.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the PhotoView library, which no registry here serves: an ImageView that shows the
 * whole photo, fitted to the view, without PhotoView's zoom and pan.
 */
public class PhotoView extends ImageView
{
    public PhotoView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
