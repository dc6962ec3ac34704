/*
 * Each page keeps its asset path, title and caption as arguments, which outlive recreation; the
 * caption setting and the ImageCache are plain fields that newInstance sets. onCreate restores the
 * caption setting from saved state and falls back to the shared cache. onCreateView starts the
 * image load with the photo tagged by its path, and sets the caption panel to the current setting
 * without animation. setCaptionVisible can be called before or after the view exists.
 */
package com.mivorio.dev706158.app762573;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;

/**
 * One page of the viewer: the photo, and its title and caption in a sliding panel.
 */
public class PhotoViewerFragment extends Fragment
{
    private static final String ARG_PATH = "path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String STATE_CAPTION_VISIBLE = "captionVisible";

    private ImageCache imageCache;
    private boolean captionVisible;
    private SlidingPanel captionPanel;

    public static PhotoViewerFragment newInstance(String path, String title, String caption, boolean captionsVisible, ImageCache imageCache)
    {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        fragment.setArguments(args);
        // These two are fields, not arguments, so a recreated fragment loses them; onCreate then
        // restores one from saved state and refetches the other.
        fragment.captionVisible = captionsVisible;
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Saved state wins over the newInstance value, so the user's choice holds after
        // recreation.
        if (savedInstanceState != null)
        {
            captionVisible = savedInstanceState.getBoolean(STATE_CAPTION_VISIBLE);
        }
        // A page restored by the fragment manager is not handed the cache.
        if (imageCache == null)
        {
            imageCache = ImageCache.getInstance(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.photo_page, container, false);
        Bundle args = getArguments();
        // The same path is the cache key and the photo's tag.
        String path = args.getString(ARG_PATH);

        PhotoView photo = view.findViewById(R.id.photo);
        // A long press on the photo opens the viewer's context menu.
        registerForContextMenu(photo);
        // PhotoViewUrlCallback sets the image only while the view is tagged with its path.
        photo.setTag(path);
        // A hit returns the image at once; a miss returns null, and the callback delivers the
        // image later.
        BitmapDrawable cached = imageCache.load(path, new PhotoViewUrlCallback(photo, path));
        if (cached != null)
        {
            photo.setImageDrawable(cached);
            // On a hit no decode is pending, so the tag is cleared.
            photo.setTag(null);
        }

        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));
        captionPanel = view.findViewById(R.id.caption_panel);
        // Each page gets the drawable returned by GradientDrawables.getGradientBackground as its
        // panel background.
        ViewCompat.setBackground(captionPanel, GradientDrawables.getGradientBackground());
        // Without animation, a newly made page starts already expanded or collapsed.
        captionPanel.setPanelExpanded(captionVisible, false);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // The test that hides captions, recreates the viewer and finds them still hidden relies on
        // this.
        outState.putBoolean(STATE_CAPTION_VISIBLE, captionVisible);
    }

    /**
     * Expands or collapses the caption panel; a page without its view yet takes the setting when
     * the view is made.
     */
    public void setCaptionVisible(boolean visible, boolean animate)
    {
        captionVisible = visible;
        if (captionPanel != null)
        {
            captionPanel.setPanelExpanded(visible, animate);
        }
    }
}
