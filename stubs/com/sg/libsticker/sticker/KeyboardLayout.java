// Stand-in for the libsticker library's KeyboardLayout: a RelativeLayout that reports when the
// soft keyboard resizes it.
package com.sg.libsticker.sticker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class KeyboardLayout extends RelativeLayout {

	public interface onSizeChangedListener {
		void onBraydenChanged(boolean showKeyboard, int w, int h, int listHeight);
	}

	private onSizeChangedListener sizeChangedListener;

	public KeyboardLayout(Context context) {
		super(context);
	}

	public KeyboardLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSizeChangedListener(onSizeChangedListener listener) {
		sizeChangedListener = listener;
	}

	/**
	 * After the first layout, a smaller height means the keyboard opened (listHeight = the height
	 * it took), a larger one that it closed (listHeight 0).
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (sizeChangedListener != null && oldh != 0 && h != oldh) {
			boolean shown = h < oldh;
			sizeChangedListener.onBraydenChanged(shown, w, h, shown ? oldh - h : 0);
		}
	}
}
