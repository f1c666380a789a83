/*
 * A horizontal tool bar of icon-and-caption buttons that tracks which single tool is selected and
 * reports taps to one listener. init inflates the layout, wires each button's click handler, hides
 * a tag hint badge once a stored flag exists, and sizes the button row. Each tap toggles
 * bottomBarState between that tool and NONE, redraws through TouchClicked, then sends an int code
 * to the listener. TouchClicked gives the chosen button its pressed icon and a white caption, and
 * resetOtherBitmap or resetAllStateNone returns the rest to idle icons and grey captions. Each
 * previously decoded bitmap is recycled before its replacement is decoded.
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

/**
 * Extends LinearLayout only as a host: the whole bar is the inflated view_bottom_bar layout, added
 * as this view's single child.
 */
public class BottomBar extends LinearLayout {

	/**
	 * Icon views, one per tool button; each is swapped between pressed and idle bitmaps by
	 * TouchClicked and the two reset methods.
	 */
	ImageView bottom_effect;
	/**
	 * Caption views whose text color marks selection: white while their tool is selected, grey
	 * (158, 158, 158) otherwise.
	 */
	TextView txt_effec, txt_bg, txt_frame, txt_label, txt_common, txt_leak,
			txt_adjust, txt_tag, txt_sticker;
	ImageView bottom_bg, bottom_frame, bottom_label, bottom_common,
			bottom_leak, bottom_tag, bottom_sticker, bottom_adjust;

	/**
	 * Codes passed to onBottomItemClick. The values jump from 9 to 16, so compare against these
	 * constants rather than assume a contiguous range. The handlers in this class send only
	 * EFFECT, COMMON, LABEL, TAG, LEAK, STICKER, COLORPICKER, FRAME and ADJUST.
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

	/**
	 * Starts at NONE and is changed only by the click handlers and onButtonCommonClicked.
	 * TouchClicked and the reset methods never assign it, so calling TouchClicked directly redraws
	 * the buttons without changing this field.
	 */
	private BottomBarState bottomBarState = BottomBarState.NONE;

	public BottomBarState getBottomBarState() {
		return bottomBarState;
	}

	/**
	 * The number of values also sets the minimum row width in init: every state except NONE counts
	 * as one 56 dp slot.
	 */
	public enum BottomBarState {
		NONE, BACKGROUND, EFFECT, FRAME, LABEL, STICKER, COMMON, LEAK, ADJUST, TAG
	}

	/**
	 * Both constructors run the same init; the AttributeSet one is the constructor used when the
	 * bar is inflated from XML.
	 */
	public BottomBar(Context context) {
		super(context);
		init(context);
	}

