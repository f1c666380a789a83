// Stand-in for the org.aurona instatextview library's FontRes: one typeface for text labels,
// built without font files.
package org.aurona.instatextview.resource;

import android.content.Context;
import android.graphics.Typeface;

public class FontRes {

	private final Typeface typeface;

	public FontRes(Typeface typeface) {
		this.typeface = typeface;
	}

	public Typeface getFontTypeface(Context context) {
		return typeface;
	}
}
