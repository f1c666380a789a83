// Stand-in for the org.aurona instatextview library's sticker canvas: the layer over the photo
// that the stickers sit on.
package org.aurona.instatextview.textview;

import android.content.Context;
import android.view.View;

public class StickerCanvasView extends View {

	public interface StickerCallBack {
		// TODO(Text, stickers and tags: typed labels, stickers and tags show over the photo and in the shared image)
	}

	private StickerCallBack stickerCallBack;

	public StickerCanvasView(Context context) {
		super(context);
	}

	public void setStickerCallBack(StickerCallBack callBack) {
		stickerCallBack = callBack;
	}
}
