/*
 * Builds a fixed in-memory catalogue of background image resources and serves it through the
 * WBManager lookups, by position or by name. The constructor fills the list once, in a set order,
 * using initAssetItem to turn each name, fit type and pair of file paths into a WBImageRes.
 * Callers use getCount to bound the index passed to getRes(int), or getRes(String) to find an
 * entry by its exact name. Nothing adds or removes entries after construction, so positions stay
 * stable for the life of the object.
 */
package com.sg.melrenex.manager.resource.mg;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.aurona.lib.resource.WBImageRes;
import org.aurona.lib.resource.WBImageRes.FitType;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.WBRes.LocationType;
import org.aurona.lib.resource.manager.WBManager;

public class ImageManager implements WBManager{
	/**
	 * Keeps entries in insertion order, and a list index is the position passed to getRes(int), so
	 * inserting a line in the constructor shifts every later position.
	 */
	private List<WBImageRes> resList = new ArrayList<WBImageRes>();
	private Context context;


	/**
	 * Adds 54 entries in four groups, all with FitType.TITLE: 10 "new" entries at positions 0 to
	 * 9, 8 "chris" entries at 10 to 17, 16 "tile_" entries at 18 to 33 and 20 "p" entries at 34 to
	 * 53.
	 */
	public ImageManager(){
		// In this group the icon is a separate file, for example bg/new/1_icon.jpg, while the
		// image is bg/new/1.jpg.
		resList.add(initAssetItem("new001", FitType.TITLE, "bg/new/1_icon.jpg", "bg/new/1.jpg"));
		resList.add(initAssetItem("new002", FitType.TITLE, "bg/new/5_icon.jpg", "bg/new/5.jpg"));
		resList.add(initAssetItem("new003", FitType.TITLE, "bg/new/7_icon.jpg", "bg/new/7.jpg"));
		resList.add(initAssetItem("new004", FitType.TITLE, "bg/new/13_icon.jpg", "bg/new/13.jpg"));
		resList.add(initAssetItem("new005", FitType.TITLE, "bg/new/30_icon.jpg", "bg/new/30.jpg"));
		resList.add(initAssetItem("new006", FitType.TITLE, "bg/new/39_icon.jpg", "bg/new/39.jpg"));
		resList.add(initAssetItem("new007", FitType.TITLE, "bg/new/48_icon.jpg", "bg/new/48.jpg"));
		resList.add(initAssetItem("new008", FitType.TITLE, "bg/new/77_icon.jpg", "bg/new/77.jpg"));
		resList.add(initAssetItem("new009", FitType.TITLE, "bg/new/117_icon.jpg", "bg/new/117.jpg"));
		resList.add(initAssetItem("new010", FitType.TITLE, "bg/new/137_icon.jpg", "bg/new/137.jpg"));

		// Here the icon and the image name the same file, so the image doubles as its own icon.
		resList.add(initAssetItem("chris1", FitType.TITLE,"bg/tile/01.png", "bg/tile/01.png"));
		resList.add(initAssetItem("chris2", FitType.TITLE,"bg/tile/02.png", "bg/tile/02.png"));
		resList.add(initAssetItem("chris3", FitType.TITLE,"bg/tile/03.png", "bg/tile/03.png"));
		resList.add(initAssetItem("chris4", FitType.TITLE,"bg/tile/04.png", "bg/tile/04.png"));
		resList.add(initAssetItem("chris5", FitType.TITLE,"bg/tile/05.png", "bg/tile/05.png"));
		resList.add(initAssetItem("chris6", FitType.TITLE,"bg/tile/06.png", "bg/tile/06.png"));
		resList.add(initAssetItem("chris7", FitType.TITLE,"bg/tile/07.png", "bg/tile/07.png"));
		resList.add(initAssetItem("chris8", FitType.TITLE,"bg/tile/08.png", "bg/tile/08.png"));

		resList.add(initAssetItem("tile_bl08_2", FitType.TITLE,"bg/tile/bl08_2.jpg", "bg/tile/bl08_2.jpg"));
		resList.add(initAssetItem("tile_bl10_2", FitType.TITLE,"bg/tile/bl10_2.jpg", "bg/tile/bl10_2.jpg"));
		resList.add(initAssetItem("tile_bl10", FitType.TITLE,"bg/tile/bl10.jpg", "bg/tile/bl10.jpg"));
		resList.add(initAssetItem("tile_bl11_2", FitType.TITLE,"bg/tile/bl11_2.jpg", "bg/tile/bl11_2.jpg"));
		resList.add(initAssetItem("tile_bl12", FitType.TITLE,"bg/tile/bl12.jpg", "bg/tile/bl12.jpg"));
		resList.add(initAssetItem("tile_bl13_2", FitType.TITLE,"bg/tile/bl13_2.jpg", "bg/tile/bl13_2.jpg"));
		resList.add(initAssetItem("tile_bl13", FitType.TITLE,"bg/tile/bl13.jpg", "bg/tile/bl13.jpg"));
		resList.add(initAssetItem("tile_bl14_2", FitType.TITLE,"bg/tile/bl14_2.jpg", "bg/tile/bl14_2.jpg"));
		resList.add(initAssetItem("tile_bl17_2", FitType.TITLE,"bg/tile/bl17_2.jpg", "bg/tile/bl17_2.jpg"));
		resList.add(initAssetItem("tile_bl18_2", FitType.TITLE,"bg/tile/bl18_2.jpg", "bg/tile/bl18_2.jpg"));
		resList.add(initAssetItem("tile_bl18", FitType.TITLE,"bg/tile/bl18.jpg", "bg/tile/bl18.jpg"));
		resList.add(initAssetItem("tile_bl19_2", FitType.TITLE,"bg/tile/bl19_2.jpg", "bg/tile/bl19_2.jpg"));
		resList.add(initAssetItem("tile_bl19", FitType.TITLE,"bg/tile/bl19.jpg", "bg/tile/bl19.jpg"));
		resList.add(initAssetItem("tile_bl20_2", FitType.TITLE,"bg/tile/bl20_2.jpg", "bg/tile/bl20_2.jpg"));
		resList.add(initAssetItem("tile_bl20", FitType.TITLE,"bg/tile/bl20.jpg", "bg/tile/bl20.jpg"));
		resList.add(initAssetItem("tile_bl21",FitType.TITLE, "bg/tile/bl21.jpg", "bg/tile/bl21.jpg"));

		// Some basemap entries use a separate _i file as icon (p1_3 shows basemap/p1_3_i.jpg),
		// while the rest reuse the image file.
		resList.add(initAssetItem("p1_3", FitType.TITLE,"basemap/p1_3_i.jpg", "basemap/p1_3.jpg"));
		resList.add(initAssetItem("p1_7", FitType.TITLE,"basemap/p1_7_i.jpg", "basemap/p1_7.jpg"));
		resList.add(initAssetItem("p2_1", FitType.TITLE,"basemap/p2_1.png", "basemap/p2_1.png"));
		resList.add(initAssetItem("p2_11",FitType.TITLE, "basemap/p2_11_i.png", "basemap/p2_11.png"));
		resList.add(initAssetItem("p3_1", FitType.TITLE,"basemap/p3_1.png", "basemap/p3_1.png"));
		resList.add(initAssetItem("p3_2", FitType.TITLE,"basemap/p3_2.png", "basemap/p3_2.png"));
		resList.add(initAssetItem("p3_3",FitType.TITLE, "basemap/p3_3.png", "basemap/p3_3.png"));
		resList.add(initAssetItem("p3_4",FitType.TITLE, "basemap/p3_4.png", "basemap/p3_4.png"));
		resList.add(initAssetItem("p3_5", FitType.TITLE,"basemap/p3_5.png", "basemap/p3_5.png"));
		resList.add(initAssetItem("p3_7", FitType.TITLE,"basemap/p3_7.png", "basemap/p3_7.png"));
		resList.add(initAssetItem("p5_1",  FitType.TITLE,"basemap/p5_1.png", "basemap/p5_1.png"));
		resList.add(initAssetItem("p5_2", FitType.TITLE, "basemap/p5_2_i.png", "basemap/p5_2.png"));
		resList.add(initAssetItem("p5_10", FitType.TITLE,"basemap/p5_10_i.png", "basemap/p5_10.png"));
		resList.add(initAssetItem("p5_11", FitType.TITLE,"basemap/p5_11.png", "basemap/p5_11.png"));
		resList.add(initAssetItem("p7_1", FitType.TITLE,"basemap/p7_1_i.png", "basemap/p7_1.png"));
		resList.add(initAssetItem("p7_2", FitType.TITLE,"basemap/p7_2_i.png", "basemap/p7_2.png"));
		resList.add(initAssetItem("p7_3", FitType.TITLE,"basemap/p7_3.png", "basemap/p7_3.png"));
		resList.add(initAssetItem("p7_4", FitType.TITLE,"basemap/p7_4.png", "basemap/p7_4.png"));
		resList.add(initAssetItem("p7_7", FitType.TITLE,"basemap/p7_7.png", "basemap/p7_7.png"));
		resList.add(initAssetItem("p7_8", FitType.TITLE,"basemap/p7_8.png", "basemap/p7_8.png"));

	}

