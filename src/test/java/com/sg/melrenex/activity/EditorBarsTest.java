/*
 * Drives the effect, frame, leak and background bars of both editors with synthetic touches and
 * checks the 100 px render after each change. send builds one MotionEvent. drag and tapItem build
 * gestures from it, then idle the main looper for a second so posted scrolls and clicks run before
 * anything is read. bar opens a bottom-bar panel the same way and returns its list. Each test
 * repeats over EDITORS with a fresh activity from EditorKit.open, and compares the quadrant
 * centres (25,37), (75,37) and (75,62) of the fitted photo.
 */
package com.sg.melrenex.activity;

import static com.sg.melrenex.activity.EditorKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.sg.melrenex.R;
import com.sg.melrenex.widget.bg.BgManager;

import java.time.Duration;

import org.aurona.instafilter.resource.CPUFilterRes;
import org.aurona.lib.filter.cpu.CPUFilterType;
import org.aurona.lib.resource.WBColorRes;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The effect, frame, leak and background bars of both editors, opened from the bottom bar and
 * tapped on their own items; the photo is 2:1 in quadrants, so the square shows background above
 * and below it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditorBarsTest {

	/**
	 * A raw Class array is created because Java cannot build a generic array, hence the unchecked
	 * warning; SquareEditActivityTest loops over this same list.
	 */
	@SuppressWarnings("unchecked")
	static final Class<? extends FragmentActivity>[] EDITORS = new Class[] {SquareEditActivity.class, SnapEditActivity.class};

	/**
	 * Every event gets the given time as both its down time and its event time, with no meta
	 * state.
	 */
	static void send(View v, int action, float x, float y, long time) {
		v.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
	}

	/** A finger drawn from one x to another and held still before it lifts. */
	static void drag(View v, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		float y = v.getHeight() / 2f;
		send(v, MotionEvent.ACTION_DOWN, fromX, y, t);
		// Ten moves cover the distance in equal steps 20 ms apart; from 600 to 100 they land at
		// 550, 500 and so on down to 100.
		for (int i = 1; i <= 10; i++) {
			send(v, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, y, t + 20 * i);
		}
		// A last move at the same x, 480 ms after the tenth, makes the lift follow a pause rather
		// than a running stroke.
		send(v, MotionEvent.ACTION_MOVE, toX, y, t + 500);
		send(v, MotionEvent.ACTION_UP, toX, y, t + 510);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** A tap on the middle of a list's i-th item, given to the list. */
	static void tapItem(ViewGroup list, int i) {
		View item = list.getChildAt(i);
		long t = SystemClock.uptimeMillis();
		// Child bounds are in the list's content coordinates while touches are in view
		// coordinates, so the horizontal scroll is taken off: an item at left 400, 100 wide, with
		// scrollX 300, is tapped at x 150. Vertical scroll is not corrected.
		float x = item.getLeft() + item.getWidth() / 2f - list.getScrollX();
		float y = item.getTop() + item.getHeight() / 2f;
		send(list, MotionEvent.ACTION_DOWN, x, y, t);
		send(list, MotionEvent.ACTION_UP, x, y, t + 50);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	static ViewGroup bar(FragmentActivity a, int button, int list) {
		click(a, button);
		// A full second is idled, longer than click's own idle, so the bar can finish appearing
		// before its list is looked up; the result is null if the id is not in the hierarchy.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return (ViewGroup) a.findViewById(list);
	}

	/**
	 * Sums red, green and blue over every pixel and ignores alpha, giving one number to compare
	 * renders by.
	 */
	static long brightness(Bitmap b) {
		long sum = 0;
		for (int y = 0; y < b.getHeight(); y++) {
			for (int x = 0; x < b.getWidth(); x++) {
				int c = b.getPixel(x, y);
				sum += Color.red(c) + Color.green(c) + Color.blue(c);
			}
		}
		return sum;
	}

	/**
	 * The expected colour of a filtered quadrant is the filter's output for a one-pixel bitmap of
	 * that plain colour.
	 */
	static int filtered(int color, CPUFilterType type) {
		Bitmap one = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		one.eraseColor(color);
		return CPUFilterRes.filter(one, type).getPixel(0, 0);
	}

	@Test
	public void effectBarFiltersThePhoto() throws Exception {
		for (Class<? extends FragmentActivity> cls : EDITORS) {
			FragmentActivity a = open(cls);
			ViewGroup list = bar(a, R.id.v_effect, R.id.filter_list);
			assertEquals(9, list.getChildCount());
			// Toaster is the last item, off screen until the list is dragged left.
			drag(list, list.getWidth() * 0.9f, list.getWidth() * 0.1f);
			drag(list, list.getWidth() * 0.9f, list.getWidth() * 0.1f);
			// Confirms that the two drags scrolled far enough for the tap below to land on the
			// ninth item inside the list's visible width.
			assertTrue(list.getChildAt(8).getRight() - list.getScrollX() <= list.getWidth());
			tapItem(list, 8);
			awaitProcessDialog(a); // the filter runs on another thread
			Bitmap r = render(a);
			// Red, blue and yellow quadrant centres must each equal the Toaster output for their
			// plain colour.
			assertEquals(filtered(R_, CPUFilterType.TOASTER_SHOT), r.getPixel(25, 37));
			assertEquals(filtered(B, CPUFilterType.TOASTER_SHOT), r.getPixel(75, 37));
			assertEquals(filtered(Y, CPUFilterType.TOASTER_SHOT), r.getPixel(75, 62));
		}
	}

	@Test
	public void frameBarSetsAndRemovesTheBorder() throws Exception {
		for (Class<? extends FragmentActivity> cls : EDITORS) {
			FragmentActivity a = open(cls);
			Bitmap plain = render(a);
			ViewGroup items = bar(a, R.id.v_frame, R.id.frame_items);
			tapItem(items, 2);
			Bitmap framed = render(a);
			assertFalse(framed.sameAs(plain));
			// Column 1 is at the photo's left edge and is red before framing; after framing only
			// that edge changes, while the quadrant centre at x 25 stays red.
			assertEquals(R_, plain.getPixel(1, 37));
			assertTrue(framed.getPixel(1, 37) != R_ && framed.getPixel(25, 37) == R_);
			tapItem(items, 0); // none
			// Choosing the first item must give back the unframed render pixel for pixel.
			assertTrue(render(a).sameAs(plain));
		}
	}

	@Test
	public void leakBarBrightensAndTintsThePhoto() throws Exception {
		for (Class<? extends FragmentActivity> cls : EDITORS) {
			FragmentActivity a = open(cls);
			long plain = brightness(render(a));
			ViewGroup items = bar(a, R.id.v_leak, R.id.leak_items);
			assertEquals(15, items.getChildCount());
			// The list's parent is dragged rather than the list, so the parent scrolls item 6 into
			// reach.
			drag((View) items.getParent(), 600, 100);
			tapItem(items, 6); // L3
			Bitmap full = render(a);
			assertTrue(brightness(full) > plain);

			// Each slider is tapped at its middle. Alpha must land between the plain and full
			// brightness, and hue must change the colours while the render stays brighter than
			// plain.
			tap(a.findViewById(R.id.leak_alpha), 0.5f, 0.5f);
			Bitmap faded = render(a);
			assertTrue(brightness(faded) > plain && brightness(faded) < brightness(full));
			tap(a.findViewById(R.id.leak_hue), 0.5f, 0.5f);
			Bitmap turned = render(a);
			assertFalse(turned.sameAs(faded));
			assertTrue(brightness(turned) > plain);

			tapItem(items, 0); // Original clears the layer
			// Clearing must restore exactly the plain brightness sum.
			assertEquals(plain, brightness(render(a)));
		}
	}

	@Test
	public void backgroundBarSetsColourTiledAndScaledBackgrounds() throws Exception {
		for (Class<? extends FragmentActivity> cls : EDITORS) {
			FragmentActivity a = open(cls);
			// Row 10 lies above the fitted photo, so this pixel is pure background.
			int before = render(a).getPixel(50, 10);
			ViewPager pager = (ViewPager) bar(a, R.id.v_bg, R.id.bg_pager);
			ViewGroup groups = (ViewGroup) a.findViewById(R.id.bg_groups);
			ViewGroup tabs = (ViewGroup) a.findViewById(R.id.bg_pager_tabs);

			// colours, third page: its fourth item is the group's item 23
			for (int page = 1; page <= 2; page++) {
				tabs.getChildAt(2).performClick(); // the next page's title
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
				// Each title click advances one page, so after the loop the pager stands on page
				// 2, the third.
				assertEquals(page, pager.getCurrentItem());
			}
			tapItem(grid(pager), 3);
			// The expected colour is read from a separate BgManager. It must differ from the
			// starting background, so the next check proves that the tap changed something.
			int colour = ((WBColorRes) new BgManager(a, 0, null).getRes(23)).getColorValue();
			assertTrue(colour != before);
			assertEquals(colour, render(a).getPixel(50, 10));

			// decoration (tiled), second page
			groups.getChildAt(1).performClick();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			// Choosing another group puts the pager back on its first page; one tab click then
			// moves it to the second page, which holds five items.
			assertEquals(0, pager.getCurrentItem());
			tabs.getChildAt(2).performClick();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertEquals(5, (grid(pager)).getChildCount());
			tapItem(grid(pager), 0);
			Bitmap tiled = render(a);
			assertTrue(tiled.getPixel(50, 10) != colour);

			// materials (scaled), first page
			groups.getChildAt(2).performClick();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			tapItem(grid(pager), 1);
			Bitmap scaled = render(a);
			// The scaled and tiled backgrounds are told apart by comparing row 10 across the whole
			// width.
			assertFalse(sameRow(scaled, tiled, 10));

			click(a, R.id.bg_back);
			// The back button removes the pager from the hierarchy, so the lookup finds nothing.
			assertNull(a.findViewById(R.id.bg_pager));
		}
	}

	/** The grid of the current page (page i lies i pager widths to the right). */
	static ViewGroup grid(ViewPager pager) {
		// Child order is not relied on; the page is found by its offset, so page 2 of a 720 px
		// pager has left 1440. Returns null when no GridView sits at the current offset.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View child = pager.getChildAt(i);
			if (child instanceof GridView && child.getLeft() == pager.getCurrentItem() * pager.getWidth()) {
				return (GridView) child;
			}
		}
		return null;
	}
}
