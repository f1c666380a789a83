package com.sg.melrenex.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

import com.sg.melrenex.R;
import com.sg.melrenex.view.SquareView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Opens an editor on a photo file as the photo selector does, and reads what the canvas renders. */
class EditorKit {
	static final int R_ = Color.RED, B = Color.BLUE, G = Color.GREEN, Y = Color.YELLOW;

	/** A 240 x 120 PNG in quadrants (red, blue over green, yellow), or one colour. */
	static String photo(String name, int... colors) throws Exception {
		Bitmap bmp = Bitmap.createBitmap(240, 120, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bmp);
		Paint p = new Paint();
		for (int i = 0; i < 4; i++) {
			p.setColor(colors[i % colors.length]);
			c.drawRect(i % 2 * 120, i / 2 * 60, i % 2 * 120 + 120, i / 2 * 60 + 60, p);
		}
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
		FileOutputStream out = new FileOutputStream(file);
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return Uri.fromFile(file).toString();
	}

	static <T extends FragmentActivity> T open(Class<T> cls) throws Exception {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("uri", photo("photo", R_, B, G, Y));
		T activity = Robolectric.buildActivity(cls, it).setup().get();
		// the photo is decoded on another thread; the progress dialog goes once it is shown
		awaitProcessDialog(activity);
		return activity;
	}

	/** Idles the main looper until the progress dialog of work on another thread has gone. */
	static void awaitProcessDialog(FragmentActivity a) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		do {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		} while (a.getSupportFragmentManager().findFragmentByTag("process") != null
				&& System.currentTimeMillis() < end);
	}

	static SquareView canvas(FragmentActivity a) {
		return (SquareView) a.findViewById(R.id.size);
	}

	static Bitmap render(FragmentActivity a) {
		return canvas(a).getSizeBitmap(100);
	}

	static void click(FragmentActivity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static boolean isMix(int c) {
		return Color.red(c) > 40 && Color.blue(c) > 40 && Color.red(c) < 215 && Color.blue(c) < 215;
	}

	static boolean sameRow(Bitmap a, Bitmap b, int y) {
		for (int x = 0; x < a.getWidth(); x++) {
			if (a.getPixel(x, y) != b.getPixel(x, y)) {
				return false;
			}
		}
		return true;
	}

	/** A tap at a fraction of the canvas, given to the canvas as the screen would. */
	static void tap(View view, float fx, float fy) {
		long now = SystemClock.uptimeMillis();
		float x = view.getWidth() * fx, y = view.getHeight() * fy;
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Presses a button of the dialog on screen. */
	static void answer(int which) {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Back asks first; keeping on stays, leaving finishes the editor. */
	static void assertBackAsksThenLeaves(FragmentActivity a) {
		click(a, R.id.vTopBack);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(!a.isFinishing());
		click(a, R.id.vTopBack);
		answer(DialogInterface.BUTTON_NEGATIVE);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(a.isFinishing());
	}
}
