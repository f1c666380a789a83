/*
 * Lists four bundled border images in a fixed order, each read from one asset for both its icon
 * and its image, and builds the magazine border on request outside that list.
 */
package com.sg.melrenex.manager.resource.mg;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.aurona.lib.resource.WBImageRes;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.manager.WBManager;

/**
 * The frame borders, and the magazine border that the Mag tool toggles. Each border is an asset
 * under frame/ that is also its icon.
 */
public class FrameIconManager implements WBManager {
	private List<WBImageRes> resList = new ArrayList<WBImageRes>();
	private Context mContext;

	public FrameIconManager(Context context) {
		mContext = context;
		resList.add(initAssetItem("border_white", "frame/border_white.png"));
		resList.add(initAssetItem("border_black", "frame/border_black.png"));
		resList.add(initAssetItem("border_gold", "frame/border_gold.png"));
		resList.add(initAssetItem("border_pink", "frame/border_pink.png"));
	}

	private WBImageRes initAssetItem(String name, String fileName) {
		WBImageRes res = new WBImageRes();
		res.setContext(mContext);
		res.setName(name);
		res.setIconFileName(fileName);
		// ASSERT points both the icon and the full image at the same asset file.
		res.setIconType(WBRes.LocationType.ASSERT);
		res.setImageFileName(fileName);
		res.setImageType(WBRes.LocationType.ASSERT);
		return res;
	}

	/**
	 * A new res on each call, kept out of resList, so getRes("mag") and isRes("mag") do not find
	 * it.
	 */
	public WBRes getMagTBorderRes() {
		return initAssetItem("mag", "frame/mag_border.png");
	}

	@Override
	public int getCount() {
		return resList.size();
	}

	@Override
	public WBRes getRes(int pos) {
		return resList.get(pos);
	}

	@Override
	public WBRes getRes(String name) {
		// Linear search by name; an unknown name gives null.
		for (WBImageRes res : resList) {
			if (res.getName().equals(name)) {
				return res;
			}
		}
		return null;
	}

	@Override
	public boolean isRes(String name) {
		// True only for the four listed names.
		return getRes(name) != null;
	}
}
