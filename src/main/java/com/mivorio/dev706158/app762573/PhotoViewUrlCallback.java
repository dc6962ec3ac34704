/*
 * An image-cache callback that puts a loaded image into a PhotoView only while the view's String
 * tag still names the same URL, compared ignoring case. The tag is cleared after the image is set,
 * so a later callback finds no tag and leaves the view alone.
 */
package com.mivorio.dev706158.app762573;

import android.graphics.drawable.BitmapDrawable;

import com.github.chrisbanes.photoview.PhotoView;

import java.lang.ref.SoftReference;

public final class PhotoViewUrlCallback
    implements ImageCache.Callback
{
    private final SoftReference<PhotoView> viewRef;
    private final String imageUrl;

    public PhotoViewUrlCallback(PhotoView view, String url)
    {
        // The soft reference lets the view be collected; if it has been, the image is dropped.
        viewRef = new SoftReference<>(view);
        imageUrl = url;
    }

    @Override
    public final void onImageLoaded(BitmapDrawable image)
    {
        final PhotoView view = viewRef.get();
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
