// Stand-in for the org.aurona lib's ScreenInfoUtil (also used where com.sg.lib.sys.ScreenInfoUtil
// was imported): dp/px conversion and screen size from the DisplayMetrics.
package org.aurona.lib.sysutillib;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenInfoUtil {

	public static int dip2px(Context context, float dpValue) {
		return Math.round(dpValue * context.getResources().getDisplayMetrics().density);
	}

	/** Screen width in px. */
	public static int screenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int screenWidthDp(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return Math.round(dm.widthPixels / dm.density);
	}

	public static int screenHeightDp(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return Math.round(dm.heightPixels / dm.density);
	}
}
