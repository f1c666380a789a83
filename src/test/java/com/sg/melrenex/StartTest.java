/*
 * Checks the app from its start. It checks the application class and its font list, resolves the
 * launcher activity through the package manager and builds HomeActivity. It then checks the home
 * screen's views, its unfetched recommendation state and its screenshot. The about and recommend
 * buttons are each followed into the intent they start. startFromLauncher is static and
 * package-visible, and each test calls it for a fresh home screen.
 */
package com.sg.melrenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sg.melrenex.Application.MelreNexApplication;
import com.sg.melrenex.activity.AboutActivity;
import com.sg.melrenex.activity.HomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.aurona.instatextview.resource.manager.FontManager;
import org.aurona.instatextview.textview.InstaTextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the application class, then the launcher activity. Run alone it writes the home screen
 * to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

    /**
     * Exactly one launcher activity in the app's own package must resolve. The intent carries the
     * resolved class name, and the activity built from it is HomeActivity.
     */
    static HomeActivity startFromLauncher() {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        assertEquals(1, found.size());
        main.setClassName(app, found.get(0).activityInfo.name);
        return (HomeActivity) Robolectric.buildActivity(HomeActivity.class, main).setup().get();
    }

    @Test
    public void launcherOpensHomeScreen() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MelreNexApplication);
        // Before any activity is started, InstaTextView already holds one typeface per FontManager
        // font.
        assertEquals(new FontManager().getCount(), InstaTextView.getTfList().size());

        HomeActivity home = startFromLauncher();
        ImageView bg = (ImageView) home.findViewById(R.id.img_bg);
        // A background bitmap with a positive width shows that the home background was loaded.
        assertTrue(((BitmapDrawable) bg.getDrawable()).getBitmap().getWidth() > 0);
        // Gallery, snap, collage, about and recommend must all be shown, and not just exist.
        for (int id : new int[]{R.id.rl_gallery, R.id.rl_snap, R.id.rl_collage, R.id.imgAbout, R.id.ly_rec}) {
            assertTrue(home.findViewById(id).isShown());
        }
        // No recommendation is ever fetched: the button stays in its share state, the ad area empty.
        assertNull(home.findViewById(R.id.ly_rec).getTag());
        // With no recommendation, the ad image stays invisible and the button text reads "Share".
        assertEquals(View.INVISIBLE, home.findViewById(R.id.img_rec_ad).getVisibility());
        assertEquals("Share", ((TextView) home.findViewById(R.id.txt_rec)).getText().toString());

        // Draws the laid-out decor view into a bitmap of the same size. NATIVE graphics mode makes
        // these real pixels.
        View root = home.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The path is relative to the working directory, and FileOutputStream throws if no target
        // folder exists there.
        File png = new File("target/home.png");
        FileOutputStream out = new FileOutputStream(png);
        shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        assertTrue(png.length() > 0);
    }

    @Test
    public void aboutButtonShowsNameAndVersion() {
        HomeActivity home = startFromLauncher();
        home.findViewById(R.id.imgAbout).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), next.getComponent().getClassName());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, next).setup().get();
        // The about screen shows the version as "Version 1.0".
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.txt_about_version)).getText().toString());
    }

    @Test
    public void recommendButtonWithoutRecommendationSharesTheApp() {
        HomeActivity home = startFromLauncher();
        // The ly_rec tag is null here, so the click falls back to sharing the app itself.
        home.findViewById(R.id.ly_rec).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getStringExtra(Intent.EXTRA_TEXT));
        // The shared text must begin with "SquareBlur".
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("SquareBlur"));
    }
}
