/*
 * Builds the blur overlay's colour panel from the shared panel layout. The items are a leading
 * "none" item, the first ten colours of a mode-0 BgManager, then the gradient items from
 * GradientBarView, and each is added as a swatch through GradientBarView.addItem. A tap on any
 * item moves the hue slider back to 0 and hands the item to the listener. Slider moves pass the
 * progress on as a float. Every callback checks the listener for null, so it can be set at any
 * time after construction.
 */
package com.sg.melrenex.widget.bg;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.sg.melrenex.R;

import java.util.ArrayList;
import java.util.List;

import org.aurona.lib.resource.WBColorRes;
import org.aurona.lib.resource.WBRes;

/**
 * Colour panel of the blur overlay: none, colours and gradients, and a hue slider (0..360
 * degrees). A tap resets the hue and reports the item.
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
		init(context);
	}

	private void init(Context context)
	{
		LayoutInflater.from(context).inflate(R.layout.view_bg_panel, this, true);
		final SeekBar hue = (SeekBar) findViewById(R.id.panel_hue);
		LinearLayout row = (LinearLayout) findViewById(R.id.panel_items);
		// This manager supplies the colours; getRes is called for indices 0 to 9, so mode 0 must
		// hold at least ten items.
		BgManager colors = new BgManager(context, 0, null);
		List<WBRes> items = new ArrayList<WBRes>();
		BgRes none = new BgRes();
		none.setName("none");
		items.add(none);
		for (int i = 0; i < 10; i++)
		{
			items.add(colors.getRes(i));
		}
		items.addAll(GradientBarView.gradients(colors));
		// Each click listener captures its own final res, so every swatch reports the item it was
		// built from.
		for (final WBRes res : items)
		{
			OnClickListener click = new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// If the slider was not already at 0, this fires onProgressChanged first, so
					// the listener sees a hue of 0 before the new item.
					hue.setProgress(0);
					if (listener != null)
					{
						listener.onGradientResourceChanged(res);
					}
				}
			};
			if (res instanceof WBColorRes)
			{
				GradientBarView.addItem(row, new ColorDrawable(((WBColorRes) res).getColorValue()), null, click);
			} else if (res instanceof GradientRes)
			{
				GradientBarView.addItem(row, ((GradientRes) res).getGradientDrawable(), null, click);
			} else
			{
				GradientBarView.addItem(row, getResources().getDrawable(R.drawable.canvas_button_bg),
						getResources().getString(R.string.panel_none), click);
			}
		}
		hue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				if (listener != null)
				{
					listener.onGradientSeekbarChanged(progress);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
			}
		});
	}

	public void setOnBlurEffectBgChangedListener(OnBlurEffectBgChangedListener l)
	{
		this.listener = l;
	}
}
