package com.sg.melrenex.widget.bg;

import android.content.Context;

/**
 * Page count and page titles of one background group.
 */
public class BgSelectOperation {
	private int mMode;

	public BgSelectOperation(Context context, int mode) {
		mMode = mode;
	}

	public int getPageCount() {
		return BgGroupManager.getPagerCount(mMode);
	}

	public String getPageTitleByIndex(int index) {
		return String.valueOf(index + 1);
	}
}
