// Stand-in for the org.aurona lib's BitmapIoCache: hands a bitmap between screens as a JPEG
// named after its key in the app's cache folder.
package org.aurona.lib.io;

import android.app.ActivityThread;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapIoCache {

	public static void putJPG(String key, Bitmap bitmap) {
		try {
			FileOutputStream out = new FileOutputStream(getFile(key));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** <app cache dir>/<key>.jpg */
	public static File getFile(String key) {
		return new File(ActivityThread.currentApplication().getCacheDir(), key + ".jpg");
	}
}
