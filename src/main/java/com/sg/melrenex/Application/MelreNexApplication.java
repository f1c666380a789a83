/*
 * Sets up process-wide state when the app starts: it sorts the device into a memory band, builds
 * the typeface list that InstaTextView uses, and starts the ad network with configuration text
 * read from an asset. The other classes read the static context, memory flags and swap bitmap,
 * which hold real values only after onCreate has run.
 */
package com.sg.melrenex.Application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;

import com.duapps.ad.base.DuAdNetwork;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.aurona.instatextview.resource.FontRes;
import org.aurona.instatextview.resource.manager.FontManager;
import org.aurona.instatextview.textview.InstaTextView;

public class MelreNexApplication extends Application {
	
	public static boolean isLowMemoryDevice=false;//是否是低内存设备
	public static boolean islargeMemoryDevice=false;//是否是高对内存设备
	public static boolean isMiddleMemoryDevice = false;
	int memoryVolume = 0;
	@Override
	public void onCreate() {
		super.onCreate();
	    context = getApplicationContext();
	    ActivityManager am = ((ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE));
	    memoryVolume = am.getMemoryClass();
	    // getMemoryClass is the per-app heap limit in megabytes, and the three flags put each
	    // device in exactly one band: 32 or less is low, 48 is middle, 64 or more is large.
	    isLowMemoryDevice = am.getMemoryClass() <=32?true:false;
	    islargeMemoryDevice = am.getMemoryClass() < 64?false:true;
		isMiddleMemoryDevice =  (am.getMemoryClass() > 32) &&  (am.getMemoryClass() <64);

	    // Typefaces are added in FontManager index order, so index i in the list given to
	    // InstaTextView is FontManager's font i.
	    List<Typeface> tfList  = new LinkedList<Typeface>();
	    FontManager fManager = new FontManager();
	    int count = fManager.getCount();
	    for(int i = 0; i < count; i++){
	    	FontRes res = fManager.getRes(i);
	    	Typeface tf = res.getFontTypeface(getApplicationContext());
	    	tfList.add(tf);
	    }
	    InstaTextView.setTfList(tfList);
	    DuAdNetwork.init(this, getConfigJSON(getApplicationContext()));
	}
	static Context context;
	private static Bitmap swapBitmap;
 
	public static Context getContext(){
		return context;
	}
	public static Bitmap getSwapBitmap(){
		return swapBitmap;
	}
	/**
	 * Only a null argument recycles the held bitmap; a non-null argument just replaces the
	 * reference.
	 */
	public static void setSwapBitmap(Bitmap bitmap){
		if(bitmap==null&&swapBitmap!=null){
			if(!swapBitmap.isRecycled())
				swapBitmap.recycle();
			swapBitmap=null;
		}
		swapBitmap=bitmap;
	}
	
	/**
	 * RGB_565 uses 2 bytes per pixel and has no alpha, against 4 for ARGB_8888, so a 1000x1000
	 * image needs about 2 MB instead of 4 MB.
	 */
	public static Bitmap.Config getBestBitmapConfig(){
		return isLowMemoryDevice?Bitmap.Config.RGB_565:Bitmap.Config.ARGB_8888;

	}
	/**
	 * Copies the asset in 4096-byte chunks and decodes the bytes with the platform default
	 * charset; if the asset cannot be opened, the result is an empty string.
	 */
	private String getConfigJSON(Context context) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		BufferedInputStream bis = null;
		try {
			bis = new BufferedInputStream(context.getAssets().open("json.txt"));
			byte[] buff = new byte[4096];
			int count = 0;
			while ((count = bis.read(buff)) > 0) {
				bos.write(buff, 0, count);
			}
		} catch (IOException ioE) {
			// on a read error, whatever was read so far is returned
		} finally {
			closeQuietly(bis);
		}
		return bos.toString();
	}

	private void closeQuietly(Closeable closeable) {
		try {
			if (closeable != null) {
				closeable.close();
			}
		} catch (IOException ignored) {
		}
	}
}
