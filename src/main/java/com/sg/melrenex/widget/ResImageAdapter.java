/*
 * Backs a view of nine filter thumbnails held in a fixed array. Callers place a CPUFilterRes into
 * each slot with setItem. getView builds a fresh row with that slot's icon and a label derived
 * from its filter type. dispose recycles the icon bitmaps and drops the array. The count is always
 * the array length, so every slot must be filled before the adapter is shown, and it must not be
 * queried after dispose.
 */
package com.sg.melrenex.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sg.melrenex.R;

import org.aurona.instafilter.resource.CPUFilterRes;
import org.aurona.lib.filter.cpu.CPUFilterType;
import org.aurona.lib.sysutillib.ScreenInfoUtil;

/**
 * 文件:ResImageAdapter.java
 * 
 */
public class ResImageAdapter extends BaseAdapter
{
	/**
	 * These start as dp values and are replaced by their pixel equivalents in the constructor.
	 */
	private int width = 98;
	private int height = 38;
	private int textColor = Color.BLACK;
	private CPUFilterRes[] list;
	private String strValue;
	private int intFilterType;
	private Context context;

	public static final int V1 = 1;
	public static final int V2 = 2;
	public static final int V3 = 3;
	public static final int V4 = 4;
	public static final int V5 = 5;
	public static final int V6 = 6;
	public static final int V7 = 7;
	public static final int V8 = 8;
	public static final int V9 = 9;

	public ResImageAdapter(Context context)
	{
		this.context = context;
		// Nine slots, matching the nine filters getDesStringValue knows; getCount reports 9 even
		// while slots are still null.
		list = new CPUFilterRes[9];
		width = ScreenInfoUtil.dip2px(context, width);
		height = ScreenInfoUtil.dip2px(context, height);
	}

	@Override
	public int getCount()
	{
		return list.length;
	}

	@Override
	public CPUFilterRes getItem(int location)
	{
		return list[location];
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	public void setItem(int location, CPUFilterRes res)
	{
		list[location] = res;
	}

	public void setImageItemSize(int width, int height)
	{

	}

	public void SetTextColor(int color)
	{
		textColor = color;
	}

	@Override
	public View getView(int location, View convertView, ViewGroup parent)
	{
		View view = LayoutInflater.from(context).inflate(R.layout.res_view_image_item, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.item_image);
		CPUFilterRes res = getItem(location);
		imageView.setImageBitmap(res.getIconBitmap());
		TextView text = (TextView) view.findViewById(R.id.item_text);

		if (res.getFilterType() != null)
		{
			String str = getDesStringValue(res.getFilterType());
			// The label is the text after the first underscore. For a string "A_B", indexOf gives
			// 1, so the substring starts at 2 and yields "B". With no underscore, indexOf is -1,
			// the start is 0 and the whole string is kept.
			int intindex = str.indexOf("_") + 1;
			str = str.substring(intindex);
			text.setText(str);
			text.setVisibility(View.VISIBLE);
		} else
		{
			// Without a filter type the label is hidden with its space kept. The icon is turned
			// into a centred 32 dp square with no top margin by editing its existing layout params
			// in place.
			text.setVisibility(View.INVISIBLE);
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageView.getLayoutParams();
			params.topMargin = 0;
			params.height = ScreenInfoUtil.dip2px(context, 32.0F);
			params.width = ScreenInfoUtil.dip2px(context, 32.0F);
			params.gravity = Gravity.CENTER;
		}

		// BLACK is the default, so the row layout's own text colour is kept unless SetTextColor
		// chose some other colour; passing BLACK explicitly therefore has no effect.
		if (textColor != Color.BLACK)
		{
			text.setTextColor(textColor);
		}
		return view;
	}

	/**
	 * Maps the nine supported CPU filter types to their strings and to codes V1 to V9. An unknown
	 * type leaves strValue unchanged and returns the previous result, or null before any match.
	 */
	public String getDesStringValue(CPUFilterType type)
	{
		if (type == CPUFilterType.NOFILTER)
		{
			strValue = context.getResources().getString(R.string.crop_nofilter);
			intFilterType = V1;
		} else if (type == CPUFilterType.Y1974_SHOT)
		{
			strValue = context.getResources().getString(R.string.crop_v1);
			intFilterType = V2;
		} else if (type == CPUFilterType.ABSINTH_SHOT)
		{
			strValue = context.getResources().getString(R.string.crop_v2);
			intFilterType = V3;
		} else if (type == CPUFilterType.BUENOS_AIRES_SHOT)
		{
			strValue = context.getResources().getString(R.string.crop_v3);
			intFilterType = V4;
		} else if (type == CPUFilterType.DENIM_SHOT)
		{
			strValue = context.getResources().getString(R.string.crop_v4);
			intFilterType = V5;
		} else if (type == CPUFilterType.DENIM2_SHOT)
		{
			strValue = context.getResources().getString(R.string.crop_v5);
			intFilterType = V6;
		} else if (type == CPUFilterType.ROYAL_BLUE_SHOT)
		{
			strValue = context.getResources().getString(R.string.crop_v6);
			intFilterType = V7;
		} else if (type == CPUFilterType.SMOKY_SHOT)
		{
			strValue = context.getResources().getString(R.string.crop_v7);
			intFilterType = V8;
		} else if (type == CPUFilterType.TOASTER_SHOT)
		{
			strValue = context.getResources().getString(R.string.crop_v8);
			intFilterType = V9;
		}
		return strValue;
	}

	/**
	 * Recycles each icon bitmap that is not already recycled, skipping empty slots, then nulls the
	 * array. A second call does nothing, but getCount, getItem and setItem would then throw.
	 */
	public void dispose()
	{
		if (list != null)
		{
			for (int i = 0; i < list.length; i++)
			{
				CPUFilterRes res = list[i];
				if (res != null)
				{
					if (res.getIconBitmap() != null)
					{
						Bitmap bmp = res.getIconBitmap();
						if (!bmp.isRecycled())
						{
							bmp.recycle();
						}
					}
				}
			}
			list = null;
		}
	}
}
