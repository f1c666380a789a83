/*
 * Builds one page of a background group as a five-column grid of icons and reports which item is
 * tapped. A caller first calls initData with the page index and the group mode, and may set the
 * click listener. onCreateView then asks a BgManager for that mode for the page's slice of items
 * and keeps them in items, which the adapter and the click handler both read. clearBitmapMemory
 * recycles the icon bitmaps of the items kept for the page.
 */
package com.sg.melrenex.widget.bg;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import org.aurona.lib.resource.WBColorRes;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.sysutillib.ScreenInfoUtil;

/**
 * One page of background items of a group, shown as a grid of icons.
 */
public class BgSelectGridFragment extends Fragment {
	/**
	 * Items per page; the grid uses half of it as its column count, so a full page is two rows of
	 * five.
	 */
	private static final int PAGE_SIZE = 10;
	/**
	 * Zero-based page number; initData must set it and mMode before the view is created, because
	 * onCreateView reads both.
	 */
	private int mIndex;
	private int mMode;
	private OnBgIconItemClickListener listener;
	private List<WBRes> items = new ArrayList<WBRes>();

	public interface OnBgIconItemClickListener {
		void onBgIconItemClick(WBRes res);
	}

	public void initData(int index, int mode) {
		mIndex = index;
		mMode = mode;
	}

	public void setOnTemplateIconItemClickListener(OnBgIconItemClickListener l) {
		this.listener = l;
	}

	/** Page mIndex of the group's items: ten a page, in two rows of five. */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		BgManager manager = new BgManager(getActivity(), mMode, null);
		// The list is cleared first because onCreateView runs again whenever the fragment's view
		// is rebuilt, and without this the page's items would be added twice.
		items.clear();
		// Page mIndex covers indices mIndex*10 up to the group's count: with 23 items, page 2
		// takes 20, 21 and 22, and a page that starts past the count stays empty.
		for (int i = mIndex * PAGE_SIZE; i < Math.min(manager.getCount(), (mIndex + 1) * PAGE_SIZE); i++) {
			items.add(manager.getRes(i));
		}
		// Each cell has a fixed 48dp height and fills its column's width.
		final int itemHeight = ScreenInfoUtil.dip2px(getActivity(), 48);
		GridView grid = new GridView(getActivity());
		grid.setNumColumns(PAGE_SIZE / 2);
		grid.setVerticalSpacing(ScreenInfoUtil.dip2px(getActivity(), 4));
		grid.setHorizontalSpacing(ScreenInfoUtil.dip2px(getActivity(), 4));
		grid.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return items.size();
			}

			@Override
			public WBRes getItem(int position) {
				return items.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView icon = new ImageView(getActivity());
				icon.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight));
				icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
				WBRes res = items.get(position);
				// Colour items have no picture, so a flat ColorDrawable of their colour fills the
				// cell instead of an icon bitmap.
				if (res instanceof WBColorRes) {
					icon.setImageDrawable(new ColorDrawable(((WBColorRes) res).getColorValue()));
				} else {
					icon.setImageBitmap(res.getIconBitmap());
				}
				return icon;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps before a listener is set are ignored.
				if (listener != null) {
					listener.onBgIconItemClick(items.get(position));
				}
			}
		});
		return grid;
	}

	/**
	 * Recycles the icon bitmaps of this page's items, so call it only once the grid is no longer
	 * drawn.
	 */
	public void clearBitmapMemory() {
		for (WBRes res : items) {
			Bitmap icon = res.getIconBitmap();
			if (icon != null) {
				icon.recycle();
			}
		}
	}
}
