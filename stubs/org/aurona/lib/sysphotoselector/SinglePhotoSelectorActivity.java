// Stand-in for the org.aurona lib's single photo selector: shows the device's photos and reports
// the one picked to the subclass through the callbacks below.
package org.aurona.lib.sysphotoselector;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;

import com.sg.melrenex.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class SinglePhotoSelectorActivity extends FragmentActivity {

	/** The album list: hidden until onGellaryClick opens it; a tapped album fills the grid. */
	protected ListView mListView;
	private final List<String> albumIds = new ArrayList<String>();
	private PhotoGridAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_single_photo_selector);
		adapter = new PhotoGridAdapter(this, Collections.<Uri>emptyList());
		GridView grid = (GridView) findViewById(R.id.photo_grid);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Uri uri = adapter.getItem(position);
				pictureSelected(uri);
				onSelectPictureFinish(uri);
			}
		});
		mListView = (ListView) findViewById(R.id.photo_album_list);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showPhotos(MediaStore.Images.Media.BUCKET_ID + "=?", new String[]{albumIds.get(position)});
				mListView.setVisibility(View.GONE);
			}
		});
		resetGrid();
	}

	/** Shows all the device's photos in the grid again. */
	public void resetGrid() {
		showPhotos(null, null);
	}

	private void showPhotos(String selection, String[] selectionArgs) {
		if (!adapter.load(selection, selectionArgs)) {
			onSelectPictureException(getString(R.string.selector_read_error));
		}
	}

	/** Opens the album list over the grid. */
	public void onGellaryClick() {
		Cursor cursor = PhotoGridAdapter.query(this, new String[]{MediaStore.Images.Media.BUCKET_ID,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME}, null, null);
		if (cursor == null) {
			onSelectPictureException(getString(R.string.selector_read_error));
			return;
		}
		albumIds.clear();
		List<String> names = new ArrayList<String>();
		while (cursor.moveToNext()) {
			if (!albumIds.contains(cursor.getString(0))) {
				albumIds.add(cursor.getString(0));
				names.add(cursor.getString(1));
			}
		}
		cursor.close();
		mListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		mListView.setVisibility(View.VISIBLE);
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
