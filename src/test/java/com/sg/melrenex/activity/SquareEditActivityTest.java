/*
 * Runs the square editor through its common bar, adjust tools, share, settings and photo-pick
 * paths, and runs some checks on both editors; each result is read off the 100 px render from
 * EditorKit. Bar buttons step through states on repeated clicks, so each test starts from a fresh
 * activity and the order of clicks is part of what is checked. The shadow button goes shadow,
 * feather, off. The overlap button goes overlap, blur overlay, see-through, off. While the photo
 * is fitted, (50,10) is background and (25,37) and (75,62) are the red and yellow quadrant
 * centres.
 */
package com.sg.melrenex.activity;

import static com.sg.melrenex.activity.EditorKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.sg.libsticker.sticker.DragSnapView;
import com.sg.melrenex.Application.MelreNexApplication;
import com.sg.melrenex.R;
import com.sg.melrenex.view.SquareView;

import java.lang.reflect.Field;

import org.aurona.lib.io.BitmapIoCache;
import org.aurona.lib.store.StoreUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import sg.sephiroth.android.library.imagezoom.ImageViewTouchBase;

/**
 * The square editor on a 2:1 photo in quadrants. Renders are 100 px: the fitted photo fills rows
 * 25..75, so row 10 shows the background.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SquareEditActivityTest {
	/**
	 * A reset leaves a white background.
	 */
	static final int W = Color.WHITE;

	/**
	 * Returns the index-th child of the panel under the bar, or null when the panel has fewer
	 * children.
	 */
	static View panelItem(Activity a, int index) {
		return ((ViewGroup) a.findViewById(R.id.panel_items)).getChildAt(index);
	}

	@Test
	public void opensThePhotoOverItsBlurredCopyWithTheCommonBarOpen() throws Exception {
		SquareEditActivity a = open(SquareEditActivity.class);
		Bitmap r = render(a);
		assertEquals(R_, r.getPixel(25, 37));
		assertEquals(Y, r.getPixel(75, 62));
		// The opening background is a blurred copy of the photo, so row 10 mixes red and blue.
		assertTrue(isMix(r.getPixel(50, 10)));
		assertTrue(a.findViewById(R.id.item_reset).isShown());
	}

	@Test
	public void commonBackgroundModesChangeTheRender() throws Exception {
		SquareEditActivity a = open(SquareEditActivity.class);
		click(a, R.id.item_reset);
		// Reset turns the background white and leaves the photo's red quadrant as it was.
		assertEquals(W, render(a).getPixel(50, 10));
		assertEquals(R_, render(a).getPixel(25, 37));

		click(a, R.id.item_straw);
		// 30% across and 40% down the square is x 30, y 40, inside rows 25..50 on the left, so the
		// straw picks red for the background.
		tap(canvas(a), 0.3f, 0.4f);
		assertEquals(R_, render(a).getPixel(50, 10));

		click(a, R.id.item_blur);
		Bitmap blur = render(a);
		assertTrue(isMix(blur.getPixel(50, 10)));
		((SeekBar) ((ViewGroup) a.findViewById(R.id.seekbarlayout)).getChildAt(0)).setProgress(0);
		// Setting the blur's first slider to 0 leaves the background no longer a red and blue mix.
		assertFalse(isMix(render(a).getPixel(50, 10)));

		click(a, R.id.item_mosaics);
		Bitmap mosaic = render(a);
		// Mosaic and blur are compared across the whole of row 10, not at a single pixel.
		assertFalse(sameRow(mosaic, blur, 10));

		click(a, R.id.item_gradient);
		panelItem(a, 0).performClick();
		int gradient = render(a).getPixel(50, 10);
		assertNotEquals(mosaic.getPixel(50, 10), gradient);
		((SeekBar) a.findViewById(R.id.panel_hue)).setProgress(180);
		// The hue slider must move the gradient's colour at the same pixel.
		assertNotEquals(gradient, render(a).getPixel(50, 10));

		// a second blur tap while its slider shows picks another picture to blur
		click(a, R.id.item_blur);
		click(a, R.id.item_blur);
		Intent pick = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The pick returns a one-colour green photo; its blurred copy is still pure green.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse(photo("green", G))));
		assertEquals(G, render(a).getPixel(50, 10));
	}

	@Test
	public void commonPhotoEffectsChangeTheRender() throws Exception {
		SquareEditActivity a = open(SquareEditActivity.class);
		click(a, R.id.item_reset);
		Bitmap plain = render(a);

		click(a, R.id.item_shadow);
		// Row 77 lies just below the photo's bottom edge at 75, so a red value under 200 shows a
		// dark shade there.
		assertTrue(Color.red(render(a).getPixel(50, 77)) < 200);
		click(a, R.id.item_shadow);
		Bitmap feather = render(a);
		// Feather softens the edge column at x 3 while the quadrant centre stays red.
		assertNotEquals(R_, feather.getPixel(3, 37));
		assertEquals(R_, feather.getPixel(25, 37));
		click(a, R.id.item_shadow);
		// The third click turns the effect off: rows through and below the photo match the plain
		// render.
		assertTrue(sameRow(render(a), plain, 77));
		assertTrue(sameRow(render(a), plain, 37));

		click(a, R.id.item_scaletype);
		assertEquals(ImageViewTouchBase.DisplayType.FILL_TO_SCREEN, canvas(a).getDisplayType());
		// Fill covers the whole square, so (25,10), background before, shows red; a second click
		// returns to fit and a white background.
		assertEquals(R_, render(a).getPixel(25, 10));
		click(a, R.id.item_scaletype);
		assertEquals(W, render(a).getPixel(25, 10));

		// overlapping, blur overlay with its colour panel, overlay, none
		click(a, R.id.item_overlapping);
		// The first overlap state paints above the photo at row 20.
		assertNotEquals(W, render(a).getPixel(25, 20));
		click(a, R.id.item_overlapping);
		int blurred = render(a).getPixel(50, 10);
		assertTrue(isMix(blurred));
		// Panel item 3 tints the blur overlay, and the hue slider then shifts that tint again.
		panelItem(a, 3).performClick();
		int tinted = render(a).getPixel(50, 10);
		assertNotEquals(blurred, tinted);
		((SeekBar) a.findViewById(R.id.panel_hue)).setProgress(120);
		assertNotEquals(tinted, render(a).getPixel(50, 10));
		click(a, R.id.item_overlapping);
		int seeThrough = render(a).getPixel(25, 37);
		// The third state leaves a white background while the red quadrant keeps full red with
		// green over 100, so another colour shows through it.
		assertEquals(W, render(a).getPixel(50, 10));
		assertEquals(255, Color.red(seeThrough));
		assertTrue(Color.green(seeThrough) > 100);
		click(a, R.id.item_overlapping);
		// The fourth click brings row 37 back to the plain render.
		assertTrue(sameRow(render(a), plain, 37));

		click(a, R.id.item_curl);
		// The curl shows at the corner (84,84) but not yet at (60,80); the slider at 100 makes it
		// reach there.
		assertNotEquals(W, render(a).getPixel(84, 84));
		assertEquals(W, render(a).getPixel(60, 80));
		((SeekBar) ((ViewGroup) a.findViewById(R.id.seekbarlayout)).getChildAt(0)).setProgress(100);
		assertNotEquals(W, render(a).getPixel(60, 80));

		// Mag: unlocked once through its dialog, then the magazine border toggles
		click(a, R.id.item_mag);
		answer(DialogInterface.BUTTON_POSITIVE);
		// Answering positive unlocks the effect. Row 3 then shows the border colour and the lock
		// icon is hidden; a second click removes the border.
		assertEquals(0xFFC62828, render(a).getPixel(50, 3));
		assertEquals(View.INVISIBLE, a.findViewById(R.id.img_lock).getVisibility());
		click(a, R.id.item_mag);
		assertEquals(W, render(a).getPixel(50, 3));
	}

	@Test
	public void commonResetEndsFeatherAndBlurOverlayAndStrawAnswersItsFirstTap() throws Exception {
		for (Class<? extends FragmentActivity> cls : EditorBarsTest.EDITORS) {
			FragmentActivity a = open(cls);
			click(a, R.id.item_reset);
			Bitmap plain = render(a);

			// feather, then blur overlay, each reset; the next tap starts its cycle again
			click(a, R.id.item_shadow);
			// Two shadow clicks reach feather. Reset must restore the render exactly and make the
			// next shadow click start again at the shade.
			click(a, R.id.item_shadow);
			click(a, R.id.item_reset);
			assertTrue(plain.sameAs(render(a)));
			click(a, R.id.item_shadow);
			assertTrue(Color.red(render(a).getPixel(50, 77)) < 200);
			click(a, R.id.item_overlapping);
			// The same holds for the blur overlay: after a reset, the next overlap click is back
			// at its first state.
			click(a, R.id.item_overlapping);
			click(a, R.id.item_reset);
			assertTrue(plain.sameAs(render(a)));
			click(a, R.id.item_overlapping);
			assertNotEquals(W, render(a).getPixel(25, 20));

			click(a, R.id.item_straw);
			// Blur is chosen between two straw clicks; the second straw click must arm the straw
			// again so the first canvas tap picks red.
			click(a, R.id.item_blur);
			click(a, R.id.item_straw);
			tap(canvas(a), 0.3f, 0.4f);
			assertEquals(R_, render(a).getPixel(50, 10));
		}
	}

	@Test
	public void adjustToolsTurnFlipAndScaleThePhoto() throws Exception {
		SquareEditActivity a = open(SquareEditActivity.class);
		click(a, R.id.v_adjust);
		click(a, R.id.edit_rotate_right);
		Bitmap turned = render(a);
		// Turned right, the photo stands 50 wide in columns 25..75, with green top-left, red
		// top-right and blue below red.
		assertEquals(G, turned.getPixel(37, 25));
		assertEquals(R_, turned.getPixel(62, 25));
		assertEquals(B, turned.getPixel(62, 75));
		click(a, R.id.edit_rotate_left);
		assertEquals(R_, render(a).getPixel(25, 37));
		click(a, R.id.edit_flip_h);
		// A horizontal flip puts blue top-left; flipping back and then flipping vertically puts
		// green there.
		assertEquals(B, render(a).getPixel(25, 37));
		click(a, R.id.edit_flip_h);
		click(a, R.id.edit_flip_v);
		assertEquals(G, render(a).getPixel(25, 37));

		SeekBar scale = (SeekBar) a.findViewById(R.id.edit_scale);
		// The scale slider starts at its middle, 50. At 100 the photo grows past row 10 at
		// (25,10), which is green because the vertical flip is still on.
		assertEquals(50, scale.getProgress());
		assertFalse(render(a).getPixel(25, 10) == G);
		scale.setProgress(100);
		assertEquals(G, render(a).getPixel(25, 10));
	}

	@Test
	public void shareRendersTheSquareForTheShareScreen() throws Exception {
		SquareEditActivity a = open(SquareEditActivity.class);
		click(a, R.id.vTopShare);
		assertEquals(ShareActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		Bitmap shared = MelreNexApplication.getSwapBitmap();
		// The shared bitmap is a square at the high quality size, checked at the same fractions as
		// the 100 px render: (25,37) becomes (size/4, size*37/100).
		int size = SysConfig.getImageQuality("high");
		assertEquals(size, shared.getWidth());
		assertEquals(size, shared.getHeight());
		assertEquals(R_, shared.getPixel(size / 4, size * 37 / 100));
		assertTrue(isMix(shared.getPixel(size / 2, size / 10)));
		// Sharing also writes the image to the cache file.
		assertTrue(BitmapIoCache.getFile("square_share_img").length() > 0);
	}

	@Test
	public void shareRendersSmallerWhenTheFullSizeRunsOutOfMemory() throws Exception {
		for (Class<? extends FragmentActivity> cls : EditorBarsTest.EDITORS) {
			FragmentActivity a = open(cls);
			// The counter is shared with the anonymous view: the first draw throws
			// OutOfMemoryError and counts down to 0, and later draws do nothing. The view is set
			// by reflection on each editor class.
			final int[] failures = {1};
			cls.getDeclaredField("dragSnapView").set(a, new DragSnapView(a) {
				@Override
				public void drawSnapInCanvas(Canvas canvas) {
					if (failures[0]-- > 0) {
						throw new OutOfMemoryError();
					}
				}
			});
			click(a, R.id.vTopShare);
			assertEquals(ShareActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
			// After one failure the share width is nine tenths of the high size, by integer
			// division; a size of 1000 would give 900.
			assertEquals(SysConfig.getImageQuality("high") * 9 / 10, MelreNexApplication.getSwapBitmap().getWidth());
		}
	}

	@Test
	public void loadedPhotoKeepsRotationAndScalingOffWhenTheSettingsSaySo() throws Exception {
		// Both settings are saved before any editor opens, since the flags are checked as set when
		// the photo is loaded.
		StoreUtil.save(RuntimeEnvironment.getApplication(), "Setting", "SizeRotation", "OFF");
		StoreUtil.save(RuntimeEnvironment.getApplication(), "Setting", "SizeScale", "OFF");
		for (Class<? extends FragmentActivity> cls : EditorBarsTest.EDITORS) {
			SquareView view = canvas(open(cls));
			for (String flag : new String[] {"rotationEnable", "scaleEnable"}) {
				// Reads the private flags by reflection; the failure message names the editor and
				// the flag.
				Field f = SquareView.class.getDeclaredField(flag);
				f.setAccessible(true);
				assertFalse(cls.getSimpleName() + " " + flag, f.getBoolean(view));
			}
		}
	}

	@Test
	public void thumbnailOnlyPickWithNoFileFailsWithAToast() throws Exception {
		for (Class<? extends FragmentActivity> cls : EditorBarsTest.EDITORS) {
			FragmentActivity a = open(cls);
			Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
			// Starting the pick with request code 1 records it, so receiveResult can answer that
			// same intent.
			a.startActivityForResult(pick, 1);
			// The result carries only an 8 x 8 bitmap under "data" and no data URI.
			Intent thumbnail = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
			shadowOf(a).receiveResult(pick, Activity.RESULT_OK, thumbnail);
			assertEquals("Fail to get Data,Very Sorry", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void backAsksThenLeaves() throws Exception {
		assertBackAsksThenLeaves(open(SquareEditActivity.class));
	}
}
