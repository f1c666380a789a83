package com.sg.melrenex.widget.bg;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import org.aurona.lib.resource.WBRes;

/**
 * Background bar: the background groups and their pages of items.
 */
public class ViewbgBar extends FrameLayout
{
	private OnBgChangedListener listener;

	public interface OnBgChangedListener
	{
		void resourceChanged(WBRes res, String type);

		void moreOnClick();

		void backOnClick();
	}

	public ViewbgBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// TODO(Editor bars: effect, frame, leak and background bars list their items and apply the one tapped)
	}

	public void setBgOnClickListener(OnBgChangedListener l)
	{
		this.listener = l;
	}

	public void dispose()
	{
	}
}
