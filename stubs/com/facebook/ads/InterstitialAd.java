// Plain stand-in for the Facebook Audience Network SDK's InterstitialAd: no ad service can be
// reached, so every load ends in a "no fill" error and nothing is ever shown.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private InterstitialAdListener adListener;

	private final Runnable reportNoFill = new Runnable() {
		@Override
		public void run() {
			if (adListener != null) {
				adListener.onError(InterstitialAd.this, AdError.NO_FILL);
			}
		}
	};

	public InterstitialAd(Context context, String placementId) {
	}

	public void setAdListener(InterstitialAdListener listener) {
		adListener = listener;
	}

	public void loadAd() {
		// Like the SDK, the result arrives later on the main thread, never inside loadAd().
		handler.post(reportNoFill);
	}

	public boolean show() {
		// Nothing is ever loaded, so there is nothing to show.
		return false;
	}

	public void destroy() {
		// A destroyed ad reports nothing more, as with the SDK.
		handler.removeCallbacks(reportNoFill);
		adListener = null;
	}
}
