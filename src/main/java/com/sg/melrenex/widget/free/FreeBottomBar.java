/*
 * Draws a bottom toolbar of five toggle buttons (common, label, sticker, background, frame) and
 * tracks which one is active in bottomBarState. Each button's click handler flips the state
 * between its own value and NONE, calls TouchClicked to repaint, then passes a fixed BOTTOM_* code
 * to the listener. TouchClicked decodes the pressed icon for the active button and, through
 * resetOtherBitmap or resetAllStateNone, the normal icon for the others, turning the active label
 * white and the rest grey. Each ImageView's current bitmap is also kept in a field so it can be
 * recycled before a replacement is decoded.
 */
package com.sg.melrenex.widget.free;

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

public class FreeBottomBar extends LinearLayout {

    ImageView bottom_bg;
    TextView txt_bg;

    ImageView bottom_common;
    TextView txt_common;
    ImageView bottom_label;
    TextView txt_label;
    ImageView bottom_frame;
    TextView txt_frame;
    ImageView bottom_sticker;
    TextView txt_sticker;


    public static final int BOTTOM_TEMPLATE = 1;
    public static final int BOTTOM_EDIT = 2;
    public static final int BOTTOM_SHARE = 3;
    public static final int BOTTOM_BG = 5;
    public static final int BOTTOM_TONE = 6;
    public static final int BOTTOM_COLORSTRAW = 8;
    public static final int BOTTOM_STRAWCANCEL = 9;
    public static final int BOTTOM_STRAWDONE = 16;
    public static final int BOTTOM_FRAME = 17;
    public static final int BOTTOM_LABEL = 18;
    public static final int BOTTOM_COMMON = 19;
    public static final int BOTTOM_STICKER = 20;
    public static final int BOTTOM_ADJUST = 21;

    /**
     * These are the bitmaps currently shown in the five icons. They start null because init
     * decodes none, and each is recycled before its replacement is decoded.
     */
    private Bitmap bgBitmap;
    private Bitmap frameBitmap;
    private Bitmap stickerBitmap;
    private Bitmap labelBitmap;
    private Bitmap commonBitmap;


    public interface OnBottomBarListener {
        public void onBottomItemClick(int position);
    }

    /**
     * This class only ever assigns NONE and the five button states. TouchClicked treats every
     * other value, like NONE, as a full reset.
     */
    public enum BottomBarState {
        NONE, BACKGROUND, EFFECT, FRAME, LABEL, STICKER, COMMON, ADJUST, TEMPLATE
    }

    public BottomBarState getBottomBarState() {
        return bottomBarState;
    }

    public FreeBottomBar(Context context) {
        super(context);
        init(context);
    }

    public FreeBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Receives the button code on every click, both when a button turns on and when it turns off.
     * It must read getBottomBarState to tell which of the two happened.
     */
    OnBottomBarListener listener;

    private BottomBarState bottomBarState = BottomBarState.NONE;

    private LinearLayout btnsLayout;

