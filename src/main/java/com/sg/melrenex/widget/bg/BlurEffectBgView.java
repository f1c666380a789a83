package com.sg.melrenex.widget.bg;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import org.aurona.lib.resource.WBRes;

/**
 * Colour panel of the blur overlay: none, colours and gradients, and a hue slider.
 */
public class BlurEffectBgView extends FrameLayout
{
	private OnBlurEffectBgChangedListener listener;

	public interface OnBlurEffectBgChangedListener
	{
		void onGradientSeekbarChanged(float hueProgress);

		void onGradientResourceChanged(WBRes res);
	}

	public BlurEffectBgView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// TODO(Editor canvas: the square and snap editors open a photo and their common, adjust, square, share-render and back tools work)
	}

	public void setOnBlurEffectBgChangedListener(OnBlurEffectBgChangedListener l)
	{
		this.listener = l;
	}
}
