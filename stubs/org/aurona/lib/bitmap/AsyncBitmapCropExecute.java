// Stand-in for the org.aurona lib's AsyncBitmapCropExecute: decodes a picked image off the main
// thread, no larger than a given size, and hands it back on the main thread.
package org.aurona.lib.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

public class AsyncBitmapCropExecute {

	public static void asyncBitmapCrop(final Context context, final Uri uri, final int maxSize,
			final OnBitmapCropListener listener) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bmp = decodeMax(context, uri, maxSize);
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onBitmapCropFinish(bmp);
					}
				});
			}
		}).start();
	}

	// Sampled down by powers of two while still >= maxSize, then scaled so the longest side is <= maxSize.
	private static Bitmap decodeMax(Context context, Uri uri, int maxSize) {
		BitmapFactory.Options bounds = BitmapCrop.readBounds(context, uri);
		if (bounds == null) {
			return null;
		}
		int longest = Math.max(bounds.outWidth, bounds.outHeight);
		int sample = 1;
		while (longest / (sample * 2) >= maxSize) {
			sample *= 2;
		}
		Bitmap bmp = BitmapCrop.decode(context, uri, sample);
		if (bmp == null) {
			return null;
		}
		int w = bmp.getWidth();
		int h = bmp.getHeight();
		if (Math.max(w, h) <= maxSize) {
			return bmp;
		}
		float scale = (float) maxSize / Math.max(w, h);
		Bitmap scaled = Bitmap.createScaledBitmap(bmp, Math.max(1, Math.round(w * scale)),
				Math.max(1, Math.round(h * scale)), true);
		if (scaled != bmp) {
			bmp.recycle();
		}
		return scaled;
	}
}
