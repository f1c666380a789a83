// Stand-in for the org.aurona instatextview library's show-text view: the layer that draws the
// text labels and holds the stickers.
package org.aurona.instatextview.textview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ShowTextStickerView extends View implements StickerCanvasView.StickerCallBack {

	private StickerCanvasView stickerCanvasView;

	private static class Label {
		String text;
		Typeface typeface;
		float x, y; // centre
	}

	private final List<Label> labels = new ArrayList<Label>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Label dragged;
	private float lastX, lastY;

	public ShowTextStickerView(Context context) {
		super(context);
		paint.setColor(Color.WHITE);
		paint.setTextSize(28 * context.getResources().getDisplayMetrics().scaledDensity);
		paint.setShadowLayer(2, 1, 1, Color.BLACK);
	}

	public void setStickerCanvasView(StickerCanvasView canvasView) {
		stickerCanvasView = canvasView;
	}

	public int getStickerCount() {
		return stickerCanvasView == null ? 0 : stickerCanvasView.getStickerCount();
	}

	public void addSticker(Bitmap bitmap) {
		stickerCanvasView.addSticker(bitmap);
	}

	/** A new label in the middle of the view. */
	public void addText(String text, Typeface typeface) {
		Label label = new Label();
		label.text = text;
		label.typeface = typeface;
		label.x = getWidth() / 2f;
		label.y = getHeight() / 2f;
		labels.add(label);
		invalidate();
	}

	/** The stickers, then the labels over them, on a new bitmap of this view's size; null when there are none. */
	public Bitmap getResultBitmap() {
		if (labels.isEmpty() && getStickerCount() == 0) {
			return null;
		}
		Bitmap result = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		if (stickerCanvasView != null) {
			stickerCanvasView.draw(canvas);
		}
		draw(canvas);
		return result;
	}

	/** Sets the paint's typeface to the label's and gives the label's box. */
	private RectF bounds(Label label) {
		paint.setTypeface(label.typeface);
		Paint.FontMetrics fm = paint.getFontMetrics();
		float w = paint.measureText(label.text);
		float h = fm.descent - fm.ascent;
		return new RectF(label.x - w / 2, label.y - h / 2, label.x + w / 2, label.y + h / 2);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (Label label : labels) {
			RectF r = bounds(label);
			canvas.drawText(label.text, r.left, r.top - paint.getFontMetrics().ascent, paint);
		}
	}

	/** Drags the topmost label under the finger; a touch that misses every label is not taken. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			dragged = null;
			for (int i = labels.size() - 1; i >= 0 && dragged == null; i--) {
				if (bounds(labels.get(i)).contains(x, y)) {
					dragged = labels.get(i);
				}
			}
			if (dragged == null) {
				return false;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			dragged.x += x - lastX;
			dragged.y += y - lastY;
			invalidate();
			break;
		}
		lastX = x;
		lastY = y;
		return true;
	}
}
