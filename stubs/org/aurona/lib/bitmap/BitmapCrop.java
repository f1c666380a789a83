// Stand-in for the org.aurona lib's BitmapCrop: square crops of a picked image and centre-crop
// scaling of a bitmap.
package org.aurona.lib.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;

import java.io.InputStream;

public class BitmapCrop {

	/** The image at the Uri, centre-cropped and scaled to a size x size square; null if unreadable. */
	public static Bitmap CropSquareImage(Context context, Uri uri, int size) {
		BitmapFactory.Options bounds = readBounds(context, uri);
		if (bounds == null) {
			return null;
		}
		int sample = 1;
		while (Math.min(bounds.outWidth, bounds.outHeight) / (sample * 2) >= size) {
			sample *= 2;
		}
		Bitmap bmp = decode(context, uri, sample);
		if (bmp == null) {
			return null;
		}
		Bitmap result = cropCenterScaleBitmap(bmp, size, size);
		bmp.recycle();
		return result;
	}

	/** A new width x height bitmap: the source cut to that aspect around its centre, then scaled. */
	public static Bitmap cropCenterScaleBitmap(Bitmap src, int width, int height) {
		if (src == null || src.isRecycled()) {
			return null;
		}
		int srcW = src.getWidth();
		int srcH = src.getHeight();
		int cropW = srcW;
		int cropH = srcH;
		if ((long) srcW * height > (long) srcH * width) {
			cropW = (int) ((long) srcH * width / height);
		} else {
			cropH = (int) ((long) srcW * height / width);
		}
		int left = (srcW - cropW) / 2;
		int top = (srcH - cropH) / 2;
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		new Canvas(result).drawBitmap(src, new Rect(left, top, left + cropW, top + cropH),
				new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
		return result;
	}

	// The image size at the Uri without decoding it; null when it can't be read as an image.
	static BitmapFactory.Options readBounds(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		try {
			InputStream is = context.getContentResolver().openInputStream(uri);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(is, null, options);
			is.close();
			if (options.outWidth <= 0 || options.outHeight <= 0) {
				return null;
			}
			return options;
		} catch (Exception e) {
			return null;
		}
	}

	static Bitmap decode(Context context, Uri uri, int sampleSize) {
		try {
			InputStream is = context.getContentResolver().openInputStream(uri);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = sampleSize;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			Bitmap bmp = BitmapFactory.decodeStream(is, null, options);
			is.close();
			return bmp;
		} catch (Exception e) {
			return null;
		}
	}
}
