/*
 * Builds a TintableImageView from an attribute set holding the share icon and a tint, inside the
 * app theme. It draws the view into a 24 × 24 bitmap and samples the centre pixel to check the
 * tint in the normal and pressed states.
 */
package com.mivorio.dev706158.app762573;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TintableImageViewTest
{
    private static TintableImageView inflate(String tint)
    {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.src, "@drawable/ic_share_black_24dp")
                .addAttribute(R.attr.tint, tint)
                .build();
        TintableImageView view = new TintableImageView(new ContextThemeWrapper(Screens.context(), R.style.AppTheme), attrs);
        // Without a layout the view is 0 × 0 and draws nothing.
        view.layout(0, 0, 24, 24);
        return view;
    }

    private static int centre(TintableImageView view)
    {
        Bitmap bitmap = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // (12, 12) is the middle of the 24 × 24 bitmap.
        return bitmap.getPixel(12, 12);
    }

    @Test
    public void theImageTakesTheTintOfItsState()
    {
        // AppCompat's abc_search_url_text: #7fa87f, black when pressed.
        TintableImageView view = inflate("@color/abc_search_url_text");
        Screens.assertNear(0x7FA87F, centre(view));
        view.setPressed(true);
        Screens.assertNear(0x000000, centre(view));
    }

    @Test
    public void aPlainColourTintsEveryState()
    {
        // The same colour as Screens.GREEN, with full alpha.
        TintableImageView view = inflate("#FF2E7D32");
        Screens.assertNear(Screens.GREEN, centre(view));
        view.setPressed(true);
        Screens.assertNear(Screens.GREEN, centre(view));
    }
}
