/*
 * Extends image resource loading so that items whose location is CACHE are decoded from a file
 * path on storage. Other locations fall back to WBImageRes or to asset loading. Icon, image and
 * listener-based loading all send CACHE items through the same private file decoder.
 */
package com.sg.melrenex.widget.bg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.aurona.lib.bitmap.BitmapUtil;
import org.aurona.lib.resource.WBImageRes;

public class BgRes extends WBImageRes {

	@Override
	public Bitmap getLocalImageBitmap() {
		if (imageType == LocationType.CACHE) {
			return getCacheBitmap(context, this.getImageFileName(), 1);
		}
		return super.getLocalImageBitmap();
	}

	@Override
	public void getImageBitmap(Context context,
			OnResImageLoadListener listener) {
		// A null location reports failure, and no branch below matches it, so the listener is
		// called only once.
		if (imageType == null && listener != null) {
			listener.onImageLoadFaile();
		}
		// RES and ASSERT both load imageFileName from assets in the same way.
		if (imageType == LocationType.RES) {
			if (listener != null) {
				Bitmap bmp = BitmapUtil.getImageFromAssetsFile(getResources(),
						imageFileName);
				listener.onImageLoadFinish(bmp);
			}
		} else if (imageType == LocationType.ASSERT) {
			if (listener != null) {
				Bitmap bmp = BitmapUtil.getImageFromAssetsFile(getResources(),
						imageFileName);
				listener.onImageLoadFinish(bmp);
			}
		} else if (imageType == LocationType.CACHE) {
			// Decoding runs even without a listener, and a failed decode passes null to
			// onImageLoadFinish.
			Bitmap bmp = getCacheBitmap(context, this.getImageFileName(), 1);
			if (listener != null) {
				listener.onImageLoadFinish(bmp);
			}
		}
	}

	@Override
	public Bitmap getIconBitmap() {
		// An item with no icon name returns null before any location check.
		if (getIconFileName() == null) {
			return null;
		}
		if (getIconType() == LocationType.CACHE) {
			return getCacheBitmap(context,this.getIconFileName(), 1);
		}
		return super.getIconBitmap();
	}

	// decodes a bitmap from a file on local storage
	private Bitmap getCacheBitmap(Context context, String fileName,
			int sampleSize) {
		Bitmap image = null;

		try {
			// A missing file throws FileNotFoundException, which is an IOException, so the method
			// returns null instead of failing.
			InputStream is = new FileInputStream(fileName);
			if (is != null) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// A sample size of 1 decodes at full resolution, with 32-bit ARGB pixels.
				options.inSampleSize = sampleSize;
				options.inPurgeable = true;
				options.inInputShareable = true;
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				image = BitmapFactory.decodeStream(is, null, options);
				is.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return image;
	}
}
