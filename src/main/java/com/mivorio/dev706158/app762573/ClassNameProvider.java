/*
 * Declares one lookup that returns an array of class names for a Context.
 */
package com.mivorio.dev706158.app762573;

import android.content.Context;

public interface ClassNameProvider
{
    String[] getClassNamesArray(Context context);
}
