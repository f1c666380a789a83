/*
 * Previews the picture from the application's swap slot and runs the actions of the ShareOp bar.
 * Save writes the swap bitmap as a full-quality JPEG into the public Pictures folder, while the
 * two send actions pass a content Uri of the cached JPEG, one to a single named package and one
 * through ShareOtherApp.
 */
package com.sg.melrenex.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.sg.melrenex.Application.MelreNexApplication;
import com.sg.melrenex.R;
import com.sg.melrenex.widget.ShareOp;

import org.aurona.lib.activity.FragmentActivityTemplate;
import org.aurona.lib.io.BitmapIoCache;
import org.aurona.lib.share.ShareOtherApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the shared result and saves or sends it. The editors hand the picture over in the
 * application's swap slot and, as a JPEG, under the BitmapIoCache key square_share_img.
 */
public class ShareActivity extends FragmentActivityTemplate {

    /**
     * The package the direct send checks for and targets.
     */
    private static final String INSTAGRAM = "com.instagram.android";
    // Same as android:authorities of the FileProvider in the manifest.
    private static final String FILE_PROVIDER = "com.sg.melrenex.fileprovider";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ((ImageView) findViewById(R.id.share_img)).setImageBitmap(MelreNexApplication.getSwapBitmap());
        findViewById(R.id.share_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((ShareOp) findViewById(R.id.share_op)).setOnShareOpListener(new ShareOp.OnShareOpListener() {
            @Override
            public void onShareOpItemClick(int op) {
                switch (op) {
                    case ShareOp.TOP_SAVE:
                        save();
                        break;
                    case ShareOp.TOP_INSTAGRAM:
                        toInstagram();
                        break;
                    case ShareOp.TOP_SHARE:
                        // Passes the cached JPEG's Uri along with the app name.
                        ShareOtherApp.toOtherApp(ShareActivity.this, sharedImageUri(), getString(R.string.app_name), null);
                        break;
                }
            }
        });
    }

    /** Writes the picture into Pictures/<app name>/ and lets the gallery know. */
    private void save() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                getString(R.string.app_name));
        // mkdirs also creates missing parents; an existing folder is left as it is.
        dir.mkdirs();
        // The millisecond time stamp keeps successive saves apart, e.g. IMG_<millis>.jpg.
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting.
            MelreNexApplication.getSwapBitmap().compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            Toast.makeText(this, R.string.share_save_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        // Scanning adds the file to the media store so galleries list it.
        MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null, null);
        Toast.makeText(this, getString(R.string.share_saved, file.getAbsolutePath()), Toast.LENGTH_LONG).show();
    }

    private void toInstagram() {
        // Without that package installed, a toast explains and nothing is sent.
        if (!ShareOtherApp.isAppInstall(this, INSTAGRAM)) {
            Toast.makeText(this, R.string.share_no_instagram, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        // setPackage limits the send to that one app.
        intent.setPackage(INSTAGRAM);
        intent.putExtra(Intent.EXTRA_STREAM, sharedImageUri());
        // Lets the receiving app read the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    /** The JPEG the editor cached, as a content Uri other apps may read. */
    private Uri sharedImageUri() {
        // FileProvider builds the Uri only for a file inside a path the provider exposes, and the
        // authority has to match the provider's declared one.
        return FileProvider.getUriForFile(this, FILE_PROVIDER, BitmapIoCache.getFile("square_share_img"));
    }
}
