/*
 * Holds a list of overlay image resources that stays empty until initResource fills it, then
 * answers WBManager lookups by position or by name. The constructor only keeps the Context;
 * initResource builds each entry through initRes, which creates a LeakRes, sets its file paths and
 * picks its label with getDisplayString. getRes(String) and isRes use the same exact-match scan,
 * where the first hit wins.
 */
package com.sg.melrenex.manager.resource.mg;

import android.content.Context;

import com.sg.melrenex.R;
import com.sg.melrenex.manager.resource.LeakRes;

import java.util.ArrayList;
import java.util.List;

import org.aurona.lib.resource.WBImageRes;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.WBRes.LocationType;
import org.aurona.lib.resource.manager.WBManager;

public class LeakResManager implements WBManager{
    /**
     * Filled only by initResource, so calling initResource a second time appends another copy of
     * all 15 entries.
     */
    List<WBRes> resList = new ArrayList<WBRes>();
    private Context mContext;

    public LeakResManager(Context context){
        mContext = context;
    }

    /**
     * Adds 15 entries in order: "Original" at position 0, B1 to B3 at 1 to 3, and L1 to L11 at 4
     * to 14. Every icon path is empty, and L numbers do not match their file numbers; L3, for
     * example, uses leak/img_leak01.png.
     */
    public void initResource(){

        // The "Original" entry has an empty image path as well as an empty icon path.
        WBRes res = initRes(mContext, "Original", "", LocationType.ASSERT, "", LocationType.ASSERT);
        resList.add(res);

        res= initRes(mContext, "B1", "", LocationType.ASSERT, "leak/img_light01.png", LocationType.ASSERT);
        resList.add(res);
        res = initRes(mContext, "B2", "", LocationType.ASSERT, "leak/img_light02.png", LocationType.ASSERT);
        resList.add(res);
        res = initRes(mContext, "B3", "", LocationType.ASSERT, "leak/img_light03.png", LocationType.ASSERT);
        resList.add(res);


        res = initRes(mContext, "L1", "", LocationType.ASSERT, "leak/img_leak15.png", LocationType.ASSERT);
        resList.add(res);
        res = initRes(mContext, "L2", "", LocationType.ASSERT, "leak/img_leak16.png", LocationType.ASSERT);
        resList.add(res);
        res = initRes(mContext, "L3", "", LocationType.ASSERT, "leak/img_leak01.png", LocationType.ASSERT);
        resList.add(res);

        res = initRes(mContext, "L4", "", LocationType.ASSERT, "leak/img_leak03.png", LocationType.ASSERT);
        resList.add(res);
        res = initRes(mContext, "L5", "", LocationType.ASSERT, "leak/img_leak04.png", LocationType.ASSERT);
        resList.add(res);
        res = initRes(mContext, "L6", "", LocationType.ASSERT, "leak/img_leak05.png", LocationType.ASSERT);
        resList.add(res);

        res = initRes(mContext, "L7", "", LocationType.ASSERT, "leak/img_leak06.png", LocationType.ASSERT);
        resList.add(res);
        res = initRes(mContext, "L8", "", LocationType.ASSERT, "leak/img_leak07.png", LocationType.ASSERT);
        resList.add(res);
        res = initRes(mContext, "L9", "", LocationType.ASSERT, "leak/img_leak08.png", LocationType.ASSERT);
        resList.add(res);


        res = initRes(mContext, "L10", "", LocationType.ASSERT, "leak/img_leak10.png", LocationType.ASSERT);
        resList.add(res);
        res = initRes(mContext, "L11", "", LocationType.ASSERT, "leak/img_leak14.png", LocationType.ASSERT);
        resList.add(res);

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
        // The name is the receiver of compareTo, so a null name throws NullPointerException as
        // soon as the list has entries.
        for(int i = 0; i < resList.size(); i++){
            if(name.compareTo(resList.get(i).getName()) == 0){
                return resList.get(i);
            }
        }

        return null;
    }

    @Override
    public boolean isRes(String name) {
        // Same scan as getRes(String), returning whether any entry matched; before initResource
        // runs the list is empty and the result is false.
        for(int i = 0; i < resList.size(); i++){
            if(name.compareTo(resList.get(i).getName()) == 0){
                return true;
            }
        }

        return false;
    }

    /**
     * The object built is a LeakRes returned as WBImageRes; text display is switched on for each
     * entry and the label comes from getDisplayString.
     */
    protected WBImageRes initRes(Context context, String name, String icon, LocationType iconType,
                                 String image, LocationType imgType){
        LeakRes res = new LeakRes();
        res.setContext(context);
        res.setName(name);
        res.setIconFileName(icon);
        res.setIconType(iconType);
        res.setImageFileName(image);
        res.setImageType(imgType);
        res.setIsShowText(true);
        res.setShowText(getDisplayString(res));

        return res;
    }

    private String getDisplayString(WBRes res){
        // Only the exact name "Original" maps to the crop_nofilter string, read through mContext
        // rather than the context passed to initRes; any other entry shows its own name, such as
        // "L5".
        if(res.getName().equals("Original")){
            return mContext.getResources().getString(R.string.crop_nofilter);
        }else{
            return res.getName();
        }
    }
}
