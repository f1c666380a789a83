/*
 * Runs a square photo editor: one picture sits on a SquareView canvas, and the user restyles its
 * background, frame, filter, light leak, transform, text, stickers and tag snaps before sharing.
 * onCreate stores the "uri" extra in imageUri, onResume loads it while isCropedImage is false, and
 * onCropFinish keeps it as oriBitmap and paints a blurred background. Most bottom buttons first
 * call resetBarViewStats to remove any open panel, so pressing the same button twice closes it.
 * bgBitmap may be the same object as oriBitmap, so the recycle paths compare identities first.
 * Sharing composes canvas, text and snaps into shareBitmap for ShareActivity, and leaving asks
 * first, may show an ad, then finishes once.
 */
package com.sg.melrenex.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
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
import com.sg.melrenex.widget.BottomBar;
import com.sg.melrenex.widget.CommonBarView;
import com.sg.melrenex.widget.FilterBarView;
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
 * Acts as the listener for the square view's result, the bottom bar, the common bar, the frame
 * bar, the top bar and the color picker, so every panel reports back to this one activity.
 */
public class SquareEditActivity extends FragmentActivityTemplate implements
SquareView.OnGetResultBitmapListener,
BottomBar.OnBottomBarListener,
CommonBarView.OnCommonClickedListener,
SquareFrameBarView.OnSquareFrameChangedListener,
TopBar.OnTopBarListener,
OnColorChangedListener {

	/**
	 * Text and sticker overlay. Its show view is linked both ways with the canvas's sticker layer
	 * in iniInstaTextView, and it is asked first about the back key and about the text bitmap
	 * drawn at share time.
	 */
	private ISInstaTextView instaTextView;

	/**
	 * Request codes for startActivityForResult. onActivityResult matches CROP_REQUEST_CODE and
	 * BG_PICK_IMAGE by name, the literal 1 for a main-image pick and the result code 256 coming
	 * back from the sticker store.
	 */
	static final int FILTER_REQUEST_CODE = 1110; //滤镜请求
	static final int CROP_REQUEST_CODE = 16;		//图片裁剪
	static final int TONE_REQUEST_CODE = 1929; 	//色调裁剪
	static final int BG_PICK_IMAGE = 3;

	private InputMethodManager imm;

	private RelativeLayout rootLayout;

	/**
	 * Holds the seek bar shared by blur, mosaic and curl, plus the gradient and blur-overlay
	 * panels. resetBarViewStats empties it with removeAllViews.
	 */
	FrameLayout seekbarlayout;

	/**
	 * Bottom container for the common, filter, frame, leak and edit bars. tagBtnClick makes it
	 * visible while the tag bar is shown.
	 */
	private FrameLayout toolbar;

	private FrameLayout snap_layout;

	/**
	 * The square canvas. It holds the picture, background, border, effects, the sticker canvas and
	 * the drag-snap tag layer, and it renders the share bitmap.
	 */
	private SquareView sizeView;

	private SquareEditBar mEditBar;

	/**
	 * Source for the blur and mosaic backgrounds. When it is null or recycled, several paths point
	 * it at oriBitmap itself, so it is recycled only when it is a different object.
	 */
	private Bitmap bgBitmap;

	private BottomBar mBottomBar;

	private TopBar mTopBar;

	private SquareFrameBarView mFrameBar;

	private ViewbgBar mViewSizeBg;

	private SquareLeakBar mLeakBar;

	private ViewStickerBar mViewStickerBar;

	private FilterBarView effect_bar;

	private CommonBarView common_bar;

	private SeekBar blurSeekBar;

	GradientBarView mGBarView;

	//是否更新stickerbar
	private boolean updateStickerBarFlag;

	/**
	 * Picture that onResume loads. It is replaced by onImagePickReturn, which also clears
	 * isCropedImage to trigger a reload.
	 */
	private Uri imageUri;
	/**
	 * When null, a camera result that carries only a thumbnail is treated as a failed pick in
	 * onImagePickReturn.
	 */
	private String fileName;

	//container的宽度
	private int containerWidth = 0;

	//是否使用裁剪图片
	private boolean isCropedImage = false;


	//用于分享的Bitmap
	Bitmap shareBitmap = null;

	//声明底部操作栏是否显示
	private boolean isBottomOperationViewShow = false;

	/**
	 * The loaded picture shown on the canvas. It is replaced on a crop result and recycled in
	 * onDestroy.
	 */
	private Bitmap oriBitmap;
	private Bitmap newbmp;

	//模糊度进度条
	int mBlurProgress = 20;

	/**
	 * Mosaic seek value, 0 to 10, turned into a block size of progress*2+1. The default 2
	 * therefore gives 5-pixel blocks, and the range is 1 to 21.
	 */
	int mMosaicsProgress = 2;

	float currentFrame = 0.0f;

	/**
	 * Labels built from the chosen resource or mode, such as "Filter_" plus the filter name or
	 * "Common_" plus the mode number.
	 */
	private String useFilterString = "";
	private String useShotString = "";
	private String useFrameString = "";
	private String useBackString = "";

	/**
	 * Two sets of toggle flags kept in step with the canvas. Shadow and feather form one
	 * three-step cycle; overlapping, blur overlay and overlay form another, both driven from
	 * CommonClicked.
	 */
	private boolean isUseShadow = false;
	private boolean isUseOverlapping = false;
	private boolean isBlurOverlay = false;
	boolean isUseOverlay;
	boolean isUseCurl;

	// 前一次手势缩放的比例
	private float mCurrentScale = 1.0f;

	/**
	 * Set in CommonClicked when the blur seek bar was showing as a common button was pressed. In
	 * that state a blur press opens the background image picker instead of showing the seek bar
	 * again.
	 */
	private boolean isSelectNewBg = false;

	/**
	 * Created on the UI thread in field init and used to delay the back ad and finish by 800 ms.
	 */
	private Handler handler = new Handler();

	/**
	 * Overlay panel added in onBlurEffectBgClicked. CommonClicked removes it at the start of every
	 * common-button press.
	 */
	BlurEffectBgView mBlurbgView;

	// tag dialog
	EditText editTagText;
	/**
	 * Tag layer taken from sizeView. Finished tag text becomes a snap here, and snaps are drawn
	 * into the share bitmap.
	 */
	DragSnapView dragSnapView;

	/**
	 * Top margin of the tag text field in pixels, converted from 103 dp in initKeyListener.
	 */
	private int edittext_top_margin = 0;

	private View fl_tag;

	EmojiAdapter emojiAdapter;

	GridView emojiGridView;

	/**
	 * True while tag text is being edited. onKeyDown checks it so back finishes the edit even
	 * after tagNewBar is gone.
	 */
	private boolean isTagBarShown = false;

	private View tag_emoji;


	private boolean isBottomShow = false;
	private View btn_Tag_Emoji;
	private View btn_Tag_Keybord;
	TagNewBarView tagNewBar;


	private View btn_Tag_Ok;

	/**
	 * Last straw state chosen by onBottomColorStrawClick.
	 */
	private boolean strawing = false;

	/**
	 * Built once on first use in onColorPickDialog and shown again afterwards; colorGradientView
	 * is refreshed instead of being rebuilt.
	 */
	AlertDialog colorGradientDialog;
	ColorGradientDialogView colorGradientView;

	private View vBack;

	/**
	 * Root of the tag text area. Its size-change callback passes the new sizes to tagNewBar when
	 * the keyboard opens or closes.
	 */
	private KeyboardLayout root_tag_text;

	//背景是否与画布相连
	boolean mLeakBarToBgMode = true;

	//透明度
	int mLeakAlphaValue = 0;

	//hue
	int mLeakHueValue = 0;

	//marquee feathered
	boolean isFeathered = false;

	/**
	 * Whether the magazine border is on. setMagStyle flips it on each call.
	 */
	boolean isMag = false;

	/**
	 * Smallest block size makeMosaic accepts; smaller requests are raised to it.
	 */
	public  int min_mosaic_block_size = 2;

	/**
	 * True once a mosaic background has been painted. It is cleared by blur, straw, background and
	 * reset actions, and while true a blur press shows the seek bar rather than the image picker.
	 */
	boolean isMosaicsState = false;

	/**
	 * Page-curl amount from 0 to 25. The curl seek bar shows it times four, so the default 10 sits
	 * at 40 of 100.
	 */
	int CurlProgress = 10;

	/**
	 * Length in milliseconds of the slide-in animation used by startAnimation.
	 */
	int animationDuration = 300;

	/**
	 * When set, it gets the back key before panel closing; a true result ends back handling here.
	 * resetBarViewStats clears it.
	 */
	OnKeyDownViewAction mViewOnKeyDownAction;


	private AdView adViewFacebook;
	private boolean isAdFacebookLoadFail = false;

	File vFile;
	/**
	 * Guards finish so that the delayed runnable in ShowInterstitialAD and the ad's displayed
	 * callback end the activity only once.
	 */
	boolean isClose = false;

	/**
	 * Interstitial shown when leaving. isAdBackIncentivizeLoad turns true in its onAdLoaded, and
	 * only then does ShowInterstitialAD call show.
	 */
	InterstitialAd interstitialAd;
	boolean isAdBackIncentivizeLoad = false;
	/**
	 * Interstitial used as the fallback reward for unlocking the magazine style when no Vungle ad
	 * is playable. isAdIncentivizeLoad marks it as loaded.
	 */
	InterstitialAd interstitialAdIncentivize;

	/**
	 * Process-wide Vungle instance. It gets the activity's pause and resume calls, and its
	 * listeners are removed in onDestroy.
	 */
	final VunglePub vunglePub = VunglePub.getInstance();
	boolean isAdIncentivizeLoad = false;


	/**
	 * Builds the views and the tag editing first, because the picture path depends on sizeView and
	 * dragSnapView being ready. It then takes the picture source from the intent and starts
	 * loading ads.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_square);
		initView();
		iniInstaTextView();
		initKeyListener();

		Intent it = getIntent();
		// The "uri" extra is read as a Parcelable and again as a String. When the String form
		// exists it wins, since it is parsed into fileUri.
		Uri fileUri = (Uri) it.getParcelableExtra("uri");

		String uri = it.getStringExtra("uri");
		if(uri != null){
			fileUri = Uri.parse(uri);
		}

		// Only the String extra is checked here, so an intent with no non-empty "uri" string shows
		// a warning and closes the editor.
		if(uri == null || uri.equals("")){
			Toast.makeText(this, R.string.warning_no_image, Toast.LENGTH_LONG).show();
			finish();
		}else{
			if(fileUri != null){
				// The picture is not decoded here. isCropedImage starts false, so onResume starts
				// the asynchronous load from imageUri.
				imageUri = fileUri;
			}else{
				oriBitmap = MelreNexApplication.getSwapBitmap();

				if(oriBitmap != null){
					onCropFinish(oriBitmap);
				}
			}

			// Ad setup catches every Throwable, so a failure while loading ads leaves the editor
			// running.
			try{
				loadAdView();
				loadBackInterstitialAd();
			}catch(Exception e){
				e.printStackTrace();
			}catch(Throwable e){
				e.printStackTrace();
			}

			// A null value means the magazine unlock has not been accepted yet; CommonClicked
			// saves "true" under this key. Only then are the reward ads prepared.
			String strvalue = StoreUtil.get(this, "MagLockPop", "pop");
			if(strvalue == null){
				try{
					loadVangleAd();
					loadInterstitialAd();
				}catch(Exception e){
					e.printStackTrace();
				}catch(Throwable e){
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * Wires tag editing: a double tap on a snap moves its text back into editTagText, and IME
	 * Done, the back key or the tag bar's Done button turns the field back into a snap.
	 */
	private void initKeyListener() {
		edittext_top_margin = ScreenInfoUtil.dip2px(this, 103);
		dragSnapView = sizeView.getDragSnapView();
		dragSnapView.setOnSnapListener(new DragSnapView.OnSnapListener() {
			@Override
			public void doubleTapSnap(TextView textView) {
				// The snap's text is copied into the field and the cursor is placed at its end, so
				// the user keeps editing the existing words.
				if (dragSnapView.containsTextView(textView)) {
					editTagText.setText("");
					editTagText.setText(textView.getText());
					editTagText.setSelection(editTagText.length());
				}
				// The field is shown and the tag bar reopened only if the snap was really removed.
				// The text therefore lives in one place at a time, and doneEditText adds it back
				// as a new snap.
				if (dragSnapView.removeTextView(textView)) {
					editTagText.setVisibility(View.VISIBLE);
					onDoubleTapToShowTagBar();
					showEditViewWithClearText(false);
				}
			}

			@Override
			public void longPressSnap() {
				onSnapViewDelete();
			}
		});
		editTagText = (EditText) findViewById(R.id.edit_tag_text);
		editTagText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Every editor action returns true so the IME does not handle it further, but only
				// Done ends the edit.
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
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Back while the field has focus finishes the edit and closes the panels instead
				// of reaching onKeyDown, and returns true to consume the key.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (tagNewBar != null) tagNewBar.dispose();
					doneEditText();
					resetBarViewStats();
					return true;
				}
				return false;
			}
		});
		imm = (InputMethodManager) editTagText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		root_tag_text = (KeyboardLayout) findViewById(R.id.root_tag_text);
		root_tag_text.setOnSizeChangedListener(new KeyboardLayout.onSizeChangedListener() {
			@Override
			public void onBraydenChanged(boolean showKeyboard, int w, int h, int listHeight) {
				if (tagNewBar != null) tagNewBar.resetLayoutParam(w, h, listHeight);
			}
		});

		// The field is centred and placed edittext_top_margin pixels from the top of its
		// RelativeLayout parent.
		editTagText.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams edit_layout = (RelativeLayout.LayoutParams) editTagText.getLayoutParams();
		edit_layout.topMargin = edittext_top_margin;
		editTagText.setLayoutParams(edit_layout);
	}


	@Override
	public void onDoubleTapToShowTagBar() {
		// A double tap on a snap opens the tag bar without clearing the text just copied into the
		// field.
		tagBtnClick(true);
	}

	@Override
	public void onSnapViewDelete() {
	}

	/**
	 * Toggles the tag bar. If one is open, every panel is closed. Otherwise a TagNewBarView is
	 * bound to editTagText and the input manager, the top bar is hidden and the bar is added to
	 * snap_layout. isFromDouble keeps text copied from a double-tapped snap; a plain button press
	 * starts from an empty field.
	 */
	public void tagBtnClick(boolean isFromDouble) {
		if (tagNewBar != null) {
			resetBarViewStats();
			return;
		}
		resetBarViewStats();
		isBottomShow = true;
		tagNewBar = new TagNewBarView(this, editTagText, imm);
		mTopBar.setVisibility(View.INVISIBLE);

		isTagBarShown = true;
		if (!isFromDouble) clearEditTagText();
		tagNewBar.setOnTagNewListenerListener(new TagNewBarView.OnTagNewListener() {
			@Override
			public void onTagNewBarKeyboardClicked() {
				// The keyboard button styles the snaps as white text on a translucent black
				// background and shows the field, keeping its current text.
				addTagClick(false);
			}

			@Override
			public void onTagNewBarDoneClicked() {
				tagNewBar.dispose();
				doneEditText();
				resetBarViewStats();
			}
		});
		snap_layout.addView(tagNewBar);
		toolbar.setVisibility(View.VISIBLE);
		tagNewBar.initBegin();
	}

	/**
	 * Turns the field's current text into a snap. It then makes the field unfocusable and hidden
	 * and closes the soft keyboard if the input manager is active; the text itself is left for the
	 * next edit to reuse or clear.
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


	/**
	 * Restyles every snap's colors on dragSnapView before showing the field for typing.
	 */
	public void addTagClick(boolean isNewFlag) {
		dragSnapView.changeTextColor(Color.WHITE);
		dragSnapView.changeTextBgColor(Color.parseColor("#88000000"));
		editTagText.setVisibility(View.VISIBLE);
		showEditViewWithClearText(isNewFlag);
	}

	/**
	 * Focus has to be made possible again before requestFocus, because doneEditText turned it off.
	 * showSoftInput then opens the keyboard on the field.
	 */
	public void showEditViewWithClearText(boolean isNewFlag) {
		if(isNewFlag) editTagText.setText("");
		editTagText.setFocusable(true);
		editTagText.setFocusableInTouchMode(true);
		editTagText.requestFocus();
		imm.showSoftInput(editTagText, 0);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Analytics and the Vungle SDK get the pause event, and Vungle errors are caught so
		// pausing always completes.
		MobclickAgent.onPause(this);

		if (vunglePub != null){
			try{
				vunglePub.onPause();
			}catch(Exception e){
				e.printStackTrace();
			}catch(Throwable e){
				e.printStackTrace();
			}
		}	
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// The square background is refreshed on every resume, including the return from the
		// picker, the share screen and the sticker store.
		sizeView.updateSquareBackground();

		// The picture is loaded once per new imageUri. The flag is set before the asynchronous
		// crop starts, so another resume during the load does not start a second one.
		if(!(isCropedImage)){
			isCropedImage = true;
			showProcessDialog();
			// maxSize caps the decoded picture's size at the configured image quality.
			int maxSize = SysConfig.getImageQuality();
			AsyncBitmapCropExecute.asyncBitmapCrop(this, imageUri,maxSize,  new OnBitmapCropListener() {
				@Override
				public void onBitmapCropFinish(Bitmap bmp) {
					SquareEditActivity.this.onCropFinish(bmp);
					dismissProcessDialog();
					// After the first load the common panel opens, so the background tools are
					// shown at once.
					mBottomBar.onButtonCommonClicked();
				}
			});


		}

		// Set when the sticker store returns result code 256. onActivityResult runs before
		// onResume, so the sticker bar is rebuilt here as soon as the user comes back.
		if(updateStickerBarFlag){
			resetBarViewStats();
			onStickerItemClicked();
			updateStickerBarFlag = false;
		}

		if (vunglePub != null) 
		{
			try{
				vunglePub.onResume();
			}catch(Exception e){
				e.printStackTrace();
			}catch(Throwable e){
				e.printStackTrace();
			}
		}	
	}

	/**
	 * Takes bmp as oriBitmap and paints the background at the current blur level. Rotation and
	 * scaling are enabled here unless the stored settings say OFF.
	 */
	private void onCropFinish(Bitmap bmp){
		sizeView.setPictureImageBitmap(bmp);
		// A missing setting enables rotation and scale here, while initView leaves rotation off
		// when the setting is missing. With no stored value, rotation therefore turns on once the
		// picture has loaded.
		sizeView.setSizeRotationEnable(!"OFF".equals(StoreUtil.get(this, "Setting", "SizeRotation")));
		sizeView.setSizeScaleEnable(!"OFF".equals(StoreUtil.get(this, "Setting", "SizeScale")));
		oriBitmap = bmp;
		isCropedImage = true;
		// The default progress of 20 gives a ratio of 0.2, which setBlurBackground turns into a
		// blur radius of 11.
		setBlurBackground(mBlurProgress / 100.0f);

	}

	@Override
	protected void onDestroy() {
		// Clears the canvas before the bitmaps it may still draw are recycled below.
		sizeView.resetClear();

		if(oriBitmap != null && !oriBitmap.isRecycled()){
			oriBitmap.recycle();
		}
		oriBitmap = null;

		if(newbmp != null){
			if(!newbmp.isRecycled()){
				newbmp.recycle();
			}
			newbmp = null;
		}

		if(shareBitmap != null){
			if(!shareBitmap.isRecycled()){
				shareBitmap.recycle();
			}
			shareBitmap = null;
		}


		// bgBitmap can be the same object as oriBitmap, which was recycled above. Its isRecycled
		// check is then true and it is not recycled twice.
		if(bgBitmap != null && !bgBitmap.isRecycled()){
			bgBitmap.recycle();
			bgBitmap = null;
		}

		// Drops the application's shared reference to the swap bitmap, so it no longer keeps a
		// picture after this screen is gone.
		MelreNexApplication.setSwapBitmap(null);
		resetBarViewStats();

		if (adViewFacebook != null) {
			adViewFacebook.destroy();
			adViewFacebook = null;
		}

		if(vunglePub!=null){
			try{
				vunglePub.removeEventListeners(vungleDefaultListener, vungleSecondListener);
			}catch(Exception e){
				e.printStackTrace();
			}catch(Throwable e){
				e.printStackTrace();
			}
		}

		super.onDestroy();
	}


	/**
	 * View.setBackground exists from API 16; the annotation limits this helper to that level.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN) private void setBackground16(ImageView v, Drawable drawable) {
		v.setBackground(drawable);
	}

	/**
	 * 初始化界面View
	 */
	private void initView() {
		rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
		toolbar = (FrameLayout) findViewById(R.id.toolbar);
		snap_layout = (FrameLayout) findViewById(R.id.snap_layout);

		seekbarlayout = (FrameLayout) findViewById(R.id.seekbarlayout);

		mBottomBar = (BottomBar) findViewById(R.id.bottom_bar);
		mBottomBar.setOnBottomBarListener(this);
		mTopBar = (TopBar) findViewById(R.id.top_Bar);

		mTopBar.setOnTopBarListener(this);

		vBack = findViewById(R.id.vTopBack);
		vBack.setOnClickListener(new BtnBackOnClickListener());

		sizeView = (SquareView) findViewById(R.id.size);
		sizeView.setOnClickListener(new sizeOnClickListener());

		// Space for the square is the screen height minus 110 and 176 dp of fixed UI, converted to
		// pixels. The square side is the smaller of that and the screen width. For example, a 640
		// dp tall screen at density 2 gives 354 dp, or 708 px; with a 720 px wide screen the side
		// is 708.
		int containerHeight = ScreenInfoUtil.dip2px(this, ScreenInfoUtil.screenHeightDp(this) - 110 - 176);
		int screenWidth = ScreenInfoUtil.screenWidth(this);
		if (containerHeight > screenWidth) {
			FrameLayout.LayoutParams ly = (FrameLayout.LayoutParams) sizeView.getLayoutParams();
			ly.width = screenWidth;
			ly.height = screenWidth;
			sizeView.setLayoutParams(ly);
			containerWidth = screenWidth;
		} else {
			FrameLayout.LayoutParams ly = (FrameLayout.LayoutParams) sizeView.getLayoutParams();
			ly.width = containerHeight;
			ly.height = containerHeight;
			sizeView.setLayoutParams(ly);
			containerWidth = containerHeight;
		}

		// Rotation stays off unless a value is stored and it is not "OFF". Scale stays on unless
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


	private void iniInstaTextView(){
		instaTextView = (ISInstaTextView)findViewById(R.id.instaTextView);
		AndroidBug5497Workaround.assistActivity(this);
		// Links the text overlay and the canvas's sticker layer both ways, so stickers added
		// through the overlay draw on the canvas and the canvas reports sticker events back to it.
		instaTextView.getShowTextView().setStickerCanvasView(sizeView.getStickerCanvasView());
		sizeView.getStickerCanvasView().setStickerCallBack(instaTextView.getShowTextView());
	}

	protected void onBottomBgClick() {
		resetBarViewStats();
	}

	/**
	 * Closes every panel. Each open panel is disposed, removed from the parent it was added to and
	 * nulled, so the toggle checks in the click handlers see it as closed. The top bar is shown
	 * again, and the panel flags, back-key hook and new-background mode are cleared.
	 */
	private void resetBarViewStats() {
		if(common_bar != null) {
			toolbar.removeView(common_bar);
			common_bar = null;
		}
		if(effect_bar != null) {
			effect_bar.dispose();
			toolbar.removeView(effect_bar);
			effect_bar = null;
		}
		if(mFrameBar != null) {
			mFrameBar.dispose();
			toolbar.removeView(mFrameBar);
			mFrameBar = null;
		}
		if(mViewSizeBg != null){
			mViewSizeBg.dispose();
			rootLayout.removeView(mViewSizeBg);
			mViewSizeBg = null;
		}
		if(mLeakBar != null){
			// The leak bar's target mode is saved before disposal, so reopening the bar restores
			// it.
			mLeakBarToBgMode = mLeakBar.getTopBgMode();
			mLeakBar.dispose();
			toolbar.removeView(mLeakBar);
			mLeakBar = null;
		}
		if(mEditBar != null){
			toolbar.removeView(mEditBar);
			mEditBar = null;
		}
		if(blurSeekBar != null){
			blurSeekBar.destroyDrawingCache();
			toolbar.removeView(blurSeekBar);
			blurSeekBar = null;
		}
		if(tagNewBar != null){
			snap_layout.removeView(tagNewBar);
			tagNewBar.dispose();
			tagNewBar = null;
		}
		if(mViewStickerBar != null){
			rootLayout.removeView(mViewStickerBar);
			mViewStickerBar.dispose();
			mViewStickerBar = null;
		}

		mTopBar.setVisibility(View.VISIBLE);
		// Removes the shared seek bar and the gradient and blur-overlay panels in a single call.
		seekbarlayout.removeAllViews();
		mGBarView = null;
		isBottomOperationViewShow = false;
		mViewOnKeyDownAction = null;

		isSelectNewBg = false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only successful results change the picture or background, and straw mode is turned off
		// first. The sticker-store code 256 is checked separately below.
		if(resultCode == RESULT_OK){
			sizeView.setStrawable(false);
			switch(requestCode){
			case CROP_REQUEST_CODE :
				Bitmap croped = MelreNexApplication.getSwapBitmap();
				// A cropped bitmap from the swap slot replaces the picture only when it is a
				// different object from the current one.
				if(croped != null && croped != oriBitmap){
					if(oriBitmap.isRecycled() == true){
						oriBitmap = null;
					}
					oriBitmap = croped;
					sizeView.setPictureImageBitmap(oriBitmap);
				}

				break;
			case 1:
				onImagePickReturn(data);
				break;
			case BG_PICK_IMAGE:
				Uri uri = data.getData();
				// With no data URI, a camera URI is tried. When that also fails, the "data"
				// thumbnail from the extras becomes the background, and the old background is
				// recycled only when it is not the picture itself.
				if(uri == null){
					if(data.getExtras() != null){
						uri = CameraTakenUri.uriFromCamera(data);
						if(uri == null){
							Bundle bundle = data.getExtras();
							if(bgBitmap != oriBitmap){
								if(bgBitmap != null){
									if(!(bgBitmap.isRecycled())){
										bgBitmap.recycle();
										bgBitmap = null;
									}
								}
							}
							bgBitmap = (Bitmap)bundle.get("data");
							// Repaints the blur from the new bgBitmap, and the break leaves the
							// switch so the URI path below is skipped.
							setBlurSeekBar();

							break;
						}
					}
				}

				// Before a new background image is loaded, the old one is recycled unless it is
				// oriBitmap. With no picture loaded, it is recycled outright.
				if(uri != null){
					if(bgBitmap != null){
						if(!bgBitmap.isRecycled()){
							if(oriBitmap != null){
								if(bgBitmap != oriBitmap){
									bgBitmap.recycle();
									bgBitmap = null;
								}
							}
							if(oriBitmap == null){
								bgBitmap.recycle();
								bgBitmap = null;
							}
						}
					}

					// The picked image is loaded as a square of side 400, the same size
					// setBlurBackground crops to.
					bgBitmap = BitmapCrop.CropSquareImage(this, uri, 400);

					setBlurSeekBar();
				}else{
					Toast.makeText(this, "The image does not exist!", Toast.LENGTH_LONG).show();
				}
				break;
			}
		}
		if(resultCode == 256){
			updateStickerBarFlag = true;
		}
	}

	/**
	 * Points imageUri at the pick and clears isCropedImage so the next onResume loads it. A camera
	 * thumbnail is only checked and recycled, and imageUri then names the file in fileName. With no
	 * fileName set, the pick fails as one with no data does.
	 */
	private void onImagePickReturn(Intent data){
		// The result came from the literal request code 1. A camera result that carries only a
		// thumbnail is accepted only when fileName is set; the file it names is then loaded
		// instead.
		if (data == null) {
			Toast.makeText(this, "Fail to get Data,Very Sorry", Toast.LENGTH_LONG).show();
		} else {
			Uri uri = data.getData();
			imageUri = uri;

			if(uri == null) {
				if(data.getExtras() != null){
					Bitmap bitmap = (Bitmap) data.getExtras().get("data");
					if (bitmap == null || fileName == null) {
						Toast.makeText(this, "Fail to get Data,Very Sorry", Toast.LENGTH_LONG).show();
						return;
					}
					File file = new File(fileName);
					imageUri = Uri.fromFile(file);

					// Only the file path is used, so the thumbnail bitmap is recycled at once.
					if (bitmap != null) {
						if (!bitmap.isRecycled()) {
							bitmap.recycle();
						}
					}
				}
			}

			// Clearing the flag makes the next onResume load imageUri.
			isCropedImage = false;
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled in order: finish tag editing, let the text overlay take it, turn straw
		// off, ask mViewOnKeyDownAction, close any open panel, and only then ask about leaving.
		// Other keys fall through, returning false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(tagNewBar!= null || isTagBarShown){
				if(tagNewBar != null){
					tagNewBar.dispose();
				}
				doneEditText();
				resetBarViewStats();
				return true;
			}
			if(instaTextView != null){
				if(instaTextView.backKey()){
					return false;
				}
			}

			sizeView.setStrawable(false);
			if(mViewOnKeyDownAction != null ){
				boolean isfinish = mViewOnKeyDownAction.onMyKeyDown(keyCode, event);
				if(isfinish){
					return false;
				}
			}

			// With a panel open, back closes it and clears the bottom bar's highlight instead of
			// leaving.
			if(isBottomOperationViewShow){
				resetBarViewStats();
				if(mBottomBar != null){
					mBottomBar.resetAllStateNone();
				}
			}else{
				onBackImpl();
			}
		}
		return false;
	}


	@Override
	public void onBottomItemClick(int itemId) {
		// Every item except the color straw turns straw mode off first, because the straw item
		// itself toggles that mode.
		switch(itemId){

		case BottomBar.BOTTOM_BG:
			sizeView.setStrawable(false);
			onBottomBgClick();
			break;

		case BottomBar.BOTTOM_COLORPICKER:
			sizeView.setStrawable(false);
			onBottomColorPickerClick();
			break;

		case BottomBar.BOTTOM_COLORSTRAW:
			onBottomColorStrawClick();
			break;

		case BottomBar.BOTTOM_LEAK:
			sizeView.setStrawable(false);
			onLeakChangeClick();
			break;

		case BottomBar.BOTTOM_EFFECT:
			sizeView.setStrawable(false);
			onBottomEffectClick();
			break;

		case BottomBar.BOTTOM_ADJUST:
			sizeView.setStrawable(false);
			onBottomEditClick();
			break;

		case BottomBar.BOTTOM_FRAME:
			sizeView.setStrawable(false);
			onFrameChangeClick();
			break;

		case BottomBar.BOTTOM_COMMON:
			sizeView.setStrawable(false);
			onBottomCommonClick();
			break;

		case BottomBar.BOTTOM_LABEL:
			sizeView.setStrawable(false);
			onBottomLabelClick();
			break;
		case BottomBar.BOTTOM_STICKER:
			sizeView.setStrawable(false);
			onBottomStickerClick();
			break;
		case BottomBar.BOTTOM_TAG:
			sizeView.setStrawable(false);
			tagBtnClick(false);
			break;
		default:
			break;
		}
		// Set after every item, including ones that close their panel, so the next back press goes
		// to panel closing rather than the exit dialog.
		isBottomOperationViewShow = true;
	}


	/**
	 * Toggles the background panel, which is 200 dp tall and placed 70 dp above the bottom of
	 * rootLayout. Picking a color, gradient or image resets hue and mosaic state before the canvas
	 * background changes.
	 */
	private void onBottomColorPickerClick() {
		if(mViewSizeBg != null){
			resetBarViewStats();
		}else{
			resetBarViewStats();
			mViewSizeBg = new ViewbgBar(this, null);
			mViewSizeBg = new ViewbgBar(this, null);
			RelativeLayout.LayoutParams lf = (RelativeLayout.LayoutParams) mViewSizeBg.getLayoutParams();
			int height = ScreenInfoUtil.dip2px(this, 200);
			if(lf == null){
				lf = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						height);
			}
			lf.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lf.bottomMargin = ScreenInfoUtil.dip2px(this, 70);

			mViewSizeBg.setLayoutParams(lf);
			rootLayout.addView(mViewSizeBg);

			mViewSizeBg.setBgOnClickListener(new ViewbgBar.OnBgChangedListener(){
				@Override
				public void resourceChanged(WBRes res, String type) {
					sizeView.setHueValue(0.0f);
					isMosaicsState = false;

					if(res instanceof WBColorRes){
						WBColorRes colorRes = (WBColorRes)res;
						ColorDrawable colorDrawable = new ColorDrawable(colorRes.getColorValue());
						// The chosen color is also kept in the canvas's backgroundColor field;
						// gradients and images leave that field as it is.
						sizeView.backgroundColor = colorRes.getColorValue();
						sizeView.setSquareBackground(colorDrawable);
					}else if(res instanceof GradientRes){
						GradientRes gRes = (GradientRes)res;
						sizeView.setSquareBackground(gRes.getGradientDrawable());
					}else if(res instanceof BgRes){
						WBImageRes imgRes = (WBImageRes)res;

						// A fresh BgRes copies the file name and location, for asset and cache
						// images only. Its fit type decides the drawable: TITLE repeats the bitmap
						// in both directions, and SCALE stretches it to the canvas's current size.
						WBImageRes wbImageRes = new BgRes();
						wbImageRes.setContext(SquareEditActivity.this);
						wbImageRes.setImageFileName(imgRes.getImageFileName());
						if(imgRes.getImageType() == WBRes.LocationType.ASSERT){
							wbImageRes.setImageType(WBRes.LocationType.ASSERT);
						}else if(imgRes.getImageType() == WBRes.LocationType.CACHE){
							wbImageRes.setImageType(WBRes.LocationType.CACHE);
						}
						if(imgRes.getFitType() == WBImageRes.FitType.TITLE){
							wbImageRes.setScaleType(WBImageRes.FitType.TITLE);
							Bitmap bitmap = wbImageRes.getLocalImageBitmap();

							BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
							drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
							drawable.setDither(true);

							sizeView.setSquareBackground(drawable);
						}else if(imgRes.getFitType() == WBImageRes.FitType.SCALE){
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
					if(mBottomBar != null){
						mBottomBar.resetAllStateNone();
					}
				}

			});
			// Slides the panel up from 200 dp below its place.
			startAnimation(mViewSizeBg, ScreenInfoUtil.dip2px(this, 200));
		}
	}

	private void onBottomColorStrawClick(){
		// Flips straw mode against the canvas's current state and clears mosaic state, so a later
		// blur press may open the image picker.
		strawing = !sizeView.isStrawable();
		sizeView.setStrawable(strawing);

		isMosaicsState = false;

		sizeView.invalidate();
	}

	private void onBottomLabelClick() {
		// The text tool opens no panel, so after a text item is added the bottom bar highlight is
		// cleared.
		if(instaTextView != null){
			resetBarViewStats();
			instaTextView.addText();
			if(mBottomBar != null){
				mBottomBar.resetAllStateNone();
			}
		}
	}


	private void onBottomStickerClick() {
		if(mViewStickerBar== null){
			onStickerItemClicked();
		}else{
			resetBarViewStats();
			if(mBottomBar != null){
				mBottomBar.resetAllStateNone();
			}
		}
	}


	/**
	 * Toggles the common panel. On opening, bgBitmap is pointed at oriBitmap when it is missing or
	 * recycled, the add-image icon starts hidden, and the magazine lock icon shows until the
	 * unlock is accepted.
	 */
	private void onBottomCommonClick(){
		if(common_bar != null) {
			resetBarViewStats();
			common_bar = null;
		} else {
			resetBarViewStats();
			if(common_bar == null) {
				common_bar = new CommonBarView(this);
				common_bar.setOnCommonClickedListener(this);
			}
			FrameLayout.LayoutParams lf = (FrameLayout.LayoutParams) common_bar.getLayoutParams();
			if(lf == null) {
				lf = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.WRAP_CONTENT);
			}
			lf.gravity = Gravity.BOTTOM;
			int idx = toolbar.indexOfChild(common_bar);
			if(idx < 0) {
				toolbar.addView(common_bar, lf);
			}
			if(bgBitmap == null || bgBitmap.isRecycled()){
				bgBitmap = null;
				bgBitmap = oriBitmap;
			}
			// The add-image icon is shown later by setBlurSeekBar, once the blur seek bar is
			// attached.
			common_bar.setImgAddVisible(false);
			startAnimation(common_bar, ScreenInfoUtil.dip2px(this, 70));


			String strvalue = StoreUtil.get(this, "MagLockPop", "pop");
			if(strvalue == null){
				common_bar.setImgMagLockVisible(true);
			}
		}
	}


	private void onFrameChangeClick() {
		if(mFrameBar != null) {
			resetBarViewStats();
			mFrameBar = null;
		} else {
			resetBarViewStats();
			if(mFrameBar == null) {
				mFrameBar = new SquareFrameBarView(this);
				mFrameBar.setOnSquareFrameChangedListener(this);
			}
			FrameLayout.LayoutParams lf = (FrameLayout.LayoutParams) mFrameBar.getLayoutParams();
			if(lf == null) {
				lf = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.WRAP_CONTENT);
			}
			lf.gravity = Gravity.BOTTOM;
			int idx = toolbar.indexOfChild(mFrameBar);
			if(idx < 0) {
				toolbar.addView(mFrameBar, lf);
			}
			startAnimation(mFrameBar, ScreenInfoUtil.dip2px(this, 70));
		}
	}

	/**
	 * Toggles the leak panel and restores the last target mode, alpha and hue, so closing and
	 * reopening keeps the settings.
	 */
	private void onLeakChangeClick() {
		if(mLeakBar!= null) {
			resetBarViewStats();
			mLeakBar = null;
		} else {
			resetBarViewStats();
			if(mLeakBar== null) {
				mLeakBar= new SquareLeakBar(this);
				mLeakBar.setTopBgChange(mLeakBarToBgMode);
				mLeakBar.setAlphaProgress(mLeakAlphaValue);
				mLeakBar.setHueProgress(mLeakHueValue);

				mLeakBar.setOnLeakChangeListener(new SquareLeakBar.OnLeakChangeListener(){

					@Override
					public void progressChanged(int mode, int progress) {
						// Mode 0 is alpha and any other mode is hue. The panel's target mode sends
						// each value to the leak layer or to the light layer, and the last values
						// are kept for reopening.
						if(mode == 0){
							if(mLeakBar.getTopBgMode()){
								sizeView.setLeakAlpha(progress);
							}else{
								sizeView.setLightAlpha(progress);
							}
							mLeakAlphaValue = progress;
						}else{
							if(mLeakBar.getTopBgMode()){
								sizeView.setLeakHue(progress);
							}else{
								sizeView.setLightHue(progress);
							}
							mLeakHueValue = progress;
						}
					}

					@Override
					public void leakClicked(WBImageRes res) {
						if(mLeakBar.getTopBgMode()){
							sizeView.setLeakBitmap(res);
						}else{
							sizeView.setLightBitmap(res);
						}
					}
				});
			}
			FrameLayout.LayoutParams lf = (FrameLayout.LayoutParams) mLeakBar.getLayoutParams();
			if(lf == null) {
				lf = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.WRAP_CONTENT);
			}
			lf.gravity = Gravity.BOTTOM;
			int idx = toolbar.indexOfChild(mLeakBar);
			if(idx < 0) {
				toolbar.addView(mLeakBar, lf);
			}
			// The slide distance of 75 + 42 dp matches this taller panel.
			startAnimation(mLeakBar, ScreenInfoUtil.dip2px(this, 75 + 42));
		}
	}

	private void onBottomEffectClick() {
		if(effect_bar != null) {
			effect_bar.dispose();
			resetBarViewStats();
			effect_bar = null;
		} else {
			resetBarViewStats();
			if(effect_bar == null) {
				// Filter thumbnails are drawn from a bundled demo image, not from the user's
				// picture.
				Bitmap bmp = BitmapUtil.getImageFromAssetsFile(getResources(),"filter/img_filter_demo.jpg");
				effect_bar = new FilterBarView(this, bmp);
			}
			effect_bar.setOnFilterBarViewListener(new FilterBarView.OnFilterBarViewListener() {
				@Override
				public void resourceFilterChanged(WBRes res, String type, int count, int newPos) {
					// The progress dialog stays up until the canvas reports that the filter has
					// finished.
					showProcessDialog();
					useFilterString = "Filter_" + res.getName();
					sizeView.setFilter(res, new OnFilterFinishedListener(){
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
			if(lf == null) {
				lf = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.WRAP_CONTENT);
			}
			lf.gravity = Gravity.BOTTOM;
			int idx = toolbar.indexOfChild(effect_bar);
			if(idx < 0) {
				toolbar.addView(effect_bar, lf);
			}
			startAnimation(effect_bar, ScreenInfoUtil.dip2px(this, 75 + 4));
		}
	}

	/**
	 * 编辑回调事件
	 */

	private void onBottomEditClick() {
		if(mEditBar != null) {
			resetBarViewStats();
			mEditBar = null;
		} else {
			resetBarViewStats();
			mEditBar = new SquareEditBar(this);
			mEditBar.setOnEditClickedListener(new SquareEditBar.OnEditClickedListener(){
				@Override
				public void ToolsClicked(int mode) {
					switch(mode){
					case 3:
						sizeView.rotation(90);
						break;
					case 4:
						sizeView.rotation(-90);
						break;
					case 5:
						sizeView.reversal(180);
						break;
					case 6:
						sizeView.reversal(0);
						break;
					default:
						break;
					}
				}

				@Override
				public void onScaleSeekbarChanged(float value) {
					float fscale;

					// Maps the 0 to 100 slider to an absolute scale: 50 gives 1.0 and 100 gives
					// 2.0. Below 50 the offset 49.5 is used, so 0 gives 0.01 and 49 gives 0.99,
					// and the scale never reaches 0, which the next division would divide by.
					if(value >= 50.0f){
						fscale = 1.0f + (value - 50.0f)/50.0f;
					}else{
						fscale = 1.0f + (value - 49.5f)/50.0f;
					}

					// Zoom takes a factor relative to the last scale. Moving the slider from 1.0
					// to 1.5 zooms by 1.5; moving on to 1.2 then zooms by 0.8.
					float true_scale = fscale/mCurrentScale;		

					sizeView.Zoom(true_scale);
					mCurrentScale = fscale;
				}
			});

			FrameLayout.LayoutParams lf = (FrameLayout.LayoutParams) mEditBar.getLayoutParams();
			if(lf == null) {
				lf = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.WRAP_CONTENT);
			}
			lf.gravity = Gravity.BOTTOM;
			int idx = toolbar.indexOfChild(mEditBar);
			if(idx < 0) {
				toolbar.addView(mEditBar, lf);
			}
			startAnimation(mEditBar, ScreenInfoUtil.dip2px(this, 75 + 10));
		}
	}


	/**
	 * Rebuilds the sticker panel each time it is called; it is public and also called from
	 * onResume after a store visit. Loaded stickers go to the text overlay's show view.
	 */
	public void onStickerItemClicked() {

		resetBarViewStats();
		isBottomOperationViewShow = true;

		mViewStickerBar = new ViewStickerBar(this, null);

		RelativeLayout.LayoutParams lf = (RelativeLayout.LayoutParams) mViewStickerBar.getLayoutParams();
		int height = ScreenInfoUtil.dip2px(this, 200);
		if(lf == null){
			lf = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					height);
		}

		lf.bottomMargin = ScreenInfoUtil.dip2px(this, 70);
		lf.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		mViewStickerBar.setLayoutParams(lf);
		rootLayout.addView(mViewStickerBar);
		mViewStickerBar.setStickerOnClickListener(new ViewStickerBar.OnStickerChangedListener(){
			@Override
			public void resourceChanged(WBRes res, String type) {
				WBImageRes imgRes = (WBImageRes)res;
				imgRes.getImageBitmap(SquareEditActivity.this,
						new WBImageRes.OnResImageLoadListener(){
					@Override
					public void onImageLoadFinish(Bitmap bitmap) {
						if (instaTextView != null) {
							ISShowTextStickerView showView = (ISShowTextStickerView) instaTextView.getShowTextView();
							if (showView != null) {
								// At most 8 stickers are allowed; the ninth gets a toast instead
								// of being added.
								if (showView.getStickerCount() >= 8) {
									String toastText = getResources().getString(R.string.max_sticker_toast);
									Toast.makeText(SquareEditActivity.this, toastText, Toast.LENGTH_LONG).show();
								} else {
									showView.addSticker(bitmap);
								}
							}
						}
					}

					@Override
					public void onImageLoadFaile() {
						Toast.makeText(SquareEditActivity.this, "Resource Load faile !", Toast.LENGTH_LONG).show();
					}
				});
			}


			@Override
			public void moreOnClick() {
				Intent tntent = new Intent(SquareEditActivity.this, OnlineStickerStoreActivity.class);
				tntent.putExtra("appName", "squareblur");
				tntent.putExtra("functionName", "sticker");
				// The store is opened with request code 256; onActivityResult watches for that
				// value as a result code.
				startActivityForResult(tntent, 256);
			}


			@Override
			public void backOnClick() {
				resetBarViewStats();
				if(mBottomBar != null){
					mBottomBar.resetAllStateNone();
				}
			}
		});

		startAnimation(mViewStickerBar, ScreenInfoUtil.dip2px(this, 200));
	}


	@Override
	public void onColorChanged(int color) {
		// A plain color from the color listener. This path leaves the hue value unchanged.
		ColorDrawable colorDrawable = new ColorDrawable(color);
		sizeView.setSquareBackground(colorDrawable);
	}


	@Override
	public void onTopItemClick(int itemId) {
		sizeView.setStrawable(false);
		switch(itemId){
		case TopBar.TOP_SHARE:
			onTopShareClick();
			break;
		}
	}

	/**
	 * Renders the square at the "high" quality size and draws the text bitmap, stretched to the
	 * full square, and the snaps on top. On failure it tries 90% and then 81% of that size; for
	 * 1080 that is 972, then 874 by integer division. If the third try also runs out of memory,
	 * the dialog is dismissed and nothing is shared.
	 */
	private void onTopShareClick(){


		int squaresize = SysConfig.getImageQuality("high");
		// The previous share bitmap is recycled first, which also frees memory for the new render.
		if(shareBitmap != null){
			if(!shareBitmap.isRecycled()){
				shareBitmap.recycle();
			}
			shareBitmap = null;
		}
		try{
			shareBitmap = sizeView.getSizeBitmap(squaresize);

			Canvas fontCanvas = new Canvas(shareBitmap);
			// Turns on anti-aliasing and bitmap filtering for the scaled text bitmap drawn next.
			fontCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
			Bitmap fontBitmap = instaTextView.getResultBitmap();
			if (fontBitmap != null) {
				fontCanvas.drawBitmap(fontBitmap, new Rect(0, 0, fontBitmap.getWidth(), fontBitmap.getHeight())
				, new RectF(0, 0, shareBitmap.getWidth(), shareBitmap.getHeight()), null);
				// The text bitmap is recycled as soon as it has been drawn in.
				if (!fontBitmap.isRecycled()) {
					fontBitmap.recycle();
				}
			}
			if(dragSnapView != null) dragSnapView.drawSnapInCanvas(fontCanvas);

		}catch (Exception | OutOfMemoryError e) {
			System.gc();
			squaresize = (SysConfig.getImageQuality("high") * 9) / 10;
			try{
				shareBitmap = sizeView.getSizeBitmap(squaresize);

				Canvas fontCanvas = new Canvas(shareBitmap);
				fontCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
				Bitmap fontBitmap = instaTextView.getResultBitmap();
				if (fontBitmap != null) {
					fontCanvas.drawBitmap(fontBitmap, new Rect(0, 0, fontBitmap.getWidth(), fontBitmap.getHeight())
					, new RectF(0, 0, shareBitmap.getWidth(), shareBitmap.getHeight()), null);
					if (!fontBitmap.isRecycled()) {
						fontBitmap.recycle();
					}
				}
				if(dragSnapView != null) dragSnapView.drawSnapInCanvas(fontCanvas);
			}catch(OutOfMemoryError e1){
				System.gc();
				squaresize = ((SysConfig.getImageQuality("high") * 9) / 10 * 9) / 10;
				try{
					shareBitmap = sizeView.getSizeBitmap(squaresize);

					Canvas fontCanvas = new Canvas(shareBitmap);
					fontCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
					Bitmap fontBitmap = instaTextView.getResultBitmap();
					if (fontBitmap != null) {
						fontCanvas.drawBitmap(fontBitmap, new Rect(0, 0, fontBitmap.getWidth(), fontBitmap.getHeight())
						, new RectF(0, 0, shareBitmap.getWidth(), shareBitmap.getHeight()), null);
						if (!fontBitmap.isRecycled()) {
							fontBitmap.recycle();
						}
					}
					if(dragSnapView != null) dragSnapView.drawSnapInCanvas(fontCanvas);
				}catch(OutOfMemoryError e2){
					dismissProcessDialog();
					return;
				}
			}
		}

		// The result goes both to the application's swap slot and to the JPG cache under
		// "square_share_img" before ShareActivity starts.
		MelreNexApplication.setSwapBitmap(null);
		MelreNexApplication.setSwapBitmap(shareBitmap);
		BitmapIoCache.putJPG("square_share_img", shareBitmap);
		Intent intent = new Intent(this, ShareActivity.class);
		this.startActivity(intent);

		Map<String,String> map=new HashMap<String,String>();
		map.put("square_top_event","share");
		MobclickAgent.onEventValue(this, "square_top_event", map, 1);
	}


	@Override
	public void FrameChanged(WBRes borderRes) {
		useFrameString = "Frame_" + borderRes.getName();
		// Applies the chosen border; there is nothing to do when it finishes.
		sizeView.setBorder(borderRes, new OnFilterFinishedListener(){
			@Override
			public void postFinished() {
			}
		});
	}

	/**
	 * Handles common-panel buttons. It first removes the shared seek bar and the gradient and
	 * blur-overlay panels, recording whether the blur seek bar or the gradient panel was open,
	 * then acts on the mode. Reset runs before the mode checks below, and no branch matches it.
	 */
	@Override
	public void CommonClicked(int mode) {
		// If the seek bar was showing, the press closes it and sets new-background mode, so the
		// blur button can then open the image picker.
		if(blurSeekBar != null) {
			isSelectNewBg = true;
			blurSeekBar.destroyDrawingCache();
			seekbarlayout.removeView(blurSeekBar);
			if(common_bar != null ) {
				common_bar.setImgAddVisible(false);
			}
			blurSeekBar = null;
		}else{
			isSelectNewBg = false;
		}

		boolean blnGBarView = false;
		if(mGBarView != null ){
			blnGBarView = true;
		}

		// When the gradient panel was open, a gradient press only closes it.
		if(blnGBarView){
			mGBarView.destroyDrawingCache();
			seekbarlayout.removeView(mGBarView);
			mGBarView = null;
		}

		if(mBlurbgView != null){
			mBlurbgView.destroyDrawingCache();
			seekbarlayout.removeView(mBlurbgView);
			mBlurbgView = null;
		}

		useBackString = "Common_" + String.valueOf(mode);

		if(mode == CommonBarView.COMMON_RESET){//origin
			resetPic();
		}

		if(mode == CommonBarView.COMMON_STRAW){//strawing
			onBottomColorStrawClick();
		}else if(mode == CommonBarView.COMMON_BLUR){//blur
			sizeView.setStrawable(false);

			// A second blur press while the blur seek bar shows opens the gallery for a new
			// background, unless no bgBitmap exists or a mosaic is showing.
			if(bgBitmap != null && isSelectNewBg && !isMosaicsState) {
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				intent.setType("image/*");
				startActivityForResult(intent, BG_PICK_IMAGE);
			}else{
				setBlurSeekBar();
			}

		}else if(mode == CommonBarView.COMMON_GRADIENT){//gradient
			sizeView.setStrawable(false);

			if(!blnGBarView){
				onGradientClicked();
			}
		}else if(mode == CommonBarView.COMMON_MOSAICS){//mosaics
			sizeView.setStrawable(false);
			setMosaicsSeekBar();
		}else if(mode == CommonBarView.COMMON_CURL){//Curl
			sizeView.setStrawable(false);
			setCurlSeekBar();
		}else if(mode == CommonBarView.COMMON_MAG){//Mag
			sizeView.setStrawable(false);

			String strvalue = StoreUtil.get(this, "MagLockPop", "pop");
			// On the first use a dialog offers an ad to unlock the magazine style. Accepting saves
			// the unlock flag, plays the ad, applies the style and hides the lock icon. After that
			// the button just toggles the style.
			if(strvalue == null){
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(getResources().getString(R.string.show_ad_title));
				builder.setMessage(getResources().getString(R.string.show_ad_message));

				builder.setPositiveButton(getResources().getString(R.string.show_ad_yes),
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						StoreUtil.save(SquareEditActivity.this, "MagLockPop", "pop", "true");
						showVangleAd();
						setMagStyle();

						if (common_bar != null) common_bar.setImgMagLockVisible(false);
						dialog.dismiss();
					}
				});

				builder.setNegativeButton(getResources().getString(R.string.show_ad_canel),
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}else{
				setMagStyle();
			}
		}else if(mode == CommonBarView.COMMON_SHADOW){
			sizeView.setStrawable(false);	
			// Curl and mosaic are cleared on the canvas before shadow changes.
			sizeView.toPageEffect(0, false);
			sizeView.toMosaic(0);				
			// Cycles none, shadow of 15, feather, then none again; the common bar's icon goes 0,
			// 1, 0.
			if(isUseShadow == false && isFeathered == false){
				sizeView.setShadow(15);
				isUseShadow = true;
				common_bar.changeShadowFeather(0);

			}else if(isUseShadow == true && isFeathered == false){
				sizeView.setShadow(0);
				isUseShadow = false;
				sizeView.setFeatherBitmap(true);
				isFeathered = true;
				common_bar.changeShadowFeather(1);
			}else{
				sizeView.setShadow(0);
				isUseShadow = false;
				sizeView.setFeatherBitmap(false);
				isFeathered = false;
				common_bar.changeShadowFeather(0);
			}
		}else if(mode == CommonBarView.COMMON_SCALETYPE){
			sizeView.setStrawable(false);
			// Switches between fit and fill display, and the common bar's icon mirrors the new
			// type.
			sizeView.changeDisplayType();

			if(sizeView.getDisplayType() == ImageViewTouchBase.DisplayType.FIT_TO_SCREEN){
				if(common_bar != null){
					common_bar.changeDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
				}
			}else{
				if(common_bar != null){
					common_bar.changeDisplayType(ImageViewTouchBase.DisplayType.FILL_TO_SCREEN);
				}
			}	
		}else if(mode == CommonBarView.COMMON_OVERLAPPING){
			sizeView.setStrawable(false);
			// Curl and mosaic are cleared first. Starting from nothing, presses cycle overlapping
			// (icon 2), blur overlay with its color panel (icon 1), overlay (icon 0), then nothing
			// (icon 0).
			sizeView.toPageEffect(0, false);
			sizeView.toMosaic(0);
			if(isUseOverlapping == false && isUseOverlay == false && isBlurOverlay== false){
				sizeView.setOverlapping(true);
				isUseOverlapping = true;
				if(common_bar != null){
					common_bar.changeOverlapping(2);
				}
			}else{
				sizeView.setOverlapping(false);
				isUseOverlapping = false;
				if(isUseOverlay == false && isBlurOverlay == false){
					sizeView.setOverlay(false);
					isUseOverlay = false;
					if(common_bar != null){
						common_bar.changeOverlapping(1);
					}
					sizeView.setBlurOverlay(true);
					isBlurOverlay = true;
					onBlurEffectBgClicked();
				}else if(isUseOverlay == false){
					if(common_bar != null){
						common_bar.changeOverlapping(0);
					}
					sizeView.setBlurOverlay(false);
					isBlurOverlay = false;
					sizeView.setOverlay(true);
					isUseOverlay = true;

				}else{
					if(common_bar != null){
						common_bar.changeOverlapping(0);
					}
					sizeView.setOverlay(false);
					isUseOverlay = false;
				}
			}			
		}
	}

	/**
	 * Toggles the magazine border from FrameIconManager; turning it off sets a null border.
	 */
	private void setMagStyle(){
		if(isMag == false){
			FrameIconManager mManager = new FrameIconManager(this);
			sizeView.setBorder(mManager.getMagTBorderRes(), new OnFilterFinishedListener(){
				@Override
				public void postFinished() {
				}
			});
			isMag = true;
		}else{
			sizeView.setBorder(null, new OnFilterFinishedListener(){
				@Override
				public void postFinished() {
				}
			});
			isMag = false;
		}
	}

	/**
	 * Adds the gradient panel, 100 dp tall, to the seek-bar area if it is not open. Pressing an
	 * item resets hue, another change keeps the current hue, and the slider sets hue and has the
	 * canvas process the image again.
	 */
	private void onGradientClicked(){
		if(mGBarView == null){
			mGBarView = new GradientBarView(this,null);
			mGBarView.setOnGradientBgChangedListener(new GradientBarView.OnGradientBgChangedListener(){
				@Override
				public void onGradientBackOnClick() {
				}

				@Override
				public void onGradientResourceChangedByPressItem(WBRes res) {
					sizeView.setHueValue(0.0f);
					GradientRes gRes = (GradientRes)res;
					GradientDrawable gradientDrawable = gRes.getGradientDrawable();
					sizeView.setSquareBackground(gradientDrawable);		
				}

				@Override
				public void onGradientResourceChanged(WBRes res) {
					GradientRes gRes = (GradientRes)res;
					GradientDrawable gradientDrawable = gRes.getGradientDrawable();
					sizeView.setSquareBackground(gradientDrawable);			
				}

				@Override
				public void onGradientSeekbarChanged(float value) {
					sizeView.setHueValue(value);
					sizeView.handleImage();

				}
			});

			ViewGroup.LayoutParams lp = mGBarView.getLayoutParams();
			if(lp == null) {
				lp = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ScreenInfoUtil.dip2px(this, 100));
			}
			int index = seekbarlayout.indexOfChild(mGBarView);
			if(index < 0) {
				seekbarlayout.addView(mGBarView, lp);
			}
		}
	}

	/**
	 * Adds the blur-overlay color panel unless the gradient panel is open; CommonClicked clears
	 * the gradient panel just before calling this. Each choice sets a shader for the blurred
	 * overlay and resets the hue filter, and the slider then sets the hue filter.
	 */
	private void onBlurEffectBgClicked() {
		if(mGBarView == null){
			mBlurbgView = new BlurEffectBgView(this,null);
			mBlurbgView.setOnBlurEffectBgChangedListener(new BlurEffectBgView.OnBlurEffectBgChangedListener(){

				@Override
				public void onGradientResourceChanged(WBRes res) {
					if(res instanceof BgRes){
						sizeView.setBlurBgGradientShader(null);
						sizeView.setBlurBgHueColorFilter(0.0f);

					}else if(res instanceof WBColorRes){
						WBColorRes colorRes = (WBColorRes)res;

						// Using the same color at both ends gives a plain tint across the
						// picture's size.
						LinearGradient lGradient = new LinearGradient(0, 0, oriBitmap.getWidth(), oriBitmap.getHeight(),
								colorRes.getColorValue(), colorRes.getColorValue(),
								Shader.TileMode.MIRROR);

						sizeView.setBlurBgGradientShader(lGradient);
						sizeView.setBlurBgHueColorFilter(0.0f);
					}else if(res instanceof GradientRes){
						GradientRes gradientRes = (GradientRes)res;
						int[] colors = gradientRes.getColors();
						// The gradient spans the picture scaled so its longer side is 300; a 1200
						// x 800 picture gives 300 x 200.
						float rate = getRate(oriBitmap, 300);

						int width = (int)(oriBitmap.getWidth() * rate);
						int height = (int)(oriBitmap.getHeight() * rate);
						// Each orientation sets the line endpoints. TOP_BOTTOM on 300 x 200 runs
						// from (150, 0) to (150, 200), and MIRROR reflects the colors past the
						// ends. For other orientations only the hue filter is reset.
						if(gradientRes.getOrientation() == GradientDrawable.Orientation.TL_BR){
							LinearGradient lGradient = new LinearGradient(0, 0, width, height,
									colors[0], colors[1],
									Shader.TileMode.MIRROR);
							sizeView.setBlurBgGradientShader(lGradient);

						}else if(gradientRes.getOrientation() == GradientDrawable.Orientation.TOP_BOTTOM){
							LinearGradient lGradient = new LinearGradient(width/2, 0, width/2, height,
									colors[0], colors[1],
									Shader.TileMode.MIRROR);
							sizeView.setBlurBgGradientShader(lGradient);

						}else if(gradientRes.getOrientation() == GradientDrawable.Orientation.LEFT_RIGHT){
							LinearGradient lGradient = new LinearGradient(0, height/2, width, height/2,
									colors[0], colors[1],
									Shader.TileMode.MIRROR);
							sizeView.setBlurBgGradientShader(lGradient);
						}else if(gradientRes.getOrientation() == GradientDrawable.Orientation.TR_BL){
							LinearGradient lGradient = new LinearGradient(width, 0,0, height,
									colors[0], colors[1],
									Shader.TileMode.MIRROR);
							sizeView.setBlurBgGradientShader(lGradient);
						}
						sizeView.setBlurBgHueColorFilter(0.0f);
					}
				}

				@Override
				public void onGradientSeekbarChanged(float value) {
					sizeView.setBlurBgHueColorFilter(value);
				}

			});

			ViewGroup.LayoutParams lp = mBlurbgView.getLayoutParams();
			if(lp == null) {
				lp = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ScreenInfoUtil.dip2px(this, 100));
			}
			int index = seekbarlayout.indexOfChild(mBlurbgView);
			if(index < 0) {
				seekbarlayout.addView(mBlurbgView, lp);
			}
		}
	}

	/**
	 * 根据给定的最大边长进行等比例缩放
	 *
	 * @param bmp
	 * @param maxSide 最大边长
	 * @return
	 */
	private float getRate(Bitmap bmp, int maxSide) {
		int bWidth = bmp.getWidth();
		int bHeight = bmp.getHeight();

		// rateW is the width ratio and rateH the height ratio. The smaller one wins, so the longer
		// side lands on maxSide. For example, 1200 x 800 with maxSide 300 gives 0.25, which is 300
		// x 200.
		float rateW = (float) maxSide / bWidth;
		float rateH = (float) maxSide / bHeight;

		return rateW < rateH ? rateW : rateH;
	}

	/**
	 * Takes a ratio from 0 to 1. It center-crops bgBitmap, or the picture when bgBitmap is
	 * missing, to 400 x 400, falling back to 200 x 200. It blurs with radius 55*ratio, so 0.2
	 * gives 11, and uses the result as the canvas background with hue reset.
	 */
	private void setBlurBackground(float ratio) {
		sizeView.setStrawable(false);
		if(bgBitmap == null || bgBitmap.isRecycled()){
			bgBitmap = oriBitmap;
		}

		Bitmap blurBitmap = BitmapCrop.cropCenterScaleBitmap(bgBitmap,  400, 400);
		if(blurBitmap == null || blurBitmap.isRecycled()){
			if(bgBitmap!=null){
				bgBitmap.isRecycled();
			}
			try{
				blurBitmap = BitmapCrop.cropCenterScaleBitmap(bgBitmap,  200, 200);
				if(blurBitmap != null){
					blurBitmap.isRecycled();
				}
			}catch(Exception e){
			}
		}	
		Log.i("blur", "BlurStart");
		// Ratio 0 skips the blur and shows the plain crop. A blur failure of any kind is swallowed
		// and also leaves the plain crop.
		if(ratio != 0 && blurBitmap != null){
			int blurRadius = (int) (55*ratio);

			try {
				blurBitmap = FastBlurFilter.blur(blurBitmap, blurRadius, true);
			} catch (Exception e) {
			}catch (Throwable e) {
			}
		}

		Log.i("blur", "BlurEnd");
		if(blurBitmap != null && !blurBitmap.isRecycled()) {
			BitmapDrawable drawable = new BitmapDrawable(getResources(), blurBitmap);
			drawable.setDither(true);
			sizeView.setHueValue(0f);
			sizeView.setSquareBackground(drawable);
		}
	}

	/**
	 * Paints a mosaic background with blocks of the given size from bgBitmap, or the picture when
	 * bgBitmap is missing, and marks mosaic state. Size 1, which comes from slider position 0,
	 * shows the plain crop.
	 */
	private void setMosaicsBackground(int size) {
		sizeView.setStrawable(false);
		if(bgBitmap == null || bgBitmap.isRecycled()){
			bgBitmap = oriBitmap;
		}

		isMosaicsState = true;

		int bWidth = 400;

		// The crop side becomes the first multiple of size above 400, so the blocks tile evenly:
		// size 5 gives 405 and size 7 gives 406.
		bWidth += (size - bWidth%size);

		Bitmap mosaicsBitmap = BitmapCrop.cropCenterScaleBitmap(bgBitmap, bWidth, bWidth);

		if(mosaicsBitmap == null || mosaicsBitmap.isRecycled()){
			if(bgBitmap != null){
				bgBitmap.isRecycled();
			}			
			try{
				mosaicsBitmap = BitmapCrop.cropCenterScaleBitmap(bgBitmap,  200, 200);
				if(mosaicsBitmap != null){
					mosaicsBitmap.isRecycled();
				}
			}catch(Exception e){
			}
		}	
		
		if(size >= 2){
			if(mosaicsBitmap != null){
				Bitmap mosaicResult = makeMosaic(mosaicsBitmap, size);
				// makeMosaic builds a new bitmap, so the crop is recycled once it is no longer
				// needed.
				if(mosaicResult != mosaicsBitmap){
					mosaicsBitmap.recycle();
				}
				if(mosaicResult != null && !mosaicResult.isRecycled()) {
					BitmapDrawable drawable = new BitmapDrawable(getResources(), mosaicResult);
					drawable.setDither(true);
					sizeView.setHueValue(0f);
					sizeView.setSquareBackground(drawable);
				}
			}
		}else{
			if(mosaicsBitmap != null && !mosaicsBitmap.isRecycled()){
				BitmapDrawable drawable = new BitmapDrawable(getResources(), mosaicsBitmap);
				drawable.setDither(true);
				sizeView.setHueValue(0f);
				sizeView.setSquareBackground(drawable);
			}
		}
		
	}


	/**
	 * add some mosaic effect to the bitmap
	 * @param bitmap		an image
	 * @param block_size	how big one effect looks like
	 * @return					an image
	 * @throws OutOfMemoryError
	 * @see OutOfMemoryError
	 */
	public Bitmap makeMosaic(Bitmap bitmap , int block_size) throws OutOfMemoryError{
		// Rejects a missing, recycled or empty bitmap with a RuntimeException. It reads all pixels
		// into one array, averages each block in place, and builds a new ARGB_8888 bitmap; the
		// input bitmap is left unchanged.
		if(bitmap == null || bitmap.isRecycled() || bitmap.getWidth() == 0 || bitmap.getHeight()==0){
			throw new RuntimeException("bad bitmap to add mosaic");
		}

		if(block_size < min_mosaic_block_size)
			block_size = min_mosaic_block_size;

		int r;
		int c;
		int bw = bitmap.getWidth();
		int bh = bitmap.getHeight();
		int[] bitmapPxs = new int[bw*bh];
		bitmap.getPixels(bitmapPxs, 0, bw, 0, 0, bw , bh);
		// r walks rows and c walks columns in steps of block_size. setBlock takes the row as its
		// first coordinate.
		for(r = 0;r < bh; r += block_size){
			for(c = 0; c < bw; c += block_size){
				setBlock(bitmapPxs, r, c, block_size , bw, bh);
			}
		}

		return Bitmap.createBitmap(bitmapPxs, bw, bh, Bitmap.Config.ARGB_8888);
	}
	/**
	 * Fills one block of the pixel array with its average color.
	 * @param pxs
	 * @param startX
	 * @param startY
	 * @param blockSize
	 * @param maxX
	 * @param maxY
	 */
	private void setBlock(int[] pxs , int startX , int startY ,int blockSize , int maxX, int maxY){
		// The averaging block is clipped to the last row and column, so edge blocks average only
		// real pixels. A 3-pixel block starting at the last column of a 10-wide image averages one
		// column.
		int stopX = startX + blockSize -1;
		int stopY = startY + blockSize -1;
		stopX = Math.min(stopX, maxX -1);
		stopY = Math.min(stopY, maxY -1);

		int red = 0 ;
		int green = 0;
		int blue = 0;
		int color,p;
		int i,j;
		int maxLen = maxX* maxY;
		for(i= startX; i<=stopX;i++){
			p = i* maxX;
			for(j= startY;j<=stopY;j++){
				if(p+j < maxLen){
					color = pxs[p+j];
					red += Color.red(color);
					green +=Color.green(color);
					blue += Color.blue(color);
				}
			}
		}
		// Dividing by the clipped area gives the true mean. Color.rgb makes the result opaque, so
		// alpha is not kept.
		int sampleCount = (stopY - startY + 1)*(stopX - startX +1);
		red /= sampleCount;
		green /=sampleCount;
		blue /= sampleCount;

		int sampleColor = Color.rgb(red, green, blue);
		// Fills the block's rows and columns with the mean color; the maxLen check skips any index
		// past the end of the array.
		for(i = startX; i<startX+blockSize ;i++){
			p= i*maxX;
			for(j=startY; j< startY+blockSize;j++){
				if(p+j < maxLen)
					pxs[p+j] = sampleColor;
			}
		}
	}

	/**
	 * Shows the shared seek bar on a 0 to 100 blur scale and applies the current blur at once. The
	 * full blur is computed only when the thumb is released, while moving to 0 clears it
	 * immediately.
	 */
	private void setBlurSeekBar() {
		if(bgBitmap != null){
		}
		isMosaicsState = false;
		if(blurSeekBar == null){
			blurSeekBar = new SeekBar(this);
			blurSeekBar.setMax(100);				
			blurSeekBar.setPadding(30, 0, 30, 0);
			blurSeekBar.setProgress(mBlurProgress);
			blurSeekBar.setThumb(this.getResources().getDrawable(R.drawable.xml_seekthumb));
			blurSeekBar.setProgressDrawable(this.getResources().getDrawable(R.drawable.xml_seekbar));
			blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					mBlurProgress = seekBar.getProgress();
					float ratio = ((float) seekBar.getProgress()) / 100;
					setBlurBackground(ratio);
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					float ratio = ((float) seekBar.getProgress()) / 100;
					if(ratio == 0){
						setBlurBackground(ratio);
					}

				}
			});
		}
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) blurSeekBar.getLayoutParams();
		if(lp == null) {
			lp = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		lp.leftMargin = ScreenInfoUtil.dip2px(this, 5);
		lp.rightMargin = ScreenInfoUtil.dip2px(this, 5);
		int index = seekbarlayout.indexOfChild(blurSeekBar);
		// The add-image icon appears when the seek bar is newly attached, in the state where a
		// second blur press opens the picker.
		if(index < 0) {
			seekbarlayout.addView(blurSeekBar, lp);
			if(common_bar != null ){
				common_bar.setImgAddVisible(true);
			}
		}
		setBlurBackground(mBlurProgress / 100f);
	}

	/**
	 * Shows the shared seek bar on a 0 to 10 scale; the position maps to block size p*2+1, so 2
	 * gives 5. The mosaic is computed on release, and reaching 0 at once shows the plain crop.
	 */
	private void setMosaicsSeekBar() {
		if(bgBitmap != null){
		}
		if(blurSeekBar == null){
			blurSeekBar = new SeekBar(this);
			blurSeekBar.setMax(10);
			blurSeekBar.setProgress(mMosaicsProgress);
			blurSeekBar.setPadding(30, 0, 30, 0);
			blurSeekBar.setThumb(this.getResources().getDrawable(R.drawable.xml_seekthumb));
			blurSeekBar.setProgressDrawable(this.getResources().getDrawable(R.drawable.xml_seekbar));
			blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					mMosaicsProgress = seekBar.getProgress();
					setMosaicsBackground(mMosaicsProgress*2+1);
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					mMosaicsProgress = seekBar.getProgress();
					if(mMosaicsProgress == 0){
						setMosaicsBackground(mMosaicsProgress*2+1);
					}
				}
			});
		}
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) blurSeekBar.getLayoutParams();
		if(lp == null) {
			lp = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		lp.leftMargin = ScreenInfoUtil.dip2px(this, 5);
		lp.rightMargin = ScreenInfoUtil.dip2px(this, 5);
		int index = seekbarlayout.indexOfChild(blurSeekBar);
		if(index < 0) {
			seekbarlayout.addView(blurSeekBar, lp);
		}
		setMosaicsBackground(mMosaicsProgress*2+1);
	}

	/**
	 * Shows the shared seek bar for page curl. The bar's 0 to 100 value divided by 4 gives 0 to
	 * 25, applied on every move. Turning curl on switches overlapping and overlay off, but leaves
	 * the blur overlay on.
	 */
	private void setCurlSeekBar() {
		if(blurSeekBar == null){
			blurSeekBar = new SeekBar(this);
			blurSeekBar.setMax(100);
			blurSeekBar.setPadding(30, 0, 30, 0);
			blurSeekBar.setProgress(CurlProgress * 4);
			blurSeekBar.setThumb(this.getResources().getDrawable(R.drawable.xml_seekthumb));
			blurSeekBar.setProgressDrawable(this.getResources().getDrawable(R.drawable.xml_seekbar));
			blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					CurlProgress = seekBar.getProgress();
					CurlProgress = CurlProgress/4;
					sizeView.toPageEffect(CurlProgress, true);
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					CurlProgress = seekBar.getProgress()/4;
					sizeView.toPageEffect(CurlProgress, true);
				}
			});
		}
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) blurSeekBar.getLayoutParams();
		if(lp == null) {
			lp = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		lp.leftMargin = ScreenInfoUtil.dip2px(this, 5);
		lp.rightMargin = ScreenInfoUtil.dip2px(this, 5);
		int index = seekbarlayout.indexOfChild(blurSeekBar);
		if(index < 0) {
			seekbarlayout.addView(blurSeekBar, lp);
		}
		isUseCurl = true;
		sizeView.setOverlapping(false);
		isUseOverlapping = false;
		sizeView.setOverlay(false);
		isUseOverlay = false;
		sizeView.toPageEffect(CurlProgress, true);
	}


	/**
	 * Gradient picker dialog. OK sets the chosen gradient as the background with hue reset, and
	 * Cancel changes nothing.
	 */
	protected void onColorPickDialog() {
		sizeView.setStrawable(false);
		if (colorGradientDialog == null) {
			colorGradientView = new ColorGradientDialogView(this, new int[]{
					getResources().getColor(R.color.gradient_start_color),
					getResources().getColor(R.color.gradient_end_color)});
			colorGradientDialog = new AlertDialog.Builder(this).setTitle(null)
					.setView(colorGradientView)
					.setPositiveButton(R.string.alert_dialog_ok,
							new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							sizeView.setHueValue(0f);
							sizeView.setSquareBackground(colorGradientView.getGradientDrawable());
						}
					})
					.setNegativeButton(R.string.alert_dialog_cancel,
							new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
						}
					}).create();
		} else {
			colorGradientView.updateGradient();
		}
		colorGradientDialog.show();
	}

	/**
	 * Returns to a plain white background, clearing overlapping, blur overlay, overlay, shadow,
	 * feather, curl, hue and the image transform.
	 */
	private void resetPic(){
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
		// The stored background color is also set to white, matching the drawable set below.
		sizeView.backgroundColor = Color.WHITE;
		isMosaicsState = false;
		sizeView.toPageEffect(0, false);
		sizeView.resetImgView();
		sizeView.setHueValue(0f);
		sizeView.setSquareBackground(colorDrawable);
	}


	/**
	 * 获取原始位图
	 *
	 * @return
	 */
	public Bitmap getOriBitmap() {
		// Returns the live picture, not a copy; onDestroy recycles it.
		return oriBitmap;
	}


	/**
	 * Moves the view up from height pixels below its laid-out place; the layout itself does not
	 * change.
	 */
	protected void startAnimation(View view, int height) {
		TranslateAnimation myAnimation_Translate = new TranslateAnimation(0.0f, 0.0f, height, 0.0f);
		myAnimation_Translate.setDuration(animationDuration);
		view.startAnimation(myAnimation_Translate);
	}


	/**
	 * The top-bar back view goes straight to the exit dialog, without the panel closing that the
	 * back key does first.
	 */
	protected class BtnBackOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			onBackImpl();
		}

	}


	protected class sizeOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
		}

	}



	/**
	 * Adds a banner to the ad_banner layout and starts loading it. Any exception is swallowed, so
	 * a failed banner leaves the editor as it is.
	 */
	protected void loadAdView() {
		try{
			viewDuAdBanner banner = new viewDuAdBanner(SquareEditActivity.this, 14301);
			LinearLayout layout = (LinearLayout) findViewById(R.id.ad_banner);
			layout.addView(banner);
			banner.loadNativeAd();

		}catch(Exception ex){
		}
	}


	@Override
	public void getResultBitmapSuccess(Bitmap shareBitmap) {
		// The result bitmap is not used here; only the progress dialog is dismissed.
		dismissProcessDialog();
	}


	/**
	 * 退出操作逻辑调用的动作
	 */
	public void onBackImpl() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.com_back_title));
		builder.setMessage(getResources().getString(R.string.com_back_message));

		builder.setPositiveButton(getResources().getString(R.string.com_back_canel), 
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.setNegativeButton(getResources().getString(R.string.com_back_yes), 
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// isClose is reset so that exactly one of the runnable or the ad callback finishes
				// the activity.
				isClose = false;
				try{
					ShowInterstitialAD(); 
				}catch(Exception ex){
					isClose = true;
					finish();
				}

				dialog.dismiss();
			}
		});
		builder.create().show();

		Map<String,String> map=new HashMap<String,String>();
		map.put("square_top_event","back");
		MobclickAgent.onEventValue(this, "square_top_event", map, 1);
	}

	/**
	 * Shows a progress dialog, then after 800 ms shows the back ad if it has loaded, dismisses the
	 * dialog and finishes unless the ad callback already did.
	 */
	private void ShowInterstitialAD(){

		showAdProcessDialog();

		handler.postDelayed(new Runnable() {
			public void run() {
				if(isAdBackIncentivizeLoad){
					interstitialAd.show();
				}	

				dismissProcessDialog();

				if(!isClose){
					isClose = true;
					finish();
				}
			}
		}, 800);
	}

	/**
	 * Replaces any existing progress fragment with a new one showing the ad text, then shows it
	 * with tag "process"; exceptions are swallowed.
	 */
	public void showAdProcessDialog() {
		try{
			if (dlg != null) {
				FragmentTransaction transaction = getSupportFragmentManager()
						.beginTransaction();
				transaction.remove(dlg);
				transaction.addToBackStack(null);
				transaction.commit();
				dlg = null;
			}

			if (dlg == null) {
				dlg = new ProcessDialogFragment();
				if (dlg != null) {
					Bundle bundle = new Bundle();
					bundle.putString("text","Showing Ads \u2026......");
					dlg.setArguments(bundle);
				}
			}
			if (dlg != null) {
				dlg.show(getSupportFragmentManager(), "process");
			}
		}catch(Exception ex){
		}
	}

	/* ---------------------------------  Vungle ADs start----------------------------- */
	private final EventListener vungleDefaultListener = new EventListener(){

		@Deprecated
		@Override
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

	
	/**
	 * Both Vungle listeners only log events; no editor state depends on them.
	 */
	private final EventListener vungleSecondListener = new EventListener(){

		@Deprecated
		@Override
		public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis) {	
			Log.i("SecondListener", "onVideoView");	
		}

		@Override
		public void onAdStart() {
			Log.i("SecondListener", "onAdStart");
		}

		@Override
		public void onAdUnavailable(String reason) {
			Log.i("SecondListener", "onAdUnavailable");	
		}

		@Override
		public void onAdEnd(boolean wasCallToActionClicked) {
			Log.i("SecondListener", "onAdEnd");
		}

		@Override
		public void onAdPlayableChanged(boolean isAdPlayable){
			Log.d("SecondListener", String.format("This is a second event listener! Ad playability has changed, and is now: %s", isAdPlayable));  
		}
	};

	/**
	 * Starts Vungle with the app id and registers both listeners, which onDestroy removes.
	 */
	private void loadVangleAd(){
		vunglePub.init(this, "YOUR_VUNGLE_APP_ID");
		vunglePub.setEventListeners(vungleDefaultListener, vungleSecondListener);	
	}

	/* ---------------------------------  Vungle ADs end----------------------------- */


	/* ---------------------------------  Facebook ADs start----------------------------- */
	private void loadInterstitialAd(){
		// Loads the reward fallback interstitial. An error destroys and nulls it, loading sets
		// isAdIncentivizeLoad, and dismissal closes the progress dialog and destroys it.
		interstitialAdIncentivize = new InterstitialAd(this, "YOUR_FACEBOOK_PLACEMENT_ID");
		interstitialAdIncentivize.setAdListener(new InterstitialAdListener() {
			@Override
			public void onError(Ad ad, AdError adError) {
				if(interstitialAdIncentivize != null){
					interstitialAdIncentivize.destroy();
					interstitialAdIncentivize = null;
				}
			}

			@Override
			public void onAdLoaded(Ad ad) {
				isAdIncentivizeLoad = true;
			}

			

			@Override
			public void onAdClicked(Ad ad) {

			}

			@Override
			public void onInterstitialDisplayed(Ad ad) {
			}

			@Override
			public void onInterstitialDismissed(Ad ad) {
				dismissProcessDialog();
				interstitialAdIncentivize.destroy();
				interstitialAdIncentivize = null;
			}
		});

		interstitialAdIncentivize.loadAd();
	}

	private void loadBackInterstitialAd(){
		// Any earlier back ad is destroyed before a new one is built.
		if(interstitialAd != null){
			interstitialAd.destroy();
			interstitialAd = null;
		}

		interstitialAd = new InterstitialAd(this, "YOUR_FACEBOOK_PLACEMENT_ID");
		interstitialAd.setAdListener(new InterstitialAdListener() {
			@Override
			public void onError(Ad ad, AdError adError) {
				// On error the ad is dropped, and isAdBackIncentivizeLoad stays false, so
				// ShowInterstitialAD never calls show on it.
				if(interstitialAd != null){
					interstitialAd.destroy();
					interstitialAd = null;
				}
			}

			@Override
			public void onAdLoaded(Ad ad) {
				isAdBackIncentivizeLoad = true;
			}

			

			@Override
			public void onAdClicked(Ad ad) {

			}

			@Override
			public void onInterstitialDisplayed(Ad ad) {
				// Once the ad is on screen the editor finishes behind it, unless isClose shows it
				// already has.
				dismissProcessDialog();
				interstitialAd.destroy();
				interstitialAd = null;
				
				if(!isClose){
					dismissProcessDialog();
					isClose = true;
					finish();
				}
			}

			@Override
			public void onInterstitialDismissed(Ad ad) {

			}
		});

		interstitialAd.loadAd();
	}

	/**
	 * Prefers an incentivized Vungle ad with its own early-close dialog texts; otherwise it shows
	 * the reward interstitial if it has loaded. The caller applies the magazine style either way.
	 */
	private void showVangleAd(){
		boolean isAdPlayable = vunglePub.isAdPlayable();          

		if(isAdPlayable) {

			AdConfig overrideConfig = new AdConfig();
			overrideConfig.setIncentivized(true);

			overrideConfig.setIncentivizedCancelDialogTitle("Careful!");   //Alert Dialog Title shown when video can be prematurely skipped.
			overrideConfig.setIncentivizedCancelDialogBodyText("If the video isn't completed you won't get your reward! Are you sure you want to close early?");  //Alert Dialog message body text shown when video can be prematurely skipped.
			overrideConfig.setIncentivizedCancelDialogCloseButtonText("Close"); //For Incentivized ad Only - Alert Dialog close button text shown when video can be prematurely skipped.
			overrideConfig.setIncentivizedCancelDialogKeepWatchingButtonText("Keep Watching");  //For Incentivized ad Only - Alert Dialog continue button text shown when video can be prematurely skipped.

			vunglePub.playAd(overrideConfig);

		}else if(isAdIncentivizeLoad){
			interstitialAdIncentivize.show();
		}
	}

	/* ---------------------------------  Facebook ADs end----------------------------- */
}
