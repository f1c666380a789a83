/*
 * Builds the background items for one group, chosen by mode: solid colors, three sets of asset
 * images, or the numbered items of a downloaded material. Modes 0 to 3 follow the built-in group
 * order in BgGroupManager (color, decoration, materials, texture). Modes from 4 select downloaded
 * materials in list order. Each item carries a name for lookup through getRes(String), and cache
 * items are later decoded from local files by BgRes. Protected builders create the color, gradient
 * and image items, and each is bound to the stored context except the raw color value item.
 */
package com.sg.melrenex.widget.bg;

import android.content.Context;
import android.graphics.drawable.GradientDrawable.Orientation;

import com.sg.melrenex.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.aurona.lib.onlinestore.resource.WBMaterialRes;
import org.aurona.lib.resource.WBColorRes;
import org.aurona.lib.resource.WBImageRes.FitType;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.WBRes.LocationType;
import org.aurona.lib.resource.manager.WBManager;

public class BgManager implements WBManager {
	/**
	 * Filled once in the constructor; getCount, getRes(int) and getRes(String) read it in
	 * insertion order.
	 */
	private List<WBRes> resList = new ArrayList<WBRes>();
	private Context mContext;
	private int mMode = 0;

	public BgManager(Context context, int mode, List<WBMaterialRes> wbRes) {
		this.mContext = context;
		this.resList.clear();

		mMode = mode;

		// Mode 0 gives color items holding resource ids; the first two names map to white and
		// black, and the rest to the bg_fresh colors.
		if (mMode == 0) {
			this.resList.add(initItem("bg_fresh0", R.color.white));
			this.resList.add(initItem("bg_fresh30", R.color.black));
			this.resList.add(initItem("bg_fresh1", R.color.bg_fresh1));
			this.resList.add(initItem("bg_fresh2", R.color.bg_fresh2));
			this.resList.add(initItem("bg_fresh3", R.color.bg_fresh3));
			this.resList.add(initItem("bg_fresh4", R.color.bg_fresh4));
			this.resList.add(initItem("bg_fresh5", R.color.bg_fresh5));
			this.resList.add(initItem("bg_fresh6", R.color.bg_fresh6));
			this.resList.add(initItem("bg_fresh7", R.color.bg_fresh7));
			this.resList.add(initItem("bg_fresh8", R.color.bg_fresh8));
			this.resList.add(initItem("bg_fresh9", R.color.bg_fresh9));
			this.resList.add(initItem("bg_fresh10", R.color.bg_fresh10));
			this.resList.add(initItem("bg_fresh11", R.color.bg_fresh11));
			this.resList.add(initItem("bg_fresh12", R.color.bg_fresh12));
			this.resList.add(initItem("bg_fresh13", R.color.bg_fresh13));
			this.resList.add(initItem("bg_fresh14", R.color.bg_fresh14));
			this.resList.add(initItem("bg_fresh15", R.color.bg_fresh15));
			this.resList.add(initItem("bg_fresh16", R.color.bg_fresh16));
			this.resList.add(initItem("bg_fresh17", R.color.bg_fresh17));
			this.resList.add(initItem("bg_fresh18", R.color.bg_fresh18));
			this.resList.add(initItem("bg_fresh19", R.color.bg_fresh19));
			this.resList.add(initItem("bg_fresh20", R.color.bg_fresh20));
			this.resList.add(initItem("bg_fresh21", R.color.bg_fresh21));
			this.resList.add(initItem("bg_fresh22", R.color.bg_fresh22));
			this.resList.add(initItem("bg_fresh23", R.color.bg_fresh23));
			this.resList.add(initItem("bg_fresh24", R.color.bg_fresh24));
			this.resList.add(initItem("bg_fresh25", R.color.bg_fresh25));
			this.resList.add(initItem("bg_fresh27", R.color.bg_fresh27));
			this.resList.add(initItem("bg_fresh28", R.color.bg_fresh28));
			this.resList.add(initItem("bg_fresh29", R.color.bg_fresh29));
		} else if (mMode == 1) {
			// Decoration images all use FitType.TITLE; D15 and D16 have JPEG icons, and the others
			// have PNG icons.
			resList.add(initAssetItem("D2", FitType.TITLE,
					"bg/decoration/D2_icon.png", "bg/decoration/D2.jpg"));
			resList.add(initAssetItem("D3", FitType.TITLE,
					"bg/decoration/D3_icon.png", "bg/decoration/D3.jpg"));
			resList.add(initAssetItem("D4", FitType.TITLE,
					"bg/decoration/D4_icon.png", "bg/decoration/D4.jpg"));
			resList.add(initAssetItem("D5", FitType.TITLE,
					"bg/decoration/D5_icon.png", "bg/decoration/D5.jpg"));
			resList.add(initAssetItem("D6", FitType.TITLE,
					"bg/decoration/D6_icon.png", "bg/decoration/D6.jpg"));
			resList.add(initAssetItem("D7", FitType.TITLE,
					"bg/decoration/D7_icon.png", "bg/decoration/D7.jpg"));
			resList.add(initAssetItem("D8", FitType.TITLE,
					"bg/decoration/D8_icon.png", "bg/decoration/D8.jpg"));
			resList.add(initAssetItem("D9", FitType.TITLE,
					"bg/decoration/D9_icon.png", "bg/decoration/D9.jpg"));
			resList.add(initAssetItem("D10", FitType.TITLE,
					"bg/decoration/D10_icon.png", "bg/decoration/D10.jpg"));
			resList.add(initAssetItem("D11", FitType.TITLE,
					"bg/decoration/D11_icon.png", "bg/decoration/D11.jpg"));
			resList.add(initAssetItem("D12", FitType.TITLE,
					"bg/decoration/D12_icon.png", "bg/decoration/D12.jpg"));
			resList.add(initAssetItem("D13", FitType.TITLE,
					"bg/decoration/D13_icon.png", "bg/decoration/D13.jpg"));
			resList.add(initAssetItem("D14", FitType.TITLE,
					"bg/decoration/D14_icon.png", "bg/decoration/D14.jpg"));
			resList.add(initAssetItem("D15", FitType.TITLE,
					"bg/decoration/D15_icon.jpg", "bg/decoration/D15.jpg"));
			resList.add(initAssetItem("D16", FitType.TITLE,
					"bg/decoration/D16_icon.jpg", "bg/decoration/D16.jpg"));
		} else if (mMode == 2) {
			// M1 and M8 to M12 use FitType.TITLE, while M2 to M7 use FitType.SCALE, so each item
			// keeps its own fit type.
			resList.add(initAssetItem("M1", FitType.TITLE,
					"bg/materials/M1_icon.png", "bg/materials/M1.png"));
			resList.add(initAssetItem("M2", FitType.SCALE,
					"bg/materials/M2_icon.png", "bg/materials/M2.png"));
			resList.add(initAssetItem("M3", FitType.SCALE,
					"bg/materials/M3_icon.png", "bg/materials/M3.png"));
			resList.add(initAssetItem("M4", FitType.SCALE,
					"bg/materials/M4_icon.png", "bg/materials/M4.png"));
			resList.add(initAssetItem("M5", FitType.SCALE,
					"bg/materials/M5_icon.png", "bg/materials/M5.png"));
			resList.add(initAssetItem("M6", FitType.SCALE,
					"bg/materials/M6_icon.png", "bg/materials/M6.png"));
			resList.add(initAssetItem("M7", FitType.SCALE,
					"bg/materials/M7_icon.png", "bg/materials/M7.png"));
			resList.add(initAssetItem("M8", FitType.TITLE,
					"bg/materials/M8_icon.png", "bg/materials/M8.png"));
			resList.add(initAssetItem("M9", FitType.TITLE,
					"bg/materials/M9_icon.png", "bg/materials/M9.png"));
			resList.add(initAssetItem("M10", FitType.TITLE,
					"bg/materials/M10_icon.png", "bg/materials/M10.png"));
			resList.add(initAssetItem("M11", FitType.TITLE,
					"bg/materials/M11_icon.png", "bg/materials/M11.png"));
			resList.add(initAssetItem("M12", FitType.TITLE,
					"bg/materials/M12_icon.png", "bg/materials/M12.png"));
		} else if (mMode == 3) {
			// All fourteen textures use FitType.TITLE with PNG icons and images.
			resList.add(initAssetItem("T1", FitType.TITLE,
					"bg/texture/T1_icon.png", "bg/texture/T1.png"));
			resList.add(initAssetItem("T2", FitType.TITLE,
					"bg/texture/T2_icon.png", "bg/texture/T2.png"));
			resList.add(initAssetItem("T3", FitType.TITLE,
					"bg/texture/T3_icon.png", "bg/texture/T3.png"));
			resList.add(initAssetItem("T4", FitType.TITLE,
					"bg/texture/T4_icon.png", "bg/texture/T4.png"));
			resList.add(initAssetItem("T5", FitType.TITLE,
					"bg/texture/T5_icon.png", "bg/texture/T5.png"));
			resList.add(initAssetItem("T6", FitType.TITLE,
					"bg/texture/T6_icon.png", "bg/texture/T6.png"));

			resList.add(initAssetItem("T7", FitType.TITLE,
					"bg/texture/T7_icon.png", "bg/texture/T7.png"));
			resList.add(initAssetItem("T8", FitType.TITLE,
					"bg/texture/T8_icon.png", "bg/texture/T8.png"));
			resList.add(initAssetItem("T9", FitType.TITLE,
					"bg/texture/T9_icon.png", "bg/texture/T9.png"));
			resList.add(initAssetItem("T10", FitType.TITLE,
					"bg/texture/T10_icon.png", "bg/texture/T10.png"));

			resList.add(initAssetItem("T11", FitType.TITLE,
					"bg/texture/T11_icon.png", "bg/texture/T11.png"));
			resList.add(initAssetItem("T12", FitType.TITLE,
					"bg/texture/T12_icon.png", "bg/texture/T12.png"));
			resList.add(initAssetItem("T13", FitType.TITLE,
					"bg/texture/T13_icon.png", "bg/texture/T13.png"));
			resList.add(initAssetItem("T14", FitType.TITLE,
					"bg/texture/T14_icon.png", "bg/texture/T14.png"));
		} else {
			// modes after the four built-in ones map to downloaded materials
			if (wbRes != null) {
				// Example: with three downloaded materials, mode 5 reads index 1, while mode 7
				// fails 7 < 7 and leaves the list empty.
				if (mMode < 4 + wbRes.size()) {
					bgResListAdapter(wbRes.get(mMode - 4));
				}
			}
		}
	}

