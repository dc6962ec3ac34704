/*
 * Resolves intents through the application's package manager to see whether the image "Set as"
 * chooser or the wallpaper picker exists, and starts the picker.
 */
package com.mivorio.dev706158.app762573;

import android.app.Activity;
import android.content.Intent;

final class WallpaperSupport
{
    /**
     * Whether an app takes the "Set as" intent for images; asked only on devices older than API 9.
     */
    static boolean isChooserSupported()
    {
        return resolves(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    /**
     * Whether the system's wallpaper picker resolves.
     */
    static boolean isPickerAvailable()
    {
        return resolves(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    static void openPicker(Activity activity)
    {
        // Started without checking isPickerAvailable first, this throws ActivityNotFoundException
        // where nothing resolves.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    private static boolean resolves(Intent intent)
    {
        // resolveActivity gives null when no installed activity matches the intent.
        return intent.resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }
}
