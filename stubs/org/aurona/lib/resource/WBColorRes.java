// Stand-in for the org.aurona lib's WBColorRes: a plain colour resource, given as a colour
// resource id (read through the context) or as an ARGB value.
package org.aurona.lib.resource;

public class WBColorRes extends WBRes {

	private int colorID;
	private int colorValue;

	public void setColorID(int colorID) {
		this.colorID = colorID;
	}

	public void setColorValue(int colorValue) {
		this.colorValue = colorValue;
	}

	public int getColorValue() {
		if (colorID != 0) {
			return getResources().getColor(colorID);
		}
		return colorValue;
	}
}
