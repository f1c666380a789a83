// Stand-in for the libsticker library's TagNewBarView: the bar over the soft keyboard for typing a
// new tag, with keyboard and done controls.
package com.sg.libsticker.sticker;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

public class TagNewBarView extends FrameLayout {

	public interface OnTagNewListener {
		void onTagNewBarKeyboardClicked();

		void onTagNewBarDoneClicked();
	}

	private EditText editText;
	private InputMethodManager imm;
	private OnTagNewListener onTagNewListener;

	public TagNewBarView(Context context, EditText editText, InputMethodManager imm) {
		super(context);
		this.editText = editText;
		this.imm = imm;
		// TODO(Text, stickers and tags: typed labels, stickers and tags show over the photo and in the shared image)
	}

	public void setOnTagNewListenerListener(OnTagNewListener listener) {
		onTagNewListener = listener;
	}

	public void initBegin() {
		// TODO(Text, stickers and tags: typed labels, stickers and tags show over the photo and in the shared image)
	}

	public void resetLayoutParam(int w, int h, int listHeight) {
		// TODO(Text, stickers and tags: typed labels, stickers and tags show over the photo and in the shared image)
	}

	public void dispose() {
		// May be called more than once on the same bar.
		// TODO(Text, stickers and tags: typed labels, stickers and tags show over the photo and in the shared image)
	}
}
