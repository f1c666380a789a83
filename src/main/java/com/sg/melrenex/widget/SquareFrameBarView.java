package com.sg.melrenex.widget;

import android.content.Context;
import android.widget.FrameLayout;

import org.aurona.lib.resource.WBRes;

/**
 * Frame bar: "none" and the frame borders.
 */
public class SquareFrameBarView extends FrameLayout
{
	private OnSquareFrameChangedListener listener;

	public interface OnSquareFrameChangedListener
	{
		void FrameChanged(WBRes borderRes);
	}

	public SquareFrameBarView(Context context)
	{
		super(context);
		// TODO(Editor bars: effect, frame, leak and background bars list their items and apply the one tapped)
	}

	public void setOnSquareFrameChangedListener(OnSquareFrameChangedListener l)
	{
		this.listener = l;
	}

	public void dispose()
	{
	}
}
