// Stand-in for the org.aurona instatextview library's show-text view: the layer that draws the
// text labels and holds the stickers.
package org.aurona.instatextview.textview;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

public class ShowTextStickerView extends View implements StickerCanvasView.StickerCallBack {

	private StickerCanvasView stickerCanvasView;

	public ShowTextStickerView(Context context) {
		super(context);
	}

	public void setStickerCanvasView(StickerCanvasView canvasView) {
		stickerCanvasView = canvasView;
	}

	public int getStickerCount() {
		// TODO(Text, stickers and tags: typed labels, stickers and tags show over the photo and in the shared image)
		return 0;
	}

	public void addSticker(Bitmap bitmap) {
		// TODO(Text, stickers and tags: typed labels, stickers and tags show over the photo and in the shared image)
	}
}