	public BottomBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Must finish before any click or TouchClicked call, since those use the views it looks up.
	 * findViewById is called on this view, so the ids resolve inside the inflated child.
	 */
	private void init(Context context) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		setLayoutParams(params);
		// A null root means the layout's own root params are ignored; the MATCH_PARENT params
		// passed to addView apply instead.
		View view = LayoutInflater.from(context).inflate(
				R.layout.view_bottom_bar, null);
		this.addView(view, params);
		bottom_effect = (ImageView) findViewById(R.id.bottom_effect);
		findViewById(R.id.v_effect).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Tapping the selected tool again deselects it, and tapping any other tool
						// selects it. Both branches redraw before the listener is called, so the
						// listener already sees the new value from getBottomBarState().
						if (bottomBarState != BottomBarState.EFFECT) {
							bottomBarState = BottomBarState.EFFECT;
							TouchClicked(bottomBarState);
						} else {
							bottomBarState = BottomBarState.NONE;
							TouchClicked(bottomBarState);
						}
						// The code is sent even when the tap deselected the tool, so a listener
						// must read getBottomBarState() to tell opening from closing.
						if (listener != null) {
							listener.onBottomItemClick(BOTTOM_EFFECT);
						}
					}
				});

		// Captions are looked up together here, before any tap can reach TouchClicked, which
		// recolors them.
		txt_effec = (TextView) findViewById(R.id.txt_effect);
		txt_bg = (TextView) findViewById(R.id.txt_bg);
		txt_common = (TextView) findViewById(R.id.txt_common);
		txt_frame = (TextView) findViewById(R.id.txt_frame);
		txt_sticker = (TextView) findViewById(R.id.txt_sticker);
		txt_label = (TextView) findViewById(R.id.txt_label);
		txt_leak = (TextView) findViewById(R.id.txt_leak);
		txt_adjust = (TextView) findViewById(R.id.txt_adjust);
		txt_tag = (TextView) findViewById(R.id.txt_tag);

		bottom_common = (ImageView) findViewById(R.id.bottom_common);
		findViewById(R.id.v_common).setOnClickListener(
				new View.OnClickListener() {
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
		findViewById(R.id.v_label).setOnClickListener(
				new View.OnClickListener() {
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
		findViewById(R.id.v_tag).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// TAG has no pressed-icon branch in TouchClicked, so both selecting and
				// deselecting it fall into that method's final branch and show every button in its
				// idle look.
				if (bottomBarState != BottomBarState.TAG) {
					bottomBarState = BottomBarState.TAG;
					TouchClicked(bottomBarState);
				} else {
					bottomBarState = BottomBarState.NONE;
					TouchClicked(bottomBarState);
				}
				// The flag is stored only when a listener is set. Once it is stored, init hides
				// img_tag_warn each time a bar is built later.
				if (listener != null) {
					// Remember that the tag hint has been seen
					StoreUtil.save(getContext(), "bottom_tag", "warn", "yes");
					listener.onBottomItemClick(BOTTOM_TAG);
				}
			}
		});

		bottom_leak = (ImageView) findViewById(R.id.bottom_leak);
		findViewById(R.id.v_leak).setOnClickListener(
				new View.OnClickListener() {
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
		findViewById(R.id.v_sticker).setOnClickListener(
				new View.OnClickListener() {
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
		findViewById(R.id.v_bg).setOnClickListener(new View.OnClickListener() {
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
					// The background button reports BOTTOM_COLORPICKER, not BOTTOM_BG, while it
					// sets the state to BACKGROUND.
					listener.onBottomItemClick(BOTTOM_COLORPICKER);
				}
			}
		});

		bottom_frame = (ImageView) findViewById(R.id.bottom_frame);
		findViewById(R.id.v_frame).setOnClickListener(
				new View.OnClickListener() {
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
		findViewById(R.id.v_adjust).setOnClickListener(
				new View.OnClickListener() {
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

		// The badge stays visible until the bottom_tag/warn entry exists. Any non-null value hides
		// it, not only "yes".
		View img_tag_warn = findViewById(R.id.img_tag_warn);

		// An exception from the store read is caught and ignored, which leaves the badge at its
		// layout default visibility.
		try {
			if (StoreUtil.get(getContext(), "bottom_tag", "warn") != null) {
				img_tag_warn.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {

		}

		// Buttons are 56dp wide each; fill the screen or grow wider to scroll
		btnsLayout = (LinearLayout) this.findViewById(R.id.bottom_button_fl);
		// Example: nine states besides NONE give needWidth = 9 × 56 = 504 dp. A 600 dp screen is
		// wider, so the row's minimum is the full screen width in pixels. A 360 dp screen, or one
		// exactly 504 dp wide, gets 504 dp converted to pixels instead.
		int width = ScreenInfoUtil.screenWidthDp(getContext());
		int itemWidth = 56;
		int needWidth = itemWidth * (BottomBarState.values().length - 1);
		if (width > needWidth) {
			btnsLayout.setMinimumWidth(ScreenInfoUtil.screenWidth(getContext()));
		} else {
			btnsLayout.setMinimumWidth(ScreenInfoUtil.dip2px(getContext(),
					needWidth));
		}
	}

	/**
	 * Toggles COMMON exactly as a tap on v_common would, including the listener callback with
	 * BOTTOM_COMMON, so code elsewhere can drive the bar without a touch event.
	 */
	public void onButtonCommonClicked() {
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
	 * Holds a single listener: setting a new one replaces the old, and null turns callbacks off.
	 * With no listener, tapping the tag button also stops saving the hint flag.
	 */
	OnBottomBarListener listener;

	public void setOnBottomBarListener(OnBottomBarListener listener) {
		this.listener = listener;
	}

	/**
	 * Receives one of the BOTTOM_ codes for every tap, whether the tap selected or deselected the
	 * tool.
	 */
	public static interface OnBottomBarListener {
		public void onBottomItemClick(int id);
	}

	/**
	 * Each field holds the icon its button currently shows, so it can be recycled before a new one
	 * is decoded.
	 */
	private Bitmap effectBitmap, frameBitmap, bgBitmap, labelBitmap, commonBitmap, stickerBitmap,
			leakBitmap, adjustBitmap, bitmap10;
	/**
	 * The button row whose minimum width init sets so that all buttons fit, or the row scrolls.
	 */
	private LinearLayout btnsLayout;

	/**
	 * Draws the state passed in, which shadows the field. The chosen button's ImageView is cleared
	 * before its old bitmap is recycled, so the view never holds a recycled bitmap, and then the
	 * pressed icon is decoded and shown. resetOtherBitmap then idles every other button. Selecting
	 * the same tool again re-decodes its pressed icon.
	 */
	public void TouchClicked(BottomBarState bottomBarState) {
		if (bottomBarState == BottomBarState.COMMON) {
			bottom_common.setImageBitmap(null);
			recycleBitmap(commonBitmap);
			commonBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.toolbar_common_press_new_version);
			bottom_common.setImageBitmap(commonBitmap);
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
		} else {
			resetAllStateNone();
		}
	}

	/**
	 * Returns all eight icon buttons to idle icons and grey captions, in the same clear, recycle,
	 * decode, set order used in TouchClicked. The tag button and bottomBarState are left
	 * unchanged.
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
	 * Does the same idle reset as resetAllStateNone but skips the button matching the given state,
	 * so the pressed icon that TouchClicked has just set stays on screen. Passing NONE or TAG
	 * resets all eight buttons.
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
	 * The null check covers fields that have not been decoded yet, and isRecycled covers a bitmap
	 * that is already recycled. Callers clear the ImageView before calling this.
	 */
	private void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
}
