/*
 * Converts dp to pixels for the context's display and drops the fraction: 10.5 dp at density 1.5
 * gives 15.
 */
package com.mivorio.dev706158.app762573;

import android.content.Context;
import android.util.TypedValue;

final class ScreenUtils
{
    static int dpToPx(Context context, float dp)
    {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