	/**
	 * Turns each numeric entry of a material's content directory into one background item. Nothing
	 * is added when the content is missing or the directory cannot be listed.
	 */
	private void bgResListAdapter(WBMaterialRes res) {
		if (res.isContentExist()) {
			File file = new File(res.getContentFilePath());
			String[] fileNames = file.list();
			List<Integer> nameList = new ArrayList<Integer>();
			if (fileNames != null) {
				for (String name : fileNames) {
					if (isNumeric(name)) {
						// A digit-only name beyond int range, such as 3000000000, makes
						// Integer.valueOf throw NumberFormatException, which is not caught here.
						nameList.add(Integer.valueOf(name));
					}
				}

				// Sorting the parsed integers orders items numerically, so 9 comes before 10,
				// which a string sort would reverse.
				Collections.sort(nameList);
				for (int name : nameList) {
					FitType fitType = FitType.SCALE;
					// The first backup value picks the fit: the string 0 (or 00) gives SCALE and 1
					// gives TITLE. Anything else, including a missing or non-string value, keeps
					// the SCALE default.
					Object[] backups = res.getBackups();
					if (backups != null && backups.length > 0
							&& backups[0] != null
							&& backups[0] instanceof String) {
						if (isNumeric((String) backups[0])
								&& Integer.valueOf((String) backups[0]) == 0) {
							fitType = FitType.SCALE;
						} else if (isNumeric((String) backups[0])
								&& Integer.valueOf((String) backups[0]) == 1) {
							fitType = FitType.TITLE;
						}
					}
					// Example: uniqueName abc and entry 3 give the name abc_name_3, with the icon
					// at 3/icon.pdata and the image at 3/main.jdata under the content directory.
					BgRes bgRes = initAssetItem(res.getUniqueName()
							+ "_name_" + name, fitType,
							res.getContentFilePath() + "/" + name + "/"
									+ "icon.pdata", res.getContentFilePath()
									+ "/" + name + "/" + "main.jdata");
					// Both paths are plain file paths, so the CACHE location makes BgRes decode
					// them from storage instead of from assets.
					bgRes.setImageType(LocationType.CACHE);
					bgRes.setIconType(LocationType.CACHE);
					resList.add(bgRes);
				}
			}
		}
	}

