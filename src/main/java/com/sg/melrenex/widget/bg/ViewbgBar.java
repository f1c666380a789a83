/*
 * Builds the background bar: a row of group icons from a BgGroupManager, and a ViewPager whose
 * pages come from a BgPagerAdapter for the selected group. init creates the icons, each calling
 * selectGroup with its own index, and finally selects group 0. selectGroup highlights the chosen
 * icon, stores the group's name and replaces the pager's adapter. A tap on an item in a page
 * reaches the listener through resourceChanged, with the group name as the type. dispose detaches
 * the adapter, has it clear its fragments, and recycles the group icons.
 */
package com.sg.melrenex.widget.bg;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sg.melrenex.R;

import org.aurona.lib.resource.WBRes;
import org.aurona.lib.sysutillib.ScreenInfoUtil;

/**
 * Background bar: the background groups and their pages of items. The context must be a support
 * FragmentActivity: the pages are fragments.
 */
public class ViewbgBar extends FrameLayout
{
	private OnBgChangedListener listener;
	private BgGroupManager groupManager;
	private LinearLayout groupLayout;
	private ViewPager viewPager;
	private BgPagerAdapter pagerAdapter;
	/**
	 * The group name is read when an item is tapped, so the type passed to resourceChanged is the
	 * name stored by the latest selectGroup.
	 */
	private String groupName;

	public interface OnBgChangedListener
	{
		void resourceChanged(WBRes res, String type);

		void moreOnClick();

		void backOnClick();
	}

	public ViewbgBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	private void init(Context context)
	{
		LayoutInflater.from(context).inflate(R.layout.view_bg_bar, this, true);
		findViewById(R.id.bg_back).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The listener is called without a null check, so it must be set before the back
				// control is tapped.
				listener.backOnClick();
			}
		});
		viewPager = (ViewPager) findViewById(R.id.bg_pager);
		// Also sets the page counts that BgSelectOperation reads.
		groupManager = new BgGroupManager(context, 0, null);
		groupLayout = (LinearLayout) findViewById(R.id.bg_groups);
		int size = ScreenInfoUtil.dip2px(context, 36);
		for (int i = 0; i < groupManager.getCount(); i++)
		{
			// A final copy of the loop index lets each icon's click listener select its own group.
			final int mode = i;
			ImageView icon = new ImageView(context);
			icon.setImageBitmap(groupManager.getRes(i).getIconBitmap());
			icon.setPadding(3, 3, 3, 3);
			icon.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					selectGroup(mode);
				}
			});
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			// Each side gets a quarter of the icon size; for a 72px icon that is 18px left and
			// 18px right.
			lp.leftMargin = lp.rightMargin = size / 4;
			groupLayout.addView(icon, lp);
		}
		selectGroup(0);
	}

	/** Shows the pages of group mode (0 colour, 1 decoration, 2 materials, 3 texture). */
	private void selectGroup(int mode)
	{
		// Every icon is recoloured, and only the one at index mode gets the "on" colour.
		for (int i = 0; i < groupLayout.getChildCount(); i++)
		{
			groupLayout.getChildAt(i).setBackgroundColor(
					getResources().getColor(i == mode ? R.color.bar_mode_on : R.color.bar_mode_off));
		}
		groupName = groupManager.getRes(mode).getName();
		// A new adapter is built on each selection; the cast means the view's context must be a
		// FragmentActivity.
		pagerAdapter = new BgPagerAdapter(((FragmentActivity) getContext()).getSupportFragmentManager(),
				getContext(), mode);
		pagerAdapter.setOnBgItemClickListener(new BgSelectGridFragment.OnBgIconItemClickListener()
		{
			@Override
			public void onBgIconItemClick(WBRes res)
			{
				// As with the back control, the listener must already be set when a page item is
				// tapped.
				listener.resourceChanged(res, groupName);
			}
		});
		viewPager.setAdapter(pagerAdapter);
	}

	public void setBgOnClickListener(OnBgChangedListener l)
	{
		this.listener = l;
	}

	/** Removes the pages' fragments and frees the icons. */
	public void dispose()
	{
		// The pager lets go of the adapter before the adapter clears its fragments.
		viewPager.setAdapter(null);
		pagerAdapter.clearAll();
		for (int i = 0; i < groupManager.getCount(); i++)
		{
			Bitmap icon = groupManager.getRes(i).getIconBitmap();
			if (icon != null)
			{
				icon.recycle();
			}
		}
	}
}
