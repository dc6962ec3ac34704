/*
 * Gets the wallpaper manager through the application singleton, so it must run after
 * MivorioApplication.onCreate; each check is gated by SDK level, so no newer API is called on an
 * older device.
 */
package com.mivorio.dev706158.app762573;

import android.app.WallpaperManager;
import android.os.Build;

final class DeviceCheck
{
    /**
     * True where the device does not let this app set the wallpaper: WallpaperManager says that
     * wallpapers are not supported (API 23) or not allowed (API 24).
     */
    static boolean isRestricted()
    {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !wallpaperManager.isWallpaperSupported())
        {
            return true;
        }
        // Below API 24 this answers false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !wallpaperManager.isSetWallpaperAllowed();
    }
}
