/*
 * A bottom bar of icon-and-label buttons that acts as a toggle group: tapping a button selects its
 * state, and tapping the same button again clears the selection back to NONE. Each tap updates
 * bottomBarState first, then restyles the buttons through TouchClicked, and then reports an int
 * BOTTOM_* code to the registered OnBottomBarListener. For most buttons the chosen one gets a
 * pressed drawable and white text, and the rest get their normal drawable and gray text. Every
 * styled icon's decoded Bitmap is kept in a field and recycled before a replacement is decoded, so
 * the view is always detached from the old bitmap first. The button row is sized either to fill
 * the screen or to overflow so that every button keeps its fixed width.
 */
package com.sg.melrenex.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.aurona.lib.sysutillib.ScreenInfoUtil;
import com.sg.melrenex.R;

import org.aurona.lib.store.StoreUtil;

public class SnapBottomBar extends LinearLayout {
	/**
	 * Null until setOnBottomBarListener is called; every handler checks it, so taps still change
	 * state and styling when nobody is listening.
	 */
	OnBottomBarListener listener;

	/**
	 * One value per button plus NONE. init also counts these values to size the button row, so
	 * each added value widens the row by 56.
	 */
	public enum BottomBarState {
		NONE, SQUARE, BACKGROUND, EFFECT, FRAME, LABEL, STICKER, COMMON, LEAK, ADJUST, TAG
	}

	/**
	 * Starts at NONE, meaning nothing is selected. Each click handler compares it with its own
	 * value to choose between selecting and toggling off.
	 */
	private BottomBarState bottomBarState = BottomBarState.NONE;

	public BottomBarState getBottomBarState() {
		return bottomBarState;
	}

	/**
	 * Both constructors run the same init, so a bar built in code and one inflated from XML are
	 * wired identically.
	 */
	public SnapBottomBar(Context context) {
		super(context);
		init(context);
	}

	public SnapBottomBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Icon views for each button; for the styled ones, the matching Bitmap field further down
	 * holds the bitmap currently set on the view.
	 */
	ImageView bottom_effect;
	ImageView bottom_common;
	ImageView bottom_label;
	ImageView bottom_frame;
	ImageView bottom_bg;
	ImageView bottom_leak;
	ImageView bottom_sticker;
	ImageView bottom_adjust;
	ImageView bottom_tag;
	ImageView bottom_square;
	/**
	 * Labels under the icons. The styled buttons switch these between white when selected and gray
	 * rgb(158, 158, 158) otherwise.
	 */
	TextView txt_effec;
	TextView txt_common;
	TextView txt_label;
	TextView txt_frame;
	TextView txt_bg;
	TextView txt_leak;
	TextView txt_sticker;
	TextView txt_adjust;
	TextView txt_tag;
	TextView txt_square;

