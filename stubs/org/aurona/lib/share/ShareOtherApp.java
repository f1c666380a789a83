// Stand-in for the org.aurona lib's ShareOtherApp: sharing text or an image through the system
// chooser, and asking whether an app is installed.
package org.aurona.lib.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class ShareOtherApp {

	/** ACTION_SEND through a chooser; with an image Uri it is sent as image/jpeg, else text only. */
	public static void toOtherApp(Activity activity, Uri image, String title, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		if (image != null) {
			intent.setType("image/jpeg");
			intent.putExtra(Intent.EXTRA_STREAM, image);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			intent.setType("text/plain");
		}
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		activity.startActivity(Intent.createChooser(intent, title));
	}

	public static boolean isAppInstall(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
