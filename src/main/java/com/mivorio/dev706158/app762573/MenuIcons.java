/*
 * Tints a menu item's icon in place, and does nothing when the item or its icon is null.
 */
package com.mivorio.dev706158.app762573;

import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.MenuItem;

public final class MenuIcons
{
    public static void tintMenuIcon(MenuItem item, int color)
    {
        if (item == null)
        {
            return;
        }

        Drawable icon = item.getIcon();
        if (icon == null)
        {
            return;
        }

        // Mutating the wrapped drawable gives it its own state, so the tint does not spread to
        // other users of the same icon resource.
        Drawable wrapped = DrawableCompat.wrap(icon);
        Drawable mutable = wrapped.mutate();
        DrawableCompat.setTint(mutable, color);
        item.setIcon(wrapped);
    }
}
