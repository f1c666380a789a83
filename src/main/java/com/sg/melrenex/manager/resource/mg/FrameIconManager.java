package com.sg.melrenex.manager.resource.mg;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.aurona.lib.resource.WBImageRes;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.manager.WBManager;

/**
 * The frame borders, and the magazine border that the Mag tool toggles.
 */
public class FrameIconManager implements WBManager {
	private List<WBImageRes> resList = new ArrayList<WBImageRes>();
	private Context mContext;

	public FrameIconManager(Context context) {
		mContext = context;
		// 
	}

	public WBRes getMagTBorderRes() {
		return null;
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
		return null;
	}

	@Override
	public boolean isRes(String name) {
		return false;
	}
}
