/*
 * Stores itself in a static field during onCreate, so before that getInstance returns null and
 * code such as DeviceCheck or WallpaperSupport must not run yet.
 */
package com.mivorio.dev706158.app762573;

import android.app.Application;

/**
 * The app's Application. getInstance() gives it to code that has no context of its own.
 */
public class MivorioApplication extends Application
{
    private static MivorioApplication instance;

    public static MivorioApplication getInstance()
    {
        return instance;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        instance = this;
    }
}
