// Stand-in for the org.aurona instatextview library's FontManager: the typefaces offered for text
// labels, all built in (no font files, no Context needed).
package org.aurona.instatextview.resource.manager;

import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

import org.aurona.instatextview.resource.FontRes;

public class FontManager {

	private final List<FontRes> resList = new ArrayList<FontRes>();

	public FontManager() {
		resList.add(new FontRes(Typeface.DEFAULT));
		resList.add(new FontRes(Typeface.SERIF));
		resList.add(new FontRes(Typeface.MONOSPACE));
		resList.add(new FontRes(Typeface.DEFAULT_BOLD));
	}

	public int getCount() {
		return resList.size();
	}

	public FontRes getRes(int pos) {
		return resList.get(pos);
	}
}
