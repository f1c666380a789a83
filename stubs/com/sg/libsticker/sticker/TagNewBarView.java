// Stand-in for the libsticker library's TagNewBarView: the bar over the soft keyboard for typing a
// new tag, with keyboard and done controls.
package com.sg.libsticker.sticker;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.sg.melrenex.R;

public class TagNewBarView extends FrameLayout {

	public interface OnTagNewListener {
		void onTagNewBarKeyboardClicked();

		void onTagNewBarDoneClicked();
	}

	private EditText editText;
	private InputMethodManager imm;
	private OnTagNewListener onTagNewListener;
	private int barHeight;

	/** A bar 48dp high at the bottom of the FrameLayout it is added to. */
	public TagNewBarView(Context context, EditText editText, InputMethodManager imm) {
		super(context);
		this.editText = editText;
		this.imm = imm;
		LayoutInflater.from(context).inflate(R.layout.tag_new_bar, this, true);
		findViewById(R.id.tag_bar_keyboard).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onTagNewListener != null) {
					onTagNewListener.onTagNewBarKeyboardClicked();
				}
			}
		});
		findViewById(R.id.tag_bar_done).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onTagNewListener != null) {
					onTagNewListener.onTagNewBarDoneClicked();
				}
			}
		});
		barHeight = (int) (48 * context.getResources().getDisplayMetrics().density);
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, barHeight, Gravity.BOTTOM));
	}

	public void setOnTagNewListenerListener(OnTagNewListener listener) {
		onTagNewListener = listener;
	}

	/** Starts as the keyboard control does: the owner shows the EditText and opens the keyboard on it. */
	public void initBegin() {
		if (onTagNewListener != null) {
			onTagNewListener.onTagNewBarKeyboardClicked();
		}
	}

	/** Puts the bar's bottom at height h of a w wide layout, i.e. on top of the keyboard. */
	public void resetLayoutParam(int w, int h, int listHeight) {
		LayoutParams lp = new LayoutParams(w, barHeight, Gravity.TOP);
		lp.topMargin = h - barHeight;
		setLayoutParams(lp);
	}

	/** Closes the keyboard; may be called more than once on the same bar. */
	public void dispose() {
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}
}
