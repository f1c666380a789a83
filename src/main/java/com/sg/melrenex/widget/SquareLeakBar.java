package com.sg.melrenex.widget;

import android.content.Context;
import android.widget.FrameLayout;

import org.aurona.lib.resource.WBImageRes;

/**
 * Light-leak bar: leak or light mode, the items, and alpha and hue sliders.
 */
public class SquareLeakBar extends FrameLayout
{
	private OnLeakChangeListener listener;
	private boolean topBgMode = true;

	public interface OnLeakChangeListener
	{
		void progressChanged(int type, int value);

		void leakClicked(WBImageRes res);
	}

	public SquareLeakBar(Context context)
	{
		super(context);
		// TODO(Editor bars: effect, frame, leak and background bars list their items and apply the one tapped)
	}

	public void setTopBgChange(boolean mode)
	{
		topBgMode = mode;
	}

	public boolean getTopBgMode()
	{
		return topBgMode;
	}

	public void setAlphaProgress(int progress)
	{
	}

	public void setHueProgress(int progress)
	{
	}

	public void setOnLeakChangeListener(OnLeakChangeListener l)
	{
		this.listener = l;
	}

	public void dispose()
	{
	}
}