    private void init(Context context) {
        // FILL_PARENT is the older name of MATCH_PARENT. These params are used for the bar itself
        // and for the inflated child.
        LinearLayout.LayoutParams linearParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        this.setLayoutParams(linearParam);

        // The layout is inflated without a parent, so the child takes the params passed to addView
        // below rather than its own root layout params.
        View v = LayoutInflater.from(context).inflate(R.layout.view_free_bottom_bar, null);
        this.addView(v, linearParam);
        txt_bg = (TextView) this.findViewById(R.id.txt_bg);
        txt_common = (TextView) this.findViewById(R.id.txt_common);
        txt_frame = (TextView) this.findViewById(R.id.txt_frame);
        txt_sticker = (TextView) this.findViewById(R.id.txt_sticker);
        txt_label = (TextView) this.findViewById(R.id.txt_label);
        bottom_common = (ImageView) findViewById(R.id.bottom_common);
        View bottom_common_view = this.findViewById(R.id.v_common);

        bottom_common_view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap on the active button returns the bar to NONE, which TouchClicked
                // handles by showing every icon in its normal look. The other four handlers follow
                // the same toggle with their own state.
                if (bottomBarState != BottomBarState.COMMON) {
                    bottomBarState = BottomBarState.COMMON;
                    TouchClicked(bottomBarState);
                } else {
                    bottomBarState = BottomBarState.NONE;
                    TouchClicked(bottomBarState);
                }
                // The code is sent after the repaint and state change, so a listener that reads
                // getBottomBarState sees the new state.
                if (listener != null) listener.onBottomItemClick(BOTTOM_COMMON);
            }
        });

        bottom_label = (ImageView) findViewById(R.id.bottom_label);
        this.findViewById(R.id.v_label).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (bottomBarState != BottomBarState.LABEL) {
                    bottomBarState = BottomBarState.LABEL;
                    TouchClicked(bottomBarState);
                } else {
                    bottomBarState = BottomBarState.NONE;
                    TouchClicked(bottomBarState);
                }
                if (listener != null) listener.onBottomItemClick(BOTTOM_LABEL);
            }
        });

        bottom_sticker = (ImageView) findViewById(R.id.bottom_sticker);
        this.findViewById(R.id.v_sticker).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (bottomBarState != BottomBarState.STICKER) {
                    bottomBarState = BottomBarState.STICKER;
                    TouchClicked(bottomBarState);
                } else {
                    bottomBarState = BottomBarState.NONE;
                    TouchClicked(bottomBarState);
                }
                if (listener != null) listener.onBottomItemClick(BOTTOM_STICKER);
            }
        });

        bottom_bg = (ImageView) findViewById(R.id.bottom_bg);
        this.findViewById(R.id.v_bg).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (bottomBarState != BottomBarState.BACKGROUND) {
                    bottomBarState = BottomBarState.BACKGROUND;
                    TouchClicked(bottomBarState);
                } else {
                    bottomBarState = BottomBarState.NONE;
                    TouchClicked(bottomBarState);
                }
                if (listener != null) listener.onBottomItemClick(BOTTOM_BG);
            }
        });

        bottom_frame = (ImageView) findViewById(R.id.bottom_frame);
        this.findViewById(R.id.v_frame).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (bottomBarState != BottomBarState.FRAME) {
                    bottomBarState = BottomBarState.FRAME;
                    TouchClicked(bottomBarState);
                } else {
                    bottomBarState = BottomBarState.NONE;
                    TouchClicked(bottomBarState);
                }
                if (listener != null) listener.onBottomItemClick(BOTTOM_FRAME);
            }
        });

        btnsLayout = (LinearLayout) findViewById(R.id.bottom_button_fl);
        int dpWidth = ScreenInfoUtil.screenWidthDp(getContext());
        int dpBtnWidth = 56;
        // Seven 56 dp cells make a 392 dp row. On a 411 dp wide screen the row is widened to the
        // full screen width in pixels. On a 360 dp screen it keeps 392 dp converted to pixels,
        // which is wider than the screen.
        int dpRowWidth = dpBtnWidth * 7;
        // The comparison is strict, so a screen exactly 392 dp wide takes the else branch.
        if (dpWidth > dpRowWidth) {
            btnsLayout.setMinimumWidth(ScreenInfoUtil.screenWidth(getContext()));
        } else {
            btnsLayout.setMinimumWidth(ScreenInfoUtil.dip2px(getContext(), dpRowWidth));
        }
    }

    /**
     * Gives the same toggle and notification as a tap on the common button, for callers that need
     * to trigger it from code.
     */
    public void onButtonCommonClicked() {
        if (bottomBarState != BottomBarState.COMMON) {
            bottomBarState = BottomBarState.COMMON;
            TouchClicked(bottomBarState);
        } else {
            bottomBarState = BottomBarState.NONE;
            TouchClicked(bottomBarState);
        }
        if (listener != null) listener.onBottomItemClick(BOTTOM_COMMON);
    }

    public void setOnBottomBarListener(OnBottomBarListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the pressed look for one button and the normal look for all the others. Any state other
     * than the five buttons, including NONE, puts every button in its normal look.
     */
    public void TouchClicked(BottomBarState bState) {
        if (bState == BottomBarState.COMMON) {
            // The view is cleared before the old bitmap is recycled, so it never draws a recycled
            // bitmap. Every icon below keeps the same order: clear, recycle, decode, set.
            bottom_common.setImageBitmap(null);
            recycleBitmap(commonBitmap);
            commonBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.toolbar_common_press_new_version);
            bottom_common.setImageBitmap(commonBitmap);
            // Runs after the active icon is set, so the other four return to normal whichever
            // button was active before.
            resetOtherBitmap(bState);
            txt_common.setTextColor(Color.WHITE);

        } else if (bState == BottomBarState.FRAME) {
            bottom_frame.setImageBitmap(null);
            recycleBitmap(frameBitmap);
            frameBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.toolbar_border_press_new_version);
            bottom_frame.setImageBitmap(frameBitmap);
            resetOtherBitmap(bState);
            txt_frame.setTextColor(Color.WHITE);
        } else if (bState == BottomBarState.BACKGROUND) {
            bottom_bg.setImageBitmap(null);
            recycleBitmap(bgBitmap);
            bgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.toolbar_bg_press_new_version);
            bottom_bg.setImageBitmap(bgBitmap);
            resetOtherBitmap(bState);
            txt_bg.setTextColor(Color.WHITE);
        } else if (bState == BottomBarState.LABEL) {
            bottom_label.setImageBitmap(null);
            recycleBitmap(labelBitmap);
            labelBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.toolbar_label_press_new_version);
            bottom_label.setImageBitmap(labelBitmap);
            resetOtherBitmap(bState);
            txt_label.setTextColor(Color.WHITE);
        } else if (bState == BottomBarState.STICKER) {
            bottom_sticker.setImageBitmap(null);
            recycleBitmap(stickerBitmap);
            stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.toolbar_sticker_press_new_version);
            bottom_sticker.setImageBitmap(stickerBitmap);
            resetOtherBitmap(bState);
            txt_sticker.setTextColor(Color.WHITE);
        } else {
            resetAllStateNone();
        }
    }

    /**
     * Puts all five buttons in their normal icon with grey text. It does not touch bottomBarState,
     * so when called from outside, the state may still name a button while every icon looks
     * normal.
     */
    public void resetAllStateNone() {
        bottom_frame.setImageBitmap(null);
        recycleBitmap(frameBitmap);
        frameBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.toolbar_border_new_version);
        bottom_frame.setImageBitmap(frameBitmap);
        // rgb(158, 158, 158) is the grey used for every inactive label, and active labels are
        // white.
        txt_frame.setTextColor(Color.rgb(158, 158, 158));
        bottom_bg.setImageBitmap(null);
        recycleBitmap(bgBitmap);
        bgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.toolbar_bg_new_version);
        bottom_bg.setImageBitmap(bgBitmap);
        txt_bg.setTextColor(Color.rgb(158, 158, 158));
        bottom_label.setImageBitmap(null);
        recycleBitmap(labelBitmap);
        labelBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.toolbar_label_new_version);
        bottom_label.setImageBitmap(labelBitmap);
        txt_label.setTextColor(Color.rgb(158, 158, 158));
        bottom_common.setImageBitmap(null);
        recycleBitmap(commonBitmap);
        commonBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.toolbar_common);
        bottom_common.setImageBitmap(commonBitmap);
        txt_common.setTextColor(Color.rgb(158, 158, 158));
        bottom_sticker.setImageBitmap(null);
        recycleBitmap(stickerBitmap);
        stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.toolbar_sticker_new_version);
        bottom_sticker.setImageBitmap(stickerBitmap);
        txt_sticker.setTextColor(Color.rgb(158, 158, 158));
    }

    /**
     * Does the same repaint as resetAllStateNone but skips the button named by bState, whose
     * pressed icon TouchClicked has just set. Every icon it touches is decoded again, even if it
     * already showed its normal look.
     */
    private void resetOtherBitmap(BottomBarState bState) {
        if (bState != BottomBarState.FRAME) {
            bottom_frame.setImageBitmap(null);
            recycleBitmap(frameBitmap);
            frameBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.toolbar_border_new_version);
            bottom_frame.setImageBitmap(frameBitmap);
            txt_frame.setTextColor(Color.rgb(158, 158, 158));
        }
        if (bState != BottomBarState.BACKGROUND) {
            bottom_bg.setImageBitmap(null);
            recycleBitmap(bgBitmap);
            bgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.toolbar_bg_new_version);
            bottom_bg.setImageBitmap(bgBitmap);
            txt_bg.setTextColor(Color.rgb(158, 158, 158));
        }
        if (bState != BottomBarState.LABEL) {
            bottom_label.setImageBitmap(null);
            recycleBitmap(labelBitmap);
            labelBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.toolbar_label_new_version);
            bottom_label.setImageBitmap(labelBitmap);
            txt_label.setTextColor(Color.rgb(158, 158, 158));
        }
        if (bState != BottomBarState.COMMON) {
            bottom_common.setImageBitmap(null);
            recycleBitmap(commonBitmap);
            commonBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.toolbar_common);
            bottom_common.setImageBitmap(commonBitmap);
            txt_common.setTextColor(Color.rgb(158, 158, 158));
        }
        if (bState != BottomBarState.STICKER) {
            bottom_sticker.setImageBitmap(null);
            recycleBitmap(stickerBitmap);
            stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.toolbar_sticker_new_version);
            bottom_sticker.setImageBitmap(stickerBitmap);
            txt_sticker.setTextColor(Color.rgb(158, 158, 158));
        }

    }

    /**
     * Skips null, which each bitmap field holds before its first decode, and skips bitmaps that
     * are already recycled.
     */
    private void recycleBitmap(Bitmap bmp) {
        if (bmp != null && !bmp.isRecycled()) {
            bmp.recycle();
        }
    }
}
