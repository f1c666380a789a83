/*
 * Builds the list of background group entries and records, in a static list, how many pages each
 * group spans. The constructor first adds four asset-backed groups. It then adds one cache-backed
 * entry for each downloaded material whose content exists, and appends a page count for each
 * material whose directory can be listed. getPagerCount reads those counts by group index, so it
 * reflects whichever manager was constructed last.
 */
package com.sg.melrenex.widget.bg;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.aurona.lib.onlinestore.resource.WBMaterialRes;
import org.aurona.lib.resource.WBImageRes.FitType;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.WBRes.LocationType;
import org.aurona.lib.resource.manager.WBManager;

public class BgGroupManager implements WBManager {
	private List<WBRes> resList = new ArrayList<WBRes>();
	private Context mContext;
	private int mMode = 0;
	/**
	 * Shared by every instance and rebuilt on each construction. Indexes 0 to 3 hold the built-in
	 * groups' counts, and later indexes hold the downloaded materials' counts in list order.
	 */
	private static List<Integer> pagerCounts = new ArrayList<Integer>();

	public BgGroupManager(Context context, int mode, List<WBMaterialRes> wbRes) {
		this.mContext = context;
		this.resList.clear();
		this.pagerCounts.clear();
		this.pagerCounts.add(3);
		this.pagerCounts.add(2);
		this.pagerCounts.add(2);
		this.pagerCounts.add(2);
		// mMode is not assigned in this constructor, so it is still 0 here and the four asset
		// groups are added first on every construction.
		if (this.mMode == 0) {
			this.resList.add(initAssetItem(this.mContext, "color",
					"bg/total/color.png", "bg/total/color.png"));
			this.resList.add(initAssetItem(this.mContext, "decoration",
					"bg/total/decoration.png", "bg/total/decoration.png"));
			this.resList.add(initAssetItem(this.mContext, "materials",
					"bg/total/materials.png", "bg/total/materials.png"));
			this.resList.add(initAssetItem(this.mContext, "texture",
					"bg/total/texture.png", "bg/total/texture.png"));
		}

		if (wbRes != null) {
			for (WBMaterialRes res : wbRes) {
				bgGroupResListAdapter(res);
				// Entries whose names are all digits count as items of this material. A material
				// whose directory cannot be listed gets no count, so the next material's count
				// takes its index.
				File file = new File(res.getContentFilePath());
				String[] fileNames = file.list();
				int sum = 0;
				if (fileNames != null) {
					for (String name : fileNames) {
						if (isNumeric(name)) {
							sum++;
						}
					}
					
					// ten items per page, rounded up
					float fpCount = sum / 10f;
					// Example: 23 numeric entries give 2.3, which is truncated to 2 and then
					// raised to 3 pages; 20 entries give exactly 2; an empty directory gives 0.
					int pCount = (int) fpCount;
					if (fpCount > pCount) {
						pCount = pCount + 1;
					}
					pagerCounts.add(pCount);
				}

			}
		}

	}

	/**
	 * True when every character is a digit; an empty string has nothing to reject and also returns
	 * true.
	 */
	private boolean isNumeric(String str) {
		for (int i = str.length(); --i >= 0;) {
			if (!Character.isDigit(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Adds the material's group icon only when its content exists. Both icon and image point at
	 * group_icon.pdata inside the content directory, in the cache location.
	 */
	private void bgGroupResListAdapter(WBMaterialRes res) {
		if (res.isContentExist()) {
			BgRes bgRes = initAssetItem(mContext, res.getUniqueName()
					+ "_group_icon", res.getContentFilePath() + "/"
					+ "group_icon.pdata", res.getContentFilePath() + "/"
							+ "group_icon.pdata");
			bgRes.setImageType(LocationType.CACHE);
			bgRes.setIconType(LocationType.CACHE);
			resList.add(bgRes);
		}
	}

	/**
	 * The item takes the manager's stored context rather than the argument, and both its icon and
	 * image are read from assets.
	 */
	protected BgRes initAssetItem(Context cotext, String name,
			String iconName, String imageName) {
		BgRes item = new BgRes();
		item.setContext(mContext);
		item.setName(name);
		item.setIconFileName(iconName);
		item.setIconType(LocationType.ASSERT);
		item.setImageFileName(imageName);
		item.setImageType(LocationType.ASSERT);
		return item;
	}

	protected BgRes initAssetItem(String name, FitType type, String iconName,
			String imageName) {
		BgRes item = new BgRes();
		item.setContext(mContext);
		item.setName(name);
		item.setIconFileName(iconName);
		item.setIconType(LocationType.ASSERT);
		item.setImageFileName(imageName);
		item.setImageType(LocationType.ASSERT);
		item.setScaleType(type);
		return item;
	}

	/**
	 * Any group index beyond the stored counts, including every index before a manager has been
	 * built, gives 2.
	 */
	public static int getPagerCount(int groupIndex) {
		if (pagerCounts.size() > groupIndex) {
			return pagerCounts.get(groupIndex);
		}
		return 2;
	}

	@Override
	public int getCount() {
		return resList.size();
	}

	@Override
	public WBRes getRes(int pos) {
		return resList.get(pos);
	}

	public int getMode() {
		return this.mMode;
	}

	@Override
	public WBRes getRes(String name) {
		// Linear scan by exact name; the first match wins, and null is returned when nothing
		// matches.
		WBRes res = null;
		for (int i = 0; i < this.resList.size(); i++) {
			WBRes r = this.resList.get(i);
			if (r.getName().compareTo(name) == 0) {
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
