/*
 * Holds one ad attacher and one interstitial in static fields that all screens share.
 * setupAdLayout asks the screen first and then the attacher, and empties and hides the container
 * when either says no. refresh asks the interstitial to load its next ad.
 */
package com.mivorio.dev706158.app762573;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Fills a screen's ad container and keeps the interstitial. The ad network is a stand-in
 * (AdNetworkInterstitial in stubs/) that never has an ad.
 */
final class AdHelper
{
    private static final ViewAttacher attacher = new DisabledViewAttacher();

    static final InterstitialHelperBase interstitial = new AdNetworkInterstitial();

    /**
     * A screen without ads, or an attacher that attaches nothing, leaves the container empty and
     * hidden.
     */
    static void setupAdLayout(MivorioActivity activity, LinearLayout adLayout, AdSettings.Position position)
    {
        // The check short-circuits, so a screen without ads never reaches the attacher; the
        // position is passed as its ordinal, so CONTENT gives 0.
        if (!activity.shouldShowAds() || !attacher.attach(activity, adLayout, position.ordinal()))
        {
            adLayout.removeAllViews();
            adLayout.setVisibility(View.GONE);
        }
    }

    static void refresh()
    {
        interstitial.loadAd();
    }
}
