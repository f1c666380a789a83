// Stand-in for the org.aurona lib's StoreUtil: small string settings kept in SharedPreferences files.
package org.aurona.lib.store;

import android.content.Context;

public class StoreUtil {

	/** The saved value, or null when unset. */
	public static String get(Context context, String file, String key) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null);
	}

	public static void save(Context context, String file, String key, String value) {
		context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
