package com.sg.melrenex.activity;

import static com.sg.melrenex.activity.EditorKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.sg.melrenex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The snap editor on a 2:1 photo in quadrants, rendered at 100 px along the canvas's long side. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SnapEditActivityTest {

	@Test
	public void squareButtonSwitchesTheCanvasToThePhotosShapeAndBack() throws Exception {
		SnapEditActivity a = open(SnapEditActivity.class);
		// As in the square editor, the common bar opens once the photo is in place.
		assertTrue(a.findViewById(R.id.item_reset).isShown());
		assertTrue(isMix(render(a).getPixel(50, 10)));

		click(a, R.id.v_square);
		assertEquals(2 * canvas(a).getHeight(), canvas(a).getWidth());
		Bitmap shaped = render(a);
		assertEquals(50, shaped.getHeight());
		assertEquals(R_, shaped.getPixel(10, 10));
		assertEquals(B, shaped.getPixel(90, 10));
		assertEquals(Y, shaped.getPixel(90, 40));

		click(a, R.id.v_square);
		assertEquals(canvas(a).getHeight(), canvas(a).getWidth());
		Bitmap square = render(a);
		assertEquals(R_, square.getPixel(25, 37));
		assertTrue(isMix(square.getPixel(50, 10)));
	}

	@Test
	public void backAsksThenLeaves() throws Exception {
		assertBackAsksThenLeaves(open(SnapEditActivity.class));
	}
}
