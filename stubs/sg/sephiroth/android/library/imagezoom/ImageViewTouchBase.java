// Stand-in for the app's fork of the image-zoom library's ImageViewTouchBase: only its
// DisplayType enum (how the photo fits the square) is used.
package sg.sephiroth.android.library.imagezoom;

public class ImageViewTouchBase {

	public enum DisplayType {
		FIT_TO_SCREEN, FILL_TO_SCREEN
	}
}
