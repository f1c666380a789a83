// Stand-in for the org.aurona lib's OnColorChangedListener: told the colour the user picked.
package org.aurona.lib.widget.listener;

public interface OnColorChangedListener {
	void onColorChanged(int color);
}
