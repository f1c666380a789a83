// Stand-in for the org.aurona instatextview library's AndroidBug5497Workaround: lets the activity's
// layout resize when the soft keyboard opens so the text overlay can follow.
package org.aurona.instatextview.textview;

import android.app.Activity;

public class AndroidBug5497Workaround {

	public static void assistActivity(Activity activity) {
		// TODO(Text, stickers and tags: typed labels, stickers and tags show over the photo and in the shared image)
	}
}
