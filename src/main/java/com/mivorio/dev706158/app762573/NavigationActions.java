/*
 * Two menu handlers that both return true to mark the item as handled: one restarts the index and
 * finishes the current screen, the other shows a version dialog.
 */
package com.mivorio.dev706158.app762573;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

final class NavigationActions
{
    /**
     * Goes back to the index, the first of the activity's sub-activity classes, clearing the
     * screens above it.
     */
    static boolean navigateHome(AppCompatActivity activity)
    {
        // The cast needs a MivorioActivity, and index 0 needs at least one sub-activity class.
        String indexClass = ((MivorioActivity) activity).getSubActivityClasses()[0];
        Intent intent = new Intent();
        // For example, sub-activity class Gallery133928 becomes
        // com.mivorio.dev706158.app762573.Gallery133928.
        intent.setClassName(activity, activity.getPackageName() + '.' + indexClass);
        // An index already on the back stack is brought forward and every screen above it is
        // closed.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        // Finishing as well removes the current screen even when the index was not on the stack.
        activity.finish();
        return true;
    }

    /**
     * Shows the app's title and version.
     */
    static boolean showAbout(AppCompatActivity activity)
    {
        // Stays empty if the package can't be found, so the dialog then shows no version number.
        String version = "";
        try
        {
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage(activity.getString(R.string.about_version, version))
                .setPositiveButton(android.R.string.ok, null)
                .create()
                .show();
        return true;
    }
}
