// Plain stand-in for the Facebook Audience Network SDK's banner AdView: an empty view that never
// shows an ad.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	public AdView(Context context) {
		super(context);
	}

	public void destroy() {
		// Nothing was ever loaded, so there is nothing to release.
	}
}
