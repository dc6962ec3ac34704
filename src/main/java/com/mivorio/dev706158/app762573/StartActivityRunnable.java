/*
 * Runs context.startActivity(intent) when run() is called, using the context and intent captured
 * at construction.
 */
package com.mivorio.dev706158.app762573;

import android.content.Context;
import android.content.Intent;

public final class StartActivityRunnable
        implements Runnable
{
    private final Context context;
    private final Intent intent;

    public StartActivityRunnable(Context context, Intent intent)
    {
        this.context = context;
        this.intent = intent;
    }

    @Override
    public final void run()
    {
        context.startActivity(intent);
    }
}
