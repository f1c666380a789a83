// Plain stand-in for the Vungle Publisher SDK's AdConfig: holds the play options, which are
// never used because no video ad is ever playable in this build.
package com.vungle.publisher;

public class AdConfig {

	private boolean incentivized;
	private String incentivizedCancelDialogTitle;
	private String incentivizedCancelDialogBodyText;
	private String incentivizedCancelDialogCloseButtonText;
	private String incentivizedCancelDialogKeepWatchingButtonText;

	public void setIncentivized(boolean incentivized) {
		this.incentivized = incentivized;
	}

	public void setIncentivizedCancelDialogTitle(String title) {
		incentivizedCancelDialogTitle = title;
	}

	public void setIncentivizedCancelDialogBodyText(String bodyText) {
		incentivizedCancelDialogBodyText = bodyText;
	}

	public void setIncentivizedCancelDialogCloseButtonText(String closeButtonText) {
		incentivizedCancelDialogCloseButtonText = closeButtonText;
	}

	public void setIncentivizedCancelDialogKeepWatchingButtonText(String keepWatchingButtonText) {
		incentivizedCancelDialogKeepWatchingButtonText = keepWatchingButtonText;
	}
}
