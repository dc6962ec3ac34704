/*
 * An image-cache callback that sets a loaded image on an ImageView only if the view's String tag
 * still equals the image URL, ignoring case. The tag is then cleared, so later callbacks for this
 * view are ignored until it is tagged again.
 */
package com.mivorio.dev706158.app762573;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

public final class UrlTagImageCallback
        implements ImageCache.Callback
{
    private final SoftReference<ImageView> viewRef;
    private final String imageUrl;

    public UrlTagImageCallback(ImageView view, String url)
    {
        // The soft reference does not keep the view alive; if the view has been collected, the
        // image is dropped.
        viewRef = new SoftReference<>(view);
        imageUrl = url;
    }

    @Override
    public final void onImageLoaded(BitmapDrawable image)
    {
        final ImageView view = viewRef.get();
        if (view != null)
        {
            final Object tag = view.getTag();
            if ((tag != null) && (tag instanceof String))
            {
                final String tagUrl = (String) tag;
                boolean isImageMatch = (tagUrl != null ? tagUrl.equalsIgnoreCase(imageUrl) : true);
                if (isImageMatch)
                {
                    view.setImageDrawable(image);
                    view.setTag(null);
                }
            }
        }
    }
}
