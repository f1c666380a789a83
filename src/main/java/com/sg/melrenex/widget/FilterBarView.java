/*
 * Builds a horizontal list of the shot filters, each given the demo bitmap as its source so the
 * list previews it. A tap reports the filter with its type name, the item count and its position.
 * dispose detaches the list, frees the adapter and recycles the demo bitmap.
 */
package com.sg.melrenex.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.sg.melrenex.R;
import com.sg.melrenex.manager.resource.mg.ShotManager;
import com.sg.melrenex.view.custome.HorizontalListView;

import org.aurona.instafilter.resource.CPUFilterRes;
import org.aurona.lib.resource.WBRes;

/**
 * Effect bar: lists the shot filters, previewed on a demo image.
 */
public class FilterBarView extends FrameLayout
{
	private OnFilterBarViewListener listener;
	private HorizontalListView filterList;
	private ResImageAdapter adapter;
	/** Owned by the bar: every item's icon is made from it, and dispose frees it. */
	private Bitmap demoBitmap;

	public interface OnFilterBarViewListener
	{
		void resourceFilterChanged(WBRes res, String type, int count, int newPos);

		void onFilterBarDisappear();
	}

	public FilterBarView(Context context, Bitmap demo)
	{
		super(context);
		demoBitmap = demo;
		init(context);
	}

	private void init(Context context)
	{
		LayoutInflater.from(context).inflate(R.layout.view_filter_bar, this, true);
		ShotManager manager = new ShotManager(context);
		adapter = new ResImageAdapter(context);
		for (int i = 0; i < manager.getCount(); i++)
		{
			// The cast assumes that every resource ShotManager returns is a CPUFilterRes.
			CPUFilterRes res = (CPUFilterRes) manager.getRes(i);
			res.setSrcBitmap(demoBitmap);
			adapter.setItem(i, res);
		}
		filterList = (HorizontalListView) findViewById(R.id.filter_list);
		filterList.setAdapter(adapter);
		filterList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				CPUFilterRes res = adapter.getItem(position);
				// listener is called without a null check, so it has to be set before an item can
				// be tapped.
				listener.resourceFilterChanged(res, res.getFilterType().name(), adapter.getCount(), position);
			}
		});
	}

	public void setOnFilterBarViewListener(OnFilterBarViewListener l)
	{
		this.listener = l;
	}

	/** Safe to call twice: the editors do. */
	public void dispose()
	{
		// Detaching the adapter first makes the list drop its observer before the adapter is
		// freed.
		filterList.setAdapter(null);
		adapter.dispose();
		// The isRecycled check stops a second call from recycling the bitmap again.
		if (demoBitmap != null && !demoBitmap.isRecycled())
		{
			demoBitmap.recycle();
		}
	}
}
