package com.sg.melrenex.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.sg.libsticker.sticker.DragSnapView;

import org.aurona.instatextview.textview.StickerCanvasView;
import org.aurona.lib.filter.listener.OnFilterFinishedListener;
import org.aurona.lib.resource.WBImageRes;
import org.aurona.lib.resource.WBRes;

import sg.sephiroth.android.library.imagezoom.ImageViewTouchBase;

/**
 * The editing canvas: background, photo and its effects, with the tag and sticker layers on top.
 */
public class SquareView extends FrameLayout {

	public int backgroundColor;

	private DragSnapView dragSnapView;
	private StickerCanvasView stickerCanvasView;

	public interface OnGetResultBitmapListener {
		void getResultBitmapSuccess(Bitmap bitmap);

		void onDoubleTapToShowTagBar();

		void onSnapViewDelete();
	}

	public SquareView(Context context, AttributeSet attrs) {
		super(context, attrs);
		dragSnapView = new DragSnapView(context);
		stickerCanvasView = new StickerCanvasView(context);
		addView(stickerCanvasView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(dragSnapView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public DragSnapView getDragSnapView() {
		return dragSnapView;
	}

	public StickerCanvasView getStickerCanvasView() {
		return stickerCanvasView;
	}

	public void setPictureImageBitmap(Bitmap bitmap) {
		// TODO(Editor canvas: the square and snap editors open a photo and their common, adjust, square, share-render and back tools work)
	}

	public void setSizeRotationEnable(boolean enable) {
	}

	public void setSizeScaleEnable(boolean enable) {
	}

	public void setStrawable(boolean strawable) {
	}

	public void setSquareBackground(Drawable drawable) {
	}

	public void updateSquareBackground() {
	}

	public void changeBgDrawableBound() {
	}

	public void setHueValue(float value) {
	}

	public void handleImage() {
	}

	public void setBlurBgGradientShader(Shader shader) {
	}

	public void setBlurBgHueColorFilter(float value) {
	}

	public void setBlurOverlay(boolean on) {
	}

	public void setOverlapping(boolean on) {
	}

	public void setOverlay(boolean on) {
	}

	public void setShadow(int radius) {
	}

	public void setFeatherBitmap(boolean on) {
	}

	public void toPageEffect(int amount, boolean on) {
	}

	public void toMosaic(int size) {
	}

	public void setBorder(WBRes res, OnFilterFinishedListener listener) {
	}

	public void setFilter(WBRes res, OnFilterFinishedListener listener) {
	}

	public void setLeakBitmap(WBImageRes res) {
	}

	public void setLightBitmap(WBImageRes res) {
	}

	public void setLeakAlpha(int alpha) {
	}

	public void setLightAlpha(int alpha) {
	}

	public void setLeakHue(int hue) {
	}

	public void setLightHue(int hue) {
	}

	public void rotation(float degrees) {
	}

	public void reversal(float degrees) {
	}

	public void Zoom(float scale) {
	}

	public void changeDisplayType() {
	}

	public void changeDisplayType(ImageViewTouchBase.DisplayType type) {
	}

	public ImageViewTouchBase.DisplayType getDisplayType() {
		return ImageViewTouchBase.DisplayType.FIT_TO_SCREEN;
	}

	public void resetImgView() {
	}

	public void resetClear() {
	}

	public Bitmap getSizeBitmap(int size) {
		return Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
	}
}
