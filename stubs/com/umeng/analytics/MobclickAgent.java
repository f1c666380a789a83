// Plain stand-in for the Umeng analytics MobclickAgent: no analytics service is used by this
// build, so every call does nothing.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
	}
}
