// Plain stand-in for the org.aurona lib's recommendation data refresh: the recommendation server
// can't be reached from this build, so nothing is ever fetched.
package org.aurona.lib.reqdata;

import android.content.Context;

public class RecData_Dynamic2 {

	public static void loadRecData(String appKey, Context context) {
		// Nothing is fetched, and nothing can throw.
	}
}
