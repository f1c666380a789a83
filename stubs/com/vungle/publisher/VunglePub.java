// Plain stand-in for the Vungle Publisher SDK's VunglePub: no video ad service can be reached
// from this build, so no ad is ever playable and no event is ever sent.
package com.vungle.publisher;

import android.content.Context;

public class VunglePub {

	private static final VunglePub INSTANCE = new VunglePub();

	private VunglePub() {
	}

	public static VunglePub getInstance() {
		return INSTANCE;
	}

	public boolean init(Context context, String appId) {
		// There is nothing to set up; the stand-in is ready at once.
		return true;
	}

	public void setEventListeners(EventListener... listeners) {
		// No event is ever sent, so listeners are not kept (keeping them in this singleton would
		// only hold on to their activities).
	}

	public void removeEventListeners(EventListener... listeners) {
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public boolean isAdPlayable() {
		return false;
	}

	public void playAd(AdConfig adConfig) {
		// Nothing is ever playable, so there is nothing to play.
	}
}
