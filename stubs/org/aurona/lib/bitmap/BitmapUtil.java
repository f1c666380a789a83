// Stand-in for the org.aurona lib's BitmapUtil: decoding asset images and making round icons.
package org.aurona.lib.bitmap;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil {

	/** The asset decoded, or null when it is missing or not an image. */
	public static Bitmap getImageFromAssetsFile(Resources res, String fileName) {
		if (fileName == null) {
			return null;
		}
		try {
			InputStream is = res.getAssets().open(fileName);
			Bitmap bmp = BitmapFactory.decodeStream(is);
			is.close();
			return bmp;
		} catch (IOException e) {
			return null;
		}
	}

	/** A new round bitmap of the given diameter, from the centre square of the source. */
	public static Bitmap createCircleImage(Bitmap source, int diameter) {
		Bitmap result = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		canvas.drawCircle(diameter / 2f, diameter / 2f, diameter / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		int side = Math.min(source.getWidth(), source.getHeight());
		int left = (source.getWidth() - side) / 2;
		int top = (source.getHeight() - side) / 2;
		canvas.drawBitmap(source, new Rect(left, top, left + side, top + side),
				new Rect(0, 0, diameter, diameter), paint);
		return result;
	}
}
