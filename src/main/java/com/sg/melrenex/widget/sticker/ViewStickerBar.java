package com.sg.melrenex.widget.sticker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import org.aurona.lib.resource.WBRes;

/**
 * Sticker bar: the sticker images, a more control and a back control.
 */
public class ViewStickerBar extends FrameLayout
{
	private OnStickerChangedListener listener;

	public interface OnStickerChangedListener
	{
		void resourceChanged(WBRes res, String type);

		void moreOnClick();

		void backOnClick();
	}

	public ViewStickerBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// TODO(Text, stickers and tags: typed labels, stickers and tags show over the photo and in the shared image)
	}

	public void setStickerOnClickListener(OnStickerChangedListener l)
	{
		this.listener = l;
	}

	public void dispose()
	{
	}
}
