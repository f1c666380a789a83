/*
 * Fills a row with one tappable item per frame: a "none" entry first, then each FrameIconManager
 * resource in order, each showing its icon and text. A tap hands that resource to the listener.
 * dispose removes the rows, recycles the icons and empties the list.
 */
package com.sg.melrenex.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sg.melrenex.R;
import com.sg.melrenex.manager.resource.mg.FrameIconManager;

import java.util.ArrayList;
import java.util.List;

import org.aurona.lib.resource.WBImageRes;
import org.aurona.lib.resource.WBRes;

/**
 * Frame bar: "none" and the frame borders.
 */
public class SquareFrameBarView extends FrameLayout
{
	private OnSquareFrameChangedListener listener;
	/**
	 * After init, index 0 holds the "none" resource and the manager's resources follow in index
	 * order.
	 */
	private List<WBRes> items = new ArrayList<WBRes>();

	public interface OnSquareFrameChangedListener
	{
		void FrameChanged(WBRes borderRes);
	}

	public SquareFrameBarView(Context context)
	{
		super(context);
		init(context);
	}

	/** "none" is a real resource with no image file, so the editors can read its name. */
	private void init(Context context)
	{
		LayoutInflater.from(context).inflate(R.layout.view_frame_bar, this, true);
		WBImageRes none = new WBImageRes();
		none.setContext(context);
		none.setName("none");
		none.setShowText(context.getString(R.string.bar_none));
		items.add(none);
		FrameIconManager manager = new FrameIconManager(context);
		for (int i = 0; i < manager.getCount(); i++)
		{
			items.add(manager.getRes(i));
		}
		LinearLayout itemLayout = (LinearLayout) findViewById(R.id.frame_items);
		for (final WBRes res : items)
		{
			// Inflating against itemLayout without attaching gives the row LinearLayout params;
			// addView below attaches it.
			View item = LayoutInflater.from(context).inflate(R.layout.res_view_image_item, itemLayout, false);
			((ImageView) item.findViewById(R.id.item_image)).setImageBitmap(res.getIconBitmap());
			((TextView) item.findViewById(R.id.item_text)).setText(res.getShowText());
			item.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Each click passes the resource captured for that row; listener has no null
					// check, so it must be set before taps.
					listener.FrameChanged(res);
				}
			});
			itemLayout.addView(item);
		}
	}

	public void setOnSquareFrameChangedListener(OnSquareFrameChangedListener l)
	{
		this.listener = l;
	}

	public void dispose()
	{
		removeAllViews();
		for (WBRes res : items)
		{
			Bitmap icon = res.getIconBitmap();
			// Null icons and icons already recycled are skipped.
			if (icon != null && !icon.isRecycled())
			{
				icon.recycle();
			}
		}
		// Clearing the list means a second dispose finds nothing to recycle.
		items.clear();
	}
}
