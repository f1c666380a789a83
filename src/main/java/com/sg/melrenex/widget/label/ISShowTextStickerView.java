package com.sg.melrenex.widget.label;

import android.content.Context;

import org.aurona.instatextview.textview.ShowTextStickerView;

/**
 * The editors' text and sticker layer: the library's show-text view, whose getStickerCount and
 * addSticker the editors call (at most 8 stickers, counted there).
 */
public class ISShowTextStickerView extends ShowTextStickerView {

	public ISShowTextStickerView(Context context) {
		super(context);
	}
}
