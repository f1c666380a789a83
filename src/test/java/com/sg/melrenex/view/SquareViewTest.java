/*
 * Checks how SquareView places a photo by itself, with no activity or layout. newView gives it a
 * white background and a 100 x 50 quadrant photo, and each step is read off getSizeBitmap(100),
 * where the fitted photo fills rows 25..75. The first test undoes each transform before the next
 * one: a second flip, the opposite turn, resetImgView. Every later check therefore starts from the
 * fitted placement. The second test feeds hand-built multi-pointer events.
 */
package com.sg.melrenex.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import sg.sephiroth.android.library.imagezoom.ImageViewTouchBase;

/**
 * The photo's placement rules, read off getSizeBitmap(100) of a view not laid out (so the render
 * is the view at 100 px). The photo is 100 x 50 in quadrants: red, blue over green, yellow.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SquareViewTest {
	static final int R = Color.RED, B = Color.BLUE, G = Color.GREEN, Y = Color.YELLOW, W = Color.WHITE;

	/**
	 * Quadrant i takes column i % 2 and row i / 2, so i = 2 fills x 0..50, y 25..50 with green.
	 */
	static SquareView newView() {
		Bitmap photo = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(photo);
		int[] colors = {R, B, G, Y};
		Paint p = new Paint();
		for (int i = 0; i < 4; i++) {
			p.setColor(colors[i]);
			c.drawRect(i % 2 * 50, i / 2 * 25, i % 2 * 50 + 50, i / 2 * 25 + 25, p);
		}
		SquareView view = new SquareView(RuntimeEnvironment.getApplication(), null);
		view.setSquareBackground(new ColorDrawable(W));
		view.setPictureImageBitmap(photo);
		return view;
	}

	// the colours at four points, from the top-left quarter of the photo's fitted place clockwise
	static void assertQuads(SquareView view, int tl, int tr, int br, int bl) {
		// The points are at quarter positions; 37 and 62 are the middles of the photo's top and
		// bottom halves.
		Bitmap out = view.getSizeBitmap(100);
		assertEquals(100, out.getWidth());
		assertEquals(tl, out.getPixel(25, 37));
		assertEquals(tr, out.getPixel(75, 37));
		assertEquals(br, out.getPixel(75, 62));
		assertEquals(bl, out.getPixel(25, 62));
	}

	@Test
	public void fitFillRotateFlipAndZoomMoveThePhoto() {
		SquareView view = newView();
		assertQuads(view, R, B, Y, G);
		assertEquals(W, view.getSizeBitmap(100).getPixel(50, 10));

		// Filling a 100 px square with a 2:1 photo scales it to 200 x 100 at x -50..150. The split
		// at 50 stays centred, so red is left, blue right and green bottom-left.
		view.changeDisplayType();
		assertEquals(ImageViewTouchBase.DisplayType.FILL_TO_SCREEN, view.getDisplayType());
		Bitmap fill = view.getSizeBitmap(100);
		assertEquals(R, fill.getPixel(10, 10));
		assertEquals(G, fill.getPixel(10, 90));
		assertEquals(B, fill.getPixel(90, 10));
		view.changeDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);

		// reversal(180) mirrors left to right and reversal(0) mirrors top to bottom; each is
		// applied twice to undo itself.
		view.reversal(180);
		assertQuads(view, B, R, G, Y);
		view.reversal(180);
		view.reversal(0);
		assertQuads(view, G, Y, B, R);
		view.reversal(0);

		// turned right: the photo stands 50 wide, its left column now on top
		view.rotation(90);
		Bitmap turned = view.getSizeBitmap(100);
		assertEquals(G, turned.getPixel(37, 25));
		assertEquals(R, turned.getPixel(62, 25));
		assertEquals(B, turned.getPixel(62, 75));
		assertEquals(W, turned.getPixel(10, 50));
		view.rotation(-90);
		assertQuads(view, R, B, Y, G);

		assertEquals(W, view.getSizeBitmap(100).getPixel(10, 20));
		// Zoom(2) doubles the photo to cover rows 0..100, so (10,20), white before, falls in red.
		view.Zoom(2);
		assertEquals(R, view.getSizeBitmap(100).getPixel(10, 20));
		view.resetImgView();
		assertQuads(view, R, B, Y, G);
	}

	static MotionEvent event(int action, float[]... points) {
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[points.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[points.length];
		for (int i = 0; i < points.length; i++) {
			props[i] = new MotionEvent.PointerProperties();
			// Pointer ids follow argument order, 0 then 1. The event has no meta or button state,
			// precision 1, device 0, no edge flags, source 0 and flags 0.
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = points[i][0];
			coords[i].y = points[i][1];
		}
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain(now, now, action, points.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void oneFingerDragsAndTwoPinchWhenScalingIsOn() {
		SquareView view = newView();
		view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, new float[]{50, 50}));
		view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, new float[]{70, 50}));
		view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, new float[]{70, 50}));
		Bitmap dragged = view.getSizeBitmap(100);
		// A 20 px drag to the right moves the photo's left edge to x 20, so x 10 is background and
		// x 30 is red.
		assertEquals(W, dragged.getPixel(10, 37));
		assertEquals(R, dragged.getPixel(30, 37));
		view.resetImgView();

		float[][] apart = {{40, 50}, {60, 50}}, wider = {{20, 50}, {80, 50}};
		// The second finger's down carries its index, 1, in the action's pointer-index bits.
		int pointer2Down = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		// With scaling off, spreading the fingers from 20 to 60 apart leaves the photo's size
		// alone. Turning scaling on mid-gesture lets the next spread, to 100 apart, zoom enough to
		// cover (10,20).
		view.setSizeScaleEnable(false);
		view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, apart[0]));
		view.dispatchTouchEvent(event(pointer2Down, apart));
		view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, wider));
		assertEquals(W, view.getSizeBitmap(100).getPixel(10, 20));
		view.setSizeScaleEnable(true);
		view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, new float[]{0, 50}, new float[]{100, 50}));
		assertEquals(R, view.getSizeBitmap(100).getPixel(10, 20));
	}
}
