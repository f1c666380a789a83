package com.sg.melrenex.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.sg.libsticker.sticker.DragSnapView;

import org.aurona.instafilter.resource.CPUFilterRes;
import org.aurona.instatextview.textview.StickerCanvasView;
import org.aurona.lib.filter.cpu.normal.FastBlurFilter;
import org.aurona.lib.filter.listener.OnFilterFinishedListener;
import org.aurona.lib.resource.WBImageRes;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.widget.listener.OnColorChangedListener;

import sg.sephiroth.android.library.imagezoom.ImageViewTouchBase;

/**
 * The editing canvas: background, photo and its effects, with the tag and sticker layers on top.
 * The photo is placed by the display type (whole photo inside, or covering the view) and then by
 * its own transform (rotation, flips, zoom, drag), kept about the view's centre so it survives a
 * size change. Hues are in degrees; leak and light alpha and hue take the leak bar's 0..100.
 */
public class SquareView extends FrameLayout {

	public int backgroundColor = Color.WHITE;

	private DragSnapView dragSnapView;
	private StickerCanvasView stickerCanvasView;

	/** The photo as handed in (the activity owns it) and what is drawn: it or its filtered copy. */
	private Bitmap srcBitmap;
	private Bitmap picture;
	private Bitmap blurBitmap;
	private Bitmap borderBitmap;
	private Bitmap leakBitmap;
	private Bitmap lightBitmap;
	private Drawable bgDrawable;

	private ImageViewTouchBase.DisplayType displayType = ImageViewTouchBase.DisplayType.FIT_TO_SCREEN;
	/** Transform of the photo in view pixels, with the view's centre at the origin. */
	private Matrix userMatrix = new Matrix();

	private float hueValue;
	private float blurHue;
	private Shader blurShader;
	private boolean blurOverlay;
	private boolean overlapping;
	private boolean overlay;
	private boolean feather;
	private int shadowRadius;
	private boolean curlOn;
	private int curlAmount;
	private int leakAlpha;
	private int leakHue;
	private int lightAlpha;
	private int lightHue;

	private boolean strawable;
	private float strawX = -1;
	private float strawY;
	private boolean rotationEnable;
	private boolean scaleEnable = true;
	private float lastX;
	private float lastY;
	private float lastDist;
	private float lastAngle;

	public interface OnGetResultBitmapListener {
		void getResultBitmapSuccess(Bitmap bitmap);

		void onDoubleTapToShowTagBar();

		void onSnapViewDelete();
	}

