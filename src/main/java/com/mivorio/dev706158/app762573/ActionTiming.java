/*
 * Four int codes, from 0 to 3, for the moment the waiting action runs relative to the
 * interstitial's show and dismissal.
 */
package com.mivorio.dev706158.app762573;

/**
 * When InterstitialHelperBase runs the action that waits on an interstitial ad.
 */
final class ActionTiming
{
    static final int BEFORE_SHOW = 0;
    static final int AFTER_SHOW = 1;
    static final int ON_DISMISS = 2;
    static final int ON_DISMISS_OR_FAIL = 3;
}
