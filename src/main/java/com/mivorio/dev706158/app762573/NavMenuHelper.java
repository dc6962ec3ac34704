/*
 * Menu helpers for activities. handleMenuItem routes the home and about items to NavigationActions
 * and returns false for every other item, leaving it unhandled. getActivityIndex finds the calling
 * activity in a string-array resource of class names.
 */
package com.mivorio.dev706158.app762573;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

final class NavMenuHelper
{
    static boolean handleMenuItem(AppCompatActivity activity, MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                return NavigationActions.navigateHome(activity);

            case R.id.about:
                return NavigationActions.showAbout(activity);

            default:
                return false;
        }
    }

    static int getActivityIndex(Context context)
    {
        String[] classNames =
                context.getResources().getStringArray(R.array.activity_000_classes);
        String className = context.getClass().getName();
        String packageName = context.getPackageName() + '.';

        // Entries are names relative to the app package: an entry "MainActivity" matches
        // <package>.MainActivity. The first match wins, and no match gives -1.
        for (int i = 0, n = classNames.length; i < n; i++)
        {
            if (className.equals(packageName + classNames[i]))
            {
                return i;
            }
        }
        return -1;
    }
}
