package com.sg.melrenex.widget.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sg.melrenex.R;

import java.util.ArrayList;
import java.util.List;

import org.aurona.lib.resource.WBImageRes;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.sysutillib.ScreenInfoUtil;

/**
 * Sticker bar: the sticker images, a more control and a back control.
 */
public class ViewStickerBar extends FrameLayout
{
	/**
	 * The stickers listed, assets sticker/s1.png to s12.png.
	 */
	private static final int STICKER_COUNT = 12;

	private OnStickerChangedListener listener;
	private final List<Bitmap> icons = new ArrayList<Bitmap>();

	public interface OnStickerChangedListener
	{
		void resourceChanged(WBRes res, String type);

		void moreOnClick();

		void backOnClick();
	}

	public ViewStickerBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	private void init(Context context)
	{
		LayoutInflater.from(context).inflate(R.layout.view_sticker_bar, this, true);
		findViewById(R.id.sticker_bar_back).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (listener != null)
				{
					listener.backOnClick();
				}
			}
		});
		findViewById(R.id.sticker_bar_more).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (listener != null)
				{
					listener.moreOnClick();
				}
			}
		});
		LinearLayout list = (LinearLayout) findViewById(R.id.sticker_bar_list);
		int side = ScreenInfoUtil.dip2px(context, 64);
		int margin = ScreenInfoUtil.dip2px(context, 6);
		for (int i = 1; i <= STICKER_COUNT; i++)
		{
			final WBImageRes res = new WBImageRes();
			res.setContext(context);
			res.setName("s" + i);
			res.setIconFileName("sticker/s" + i + ".png");
			res.setIconType(WBRes.LocationType.ASSERT);
			res.setImageFileName("sticker/s" + i + ".png");
			res.setImageType(WBRes.LocationType.ASSERT);

			ImageView icon = new ImageView(context);
			icons.add(res.getIconBitmap());
			icon.setImageBitmap(res.getIconBitmap());
			icon.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (listener != null)
					{
						listener.resourceChanged(res, "sticker");
					}
				}
			});
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(side, side);
			lp.leftMargin = margin;
			lp.rightMargin = margin;
			list.addView(icon, lp);
		}
	}

	public void setStickerOnClickListener(OnStickerChangedListener l)
	{
		this.listener = l;
	}

	/**
	 * Frees the icons; the editors remove the bar first.
	 */
	public void dispose()
	{
		for (Bitmap icon : icons)
		{
			icon.recycle();
		}
		icons.clear();
	}
}
