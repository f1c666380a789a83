package com.sg.melrenex.widget.bg;

import android.support.v4.app.Fragment;

import org.aurona.lib.resource.WBRes;

/**
 * One page of background items of a group, shown as a grid of icons.
 */
public class BgSelectGridFragment extends Fragment {
	private int mIndex;
	private int mMode;
	private OnBgIconItemClickListener listener;

	public interface OnBgIconItemClickListener {
		void onBgIconItemClick(WBRes res);
	}

	public void initData(int index, int mode) {
		mIndex = index;
		mMode = mode;
		// TODO(Editor bars: effect, frame, leak and background bars list their items and apply the one tapped)
	}

	public void setOnTemplateIconItemClickListener(OnBgIconItemClickListener l) {
		this.listener = l;
	}

	public void clearBitmapMemory() {
	}
}
