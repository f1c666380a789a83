// Stand-in for the org.aurona lib's OnBitmapCropListener: receives the decoded image (null if unreadable).
package org.aurona.lib.bitmap;

import android.graphics.Bitmap;

public interface OnBitmapCropListener {
	void onBitmapCropFinish(Bitmap bmp);
}
