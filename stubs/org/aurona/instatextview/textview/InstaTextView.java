// Stand-in for the org.aurona instatextview library's InstaTextView: the view over the editor that
// holds the text labels (shown on its show-text view) in the app's typefaces.
package org.aurona.instatextview.textview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.List;

public class InstaTextView extends FrameLayout {

	private static List<Typeface> tfList;

	private ShowTextStickerView showTextView;

	public InstaTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		showTextView = createShowTextView(context);
		addView(showTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Makes the show-text view; a subclass may return a subclass of it. */
	protected ShowTextStickerView createShowTextView(Context context) {
		return new ShowTextStickerView(context);
	}

	public static void setTfList(List<Typeface> list) {
		tfList = list;
	}

	public static List<Typeface> getTfList() {
		return tfList;
	}

	public ShowTextStickerView getShowTextView() {
		return showTextView;
	}

	public void addText() {
		// TODO(Text, stickers and tags: typed labels, stickers and tags show over the photo and in the shared image)
	}

	public boolean backKey() {
		// TODO(Text, stickers and tags: typed labels, stickers and tags show over the photo and in the shared image)
		return false;
	}

	public Bitmap getResultBitmap() {
		// TODO(Text, stickers and tags: typed labels, stickers and tags show over the photo and in the shared image)
		return null;
	}
}
