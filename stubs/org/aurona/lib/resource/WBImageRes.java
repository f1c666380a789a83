// Stand-in for the org.aurona lib's WBImageRes: a resource with a main image (asset or local file)
// and how it fills a view (tiled or scaled).
package org.aurona.lib.resource;

import android.content.Context;
import android.graphics.Bitmap;

public class WBImageRes extends WBRes {

	public enum FitType {
		TITLE, SCALE
	}

	public interface OnResImageLoadListener {
		void onImageLoadFinish(Bitmap bitmap);

		void onImageLoadFaile();
	}

	protected LocationType imageType;
	protected String imageFileName;
	private FitType fitType;

	public String getImageFileName() {
		return imageFileName;
	}

	public void setImageFileName(String imageFileName) {
		this.imageFileName = imageFileName;
	}

	public LocationType getImageType() {
		return imageType;
	}

	public void setImageType(LocationType imageType) {
		this.imageType = imageType;
	}

	public void setScaleType(FitType fitType) {
		this.fitType = fitType;
	}

	public FitType getFitType() {
		return fitType;
	}

	/**
	 * A new bitmap of the main image on every call; null when there is no file or it can't be read.
	 */
	public Bitmap getLocalImageBitmap() {
		return decode(context, imageType, imageFileName);
	}

	public void getImageBitmap(Context context, OnResImageLoadListener listener) {
		Bitmap bmp = decode(this.context != null ? this.context : context, imageType, imageFileName);
		if (bmp != null) {
			listener.onImageLoadFinish(bmp);
		} else {
			listener.onImageLoadFaile();
		}
	}
}
