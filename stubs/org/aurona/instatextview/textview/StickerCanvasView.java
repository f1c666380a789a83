// Stand-in for the org.aurona instatextview library's sticker canvas: the layer over the photo
// that the stickers sit on.
package org.aurona.instatextview.textview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class StickerCanvasView extends View {

	/**
	 * The show-text view that reaches the stickers through setStickerCanvasView. The stickers have
	 * nothing to tell it back, so the type only names who the canvas is linked to.
	 */
	public interface StickerCallBack {
	}

	private StickerCallBack stickerCallBack;

	private static class Sticker {
		Bitmap bitmap;
		RectF place;
	}

	private final List<Sticker> stickers = new ArrayList<Sticker>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private RectF dragged;
	private float lastX, lastY;

	public StickerCanvasView(Context context) {
		super(context);
	}

	public void setStickerCallBack(StickerCallBack callBack) {
		stickerCallBack = callBack;
	}

	/** Puts the sticker in the middle, a third of the canvas wide. */
	public void addSticker(Bitmap bitmap) {
		float w = getWidth() / 3f;
		float h = w * bitmap.getHeight() / bitmap.getWidth();
		float left = (getWidth() - w) / 2;
		float top = (getHeight() - h) / 2;
		Sticker sticker = new Sticker();
		sticker.bitmap = bitmap;
		sticker.place = new RectF(left, top, left + w, top + h);
		stickers.add(sticker);
		invalidate();
	}

	public int getStickerCount() {
		return stickers.size();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (Sticker sticker : stickers) {
			canvas.drawBitmap(sticker.bitmap, null, sticker.place, paint);
		}
	}

	/** Drags the topmost sticker under the finger; a touch that misses every sticker is not taken. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			dragged = null;
			for (int i = stickers.size() - 1; i >= 0 && dragged == null; i--) {
				if (stickers.get(i).place.contains(x, y)) {
					dragged = stickers.get(i).place;
				}
			}
			if (dragged == null) {
				return false;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			dragged.offset(x - lastX, y - lastY);
			invalidate();
			break;
		}
		lastX = x;
		lastY = y;
		return true;
	}
}
