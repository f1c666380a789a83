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
		// TODO(Text, stickers and tags: typed labels, stickers and tags show over the photo and in the shared image)
	}
}
