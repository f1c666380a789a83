// Stand-in for the org.aurona filter lib's FastBlurFilter: a box blur (a horizontal then a
// vertical pass of running sums) of the given radius.
package org.aurona.lib.filter.cpu.normal;

import android.graphics.Bitmap;

public class FastBlurFilter {

	/**
	 * The blurred bitmap. With canReuseInBitmap and a mutable input the input itself is blurred and
	 * returned; otherwise a blurred copy is. A radius below 1 returns the input.
	 */
	public static Bitmap blur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
		if (radius < 1) {
			return sentBitmap;
		}
		Bitmap bitmap;
		if (canReuseInBitmap && sentBitmap.isMutable()) {
			bitmap = sentBitmap;
		} else {
			bitmap = sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pix = new int[w * h];
		int[] tmp = new int[w * h];
		bitmap.getPixels(pix, 0, w, 0, 0, w, h);
		// rows: line y, step 1; columns: line x, step w
		for (int y = 0; y < h; y++) {
			blurLine(pix, tmp, y * w, 1, w, radius);
		}
		for (int x = 0; x < w; x++) {
			blurLine(tmp, pix, x, w, h, radius);
		}
		bitmap.setPixels(pix, 0, w, 0, 0, w, h);
		return bitmap;
	}

	// Averages each of the n pixels at start + i * step over [i - r, i + r], repeating the edge pixels.
	private static void blurLine(int[] src, int[] dst, int start, int step, int n, int r) {
		int div = 2 * r + 1;
		long sa = 0, sr = 0, sg = 0, sb = 0;
		for (int k = -r; k <= r; k++) {
			int c = src[start + clamp(k, n) * step];
			sa += c >>> 24;
			sr += (c >> 16) & 0xff;
			sg += (c >> 8) & 0xff;
			sb += c & 0xff;
		}
		for (int i = 0; i < n; i++) {
			dst[start + i * step] = (int) (sa / div) << 24 | (int) (sr / div) << 16
					| (int) (sg / div) << 8 | (int) (sb / div);
			int out = src[start + clamp(i - r, n) * step];
			int in = src[start + clamp(i + r + 1, n) * step];
			sa += (in >>> 24) - (out >>> 24);
			sr += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
			sg += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
			sb += (in & 0xff) - (out & 0xff);
		}
	}

	private static int clamp(int i, int n) {
		return i < 0 ? 0 : (i >= n ? n - 1 : i);
	}
}