	private void init(Context context) {
		// The same match_parent params object is applied to the bar itself and used again when the
		// inflated child is added below.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		setLayoutParams(params);
		LayoutInflater inflater = LayoutInflater.from(context);
		// The view is inflated without a parent and then added with params, so the inflated bar uses
		// these match_parent params.
		View view = inflater.inflate(R.layout.view_snap_bottom_bar, null);
		this.addView(view, params);
		bottom_effect = (ImageView) findViewById(R.id.bottom_effect);
		// Every button handler in init follows one pattern: a clickable v_* container flips
		// between its state and NONE, restyles through TouchClicked, then notifies. Because the
		// state is written before the listener runs, a listener that calls getBottomBarState sees
		// the new value; for example, a second tap on effect gives NONE together with code 4.
		findViewById(R.id.v_effect).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bottomBarState != BottomBarState.EFFECT) {
					bottomBarState = BottomBarState.EFFECT;
					TouchClicked(bottomBarState);
				} else {
					bottomBarState = BottomBarState.NONE;
					TouchClicked(bottomBarState);
				}
				if (listener != null) {
					listener.onBottomItemClick(BOTTOM_EFFECT);
				}
			}

		});

		// Labels are looked up here, before most handlers are attached, but the handlers read them
		// only later, inside TouchClicked.
		txt_effec = (TextView) findViewById(R.id.txt_effect);
		txt_bg = (TextView) findViewById(R.id.txt_bg);
		txt_common = (TextView) findViewById(R.id.txt_common);
		txt_frame = (TextView) findViewById(R.id.txt_frame);
		txt_sticker = (TextView) findViewById(R.id.txt_sticker);
		txt_label = (TextView) findViewById(R.id.txt_label);
		txt_leak = (TextView) findViewById(R.id.txt_leak);
		txt_adjust = (TextView) findViewById(R.id.txt_adjust);
		txt_tag = (TextView) findViewById(R.id.txt_tag);
		txt_square = (TextView) findViewById(R.id.txt_square);

		bottom_common = (ImageView) findViewById(R.id.bottom_common);
		findViewById(R.id.v_common).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bottomBarState != BottomBarState.COMMON) {
					bottomBarState = BottomBarState.COMMON;
					TouchClicked(bottomBarState);
				} else {
					bottomBarState = BottomBarState.NONE;
					TouchClicked(bottomBarState);
				}

				if (listener != null) {
					listener.onBottomItemClick(BOTTOM_COMMON);
				}
			}

		});
		bottom_label = (ImageView) findViewById(R.id.bottom_label);
		findViewById(R.id.v_label).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bottomBarState != BottomBarState.LABEL) {
					bottomBarState = BottomBarState.LABEL;
					TouchClicked(bottomBarState);
				} else {
					bottomBarState = BottomBarState.NONE;
					TouchClicked(bottomBarState);
				}

				if (listener != null) {
					listener.onBottomItemClick(BOTTOM_LABEL);
				}
			}
		});

		bottom_tag = (ImageView) findViewById(R.id.bottom_tag);
		// Leaving TAG goes through TouchClicked(NONE), which returns every styled button to its
		// normal look.
		findViewById(R.id.v_tag).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bottomBarState != BottomBarState.TAG) {
					bottomBarState = BottomBarState.TAG;
				} else {
					bottomBarState = BottomBarState.NONE;
					TouchClicked(bottomBarState);
				}

				if (listener != null) {
					// Writes the value "yes" for key "warn" under "bottom_tag" through StoreUtil,
					// just before the listener receives BOTTOM_TAG.
					StoreUtil.save(getContext(), "bottom_tag", "warn", "yes");
					listener.onBottomItemClick(BOTTOM_TAG);
				}
			}
		});

		bottom_leak = (ImageView) findViewById(R.id.bottom_leak);
		findViewById(R.id.v_leak).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bottomBarState != BottomBarState.LEAK) {
					bottomBarState = BottomBarState.LEAK;
					TouchClicked(bottomBarState);
				} else {
					bottomBarState = BottomBarState.NONE;
					TouchClicked(bottomBarState);
				}

				if (listener != null) {
					listener.onBottomItemClick(BOTTOM_LEAK);
				}
			}
		});

		bottom_sticker = (ImageView) findViewById(R.id.bottom_sticker);
		findViewById(R.id.v_sticker).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bottomBarState != BottomBarState.STICKER) {
					bottomBarState = BottomBarState.STICKER;
					TouchClicked(bottomBarState);
				} else {
					bottomBarState = BottomBarState.NONE;
					TouchClicked(bottomBarState);
				}

				if (listener != null) {
					listener.onBottomItemClick(BOTTOM_STICKER);
				}
			}
		});
		bottom_bg = (ImageView) findViewById(R.id.bottom_bg);
		// The background button reports BOTTOM_COLORPICKER (7) rather than BOTTOM_BG (5), so
		// listeners must match on 7 for this button.
		findViewById(R.id.v_bg).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bottomBarState != BottomBarState.BACKGROUND) {
					bottomBarState = BottomBarState.BACKGROUND;
					TouchClicked(bottomBarState);
				} else {
					bottomBarState = BottomBarState.NONE;
					TouchClicked(bottomBarState);
				}

				if (listener != null) {
					listener.onBottomItemClick(BOTTOM_COLORPICKER);
				}
			}
		});

		bottom_frame = (ImageView) findViewById(R.id.bottom_frame);
		findViewById(R.id.v_frame).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bottomBarState != BottomBarState.FRAME) {
					bottomBarState = BottomBarState.FRAME;
					TouchClicked(bottomBarState);
				} else {
					bottomBarState = BottomBarState.NONE;
					TouchClicked(bottomBarState);
				}

				if (listener != null) {
					listener.onBottomItemClick(BOTTOM_FRAME);
				}
			}
		});

		bottom_adjust = (ImageView) findViewById(R.id.bottom_adjust);
		findViewById(R.id.v_adjust).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bottomBarState != BottomBarState.ADJUST) {
					bottomBarState = BottomBarState.ADJUST;
					TouchClicked(bottomBarState);
				} else {
					bottomBarState = BottomBarState.NONE;
					TouchClicked(bottomBarState);
				}

				if (listener != null) {
					listener.onBottomItemClick(BOTTOM_ADJUST);
				}
			}
		});

		bottom_square = (ImageView) findViewById(R.id.bottom_square);
		// TouchClicked leaves all images as they are for SQUARE, so a button that was pressed
		// before keeps its pressed look while the state reads SQUARE.
		findViewById(R.id.v_square).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bottomBarState != BottomBarState.SQUARE) {
					bottomBarState = BottomBarState.SQUARE;
					TouchClicked(bottomBarState);
				} else {
					bottomBarState = BottomBarState.NONE;
					TouchClicked(bottomBarState);
				}
				if (listener != null) {
					listener.onBottomItemClick(BOTTOM_SQUARE);
				}
			}
		});
		// Hides the tag warning marker at startup; if the layout has no view with this id, the
		// resulting exception is caught and ignored.
		View img_tag_warn = findViewById(R.id.img_tag_warn);
		try {
			img_tag_warn.setVisibility(View.INVISIBLE);
		} catch (Exception e) {
		}

		// Buttons are 56dp wide; fill the screen if they fit, otherwise let them overflow.
		btnsLayout = (LinearLayout) findViewById(R.id.bottom_button_fl);
		// With 11 enum values, needWidth is 56 * 10 = 560. A width of 400 is not above 560, so the
		// row's minimum width becomes dip2px(560) and the row extends past the screen. A width of
		// 600 is above 560, so the row takes the full screen width instead.
		int width = ScreenInfoUtil.screenWidthDp(getContext());
		int needWidth = 56 * (BottomBarState.values().length - 1);

		if (width > needWidth) {
			btnsLayout.setMinimumWidth(ScreenInfoUtil.screenWidth(getContext()));
		} else {
			btnsLayout
					.setMinimumWidth(ScreenInfoUtil.dip2px(getContext(), needWidth));
		}
	}
	private LinearLayout btnsLayout;
	/**
	 * Gives code outside the bar the same toggle-and-notify behavior as tapping the common button,
	 * including sending BOTTOM_COMMON to the listener.
	 */
	public void onButtonCommonClicked(){
		if (bottomBarState != BottomBarState.COMMON) {
			bottomBarState = BottomBarState.COMMON;
			TouchClicked(bottomBarState);
		} else {
			bottomBarState = BottomBarState.NONE;
			TouchClicked(bottomBarState);
		}
		if (listener != null) {
			listener.onBottomItemClick(BOTTOM_COMMON);
		}
	}
	/**
	 * Replaces any earlier listener; passing null stops notifications without affecting state
	 * changes.
	 */
	public void setOnBottomBarListener(OnBottomBarListener listener) {
		this.listener = listener;
	}

	/**
	 * Codes passed to onBottomItemClick. Only 4, 7 and 17 through 24 are sent by this class's
	 * handlers; the other values are never sent here.
	 */
	public static final int BOTTOM_TEMPLATE = 1;
	public static final int BOTTOM_EDIT = 2;
	public static final int BOTTOM_SHARE = 3;
	public static final int BOTTOM_EFFECT = 4;
	public static final int BOTTOM_BG = 5;
	public static final int BOTTOM_TONE = 6;
	public static final int BOTTOM_COLORPICKER = 7;

	public static final int BOTTOM_COLORSTRAW = 8;
	public static final int BOTTOM_STRAWCANCEL = 9;
	public static final int BOTTOM_STRAWDONE = 16;
	public static final int BOTTOM_FRAME = 17;
	public static final int BOTTOM_LABEL = 18;

	public static final int BOTTOM_COMMON = 19;
	public static final int BOTTOM_STICKER = 20;
	public static final int BOTTOM_LEAK = 21;
	public static final int BOTTOM_ADJUST = 22;
	public static final int BOTTOM_TAG = 23;
	public static final int BOTTOM_SQUARE = 24;

	/**
	 * Chooses the pressed look for the given state. It decodes the pressed drawable into that
	 * button's bitmap field, then calls resetOtherBitmap so every other styled button shows its
	 * normal drawable. NONE and TAG fall to the last branch and reset everything. The tag and
	 * square icons and labels are never restyled by this method or by the reset methods.
	 */
	public void TouchClicked(BottomBarState bottomBarState) {
		if (bottomBarState == BottomBarState.COMMON) {
			// The view is cleared before its bitmap is recycled so that it never draws a recycled
			// bitmap between the two steps.
			bottom_common.setImageBitmap(null);
			recycleBitmap(commonBitmap);
			commonBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.toolbar_common_press_new_version);
			bottom_common.setImageBitmap(commonBitmap);
			// resetOtherBitmap skips the state passed to it, so the pressed bitmap just set above
			// is not overwritten.
			resetOtherBitmap(bottomBarState);
			txt_common.setTextColor(Color.WHITE);
		} else if (bottomBarState == BottomBarState.EFFECT) {
			bottom_effect.setImageBitmap(null);
			recycleBitmap(effectBitmap);
			effectBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.toolbar_effect_press_new_version);
			bottom_effect.setImageBitmap(effectBitmap);
			resetOtherBitmap(bottomBarState);
			txt_effec.setTextColor(Color.WHITE);
		} else if (bottomBarState == BottomBarState.FRAME) {
			bottom_frame.setImageBitmap(null);
			recycleBitmap(frameBitmap);
			frameBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.toolbar_border_press_new_version);
			bottom_frame.setImageBitmap(frameBitmap);
			resetOtherBitmap(bottomBarState);
			txt_frame.setTextColor(Color.WHITE);
		} else if (bottomBarState == BottomBarState.BACKGROUND) {
			bottom_bg.setImageBitmap(null);
			recycleBitmap(bgBitmap);
			bgBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.toolbar_bg_press_new_version);
			bottom_bg.setImageBitmap(bgBitmap);
			resetOtherBitmap(bottomBarState);
			txt_bg.setTextColor(Color.WHITE);
		} else if (bottomBarState == BottomBarState.LEAK) {
			bottom_leak.setImageBitmap(null);
			recycleBitmap(leakBitmap);
			leakBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.toolbar_leaky_press);
			bottom_leak.setImageBitmap(leakBitmap);
			resetOtherBitmap(bottomBarState);
			txt_leak.setTextColor(Color.WHITE);
		} else if (bottomBarState == BottomBarState.LABEL) {
			bottom_label.setImageBitmap(null);
			recycleBitmap(labelBitmap);
			labelBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.toolbar_label_press_new_version);
			bottom_label.setImageBitmap(labelBitmap);
			resetOtherBitmap(bottomBarState);
			txt_label.setTextColor(Color.WHITE);
		} else if (bottomBarState == BottomBarState.STICKER) {
			bottom_sticker.setImageBitmap(null);
			recycleBitmap(stickerBitmap);
			stickerBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.toolbar_sticker_press_new_version);
			bottom_sticker.setImageBitmap(stickerBitmap);
			resetOtherBitmap(bottomBarState);
			txt_sticker.setTextColor(Color.WHITE);
		} else if (bottomBarState == BottomBarState.ADJUST) {
			bottom_adjust.setImageBitmap(null);
			recycleBitmap(adjustBitmap);
			adjustBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.toolbar_adjust_press_new_version);
			bottom_adjust.setImageBitmap(adjustBitmap);
			resetOtherBitmap(bottomBarState);
			txt_adjust.setTextColor(Color.WHITE);
		} else if (bottomBarState == BottomBarState.SQUARE) {
			// Square keeps the current button images.
		} else {
			// Reached for NONE and TAG. Both cases return every styled button to its normal
			// drawable and gray label.
			resetAllStateNone();
		}

	}

	/**
	 * Each field holds the decoded bitmap now shown by one button, and it is recycled before it is
	 * replaced.
	 */
	private Bitmap effectBitmap;

	/**
	 * Null until TouchClicked or a reset method first decodes a bitmap into it; icons show
	 * whatever the layout gave them until then.
	 */
	private Bitmap frameBitmap;

	private Bitmap bgBitmap;

	private Bitmap labelBitmap;

	private Bitmap commonBitmap;
	private Bitmap stickerBitmap;
	private Bitmap leakBitmap;
	private Bitmap adjustBitmap;
	private Bitmap bitmap10;

	/**
	 * Restyles all eight styled buttons to their normal drawable and gray text, using the same
	 * clear, recycle, decode and set order as TouchClicked. It gives the same result as
	 * resetOtherBitmap(NONE), because NONE differs from every state that method checks.
	 */
	public void resetAllStateNone() {
		bottom_effect.setImageBitmap(null);
		recycleBitmap(effectBitmap);
		effectBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.toolbar_effect_new_version);
		bottom_effect.setImageBitmap(effectBitmap);
		txt_effec.setTextColor(Color.rgb(158, 158, 158));

		bottom_frame.setImageBitmap(null);
		recycleBitmap(frameBitmap);
		frameBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.toolbar_border_new_version);
		bottom_frame.setImageBitmap(frameBitmap);
		txt_frame.setTextColor(Color.rgb(158, 158, 158));

		bottom_bg.setImageBitmap(null);
		recycleBitmap(bgBitmap);
		bgBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.toolbar_bg_new_version);
		bottom_bg.setImageBitmap(bgBitmap);
		txt_bg.setTextColor(Color.rgb(158, 158, 158));

		bottom_label.setImageBitmap(null);
		recycleBitmap(labelBitmap);
		labelBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.toolbar_label_new_version);
		bottom_label.setImageBitmap(labelBitmap);
		txt_label.setTextColor(Color.rgb(158, 158, 158));

		bottom_leak.setImageBitmap(null);
		recycleBitmap(leakBitmap);
		leakBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.toolbar_leaky);
		bottom_leak.setImageBitmap(leakBitmap);
		txt_leak.setTextColor(Color.rgb(158, 158, 158));

		bottom_common.setImageBitmap(null);
		recycleBitmap(commonBitmap);
		commonBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.toolbar_common);
		bottom_common.setImageBitmap(commonBitmap);
		txt_common.setTextColor(Color.rgb(158, 158, 158));

		bottom_sticker.setImageBitmap(null);
		recycleBitmap(stickerBitmap);
		stickerBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.toolbar_sticker_new_version);
		bottom_sticker.setImageBitmap(stickerBitmap);
		txt_sticker.setTextColor(Color.rgb(158, 158, 158));

		bottom_adjust.setImageBitmap(null);
		recycleBitmap(adjustBitmap);
		adjustBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.toolbar_adjust_new_version);
		bottom_adjust.setImageBitmap(adjustBitmap);
		txt_adjust.setTextColor(Color.rgb(158, 158, 158));

	}

	/**
	 * Sets each styled button whose state differs from the argument back to normal. For example,
	 * with LABEL the label icon is left alone, and the other seven icons are cleared, recycled,
	 * decoded again and turned gray. Unselected buttons are decoded again on every call, even if
	 * they already show their normal drawable.
	 */
	private void resetOtherBitmap(BottomBarState bottomBarState) {

		if (bottomBarState != BottomBarState.EFFECT) {
			bottom_effect.setImageBitmap(null);
			recycleBitmap(effectBitmap);
			effectBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.toolbar_effect_new_version);
			bottom_effect.setImageBitmap(effectBitmap);
			txt_effec.setTextColor(Color.rgb(158, 158, 158));

		}
		if (bottomBarState != BottomBarState.FRAME) {
			bottom_frame.setImageBitmap(null);
			recycleBitmap(frameBitmap);
			frameBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.toolbar_border_new_version);
			bottom_frame.setImageBitmap(frameBitmap);
			txt_frame.setTextColor(Color.rgb(158, 158, 158));
		}
		if (bottomBarState != BottomBarState.BACKGROUND) {
			bottom_bg.setImageBitmap(null);
			recycleBitmap(bgBitmap);
			bgBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.toolbar_bg_new_version);
			bottom_bg.setImageBitmap(bgBitmap);
			txt_bg.setTextColor(Color.rgb(158, 158, 158));
		}

		if (bottomBarState != BottomBarState.LABEL) {
			bottom_label.setImageBitmap(null);
			recycleBitmap(labelBitmap);
			labelBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.toolbar_label_new_version);
			bottom_label.setImageBitmap(labelBitmap);
			txt_label.setTextColor(Color.rgb(158, 158, 158));
		}
		if (bottomBarState != BottomBarState.LEAK) {
			bottom_leak.setImageBitmap(null);
			recycleBitmap(leakBitmap);
			leakBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.toolbar_leaky);
			bottom_leak.setImageBitmap(leakBitmap);
			txt_leak.setTextColor(Color.rgb(158, 158, 158));
		}
		if (bottomBarState != BottomBarState.COMMON) {
			bottom_common.setImageBitmap(null);
			recycleBitmap(commonBitmap);
			commonBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.toolbar_common);
			bottom_common.setImageBitmap(commonBitmap);
			txt_common.setTextColor(Color.rgb(158, 158, 158));
		}
		if (bottomBarState != BottomBarState.STICKER) {
			bottom_sticker.setImageBitmap(null);
			recycleBitmap(stickerBitmap);
			stickerBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.toolbar_sticker_new_version);
			bottom_sticker.setImageBitmap(stickerBitmap);
			txt_sticker.setTextColor(Color.rgb(158, 158, 158));
		}

		if (bottomBarState != BottomBarState.ADJUST) {
			bottom_adjust.setImageBitmap(null);
			recycleBitmap(adjustBitmap);
			adjustBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.toolbar_adjust_new_version);
			bottom_adjust.setImageBitmap(adjustBitmap);
			txt_adjust.setTextColor(Color.rgb(158, 158, 158));
		}
	}

	/**
	 * Accepts null, which happens on the first restyle of each button before its field is set, and
	 * skips bitmaps that were already recycled, so calling it twice on the same bitmap does no
	 * harm.
	 */
	private void recycleBitmap(Bitmap bitmap) {
		if (null != bitmap && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	/**
	 * Receives one of the BOTTOM_* codes after each tap. By the time it is called, the bar's state
	 * and button styling already reflect that tap.
	 */
	public interface OnBottomBarListener {
		public void onBottomItemClick(int type);
	}
}
