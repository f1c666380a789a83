/*
 * Robolectric tests that go from the home screen through the permission prompt and the photo
 * selectors to the intents that open the editors. Photos serves the MediaStore image table from
 * files in a temporary folder, and putPhotos registers it under the media authority.
 * startFromLauncher builds HomeActivity from the launcher intent, and answerPrompt taps a home
 * button, checks the permissions requested and their request code, and then feeds an answer back.
 * open, tap and pickOne drive the selectors. The tests check which editor each button leads to and
 * which Uri or Uris it receives, that denied or cancelled prompts start nothing, that held
 * permissions skip the prompt, the collage selector's limit of nine, and the toast shown when the
 * provider refuses queries.
 */
package com.sg.melrenex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.widget.GridView;

import com.sg.melrenex.activity.CollageActivity;
import com.sg.melrenex.activity.CollageMultiPhotoSelectorActivity;
import com.sg.melrenex.activity.HomeActivity;
import com.sg.melrenex.activity.SinglePhotoSelectActivity;
import com.sg.melrenex.activity.SnapEditActivity;
import com.sg.melrenex.activity.SquareEditActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Home > gallery / snap / collage: the permission prompt, the photo selectors, the editors' intents. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhotoPickingTest {

    /**
     * The collage button asks for these two storage permissions.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * The gallery and snap buttons ask for storage plus the camera.
     */
    private static final String[] STORAGE_CAMERA = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** MediaStore's images: row i has _id i + 1 and is added later than row i - 1. */
    public static class Photos extends ContentProvider {
        /**
         * Static, because Robolectric creates the provider itself; file i is served as _id i + 1.
         */
        static final List<File> files = new ArrayList<File>();
        /**
         * When set, every query throws a SecurityException, as a provider does when read access is
         * denied.
         */
        static boolean refused;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            if (refused) {
                throw new SecurityException("Permission Denial: reading images");
            }
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATE_ADDED});
            // Rows come newest first only when the sort order is exactly "date_added DESC"; any
            // other order gives oldest first.
            boolean newestFirst = (MediaStore.Images.Media.DATE_ADDED + " DESC").equals(sortOrder);
            for (int i = 0; i < files.size(); i++) {
                // With three files and newest first, the rows come out with _id 3, 2, 1, and their
                // dates fall in the same order.
                int row = newestFirst ? files.size() - 1 - i : i;
                // The date is a fixed base plus the row, so each later file counts as added later.
                cursor.addRow(new Object[]{row + 1, 1600000000 + row});
            }
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The _id at the end of the Uri, minus 1, indexes the file list: ".../3" opens
            // files.get(2).
            return ParcelFileDescriptor.open(files.get((int) ContentUris.parseId(uri) - 1), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Puts count small photos into a MediaStore provider; returns their Uris, oldest first. */
    private List<String> putPhotos(int count) throws Exception {
        // The static list and the flag are reset, so photos or a refusal from an earlier call do
        // not carry over.
        Photos.files.clear();
        Photos.refused = false;
        List<String> uris = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
            File file = folder.newFile("photo" + i + ".png");
            ImageIO.write(image, "png", file);
            Photos.files.add(file);
            // The Uri is built as the selectors are expected to report it: the external images
            // content Uri followed by "/" and the _id.
            uris.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + (i + 1));
        }
        // Registers Photos under "media", the authority that MediaStore Uris use, so the app's
        // queries and file opens reach it.
        Robolectric.setupContentProvider(Photos.class, "media");
        return uris;
    }

    private static HomeActivity startFromLauncher() {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        // HomeActivity is built with the same intent the launcher would send; get(0) requires the
        // manifest to declare a launcher activity.
        main.setClassName(app, found.get(0).activityInfo.name);
        return Robolectric.buildActivity(HomeActivity.class, main).setup().get();
    }

    /** Taps a home button, checks the prompt it raises and answers it; returns what home started. */
    private static Intent answerPrompt(HomeActivity home, int button, String[] asked, int code, int[] answer) {
        home.findViewById(button).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertArrayEquals(asked, request.requestedPermissions);
        assertEquals(code, request.requestCode);
        // The permission request is recorded as a started activity with
        // ACTION_REQUEST_PERMISSIONS, and nothing else may be started before the answer.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(home).getNextStartedActivity().getAction());
        assertNull(shadowOf(home).getNextStartedActivity());
        // The answer is given straight to the activity's callback; whatever it starts, or null if
        // nothing, is returned.
        home.onRequestPermissionsResult(code, asked, answer);
        return shadowOf(home).getNextStartedActivity();
    }

    private static int[] granted(int count) {
        int[] results = new int[count];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        return results;
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void tap(Activity selector, int position) {
        GridView grid = (GridView) selector.findViewById(R.id.photo_grid);
        // GridView only has children for visible rows, so the child index is the position minus
        // the first visible position.
        grid.performItemClick(grid.getChildAt(position - grid.getFirstVisiblePosition()), position, position);
    }

    private Intent pickOne(int button, int code, int position) {
        // Gallery and snap both ask for the three permissions, and all of them are granted here.
        Intent next = answerPrompt(startFromLauncher(), button, STORAGE_CAMERA, code, granted(3));
        SinglePhotoSelectActivity selector = open(SinglePhotoSelectActivity.class, next);
        tap(selector, position);
        return shadowOf(selector).getNextStartedActivity();
    }

    @Test
    public void galleryPicksPhotoForSquareEditor() throws Exception {
        List<String> photos = putPhotos(3);
        Intent edit = pickOne(R.id.rl_gallery, 4, 0);
        assertEquals(SquareEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(photos.get(2), edit.getStringExtra("uri")); // newest first
    }

    @Test
    public void snapPicksPhotoForSnapEditor() throws Exception {
        List<String> photos = putPhotos(3);
        Intent edit = pickOne(R.id.rl_snap, 6, 2);
        assertEquals(SnapEditActivity.class.getName(), edit.getComponent().getClassName());
        // With three photos listed newest first, position 2 is the oldest, photos.get(0).
        assertEquals(photos.get(0), edit.getStringExtra("uri"));
    }

    @Test
    public void collageGetsTwoOfThreePhotosInOrder() throws Exception {
        List<String> photos = putPhotos(3);
        Intent next = answerPrompt(startFromLauncher(), R.id.rl_collage, STORAGE, 7, granted(2));
        CollageMultiPhotoSelectorActivity selector = open(CollageMultiPhotoSelectorActivity.class, next);
        // Position 2 is photos.get(0) and position 0 is photos.get(2); the extra keeps them in the
        // order they were tapped.
        tap(selector, 2);
        tap(selector, 0);
        selector.findViewById(R.id.btn_done).performClick();
        Intent collage = shadowOf(selector).getNextStartedActivity();
        assertEquals(CollageActivity.class.getName(), collage.getComponent().getClassName());
        assertEquals(Arrays.asList(photos.get(0), photos.get(2)), collage.getStringArrayListExtra("uris"));
    }

    @Test
    public void deniedOrCancelledPromptStartsNothing() {
        // A single denied permission among three is enough to start nothing.
        assertNull(answerPrompt(startFromLauncher(), R.id.rl_gallery, STORAGE_CAMERA, 4,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}));
        assertNull(answerPrompt(startFromLauncher(), R.id.rl_snap, STORAGE_CAMERA, 6, new int[]{PackageManager.PERMISSION_DENIED, 0, 0}));
        // An empty result array, as given for a cancelled prompt, also starts nothing.
        assertNull(answerPrompt(startFromLauncher(), R.id.rl_collage, STORAGE, 7, new int[0]));
    }

    @Test
    public void buttonsSkipThePromptOnlyWhenEveryPermissionIsHeld() {
        HomeActivity home = startFromLauncher();
        // Only storage is granted, which covers the collage button but not the gallery or snap
        // buttons.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // Storage alone is enough for the collage; gallery and snap still ask for the camera.
        home.findViewById(R.id.rl_collage).performClick();
        assertNull(shadowOf(home).getLastRequestedPermission());
        assertEquals(CollageMultiPhotoSelectorActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The gallery button still prompts, and the selector it starts gets SelectType 1; snap
        // gets 2.
        assertEquals(1, answerPrompt(home, R.id.rl_gallery, STORAGE_CAMERA, 4, granted(3)).getIntExtra("SelectType", 0));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        home.findViewById(R.id.rl_snap).performClick();
        Intent snap = shadowOf(home).getNextStartedActivity();
        assertEquals(SinglePhotoSelectActivity.class.getName(), snap.getComponent().getClassName());
        assertEquals(2, snap.getIntExtra("SelectType", 0));
    }

    @Test
    public void collageSelectorKeepsLimitAndUnchooses() throws Exception {
        // Ten photos listed newest first, so position p shows photos.get(9 - p).
        List<String> photos = putPhotos(10);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        HomeActivity home = startFromLauncher();
        home.findViewById(R.id.rl_collage).performClick();
        CollageMultiPhotoSelectorActivity selector = open(CollageMultiPhotoSelectorActivity.class, shadowOf(home).getNextStartedActivity());
        GridView grid = (GridView) selector.findViewById(R.id.photo_grid);
        for (int position = 0; position < 10; position++) {
            tap(selector, position);
        }
        // The tenth is refused: nine is the limit.
        assertEquals(9, selector.getChoosedUris().size());
        // A chosen cell is marked as activated.
        assertTrue(grid.getChildAt(8).isActivated());
        assertFalse(grid.getChildAt(9).isActivated());
        // Un-choosing the second frees a place, which the tenth takes at the end.
        tap(selector, 1);
        assertFalse(grid.getChildAt(1).isActivated());
        tap(selector, 9);
        assertTrue(grid.getChildAt(9).isActivated());
        selector.findViewById(R.id.btn_done).performClick();
        List<String> expected = new ArrayList<String>();
        // The expected order is the positions as tapped, with 1 removed and 9 added last, each
        // mapped to photos.get(9 - position); position 0 gives photos.get(9).
        for (int position : new int[]{0, 2, 3, 4, 5, 6, 7, 8, 9}) {
            expected.add(photos.get(9 - position));
        }
        assertEquals(expected, shadowOf(selector).getNextStartedActivity().getStringArrayListExtra("uris"));
    }

    @Test
    public void unreadablePhotosAreReportedInAToast() throws Exception {
        putPhotos(1);
        // The refusal is set after putPhotos, because putPhotos resets it.
        Photos.refused = true;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE_CAMERA);
        HomeActivity home = startFromLauncher();
        home.findViewById(R.id.rl_gallery).performClick();
        SinglePhotoSelectActivity selector = open(SinglePhotoSelectActivity.class, shadowOf(home).getNextStartedActivity());
        assertEquals(selector.getString(R.string.selector_read_error), ShadowToast.getTextOfLatestToast());
        // A failed query leaves the grid with no photos.
        assertEquals(0, ((GridView) selector.findViewById(R.id.photo_grid)).getCount());
    }
}
