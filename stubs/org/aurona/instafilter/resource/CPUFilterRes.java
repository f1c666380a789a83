// Stand-in for the org.aurona instafilter lib's CPUFilterRes: one CPU filter in the effect bar,
// whose icon is its icon asset run through the filter.
package org.aurona.instafilter.resource;

import android.graphics.Bitmap;

import org.aurona.lib.bitmap.BitmapUtil;
import org.aurona.lib.filter.cpu.CPUFilterType;
import org.aurona.lib.resource.WBRes;

public class CPUFilterRes extends WBRes {

	private CPUFilterType filterType;
	private Bitmap filteredIcon;

	public void setFilterType(CPUFilterType filterType) {
		this.filterType = filterType;
	}

	public CPUFilterType getFilterType() {
		return filterType;
	}

	/** A new ARGB_8888 bitmap: src with the filter's transform. */
	public static Bitmap filter(Bitmap src, CPUFilterType type) {
		// TODO(Editor bars: effect, frame, leak and background bars list their items and apply the one tapped)
		return src.copy(Bitmap.Config.ARGB_8888, true);
	}

	/** For FILTERED: the icon asset filtered, kept until someone recycles it. */
	@Override
	public Bitmap getIconBitmap() {
		if (getIconType() != LocationType.FILTERED) {
			return super.getIconBitmap();
		}
		if (filteredIcon == null || filteredIcon.isRecycled()) {
			Bitmap icon = BitmapUtil.getImageFromAssetsFile(getResources(), getIconFileName());
			if (icon == null) {
				return null;
			}
			filteredIcon = filter(icon, filterType);
			icon.recycle();
		}
		return filteredIcon;
	}
}
