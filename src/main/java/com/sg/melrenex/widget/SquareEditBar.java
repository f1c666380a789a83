package com.sg.melrenex.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Adjust bar: rotate, flip and scale the photo.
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
		// TODO(Editor canvas: the square and snap editors open a photo and their common, adjust, square, share-render and back tools work)
	}

	public void setOnEditClickedListener(OnEditClickedListener l)
	{
		this.listener = l;
	}
}
