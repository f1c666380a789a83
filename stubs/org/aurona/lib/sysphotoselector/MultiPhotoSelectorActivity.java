// Stand-in for the org.aurona lib's multi photo selector: shows the device's photos, lets the user
// choose several in order and hands them to the subclass through choosedClick.
package org.aurona.lib.sysphotoselector;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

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
		final PhotoGridAdapter adapter = new PhotoGridAdapter(this, choosedUris);
		adapter.load(null, null);
		GridView grid = (GridView) findViewById(R.id.photo_grid);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tap un-chooses a chosen photo, or chooses it while fewer than the maximum are chosen.
				Uri uri = adapter.getItem(position);
				if (!choosedUris.remove(uri) && choosedUris.size() < maxPickPhotos) {
					choosedUris.add(uri);
				}
				view.setActivated(choosedUris.contains(uri));
			}
		});
		findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				choosedClick(getChoosedUris());
			}
		});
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
