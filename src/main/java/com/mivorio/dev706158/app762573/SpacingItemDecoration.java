/*
 * A RecyclerView decoration that gives every item the same gap on all sides and pads the list by
 * that gap too, so the edge gaps match the gaps between items.
 */
package com.mivorio.dev706158.app762573;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class SpacingItemDecoration
        extends RecyclerView.ItemDecoration
{
    private int spacing;

    public SpacingItemDecoration(Context context)
    {
        spacing = ScreenUtils.dpToPx(context, 2.0F);
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        // Checking the left padding keeps this from resetting the padding for every item. At 6px
        // spacing, for example, neighbours sit 12px apart and each edge gets 6px of padding plus a
        // 6px offset. clipToPadding false lets items scroll through the padding.
        if (parent.getPaddingLeft() != spacing)
        {
            parent.setPadding(spacing, spacing, spacing, spacing);
            parent.setClipToPadding(false);
        }

        outRect.top = spacing;
        outRect.bottom = spacing;
        outRect.left = spacing;
        outRect.right = spacing;
    }
}
