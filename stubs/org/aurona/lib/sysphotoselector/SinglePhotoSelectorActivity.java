// Stand-in for the org.aurona lib's single photo selector: shows the device's photos and reports
// the one picked to the subclass through the callbacks below.
package org.aurona.lib.sysphotoselector;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.sg.melrenex.R;

public abstract class SinglePhotoSelectorActivity extends FragmentActivity {

	/** The album list. */
	protected ListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_single_photo_selector);
		// TODO(Photo picking: home buttons lead through the permission prompt and the photo selectors to the editors and the collage)
	}

	public void resetGrid() {
		// TODO(Photo picking: home buttons lead through the permission prompt and the photo selectors to the editors and the collage)
	}

	public void onGellaryClick() {
		// TODO(Photo picking: home buttons lead through the permission prompt and the photo selectors to the editors and the collage)
	}

	/** Called with the picked photo (may be null). */
	public void pictureSelected(Uri uri) {
	}

	public void onCameraTakePictureFinish(Uri uri) {
	}

	public void onCameraTakePictureException(String errStr) {
	}

	public void onSelectPictureFinish(Uri uri) {
	}

	public void onSelectPictureException(String errStr) {
	}
}
