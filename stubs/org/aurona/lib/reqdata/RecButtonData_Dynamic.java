// Plain stand-in for the org.aurona lib's recommend-button data: the recommendation server can't
// be reached from this build, so nothing is ever fetched and the list stays empty.
package org.aurona.lib.reqdata;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import org.aurona.lib.recapp.RecommendAppButtonItem_Dynamic;

public class RecButtonData_Dynamic {

	private static String folder;

	public static void setFolder(String path) {
		folder = path;
	}

	public static List<RecommendAppButtonItem_Dynamic> getButtonItemList(Context context) {
		// Nothing is ever fetched, so nothing is cached in the folder either.
		return new ArrayList<RecommendAppButtonItem_Dynamic>();
	}

	public static boolean isAvailable(String pkg, Context context) {
		// True when the package is installed on the device.
		try {
			context.getPackageManager().getPackageInfo(pkg, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static void loadRecData(String appKey, Context context) {
		// The server can't be reached: nothing is fetched.
	}
}
