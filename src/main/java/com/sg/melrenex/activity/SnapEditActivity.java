/*
 * Runs the square photo editor screen. It keeps the picture named by the "uri" intent extra as
 * oriBitmap and shows it in the central SquareView (sizeView), which also draws the background,
 * border, light leak, curl, overlap and shadow effects. The bottom bar opens one tool panel at a
 * time. Each toggle method first calls resetBarViewStats, which tears down whatever panel, seek
 * bar or tag editor is showing. Blur and mosaic backgrounds are rendered from bgBitmap, which
 * falls back to oriBitmap. On share, the text layer and drag tags are merged onto a rendered copy
 * of the canvas. The picture is loaded in onResume rather than onCreate, and the back key closes
 * tag editing or panels before it offers the leave dialog.
 */
package com.sg.melrenex.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.sg.libsticker.sticker.DragSnapView;
import com.sg.libsticker.sticker.EmojiAdapter;
import com.sg.libsticker.sticker.KeyboardLayout;
import com.sg.libsticker.sticker.TagNewBarView;
import com.sg.melrenex.Application.MelreNexApplication;
import com.sg.melrenex.R;
import com.sg.melrenex.manager.resource.mg.FrameIconManager;
import com.sg.melrenex.view.SquareView;
import com.sg.melrenex.widget.CommonBarView;
import com.sg.melrenex.widget.FilterBarView;
import com.sg.melrenex.widget.SnapBottomBar;
import com.sg.melrenex.widget.SquareEditBar;
import com.sg.melrenex.widget.SquareFrameBarView;
import com.sg.melrenex.widget.SquareLeakBar;
import com.sg.melrenex.widget.TopBar;
import com.sg.melrenex.widget.bg.BgRes;
import com.sg.melrenex.widget.bg.BlurEffectBgView;
import com.sg.melrenex.widget.bg.GradientBarView;
import com.sg.melrenex.widget.bg.GradientRes;
import com.sg.melrenex.widget.bg.ViewbgBar;
import com.sg.melrenex.widget.label.ISInstaTextView;
import com.sg.melrenex.widget.label.ISShowTextStickerView;
import com.sg.melrenex.widget.sticker.ViewStickerBar;
import com.umeng.analytics.MobclickAgent;
import com.vungle.publisher.AdConfig;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.aurona.instatextview.textview.AndroidBug5497Workaround;
import org.aurona.lib.activity.FragmentActivityTemplate;
import org.aurona.lib.activity.ProcessDialogFragment;
import org.aurona.lib.bitmap.AsyncBitmapCropExecute;
import org.aurona.lib.bitmap.BitmapCrop;
import org.aurona.lib.bitmap.BitmapUtil;
import org.aurona.lib.bitmap.OnBitmapCropListener;
import org.aurona.lib.filter.cpu.normal.FastBlurFilter;
import org.aurona.lib.filter.listener.OnFilterFinishedListener;
import org.aurona.lib.io.BitmapIoCache;
import org.aurona.lib.io.CameraTakenUri;
import org.aurona.lib.onlinestore.activity.OnlineStickerStoreActivity;
import org.aurona.lib.resource.WBColorRes;
import org.aurona.lib.resource.WBImageRes;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.store.StoreUtil;
import org.aurona.lib.sysutillib.ScreenInfoUtil;
import org.aurona.lib.widget.colorgradient.ColorGradientDialogView;
import org.aurona.lib.widget.listener.OnColorChangedListener;
import org.aurona.libdap_ad.view.viewDuAdBanner;

import sg.sephiroth.android.library.imagezoom.ImageViewTouchBase;

/**
 * Implements the listener interfaces of the square view, common bar, bottom bar, frame bar, top
 * bar and color picker. Those widgets call straight back into the methods below, and all panel
 * state lives in this activity's fields.
 */
