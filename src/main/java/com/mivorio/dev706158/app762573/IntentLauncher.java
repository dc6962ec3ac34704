/*
 * Routes activity starts through the shared interstitial by wrapping the intent in a
 * StartActivityRunnable that the interstitial runs at the moment it chooses.
 */
package com.mivorio.dev706158.app762573;

import android.app.Activity;
import android.content.Intent;

final class IntentLauncher
{
    /**
     * Starts the intent through the interstitial, which runs it before, after or instead of
     * waiting for an ad.
     */
    static void launch(Activity activity, Intent intent)
    {
        AdHelper.interstitial.showAd(new StartActivityRunnable(activity, intent));
    }
}
