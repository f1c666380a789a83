/*
 * Tests two sets of editor rules on small inputs in a Robolectric run with native graphics. The
 * first test runs a one-row bitmap through each shot filter and checks the colour it makes from
 * known pixels. The second test builds a material folder of 23 numbered item folders in the cache
 * dir and checks, for each of five modes, that the page count is the item count divided by ten and
 * rounded up.
 */
package com.sg.melrenex.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.sg.melrenex.widget.bg.BgGroupManager;
import com.sg.melrenex.widget.bg.BgManager;
import com.sg.melrenex.widget.bg.BgPagerAdapter;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.aurona.instafilter.resource.CPUFilterRes;
import org.aurona.lib.filter.cpu.CPUFilterType;
import org.aurona.lib.onlinestore.resource.WBMaterialRes;
import org.aurona.lib.resource.WBImageRes;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The rules the editor bars rest on: the shot filters' colour transforms and the background page counts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BarRulesTest {

    // Pixels: mid grey, black, white, red, dark grey, light grey.
    static final int[] IN = {0xff808080, 0xff000000, 0xffffffff, 0xffff0000, 0xff404040, 0xffc0c0c0};

    /**
     * Puts IN into a 6x1 bitmap and filters it, so each returned index matches the same index of
     * IN.
     */
    static int[] run(CPUFilterType type) {
        Bitmap src = Bitmap.createBitmap(IN.length, 1, Bitmap.Config.ARGB_8888);
        src.setPixels(IN, 0, IN.length, 0, 0, IN.length, 1);
        Bitmap out = CPUFilterRes.filter(src, type);
        // filter copies its source, so the input bitmap stays unfiltered.
        assertNotSame(src, out);
        assertEquals(Bitmap.Config.ARGB_8888, out.getConfig());
        int[] px = new int[IN.length];
        out.getPixels(px, 0, IN.length, 0, 0, IN.length, 1);
        return px;
    }

    /**
     * Strict order: a pixel with two equal channels is neither warm nor blue.
     */
    static boolean warm(int c) {
        return Color.red(c) > Color.green(c) && Color.green(c) > Color.blue(c);
    }

    static boolean blue(int c) {
        return Color.blue(c) > Color.green(c) && Color.green(c) > Color.red(c);
    }

    /**
     * Brightness as 0 to 765.
     */
    static int sum(int c) {
        return Color.red(c) + Color.green(c) + Color.blue(c);
    }

    @Test
    public void eachShotFilterChangesColoursAsItsNameSays() {
        // NOFILTER has no matrix, so the copy comes back unchanged.
        assertTrue(Arrays.equals(IN, run(CPUFilterType.NOFILTER)));

        int[] y1974 = run(CPUFilterType.Y1974_SHOT);
        // Grey 128 turns into (172, 140, 113); black's blue becomes 30 and white's becomes 196.
        assertTrue(warm(y1974[0]));
        assertTrue(Color.blue(y1974[1]) >= 30 && Color.blue(y1974[2]) <= 200); // faded both ends

        int grey = run(CPUFilterType.ABSINTH_SHOT)[0];
        // Grey turns into (96, 161, 90).
        assertTrue(Color.green(grey) > Color.red(grey) + 30 && Color.green(grey) > Color.blue(grey) + 30);

        int[] buenos = run(CPUFilterType.BUENOS_AIRES_SHOT);
        assertTrue(warm(buenos[0]));
        // Green goes from 64 to 41 in dark grey and from 192 to 214 in light grey.
        assertTrue(Color.green(buenos[4]) < 0x40 && Color.green(buenos[5]) > 0xc0); // more contrast

        int denim = run(CPUFilterType.DENIM_SHOT)[0];
        int denim2 = run(CPUFilterType.DENIM2_SHOT)[0];
        assertTrue(blue(denim) && blue(denim2));
        // On grey, DENIM gives (112, 130, 169) and DENIM2 gives (77, 96, 152): the sum drops from
        // 411 to 325 and blue minus red grows from 57 to 75.
        assertTrue(sum(denim2) < sum(denim)
                && Color.blue(denim2) - Color.red(denim2) > Color.blue(denim) - Color.red(denim));

        int royal = run(CPUFilterType.ROYAL_BLUE_SHOT)[0];
        // Grey turns into (73, 100, 196), so blue minus green is 96.
        assertTrue(blue(royal) && Color.blue(royal) - Color.green(royal) > 80);

        int[] smoky = run(CPUFilterType.SMOKY_SHOT);
        int red = smoky[3];
        // Pure red turns into (110, 72, 72).
        assertTrue(Color.red(red) - Color.blue(red) < 60 && Color.green(red) == Color.blue(red)); // was 255 apart
        // Red and blue weights both add up to 0.9 with the same offset, so grey stays neutral at
        // 130.
        assertTrue(Math.abs(Color.red(smoky[0]) - Color.blue(smoky[0])) <= 3);

        int toast = run(CPUFilterType.TOASTER_SHOT)[0];
        // Grey turns into (178, 116, 64).
        assertTrue(warm(toast) && Color.red(toast) - Color.blue(toast) > 100);

        Set<Integer> greys = new HashSet<Integer>();
        for (CPUFilterType t : CPUFilterType.values()) {
            greys.add(run(t)[0]);
        }
        // Every filter type must turn grey into a different colour, NOFILTER included.
        assertEquals(CPUFilterType.values().length, greys.size());
    }

    @Test
    public void everyGroupHasAPageForEachTenItems() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        File dir = new File(ctx.getCacheDir(), "material");
        for (int i = 1; i <= 23; i++) {
            assertTrue(new File(dir, String.valueOf(i)).mkdirs());
        }
        assertTrue(new File(dir, "group_icon").mkdirs()); // not an item
        WBMaterialRes material = new WBMaterialRes();
        material.setContentFilePath(dir.getPath());
        material.setUniqueName("m");
        new BgGroupManager(ctx, 0, Arrays.asList(material));

        int[] pages = new int[5];
        for (int mode = 0; mode < 5; mode++) {
            int items = new BgManager(ctx, mode, Arrays.asList(material)).getCount();
            pages[mode] = new BgPagerAdapter(null, ctx, mode).getCount();
            // Ceiling division: 23 items give 32 / 10 = 3 pages.
            assertEquals((items + 9) / 10, pages[mode]);
        }
        // Modes 0 and 4 have 21 to 30 items, and the other modes have 11 to 20.
        assertTrue(Arrays.equals(new int[] {3, 2, 2, 2, 3}, pages));

        // An empty first backup value names no fit, so the items keep SCALE.
        material.setBackups(new Object[] {""});
        WBImageRes item = (WBImageRes) new BgManager(ctx, 4, Arrays.asList(material)).getRes(0);
        assertEquals(WBImageRes.FitType.SCALE, item.getFitType());
    }
}