public class SnapEditActivity extends FragmentActivityTemplate implements SquareView.OnGetResultBitmapListener,
        CommonBarView.OnCommonClickedListener, SnapBottomBar.OnBottomBarListener,
        SquareFrameBarView.OnSquareFrameChangedListener,
        TopBar.OnTopBarListener, OnColorChangedListener{

    /**
     * layout
     *
     */
    private RelativeLayout rootLayout;
    /**
     * Bottom-docked container for the common, effect, frame, leak and adjust panels. tagBtnClick
     * also makes it visible.
     */
    private FrameLayout toolbar;

    /**
     * Parent of TagNewBarView while a tag is being typed. resetBarViewStats removes the bar from
     * here.
     */
    private FrameLayout snap_layout;

    /**
     * Holds the blur, mosaic or curl SeekBar, the gradient bar and the blur-effect bar.
     * resetBarViewStats clears it with removeAllViews.
     */
    FrameLayout seekbarlayout;


    /**
     * button
     *
     */
    private CommonBarView common_bar;
    //操作栏--特效

    private FilterBarView effect_bar;
    /**
     * Each panel field is non-null only while that panel is attached. The on...Click toggles test
     * it to choose between closing the panel and building a new one.
     */
    private SquareFrameBarView mFrameBar;
    private SquareLeakBar mLeakBar;
    private SquareEditBar mEditBar;
    private ViewStickerBar mViewStickerBar;


    /**
     * The editing canvas. It holds the picture, background drawable, border, effects, the sticker
     * canvas used by the text view and the DragSnapView used for tags.
     */
    private SquareView sizeView;
    /**
     * 底部按钮
     */
    private SnapBottomBar mBottomBar;
    private TopBar mTopBar;
    private View vBack;

    /**
     * Background picker panel. Unlike the toolbar panels, it is added to rootLayout with its own
     * bottom margin.
     */
    private ViewbgBar mViewSizeBg;
    static final int TONE_REQUEST_CODE = 1929;
    static final int FILTER_REQUEST_CODE = 1110;
    /**
     * Request codes matched in onActivityResult. CROP_REQUEST_CODE takes the result from the
     * application swap bitmap, and BG_PICK_IMAGE loads a new blur source into bgBitmap. A picked
     * main image arrives under the literal code 1.
     */
    static final int CROP_REQUEST_CODE = 16;
    static final int BG_PICK_IMAGE = 3;

    /**
     * 主图片框
     */
    private Bitmap oriBitmap;
    private Bitmap newbmp;

    /**
     * Source for the async load in onResume. onImagePickReturn replaces it and clears
     * isCropedImage so the next resume loads the new picture.
     */
    private Uri imageUri;
    /**
     * File path used when a camera result carries only a thumbnail. If it is null,
     * onImagePickReturn shows a toast and stops.
     */
    private String fileName;
    File vFile;

    /**
     * One SeekBar shared by the blur, mosaic and curl modes. CommonClicked removes and nulls it
     * before handling each choice, so each mode builds a fresh bar with its own range and
     * listener.
     */
    private SeekBar blurSeekBar;

    /**
     * Gradient panel inside seekbarlayout. CommonClicked tests it before removing it, so a second
     * gradient tap closes the panel instead of reopening it.
     */
    GradientBarView mGBarView;
    BlurEffectBgView mBlurbgView;

    ColorGradientDialogView colorGradientView;

    /**
     * Built on the first onColorPickDialog call and reused afterwards. Later calls only refresh
     * its gradient.
     */
    AlertDialog colorGradientDialog;

    /**
     * Side length in pixels of the square canvas computed in initView.
     */
    private int containerWidth = 0;

    /**
     * False means onResume must load imageUri. It is set true before the async load starts, so a
     * second resume during loading does not start another one.
     */
    private boolean isCropedImage = false;

    /**
     * Last exported image. It is recycled before the next export and in onDestroy, and it is
     * handed to the application swap slot for ShareActivity.
     */
    Bitmap shareBitmap = null;

    private InputMethodManager imm;

    /**
     * Set after any bottom bar item is handled. While it is true, the back key closes panels
     * instead of opening the leave dialog.
     */
    private boolean isBottomOperationViewShow = false;

    float currentFrame = 0.0f;

    private ISInstaTextView instaTextView;

    /**
     * Taken from sizeView in initKeyListener. It draws the draggable text tags and paints them
     * onto the export in onTopShareClick.
     */
    DragSnapView dragSnapView;

    private View fl_tag;

    private View btn_Tag_Ok;
    private View btn_Tag_Emoji;
    private View btn_Tag_Keybord;
    private View tag_emoji;
    EmojiAdapter emojiAdapter;
    GridView emojiGridView;
    EditText editTagText;
    TagNewBarView tagNewBar;
    private KeyboardLayout root_tag_text;
    /**
     * 103 dp converted to pixels. It is used as the top margin that places the tag edit box.
     */
    private int edittext_top_margin = 0;
    /**
     * True from opening the tag bar until doneEditText. onKeyDown checks it together with
     * tagNewBar.
     */
    private boolean isTagBarShown = false;
    private boolean isBottomShow = false;
    /**
     * Set when the sticker store returns result code 256. onResume then rebuilds the sticker bar
     * so downloaded stickers appear.
     */
    private boolean updateStickerBarFlag;

    boolean isUseCurl;
    boolean isUseOverlay;
    /**
     * True while the background is a mosaic. CommonClicked then shows the seek bar for the blur
     * button instead of opening the gallery. Most other background changes clear it.
     */
    boolean isMosaicsState = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The layout must be inflated before initView looks up its views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_snap);

        //初始化模板页面
        initView();

        // Must follow initView, because it links the text view to sizeView's sticker canvas.
        iniInstaTextView();

        // Also depends on sizeView from initView, because it fetches the DragSnapView from it.
        initKeyListener();


        // The extra is read both as a Parcelable and as a String, and a non-null String replaces
        // the parsed value. Bundle getters return null for a value of another type, so the check
        // below passes only for a non-empty String extra.
        Intent it = getIntent();
        Uri uri = (Uri) it.getParcelableExtra("uri");
        String sdUri = it.getStringExtra("uri");
        if (sdUri != null) {
            uri = Uri.parse(sdUri);
        }
        // Nothing is decoded here. Only imageUri is stored; onResume starts the load because
        // isCropedImage is still false. A missing or empty string shows a warning and closes the
        // screen.
        if (sdUri != null && !sdUri.equals("")) {
            //图片文件Uri不为空
            if (uri != null) {
                //保存图片文件Uri
                imageUri = uri;

            } else {
                oriBitmap = MelreNexApplication.getSwapBitmap();
                if (oriBitmap != null) {
                    onCropFinish(oriBitmap);
                }
            }
            // The banner and the back-button interstitial are loaded on every open. Any Exception
            // or Throwable is printed and the editor continues.
            try {
                loadAdView();
                loadBackInterstitialAd();
            } catch (Exception ex) {
                ex.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // This key is saved as "true" once the user agrees to watch an ad for the magazine
            // style. Until then, the video and the rewarded interstitial are preloaded so
            // showVangleAd has something to show.
            String strvalue = StoreUtil.get(this, "MagLockPop", "pop");
            if (strvalue == null) {
                try {
                    loadVangleAd();
                    loadInterstitialAd();
                } catch (Exception ex) {
                    ex.printStackTrace();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        } else {
            Toast.makeText(this, R.string.warning_no_image, Toast.LENGTH_LONG).show();
            finish();
        }

    }

    /**
     * Wires tag editing. Double-tapping a tag reopens it for editing. The keyboard DONE action or
     * the back key in the edit box commits the text through doneEditText. Keyboard size changes
     * relayout the tag bar.
     */
    private void initKeyListener() {

        edittext_top_margin = ScreenInfoUtil.dip2px(this, 103);

        dragSnapView = sizeView.getDragSnapView();

        // Long press goes to onSnapViewDelete, whose body is empty, so it has no effect in this
        // activity.
        dragSnapView.setOnSnapListener(new DragSnapView.OnSnapListener() {
            @Override
            public void longPressSnap() {
                onSnapViewDelete();
            }

            @Override
            public void doubleTapSnap(TextView snapview) {

                // The tag's text is copied into the edit box, with the cursor at the end, before
                // the tag is removed. Editing therefore starts from the old text, and doneEditText
                // later adds it back as a new tag.
                if (dragSnapView.containsTextView(snapview)) {
                    editTagText.setText("");
                    editTagText.setText(snapview.getText());
                    editTagText.setSelection(editTagText.length());
                }
                // The edit box and tag bar appear only if the removal succeeded. Passing false
                // keeps the copied text instead of clearing it.
                if (dragSnapView.removeTextView(snapview)) {
                    editTagText.setVisibility(View.VISIBLE);
                    onDoubleTapToShowTagBar();
                    showEditViewWithClearText(false);
                }
            }
        });


        editTagText = (EditText) findViewById(R.id.edit_tag_text);
        editTagText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // DONE disposes the bar, commits the tag and closes panels. The listener returns
                // true for every action, so the editor's default action handling is skipped.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (tagNewBar != null) tagNewBar.dispose();
                    doneEditText();
                    resetBarViewStats();
                }
                return true;
            }
        });
        editTagText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                boolean ret = false;
                // The back key in the edit box commits the text rather than discarding it. Other
                // keys return false and reach the EditText normally.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (tagNewBar != null) tagNewBar.dispose();
                    doneEditText();
                    resetBarViewStats();
                    ret = true;
                }
                return ret;
            }
        });

        imm = (InputMethodManager) editTagText.getContext()
                .getSystemService(INPUT_METHOD_SERVICE);
        root_tag_text = (KeyboardLayout) findViewById(R.id.root_tag_text);
        // KeyboardLayout reports its new size when the soft keyboard shows or hides, and the tag
        // bar resizes its list area to match.
        root_tag_text.setOnSizeChangedListener(new KeyboardLayout.onSizeChangedListener() {

            @Override
            public void onBraydenChanged(boolean shown, int w, int h, int listViewHeight) {
                if (tagNewBar != null) {
                    tagNewBar.resetLayoutParam(w, h, listViewHeight);
                }
            }
        });

        editTagText.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams edit_layout = (RelativeLayout.LayoutParams) editTagText.getLayoutParams();
        edit_layout.topMargin = edittext_top_margin;
        editTagText.setLayoutParams(edit_layout);
    }

    @Override
    public void onDoubleTapToShowTagBar() {
        tagBtnClick(true);
    }

    @Override
    public void onSnapViewDelete() {

    }


    boolean isSquareState = true;
    String TAG = "squareblur";

    /**
     * Toggles the canvas between a square and the picture's own shape. Side s is the smaller of
     * the screen width and the screen height minus 286 dp, in pixels. In square state the view
     * takes the picture's aspect inside s. For example, s=1080 with a 4000x3000 picture gives
     * fscale 1.333, width 1080 and height (int)(1080/1.333+0.5)=810. A 3000x4000 picture gives
     * width 810 and height 1080. Otherwise the view returns to s by s.
     */
    private void ChangeLayoutState() {
        //切换状态
        int maxSquareWidth = 0;
        if (isSquareState) {

            // With no usable picture the state stays square, so the button does nothing until
            // loading finishes.
            if(oriBitmap!=null&& !oriBitmap.isRecycled()) {
                int h = ScreenInfoUtil.dip2px(this, ScreenInfoUtil.screenHeightDp(this) - 286);
                int w = ScreenInfoUtil.screenWidth(this) + maxSquareWidth;
                Log.e(TAG, "屏幕尺寸：" + w + " " + h);
                float fscale = (float) oriBitmap.getWidth() / (float) oriBitmap.getHeight();
                if (h > w) {
                    FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) sizeView.getLayoutParams();
                    if (fscale > 1.0f) {
                        fl.width = w;
                        fl.height = (int) (w / fscale + 0.5f);
                    } else {
                        fl.width = (int) (w * fscale + 0.5f);
                        fl.height = w;
                    }
                    Log.e(TAG, "第一条设置外边距前：" + fl.topMargin + " " + fl.bottomMargin);
                    fl.topMargin = 0;
                    sizeView.setLayoutParams(fl);
                } else {
                    FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) sizeView.getLayoutParams();

                    if (fscale > 1.0f) {
                        fl.width = h;
                        fl.height = (int) (h / fscale + 0.5f);
                    } else {
                        fl.width = (int) (h * fscale + 0.5f);
                        fl.height = h;
                    }
                    Log.e(TAG, "第二条设置外边距前：" + fl.topMargin);
                    fl.topMargin = 0;
                    sizeView.setLayoutParams(fl);
                }
                isSquareState = false;
                // FIT_TO_SCREEN makes the whole picture fill the resized box.
                sizeView.changeDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
            }
        } else {
            int h = ScreenInfoUtil.dip2px(this, ScreenInfoUtil.screenHeightDp(this) - 286);
            int w = ScreenInfoUtil.screenWidth(this) + maxSquareWidth;
            Log.i(TAG, w + " " + h);
            if (h > w) {
                FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) sizeView.getLayoutParams();
                fl.width = w -maxSquareWidth - maxSquareWidth;
                fl.height = w -maxSquareWidth - maxSquareWidth;
                Log.e(TAG, "第三条：" + fl.topMargin + " " + fl.bottomMargin);
                fl.topMargin = 0;
                sizeView.setLayoutParams(fl);

            } else {
                FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) sizeView.getLayoutParams();
                fl.width = h -maxSquareWidth - maxSquareWidth;
                fl.height = h -maxSquareWidth - maxSquareWidth;
                Log.e(TAG, "第四条：" + fl.topMargin + " " + fl.bottomMargin);
                fl.topMargin = 0;
                sizeView.setLayoutParams(fl);
            }
            isSquareState = true;
        }
        // Runs in both directions so the background drawable bounds follow the new view size.
        sizeView.changeBgDrawableBound();
    }


    /**
     * 点击主操作栏添加标签按钮
     */
    public void tagBtnClick(boolean isFromDouble) {
        // Acts as a toggle. If a tag bar exists, the reset closes it; otherwise a new bar is
        // built.
        if(tagNewBar != null){
            resetBarViewStats();

        } else {
            resetBarViewStats();
            isBottomShow = true;
            tagNewBar = new TagNewBarView(this, editTagText, imm);
            mTopBar.setVisibility(View.INVISIBLE);

            isTagBarShown = true;

            // Opening from the bottom bar starts with an empty box. A double tap keeps the text
            // copied from the tag.
            if(!isFromDouble)
                clearEditTagText();

            tagNewBar.setOnTagNewListenerListener(new TagNewBarView.OnTagNewListener() {
                @Override
                public void onTagNewBarKeyboardClicked() {
                    addTagClick(false);
                }

                @Override
                public void onTagNewBarDoneClicked() {
                    tagNewBar.dispose();
                    doneEditText();
                    resetBarViewStats();
                }
            });
            // The bar is added over the canvas before initBegin is called, and the toolbar is made
            // visible.
            snap_layout.addView(tagNewBar);
            toolbar.setVisibility(View.VISIBLE);
            tagNewBar.initBegin();
        }
    }

    /**
     * Turns the current edit text into a tag, then removes focus, hides the box and closes the
     * soft keyboard. Callers follow it with resetBarViewStats to drop the tag bar.
     */
    public void doneEditText() {
        dragSnapView.addSnapView(editTagText.getText());
        editTagText.setFocusable(false);
        editTagText.setFocusableInTouchMode(false);
        editTagText.setVisibility(View.INVISIBLE);
        isTagBarShown = false;

        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(editTagText.getApplicationWindowToken(), 0);
        }
    }

    public void clearEditTagText() {
        editTagText.setText("");
    }

    public void addTagClick(boolean isNewFlag) {


        dragSnapView.changeTextColor(Color.WHITE);
        // Tags get white text on black with alpha 0x88 of 0xFF, which is about 53% opaque.
        dragSnapView.changeTextBgColor(Color.parseColor("#88000000"));
        editTagText.setVisibility(View.VISIBLE);
        showEditViewWithClearText(isNewFlag);

    }


    /**
     * Focus must be re-enabled because doneEditText turned it off. requestFocus comes before
     * showSoftInput so the keyboard attaches to this box.
     */
    public void showEditViewWithClearText(boolean isNewFlag) {
        if (isNewFlag) {
            editTagText.setText("");
        }
        editTagText.setFocusable(true);
        editTagText.setFocusableInTouchMode(true);
        editTagText.requestFocus();
        imm.showSoftInput(editTagText, 0);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The analytics session is paired with onResume. The ad SDK pause is wrapped so a failure
        // there does not break the lifecycle.
        MobclickAgent.onPause(this);
        if (vunglePub != null) {
            try {
                vunglePub.onPause();
            } catch (Exception ex) {
                ex.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Redraws the square background each time the screen returns.
        sizeView.updateSquareBackground();
        // Runs on the first resume and again after onImagePickReturn clears the flag. The progress
        // dialog stays up until the async crop calls back.
        if (isCropedImage == false) {
            isCropedImage = true;
            showProcessDialog();
            // The maximum decoded size comes from the configured image quality.
            int maxSize = SysConfig.getImageQuality();
            AsyncBitmapCropExecute.asyncBitmapCrop(this, imageUri, maxSize, new OnBitmapCropListener() {

                @Override
                public void onBitmapCropFinish(Bitmap bmp) {
                    onCropFinish(bmp);
                    dismissProcessDialog();
                    // After loading, the bottom bar's common button is triggered, so the
                    // background tools open with the picture.
                    mBottomBar.onButtonCommonClicked();
                }
            });
        }

        // Set by the sticker store result. Closing panels and reopening the sticker bar rebuilds
        // its list.
        if (updateStickerBarFlag) {
            resetBarViewStats();
            onStickerItemClicked();
            this.updateStickerBarFlag = false;
        }
        if (vunglePub != null) {
            try {
                vunglePub.onResume();
            } catch (Exception ex) {
                ex.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Installs a loaded picture. It sets the picture on the view, applies the stored rotation and
     * scale switches (here a missing setting counts as on for both), keeps the picture as
     * oriBitmap and draws the blur background at mBlurProgress; the default 20 gives 0.2.
     */
    private void onCropFinish(Bitmap bmp) {
        sizeView.setPictureImageBitmap(bmp);
        sizeView.setSizeRotationEnable(!"OFF".equals(StoreUtil.get(this, "Setting", "SizeRotation")));
        sizeView.setSizeScaleEnable(!"OFF".equals(StoreUtil.get(this, "Setting", "SizeScale")));

        oriBitmap = bmp;
        isCropedImage = true;
        // On the first load bgBitmap is still null, so setBlurBackground blurs oriBitmap itself.
        setBlurBackground(mBlurProgress / 100.0f);
    }

    @Override
    protected void onDestroy() {
        // Each held bitmap is recycled only if not already recycled, and then dropped.
        sizeView.resetClear();
        if (oriBitmap != null) {
            if (!oriBitmap.isRecycled()) {
                oriBitmap.recycle();
            }
            oriBitmap = null;
        }
        if (newbmp != null) {
            if (!newbmp.isRecycled()) {
                newbmp.recycle();
            }
            newbmp = null;
        }
        if (shareBitmap != null) {
            if (!shareBitmap.isRecycled()) {
                shareBitmap.recycle();
            }
            shareBitmap = null;
        }

        // bgBitmap may be the same object as oriBitmap, which was recycled above. The isRecycled
        // test prevents a second recycle; in that case the field keeps its reference.
        if (bgBitmap != null) {
            if (!bgBitmap.isRecycled()) {
                bgBitmap.recycle();
                bgBitmap = null;
            }
        }
        // Clears the application swap slot so it no longer holds this screen's picture.
        MelreNexApplication.setSwapBitmap(null);

        // Disposes any open panel before the views go away.
        resetBarViewStats();

        if (adViewFacebook != null) {
            adViewFacebook.destroy();
            adViewFacebook = null;
        }

        // Detaches both listeners from the shared VunglePub instance before super.onDestroy.
        if (vunglePub != null) {
            try {
                vunglePub.removeEventListeners(vungleDefaultListener, vungleSecondListener);
            } catch (Exception ex) {
                ex.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setBackground16(ImageView v, Drawable drawable) {
        v.setBackground(drawable);
    }

    /**
     * Finds the views and sizes the canvas as a square whose side is the smaller of the screen
     * width and the screen height minus 286 dp. For example, a 1080 px wide screen with more than
     * 1080 px available below gets a 1080 by 1080 canvas.
     */
    private void initView() {
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        toolbar = (FrameLayout) findViewById(R.id.toolbar);
        snap_layout = (FrameLayout) findViewById(R.id.snap_layout);

        seekbarlayout = (FrameLayout) findViewById(R.id.seekbarlayout);
        mBottomBar = (SnapBottomBar) findViewById(R.id.bottom_bar);
        mBottomBar.setOnBottomBarListener(this);

        mTopBar = (TopBar) findViewById(R.id.top_Bar);
        mTopBar.setOnTopBarListener(this);
        vBack = findViewById(R.id.vTopBack);
        vBack.setOnClickListener(new BtnBackOnClickListener());
        sizeView = (SquareView) findViewById(R.id.size);
        sizeView.setOnClickListener(new sizeOnClickListener());

        int maxSquareWidth = 0;
        int h = ScreenInfoUtil.dip2px(this, ScreenInfoUtil.screenHeightDp(this) - 286);
        int w = ScreenInfoUtil.screenWidth(this) + maxSquareWidth;
        if (h > w) {
            FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) sizeView.getLayoutParams();
            fl.width = w;
            fl.height = w;

            sizeView.setLayoutParams(fl);

            containerWidth = w;

        } else {
            FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) sizeView.getLayoutParams();
            fl.width = h;
            fl.height = h;

            sizeView.setLayoutParams(fl);

            containerWidth = h;
        }

        // Rotation stays off unless a stored value exists and is not "OFF". Scale stays on unless
        // the stored value is exactly "OFF".
        String strRotation = StoreUtil.get(MelreNexApplication.getContext(), "Setting", "SizeRotation");
        sizeView.setSizeRotationEnable(false);
        if (strRotation != null && !strRotation.equals("OFF")) {
            sizeView.setSizeRotationEnable(true);
        }

        String strScale = StoreUtil.get(MelreNexApplication.getContext(), "Setting", "SizeScale");
        sizeView.setSizeScaleEnable(true);
        if (strScale != null && strScale.equals("OFF")) {
            sizeView.setSizeScaleEnable(false);
        }
    }

    private void iniInstaTextView() {

        instaTextView = (ISInstaTextView) this.findViewById(R.id.instaTextView);


        AndroidBug5497Workaround.assistActivity(this);

        // The link runs both ways: the text view draws stickers on the canvas, and the canvas
        // reports sticker events back to the text view.
        instaTextView.getShowTextView().setStickerCanvasView(sizeView.getStickerCanvasView());
        sizeView.getStickerCanvasView().setStickerCallBack(instaTextView.getShowTextView());

    }

    protected void onBottomBgClick() {
        resetBarViewStats();
    }

    /**
     * Central teardown used by every toggle. Each open panel is disposed, removed from the parent
     * it was added to, and nulled. The seek bar area is cleared, the top bar is shown again, and
     * the back-key flags are reset.
     */
    private void resetBarViewStats() {
        if (common_bar != null) {
            toolbar.removeView(common_bar);
            common_bar = null;
        }
        if (effect_bar != null) {
            effect_bar.dispose();
            toolbar.removeView(effect_bar);
            effect_bar = null;
        }
        if (mFrameBar != null) {
            mFrameBar.dispose();
            toolbar.removeView(mFrameBar);
            mFrameBar = null;
        }
        if (mViewSizeBg != null) {
            mViewSizeBg.dispose();
            rootLayout.removeView(mViewSizeBg);
            mViewSizeBg = null;
        }
        if (mLeakBar != null) {
            // The leak bar's mode is saved before disposal so onLeakChangeClick restores it when
            // the panel reopens.
            mLeakBarToBgMode = mLeakBar.getTopBgMode();
            mLeakBar.dispose();
            toolbar.removeView(mLeakBar);
            mLeakBar = null;
        }
        if (mEditBar != null) {
            toolbar.removeView(mEditBar);
            mEditBar = null;
        }
        if (blurSeekBar != null) {
            blurSeekBar.destroyDrawingCache();   //释放缓存
            toolbar.removeView(blurSeekBar);
            blurSeekBar = null;
        }
        if (tagNewBar != null) {
            snap_layout.removeView(tagNewBar);
            tagNewBar.dispose();
            tagNewBar = null;
        }
        if (mViewStickerBar != null) {
            rootLayout.removeView(mViewStickerBar);
            mViewStickerBar.dispose();
            mViewStickerBar = null;
        }
        mTopBar.setVisibility(View.VISIBLE);
        seekbarlayout.removeAllViews();
        mGBarView = null;
        isBottomOperationViewShow = false;
        mViewOnKeyDownAction = null;
        // Clearing this makes the next blur tap show the seek bar instead of opening the gallery.
        isSelectNewBg = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled, and eyedropper mode is turned off first.
        if (resultCode == RESULT_OK) {
            sizeView.setStrawable(false);
            switch (requestCode) {
                case 1:
                    onImagePickReturn(data);
                    break;
                case CROP_REQUEST_CODE:
                    // The crop screen hands back its result through the application swap slot. A
                    // bitmap identical to the current picture is ignored.
                    Bitmap croped = MelreNexApplication.getSwapBitmap();
                    if (croped != null && croped != oriBitmap) {
                        if (oriBitmap.isRecycled() == false)
                            oriBitmap.isRecycled();
                        oriBitmap = croped;
                        sizeView.setPictureImageBitmap(oriBitmap);
                    }
                    break;
                case BG_PICK_IMAGE:
                    // The gallery returns a Uri. A camera result may carry only extras, so
                    // CameraTakenUri is tried next. If that also fails, the "data" thumbnail in
                    // the extras becomes the blur source.
                    Uri uri = data.getData();
                    if (uri == null && data.getExtras() != null) {
                        uri = CameraTakenUri.uriFromCamera(data);
                        if(uri == null) {
                            Bundle bundle = data.getExtras();
                            if (bgBitmap != oriBitmap && bgBitmap != null) {
                                if (bgBitmap.isRecycled() == false) {
                                    bgBitmap.recycle();
                                    bgBitmap = null;
                                }
                            }
                            bgBitmap = (Bitmap) bundle.get("data"); // 得到bitmap
                            setBlurSeekBar();
                            break;
                        }
                    }
                    if (uri != null) {
                        if (bgBitmap != null) {
                            if (!bgBitmap.isRecycled()) {
                                // The old source is recycled unless it is the main picture. When
                                // oriBitmap is null, it is recycled regardless.
                                if (oriBitmap != null && bgBitmap != oriBitmap) {
                                    bgBitmap.recycle();
                                    bgBitmap = null;
                                }
                                if (oriBitmap == null) {
                                    bgBitmap.recycle();
                                    bgBitmap = null;
                                }
                            }
                        }
                        // Decodes the chosen image as a centered square bounded by 400 px, then
                        // rebuilds the blur seek bar and redraws.
                        bgBitmap = BitmapCrop.CropSquareImage(this, uri, 400);
                        setBlurSeekBar();
                    } else {
                        Toast.makeText(this, "The image does not exist!", Toast.LENGTH_LONG).show();
                    }

            }
        }

        // The sticker store reports new downloads with code 256. This check sits outside the
        // RESULT_OK branch.
        if (resultCode == 256) {
            this.updateStickerBarFlag = true;
        }
    }

    private Handler handler = new Handler();
    private boolean isUseShadow = false;
    private boolean isUseOverlapping = false;
    private boolean isBlurOverlay = false;

    /**
     * 发回图片地址
     *
     * @param data
     */
    private void onImagePickReturn(Intent data) {
        // A null intent only shows a toast. Otherwise imageUri is replaced and isCropedImage
        // cleared, so the next onResume loads the new picture.
        if (data == null) {
            Toast.makeText(this, "Fail to get Data,Very Sorry", Toast.LENGTH_LONG).show();
        } else {
            Uri uri = data.getData();
            imageUri = uri;
            // For a camera result with no Uri, the thumbnail only proves the capture worked. The
            // full image is read from fileName and the thumbnail is recycled.
            if (uri == null && data.getExtras() != null) {
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                if (bitmap == null || fileName == null) {
                    Toast.makeText(this, "Fail to get Data,Very Sorry", Toast.LENGTH_LONG).show();
                    return;
                }
                File file = new File(fileName);
                imageUri = Uri.fromFile(file);
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            isCropedImage = false;
        }
    }

    boolean mLeakBarToBgMode = true;
    int mLeakAlphaValue = 0;
    int mLeakHueValue = 0;
    boolean isFeathered = false;
    private float mCurrentScale = 1.0f;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled in priority order. Tag editing is committed first. Then the text
        // view may consume the key, then a registered view key action, then open panels are
        // closed. Only when none of these apply does the leave dialog open.
        boolean ret = false;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (tagNewBar != null || isTagBarShown) {
                if (tagNewBar != null) {
                    tagNewBar.dispose();
                }
                doneEditText();
                resetBarViewStats();
                ret = true;
            } else {
                if (instaTextView != null && instaTextView.backKey()) {


                } else {
                    sizeView.setStrawable(false);
                    // When a view has registered a key action and it returns true, that view has
                    // handled back and nothing else happens.
                    if (mViewOnKeyDownAction == null || mViewOnKeyDownAction.onMyKeyDown(keyCode, event) == false) {
                        if (isBottomOperationViewShow) {
                            resetBarViewStats();
                            if (mBottomBar != null) {
                                mBottomBar.resetAllStateNone();
                            }
                        } else {
                            onBackImpl();
                        }
                    }
                }
            }
        }
        return ret;
    }

    /**
     * 底部操作栏点击处理事件
     */
    @Override
    public void onBottomItemClick(int itemId) {
        // Every item except the eyedropper turns eyedropper mode off before its handler runs.
        switch (itemId) {
            case SnapBottomBar.BOTTOM_COLORPICKER:
                sizeView.setStrawable(false);
                onBottomColorPickerClick();
                break;
            case SnapBottomBar.BOTTOM_COLORSTRAW:
                onBottomColorStrawClick();
                break;
            case SnapBottomBar.BOTTOM_BG:
                sizeView.setStrawable(false);
                onBottomBgClick();
                break;
            case SnapBottomBar.BOTTOM_COMMON:
                sizeView.setStrawable(false);
                onBottomCommonClick();
                break;
            case SnapBottomBar.BOTTOM_LABEL:
                sizeView.setStrawable(false);
                onBottomLabelClick();
                break;
            case SnapBottomBar.BOTTOM_STICKER:
                sizeView.setStrawable(false);
                onBottomStickerClick();
                break;
            case SnapBottomBar.BOTTOM_EFFECT:
                sizeView.setStrawable(false);
                onBottomEffectClick();
                break;
            case SnapBottomBar.BOTTOM_LEAK:
                sizeView.setStrawable(false);
                onLeakChangeClick();
                break;
            case SnapBottomBar.BOTTOM_ADJUST:
                sizeView.setStrawable(false);
                onBottomEditClick();
                break;
            case SnapBottomBar.BOTTOM_TAG:
                sizeView.setStrawable(false);
                tagBtnClick(false);
                break;
            case SnapBottomBar.BOTTOM_SQUARE:
                sizeView.setStrawable(false);
                ChangeLayoutState();
                break;
            case SnapBottomBar.BOTTOM_FRAME:
                sizeView.setStrawable(false);
                onFrameChangeClick();
                break;
            default:
                break;
        }
        // Set after any item, including ones that just closed their panel, so the next back press
        // goes to panel closing.
        isBottomOperationViewShow = true;
    }


    /**
     * Toggles the background picker. It is 200 dp tall, aligned to the root bottom with a 70 dp
     * margin, and slides up by its own height.
     */
    private void onBottomColorPickerClick() {

        if (mViewSizeBg != null) {
            resetBarViewStats();
        } else {
            resetBarViewStats();
            mViewSizeBg = new ViewbgBar(this, null);
            mViewSizeBg = new ViewbgBar(this, null);
            RelativeLayout.LayoutParams lf = (RelativeLayout.LayoutParams) mViewSizeBg.getLayoutParams();
            int height = ScreenInfoUtil.dip2px(this, 200);
            if (lf == null) {
                lf = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
            }
            lf.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lf.bottomMargin = ScreenInfoUtil.dip2px(this, 70);
            mViewSizeBg.setLayoutParams(lf);
            rootLayout.addView(mViewSizeBg);
            mViewSizeBg.setBgOnClickListener(new ViewbgBar.OnBgChangedListener() {

                @Override
                public void resourceChanged(WBRes res, String type) {
                    // Any choice from this panel clears the hue shift and leaves mosaic state.
                    sizeView.setHueValue(0.0f);
                    isMosaicsState = false;
                    if (res instanceof WBColorRes) {
                        WBColorRes colorRes = (WBColorRes) res;
                        ColorDrawable colorDrawable = new ColorDrawable(colorRes.getColorValue());
                        sizeView.backgroundColor = colorRes.getColorValue();
                        sizeView.setSquareBackground(colorDrawable);
                    } else if (res instanceof GradientRes) {
                        GradientRes gRes = (GradientRes) res;
                        sizeView.setSquareBackground(gRes.getGradientDrawable());
                    } else if (res instanceof BgRes) {
                        // Image backgrounds are rebuilt as a new BgRes with the same file and
                        // location type. TITLE tiles the bitmap with REPEAT in both directions.
                        // SCALE stretches it to the canvas's current width and height.
                        WBImageRes imgRes = (WBImageRes) res;
                        WBImageRes wbImageRes = new BgRes();
                        wbImageRes.setContext(SnapEditActivity.this);
                        wbImageRes.setImageFileName(imgRes.getImageFileName());
                        if (imgRes.getImageType() == WBRes.LocationType.ASSERT) {
                            wbImageRes.setImageType(WBRes.LocationType.ASSERT);
                        } else if (imgRes.getImageType() == WBRes.LocationType.CACHE) {
                            wbImageRes.setImageType(WBRes.LocationType.CACHE);
                        }
                        if (imgRes.getFitType() == WBImageRes.FitType.TITLE) {
                            wbImageRes.setScaleType(WBImageRes.FitType.TITLE);
                            Bitmap bitmap = wbImageRes.getLocalImageBitmap();

                            BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                            drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                            drawable.setDither(true);
                            sizeView.setSquareBackground(drawable);
                        } else if (imgRes.getFitType() == WBImageRes.FitType.SCALE) {
                            wbImageRes.setScaleType(WBImageRes.FitType.SCALE);
                            Bitmap bitmap = wbImageRes.getLocalImageBitmap();
                            BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                            drawable.setBounds(0, 0, sizeView.getWidth(), sizeView.getHeight());
                            sizeView.setSquareBackground(drawable);
                        }
                    }
                }

                @Override
                public void moreOnClick() {
                }

                @Override
                public void backOnClick() {
                    resetBarViewStats();
                    if (mBottomBar != null) {
                        mBottomBar.resetAllStateNone();
                    }
                }
            });
            startAnimation(mViewSizeBg, ScreenInfoUtil.dip2px(this, 200));
        }

    }

    private boolean strawing = false;

    /**
     * Each call flips the canvas's eyedropper mode. The view is redrawn so the picker indicator
     * appears or disappears at once.
     */
    private void onBottomColorStrawClick() {
        // Reads the view's own flag rather than the strawing field, so the flip stays correct
        // after other paths have called setStrawable(false).
        strawing = !sizeView.isStrawable();
        sizeView.setStrawable(strawing);
        isMosaicsState = false;
        sizeView.invalidate();
    }


    /**
     * Closes panels, asks the text view to add a new text item and clears the bottom bar
     * selection.
     */
    private void onBottomLabelClick() {
        if (instaTextView != null) {
            resetBarViewStats();

            instaTextView.addText();
            if (mBottomBar != null) {
                mBottomBar.resetAllStateNone();
            }
        }
    }

    /**
     * Toggle: opens the sticker bar if absent, otherwise closes it and clears the bottom bar
     * selection.
     */
    private void onBottomStickerClick() {
        if (mViewStickerBar == null) {
            onStickerItemClicked();
        } else {
            resetBarViewStats();
            if (mBottomBar != null) {
                mBottomBar.resetAllStateNone();
            }
        }
    }

    /**
     * Toggles the common background panel, which calls back through CommonClicked.
     */
    private void onBottomCommonClick() {
        if (common_bar != null) {
            resetBarViewStats();
            common_bar = null;
        } else {
            resetBarViewStats();
            if (common_bar == null) {
                common_bar = new CommonBarView(this);
                common_bar.setOnCommonClickedListener(this);
            }
            FrameLayout.LayoutParams lf = (FrameLayout.LayoutParams) common_bar.getLayoutParams();
            if (lf == null) {
                lf = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            }
            lf.gravity = Gravity.BOTTOM;
            int idx = toolbar.indexOfChild(common_bar);
            if (idx < 0) {
                toolbar.addView(common_bar, lf);
            }

            // Makes oriBitmap the default blur and mosaic source when no separate background image
            // exists.
            if (bgBitmap == null || bgBitmap.isRecycled()) {
                bgBitmap = null;
                bgBitmap = oriBitmap;
            }
            common_bar.setImgAddVisible(false);
            startAnimation(common_bar, ScreenInfoUtil.dip2px(this, 70));
            // The magazine lock icon shows until the user has accepted the ad offer.
            String strvalue = StoreUtil.get(this, "MagLockPop", "pop");
            if (strvalue == null) {
                common_bar.setImgMagLockVisible(true);
            }

        }
    }

    /**
     * Toggles the frame panel. Picks arrive at FrameChanged.
     */
    private void onFrameChangeClick() {
        if (mFrameBar != null) {
            resetBarViewStats();
            mFrameBar = null;
        } else {
            resetBarViewStats();
            if (mFrameBar == null) {
                mFrameBar = new SquareFrameBarView(this);
                mFrameBar.setOnSquareFrameChangedListener(this);
            }
            FrameLayout.LayoutParams lf = (FrameLayout.LayoutParams) mFrameBar.getLayoutParams();
            if (lf == null) {
                lf = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            }
            lf.gravity = Gravity.BOTTOM;
            int idx = toolbar.indexOfChild(mFrameBar);
            if (idx < 0) {
                toolbar.addView(mFrameBar, lf);
            }
            startAnimation(mFrameBar, ScreenInfoUtil.dip2px(this, 70));
        }
    }

    /**
     * Toggles the light leak panel, restoring the last mode, alpha and hue saved from earlier use.
     */
    private void onLeakChangeClick() {
        if (mLeakBar != null) {
            resetBarViewStats();
            mLeakBar = null;
        } else {
            resetBarViewStats();
            if (mLeakBar == null) {
                mLeakBar = new SquareLeakBar(this);
                mLeakBar.setTopBgChange(mLeakBarToBgMode);
                mLeakBar.setAlphaProgress(mLeakAlphaValue);
                mLeakBar.setHueProgress(mLeakHueValue);
                mLeakBar.setOnLeakChangeListener(new SquareLeakBar.OnLeakChangeListener() {

                    @Override
                    public void progressChanged(int type, int value) {
                        // Type 0 is the alpha slider and any other type is hue. The bar's mode
                        // chooses between the leak layer and the light layer, and the value is
                        // kept for the next time the panel opens.
                        if (type == 0) {
                            if (mLeakBar.getTopBgMode() == true) {
                                sizeView.setLeakAlpha(value);
                            } else {
                                sizeView.setLightAlpha(value);
                            }

                            mLeakAlphaValue = value;
                        } else {

                            if (mLeakBar.getTopBgMode() == true) {
                                sizeView.setLeakHue(value);
                            } else {
                                sizeView.setLightHue(value);
                            }

                            mLeakHueValue = value;
                        }
                    }

                    @Override
                    public void leakClicked(WBImageRes res) {
                        if (mLeakBar.getTopBgMode() == true) {
                            sizeView.setLeakBitmap(res);
                        } else {
                            sizeView.setLightBitmap(res);

                        }
                    }
                });
            }
            FrameLayout.LayoutParams lf = (FrameLayout.LayoutParams) mLeakBar.getLayoutParams();
            if (lf == null) {
                lf = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            }
            lf.gravity = Gravity.BOTTOM;
            int idx = toolbar.indexOfChild(mLeakBar);
            if (idx < 0) {
                toolbar.addView(mLeakBar, lf);
            }
            startAnimation(mLeakBar, ScreenInfoUtil.dip2px(this, 117));
        }
    }

    /**
     * Toggles the filter panel. Its thumbnails are previewed on a demo image from the assets.
     */
    private void onBottomEffectClick() {
        if (effect_bar != null) {
            effect_bar.dispose();
            resetBarViewStats();
            effect_bar = null;

        } else {
            resetBarViewStats();
            if (effect_bar == null) {
                Bitmap bmp = BitmapUtil.getImageFromAssetsFile(getResources(), "filter/img_filter_demo.jpg");
                effect_bar = new FilterBarView(this, bmp);
            }
            effect_bar.setOnFilterBarViewListener(new FilterBarView.OnFilterBarViewListener() {

                @Override
                public void resourceFilterChanged(WBRes res, String type, int count, int newPos) {
                    // The progress dialog stays up until the view reports that the filter
                    // finished.
                    showProcessDialog();
                    sizeView.setFilter(res, new OnFilterFinishedListener() {

                        @Override
                        public void postFinished() {
                            dismissProcessDialog();
                        }
                    });
                }

                @Override
                public void onFilterBarDisappear() {
                    resetBarViewStats();
                }

            });
            FrameLayout.LayoutParams lf = (FrameLayout.LayoutParams) effect_bar.getLayoutParams();
            if (lf == null) {
                lf = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            }
            lf.gravity = Gravity.BOTTOM;
            int idx = toolbar.indexOfChild(effect_bar);
            if (idx < 0) {
                toolbar.addView(effect_bar, lf);
            }
            startAnimation(effect_bar, ScreenInfoUtil.dip2px(this, 79));
        }
    }

    /**
     * Toggles the adjust panel, which handles zoom, rotation and flips.
     */
    private void onBottomEditClick() {
        if (mEditBar != null) {
            resetBarViewStats();
            mEditBar = null;

        } else {

            resetBarViewStats();
            mEditBar = new SquareEditBar(this);

            mEditBar.setOnEditClickedListener(new SquareEditBar.OnEditClickedListener() {
                @Override
                public void onScaleSeekbarChanged(float value) {
                    // Maps the 0 to 100 slider to a scale. For example, 50 gives 1.0, 75 gives 1.5
                    // and 100 gives 2.0. Below 50 the offset 49.5 is used, so 25 gives 0.51 and 0
                    // gives 0.01.
                    float fscale = 1.0f;
                    if (value >= 50.0f) {
                        fscale = 1.0f + (value - 50.0f) / 50.0f;
                    } else {
                        fscale = 1.0f + (value - 49.5f) / 50.0f;
                    }
                    // Zoom takes a relative factor, so the new scale is divided by the previous
                    // one. Moving from 1.5 to 2.0 zooms by 1.333.
                    float true_scale = fscale / mCurrentScale;

                    sizeView.Zoom(true_scale);
                    mCurrentScale = fscale;
                }

                @Override
                public void ToolsClicked(int type) {
                    // Types 3 and 4 rotate by plus and minus 90 degrees. Types 5 and 6 call
                    // reversal with 180 and 0.
                    switch (type) {
                        case 3:
                            sizeView.rotation(90.0f);
                            break;
                        case 4:
                            sizeView.rotation(-90.0f);
                            break;
                        case 5:
                            sizeView.reversal(180.0F);
                            break;
                        case 6:
                            sizeView.reversal(0);
                            break;
                        default:
                            break;
                    }

                }
            });
            FrameLayout.LayoutParams lf = (FrameLayout.LayoutParams) mEditBar.getLayoutParams();
            if (lf == null) {
                lf = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            }
            lf.gravity = Gravity.BOTTOM;
            int idx = toolbar.indexOfChild(mEditBar);
            if (idx < 0) {
                toolbar.addView(mEditBar, lf);
            }
            startAnimation(mEditBar, ScreenInfoUtil.dip2px(this, 85));
        }
    }


    /**
     * Unlike the toggles, this always builds a fresh sticker bar. onResume uses it to refresh the
     * bar after the store returns.
     */
    public void onStickerItemClicked() {
        resetBarViewStats();
        isBottomOperationViewShow = true;
        mViewStickerBar = new ViewStickerBar(this, null);
        RelativeLayout.LayoutParams lf = (RelativeLayout.LayoutParams) mViewStickerBar.getLayoutParams();
        int height = ScreenInfoUtil.dip2px(this, 200);
        if (lf == null) {
            lf = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        }
        lf.bottomMargin = ScreenInfoUtil.dip2px(this, 70);
        lf.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mViewStickerBar.setLayoutParams(lf);
        rootLayout.addView(mViewStickerBar);
        mViewStickerBar.setStickerOnClickListener(new ViewStickerBar.OnStickerChangedListener() {

            @Override
            public void resourceChanged(WBRes res, String type) {
                WBImageRes imgRes = (WBImageRes) res;

                imgRes.getImageBitmap(SnapEditActivity.this, new WBImageRes.OnResImageLoadListener() {

                    @Override
                    public void onImageLoadFinish(Bitmap bitmap) {
                        if (instaTextView != null) {
                            ISShowTextStickerView showView = (ISShowTextStickerView) instaTextView.getShowTextView();
                            if (showView != null) {
                                // The text view holds at most 8 stickers. Adding a ninth only
                                // shows a toast.
                                if (showView.getStickerCount() >= 8) {
                                    String toastText = getResources().getString(R.string.max_sticker_toast);
                                    Toast.makeText(SnapEditActivity.this,
                                            toastText,
                                            Toast.LENGTH_LONG).show();
                                } else {
                                    showView.addSticker(bitmap);
                                }
                            }
                        }

                    }

                    @Override
                    public void onImageLoadFaile() {
                        Toast.makeText(SnapEditActivity.this, "Resource Load faile !", Toast.LENGTH_LONG)
                                .show();
                    }
                });

            }

            @Override
            public void moreOnClick() {
                //去在线下载
                Intent tntent = new Intent(SnapEditActivity.this, OnlineStickerStoreActivity.class);
                tntent.putExtra("appName", "squareblur");
                tntent.putExtra("functionName", "sticker");
                // Code 256 is the result onActivityResult watches for to reopen the sticker bar.
                SnapEditActivity.this.startActivityForResult(tntent, 256);
            }

            @Override
            public void backOnClick() {
                resetBarViewStats();
                if (mBottomBar != null) {
                    mBottomBar.resetAllStateNone();
                }

            }
        });
        startAnimation(mViewStickerBar, ScreenInfoUtil.dip2px(this, 200));
    }

    /**
     * Color picker callback: sets a solid color as the square background.
     */
    @Override
    public void onColorChanged(int color) {
        ColorDrawable colorDrawable = new ColorDrawable(color);
        sizeView.setSquareBackground(colorDrawable);
    }

    @Override
    public void onTopItemClick(int itemId) {
        sizeView.setStrawable(false);
        switch (itemId) {
            case TopBar.TOP_SHARE:
                onTopShareClick();
                break;
            default:
                break;
        }
    }

    /**
     * Renders the canvas at the high quality size and draws the text layer, stretched to the full
     * export size, and the tags on top. The result goes to the swap slot and the JPG cache, and
     * ShareActivity opens.
     */
    private void onTopShareClick() {
        int squaresize = SysConfig.getImageQuality("high");
        if (shareBitmap != null) {
            if (!shareBitmap.isRecycled()) {
                shareBitmap.recycle();
            }
            shareBitmap = null;
        }

        try {
            // On out-of-memory the render is retried at 90% and then at 81% of the size. For
            // example, 1600 becomes 1440 and then 1296. If the third attempt fails, the method
            // returns without sharing.
            shareBitmap = sizeView.getSizeBitmap(squaresize);
            Canvas fontCanvas = new Canvas(shareBitmap);
            fontCanvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                    Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

            Bitmap fontBitmap = instaTextView.getResultBitmap();
            if (fontBitmap != null) {
                fontCanvas.drawBitmap(fontBitmap,
                        new Rect(0, 0, fontBitmap.getWidth(), fontBitmap.getHeight()),
                        new RectF(0, 0, shareBitmap.getWidth(), shareBitmap.getHeight()), null);
                // The text layer bitmap is recycled once drawn, since only the merged result is
                // kept.
                if (!fontBitmap.isRecycled()) {
                    fontBitmap.recycle();
                }
            }

            if (dragSnapView != null) {
                dragSnapView.drawSnapInCanvas(fontCanvas);
            }

        } catch (Exception | OutOfMemoryError ex) {
            System.gc();
            squaresize = SysConfig.getImageQuality("high");
            squaresize = squaresize * 9 / 10;
            try {
                shareBitmap = sizeView.getSizeBitmap(squaresize);
                Canvas fontCanvas = new Canvas(shareBitmap);
                fontCanvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                        Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

                Bitmap fontBitmap = instaTextView.getResultBitmap();
                if (fontBitmap != null) {
                    fontCanvas.drawBitmap(fontBitmap,
                            new Rect(0, 0, fontBitmap.getWidth(), fontBitmap.getHeight()),
                            new RectF(0, 0, shareBitmap.getWidth(), shareBitmap.getHeight()), null);
                    if (!fontBitmap.isRecycled()) {
                        fontBitmap.recycle();
                    }
                }

                if (dragSnapView != null) {
                    dragSnapView.drawSnapInCanvas(fontCanvas);
                }
            } catch (OutOfMemoryError e) {
                System.gc();
                squaresize = SysConfig.getImageQuality("high");
                squaresize = squaresize * 9 / 10;
                squaresize = squaresize * 9 / 10;
                try {
                    shareBitmap = sizeView.getSizeBitmap(squaresize);
                    Canvas fontCanvas = new Canvas(shareBitmap);
                    fontCanvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                            Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

                    Bitmap fontBitmap = instaTextView.getResultBitmap();
                    if (fontBitmap != null) {
                        fontCanvas.drawBitmap(fontBitmap,
                                new Rect(0, 0, fontBitmap.getWidth(), fontBitmap.getHeight()),
                                new RectF(0, 0, shareBitmap.getWidth(), shareBitmap.getHeight()), null);
                        if (!fontBitmap.isRecycled()) {
                            fontBitmap.recycle();
                        }
                    }

                    if (dragSnapView != null) {
                        dragSnapView.drawSnapInCanvas(fontCanvas);
                    }
                } catch (OutOfMemoryError e2) {

                    dismissProcessDialog();
                    return;
                }
            }
        }
        // ShareActivity can pick the image up from the swap slot or from the "square_share_img"
        // cache entry.
        MelreNexApplication.setSwapBitmap(null);
        MelreNexApplication.setSwapBitmap(shareBitmap);
        BitmapIoCache.putJPG("square_share_img", shareBitmap);
        Intent intent = new Intent(this, ShareActivity.class);
        startActivity(intent);

        Map<String, String> map = new HashMap<String, String>();
        map.put("square_top_event", "share");
        MobclickAgent.onEventValue(this, "square_top_event", map, 1);

    }


    /**
     * Applies the chosen border. The completion callback does nothing.
     */
    @Override
    public void FrameChanged(WBRes borderRes) {
        sizeView.setBorder(borderRes, new OnFilterFinishedListener() {

            @Override
            public void postFinished() {

            }
        });
    }

    /**
     * Handles the common panel's buttons. Any blur, mosaic or curl seek bar, gradient bar and
     * blur-effect bar is removed first. isSelectNewBg records whether a seek bar was showing,
     * which turns a second blur tap into a gallery pick.
     */
    @Override
    public void CommonClicked(int state) {
        if (blurSeekBar != null) {
            isSelectNewBg = true;
            blurSeekBar.destroyDrawingCache();   //释放缓存
            seekbarlayout.removeView(blurSeekBar);
            if (common_bar != null) {
                common_bar.setImgAddVisible(false);
            }
            blurSeekBar = null;
        } else {
            isSelectNewBg = false;
        }
        boolean blnGBarView = false;
        if (mGBarView != null) {
            blnGBarView = true;
        }
        if (blnGBarView) {
            mGBarView.destroyDrawingCache();   //释放缓存
            seekbarlayout.removeView(mGBarView);
            mGBarView = null;
        }
        if (mBlurbgView != null) {
            mBlurbgView.destroyDrawingCache();   //释放缓存
            seekbarlayout.removeView(mBlurbgView);
            mBlurbgView = null;
        }

        // Reset is tested on its own and is not part of the else-if chain below.
        if (state == CommonBarView.COMMON_RESET) {
            resetPic();
        }
        if (state == CommonBarView.COMMON_STRAW) {
            onBottomColorStrawClick();
        } else if (state == CommonBarView.COMMON_BLUR) {
            sizeView.setStrawable(false);
            // A second blur tap opens the gallery for a new source. This applies only when a
            // source exists and the seek bar being closed was not the mosaic one. Otherwise the
            // blur seek bar is shown.
            if (bgBitmap != null && isSelectNewBg == true && isMosaicsState == false) {
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(intent, BG_PICK_IMAGE);
            } else {
                setBlurSeekBar();
            }
        } else if (state == CommonBarView.COMMON_GRADIENT) {
            sizeView.setStrawable(false);
            if (blnGBarView == false) {
                onGradientClicked();
            }
        } else if (state == CommonBarView.COMMON_MOSAICS) {
            sizeView.setStrawable(false);
            setMosaicsSeekBar();
        } else if (state == CommonBarView.COMMON_CURL) {
            sizeView.setStrawable(false);
            setCurlSeekBar();
        } else if (state == CommonBarView.COMMON_MAG) {
            sizeView.setStrawable(false);
            // Until the magazine style is unlocked, a dialog offers an ad. The unlock is saved
            // before the ad is requested, so the style stays unlocked even when no ad can play.
            String strvalue = StoreUtil.get(this, "MagLockPop", "pop");
            if (strvalue == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getResources().getString(R.string.show_ad_title));
                builder.setMessage(getResources().getString(R.string.show_ad_message));
                builder.setPositiveButton(getResources().getString(R.string.show_ad_yes), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        StoreUtil.save(SnapEditActivity.this, "MagLockPop", "pop", "true");
                        showVangleAd();
                        setMagStyle();
                        if (common_bar != null) {
                            common_bar.setImgMagLockVisible(false);
                        }
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton(getResources().getString(R.string.show_ad_canel), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.create().show();
            } else {
                setMagStyle();
            }
        } else if (state == CommonBarView.COMMON_SHADOW) {
            sizeView.setStrawable(false);
            sizeView.toPageEffect(0, false);
            sizeView.toMosaic(0);
            // 依次切换：阴影 -> 羽化 -> 无
            if (isUseShadow == false && isFeathered == false) {
                sizeView.setShadow(15);
                isUseShadow = true;
                common_bar.changeShadowFeather(0);
            } else if (isUseShadow == true && isFeathered == false) {
                sizeView.setShadow(0);
                isUseShadow = false;
                sizeView.setFeatherBitmap(true);
                isFeathered = true;
                common_bar.changeShadowFeather(1);
            } else {
                sizeView.setShadow(0);
                isUseShadow = false;
                sizeView.setFeatherBitmap(false);
                isFeathered = false;
                common_bar.changeShadowFeather(0);
            }
        } else if (state == CommonBarView.COMMON_SCALETYPE) {
            sizeView.setStrawable(false);
            sizeView.changeDisplayType();
            if (sizeView.getDisplayType() == ImageViewTouchBase.DisplayType.FIT_TO_SCREEN) {
                if (common_bar != null) {
                    common_bar.changeDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
                }
            } else {
                if (common_bar != null) {
                    common_bar.changeDisplayType(ImageViewTouchBase.DisplayType.FILL_TO_SCREEN);
                }
            }
        } else if (state == CommonBarView.COMMON_OVERLAPPING) {
            sizeView.setStrawable(false);
            sizeView.toPageEffect(0, false);
            sizeView.toMosaic(0);
            // 依次切换：重叠 -> 模糊叠加 -> 叠加 -> 无
            if (isUseOverlapping == false && isUseOverlay == false && isBlurOverlay == false) {
                sizeView.setOverlapping(true);
                isUseOverlapping = true;
                if (common_bar != null) {
                    common_bar.changeOverlapping(2);
                }
            } else {
                sizeView.setOverlapping(false);
                isUseOverlapping = false;
                if (isUseOverlay == false && isBlurOverlay == false) {
                    sizeView.setOverlay(false);
                    isUseOverlay = false;
                    if (common_bar != null) {
                        common_bar.changeOverlapping(1);
                    }
                    sizeView.setBlurOverlay(true);
                    isBlurOverlay = true;
                    onBlurEffectBgClicked();
                } else if (isUseOverlay == false) {
                    if (common_bar != null) {
                        common_bar.changeOverlapping(0);
                    }
                    sizeView.setBlurOverlay(false);
                    isBlurOverlay = false;
                    sizeView.setOverlay(true);
                    isUseOverlay = true;
                } else {
                    if (common_bar != null) {
                        common_bar.changeOverlapping(0);
                    }
                    sizeView.setOverlay(false);
                    isUseOverlay = false;
                }
            }
        }
    }

    boolean isMag = false;

    /**
     * Toggles the magazine border on or off. isMag records which state is showing.
     */
    private void setMagStyle() {

        if (isMag == false) {
            FrameIconManager mManager = new FrameIconManager(this);
            sizeView.setBorder(mManager.getMagTBorderRes(), new OnFilterFinishedListener() {

                @Override
                public void postFinished() {

                }
            });
            isMag = true;
        } else {
            sizeView.setBorder(null, new OnFilterFinishedListener() {

                @Override
                public void postFinished() {

                }
            });
            isMag = false;
        }
    }


    /**
     * Adds the gradient panel 100 dp tall in the seek bar area, only when one is not already
     * present.
     */
    private void onGradientClicked() {
        if (mGBarView == null) {
            mGBarView = new GradientBarView(this, null);
            mGBarView.setOnGradientBgChangedListener(new GradientBarView.OnGradientBgChangedListener() {

                @Override
                public void onGradientSeekbarChanged(float hueProgress) {
                    // Dragging shifts the hue and reprocesses the image. Picking an item by press
                    // resets the hue to 0 first.
                    sizeView.setHueValue(hueProgress);
                    sizeView.handleImage();
                }

                @Override
                public void onGradientResourceChanged(WBRes res) {
                    GradientRes gRes = (GradientRes) res;
                    GradientDrawable gradientDrawable = gRes.getGradientDrawable();
                    sizeView.setSquareBackground(gradientDrawable);
                }

                @Override
                public void onGradientBackOnClick() {
                }

                @Override
                public void onGradientResourceChangedByPressItem(WBRes res) {
                    sizeView.setHueValue(0.0f);
                    GradientRes gRes = (GradientRes) res;
                    GradientDrawable gradientDrawable = gRes.getGradientDrawable();
                    sizeView.setSquareBackground(gradientDrawable);
                }

            });
            ViewGroup.LayoutParams lf = mGBarView.getLayoutParams();
            if (lf == null) {
                lf = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenInfoUtil.dip2px(this, 100));
            }

            int idx = seekbarlayout.indexOfChild(mGBarView);
            if (idx < 0) {
                seekbarlayout.addView(mGBarView, lf);
            }
        }
    }

    /**
     * Opens the blur-effect bar used by the blur overlay mode. Its choices tint the blurred layer
     * with a shader and a hue filter.
     */
    private void onBlurEffectBgClicked() {

        if (mGBarView == null) {
            mBlurbgView = new BlurEffectBgView(this, null);
            mBlurbgView.setOnBlurEffectBgChangedListener(new BlurEffectBgView.OnBlurEffectBgChangedListener() {

                @Override
                public void onGradientSeekbarChanged(float hueProgress) {
                    sizeView.setBlurBgHueColorFilter(hueProgress);
                }

                @Override
                public void onGradientResourceChanged(WBRes res) {
                    // A BgRes choice removes the shader. A color uses a one-color gradient across
                    // oriBitmap's size. A gradient's direction follows its orientation over a size
                    // scaled down to fit 300 px. Each choice resets the hue.
                    if (res instanceof BgRes) {
                        sizeView.setBlurBgGradientShader(null);
                        sizeView.setBlurBgHueColorFilter(0.0f);
                    } else if (res instanceof WBColorRes) {
                        WBColorRes colorRes = (WBColorRes) res;
                        LinearGradient lGradient = new LinearGradient(0, 0,
                                oriBitmap.getWidth(), oriBitmap.getHeight(),
                                colorRes.getColorValue(), colorRes.getColorValue(),
                                Shader.TileMode.MIRROR);
                        sizeView.setBlurBgGradientShader(lGradient);
                        sizeView.setBlurBgHueColorFilter(0.0f);
                    } else if (res instanceof GradientRes) {
                        GradientRes gradientRes = (GradientRes) res;
                        int[] colors = gradientRes.getColors();
                        // For a 4000x3000 picture the rate is 0.075, so the gradient spans 300 by
                        // 225.
                        float rate = getRate(oriBitmap, 300);
                        int width = (int) (oriBitmap.getWidth() * rate);
                        int height = (int) (oriBitmap.getHeight() * rate);
                        if (gradientRes.getOrientation() == GradientDrawable.Orientation.TL_BR) {
                            LinearGradient lGradient = new LinearGradient(0, 0,
                                    width, height, colors[0],
                                    colors[1], Shader.TileMode.MIRROR);
                            sizeView.setBlurBgGradientShader(lGradient);
                        } else if (gradientRes.getOrientation() == GradientDrawable.Orientation.TOP_BOTTOM) {
                            LinearGradient lGradient = new LinearGradient(width / 2, 0,
                                    width / 2, height, colors[0],
                                    colors[1], Shader.TileMode.MIRROR);
                            sizeView.setBlurBgGradientShader(lGradient);
                        } else if (gradientRes.getOrientation() == GradientDrawable.Orientation.LEFT_RIGHT) {
                            LinearGradient lGradient = new LinearGradient(0, height / 2,
                                    width, height / 2, colors[0],
                                    colors[1], Shader.TileMode.MIRROR);
                            sizeView.setBlurBgGradientShader(lGradient);
                        } else if (gradientRes.getOrientation() == GradientDrawable.Orientation.TR_BL) {
                            LinearGradient lGradient = new LinearGradient(width, 0,
                                    0, height, colors[0],
                                    colors[1], Shader.TileMode.MIRROR);
                            sizeView.setBlurBgGradientShader(lGradient);
                        }
                        sizeView.setBlurBgHueColorFilter(0.0f);
                    }
                }


            });
            ViewGroup.LayoutParams lf = mBlurbgView.getLayoutParams();
            if (lf == null) {
                lf = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenInfoUtil.dip2px(this, 100));
            }

            int idx = seekbarlayout.indexOfChild(mBlurbgView);
            if (idx < 0) {
                seekbarlayout.addView(mBlurbgView, lf);
            }
        }
    }

    /**
     * Returns the scale that fits the bitmap inside a box of the given size on both axes. For
     * 4000x3000 with 300 it takes the smaller of 0.075 and 0.1, which is 0.075.
     */
    private float getRate(Bitmap bmp, int width) {
        int bmpWidth = bmp.getWidth();
        int bmpHeight = bmp.getHeight();
        float rateW = width / (float) bmpWidth;
        float rateH = width / (float) bmpHeight;
        float rate = rateW;
        if (rate > rateH) {
            rate = rateH;
        }
        return rate;
    }

    private Bitmap bgBitmap;

    int mBlurProgress = 20;


    /**
     * Draws the blur background from bgBitmap, or from oriBitmap when none is set. It takes a
     * centered 400x400 crop, falls back to 200x200 if that fails, and blurs it with radius 55
     * times the progress.
     */
    private void setBlurBackground(float progress) {
        sizeView.setStrawable(false);
        if (bgBitmap == null || bgBitmap.isRecycled()) {
            bgBitmap = oriBitmap;
        }
        Bitmap temp = BitmapCrop.cropCenterScaleBitmap(bgBitmap, 400, 400);
        if (temp == null || temp.isRecycled()) {
            if (bgBitmap != null) {
                if (bgBitmap.isRecycled() == false)
                    bgBitmap.isRecycled();
            }
            try {
                temp = BitmapCrop.cropCenterScaleBitmap(bgBitmap, 200, 200);
                if (temp != null) {
                    temp.isRecycled();
                }
            } catch (Exception ex) {

            }
        }
        Log.i("blur","BlurStart");
        if(progress!=0 && temp != null) {
            // For example, progress 0.2 gives radius 11 and 1.0 gives 55. At 0 the crop is shown
            // unblurred.
            int blurRadius = (int) (55.0f * progress);
            try{
                temp = FastBlurFilter.blur(temp, blurRadius, true);

            } catch (Exception ex) {

            } catch (Throwable e) {

            }
        }
        Log.i("blur","BlurEnd");

        // The drawable is set only if a crop exists. The hue shift is cleared with it.
        if (temp != null && !temp.isRecycled()) {
            BitmapDrawable drawable = new BitmapDrawable(getResources(), temp);
            drawable.setDither(true);
            sizeView.setHueValue(0.0f);
            sizeView.setSquareBackground(drawable);
        }



    }

    /**
     * Renders a mosaic background from the same source as blur. The crop side is rounded up past
     * 400 to a multiple of blockSize, so the blocks tile it evenly.
     */
    private void setMosaicsBackground(int blockSize) {
        sizeView.setStrawable(false);
        if (bgBitmap == null || bgBitmap.isRecycled()) {
            bgBitmap = oriBitmap;
        }
        isMosaicsState = true;
        int bWidth = 400;
        // For example, blockSize 7 gives 400 + 7 - 1 = 406, which is 58 blocks. Blocks of 5 give
        // 405, because a full block is added even when 400 already divides evenly.
        bWidth = bWidth + blockSize - (bWidth % blockSize);
        Bitmap temp = BitmapCrop.cropCenterScaleBitmap(bgBitmap, bWidth, bWidth);
        if (temp == null || temp.isRecycled()) {
            if (bgBitmap != null) {
                if (bgBitmap.isRecycled() == false)
                    bgBitmap.isRecycled();
            }
            try {
                temp = BitmapCrop.cropCenterScaleBitmap(bgBitmap, 200, 200);
                if (temp != null) {
                    temp.isRecycled();
                }
            } catch (Exception ex) {

            }
        }
        // Slider position 0 gives blockSize 1, which shows the crop without a mosaic.
        if (blockSize >= 2) {
            if (temp != null) {
                Bitmap result = makeMosaic(temp, blockSize);
                // makeMosaic returns a new bitmap, so the crop is recycled once a valid result
                // exists.
                if (result != temp) {
                    if (result != null && !result.isRecycled()) {
                        temp.recycle();
                    }

                }

                if (result != null && !result.isRecycled()) {
                    BitmapDrawable drawable = new BitmapDrawable(getResources(), result);
                    drawable.setDither(true);
                    sizeView.setHueValue(0.0f);
                    sizeView.setSquareBackground(drawable);
                }
            }
        }
        else
        {
            if (temp != null && !temp.isRecycled()) {
                BitmapDrawable drawable = new BitmapDrawable(getResources(), temp);
                drawable.setDither(true);
                sizeView.setHueValue(0.0f);
                sizeView.setSquareBackground(drawable);
            }
        }
    }

    // 最小的像素块大小
    public int min_mosaic_block_size = 2;

    /**
     * 将bitmap的每一块blockSize*blockSize的小格变成统一颜色
     *
     * @param bitmap    待转换的图片
     * @param blockSize 颜色小块的宽度，小于min_mosaic_block_size时按min_mosaic_block_size处理
     * @return 转换后的图片
     * @throws OutOfMemoryError 如果内存不足
     */
    public Bitmap makeMosaic(Bitmap bitmap, int blockSize) throws OutOfMemoryError {
        // A null, recycled or zero-sized input raises RuntimeException rather than returning.
        if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            throw new RuntimeException("bad bitmap to add mosaic");
        }

        if (blockSize < min_mosaic_block_size) {
            blockSize = min_mosaic_block_size;
        }

        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        int[] bitmapPxs = new int[bw * bh];
        bitmap.getPixels(bitmapPxs, 0, bw, 0, 0, bw, bh);
        // r walks rows and c walks columns in steps of blockSize. Each step fills one block in the
        // pixel array.
        for (int r = 0; r < bh; r += blockSize) {
            for (int c = 0; c < bw; c += blockSize) {
                setBlock(bitmapPxs, r, c, blockSize, bw, bh);
            }
        }
        // The result is a new ARGB_8888 bitmap, and the input is left untouched.
        return Bitmap.createBitmap(bitmapPxs, bw, bh, Bitmap.Config.ARGB_8888);
    }

    /**
     * Called with a row and then a column, so startX is a row and p = x * maxX is that row's
     * offset. It averages red, green and blue over the block clipped to the image and writes the
     * average back as an opaque color, dropping alpha.
     */
    private void setBlock(int[] pxs, int startX, int startY, int blockSize, int maxX, int maxY) {
        int stopX = startX + blockSize - 1;
        int stopY = startY + blockSize - 1;
        stopX = Math.min(stopX, maxX - 1);
        stopY = Math.min(stopY, maxY - 1);
        int r, g, b, c, p, i, j;
        r = g = b = 0;
        int maxLen = maxX * maxY;
        for (int x = startX; x <= stopX; x++) {
            p = x * maxX;
            for (int y = startY; y <= stopY; y++) {
                if (p + y < maxLen) {
                    c = pxs[p + y];
                    r += Color.red(c);
                    g += Color.green(c);
                    b += Color.blue(c);
                }
            }
        }
        // The divisor counts only the pixels inside the image. For example, with a 10x10 image and
        // blockSize 4, the block at row 8, column 8 covers 2x2, so num is 4.
        int num = (stopY - startY + 1) * (stopX - startX + 1);
        r /= num;
        g /= num;
        b /= num;
        c = Color.rgb(r, g, b);
        for (i = startX; i < startX + blockSize; i++) {
            p = i * maxX;
            for (j = startY; j < startY + blockSize; j++) {
                if (p + j < maxLen) {
                    pxs[p + j] = c;
                }
            }
        }
    }


    private boolean isSelectNewBg = false;

    /**
     * Shows a 0 to 100 slider starting at mBlurProgress. Releasing the thumb stores the value and
     * redraws. During a drag only reaching 0 redraws, so removing the blur takes effect at once.
     */
    private void setBlurSeekBar() {
        if (bgBitmap != null) {
        }
        isMosaicsState = false;
        if (blurSeekBar == null) {
            blurSeekBar = new SeekBar(this);
            blurSeekBar.setMax(100);
            blurSeekBar.setPadding(30, 0, 30, 0);
            blurSeekBar.setProgress(mBlurProgress);
            blurSeekBar.setThumb(this
                    .getResources().getDrawable(R.drawable.xml_seekthumb));
            blurSeekBar.setProgressDrawable(this
                    .getResources().getDrawable(R.drawable.xml_seekbar));
            // 模糊背景

            blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                    mBlurProgress = seekBar.getProgress();
                    float progress = seekBar.getProgress() / 100.0f;
                    setBlurBackground(progress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    float ratio = seekBar.getProgress() / 100.0f;
                    if (ratio == 0.0f) {
                        setBlurBackground(ratio);
                    }
                }
            });
        }

        FrameLayout.LayoutParams lf = (FrameLayout.LayoutParams) blurSeekBar.getLayoutParams();
        if (lf == null) {
            lf = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        lf.leftMargin = ScreenInfoUtil.dip2px(this, 5);
        lf.rightMargin = ScreenInfoUtil.dip2px(this, 5);
        int idx = seekbarlayout.indexOfChild(blurSeekBar);
        if (idx < 0) {
            // The add-image icon appears only when the bar is first attached. It is hidden again
            // when CommonClicked removes the bar.
            seekbarlayout.addView(blurSeekBar, lf);
            if (common_bar != null) {
                common_bar.setImgAddVisible(true);
            }
        }
        // Redraws immediately so the panel opens with the current blur applied.
        setBlurBackground(mBlurProgress / 100.0f);
    }

    /**
     * Slider position 0 to 10. It maps to blockSize position*2+1, so 2 gives 5 and 10 gives 21.
     */
    int mMosaicsProgress = 2;

    /**
     * Shows the mosaic slider with range 0 to 10. Releasing redraws with blockSize position*2+1.
     * During a drag only position 0 redraws, which gives the plain crop.
     */
    private void setMosaicsSeekBar() {
        if (bgBitmap != null) {
        }
        if (blurSeekBar == null) {
            blurSeekBar = new SeekBar(this);
            blurSeekBar.setMax(10);
            blurSeekBar.setProgress(mMosaicsProgress);
            blurSeekBar.setPadding(30, 0, 30, 0);
            blurSeekBar.setThumb(this
                    .getResources().getDrawable(R.drawable.xml_seekthumb));
            blurSeekBar.setProgressDrawable(this
                    .getResources().getDrawable(R.drawable.xml_seekbar));

            blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                    mMosaicsProgress = seekBar.getProgress();
                    setMosaicsBackground(mMosaicsProgress * 2 + 1);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    mMosaicsProgress = seekBar.getProgress();
                    if (mMosaicsProgress == 0) {
                        setMosaicsBackground(mMosaicsProgress * 2 + 1);
                    }
                }
            });
        }

        FrameLayout.LayoutParams lf = (FrameLayout.LayoutParams) blurSeekBar.getLayoutParams();
        if (lf == null) {
            lf = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        lf.leftMargin = ScreenInfoUtil.dip2px(this, 5);
        lf.rightMargin = ScreenInfoUtil.dip2px(this, 5);
        int idx = seekbarlayout.indexOfChild(blurSeekBar);
        if (idx < 0) {
            seekbarlayout.addView(blurSeekBar, lf);
        }
        setMosaicsBackground(mMosaicsProgress * 2 + 1);
    }

    /**
     * Curl amount 0 to 25. The slider shows it times 4, so the default 10 appears as 40 of 100.
     */
    int CurlProgress = 10;

    /**
     * Shows the curl slider. Unlike blur and mosaic, it updates the page effect on every move by
     * dividing the slider value by 4, for example 57 gives 14.
     */
    private void setCurlSeekBar() {
        if (blurSeekBar == null) {
            blurSeekBar = new SeekBar(this);
            blurSeekBar.setMax(100);
            blurSeekBar.setPadding(30, 0, 30, 0);
            blurSeekBar.setProgress(CurlProgress * 4);
            blurSeekBar.setThumb(this
                    .getResources().getDrawable(R.drawable.xml_seekthumb));
            blurSeekBar.setProgressDrawable(this
                    .getResources().getDrawable(R.drawable.xml_seekbar));

            blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                    CurlProgress = (seekBar.getProgress()) / 4;
                    sizeView.toPageEffect(CurlProgress, true);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    CurlProgress = (seekBar.getProgress()) / 4;
                    sizeView.toPageEffect(CurlProgress, true);
                }
            });
        }

        FrameLayout.LayoutParams lf = (FrameLayout.LayoutParams) blurSeekBar.getLayoutParams();
        if (lf == null) {
            lf = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        lf.leftMargin = ScreenInfoUtil.dip2px(this, 5);
        lf.rightMargin = ScreenInfoUtil.dip2px(this, 5);
        int idx = seekbarlayout.indexOfChild(blurSeekBar);
        if (idx < 0) {
            seekbarlayout.addView(blurSeekBar, lf);
        }

        // Curl turns overlap and overlay off, in both the view and the flags, so the overlap cycle
        // restarts from its first state.
        isUseCurl = true;
        sizeView.setOverlapping(false);
        isUseOverlapping = false;
        sizeView.setOverlay(false);
        isUseOverlay = false;
        sizeView.toPageEffect(CurlProgress, true);
    }

    /**
     * Shows a two-color gradient dialog seeded with the app's gradient colors. OK applies its
     * drawable as the background with the hue reset, and Cancel changes nothing.
     */
    protected void onColorPickDialog() {

        sizeView.setStrawable(false);
        if (colorGradientDialog == null) {
            colorGradientView = new ColorGradientDialogView(this,
                    new int[]{getResources().getColor(R.color.gradient_start_color),
                            getResources().getColor(R.color.gradient_end_color)});
            colorGradientDialog = new AlertDialog.Builder(this).setTitle(null).setView(colorGradientView)
                    .setPositiveButton(R.string.alert_dialog_ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    sizeView.setHueValue(0.0f);
                                    sizeView.setSquareBackground(colorGradientView.getGradientDrawable());
                                }
                            })
                    .setNegativeButton(R.string.alert_dialog_cancel,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                }
                            })
                    .create();
        } else {
            colorGradientView.updateGradient();
        }
        colorGradientDialog.show();
    }

    /**
     * Returns the picture to a white background with no overlap, blur overlay, overlay, shadow,
     * feather, curl, hue or zoom changes.
     */
    private void resetPic() {
        sizeView.setStrawable(false);
        isUseOverlapping = false;
        sizeView.setOverlapping(false);
        isUseOverlay = false;
        sizeView.setOverlay(false);
        sizeView.setShadow(0);
        isUseShadow = false;
        sizeView.setFeatherBitmap(false);
        isFeathered = false;
        sizeView.setBlurOverlay(false);
        isBlurOverlay = false;

        ColorDrawable colorDrawable = new ColorDrawable(Color.WHITE);
        sizeView.backgroundColor = Color.WHITE;
        isMosaicsState = false;
        sizeView.toPageEffect(0, false);
        sizeView.resetImgView();
        sizeView.setHueValue(0.0f);

        sizeView.setSquareBackground(colorDrawable);


    }


    /**
     * Only closes the progress dialog. The bitmap passed in is not kept.
     */
    @Override
    public void getResultBitmapSuccess(Bitmap shareBitmap) {
        dismissProcessDialog();
    }

    /**
     * Null before the picture loads and after onDestroy.
     */
    public Bitmap getOriBitmap() {
        return oriBitmap;
    }


    /**
     * Slides the view up from height pixels below its final place over animationDuration ms.
     * Callers pass roughly the panel height.
     */
    protected void startAnimation(View view, int height) {
        // x stays fixed and y moves from height to 0. For example, the effect bar starts 79 dp
        // below its place and reaches it after 300 ms.
        TranslateAnimation myAnimation_Translate = new TranslateAnimation(0, 0, height, 0);
        myAnimation_Translate.setDuration(animationDuration);
        view.startAnimation(myAnimation_Translate);
    }

    OnKeyDownViewAction mViewOnKeyDownAction;

    int animationDuration = 300;

    /**
     * Adds a native banner to the ad_banner layout. Any exception is swallowed, leaving the slot
     * empty.
     */
    protected void loadAdView() {
        try {
            viewDuAdBanner adview = new viewDuAdBanner(this, 14301);
            LinearLayout layout = (LinearLayout) findViewById(R.id.ad_banner);
            layout.addView(adview);
            adview.loadNativeAd();
        } catch (Exception ex) {

        }
    }

    /**
     * The top bar's back arrow opens the same leave dialog as the back key.
     */
    protected class BtnBackOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            onBackImpl();
        }
    }

    /**
     * Taps on the canvas have no effect from this listener.
     */
    protected class sizeOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Confirms leaving. The positive button carries the com_back_canel text and only dismisses.
     * The negative button carries com_back_yes and leaves through ShowInterstitialAD, or finishes
     * at once if that throws. Opening the dialog logs a "back" event.
     */
    public void onBackImpl() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.com_back_title));
        builder.setMessage(getResources().getString(R.string.com_back_message));
        builder.setPositiveButton(getResources().getString(R.string.com_back_canel), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.com_back_yes), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                isClose = false;
                try {
                    ShowInterstitialAD();
                } catch (Exception ex) {
                    isClose = true;
                    finish();
                }

                dialog.dismiss();
            }
        });
        builder.create().show();

        Map<String, String> map = new HashMap<String, String>();
        map.put("square_top_event", "back");
        MobclickAgent.onEventValue(this, "square_top_event", map, 1);
    }

    /**
     * Ensures the activity finishes once, whether the delayed task or the ad callback gets there
     * first.
     */
    boolean isClose = false;

    /**
     * Shows a waiting dialog, then after 800 ms shows the back interstitial if it loaded, closes
     * the dialog and finishes if nothing else has.
     */
    private void ShowInterstitialAD() {
        showAdProcessDialog();
        handler.postDelayed(new Runnable() {
            public void run() {
                if (isAdBackIncentivizeLoad) {
                    interstitialAd.show();
                }
                dismissProcessDialog();
                if (isClose == false) {
                    isClose = true;
                    finish();
                }
            }
        }, 800);
    }

    /**
     * Replaces any earlier process dialog fragment with a new one that reads "Showing Ads". Errors
     * are ignored, so a failure only skips the dialog.
     */
    public void showAdProcessDialog() {
        try {
            if (dlg != null) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.remove(dlg);
                ft.addToBackStack(null);
                ft.commit();
                dlg = null;
            }
            if (dlg == null) {
                dlg = new ProcessDialogFragment();
                Bundle arg = new Bundle();
                arg.putString("text", "Showing Ads \u2026......");
                dlg.setArguments(arg);
            }
            dlg.show(this.getSupportFragmentManager(), "process");
        } catch (Exception ex) {

        }
    }

    //vungleAd
    private void loadVangleAd() {
        // Initialises the video ad SDK and registers both listeners. onDestroy removes them again.
        vunglePub.init(this, "YOUR_VUNGLE_APP_ID");
        vunglePub.setEventListeners(vungleDefaultListener, vungleSecondListener);
    }

    InterstitialAd interstitialAdIncentivize;
    boolean isAdIncentivizeLoad = false;

    /**
     * Loads the rewarded interstitial that showVangleAd falls back to when no video is playable.
     * It is destroyed after it is dismissed or on error.
     */
    private void loadInterstitialAd() {
        interstitialAdIncentivize = new InterstitialAd(this, "YOUR_FACEBOOK_PLACEMENT_ID");
        interstitialAdIncentivize.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Close Progressdialog.
                // Interstitial dismissed callback
                dismissProcessDialog();
                interstitialAdIncentivize.destroy();
                interstitialAdIncentivize = null;
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                if (interstitialAdIncentivize != null) {
                    interstitialAdIncentivize.destroy();
                    interstitialAdIncentivize = null;
                }
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                isAdIncentivizeLoad = true;
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }
        });
        interstitialAdIncentivize.loadAd();
    }

    InterstitialAd interstitialAd;
    boolean isAdBackIncentivizeLoad = false;

    /**
     * Loads the interstitial shown on leaving, destroying any earlier one first.
     * isAdBackIncentivizeLoad tells ShowInterstitialAD whether it can be shown.
     */
    private void loadBackInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        interstitialAd = new InterstitialAd(this, "YOUR_FACEBOOK_PLACEMENT_ID");
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                dismissProcessDialog();
                // Once the ad is displayed it is destroyed and the activity finishes, unless the
                // delayed task in ShowInterstitialAD has already done so.
                interstitialAd.destroy();
                interstitialAd = null;
                if (isClose == false) {
                    dismissProcessDialog();
                    isClose = true;
                    finish();
                }
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                if (interstitialAd != null) {
                    interstitialAd.destroy();
                    interstitialAd = null;
                }
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                isAdBackIncentivizeLoad = true;
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }
        });
        interstitialAd.loadAd();
    }

    /**
     * Plays an incentivized video with a confirm-before-closing dialog when one is ready.
     * Otherwise it shows the rewarded interstitial if it loaded. The magazine style is applied by
     * the caller either way.
     */
    private void showVangleAd() {
        boolean isAdPlayable = vunglePub.isAdPlayable();
        if (isAdPlayable) {
            AdConfig overrideConfig = new AdConfig();
            overrideConfig.setIncentivized(true);
            overrideConfig.setIncentivizedCancelDialogTitle("Careful!");
            overrideConfig.setIncentivizedCancelDialogBodyText("If the video isn't completed you won't get your reward! Are you sure you want to close early?");
            overrideConfig.setIncentivizedCancelDialogCloseButtonText("Close");
            overrideConfig.setIncentivizedCancelDialogKeepWatchingButtonText("Keep Watching");
            // show the ad
            vunglePub.playAd(overrideConfig);
        } else {
            if (isAdIncentivizeLoad == true) {
                interstitialAdIncentivize.show();
            }
        }
    }

    /**
     * Instance from VunglePub.getInstance(). The lifecycle methods forward pause and resume to it.
     */
    final VunglePub vunglePub = VunglePub.getInstance();

    /**
     * Both listeners only log events. Ad results do not change editor state.
     */
    private final EventListener vungleDefaultListener = new EventListener() {

        @Override
        @Deprecated
        public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis) {
            Log.i("DefaultListener", "onVideoView");
        }

        @Override
        public void onAdStart() {
            Log.i("DefaultListener", "start");
        }

        @Override
        public void onAdUnavailable(String reason) {

            Log.i("DefaultListener", "onAdUnavailable");
        }

        @Override
        public void onAdEnd(boolean wasCallToActionClicked) {
            Log.i("DefaultListener", "onAdEnd");
        }

        @Override
        public void onAdPlayableChanged(boolean isAdPlayable) {
            Log.d("DefaultListener", "This is a default eventlistener.");
        }
    };
    private final EventListener vungleSecondListener = new EventListener() {
        /**
         * Ad Playability updates
         *
         * @param isAdPlayable is true when there is an ad to be served.
         */
        @Override
        public void onAdPlayableChanged(boolean isAdPlayable) {
            Log.d("SecondListener", String.format("This is a second event listener! Ad playability has changed, and is now: %s", isAdPlayable));
        }

        /**
         * Video View updates
         *
         * @param isCompletedView true if video was a full view.
         * @param watchedMillis   The number of milliseconds the video was actually watched.
         * @param videoDurationMillis length of the creative.
         */
        @Override
        @Deprecated
        public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis) {
            Log.i("SecondListener", "onVideoView");
        }

        @Override
        public void onAdStart() {
            Log.i("SecondListener", "onAdStart");
        }

        @Override
        public void onAdEnd(boolean wasCallToActionClicked) {
            Log.i("SecondListener", "onAdEnd");
        }

        /**
         * @param reason Returns why the ad was unavailable.
         */
        @Override
        public void onAdUnavailable(String reason) {

            Log.i("SecondListener", "onAdUnavailable");
        }
    };

    private boolean isAdFacebookLoadFail = false;
    /**
     * Destroyed and nulled in onDestroy when it is set.
     */
    private AdView adViewFacebook;

}
