package com.sg.melrenex.manager.resource.collage;

import android.content.Context;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

import org.aurona.lib.collagelib.resource.LibTemplateRes;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.manager.WBManager;

/**
 * The collage templates for one photo count: each template has one cell per photo.
 */
public class TemplateManager implements WBManager {
	private List<LibTemplateRes> resList = new ArrayList<LibTemplateRes>();
	private Context mContext;
	private int mPhotoCount;

	/**
	 * No templates: the template bar's manager until it is given one for the photos.
	 */
	public TemplateManager(Context context) {
		mContext = context;
	}

	/**
	 * The templates for 1 to 9 photos; none for any other count. "rows" lists how many cells each
	 * row has, "cols" how many each column has.
	 */
	public TemplateManager(Context context, int photoCount) {
		mContext = context;
		mPhotoCount = photoCount;
		switch (photoCount) {
		case 1:
			rows(1);
			addItem(new RectF[] { new RectF(0.1f, 0.1f, 0.9f, 0.9f) });
			break;
		case 2:
			rows(2);
			rows(1, 1);
			break;
		case 3:
			rows(3);
			rows(1, 1, 1);
			rows(1, 2);
			rows(2, 1);
			cols(1, 2);
			break;
		case 4:
			rows(2, 2);
			rows(1, 3);
			rows(3, 1);
			cols(1, 3);
			break;
		case 5:
			rows(2, 3);
			rows(3, 2);
			cols(2, 3);
			break;
		case 6:
			rows(3, 3);
			rows(2, 2, 2);
			rows(1, 2, 3);
			break;
		case 7:
			rows(3, 1, 3);
			rows(2, 3, 2);
			cols(3, 1, 3);
			break;
		case 8:
			rows(3, 2, 3);
			rows(4, 4);
			cols(3, 2, 3);
			break;
		case 9:
			rows(3, 3, 3);
			rows(4, 1, 4);
			break;
		}
	}

	// Rows of equal height, each split into equal cells, top row first.
	private void rows(int... cellsPerRow) {
		addItem(grid(cellsPerRow, false));
	}

	// The same turned on its side: columns of equal width, left column first.
	private void cols(int... cellsPerCol) {
		addItem(grid(cellsPerCol, true));
	}

	private RectF[] grid(int[] cellsPerLine, boolean columns) {
		RectF[] cells = new RectF[mPhotoCount];
		int n = 0;
		for (int line = 0; line < cellsPerLine.length; line++) {
			float a0 = (float) line / cellsPerLine.length;
			float a1 = (float) (line + 1) / cellsPerLine.length;
			for (int i = 0; i < cellsPerLine[line]; i++) {
				float b0 = (float) i / cellsPerLine[line];
				float b1 = (float) (i + 1) / cellsPerLine[line];
				cells[n++] = columns ? new RectF(a0, b0, a1, b1) : new RectF(b0, a0, b1, a1);
			}
		}
		return cells;
	}

	private void addItem(RectF[] cells) {
		LibTemplateRes res = new LibTemplateRes();
		res.setContext(mContext);
		res.setName("template_" + mPhotoCount + "_" + resList.size());
		res.setCells(cells);
		resList.add(res);
	}

	@Override
	public int getCount() {
		return resList.size();
	}

	@Override
	public LibTemplateRes getRes(int pos) {
		return resList.get(pos);
	}

	@Override
	public WBRes getRes(String name) {
		for (LibTemplateRes r : resList) {
			if (r.getName().equals(name)) {
				return r;
			}
		}
		return null;
	}

	@Override
	public boolean isRes(String name) {
		return false;
	}
}