	/**
	 * Marks both the icon and the image with LocationType.ASSERT, and the name set here is the key
	 * later matched by getRes(String).
	 */
	protected WBImageRes initAssetItem(String name, FitType type,
                                       String iconName, String imageName){
		WBImageRes item = new WBImageRes();
		item.setName(name);
		item.setIconFileName(iconName);
		item.setIconType(LocationType.ASSERT);
		item.setImageFileName(imageName);
		item.setImageType(LocationType.ASSERT);
		item.setScaleType(type);
		return item;
	}

	@Override
	public int getCount() {
		// Equals the 54 entries added in the constructor and is the exclusive upper bound for
		// getRes(int).
		return resList.size();
	}

	@Override
	public WBRes getRes(int pos) {
		// Reads straight from the list, so a position outside 0 to getCount()-1 throws
		// IndexOutOfBoundsException instead of returning null.
		return resList.get(pos);
	}

	@Override
	public WBRes getRes(String name) {
		// Stays null when no entry matches, which is what the caller receives.
		WBRes res = null;
		for(int i = 0; i < resList.size(); i++){
			WBRes r = resList.get(i);
			// Scans from position 0 and stops at the first equal name, so with duplicate names the
			// earliest entry wins; a null name throws NullPointerException from String.compareTo.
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
