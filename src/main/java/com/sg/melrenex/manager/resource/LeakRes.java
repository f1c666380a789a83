package com.sg.melrenex.manager.resource;

import android.graphics.Bitmap;

import org.aurona.lib.resource.WBImageRes;

/**
 * A light-leak or light image. Its icon is a small copy of its image; "Original" has no image and
 * so no icon.
 */
public class LeakRes extends WBImageRes {
	private static final int ICON_SIZE = 96;
	private Bitmap icon;

	@Override
	public Bitmap getIconBitmap() {
		if (icon == null || icon.isRecycled()) {
			Bitmap image = getLocalImageBitmap();
			if (image == null) {
				return null;
			}
			icon = Bitmap.createScaledBitmap(image, ICON_SIZE, ICON_SIZE, true);
			if (icon != image) {
				image.recycle();
			}
		}
		return icon;
	}
}
