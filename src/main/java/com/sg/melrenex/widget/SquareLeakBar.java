package com.sg.melrenex.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sg.melrenex.R;
import com.sg.melrenex.manager.resource.mg.LeakResManager;

import org.aurona.lib.resource.WBImageRes;

/**
 * Light-leak bar: leak or light mode, the items, and alpha and hue sliders. The alpha slider
 * (0-100) fades the layer (0 = full strength); the hue slider (0-360) turns its hue in degrees.
 */
public class SquareLeakBar extends FrameLayout
{
	private OnLeakChangeListener listener;
	private boolean topBgMode = true;
	private LeakResManager manager;
	private TextView modeLeak;
	private TextView modeLight;
	private SeekBar alphaBar;
	private SeekBar hueBar;

	public interface OnLeakChangeListener
	{
		void progressChanged(int type, int value);

		void leakClicked(WBImageRes res);
	}

	public SquareLeakBar(Context context)
	{
		super(context);
		init(context);
	}

	private void init(Context context)
	{
		LayoutInflater.from(context).inflate(R.layout.view_leak_bar, this, true);
		modeLeak = (TextView) findViewById(R.id.leak_mode_leak);
		modeLight = (TextView) findViewById(R.id.leak_mode_light);
		modeLeak.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				setTopBgChange(true);
			}
		});
		modeLight.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				setTopBgChange(false);
			}
		});
		setTopBgChange(topBgMode);
		alphaBar = (SeekBar) findViewById(R.id.leak_alpha);
		hueBar = (SeekBar) findViewById(R.id.leak_hue);
		alphaBar.setOnSeekBarChangeListener(new SliderListener(0));
		hueBar.setOnSeekBarChangeListener(new SliderListener(1));

		manager = new LeakResManager(context);
		manager.initResource();
		LinearLayout itemLayout = (LinearLayout) findViewById(R.id.leak_items);
		for (int i = 0; i < manager.getCount(); i++)
		{
			final WBImageRes res = (WBImageRes) manager.getRes(i);
			View item = LayoutInflater.from(context).inflate(R.layout.res_view_image_item, itemLayout, false);
			((ImageView) item.findViewById(R.id.item_image)).setImageBitmap(res.getIconBitmap());
			((TextView) item.findViewById(R.id.item_text)).setText(res.getShowText());
			item.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					listener.leakClicked(res);
				}
			});
			itemLayout.addView(item);
		}
	}

	/** Reports the slider's moves by the user as progressChanged(type, value). */
	private class SliderListener implements SeekBar.OnSeekBarChangeListener
	{
		private int type;

		SliderListener(int type)
		{
			this.type = type;
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
		{
			if (fromUser)
			{
				listener.progressChanged(type, progress);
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
	}

	/** true: the leak layer; false: the light layer. The chosen mode's button is lit. */
	public void setTopBgChange(boolean mode)
	{
		topBgMode = mode;
		int on = getResources().getColor(R.color.bar_mode_on);
		int off = getResources().getColor(R.color.bar_mode_off);
		modeLeak.setBackgroundColor(mode ? on : off);
		modeLight.setBackgroundColor(mode ? off : on);
	}

	public boolean getTopBgMode()
	{
		return topBgMode;
	}

	public void setAlphaProgress(int progress)
	{
		alphaBar.setProgress(progress);
	}

	public void setHueProgress(int progress)
	{
		hueBar.setProgress(progress);
	}

	public void setOnLeakChangeListener(OnLeakChangeListener l)
	{
		this.listener = l;
	}

	public void dispose()
	{
		removeAllViews();
		for (int i = 0; i < manager.getCount(); i++)
		{
			Bitmap icon = manager.getRes(i).getIconBitmap();
			if (icon != null)
			{
				icon.recycle();
			}
		}
	}
}
