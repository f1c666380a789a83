package com.sg.melrenex.widget.label;

import android.content.Context;

import org.aurona.instatextview.textview.ShowTextStickerView;

/**
 * The editors' text and sticker layer.
 */
public class ISShowTextStickerView extends ShowTextStickerView {

	public ISShowTextStickerView(Context context) {
		super(context);
		// TODO(Text, stickers and tags: typed labels, stickers and tags show over the photo and in the shared image)
	}
}
