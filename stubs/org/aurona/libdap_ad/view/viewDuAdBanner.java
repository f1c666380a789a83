// Plain stand-in for the org.aurona DU ad banner view: no ad service can be reached from this
// build, so the banner loads nothing and stays empty.
package org.aurona.libdap_ad.view;

import android.content.Context;
import android.widget.FrameLayout;

public class viewDuAdBanner extends FrameLayout {

	public viewDuAdBanner(Context context, int placementId) {
		super(context);
	}

	public void loadNativeAd() {
		// Nothing to load: the view stays empty.
	}
}
