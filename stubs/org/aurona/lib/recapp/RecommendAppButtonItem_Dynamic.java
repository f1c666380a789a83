// Stand-in for the org.aurona lib's recommended-app item: plain data; the recommendation server
// can't be reached from this build, so none is ever made from a download.
package org.aurona.lib.recapp;

public class RecommendAppButtonItem_Dynamic {

	private final String beRecAppPackageName;
	private final String beRecAppStartActivity;
	private final String iconPath;
	private final String beRecAppName;

	public RecommendAppButtonItem_Dynamic(String beRecAppPackageName, String beRecAppStartActivity,
			String iconPath, String beRecAppName) {
		this.beRecAppPackageName = beRecAppPackageName;
		this.beRecAppStartActivity = beRecAppStartActivity;
		this.iconPath = iconPath;
		this.beRecAppName = beRecAppName;
	}

	public String getBeRecAppPackageName() {
		return beRecAppPackageName;
	}

	public String getBeRecAppStartActivity() {
		return beRecAppStartActivity;
	}

	public String getIconPath() {
		return iconPath;
	}

	public String getBeRecAppName() {
		return beRecAppName;
	}
}
