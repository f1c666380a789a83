// Stand-in for the org.aurona collage lib's LibTemplateRes: one collage template in the template bar,
// its cells given as fractions of the square, its icon drawn from them.
package org.aurona.lib.collagelib.resource;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import org.aurona.lib.resource.WBRes;

public class LibTemplateRes extends WBRes {

	private static final int ICON_SIZE = 100;
	private static final int ICON_GAP = 4;

	private RectF[] cells;
	private Bitmap icon;

	/** The cells, one per photo in photo order; each a rectangle inside (0,0)-(1,1). */
	public void setCells(RectF[] cells) {
		this.cells = cells;
	}

	public RectF[] getCells() {
		return cells;
	}

	/** The cells as light boxes on a dark square; drawn again after someone recycled it. */
	@Override
	public Bitmap getIconBitmap() {
		if (icon == null || icon.isRecycled()) {
			icon = Bitmap.createBitmap(ICON_SIZE, ICON_SIZE, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(icon);
			canvas.drawColor(0xff616161);
			Paint paint = new Paint();
			paint.setColor(0xffe0e0e0);
			for (RectF cell : cells) {
				canvas.drawRect(cell.left * ICON_SIZE + ICON_GAP, cell.top * ICON_SIZE + ICON_GAP,
						cell.right * ICON_SIZE - ICON_GAP, cell.bottom * ICON_SIZE - ICON_GAP, paint);
			}
		}
		return icon;
	}
}
