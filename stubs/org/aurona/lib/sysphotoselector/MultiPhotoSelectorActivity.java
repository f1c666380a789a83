// Stand-in for the org.aurona lib's multi photo selector: shows the device's photos, lets the user
// choose several in order and hands them to the subclass through choosedClick.
package org.aurona.lib.sysphotoselector;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.sg.melrenex.R;

import java.util.ArrayList;
import java.util.List;

public abstract class MultiPhotoSelectorActivity extends FragmentActivity {

	private int maxPickPhotos;
	private final List<Uri> choosedUris = new ArrayList<Uri>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_multi_photo_selector);
		// TODO(Photo picking: home buttons lead through the permission prompt and the photo selectors to the editors and the collage)
	}

	public void setMaxPickPhotos(int max) {
		maxPickPhotos = max;
	}

	/** The chosen photos, in the order they were chosen. */
	public List<Uri> getChoosedUris() {
		return choosedUris;
	}

	/** Called when the user confirms the selection. */
	public void choosedClick(List<Uri> choosedFiles) {
	}
}
