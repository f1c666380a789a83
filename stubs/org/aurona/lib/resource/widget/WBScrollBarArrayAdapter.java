// Stand-in for the org.aurona lib's WBScrollBarArrayAdapter: a horizontal-bar adapter that shows
// each resource's icon, with an optional coloured marker on the selected item.
package org.aurona.lib.resource.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import org.aurona.lib.resource.WBRes;
import org.aurona.lib.sysutillib.ScreenInfoUtil;

public class WBScrollBarArrayAdapter extends ArrayAdapter<WBRes> {

	private static final int SELECTED_COLOR = 0xff3f9cf0;

	private Context mContext;
	private int imageWidth = 60;
	private int imageHeight = 60;
	private boolean bottomSelState = false;
	private int selectPosition = -1;
	private List<Bitmap> shownIcons = new ArrayList<Bitmap>();

	public WBScrollBarArrayAdapter(Context context, WBRes[] resArray) {
		super(context, 0, resArray);
		mContext = context;
	}

	/** Size of each item's image, in dp. */
	public void setImageBorderViewLayout(int width, int height) {
		imageWidth = width;
		imageHeight = height;
		notifyDataSetChanged();
	}

	public void setBottomSelState(boolean state) {
		bottomSelState = state;
		notifyDataSetChanged();
	}

	public void setSelectPosition(int position) {
		selectPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView instanceof ImageView) {
			imageView = (ImageView) convertView;
		} else {
			imageView = new ImageView(mContext);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		int pad = ScreenInfoUtil.dip2px(mContext, 3);
		imageView.setLayoutParams(new AbsListView.LayoutParams(
				ScreenInfoUtil.dip2px(mContext, imageWidth) + 2 * pad,
				ScreenInfoUtil.dip2px(mContext, imageHeight) + 2 * pad));
		imageView.setPadding(pad, pad, pad, pad);
		boolean selected = bottomSelState && position == selectPosition;
		imageView.setBackgroundColor(selected ? SELECTED_COLOR : Color.TRANSPARENT);

		Bitmap icon = getItem(position).getIconBitmap();
		if (icon != null && !shownIcons.contains(icon)) {
			shownIcons.add(icon);
		}
		imageView.setImageBitmap(icon);
		return imageView;
	}

	/** Recycles the icons this adapter has shown. */
	public void dispose() {
		for (Bitmap bmp : shownIcons) {
			if (!bmp.isRecycled()) {
				bmp.recycle();
			}
		}
		shownIcons.clear();
	}
}
