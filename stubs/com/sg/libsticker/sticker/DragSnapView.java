// Stand-in for the libsticker library's DragSnapView: the layer over the photo that holds the
// draggable text tags ("snaps") and draws them into the shared image.
package com.sg.libsticker.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.FrameLayout;
import android.widget.TextView;

public class DragSnapView extends FrameLayout {

	public interface OnSnapListener {
		void longPressSnap();

		void doubleTapSnap(TextView snapview);
	}

	private OnSnapListener onSnapListener;
	private int textColor;
	private int textBgColor;

	public DragSnapView(Context context) {
		super(context);
	}

	public void setOnSnapListener(OnSnapListener listener) {
		onSnapListener = listener;
	}

	public boolean containsTextView(TextView textView) {
		// TODO(Text, stickers and tags: typed labels, stickers and tags show over the photo and in the shared image)
		return false;
	}

	public boolean removeTextView(TextView textView) {
		// TODO(Text, stickers and tags: typed labels, stickers and tags show over the photo and in the shared image)
		return false;
	}

	public void addSnapView(CharSequence text) {
		// TODO(Text, stickers and tags: typed labels, stickers and tags show over the photo and in the shared image)
	}

	public void changeTextColor(int color) {
		textColor = color;
	}

	public void changeTextBgColor(int color) {
		textBgColor = color;
	}

	public void drawSnapInCanvas(Canvas canvas) {
		// TODO(Text, stickers and tags: typed labels, stickers and tags show over the photo and in the shared image)
	}
}
