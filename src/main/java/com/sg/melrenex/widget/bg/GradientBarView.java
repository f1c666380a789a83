/*
 * Builds the gradient panel, and also holds the helpers that both background panels share.
 * gradients creates the five gradient items through BgManager.initGradientItem, and addItem
 * appends one clickable 40dp square to a row. init inflates the shared panel layout, adds one
 * swatch per gradient and wires the hue slider. A tap moves the slider back to 0 and reports the
 * item through onGradientResourceChangedByPressItem. Slider moves report the progress through
 * onGradientSeekbarChanged.
 */
package com.sg.melrenex.widget.bg;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sg.melrenex.R;

import java.util.ArrayList;
import java.util.List;

import org.aurona.lib.resource.WBRes;
import org.aurona.lib.sysutillib.ScreenInfoUtil;

/**
 * Gradient panel: gradient items and a hue slider (0..360 degrees). A tap on an item resets the
 * hue and reports the item.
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
		init(context);
	}

	private void init(Context context)
	{
		LayoutInflater.from(context).inflate(R.layout.view_bg_panel, this, true);
		final SeekBar hue = (SeekBar) findViewById(R.id.panel_hue);
		LinearLayout row = (LinearLayout) findViewById(R.id.panel_items);
		// A mode-0 manager is created only to build the gradient items.
		for (final GradientRes res : gradients(new BgManager(context, 0, null)))
		{
			addItem(row, res.getGradientDrawable(), null, new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// When the slider was not at 0, resetting it fires onProgressChanged with 0
					// before the pressed item is reported, so the listener receives the hue reset
					// first.
					hue.setProgress(0);
					if (listener != null)
					{
						listener.onGradientResourceChangedByPressItem(res);
					}
				}
			});
		}
		hue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				// Slider callbacks before a listener is set are dropped; the progress is widened
				// to float for the interface.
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

	/** The gradient items of both background panels. */
	static List<GradientRes> gradients(BgManager manager)
	{
		// Both panels call this, so they list the same five items in the same order, named
		// gradient1 to gradient5 and built without an icon.
		List<GradientRes> list = new ArrayList<GradientRes>();
		list.add(manager.initGradientItem("gradient1", null, new int[]{0xFFFF8A65, 0xFF7E57C2},
				GradientDrawable.Orientation.TL_BR, GradientDrawable.LINEAR_GRADIENT));
		list.add(manager.initGradientItem("gradient2", null, new int[]{0xFF4FC3F7, 0xFF1A237E},
				GradientDrawable.Orientation.TOP_BOTTOM, GradientDrawable.LINEAR_GRADIENT));
		list.add(manager.initGradientItem("gradient3", null, new int[]{0xFFFFEB3B, 0xFFE91E63},
				GradientDrawable.Orientation.LEFT_RIGHT, GradientDrawable.LINEAR_GRADIENT));
		list.add(manager.initGradientItem("gradient4", null, new int[]{0xFFA5D6A7, 0xFF00695C},
				GradientDrawable.Orientation.TR_BL, GradientDrawable.LINEAR_GRADIENT));
		list.add(manager.initGradientItem("gradient5", null, new int[]{0xFFF8BBD0, 0xFF880E4F},
				GradientDrawable.Orientation.TOP_BOTTOM, GradientDrawable.LINEAR_GRADIENT));
		return list;
	}

	/** A 40dp swatch in the row, or a word on a button when text is given. */
	static void addItem(LinearLayout row, Drawable swatch, String text, OnClickListener l)
	{
		Context context = row.getContext();
		int side = ScreenInfoUtil.dip2px(context, 40);
		TextView item = new TextView(context);
		// The swatch is the view's background, so it fills the whole square, and any text is drawn
		// centred on top of it.
		item.setBackgroundDrawable(swatch);
		// A null text leaves a plain swatch; only the "none" item passes a word.
		item.setText(text);
		item.setTextColor(context.getResources().getColor(R.color.bar_text));
		item.setTextSize(11);
		item.setGravity(Gravity.CENTER);
		item.setOnClickListener(l);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(side, side);
		// Every item, including the first, gets a 6dp left margin, which spaces the swatches along
		// the row.
		lp.leftMargin = ScreenInfoUtil.dip2px(context, 6);
		row.addView(item, lp);
	}

	public void setOnGradientBgChangedListener(OnGradientBgChangedListener l)
	{
		this.listener = l;
	}
}
