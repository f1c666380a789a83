/*
 * Extends the nine-slot CPU filter adapter with bookkeeping for GPU filters: two lists of icons
 * and filter types that callers fill and clear, and a lookup that turns a GPUFilterType into its
 * display string. The GPU lookup is an overload, not an override. The inherited getView therefore
 * still labels rows through the CPUFilterType version and draws from the inherited array. The
 * lists kept here are not read by any view code in the class.
 */
package com.sg.melrenex.widget;

import android.content.Context;
import android.graphics.Bitmap;

import com.sg.melrenex.R;

import java.util.ArrayList;
import java.util.Map;

import org.aurona.lib.filter.gpu.GPUFilterType;

/**
 * 文件:FilterAdapter.java
 */
public class FilterAdapter extends com.sg.melrenex.widget.ResImageAdapter
{
	/**
	 * Filled one at a time by addIconBitmaps and emptied by clearIconBitmaps; clearing only drops
	 * the references and does not recycle the bitmaps.
	 */
	private ArrayList<Bitmap> iconBitmaps;
	private ArrayList<GPUFilterType> gpuFilterTypes;
	private String strValue;
	private int intFilterType;

	/**
	 * Numeric codes recorded in intFilterType by getDesStringValue, one per supported GPU filter;
	 * the values skip from 9 to 16.
	 */
	public static final int NOFILTER = 1;
	public static final int DAT_LANDIAO = 2;
	public static final int ABAO = 3; //阿宝
	public static final int DAT_XIAOZHEN = 4; //小镇
	public static final int DAT_LOMO = 5; //LOMO
	public static final int RIXI = 6; //日系
	public static final int DAT_HEIBAI = 7; //黑白
	public static final int DAT_WEIMEI = 8; //唯美
	public static final int DAT_QINGXIN = 9; //清新
	public static final int DAT_FENNEN = 16; //粉嫩
	public static final int AMARO = 17; //amaro
	public static final int HUDSON = 18; //hudson
	public static final int BRANNAN = 19; //brannan
	public static final int KELVIN = 20; //kelvin
	public static final int LOFI = 21; //lofi
	public static final int Y1970 = 22; //1970
	private Context context;

	/**
	 * The superclass constructor runs first and sets up its own nine-slot array and its own copy
	 * of the context.
	 */
	public FilterAdapter(Context context)
	{
		super(context);
		this.context = context;
		iconBitmaps = new ArrayList<Bitmap>();
		gpuFilterTypes = new ArrayList<GPUFilterType>();
	}

	/**
	 * The null check never triggers after construction, since the constructor always creates both
	 * lists.
	 */
	public void clearIconBitmaps()
	{
		if (iconBitmaps != null)
			iconBitmaps.clear();
	}

	public void addIconBitmaps(Bitmap bitmap)
	{
		iconBitmaps.add(bitmap);
	}

	public void clearFilterTypes()
	{
		if (gpuFilterTypes != null)
			gpuFilterTypes.clear();
	}

	public void addFilterTypes(GPUFilterType filterType)
	{
		gpuFilterTypes.add(filterType);
	}

	public Map<String, Object> map;

	public void initMapData()
	{
		for (int i = 0; i < iconBitmaps.size(); i++)
		{
		}
	}

	/**
	 * Chains through sixteen GPU filter types, storing the matching localized string in strValue
	 * and its code in intFilterType. These fields belong to this class, separate from the private
	 * fields of the same names in ResImageAdapter. A type outside this set leaves both fields as
	 * they were. The method then returns the string from the last matching call, or null if none
	 * has matched yet.
	 */
	public String getDesStringValue(GPUFilterType type)
	{
		if (type == GPUFilterType.NOFILTER)
		{
			strValue = context.getResources().getString(R.string.crop_nofilter);
			intFilterType = NOFILTER;
		} else if (type == GPUFilterType.DAT_LANDIAO)
		{
			strValue = context.getResources().getString(R.string.crop_landiao);
			intFilterType = DAT_LANDIAO;
		} else if (type == GPUFilterType.ABAO)
		{
			strValue = context.getResources().getString(R.string.crop_abao);
			intFilterType = ABAO;
		} else if (type == GPUFilterType.DAT_XIAOZHEN)
		{
			strValue = context.getResources().getString(R.string.crop_xiaozhen);
			intFilterType = DAT_XIAOZHEN;
		} else if (type == GPUFilterType.DAT_LOMO)
		{
			strValue = context.getResources().getString(R.string.crop_lomo);
			intFilterType = DAT_LOMO;
		} else if (type == GPUFilterType.RIXI)
		{
			strValue = context.getResources().getString(R.string.crop_rixi);
			intFilterType = RIXI;
		} else if (type == GPUFilterType.DAT_HEIBAI)
		{
			strValue = context.getResources().getString(R.string.crop_heibai);
			intFilterType = DAT_HEIBAI;
		} else if (type == GPUFilterType.DAT_WEIMEI)
		{
			strValue = context.getResources().getString(R.string.crop_weimei);
			intFilterType = DAT_WEIMEI;
		} else if (type == GPUFilterType.DAT_QINGXIN)
		{
			strValue = context.getResources().getString(R.string.crop_qingxin);
			intFilterType = DAT_QINGXIN;
		} else if (type == GPUFilterType.DAT_FENNEN)
		{
			strValue = context.getResources().getString(R.string.crop_fennen);
			intFilterType = DAT_FENNEN;
		} else if (type == GPUFilterType.AMARO)
		{
			strValue = context.getResources().getString(R.string.crop_amaro);
			intFilterType = AMARO;
		} else if (type == GPUFilterType.HUDSON)
		{
			strValue = context.getResources().getString(R.string.crop_hudson);
			intFilterType = HUDSON;
		} else if (type == GPUFilterType.BRANNAN)
		{
			strValue = context.getResources().getString(R.string.crop_brannan);
			intFilterType = BRANNAN;
		} else if (type == GPUFilterType.KELVIN)
		{
			strValue = context.getResources().getString(R.string.crop_kelvin);
			intFilterType = KELVIN;
		} else if (type == GPUFilterType.LOFI)
		{
			strValue = context.getResources().getString(R.string.crop_lofi);
			intFilterType = LOFI;
		} else if (type == GPUFilterType.Y1970)
		{
			strValue = context.getResources().getString(R.string.crop_y1970);
			intFilterType = Y1970;
		}

		return strValue;
	}

}
