/*
 * Reports no ad as ready, loaded or showable, and loading does nothing.
 */
package com.mivorio.dev706158.app762573;

import android.app.Activity;

/**
 * Stand-in for the interstitial ad network, which is not rebuilt here: it never has an ad loaded,
 * so InterstitialHelperBase runs each action at once.
 */
final class AdNetworkInterstitial extends InterstitialHelperBase
{
    @Override
    protected int getActionTiming()
    {
        return ActionTiming.ON_DISMISS_OR_FAIL;
    }

    @Override
    protected boolean canShow(Activity fromActivity)
    {
        return false;
    }

    @Override
    protected boolean isReady()
    {
        return false;
    }

    @Override
    protected boolean isLoaded()
    {
        return false;
    }

    @Override
    protected void loadAd()
    {
    }
}
