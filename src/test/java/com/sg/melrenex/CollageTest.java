/*
 * Robolectric tests of the collage flow, run on a 360x640dp xhdpi screen with native graphics so
 * that drawn pixels can be checked. openCollage writes solid-colour PNGs to the cache directory,
 * hands their Uris to the photo selector, follows the intent it starts into CollageActivity, and
 * waits up to ten seconds for each cell to get a drawable. draw, tap and the pixel helpers then
 * check what the collage renders. The tests cover the first template filling its cells, switching
 * templates from the list, background, frame, label and sticker reaching the shared bitmap, the
 * empty collage with its back dialog, and the cells of every template for one to nine photos.
 */
package com.sg.melrenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.sg.melrenex.Application.MelreNexApplication;
import com.sg.melrenex.activity.CollageActivity;
import com.sg.melrenex.activity.CollageMultiPhotoSelectorActivity;
import com.sg.melrenex.activity.ShareActivity;
import com.sg.melrenex.activity.SysConfig;
import com.sg.melrenex.manager.resource.collage.TemplateManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.aurona.lib.collagelib.resource.LibTemplateRes;
import org.aurona.lib.resource.WBColorRes;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** Collage: the chosen photos in a template, switched, decorated and shared. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CollageTest {

    /**
     * One colour per photo; the three-photo tests expect cell i to show RGB[i].
     */
    static final int[] RGB = {Color.RED, Color.GREEN, Color.BLUE};

    /**
     * Runs the main looper's queued tasks; the helpers call this after each action, so posted work
     * is done before anything is checked.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Writes one photo per colour (wide, tall, square in turn), chooses them in the selector and opens the collage it starts. */
    static CollageActivity openCollage(int... colors) throws Exception {
        CollageMultiPhotoSelectorActivity selector = Robolectric.buildActivity(CollageMultiPhotoSelectorActivity.class).setup().get();
        List<Uri> uris = new ArrayList<Uri>();
        for (int i = 0; i < colors.length; i++) {
            // The sizes cycle with i: i%3 == 0 gives 400x150 (wide), 1 gives 150x400 (tall), and 2
            // gives 150x150 (square). For RGB this makes a wide red, a tall green and a square
            // blue photo.
            Bitmap photo = Bitmap.createBitmap(i % 3 == 0 ? 400 : 150, i % 3 == 1 ? 400 : 150, Bitmap.Config.ARGB_8888);
            photo.eraseColor(colors[i]);
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "collage" + i + ".png");
            FileOutputStream out = new FileOutputStream(file);
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            uris.add(Uri.fromFile(file));
        }
        // The selector receives the Uris in the same order as the colours.
        selector.choosedClick(uris);
        Intent next = shadowOf(selector).getNextStartedActivity();
        assertEquals(CollageActivity.class.getName(), next.getComponent().getClassName());
        CollageActivity collage = Robolectric.buildActivity(CollageActivity.class, next).setup().get();
        ViewGroup cells = (ViewGroup) collage.findViewById(R.id.collage_cells);
        long end = System.currentTimeMillis() + 10000;
        // Polls cell by cell: i advances only once cell i shows a drawable, and otherwise the loop
        // sleeps 20 ms and idles again. After 10 s it stops and returns whatever has loaded, and
        // with no colours it does not run at all.
        for (int i = 0; i < colors.length && System.currentTimeMillis() < end; ) {
            idle();
            if (((ImageView) cells.getChildAt(i)).getDrawable() != null) {
                i++;
            } else {
                Thread.sleep(20);
            }
        }
        idle();
        return collage;
    }

    static Bitmap draw(View v) {
        idle();
        // The view must already be laid out, because the bitmap takes the view's current width and
        // height.
        Bitmap shot = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(shot));
        return shot;
    }

    /** Cell i (a little inside its edges, corners and middle) shows colour i. */
    static void assertPhotosFill(Bitmap shot, LibTemplateRes template, int[] colors) {
        RectF[] cells = template.getCells();
        int size = shot.getWidth();
        // Points are sampled this far inside each cell edge, so edges and the gaps between cells
        // are skipped; on a 720px square that is 10px.
        int in = size / 100 + 3;
        for (int i = 0; i < cells.length; i++) {
            // Cells are fractions of the square; a cell with left 0.5 on a 720px shot is sampled
            // from x 370.
            int l = (int) (cells[i].left * size) + in, r = (int) (cells[i].right * size) - in;
            int t = (int) (cells[i].top * size) + in, b = (int) (cells[i].bottom * size) - in;
            int[][] points = {{l, t}, {r, t}, {l, b}, {r, b}, {(l + r) / 2, (t + b) / 2}};
            for (int[] p : points) {
                assertEquals("cell " + i, colors[i], shot.getPixel(p[0], p[1]));
            }
        }
    }

    static void tap(CollageActivity activity, View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // The centre of v in window coordinates; the events go to the decor view, so the touch is
        // routed by normal hit testing.
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View root = activity.getWindow().getDecorView();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event follows 50 ms after the down event at the same point, which makes a tap.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    @Test
    public void selectorOpensCollageShowingEveryPhotoInItsCell() throws Exception {
        CollageActivity collage = openCollage(RGB);
        View square = collage.findViewById(R.id.collage_square);
        // 360dp at xhdpi's density of 2 is 720px, so the square spans the full screen width.
        assertEquals(720, square.getWidth());
        assertEquals(720, square.getHeight());
        Bitmap shot = draw(square);
        assertPhotosFill(shot, new TemplateManager(collage, 3).getRes(0), RGB);
        // The background shows between the cells.
        assertEquals(Color.WHITE, shot.getPixel(240, 360));
    }

    @Test
    public void templateListTapMovesPhotosToTheNewCells() throws Exception {
        CollageActivity collage = openCollage(RGB);
        View bar = collage.findViewById(R.id.collage_template_bar);
        // The template list stays hidden until the common button is pressed.
        assertFalse(bar.isShown());
        collage.findViewById(R.id.v_common).performClick();
        idle();
        assertTrue(bar.isShown());

        TemplateManager manager = new TemplateManager(collage, 3);
        ViewGroup list = (ViewGroup) collage.findViewById(R.id.horizontalListView22);
        assertEquals(manager.getCount(), list.getChildCount());
        // Taps the third template through real touch events, not performClick.
        tap(collage, list.getChildAt(2));
        assertPhotosFill(draw(collage.findViewById(R.id.collage_square)), manager.getRes(2), RGB);

        // Common again closes the list.
        collage.findViewById(R.id.v_common).performClick();
        idle();
        assertFalse(bar.isShown());
    }

    /**
     * Counts near-white pixels, with every channel above 230, in the half-open box [x0,x1) x
     * [y0,y1).
     */
    static int whiteIn(Bitmap b, int x0, int y0, int x1, int y1) {
        int n = 0;
        for (int y = y0; y < y1; y++) {
            for (int x = x0; x < x1; x++) {
                int c = b.getPixel(x, y);
                n += Color.red(c) > 230 && Color.green(c) > 230 && Color.blue(c) > 230 ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void backgroundFrameLabelAndStickerShowInTheSharedRender() throws Exception {
        CollageActivity collage = openCollage(RGB);
        collage.findViewById(R.id.v_bg).performClick();
        idle();
        ViewGroup pager = (ViewGroup) collage.findViewById(R.id.bg_pager);
        GridView grid = null;
        // Pages that are kept alive are also children of the pager; the GridView at left 0 is the
        // page on screen, and walking down from the end leaves the lowest-index match in grid.
        for (int i = pager.getChildCount() - 1; i >= 0; i--) {
            if (pager.getChildAt(i) instanceof GridView && pager.getChildAt(i).getLeft() == 0) {
                grid = (GridView) pager.getChildAt(i);
            }
        }
        // The colour expected in the render is read from item 2 before it is clicked.
        int bg = ((WBColorRes) grid.getAdapter().getItem(2)).getColorValue();
        grid.performItemClick(grid.getChildAt(2), 2, 2);

        collage.findViewById(R.id.v_frame).performClick();
        idle();
        // Opening the frame panel removes the background bar, along with its pager.
        assertEquals(null, collage.findViewById(R.id.bg_pager));
        ((ViewGroup) collage.findViewById(R.id.frame_items)).getChildAt(2).performClick();
        // The frame's asset is decoded so that its top-left pixel can be compared with pixel (1,1)
        // of the render.
        Bitmap frame = BitmapFactory.decodeStream(collage.getAssets().open("frame/border_black.png"));

        collage.findViewById(R.id.v_label).performClick();
        idle();
        ((EditText) collage.findViewById(R.id.insta_text_edit)).setText("Hi");
        collage.findViewById(R.id.insta_text_done).performClick();
        idle();

        collage.findViewById(R.id.vTopShare).performClick();
        Intent share = shadowOf(collage).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // After sharing, the render is read from the application's swap slot, and the shared
        // intent carries no bitmap.
        Bitmap shared = MelreNexApplication.getSwapBitmap();
        int size = SysConfig.getImageQuality("high");
        assertEquals(size, shared.getWidth());
        assertEquals(size, shared.getHeight());
        // A third of the way across at mid height the background shows, in the colour chosen from
        // the grid.
        assertEquals(bg, shared.getPixel(size / 3, size / 2));
        assertEquals(frame.getPixel(0, 0), shared.getPixel(1, 1));
        // Green is the second photo, expected at half width and a fifth of the height.
        assertEquals(Color.GREEN, shared.getPixel(size / 2, size / 5));
        // The white label "Hi" is expected in the central box, 40% to 60% across and 45% to 55%
        // down; for a size of 1000 that is x 400 to 599 and y 450 to 549.
        assertTrue(whiteIn(shared, size * 4 / 10, size * 45 / 100, size * 6 / 10, size * 55 / 100) > 50);
        // A copy of the render with the label is kept for comparison, because the next share puts
        // a new bitmap in the swap slot.
        Bitmap withLabel = shared.copy(Bitmap.Config.ARGB_8888, false);

        collage.findViewById(R.id.v_sticker).performClick();
        idle();
        ((ViewGroup) collage.findViewById(R.id.sticker_bar_list)).getChildAt(0).performClick();
        collage.findViewById(R.id.vTopShare).performClick();
        shared = MelreNexApplication.getSwapBitmap();
        // After the sticker is added, the frame corner is unchanged but the render as a whole
        // differs.
        assertEquals(withLabel.getPixel(1, 1), shared.getPixel(1, 1));
        assertFalse(withLabel.sameAs(shared));
    }

    @Test
    public void emptyChoiceOpensEmptyCollageAndBackAsksBeforeLeaving() throws Exception {
        // With no colours, the selector passes an empty list and the loading loop is skipped.
        CollageActivity collage = openCollage();
        ViewGroup cells = (ViewGroup) collage.findViewById(R.id.collage_cells);
        // An empty choice still gets one cell, drawn white.
        assertEquals(1, cells.getChildCount());
        assertEquals(Color.WHITE, draw(cells).getPixel(360, 360));
        collage.findViewById(R.id.v_common).performClick();
        idle();
        // The template list has no entries for zero photos.
        assertEquals(0, ((ViewGroup) collage.findViewById(R.id.horizontalListView22)).getChildCount());

        collage.findViewById(R.id.vTopBack).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(collage.getString(R.string.com_back_title), shadowOf(dialog).getTitle().toString());
        // The positive button only closes the dialog and the collage stays open; the negative
        // button, on the second try, finishes it.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing() || collage.isFinishing());
        collage.findViewById(R.id.vTopBack).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(collage.isFinishing());
    }

    @Test
    public void templatesHaveOneCellPerPhotoInsideTheSquareWithoutOverlap() {
        Context context = RuntimeEnvironment.getApplication();
        RectF square = new RectF(0, 0, 1, 1);
        // For every count from 1 to 9 there must be at least two templates, each with one
        // non-empty cell per photo inside the unit square.
        for (int n = 1; n <= 9; n++) {
            TemplateManager manager = new TemplateManager(context, n);
            assertTrue("layouts for " + n, manager.getCount() >= 2);
            for (int t = 0; t < manager.getCount(); t++) {
                RectF[] cells = manager.getRes(t).getCells();
                assertEquals(n, cells.length);
                for (int i = 0; i < n; i++) {
                    assertTrue(square.contains(cells[i]) && !cells[i].isEmpty());
                    for (int j = 0; j < i; j++) {
                        // RectF.intersects uses strict comparisons, so cells that only share an
                        // edge pass.
                        assertFalse(n + "/" + t + ": " + i + " over " + j, RectF.intersects(cells[i], cells[j]));
                    }
                }
            }
        }
        // Counts outside 1 to 9 have no templates.
        assertEquals(0, new TemplateManager(context, 0).getCount());
        assertEquals(0, new TemplateManager(context, 10).getCount());
    }
}
