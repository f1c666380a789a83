// Stand-in for the org.aurona instatextview library's InstaTextView: the view over the editor that
// holds the text labels (shown on its show-text view) in the app's typefaces.
package org.aurona.instatextview.textview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sg.melrenex.R;

import java.util.List;

public class InstaTextView extends FrameLayout {

	private static List<Typeface> tfList;

	private ShowTextStickerView showTextView;

	/** The text input, made on the first addText. */
	private View inputView;
	private EditText inputEdit;
	private LinearLayout fontButtons;
	private int fontIndex;

	public InstaTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		showTextView = createShowTextView(context);
		addView(showTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Makes the show-text view; a subclass may return a subclass of it. */
	protected ShowTextStickerView createShowTextView(Context context) {
		return new ShowTextStickerView(context);
	}

	public static void setTfList(List<Typeface> list) {
		tfList = list;
	}

	public static List<Typeface> getTfList() {
		return tfList;
	}

	public ShowTextStickerView getShowTextView() {
		return showTextView;
	}

	/** Opens the input, empty; Done (or the keyboard's done) makes the text a label. */
	public void addText() {
		if (inputView == null) {
			inputView = LayoutInflater.from(getContext()).inflate(R.layout.insta_text_input, this, false);
			addView(inputView);
			inputEdit = (EditText) inputView.findViewById(R.id.insta_text_edit);
			inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					if (actionId == EditorInfo.IME_ACTION_DONE) {
						doneText();
					}
					return true;
				}
			});
			inputView.findViewById(R.id.insta_text_done).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					doneText();
				}
			});
			fontButtons = (LinearLayout) inputView.findViewById(R.id.insta_text_fonts);
			for (int i = 0; i < tfList.size(); i++) {
				final int index = i;
				TextView font = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.insta_text_font, fontButtons, false);
				font.setTypeface(tfList.get(i));
				font.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						selectFont(index);
					}
				});
				fontButtons.addView(font);
			}
			selectFont(0);
		}
		inputEdit.setText("");
		inputView.setVisibility(VISIBLE);
		inputEdit.requestFocus();
		getInputMethodManager().showSoftInput(inputEdit, 0);
	}

	/** The chosen typeface's button shows dark on white, the others white on none. */
	private void selectFont(int index) {
		fontIndex = index;
		for (int i = 0; i < fontButtons.getChildCount(); i++) {
			TextView font = (TextView) fontButtons.getChildAt(i);
			font.setTextColor(i == index ? Color.BLACK : Color.WHITE);
			font.setBackgroundColor(i == index ? Color.WHITE : Color.TRANSPARENT);
		}
	}

	private void doneText() {
		String text = inputEdit.getText().toString();
		closeInput();
		if (text.trim().length() > 0) {
			showTextView.addText(text, tfList.get(fontIndex));
		}
	}

	private void closeInput() {
		inputView.setVisibility(GONE);
		getInputMethodManager().hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
	}

	private InputMethodManager getInputMethodManager() {
		return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	/** Closes an open input without adding its text; true when there was one. */
	public boolean backKey() {
		if (inputView != null && inputView.getVisibility() == VISIBLE) {
			closeInput();
			return true;
		}
		return false;
	}

	/** The stickers and labels on a new bitmap of this view's size, or null when there are none. */
	public Bitmap getResultBitmap() {
		return showTextView.getResultBitmap();
	}
}
