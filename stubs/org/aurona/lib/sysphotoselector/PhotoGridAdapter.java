// Stand-in for the org.aurona lib's photo selectors' grid: the device's photos from MediaStore,
// newest first, as small thumbnails; the chosen ones are framed in blue.
package org.aurona.lib.sysphotoselector;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sg.melrenex.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

class PhotoGridAdapter extends BaseAdapter {

	private final Context context;
	private final List<Uri> uris = new ArrayList<Uri>();
	private final List<Uri> chosen;
	private final int cellSize;

	PhotoGridAdapter(Context context, List<Uri> chosen) {
		this.context = context;
		this.chosen = chosen;
		cellSize = context.getResources().getDisplayMetrics().widthPixels / 3;
	}

	/** Reads the photos matching the selection (all when null); false when MediaStore can't be read. */
	boolean load(String selection, String[] selectionArgs) {
		Cursor cursor = query(context, new String[]{MediaStore.Images.Media._ID}, selection, selectionArgs);
		uris.clear();
		if (cursor != null) {
			int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
			while (cursor.moveToNext()) {
				uris.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(idColumn)));
			}
			cursor.close();
		}
		notifyDataSetChanged();
		return cursor != null;
	}

	/** The device's photos, newest first; null when MediaStore can't be read. */
	static Cursor query(Context context, String[] projection, String selection, String[] selectionArgs) {
		try {
			return context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
					selection, selectionArgs, MediaStore.Images.Media.DATE_ADDED + " DESC");
		} catch (SecurityException e) {
			return null;
		}
	}

	@Override
	public int getCount() {
		return uris.size();
	}

	@Override
	public Uri getItem(int position) {
		return uris.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView view = (ImageView) convertView;
		if (view == null) {
			view = new ImageView(context);
			view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, cellSize));
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			view.setCropToPadding(true);
			view.setBackgroundResource(R.drawable.photo_selector_cell);
			int frame = cellSize / 20;
			view.setPadding(frame, frame, frame, frame);
		}
		Uri uri = uris.get(position);
		if (!uri.equals(view.getTag())) {
			view.setTag(uri);
			view.setImageBitmap(decodeSmall(uri));
		}
		view.setActivated(chosen.contains(uri));
		return view;
	}

	/** Decodes the photo at about the cell's size; null when it can't be read. */
	private Bitmap decodeSmall(Uri uri) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			decode(uri, options);
			options.inSampleSize = 1;
			while (options.outWidth / (options.inSampleSize * 2) >= cellSize
					&& options.outHeight / (options.inSampleSize * 2) >= cellSize) {
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			return decode(uri, options);
		} catch (IOException e) {
			return null;
		}
	}

	private Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
		InputStream in = context.getContentResolver().openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}
}
