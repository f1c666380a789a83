// Stand-in for the libsticker library's DragSnapView: the layer over the photo that holds the
// draggable text tags ("snaps") and draws them into the shared image.
package com.sg.libsticker.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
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
		return indexOfChild(textView) >= 0;
	}

	public boolean removeTextView(TextView textView) {
		if (!containsTextView(textView)) {
			return false;
		}
		removeView(textView);
		return true;
	}

	/** A new tag in the middle, in the current colours; an empty text adds none. */
	public void addSnapView(CharSequence text) {
		if (TextUtils.isEmpty(text)) {
			return;
		}
		final TextView snap = new TextView(getContext());
		snap.setText(text.toString());
		snap.setTextColor(textColor);
		snap.setBackgroundColor(textBgColor);
		snap.setTextSize(18);
		int padding = (int) (8 * getResources().getDisplayMetrics().density);
		snap.setPadding(padding, padding / 2, padding, padding / 2);
		final GestureDetector detector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (onSnapListener != null) {
					onSnapListener.doubleTapSnap(snap);
				}
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				if (onSnapListener != null) {
					onSnapListener.longPressSnap();
				}
			}
		});
		snap.setOnTouchListener(new OnTouchListener() {
			private float lastX, lastY;

			// The tag follows the finger. The gestures are read in this layer's coordinates, which
			// stay still while the tag moves.
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				float x = event.getX() + v.getX();
				float y = event.getY() + v.getY();
				MotionEvent inParent = MotionEvent.obtain(event);
				inParent.setLocation(x, y);
				detector.onTouchEvent(inParent);
				inParent.recycle();
				if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
					v.setTranslationX(v.getTranslationX() + x - lastX);
					v.setTranslationY(v.getTranslationY() + y - lastY);
				}
				lastX = x;
				lastY = y;
				return true;
			}
		});
		addView(snap, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	public void changeTextColor(int color) {
		textColor = color;
	}

	public void changeTextBgColor(int color) {
		textBgColor = color;
	}

	/** Draws the tags as they sit on this view, scaled from its size to the canvas's. */
	public void drawSnapInCanvas(Canvas canvas) {
		canvas.save();
		canvas.scale((float) canvas.getWidth() / getWidth(), (float) canvas.getHeight() / getHeight());
		for (int i = 0; i < getChildCount(); i++) {
			View snap = getChildAt(i);
			canvas.save();
			canvas.translate(snap.getX(), snap.getY());
			snap.draw(canvas);
			canvas.restore();
		}
		canvas.restore();
	}
}
