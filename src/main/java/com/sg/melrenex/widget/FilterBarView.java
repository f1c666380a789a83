package com.sg.melrenex.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.FrameLayout;

import org.aurona.lib.resource.WBRes;

/**
 * Effect bar: lists the shot filters, previewed on a demo image.
 */
public class FilterBarView extends FrameLayout
{
	private OnFilterBarViewListener listener;

	public interface OnFilterBarViewListener
	{
		void resourceFilterChanged(WBRes res, String type, int count, int newPos);

		void onFilterBarDisappear();
	}

	public FilterBarView(Context context, Bitmap demo)
	{
		super(context);
		// TODO(Editor bars: effect, frame, leak and background bars list their items and apply the one tapped)
	}

	public void setOnFilterBarViewListener(OnFilterBarViewListener l)
	{
		this.listener = l;
	}

	public void dispose()
	{
	}
}
