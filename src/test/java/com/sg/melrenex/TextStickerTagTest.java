/*
 * Checks labels, stickers and tags in SquareEditActivity and SnapEditActivity by driving them as a
 * user would. open() loads a 400 by 400 photo, blue on its left half and green on its right, and
 * sets the editor and square fields that every other helper uses, so it must run first. touch and
 * drag send timed events through the window to square-local points. share() clicks the top bar
 * share item and returns the swap bitmap. whiteIn and pixel read that bitmap by scaling square
 * coordinates by its width over the square's width.
 */
package com.sg.melrenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.sg.melrenex.Application.MelreNexApplication;
import com.sg.melrenex.activity.SnapEditActivity;
import com.sg.melrenex.activity.SquareEditActivity;
import com.sg.melrenex.view.SquareView;
import com.sg.melrenex.widget.label.ISInstaTextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.aurona.lib.onlinestore.activity.OnlineStickerStoreActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Labels, stickers and tags in both editors: placed by the user, and in the image handed to
 * ShareActivity where they were placed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TextStickerTagTest {

    /**
     * Most tests loop over both editors in one method. Each pass reassigns editor and square
     * through open().
     */
    private static final List<Class<? extends Activity>> EDITORS = Arrays.<Class<? extends Activity>>asList(
            SquareEditActivity.class, SnapEditActivity.class);
    /**
     * Opaque ARGB colours for the photo halves. Pixel checks compare them with & 0xFFFFFF, because
     * pixel() drops alpha.
     */
    private static final int BLUE = 0xFF2040C0;
    private static final int GREEN = 0xFF20A040;
    /**
     * Colours without alpha. Index i is what the test expects at the centre of the i-th sticker in
     * the bar's list.
     */
    private static final int[] STICKER_COLORS = {0xE53935, 0x43A047, 0x1E88E5, 0xFDD835, 0x8E24AA, 0x00ACC1, 0xFB8C00, 0x6D4C41};

    private Activity editor;
    private SquareView square;
    /**
     * Event time for touch(). It moves 60 ms forward per event, so each gesture's events carry
     * increasing times.
     */
    private long time = SystemClock.uptimeMillis();

    /**
     * Opens the editor as the photo selector does, on a photo file blue on the left and green on
     * the right, and waits for the decode to end.
     */
    private void open(Class<? extends Activity> cls) throws Exception {
        // setPixels with stride 200 at x 200 writes a 200 by 400 block, which turns the right half
        // green.
        Bitmap photo = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(BLUE);
        int[] green = new int[200 * 400];
        Arrays.fill(green, GREEN);
        photo.setPixels(green, 0, 200, 200, 0, 200, 400);
        // A new temp file for each open, so the two editors in a loop never share a photo file.
        File file = File.createTempFile("photo", ".png");
        FileOutputStream out = new FileOutputStream(file);
        photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        intent.putExtra("uri", Uri.fromFile(file).toString());
        editor = Robolectric.buildActivity(cls, intent).setup().get();
        FragmentManager fm = ((FragmentActivity) editor).getSupportFragmentManager();
        // Waits up to 500 rounds of 10 ms for the decode to remove the "process" fragment.
        for (int i = 0; i < 500 && fm.findFragmentByTag("process") != null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(cls.getSimpleName() + ": the progress dialog goes once the photo is in", fm.findFragmentByTag("process"));
        // The square view is the one with id size. All touch and pixel coordinates are relative to
        // it.
        square = (SquareView) editor.findViewById(R.id.size);
    }

    private void click(int id) {
        // performClick returns false when the view has no click listener, so this also checks that
        // a listener is attached.
        assertTrue(editor.findViewById(id).performClick());
        layout();
    }

    private void layout() {
        // Advances the main looper clock 50 ms and runs whatever falls due, such as posted layout
        // and bar changes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** A touch event at (x, y) of the square, sent to the window as a finger would. */
    private void touch(int action, float x, float y) {
        int[] at = new int[2];
        // The square's offset in the window turns square-local (x, y) into window coordinates, so
        // the decor view hit-tests the event as it would a finger.
        square.getLocationInWindow(at);
        time += 60;
        MotionEvent e = MotionEvent.obtain(time, time, action, at[0] + x, at[1] + y, 0);
        editor.getWindow().getDecorView().dispatchTouchEvent(e);
        e.recycle();
    }

    private void drag(float x0, float y0, float x1, float y1) {
        touch(MotionEvent.ACTION_DOWN, x0, y0);
        // Down, a move to the midpoint, a move to the end, then up; each event is 60 ms after the
        // one before.
        touch(MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2);
        touch(MotionEvent.ACTION_MOVE, x1, y1);
        touch(MotionEvent.ACTION_UP, x1, y1);
        layout();
    }

    private Bitmap share() {
        // Only the bitmap handed over is read. The ShareActivity itself is never built.
        click(R.id.vTopShare);
        Bitmap shared = MelreNexApplication.getSwapBitmap();
        assertNotNull(shared);
        return shared;
    }

    /** How many pixels of the share, in the square's rectangle r scaled to it, are near white. */
    private int whiteIn(Bitmap shared, Rect r) {
        // Square to share scale. For example, a 720 px square and a 1440 px share give k = 2, so a
        // rectangle spanning 100..160 is read at x 200..319. A rectangle outside the bitmap makes
        // getPixel throw.
        float k = (float) shared.getWidth() / square.getWidth();
        int n = 0;
        for (int y = (int) (r.top * k); y < r.bottom * k; y++) {
            for (int x = (int) (r.left * k); x < r.right * k; x++) {
                int c = shared.getPixel(x, y);
                // Near white means all three channels are above 230. Neither photo colour passes
                // this.
                n += Color.red(c) > 230 && Color.green(c) > 230 && Color.blue(c) > 230 ? 1 : 0;
            }
        }
        return n;
    }

    private int pixel(Bitmap shared, float x, float y) {
        float k = (float) shared.getWidth() / square.getWidth();
        // Drops alpha so the result compares with the RGB constants.
        return shared.getPixel((int) (x * k), (int) (y * k)) & 0xFFFFFF;
    }

    private static Rect around(float x, float y, int w, int h) {
        // A rectangle with half-width w and half-height h. For example, around(100, 50, 60, 20)
        // gives (40, 30, 160, 70).
        return new Rect((int) x - w, (int) y - h, (int) x + w, (int) y + h);
    }

    @Test
    public void typedLabelShowsInShareWhereDragged() throws Exception {
        for (Class<? extends Activity> cls : EDITORS) {
            open(cls);
            click(R.id.v_label);
            ((EditText) editor.findViewById(R.id.insta_text_edit)).setText("Hello");
            click(R.id.insta_text_done);
            assertEquals(View.GONE, ((View) editor.findViewById(R.id.insta_text_edit).getParent()).getVisibility());

            float c = square.getWidth() / 2f;
            // The new label starts at the square's centre, and this moves it 250 px up.
            drag(c, c, c, c - 250);
            Bitmap shared = share();
            // The label must draw near-white pixels (more than 50) in a 120 by 40 box at its new
            // place, and none at the centre it left.
            assertTrue(cls.getSimpleName(), whiteIn(shared, around(c, c - 250, 60, 20)) > 50);
            assertEquals(cls.getSimpleName(), 0, whiteIn(shared, around(c, c, 60, 20)));
        }
    }

    @Test
    public void stickersFromBarShowInShareUpToEight() throws Exception {
        for (Class<? extends Activity> cls : EDITORS) {
            open(cls);
            click(R.id.v_sticker);
            ViewGroup list = (ViewGroup) editor.findViewById(R.id.sticker_bar_list);
            // Nine children are needed: eight to reach the limit and a ninth to trigger the toast.
            assertTrue(list.getChildCount() >= 9);
            float c = square.getWidth() / 2f;
            list.getChildAt(0).performClick();
            layout();
            // Moves only the first sticker away from the centre before the others are added there.
            drag(c, c, c + 200, c + 10);
            for (int i = 1; i < 8; i++) {
                list.getChildAt(i).performClick();
            }
            // Clears earlier toasts, so the toast read below comes from the ninth click.
            ShadowToast.reset();
            list.getChildAt(8).performClick();
            assertEquals(editor.getString(R.string.max_sticker_toast), ShadowToast.getTextOfLatestToast());

            click(R.id.sticker_bar_more);
            Intent store = shadowOf(editor).getNextStartedActivityForResult().intent;
            assertEquals(OnlineStickerStoreActivity.class.getName(), store.getComponent().getClassName());
            click(R.id.sticker_bar_back);
            // Going back removes the sticker bar, so its list no longer exists.
            assertNull(editor.findViewById(R.id.sticker_bar_list));

            Bitmap shared = share();
            assertEquals(cls.getSimpleName(), STICKER_COLORS[0], pixel(shared, c + 200, c + 10));
            // The eighth sticker, added last at the centre, must be the one on top there.
            assertEquals(cls.getSimpleName(), STICKER_COLORS[7], pixel(shared, c, c));
        }
    }

    @Test
    public void tagTypedInTagBarAndEditedByDoubleTapShowsInShare() throws Exception {
        for (Class<? extends Activity> cls : EDITORS) {
            open(cls);
            // Copied before any tag is placed, so the comparison below uses pixels from this
            // moment whatever later shares do to the swap bitmap.
            Bitmap plain = share().copy(Bitmap.Config.ARGB_8888, false);
            click(R.id.v_tag);
            EditText edit = (EditText) editor.findViewById(R.id.edit_tag_text);
            assertEquals(View.VISIBLE, edit.getVisibility());
            edit.setText("First");
            click(R.id.tag_bar_done);
            // Done both places the tag and removes the tag bar.
            assertNull(editor.findViewById(R.id.tag_bar_done));

            ViewGroup tags = square.getDragSnapView();
            TextView tag = (TextView) tags.getChildAt(0);
            float c = square.getWidth() / 2f;
            // The tag is placed at the centre, and this drag moves it to (c - 150, c + 200).
            drag(c, c, c - 150, c + 200);

            // Double tap on the tag where it now is: its text comes back into the tag bar.
            float x = tag.getX() + tag.getWidth() / 2f;
            float y = tag.getY() + tag.getHeight() / 2f;
            touch(MotionEvent.ACTION_DOWN, x, y);
            touch(MotionEvent.ACTION_UP, x, y);
            touch(MotionEvent.ACTION_DOWN, x, y);
            touch(MotionEvent.ACTION_UP, x, y);
            layout();
            assertEquals("First", edit.getText().toString());
            // The double tap takes the tag off the square and puts its text back into the tag bar.
            assertEquals(0, tags.getChildCount());
            edit.setText("Second");
            click(R.id.tag_bar_done);
            tag = (TextView) tags.getChildAt(0);
            assertEquals("Second", tag.getText().toString());
            drag(c, c, c + 100, c - 200);

            Bitmap shared = share();
            // The tag's bounds in square coordinates, read after its second move.
            Rect r = new Rect((int) tag.getX(), (int) tag.getY(), (int) tag.getX() + tag.getWidth(), (int) tag.getY() + tag.getHeight());
            assertTrue(cls.getSimpleName(), whiteIn(shared, r) > 50);
            float k = (float) shared.getWidth() / square.getWidth();
            // A pixel 2 px inside the tag's corner must differ from the tag-free share, which
            // shows the tag is drawn there.
            assertFalse(plain.getPixel((int) ((r.left + 2) * k), (int) ((r.top + 2) * k)) == shared.getPixel((int) ((r.left + 2) * k), (int) ((r.top + 2) * k)));
            // No white must remain where the first tag was double-tapped.
            assertEquals(0, whiteIn(shared, around(x, y, 30, 10)));

            // A double tap while the tag bar is open closes the bar; the keyboard's Done still
            // places the tag.
            click(R.id.v_tag);
            x = tag.getX() + tag.getWidth() / 2f;
            y = tag.getY() + tag.getHeight() / 2f;
            touch(MotionEvent.ACTION_DOWN, x, y);
            touch(MotionEvent.ACTION_UP, x, y);
            touch(MotionEvent.ACTION_DOWN, x, y);
            touch(MotionEvent.ACTION_UP, x, y);
            layout();
            assertEquals(0, tags.getChildCount());
            // Sends the keyboard Done action straight to the text field that stays after the bar
            // closes.
            edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
            assertEquals("Second", ((TextView) tags.getChildAt(0)).getText().toString());
        }
    }

    @Test
    public void touchesMissingTheItemsMoveThePhoto() throws Exception {
        open(SquareEditActivity.class);
        click(R.id.v_sticker);
        ((ViewGroup) editor.findViewById(R.id.sticker_bar_list)).getChildAt(0).performClick();
        click(R.id.sticker_bar_back);
        float c = square.getWidth() / 2f;
        // (c + 50, c - 250) lies right of the centre, over the photo's green half.
        assertEquals(GREEN & 0xFFFFFF, pixel(share(), c + 50, c - 250));

        // The drag starts on the sticker, so only the sticker moves, 200 px down.
        drag(c, c, c, c + 200);
        Bitmap shared = share();
        assertEquals("the sticker moved", STICKER_COLORS[0], pixel(shared, c, c + 200));
        assertEquals("the photo stayed", GREEN & 0xFFFFFF, pixel(shared, c + 50, c - 250));

        // This drag starts away from the sticker, so the photo moves 100 px right. If the
        // blue–green edge started at the centre, it now lies at c + 100, which turns c + 50 blue.
        drag(c + 150, c - 250, c + 250, c - 250);
        shared = share();
        assertEquals("the sticker stayed", STICKER_COLORS[0], pixel(shared, c, c + 200));
        assertEquals("the photo moved right", BLUE & 0xFFFFFF, pixel(shared, c + 50, c - 250));
    }

    @Test
    public void backClosesLabelInputWithoutLabel() throws Exception {
        for (Class<? extends Activity> cls : EDITORS) {
            open(cls);
            ISInstaTextView text = (ISInstaTextView) editor.findViewById(R.id.instaTextView);
            click(R.id.v_label);
            ((EditText) editor.findViewById(R.id.insta_text_edit)).setText("Gone");
            View input = (View) editor.findViewById(R.id.insta_text_edit).getParent();
            // Back is sent to the activity while the label input is open, with "Gone" typed but
            // not confirmed.
            editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertEquals(View.GONE, input.getVisibility());
            assertFalse(editor.isFinishing());
            // The typed text was never placed, so the text view has no result bitmap.
            assertNull("no labels and no stickers: no text layer", text.getResultBitmap());
            assertFalse(text.backKey());
        }
    }
}
