/*
 * Shows every adapter item as a child laid out in one row, and scrolls that row with the view's
 * own scroll offset. setAdapter and the data observer only flag a rebuild and request a layout.
 * onLayout then recreates, measures and places the children, records the total width and clamps
 * the scroll. onInterceptTouchEvent and onTouchEvent share the down point, last point and drag
 * flag, so a gesture can begin in one and continue in the other.
 */
package com.sg.melrenex.view.custome;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list that lays its items out side by side and scrolls horizontally.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter mAdapter;
	/** The children are made again from the adapter at the next layout. */
	private boolean mNeedViews;
	/**
	 * Sum of the children's measured widths, set by onLayout; clampScroll uses it as the right
	 * scroll limit.
	 */
	private int mContentWidth;
	private int mTouchSlop;
	private float mDownX;
	private float mLastX;
	private boolean mDragging;

	private DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Only flags the rebuild; the children are recreated in the next onLayout, not here.
			mNeedViews = true;
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		// The old children and offset belong to the previous adapter, so they are dropped and the
		// row restarts at its left edge.
		removeAllViewsInLayout();
		scrollTo(0, 0);
		mNeedViews = true;
		requestLayout();
		invalidate();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	/** Every item is made once per data change; the items stand left to right, centred vertically. */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mAdapter == null) {
			return;
		}
		if (mNeedViews) {
			removeAllViewsInLayout();
			for (int i = 0; i < mAdapter.getCount(); i++) {
				// No convertView is passed, so each rebuild makes a fresh view for every item.
				View child = mAdapter.getView(i, null, this);
				LayoutParams lp = child.getLayoutParams();
				addViewInLayout(child, -1, lp != null ? lp : generateDefaultLayoutParams(), true);
			}
			mNeedViews = false;
		}
		int height = bottom - top;
		int x = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = child.getLayoutParams();
			// A negative width (wrap or match parent) is measured as unspecified, so each child
			// takes its natural width; a wrap height is capped at this view's height.
			int ws = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			int hs = lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(height, lp.height == LayoutParams.MATCH_PARENT
							? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
			child.measure(ws, hs);
			// Centring example: a height of 100 and a child of 60 give y = 20.
			int y = (height - child.getMeasuredHeight()) / 2;
			child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		mContentWidth = x;
		scrollTo(clampScroll(getScrollX()), 0);
	}

	private int clampScroll(int x) {
		// Content 1000 wide in a 400 view allows 0..600; content narrower than the view gives a
		// negative upper bound, which Math.max turns into 0.
		return Math.max(0, Math.min(x, mContentWidth - getWidth()));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = mLastX = ev.getX();
			mDragging = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
			mDragging = true;
		}
		// Once past the slop this returns true and takes the rest of the gesture from the touched
		// child; onTouchEvent then goes on with the mDownX and mLastX set here.
		return mDragging;
	}

	/** A drag scrolls the items; a tap that did not drag reports the item under it. */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				mDragging = true;
			}
			if (mDragging) {
				// A finger moving 30 px to the left gives a delta of +30, so the row scrolls
				// right.
				scrollTo(clampScroll(getScrollX() + (int) (mLastX - ev.getX())), 0);
				mLastX = ev.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!mDragging && mAdapter != null) {
				// Converts the touch to content coordinates: a tap at 50 with scroll 200 hits x =
				// 250, matching the children's layout positions.
				int x = (int) ev.getX() + getScrollX();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (x >= child.getLeft() && x < child.getRight()) {
						performItemClick(child, i, mAdapter.getItemId(i));
						break;
					}
				}
			}
			mDragging = false;
			break;
		}
		// Always consumes the event, so the view keeps getting the move and up events of the
		// gesture.
		return true;
	}
}
