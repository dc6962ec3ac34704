/*
 * Records the canvas's maximum bitmap width and height into BitmapSampler on the first
 * hardware-accelerated draw, then switches its own drawing back off.
 */
package com.mivorio.dev706158.app762573;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaxTextureSizeLinearLayout extends LinearLayout
{
	public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// Layouts skip onDraw by default; turning drawing on lets the first draw read the canvas
		// limits.
		setWillNotDraw(false);
	}

	public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		setWillNotDraw(false);
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// The maximum-size getters exist from ICE_CREAM_SANDWICH on. A software canvas leaves the
		// BitmapSampler values unchanged.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		{
			if (canvas.isHardwareAccelerated())
			{
				BitmapSampler.maxWidth = canvas.getMaximumBitmapWidth();
				BitmapSampler.maxHeight = canvas.getMaximumBitmapHeight();
			}
		}

		// Only one draw is needed to read the maximum texture size
		setWillNotDraw(true);
	}
}
