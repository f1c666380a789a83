// Stand-in for the org.aurona lib's WBRes: the base of every list resource (name, icon, caption),
// with the icon decoded from assets or a local file and kept until it is recycled.
package org.aurona.lib.resource;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.aurona.lib.bitmap.BitmapUtil;

public class WBRes {

	public enum LocationType {
		RES, ASSERT, CACHE, FILTERED
	}

	protected Context context;
	private String name;
	private String iconFileName;
	private LocationType iconType;
	private Bitmap iconBitmap;
	private boolean isShowText;
	private String showText;

	public void setContext(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public Resources getResources() {
		return context.getResources();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIconFileName() {
		return iconFileName;
	}

	public void setIconFileName(String iconFileName) {
		this.iconFileName = iconFileName;
	}

	public LocationType getIconType() {
		return iconType;
	}

	public void setIconType(LocationType iconType) {
		this.iconType = iconType;
	}

	/**
	 * The icon, decoded on the first call and returned again until someone recycles it.
	 */
	public Bitmap getIconBitmap() {
		if (iconBitmap == null || iconBitmap.isRecycled()) {
			iconBitmap = decode(context, iconType, iconFileName);
		}
		return iconBitmap;
	}

	public boolean getIsShowText() {
		return isShowText;
	}

	public void setIsShowText(boolean isShowText) {
		this.isShowText = isShowText;
	}

	public String getShowText() {
		return showText;
	}

	public void setShowText(String showText) {
		this.showText = showText;
	}

	// CACHE is a file path; every other type is an asset path. Null when there is nothing to read.
	static Bitmap decode(Context context, LocationType type, String fileName) {
		if (fileName == null || fileName.length() == 0 || context == null) {
			return null;
		}
		if (type == LocationType.CACHE) {
			return BitmapFactory.decodeFile(fileName);
		}
		return BitmapUtil.getImageFromAssetsFile(context.getResources(), fileName);
	}
}
