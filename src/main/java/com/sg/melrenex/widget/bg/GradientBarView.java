package com.sg.melrenex.widget.bg;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import org.aurona.lib.resource.WBRes;

/**
 * Gradient panel: gradient items and a hue slider.
 */
public class GradientBarView extends FrameLayout
{
	private OnGradientBgChangedListener listener;

	public interface OnGradientBgChangedListener
	{
		void onGradientSeekbarChanged(float hueProgress);

		void onGradientResourceChanged(WBRes res);

		void onGradientBackOnClick();

		void onGradientResourceChangedByPressItem(WBRes res);
	}

	public GradientBarView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// TODO(Editor canvas: the square and snap editors open a photo and their common, adjust, square, share-render and back tools work)
	}

	public void setOnGradientBgChangedListener(OnGradientBgChangedListener l)
	{
		this.listener = l;
	}
}
