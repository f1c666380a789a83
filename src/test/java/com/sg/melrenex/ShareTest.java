/*
 * Runs the share screen end to end under Robolectric. Each test writes a red JPEG to the app's
 * files folder, opens it in SquareEditActivity, waits for the decode's "process" fragment to go,
 * clicks the top bar share item and builds the ShareActivity from the intent the editor started.
 * The test then clicks one share item and checks what follows: a saved file with toast and media
 * scan, a send intent carrying a content URI, a chooser, a toast when Instagram is absent, or
 * finishing on back. The picture shown is the bitmap held by MelreNexApplication.getSwapBitmap().
 */
package com.sg.melrenex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.ImageView;

import com.sg.melrenex.Application.MelreNexApplication;
import com.sg.melrenex.activity.ShareActivity;
import com.sg.melrenex.activity.SquareEditActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import org.aurona.lib.io.BitmapIoCache;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

/**
 * The share screen, reached as a user reaches it: a photo opened in the square editor, then the
 * top bar's share item.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShareTest {

    /**
     * The test's application; its files folder holds the photo and its resources supply the
     * expected strings.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns a ShareActivity that has been through setup. It fails if the "process" fragment is
     * still present after 2000 rounds of 10 ms, or if the share click starts an activity other
     * than ShareActivity.
     */
    private ShareActivity shareFromEditor() throws Exception {
        // FileProvider keeps its roots in a static map, and each test has its own cache folder.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // A 300 by 200 photo, so the editor is given a picture wider than it is tall.
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        File file = new File(app.getFilesDir(), "photo.jpg");
        FileOutputStream out = new FileOutputStream(file);
        photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // SquareEditActivity takes the photo as a file URI string under the "uri" extra.
        Intent open = new Intent(app, SquareEditActivity.class).putExtra("uri", Uri.fromFile(file).toString());
        SquareEditActivity editor = Robolectric.buildActivity(SquareEditActivity.class, open).setup().get();
        // The photo is decoded on another thread; its result ends the progress dialog.
        for (int i = 0; i < 2000 && editor.getSupportFragmentManager().findFragmentByTag("process") != null; i++) {
            Thread.sleep(10);
            // The sleep lets the background decode progress, and idling the main looper runs the
            // callback it posts, which removes the fragment.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If the loop ran out, the test stops here rather than clicking share in a half-loaded
        // editor.
        assertNull(editor.getSupportFragmentManager().findFragmentByTag("process"));
        editor.findViewById(R.id.vTopShare).performClick();
        // Takes the queued intent; if nothing was started it is null, and the next line throws.
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        // Building from the started intent passes the editor's extras on to ShareActivity.
        return Robolectric.buildActivity(ShareActivity.class, next).setup().get();
    }

    // Left open: closing a provider's stream needs java.io opened to Robolectric on Java 17.
    private static byte[] read(InputStream in) throws Exception {
        // Copies the whole stream into memory and stops once read returns -1 at end of stream.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            bytes.write(buf, 0, n);
        }
        return bytes.toByteArray();
    }

    @Test
    public void saveWritesThePictureWhereTheGalleryFindsIt() throws Exception {
        ShareActivity share = shareFromEditor();
        Bitmap shared = MelreNexApplication.getSwapBitmap();
        // The share image view must show the swap bitmap object itself, not a copy of it.
        assertSame(shared, ((BitmapDrawable) ((ImageView) share.findViewById(R.id.share_img)).getDrawable()).getBitmap());
        share.findViewById(R.id.ly_save).performClick();

        // Saves go to Pictures/<app name>. Exactly one file is expected, so the folder must start
        // empty in each test.
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                app.getString(R.string.app_name)).listFiles();
        assertEquals(1, saved.length);
        String path = saved[0].getAbsolutePath();
        // The toast is share_saved formatted with the saved file's absolute path.
        assertEquals(app.getString(R.string.share_saved, path), ShadowToast.getTextOfLatestToast());
        // The media scanner shadow records each path it was asked to scan.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
        Bitmap back = BitmapFactory.decodeStream(new FileInputStream(path));
        // Only the size of the decoded file is compared with the shared bitmap, not its pixels.
        assertEquals(shared.getWidth(), back.getWidth());
        assertEquals(shared.getHeight(), back.getHeight());
    }

    @Test
    public void instagramGetsTheCachedJpegWhenInstalled() throws Exception {
        // Registering this package name makes the package manager report Instagram as installed
        // before the share screen opens.
        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        shadowOf(app.getPackageManager()).installPackage(instagram);
        ShareActivity share = shareFromEditor();
        share.findViewById(R.id.ly_instagram).performClick();

        Intent send = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.instagram.android", send.getPackage());
        assertTrue(send.getType().startsWith("image/"));
        // Without this flag, the receiving app could not open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The bytes read through the provider must equal the cached "square_share_img" file, so
        // the URI resolves to that file.
        assertArrayEquals(Files.readAllBytes(BitmapIoCache.getFile("square_share_img").toPath()),
                read(app.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void instagramMissingOnlySaysSo() throws Exception {
        ShareActivity share = shareFromEditor();
        share.findViewById(R.id.ly_instagram).performClick();
        // With no Instagram package installed, nothing is started and only the toast appears.
        assertNull(shadowOf(share).getNextStartedActivity());
        assertEquals(app.getString(R.string.share_no_instagram), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moreOffersTheImageToAnyApp() throws Exception {
        ShareActivity share = shareFromEditor();
        share.findViewById(R.id.ly_more).performClick();

        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getType().startsWith("image/"));
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // A successful decode shows that the URI can be read as an image through the content
        // resolver.
        assertNotNull(BitmapFactory.decodeStream(app.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void backLeavesTheShareScreen() throws Exception {
        ShareActivity share = shareFromEditor();
        share.findViewById(R.id.share_back).performClick();
        // The back item finishes the activity.
        assertTrue(share.isFinishing());
    }
}
