// Plain stand-in for the Facebook Audience Network SDK's InterstitialAdListener (the 4.x set of
// callbacks). In this build only onError is ever called.
package com.facebook.ads;

public interface InterstitialAdListener {

	void onInterstitialDisplayed(Ad ad);

	void onInterstitialDismissed(Ad ad);

	void onError(Ad ad, AdError adError);

	void onAdLoaded(Ad ad);

	void onAdClicked(Ad ad);
}
