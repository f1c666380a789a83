// Plain stand-in for the DU ad SDK's DuAdNetwork: reads the JSON configuration it is given and
// keeps nothing, since no ad service can be reached from this build.
package com.duapps.ad.base;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class DuAdNetwork {

	public static void init(Context context, String json) {
		try {
			new JSONObject(json);
		} catch (JSONException e) {
			// An empty or invalid configuration is tolerated, as there is nothing to configure.
		}
	}
}
