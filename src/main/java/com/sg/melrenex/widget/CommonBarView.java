/*
 * Inflates a bar of ten tool buttons and reports which one was tapped as an integer mode from 0 to
 * 9, through a single OnCommonClickedListener. init binds each button to its constant once, at
 * construction. Each click reads the listener field at the moment it happens, so a listener set
 * later still receives clicks. The change methods let the host swap the icon and label of the
 * scale-type, shadow and overlapping buttons to match its own state. Two extra images can be shown
 * or hidden.
 */
package com.sg.melrenex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.aurona.lib.sysutillib.ScreenInfoUtil;
import com.sg.melrenex.R;

import sg.sephiroth.android.library.imagezoom.ImageViewTouchBase;

/**
 * 文件:CommonBarView.java
 * 
 */
public class CommonBarView extends RelativeLayout
{
	private View item_reset;
	private View item_straw;
	private View item_blur;
	private View item_gradient;
	private View item_shadow;
	private View item_scaletype;
	private View item_mosaics;
	private View item_overlapping;
	private View item_curl;
	private View item_mag;
	private View img_add;
	private View img_lock;

	public CommonBarView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public CommonBarView(Context context)
	{
		super(context);
		init(context);
	}
	
	/**
	 * Read on every click rather than captured, so it may be set or replaced at any time; while it
	 * is null, clicks are dropped.
	 */
	public OnCommonClickedListener mListener;

	public void setOnCommonClickedListener(OnCommonClickedListener l)
	{
		this.mListener = l;
	}

	/**
	 * Receives one of the COMMON_ constants below, identifying the button that was tapped.
	 */
	public interface OnCommonClickedListener
	{
		void CommonClicked(int mode);
	}

	private void init(Context context)
	{
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_size_common, this, true);
		item_reset = findViewById(R.id.item_reset);
		setItemOnClickListener(item_reset, COMMON_RESET);
		item_straw = findViewById(R.id.item_straw);
		setItemOnClickListener(item_straw, COMMON_STRAW);
		item_blur = findViewById(R.id.item_blur);
		setItemOnClickListener(item_blur, COMMON_BLUR);
		item_gradient = findViewById(R.id.item_gradient);
		setItemOnClickListener(item_gradient, COMMON_GRADIENT);
		item_shadow = findViewById(R.id.item_shadow);
		setItemOnClickListener(item_shadow, COMMON_SHADOW);
		item_scaletype = findViewById(R.id.item_scaletype);
		setItemOnClickListener(item_scaletype, COMMON_SCALETYPE);
		item_mosaics = findViewById(R.id.item_mosaics);
		setItemOnClickListener(item_mosaics, COMMON_MOSAICS);
		item_overlapping = findViewById(R.id.item_overlapping);
		setItemOnClickListener(item_overlapping, COMMON_OVERLAPPING);
		item_curl = findViewById(R.id.item_curl);
		setItemOnClickListener(item_curl, COMMON_CURL);
		item_mag = findViewById(R.id.item_mag);
		setItemOnClickListener(item_mag, COMMON_MAG);
		// The button row gets a minimum width of at least 500 dp. A 600 dp wide screen takes the
		// first branch and fills the full screen width in pixels, while a 360 dp phone takes the
		// second branch and gets 500 dp in pixels, which is wider than its screen.
		final View common_area = findViewById(R.id.common_area);
		int width = ScreenInfoUtil.screenWidthDp(context);
		if (width > 500)
		{
			common_area.setMinimumWidth(ScreenInfoUtil.screenWidth(context));
		} else
		{
			common_area.setMinimumWidth(ScreenInfoUtil.dip2px(context, 500));
		}
		// These two views get no click handler; they are kept only for the two visibility setters
		// below.
		img_add = findViewById(R.id.img_add);
		img_lock = findViewById(R.id.img_lock);
	}

	/**
	 * Mode codes passed to CommonClicked, one per button, in the order the buttons are bound in
	 * init.
	 */
	public static final int COMMON_RESET = 0;
	public static final int COMMON_STRAW = 1;
	public static final int COMMON_BLUR = 2;
	public static final int COMMON_GRADIENT = 3;
	public static final int COMMON_SHADOW = 4;
	public static final int COMMON_SCALETYPE = 5;
	public static final int COMMON_MOSAICS = 6;
	public static final int COMMON_OVERLAPPING = 7;
	public static final int COMMON_CURL = 8;
	public static final int COMMON_MAG = 9;

	/**
	 * mode is captured when each handler is created, so each button always reports its own fixed
	 * code.
	 */
	private void setItemOnClickListener(View v, final int mode)
	{
		v.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (mListener != null)
				{
					mListener.CommonClicked(mode);
				}
			}
		});
	}

	/**
	 * INVISIBLE rather than GONE keeps the image's space in the layout, so toggling it does not
	 * shift neighbouring items.
	 */
	public void setImgAddVisible(boolean value)
	{
		if (value)
		{
			img_add.setVisibility(View.VISIBLE);
		} else
		{
			img_add.setVisibility(View.INVISIBLE);
		}
	}

	public void setImgMagLockVisible(boolean value)
	{
		if (value)
		{
			img_lock.setVisibility(View.VISIBLE);
		} else
		{
			img_lock.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * FIT_TO_SCREEN shows the fill icon and label, and every other display type falls to the
	 * inside icon and label. The views are looked up on each call rather than cached in fields.
	 */
	public void changeDisplayType(ImageViewTouchBase.DisplayType dt)
	{
		ImageView img_scaletype = (ImageView) findViewById(R.id.img_scaletype);
		TextView txt_scaletype = (TextView) findViewById(R.id.txt_scaletype);
		if (dt == ImageViewTouchBase.DisplayType.FIT_TO_SCREEN)
		{
			img_scaletype.setImageResource(R.drawable.img_common_scaletype_fill);
			txt_scaletype.setText(R.string.common_scale_fill);
		} else
		{
			img_scaletype.setImageResource(R.drawable.img_common_scaletype_inside);
			txt_scaletype.setText(R.string.common_scale_inside);
		}
	}

	/**
	 * 0 selects the shadow icon and label; any other value, not just 1, selects feather.
	 */
	public void changeShadowFeather(int mode)
	{
		ImageView img_shadow = (ImageView) findViewById(R.id.img_shadow);
		TextView txt_shadow = (TextView) findViewById(R.id.txt_shadow);
		if (mode == 0)
		{
			img_shadow.setImageResource(R.drawable.btn_common_glow);
			txt_shadow.setText(R.string.common_shadow);
		} else
		{
			img_shadow.setImageResource(R.drawable.img_feather);
			txt_shadow.setText(R.string.common_feather);
		}
	}

	/**
	 * 0 and 1 pick their own icons, and every other value, including negatives, picks the blurred
	 * overlap icon. The label is left unchanged.
	 */
	public void changeOverlapping(int mode)
	{
		ImageView img_overlapping = (ImageView) findViewById(R.id.img_overlapping);
		if (mode == 0)
		{
			img_overlapping.setImageResource(R.drawable.img_common_overlapping);
		} else if (mode == 1)
		{
			img_overlapping.setImageResource(R.drawable.img_common_overlay);
		} else
		{
			img_overlapping.setImageResource(R.drawable.img_common_overlap_blur);
		}
		img_overlapping.invalidate();
	}
}
