// Stand-in for the org.aurona instafilter lib's CPUFilterRes: one CPU filter in the effect bar,
// whose icon is the bar's source picture run through the filter.
package org.aurona.instafilter.resource;

import android.graphics.Bitmap;

import org.aurona.lib.filter.cpu.CPUFilterType;
import org.aurona.lib.resource.WBRes;

public class CPUFilterRes extends WBRes {

	private CPUFilterType filterType;
	private Bitmap srcBitmap;
	private Bitmap filteredIcon;

	public void setFilterType(CPUFilterType filterType) {
		this.filterType = filterType;
	}

	public CPUFilterType getFilterType() {
		return filterType;
	}

	/** The picture that FILTERED icons are made from; the caller keeps and frees it. */
	public void setSrcBitmap(Bitmap src) {
		this.srcBitmap = src;
	}

	/** A new ARGB_8888 bitmap: src with the filter's transform. */
	public static Bitmap filter(Bitmap src, CPUFilterType type) {
		Bitmap dst = src.copy(Bitmap.Config.ARGB_8888, true);
		float[] m = matrix(type);
		if (m == null) {
			return dst;
		}
		int w = dst.getWidth();
		int h = dst.getHeight();
		int[] px = new int[w * h];
		dst.getPixels(px, 0, w, 0, 0, w, h);
		for (int i = 0; i < px.length; i++) {
			int c = px[i];
			int r = (c >> 16) & 0xff;
			int g = (c >> 8) & 0xff;
			int b = c & 0xff;
			px[i] = (c & 0xff000000) | (channel(m, 0, r, g, b) << 16)
					| (channel(m, 4, r, g, b) << 8) | channel(m, 8, r, g, b);
		}
		dst.setPixels(px, 0, w, 0, 0, w, h);
		return dst;
	}

	// Rows for red, green and blue, each: weights of r, g and b, then an offset (0-255).
	private static float[] matrix(CPUFilterType type) {
		switch (type) {
		case Y1974_SHOT: // faded and warm: blacks lifted, whites lowered, blue least
			return new float[] { 0.70f, 0.10f, 0, 70, 0, 0.70f, 0, 50, 0, 0, 0.65f, 30 };
		case ABSINTH_SHOT: // green cast
			return new float[] { 0.75f, 0, 0, 0, 0.15f, 0.85f, 0.10f, 20, 0, 0, 0.70f, 0 };
		case BUENOS_AIRES_SHOT: // more contrast, warm
			return new float[] { 1.35f, 0, 0, -25, 0, 1.35f, 0, -45, 0, 0, 1.35f, -70 };
		case DENIM_SHOT: // blue
			return new float[] { 0.80f, 0, 0, 10, 0, 0.90f, 0, 15, 0, 0, 0.85f, 60 };
		case DENIM2_SHOT: // deeper, darker blue
			return new float[] { 0.60f, 0, 0, 0, 0, 0.75f, 0, 0, 0, 0, 0.80f, 50 };
		case ROYAL_BLUE_SHOT: // strong saturated blue
			return new float[] { 0.45f, 0, 0, 15, 0, 0.55f, 0, 30, 0, 0.20f, 0.55f, 100 };
		case SMOKY_SHOT: // mostly grey: 3/4 luminance, 15% own colour, a little flat
			return new float[] { 0.374f, 0.440f, 0.086f, 15, 0.224f, 0.590f, 0.086f, 15,
					0.224f, 0.440f, 0.236f, 15 };
		case TOASTER_SHOT: // burnt orange
			return new float[] { 0.85f, 0.15f, 0, 50, 0, 0.75f, 0, 20, 0, 0, 0.50f, 0 };
		default: // NOFILTER
			return null;
		}
	}

	private static int channel(float[] m, int row, int r, int g, int b) {
		int v = Math.round(m[row] * r + m[row + 1] * g + m[row + 2] * b + m[row + 3]);
		return v < 0 ? 0 : (v > 255 ? 255 : v);
	}

	/** For FILTERED: the source picture filtered, kept until someone recycles it. */
	@Override
	public Bitmap getIconBitmap() {
		if (getIconType() != LocationType.FILTERED) {
			return super.getIconBitmap();
		}
		if (filteredIcon == null || filteredIcon.isRecycled()) {
			filteredIcon = filter(srcBitmap, filterType);
		}
		return filteredIcon;
	}
}
