// Stand-in for the org.aurona instatextview library's AndroidBug5497Workaround: lets the activity's
// layout resize when the soft keyboard opens so the text overlay can follow.
package org.aurona.instatextview.textview;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class AndroidBug5497Workaround {

	public static void assistActivity(Activity activity) {
		new AndroidBug5497Workaround(activity);
	}

	private View childOfContent;
	private int usableHeightPrevious;

	private AndroidBug5497Workaround(Activity activity) {
		FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
		childOfContent = content.getChildAt(0);
		childOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				possiblyResizeChildOfContent();
			}
		});
	}

	/**
	 * When the window's visible part is more than a quarter shorter than the window (the keyboard is
	 * up), the content is made as high as that visible part; otherwise it fills its frame again.
	 */
	private void possiblyResizeChildOfContent() {
		Rect r = new Rect();
		childOfContent.getWindowVisibleDisplayFrame(r);
		int usableHeightNow = r.bottom - r.top;
		if (usableHeightNow != usableHeightPrevious) {
			int usableHeightSansKeyboard = childOfContent.getRootView().getHeight();
			ViewGroup.LayoutParams params = childOfContent.getLayoutParams();
			if (usableHeightSansKeyboard - usableHeightNow > usableHeightSansKeyboard / 4) {
				params.height = usableHeightNow;
			} else {
				params.height = ViewGroup.LayoutParams.MATCH_PARENT;
			}
			childOfContent.requestLayout();
			usableHeightPrevious = usableHeightNow;
		}
	}
}
