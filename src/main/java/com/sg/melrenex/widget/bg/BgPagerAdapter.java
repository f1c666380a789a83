/*
 * Supplies the pages of a background picker as grid fragments. Whichever of getItem, getCount or
 * getPageTitle runs first lazily creates a BgSelectOperation for the adapter's context and mode.
 * That operation then supplies the page count and titles.
 */
package com.sg.melrenex.widget.bg;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class BgPagerAdapter extends FragmentStatePagerAdapter{
	BgSelectOperation sto;
	protected Context mContext;
	protected int mMode = 0;
	
	/**
	 * Leaves mContext null and the mode at 0, so the lazily created operation receives a null
	 * context.
	 */
	public BgPagerAdapter(FragmentManager fm){
		super(fm);
	}
	
	public BgPagerAdapter(FragmentManager fm,Context context){
		super(fm);
		mContext = context;
	}
	
	public BgPagerAdapter(FragmentManager fm,Context context,int mode){
		super(fm);
		this.mContext = context;
		this.mMode = mode;
	}
	
	BgSelectGridFragment.OnBgIconItemClickListener listener;
	
	public void setOnBgItemClickListener(BgSelectGridFragment.OnBgIconItemClickListener listener){
		this.listener = listener;
	}
	
	
	/**
	 * Holds only the most recently created fragment, so clearAll frees the bitmaps of that one
	 * fragment alone.
	 */
	BgSelectGridFragment fr;

	@Override
	public Fragment getItem(int i) {
		if(sto == null){
			sto = new BgSelectOperation(mContext,mMode);
		}
		fr = new BgSelectGridFragment();
		fr.initData(i, mMode);
		// The listener is handed over when the fragment is created, so it must be set before pages
		// are built to reach them.
		fr.setOnTemplateIconItemClickListener(listener);
		return fr;
	}

	@Override
	public int getCount() {
		if(sto == null){
			sto = new BgSelectOperation(mContext,mMode);
		}
		return sto.getPageCount();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		if(sto == null){
			sto = new BgSelectOperation(mContext,mMode);
		}
		return sto.getPageTitleByIndex(position);
	}

	public void clearAll(){
		if(fr != null){
			fr.clearBitmapMemory();
		}
	}
}
