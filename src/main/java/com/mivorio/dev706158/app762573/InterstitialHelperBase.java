/*
 * Base class for interstitial-ad helpers. showAd stores an action and runs it before the ad, after
 * it, or at once when no ad is loaded, depending on the subclass's getActionTiming. Otherwise the
 * action waits for onAdDismissed or onAdFailed. Static fields shared by all helpers hold an
 * application context and the paused-audio state that AudioServiceReceiver records.
 */
package com.mivorio.dev706158.app762573;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase 
{
	// Remembers the paused audio item when the audio service reports the Paused state
	public static class AudioServiceReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			if (intent != null && "".equals(intent.getAction()))
			{
				String newStateString = intent.getStringExtra("");
				AudioService.State newState = AudioService.State.valueOf(newStateString);
				switch (newState)
				{
					case Paused:
						// The item is captured only if audioPaused was set beforehand. The flag is
						// then cleared, so only the first Paused report is kept.
						if (audioPaused)
						{
							pausedAudioItem = (AudioItem) intent.getParcelableExtra("");
							audioPaused = false;
						}
						break;
					default:
						break;
				}
			}
		}
	}	
	
	static AudioServiceReceiver audioReceiver;
	static AudioItem pausedAudioItem;
	static boolean audioPaused;

    static Context appContext;

	boolean enabled = true;

	private Runnable pendingAction;
	private void runPendingAction()
	{
		// The action is cleared after it runs, so later calls from showAd, onAdDismissed or
		// onAdFailed do nothing until showAd stores a new action.
		if (pendingAction != null)
		{
			pendingAction.run();
			pendingAction = null;
		}
	}
	
	protected abstract int getActionTiming();
	protected abstract boolean canShow(Activity fromActivity);
	
	// Returns whether an ad is loaded; the action runs now or once the ad is gone, depending on getActionTiming()
	public boolean showAd(Runnable actionDelegate)
	{
		pendingAction = actionDelegate;
		// Traces: with BEFORE_SHOW the action runs here and the second check finds nothing
		// pending. With AFTER_SHOW it runs in the second check whether or not an ad is loaded.
		// With ON_DISMISS it waits for onAdDismissed unless no ad is loaded, in which case it runs
		// now.
		if (getActionTiming() == ActionTiming.BEFORE_SHOW)
		{			
			runPendingAction();
			AdHelper.refresh();
		}
		
		boolean result = isLoaded();
		if (!result || getActionTiming() == ActionTiming.AFTER_SHOW)
		{			
			runPendingAction();
			AdHelper.refresh();
		}
		
		return result;
	}
	
    protected abstract boolean isReady();
		
	protected abstract boolean isLoaded();
	
	protected abstract void loadAd();	
	
	protected void onAdHidden()
	{	
	}
	
	protected final void onAdDismissed()
	{		
		if (getActionTiming() == ActionTiming.ON_DISMISS || getActionTiming() == ActionTiming.ON_DISMISS_OR_FAIL)
		{			
			runPendingAction();
		}
						
		AdHelper.refresh();		
	}	
	
	protected final void onAdFailed()
	{		
		// With ON_DISMISS timing a failure leaves the action pending; only ON_DISMISS_OR_FAIL runs
		// it here.
		if (getActionTiming() == ActionTiming.ON_DISMISS_OR_FAIL)
		{			
			runPendingAction();
		}
		
		AdHelper.refresh();
	}  
}
