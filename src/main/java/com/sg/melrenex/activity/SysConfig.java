package com.sg.melrenex.activity;

import com.sg.melrenex.Application.MelreNexApplication;

/**
 * Image sizes chosen from the memory flags that MelreNexApplication sets at start.
 */
public class SysConfig {

	/**
	 * Longest side, in pixels, that a picked photo is decoded to.
	 */
	public static int getImageQuality() {
		if (MelreNexApplication.isLowMemoryDevice) {
			return 640;
		}
		if (MelreNexApplication.isMiddleMemoryDevice) {
			return 960;
		}
		return 1280;
	}

	/**
	 * "high" is the side of the square rendered for sharing.
	 */
	public static int getImageQuality(String quality) {
		if ("high".equals(quality)) {
			return MelreNexApplication.isLowMemoryDevice ? 800 : 1080;
		}
		return getImageQuality();
	}
}
