/*
 * Wires four tool buttons and a scale slider in the inflated layout to an optional listener.
 */
package com.sg.melrenex.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.sg.melrenex.R;

/**
 * Adjust bar: rotate, flip and scale the photo. The tools report 3 rotate right, 4 rotate left,
 * 5 mirror left-right, 6 upside-down; the scale slider (0..100) starts at 50.
 */
public class SquareEditBar extends FrameLayout
{
	private OnEditClickedListener listener;

	public interface OnEditClickedListener
	{
		void onScaleSeekbarChanged(float value);

		void ToolsClicked(int type);
	}

	public SquareEditBar(Context context)
	{
		super(context);
		init(context);
	}

	private void init(Context context)
	{
		LayoutInflater.from(context).inflate(R.layout.view_square_edit_bar, this, true);
		int[] ids = {R.id.edit_rotate_right, R.id.edit_rotate_left, R.id.edit_flip_h, R.id.edit_flip_v};
		for (int i = 0; i < ids.length; i++)
		{
			// The code comes from the position in ids, so reordering that array changes the codes
			// that are sent.
			final int type = 3 + i;
			findViewById(ids[i]).setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Clicks that arrive before a listener is set are ignored.
					if (listener != null)
					{
						listener.ToolsClicked(type);
					}
				}
			});
		}
		((SeekBar) findViewById(R.id.edit_scale)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				if (listener != null)
				{
					// Every progress change is sent, including ones set in code, since fromUser is
					// not checked; the int passes through unchanged as a float, so 50 arrives as
					// 50.0.
					listener.onScaleSeekbarChanged(progress);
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

	public void setOnEditClickedListener(OnEditClickedListener l)
	{
		this.listener = l;
	}
}
