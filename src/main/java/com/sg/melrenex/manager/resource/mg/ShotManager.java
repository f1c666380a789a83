/*
 * Lists nine filter presets as CPUFilterRes entries and serves them by position or name through
 * WBManager. The constructor stores the Context and then builds each entry with initAssetItem,
 * which attaches that Context, an icon path marked FILTERED and a filter type, and labels the
 * entry with the text getDesStringValue picks for that type.
 */
package com.sg.melrenex.manager.resource.mg;

import android.content.Context;

import com.sg.melrenex.R;

import java.util.ArrayList;
import java.util.List;

import org.aurona.instafilter.resource.CPUFilterRes;
import org.aurona.lib.filter.cpu.CPUFilterType;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.manager.WBManager;

public class ShotManager implements WBManager{
	private List<CPUFilterRes> resList = new ArrayList<CPUFilterRes>();
	private Context mContext;

	public ShotManager(Context context){
		// Must be assigned before the adds below, because initAssetItem copies mContext into each
		// entry and getDesStringValue reads resources through it.
		mContext = context;
		// Position 0 is the unfiltered entry "ori", and s1 to s8 follow at positions 1 to 8.
		resList.add(initAssetItem("ori", "ori.png", CPUFilterType.NOFILTER));
		resList.add(initAssetItem("s1", "lens/s1.png", CPUFilterType.Y1974_SHOT));
		resList.add(initAssetItem("s2", "lens/s2.png", CPUFilterType.ABSINTH_SHOT));
		resList.add(initAssetItem("s3", "lens/s3.png", CPUFilterType.BUENOS_AIRES_SHOT));
		resList.add(initAssetItem("s4", "lens/s4.png", CPUFilterType.DENIM_SHOT));
		resList.add(initAssetItem("s5", "lens/s5.png", CPUFilterType.DENIM2_SHOT));
		resList.add(initAssetItem("s6", "lens/s6.png", CPUFilterType.ROYAL_BLUE_SHOT));
		resList.add(initAssetItem("s7", "lens/s7.png", CPUFilterType.SMOKY_SHOT));
		resList.add(initAssetItem("s8","lens/s8.png", CPUFilterType.TOASTER_SHOT));
	}	

	protected CPUFilterRes initAssetItem(String name,
			String iconName, CPUFilterType filterType ){
		CPUFilterRes item = new CPUFilterRes();
		item.setContext(mContext);
		item.setName(name);
		item.setIconFileName(iconName);
		item.setIconType(WBRes.LocationType.FILTERED);
		item.setFilterType(filterType);
		item.setIsShowText(true);
		item.setShowText(getDesStringValue(filterType));
		return item;
	}
	
	/**
	 * Holds the label from the latest getDesStringValue call; each matching call overwrites it
	 * before it is returned.
	 */
	private String strValue;
	
	public String getDesStringValue(CPUFilterType type){	
		// Maps NOFILTER to crop_nofilter and the eight shot types, in constructor order, to
		// crop_v1 through crop_v8, so s3 with BUENOS_AIRES_SHOT gets crop_v3.
		if (type == CPUFilterType.NOFILTER) {
			strValue = mContext.getResources().getString(R.string.crop_nofilter);
		} else if (type == CPUFilterType.Y1974_SHOT) {
			strValue = mContext.getResources().getString(R.string.crop_v1);
		} else if (type == CPUFilterType.ABSINTH_SHOT) {
			strValue = mContext.getResources().getString(R.string.crop_v2);
		} else if (type == CPUFilterType.BUENOS_AIRES_SHOT) {
			strValue = mContext.getResources().getString(R.string.crop_v3);
		} else if (type == CPUFilterType.DENIM_SHOT) {
			strValue = mContext.getResources().getString(R.string.crop_v4);
		} else if (type == CPUFilterType.DENIM2_SHOT) {
			strValue = mContext.getResources().getString(R.string.crop_v5);
		} else if (type == CPUFilterType.ROYAL_BLUE_SHOT) {
			strValue = mContext.getResources().getString(R.string.crop_v6);
		} else if (type == CPUFilterType.SMOKY_SHOT) {
			strValue = mContext.getResources().getString(R.string.crop_v7);
		} else if (type == CPUFilterType.TOASTER_SHOT) {
			strValue = mContext.getResources().getString(R.string.crop_v8);
		}
		return strValue;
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
		// Returns the first entry whose name equals the argument, or null when none does; a null
		// name throws NullPointerException from compareTo on the first entry.
		WBRes res = null;
		for(int i = 0; i < resList.size(); i++){
			WBRes r = resList.get(i);
			if(r.getName().compareTo(name) == 0){
				res = r;
				break;
			}
		}
		return res;
	}

	@Override
	public boolean isRes(String name) {
		return false;
	}
}