	public SquareView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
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
		showPicture(bitmap);
		srcBitmap = bitmap;
		userMatrix.reset();
	}

	// Shows bmp, freeing the filtered copy it replaces and the blur made from it.
	private void showPicture(Bitmap bmp) {
		if (picture != null && picture != srcBitmap && picture != bmp) {
			picture.recycle();
		}
		picture = bmp;
		blurBitmap = free(blurBitmap);
		invalidate();
	}

	public void setSizeRotationEnable(boolean enable) {
		rotationEnable = enable;
	}

	public void setSizeScaleEnable(boolean enable) {
		scaleEnable = enable;
	}

	/** Straw mode: a tap hands the colour under it to the activity. */
	public void setStrawable(boolean strawable) {
		this.strawable = strawable;
		strawX = -1;
		invalidate();
	}

	public boolean isStrawable() {
		return strawable;
	}

	public void setSquareBackground(Drawable drawable) {
		bgDrawable = drawable;
		invalidate();
	}

	/** The background's bounds are the view's at every draw, so a redraw is all it takes. */
	public void updateSquareBackground() {
		invalidate();
	}

	public void changeBgDrawableBound() {
		invalidate();
	}

	/** Hue rotation of the background, in degrees; 0 leaves it as it is. */
	public void setHueValue(float value) {
		hueValue = value;
		invalidate();
	}

	public void handleImage() {
		invalidate();
	}

	public void setBlurBgGradientShader(Shader shader) {
		blurShader = shader;
		invalidate();
	}

	public void setBlurBgHueColorFilter(float value) {
		blurHue = value;
		invalidate();
	}

	public void setBlurOverlay(boolean on) {
		blurOverlay = on;
		invalidate();
	}

	public void setOverlapping(boolean on) {
		overlapping = on;
		invalidate();
	}

	public void setOverlay(boolean on) {
		overlay = on;
		invalidate();
	}

	public void setShadow(int radius) {
		shadowRadius = radius;
		invalidate();
	}

	public void setFeatherBitmap(boolean on) {
		feather = on;
		invalidate();
	}

	/** A folded bottom-right corner; amount 0..25 folds up to half the shorter side. */
	public void toPageEffect(int amount, boolean on) {
		curlAmount = amount;
		curlOn = on;
		invalidate();
	}

	/** The mosaic is a background image the activity makes; the view keeps no mosaic to switch off. */
	public void toMosaic(int size) {
	}

	/** A border image stretched over everything; null or a res without an image removes it. */
	public void setBorder(WBRes res, OnFilterFinishedListener listener) {
		borderBitmap = free(borderBitmap);
		if (res instanceof WBImageRes) {
			String file = ((WBImageRes) res).getImageFileName();
			if (file != null && file.length() > 0) {
				borderBitmap = ((WBImageRes) res).getLocalImageBitmap();
			}
		}
		invalidate();
		if (listener != null) {
			listener.postFinished();
		}
	}

	/** Filters the photo off the main thread, then shows it and reports on the main thread. */
	public void setFilter(final WBRes res, final OnFilterFinishedListener listener) {
		final Bitmap src = srcBitmap;
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap out = src == null ? null
						: CPUFilterRes.filter(src, ((CPUFilterRes) res).getFilterType());
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (out != null) {
							if (src == srcBitmap) {
								showPicture(out);
							} else {
								out.recycle();
							}
						}
						if (listener != null) {
							listener.postFinished();
						}
					}
				});
			}
		}).start();
	}

	public void setLeakBitmap(WBImageRes res) {
		free(leakBitmap);
		leakBitmap = res == null ? null : res.getLocalImageBitmap();
		invalidate();
	}

	public void setLightBitmap(WBImageRes res) {
		free(lightBitmap);
		lightBitmap = res == null ? null : res.getLocalImageBitmap();
		invalidate();
	}

	/** 0 = full strength .. 100 = faded out. */
	public void setLeakAlpha(int alpha) {
		leakAlpha = alpha;
		invalidate();
	}

	public void setLightAlpha(int alpha) {
		lightAlpha = alpha;
		invalidate();
	}

	/** 0..100 = a hue turn of 0..360 degrees. */
	public void setLeakHue(int hue) {
		leakHue = hue;
		invalidate();
	}

	public void setLightHue(int hue) {
		lightHue = hue;
		invalidate();
	}

	public void rotation(float degrees) {
		float[] c = photoCentre();
		userMatrix.postRotate(degrees, c[0], c[1]);
		invalidate();
	}

	/** 180 mirrors left-right, 0 turns upside-down. */
	public void reversal(float degrees) {
		float[] c = photoCentre();
		if (degrees == 180) {
			userMatrix.postScale(-1, 1, c[0], c[1]);
		} else {
			userMatrix.postScale(1, -1, c[0], c[1]);
		}
		invalidate();
	}

	/** Scales the photo by scale relative to its current size. */
	public void Zoom(float scale) {
		float[] c = photoCentre();
		userMatrix.postScale(scale, scale, c[0], c[1]);
		invalidate();
	}

	private float[] photoCentre() {
		float[] c = new float[2];
		userMatrix.mapPoints(c);
		return c;
	}

	public void changeDisplayType() {
		changeDisplayType(displayType == ImageViewTouchBase.DisplayType.FIT_TO_SCREEN
				? ImageViewTouchBase.DisplayType.FILL_TO_SCREEN : ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
	}

	public void changeDisplayType(ImageViewTouchBase.DisplayType type) {
		displayType = type;
		invalidate();
	}

	public ImageViewTouchBase.DisplayType getDisplayType() {
		return displayType;
	}

	public void resetImgView() {
		userMatrix.reset();
		invalidate();
	}

	/** Lets go of every bitmap; the photo itself belongs to the activity. */
	public void resetClear() {
		showPicture(null);
		srcBitmap = null;
		borderBitmap = free(borderBitmap);
		leakBitmap = free(leakBitmap);
		lightBitmap = free(lightBitmap);
		bgDrawable = null;
	}

	private static Bitmap free(Bitmap bmp) {
		if (bmp != null) {
			bmp.recycle();
		}
		return null;
	}

	/**
	 * Everything but the child layers, drawn at size along the view's longer side (size x size for
	 * the square); the view's own size is the reference when it is laid out.
	 */
	public Bitmap getSizeBitmap(int size) {
		int w = getWidth() > 0 ? getWidth() : size;
		int h = getWidth() > 0 ? getHeight() : size;
		float k = (float) size / Math.max(w, h);
		Bitmap out = Bitmap.createBitmap(Math.round(w * k), Math.round(h * k), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		canvas.scale(k, k);
		drawContent(canvas, w, h);
		return out;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		drawContent(canvas, getWidth(), getHeight());
		if (strawable && strawX >= 0) {
			Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
			ring.setStyle(Paint.Style.STROKE);
			ring.setStrokeWidth(4);
			ring.setColor(Color.WHITE);
			canvas.drawCircle(strawX, strawY, 24, ring);
		}
	}

	private void drawContent(Canvas canvas, int w, int h) {
		canvas.save();
		canvas.clipRect(0, 0, w, h);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		if (blurOverlay && picture != null) {
			// a blurred copy of the photo covering the view, turned by the hue and tinted
			if (blurBitmap == null) {
				float s = 100f / Math.max(picture.getWidth(), picture.getHeight());
				Bitmap small = Bitmap.createScaledBitmap(picture, Math.max(1, (int) (picture.getWidth() * s)),
						Math.max(1, (int) (picture.getHeight() * s)), true);
				blurBitmap = FastBlurFilter.blur(small, 6, false);
			}
			paint.setColorFilter(hueFilter(blurHue));
			canvas.drawBitmap(blurBitmap, placement(blurBitmap, w, h, false), paint);
			paint.setColorFilter(null);
			if (blurShader != null) {
				// the shader is laid out in a box whose long side is 300
				Paint tint = new Paint();
				tint.setShader(blurShader);
				tint.setAlpha(128);
				float k = Math.max(w, h) / 300f;
				canvas.save();
				canvas.scale(k, k);
				canvas.drawRect(0, 0, w / k, h / k, tint);
				canvas.restore();
			}
		} else if (bgDrawable != null) {
			bgDrawable.setBounds(0, 0, w, h);
			bgDrawable.setColorFilter(hueFilter(hueValue));
			bgDrawable.draw(canvas);
		}
		if (picture != null) {
			Matrix m = placement(picture, w, h, displayType == ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
			float[] c = {picture.getWidth() / 2f, picture.getHeight() / 2f};
			m.mapPoints(c);
			RectF rect = new RectF(0, 0, picture.getWidth(), picture.getHeight());
			if (overlapping) {
				Matrix big = new Matrix(m);
				big.postScale(1.3f, 1.3f, c[0], c[1]);
				paint.setAlpha(90);
				canvas.drawBitmap(picture, big, paint);
			}
			canvas.save();
			canvas.concat(m);
			if (shadowRadius > 0) {
				float r = shadowRadius * getResources().getDisplayMetrics().density / m.mapRadius(1);
				Paint shadow = new Paint(Paint.ANTI_ALIAS_FLAG);
				shadow.setColor(0xB0000000);
				shadow.setMaskFilter(new BlurMaskFilter(r, BlurMaskFilter.Blur.NORMAL));
				RectF s = new RectF(rect);
				s.offset(r / 2, r / 2);
				canvas.drawRect(s, shadow);
			}
			paint.setAlpha(overlay ? 128 : 255);
			if (feather) {
				// the photo filled into its rectangle with blurred edges
				float r = Math.min(rect.width(), rect.height()) / 12;
				paint.setShader(new BitmapShader(picture, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
				paint.setMaskFilter(new BlurMaskFilter(r, BlurMaskFilter.Blur.NORMAL));
				rect.inset(r, r);
				canvas.drawRect(rect, paint);
				paint.setShader(null);
				paint.setMaskFilter(null);
			} else {
				canvas.drawBitmap(picture, 0, 0, paint);
			}
			canvas.restore();
		}
		drawLight(canvas, leakBitmap, leakAlpha, leakHue, w, h);
		drawLight(canvas, lightBitmap, lightAlpha, lightHue, w, h);
		if (curlOn && curlAmount > 0) {
			// the corner beyond the fold is gone, its flap lies folded over the picture
			float d = Math.min(w, h) * curlAmount / 50f;
			Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
			p.setColor(Color.WHITE);
			canvas.drawPath(triangle(w - d, h, w, h, w, h - d), p);
			p.setShader(new LinearGradient(w - d, h - d, w - d / 2, h - d / 2, 0xFFF5F5F5, 0xFF9E9E9E,
					Shader.TileMode.CLAMP));
			p.setShadowLayer(d / 12, -d / 24, -d / 24, 0x80000000);
			canvas.drawPath(triangle(w - d, h, w - d, h - d, w, h - d), p);
		}
		if (borderBitmap != null) {
			canvas.drawBitmap(borderBitmap, null, new Rect(0, 0, w, h), paint);
		}
		canvas.restore();
	}

	// A leak or light image over the whole view, brightening what is under it.
	private void drawLight(Canvas canvas, Bitmap bmp, int fade, int hue, int w, int h) {
		if (bmp == null) {
			return;
		}
		Paint p = new Paint(Paint.FILTER_BITMAP_FLAG);
		p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
		p.setAlpha(255 - Math.min(100, Math.max(0, fade)) * 255 / 100);
		p.setColorFilter(hueFilter(hue * 3.6f));
		canvas.drawBitmap(bmp, null, new Rect(0, 0, w, h), p);
	}

	private static Path triangle(float x1, float y1, float x2, float y2, float x3, float y3) {
		Path path = new Path();
		path.moveTo(x1, y1);
		path.lineTo(x2, y2);
		path.lineTo(x3, y3);
		path.close();
		return path;
	}

	// The bitmap centred in w x h, all of it inside (fit) or covering it, then the user's transform.
	private Matrix placement(Bitmap bmp, int w, int h, boolean fit) {
		float sx = (float) w / bmp.getWidth();
		float sy = (float) h / bmp.getHeight();
		float s = fit ? Math.min(sx, sy) : Math.max(sx, sy);
		Matrix m = new Matrix();
		m.setTranslate(-bmp.getWidth() / 2f, -bmp.getHeight() / 2f);
		m.postScale(s, s);
		if (bmp == picture) {
			m.postConcat(userMatrix);
		}
		m.postTranslate(w / 2f, h / 2f);
		return m;
	}

	// A hue turn by the given degrees (luminance kept), or null for none.
	private static ColorMatrixColorFilter hueFilter(float degrees) {
		if (degrees == 0) {
			return null;
		}
		float c = (float) Math.cos(Math.toRadians(degrees));
		float s = (float) Math.sin(Math.toRadians(degrees));
		float r = 0.213f, g = 0.715f, b = 0.072f;
		return new ColorMatrixColorFilter(new float[]{
				r + c * (1 - r) - s * r, g - c * g - s * g, b - c * b + s * (1 - b), 0, 0,
				r - c * r + s * 0.143f, g + c * (1 - g) + s * 0.140f, b - c * b - s * 0.283f, 0, 0,
				r - c * r - s * (1 - r), g - c * g + s * g, b + c * (1 - b) + s * b, 0, 0,
				0, 0, 0, 1, 0});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		if (strawable) {
			strawX = x;
			strawY = y;
			if (event.getActionMasked() == MotionEvent.ACTION_UP && getContext() instanceof OnColorChangedListener
					&& x >= 0 && y >= 0 && x < getWidth() && y < getHeight()) {
				Bitmap shot = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
				drawContent(new Canvas(shot), getWidth(), getHeight());
				int color = shot.getPixel((int) x, (int) y);
				shot.recycle();
				((OnColorChangedListener) getContext()).onColorChanged(color);
			}
			invalidate();
			return true;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = x;
			lastY = y;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			lastDist = spacing(event);
			lastAngle = angle(event);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// the finger that stays carries the drag on
			int keep = event.getActionIndex() == 0 ? 1 : 0;
			lastX = event.getX(keep);
			lastY = event.getY(keep);
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() > 1) {
				float dist = spacing(event);
				float angle = angle(event);
				float[] c = photoCentre();
				if (scaleEnable && lastDist > 0) {
					userMatrix.postScale(dist / lastDist, dist / lastDist, c[0], c[1]);
				}
				if (rotationEnable) {
					userMatrix.postRotate(angle - lastAngle, c[0], c[1]);
				}
				lastDist = dist;
				lastAngle = angle;
			} else {
				userMatrix.postTranslate(x - lastX, y - lastY);
				lastX = x;
				lastY = y;
			}
			invalidate();
			break;
		}
		return true;
	}

	private static float spacing(MotionEvent e) {
		return (float) Math.hypot(e.getX(1) - e.getX(0), e.getY(1) - e.getY(0));
	}

	private static float angle(MotionEvent e) {
		return (float) Math.toDegrees(Math.atan2(e.getY(1) - e.getY(0), e.getX(1) - e.getX(0)));
	}
}
