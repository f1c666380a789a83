/*
 * Inflates a row of three share actions and forwards a tap on any of them to one OnShareOpListener
 * as TOP_SAVE, TOP_INSTAGRAM or TOP_SHARE. The handlers read the listener field when clicked, so
 * it may be set after construction; until then taps are ignored.
 */
package com.sg.melrenex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.sg.melrenex.R;

/**
 * 文件:ShareOp.java
 * 分享选项
 */
public class ShareOp extends LinearLayout
{
	private FrameLayout ly_save;
	private FrameLayout ly_instagram;
	private FrameLayout ly_share;

	/**
	 * Codes passed to onShareOpItemClick; they start at 1, not 0.
	 */
	public static final int TOP_SAVE = 1;
	public static final int TOP_INSTAGRAM = 2;
	public static final int TOP_SHARE = 3;
	
	private OnShareOpListener listener;
	
	public interface OnShareOpListener
	{
		void onShareOpItemClick(int op);
	}

	public ShareOp(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public ShareOp(Context context)
	{
		super(context);
		init(context);
	}

	private void init(Context context)
	{
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.share_op, this, true);
		ly_save = (FrameLayout) findViewById(R.id.ly_save);
		ly_save.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				if(listener != null)
				{
					listener.onShareOpItemClick(TOP_SAVE);
				}
			}
		});
		ly_instagram = (FrameLayout) findViewById(R.id.ly_instagram);
		ly_instagram.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(listener != null)
				{
					listener.onShareOpItemClick(TOP_INSTAGRAM);
				}
			}
		});
		// The share action is bound to the ly_more view, so TOP_SHARE is reported for taps on that
		// view.
		ly_share = (FrameLayout) findViewById(R.id.ly_more);
		ly_share.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(listener != null)
				{
					listener.onShareOpItemClick(TOP_SHARE);
				}
			}
		});
	}

	
	public void setOnShareOpListener(OnShareOpListener l)
	{
		this.listener = l;
	}
}
