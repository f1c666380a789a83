/*
 * Swaps an ISShowTextStickerView in as the show-text view of the library's InstaTextView, by
 * overriding its createShowTextView factory method.
 */
package com.sg.melrenex.widget.label;

import android.content.Context;
import android.util.AttributeSet;

import org.aurona.instatextview.textview.InstaTextView;
import org.aurona.instatextview.textview.ShowTextStickerView;

/**
 * The editors' text view, whose show-text view is an ISShowTextStickerView.
 */
public class ISInstaTextView extends InstaTextView {

	public ISInstaTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ShowTextStickerView createShowTextView(Context context) {
		return new ISShowTextStickerView(context);
	}
}
