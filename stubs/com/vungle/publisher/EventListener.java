// Plain stand-in for the Vungle Publisher SDK's EventListener (the 3.x set of callbacks). No
// video ad service can be reached from this build, so no event is ever sent.
package com.vungle.publisher;

public interface EventListener {

	void onAdEnd(boolean wasCallToActionClicked);

	void onAdStart();

	void onAdUnavailable(String reason);

	void onAdPlayableChanged(boolean isAdPlayable);

	@Deprecated
	void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis);
}