	/**
	 * Unlike the copy in BgGroupManager, this version rejects the empty string by also requiring a
	 * non-zero length.
	 */
	private boolean isNumeric(String str) {
		for (int i = str.length(); --i >= 0;) {
			if (!Character.isDigit(str.charAt(i))) {
				return false;
			}
		}
		return str.length() > 0;
	}

	/**
	 * Builds an asset-backed image item with the given fit type; bgResListAdapter switches the
	 * location to CACHE afterwards for downloaded files.
	 */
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
	 * Color item built from a resource id and bound to the stored context.
	 */
	protected WBColorRes initItem(String name, int colorId) {
		WBColorRes item = new WBColorRes();
		item.setContext(mContext);
		item.setName(name);
		item.setColorID(colorId);
		return item;
	}

	/**
	 * Color item built from a raw color value; no context is set on it.
	 */
	protected WBColorRes initItemValue(String name, int color) {
		WBColorRes item = new WBColorRes();
		item.setName(name);
		item.setColorValue(color);
		return item;
	}

	/**
	 * Gradient item with an explicit color array and an asset icon; orientation and graType are
	 * passed through unchanged.
	 */
	protected GradientRes initGradientItem(String name, String iconName,
			int[] colors, Orientation orient, int graType) {
		GradientRes item = new GradientRes();
		item.setContext(mContext);
		item.setName(name);
		item.setIconFileName(iconName);
		item.setIconType(LocationType.ASSERT);
		item.setColors(colors);
		item.setOrientation(orient);
		item.setGraType(graType);
		return item;
	}

	protected GradientRes initGradientItem(String name, String iconName,
			int color1id, int color2id, Orientation orient, int graType) {
		// Resolves both color resource ids through the context's resources into a two-entry array,
		// then builds the same gradient item as the other overload.
		int[] colors = new int[] {
				mContext.getResources().getColor(color1id),
				mContext.getResources().getColor(color2id) };
		GradientRes item = new GradientRes();
		item.setContext(mContext);
		item.setName(name);
		item.setIconFileName(iconName);
		item.setIconType(LocationType.ASSERT);
		item.setColors(colors);
		item.setOrientation(orient);
		item.setGraType(graType);
		return item;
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
		// Linear scan by exact name that returns null when nothing matches; a null name makes
		// String.compareTo throw.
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
		// Always reports false, whatever the name.
		return false;
	}

}
