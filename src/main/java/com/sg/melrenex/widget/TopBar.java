/*
 * Inflates the title bar and reports a tap on the share item as TOP_SHARE to an optional listener.
 */
package com.sg.melrenex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.sg.melrenex.R;

/**
 * Editor title bar. The back item vTopBack is wired by the activity; the share item reports
 * TOP_SHARE.
 */
public class TopBar extends FrameLayout
{
	/**
	 * The only code this bar sends; listeners compare itemId against it.
	 */
	public static final int TOP_SHARE = 3;

	private OnTopBarListener listener;

	public interface OnTopBarListener
	{
		void onTopItemClick(int itemId);
	}

	public TopBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	private void init(Context context)
	{
		LayoutInflater.from(context).inflate(R.layout.view_top_bar, this, true);
		findViewById(R.id.vTopShare).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Taps that arrive before a listener is set are dropped.
				if (listener != null)
				{
					listener.onTopItemClick(TOP_SHARE);
				}
			}
		});
	}

	public void setOnTopBarListener(OnTopBarListener l)
	{
		this.listener = l;
	}
}
