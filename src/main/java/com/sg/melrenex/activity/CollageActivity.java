/*
 * Builds a square collage from the photo Uris in the "uris" extra: one ImageView per photo, placed
 * by the template picked in the template bar and filled as each photo finishes decoding. The
 * bottom bar opens at most one tool bar at a time (templates, background, border, stickers), each
 * built on open and disposed by resetBarViewStats; the label item adds text to the shared text and
 * sticker layer. Sharing renders the cells and the text layer into one square bitmap for
 * ShareActivity, and onDestroy recycles the photos and the border bitmap.
 */
package com.sg.melrenex.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sg.melrenex.Application.MelreNexApplication;
import com.sg.melrenex.R;
import com.sg.melrenex.manager.resource.collage.TemplateManager;
import com.sg.melrenex.widget.SquareFrameBarView;
import com.sg.melrenex.widget.TopBar;
import com.sg.melrenex.widget.bg.GradientRes;
import com.sg.melrenex.widget.bg.ViewbgBar;
import com.sg.melrenex.widget.collage.CollageTemplateBar;
import com.sg.melrenex.widget.free.FreeBottomBar;
import com.sg.melrenex.widget.label.ISInstaTextView;
import com.sg.melrenex.widget.label.ISShowTextStickerView;
import com.sg.melrenex.widget.sticker.ViewStickerBar;

import java.util.ArrayList;
import java.util.List;

import org.aurona.instatextview.textview.AndroidBug5497Workaround;
import org.aurona.instatextview.textview.StickerCanvasView;
import org.aurona.lib.activity.FragmentActivityTemplate;
import org.aurona.lib.bitmap.AsyncBitmapCropExecute;
import org.aurona.lib.bitmap.OnBitmapCropListener;
import org.aurona.lib.collagelib.resource.LibTemplateRes;
import org.aurona.lib.io.BitmapIoCache;
import org.aurona.lib.onlinestore.activity.OnlineStickerStoreActivity;
import org.aurona.lib.resource.WBColorRes;
import org.aurona.lib.resource.WBImageRes;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.sysutillib.ScreenInfoUtil;

/**
 * Lays the chosen photos out in a collage template: photo i fills cell i, cropped to it, over the
 * background and under the border and the text layer.
 */
public class CollageActivity extends FragmentActivityTemplate implements TopBar.OnTopBarListener,
        FreeBottomBar.OnBottomBarListener, CollageTemplateBar.OnTemplateChangedListener,
        SquareFrameBarView.OnSquareFrameChangedListener {

    /**
     * Parent of the background and sticker bars, which addAboveBottomBar lays over the screen.
     */
    private RelativeLayout rootLayout;
    /**
     * Holds the border bar while it is open.
     */
    private FrameLayout toolbar;
    /**
     * Holds the photo views in photo order; the background bar paints its background, and sharing
     * draws it scaled.
     */
    private FrameLayout collageCells;
    /**
     * Shows borderBitmap over the cells.
     */
    private ImageView borderView;
    private ISInstaTextView instaTextView;
    private FreeBottomBar mBottomBar;
    private CollageTemplateBar mTemplateBar;
    /**
     * mViewBg, mFrameBar and mViewStickerBar are null whenever their bar is closed; isBarShown and
     * the click toggles rely on that.
     */
    private ViewbgBar mViewBg;
    private SquareFrameBarView mFrameBar;
    private ViewStickerBar mViewStickerBar;

    /**
     * Side of the square in pixels, set once in initView; template cells and the cell padding are
     * scaled from it.
     */
    private int squareSize;
    /**
     * Entry i shows photos[i] and is placed over template cell i.
     */
    private List<ImageView> photoViews = new ArrayList<ImageView>();
    /**
     * Slots stay null until their decode finishes, so onDestroy checks each one before recycling.
     */
    private Bitmap[] photos;
    /**
     * Decodes still pending; the progress dialog closes when this reaches zero.
     */
    private int photosLoading;
    /**
     * The border currently shown, owned here: a replaced one is recycled in FrameChanged and the
     * last one in onDestroy.
     */
    private Bitmap borderBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collage);
        initView();

        // One cell per chosen photo; the photos are decoded off the main thread, each put in its
        // cell when it arrives.
        List<String> uris = getIntent().getStringArrayListExtra("uris");
        photos = new Bitmap[uris.size()];
        for (int i = 0; i < uris.size(); i++) {
            ImageView photoView = new ImageView(this);
            photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Inserting at index i keeps child order equal to photo order.
            collageCells.addView(photoView, i);
            photoViews.add(photoView);
        }
        // Templates exist only for 1 to 9 photos, so any other count gives none and the guard
        // below leaves the views with their default layout.
        TemplateManager manager = new TemplateManager(this, uris.size());
        mTemplateBar.setManager(manager);
        mTemplateBar.setOnTemplateChangedListener(this);
        if (manager.getCount() > 0) {
            // The first template is applied at once; later picks arrive through onTemplateChanged.
            setTemplate(manager.getRes(0));
        }

        photosLoading = uris.size();
        // With no photos no dialog opens, since no callback would ever close it.
        if (photosLoading > 0) {
            showProcessDialog();
        }
        // Longest side each photo is decoded to: 640, 960 or 1280 pixels by the device's memory
        // class.
        int maxSize = SysConfig.getImageQuality();
        for (int i = 0; i < uris.size(); i++) {
            // A final copy so each callback fills the slot it was started for, whatever order the
            // decodes finish in.
            final int index = i;
            AsyncBitmapCropExecute.asyncBitmapCrop(this, Uri.parse(uris.get(i)), maxSize, new OnBitmapCropListener() {
                @Override
                public void onBitmapCropFinish(Bitmap bmp) {
                    photos[index] = bmp;
                    photoViews.get(index).setImageBitmap(bmp);
                    // Example: three photos start the count at 3; the third callback to arrive
                    // brings it to 0 and dismisses the dialog.
                    photosLoading--;
                    if (photosLoading == 0) {
                        dismissProcessDialog();
                    }
                }
            });
        }
    }

    private void initView() {
        rootLayout = (RelativeLayout) findViewById(R.id.collage_root);
        toolbar = (FrameLayout) findViewById(R.id.collage_toolbar);
        collageCells = (FrameLayout) findViewById(R.id.collage_cells);
        borderView = (ImageView) findViewById(R.id.collage_border);

        TopBar topBar = (TopBar) findViewById(R.id.top_Bar);
        topBar.setOnTopBarListener(this);
        // The top bar's back view asks before leaving, the same as the Back key.
        findViewById(R.id.vTopBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackImpl();
            }
        });
        mBottomBar = (FreeBottomBar) findViewById(R.id.collage_bottom_bar);
        mBottomBar.setOnBottomBarListener(this);
        mTemplateBar = (CollageTemplateBar) findViewById(R.id.collage_template_bar);

        // The square side is the smaller of the screen width and the height left between the top
        // bar, the template list and the bottom bar (50 + 90 + 70 dp).
        View collageSquare = findViewById(R.id.collage_square);
        // Example: a 731 dp tall screen leaves 521 dp, 1563 px at density 3; on a 1080 px wide
        // screen squareSize becomes 1080.
        int containerHeight = ScreenInfoUtil.dip2px(this, ScreenInfoUtil.screenHeightDp(this) - 210);
        squareSize = Math.min(ScreenInfoUtil.screenWidth(this), containerHeight);
        FrameLayout.LayoutParams ly = (FrameLayout.LayoutParams) collageSquare.getLayoutParams();
        ly.width = squareSize;
        ly.height = squareSize;
        collageSquare.setLayoutParams(ly);

        // As in the editors: the text view and the sticker canvas under it reach each other.
        instaTextView = (ISInstaTextView) findViewById(R.id.collage_text);
        // Added at index 1 of the square, it draws above the square's first child and under any
        // later ones.
        StickerCanvasView stickerCanvasView = new StickerCanvasView(this);
        ((FrameLayout) collageSquare).addView(stickerCanvasView, 1, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        AndroidBug5497Workaround.assistActivity(this);
        instaTextView.getShowTextView().setStickerCanvasView(stickerCanvasView);
        stickerCanvasView.setStickerCallBack(instaTextView.getShowTextView());
    }

    /**
     * Places photo view i at cell i, inset so the background shows between the cells.
     */
    private void setTemplate(LibTemplateRes res) {
        // Cells are fractions 0..1 of the square, scaled here to pixels.
        RectF[] cells = res.getCells();
        // Example: squareSize 720 gives pad 7; cell (0, 0, 0.5, 1) becomes left 7, top 7, right
        // 353, bottom 713, a 346 x 706 view.
        int pad = squareSize / 100;
        // The loop needs one photo view for each cell; TemplateManager builds every template with
        // one cell per photo.
        for (int i = 0; i < cells.length; i++) {
            int left = Math.round(cells[i].left * squareSize) + pad;
            int top = Math.round(cells[i].top * squareSize) + pad;
            int right = Math.round(cells[i].right * squareSize) - pad;
            int bottom = Math.round(cells[i].bottom * squareSize) - pad;
            // Width and height come from the inset edges, and the margins place the view inside
            // the FrameLayout.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(right - left, bottom - top);
            lp.leftMargin = left;
            lp.topMargin = top;
            photoViews.get(i).setLayoutParams(lp);
        }
    }

    @Override
    public void onTemplateChanged(Bitmap bitmap, WBRes wbRes) {
        // The bar hands back a template from the manager set in onCreate; the bitmap argument is
        // not used.
        setTemplate((LibTemplateRes) wbRes);
    }

    @Override
    public void onBottomItemClick(int itemId) {
        // Item ids not listed here do nothing.
        switch (itemId) {
        case FreeBottomBar.BOTTOM_COMMON:
            onBottomCommonClick();
            break;
        case FreeBottomBar.BOTTOM_BG:
            onBottomBgClick();
            break;
        case FreeBottomBar.BOTTOM_FRAME:
            onFrameChangeClick();
            break;
        case FreeBottomBar.BOTTOM_LABEL:
            onBottomLabelClick();
            break;
        case FreeBottomBar.BOTTOM_STICKER:
            onBottomStickerClick();
            break;
        default:
            break;
        }
    }

    private boolean isBarShown() {
        // The template bar is hidden rather than removed, so it counts by visibility; the other
        // bars count while their field is set.
        return mTemplateBar.getVisibility() == View.VISIBLE || mViewBg != null || mFrameBar != null
                || mViewStickerBar != null;
    }

    /**
     * Closes whichever bar is open, so at most one is shown.
     */
    private void resetBarViewStats() {
        // INVISIBLE hides the template bar but keeps its place in the layout.
        mTemplateBar.setVisibility(View.INVISIBLE);
        if (mFrameBar != null) {
            mFrameBar.dispose();
            // Each bar is disposed and removed from the parent it was added to: the border bar
            // from toolbar, the others from rootLayout.
            toolbar.removeView(mFrameBar);
            // Clearing the field marks the bar closed for isBarShown and the toggles.
            mFrameBar = null;
        }
        if (mViewBg != null) {
            mViewBg.dispose();
            rootLayout.removeView(mViewBg);
            mViewBg = null;
        }
        if (mViewStickerBar != null) {
            rootLayout.removeView(mViewStickerBar);
            mViewStickerBar.dispose();
            mViewStickerBar = null;
        }
    }

    private void onBottomCommonClick() {
        // Tapping the item while the template bar shows closes it; otherwise any other open bar
        // closes first and the template bar appears.
        if (mTemplateBar.getVisibility() == View.VISIBLE) {
            resetBarViewStats();
        } else {
            resetBarViewStats();
            mTemplateBar.setVisibility(View.VISIBLE);
        }
    }

    // Places a 200dp bar over the screen, just above the bottom bar.
    private void addAboveBottomBar(View bar) {
        // Example at density 3: a 600 px tall bar with a 210 px bottom margin.
        RelativeLayout.LayoutParams lf = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, ScreenInfoUtil.dip2px(this, 200));
        lf.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lf.bottomMargin = ScreenInfoUtil.dip2px(this, 70);
        rootLayout.addView(bar, lf);
    }

    private void onBottomBgClick() {
        // A second tap closes the background bar; a first tap closes any other bar and builds a
        // fresh one.
        if (mViewBg != null) {
            resetBarViewStats();
        } else {
            resetBarViewStats();
            mViewBg = new ViewbgBar(this, null);
            addAboveBottomBar(mViewBg);
            mViewBg.setBgOnClickListener(new ViewbgBar.OnBgChangedListener() {
                @Override
                public void resourceChanged(WBRes res, String type) {
                    // Colours and gradients fill the background; images are tiled (TITLE) or
                    // stretched over it (SCALE).
                    if (res instanceof WBColorRes) {
                        // Each choice replaces the cell container's whole background, which shows
                        // in the gaps the cell padding leaves.
                        collageCells.setBackground(new ColorDrawable(((WBColorRes) res).getColorValue()));
                    } else if (res instanceof GradientRes) {
                        collageCells.setBackground(((GradientRes) res).getGradientDrawable());
                    } else if (res instanceof WBImageRes) {
                        WBImageRes imgRes = (WBImageRes) res;
                        BitmapDrawable drawable = new BitmapDrawable(getResources(), imgRes.getLocalImageBitmap());
                        if (imgRes.getFitType() == WBImageRes.FitType.TITLE) {
                            drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                        }
                        collageCells.setBackground(drawable);
                    }
                }

                @Override
                public void moreOnClick() {
                }

                @Override
                public void backOnClick() {
                    // Back also clears the bottom bar's selection so no item stays marked.
                    resetBarViewStats();
                    mBottomBar.resetAllStateNone();
                }
            });
        }
    }

    private void onFrameChangeClick() {
        if (mFrameBar != null) {
            resetBarViewStats();
        } else {
            resetBarViewStats();
            mFrameBar = new SquareFrameBarView(this);
            // The border bar reports each choice to FrameChanged.
            mFrameBar.setOnSquareFrameChangedListener(this);
            FrameLayout.LayoutParams lf = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            lf.gravity = Gravity.BOTTOM;
            toolbar.addView(mFrameBar, lf);
        }
    }

    /**
     * A border image is stretched over the whole collage; anything else (the bar's "none")
     * removes the border.
     */
    @Override
    public void FrameChanged(WBRes borderRes) {
        Bitmap old = borderBitmap;
        // Cleared first, so a res without an image file, such as the bar's none, leaves no border.
        borderBitmap = null;
        if (borderRes instanceof WBImageRes) {
            String file = ((WBImageRes) borderRes).getImageFileName();
            if (file != null && file.length() > 0) {
                borderBitmap = ((WBImageRes) borderRes).getLocalImageBitmap();
            }
        }
        // The view gets the new bitmap before the old one is recycled, so it never holds a
        // recycled bitmap.
        borderView.setImageBitmap(borderBitmap);
        if (old != null && !old.isRecycled()) {
            old.recycle();
        }
    }

    private void onBottomLabelClick() {
        // Any open bar closes, a new text entry opens, and no bottom item stays selected.
        resetBarViewStats();
        instaTextView.addText();
        mBottomBar.resetAllStateNone();
    }

    private void onBottomStickerClick() {
        // The first tap opens the sticker bar; a tap while it is open closes it.
        if (mViewStickerBar == null) {
            onStickerItemClicked();
        } else {
            resetBarViewStats();
            mBottomBar.resetAllStateNone();
        }
    }

    private void onStickerItemClicked() {
        resetBarViewStats();
        // A new bar each time, so it lists the stickers present when it opens.
        mViewStickerBar = new ViewStickerBar(this, null);
        addAboveBottomBar(mViewStickerBar);
        mViewStickerBar.setStickerOnClickListener(new ViewStickerBar.OnStickerChangedListener() {
            @Override
            public void resourceChanged(WBRes res, String type) {
                ((WBImageRes) res).getImageBitmap(CollageActivity.this, new WBImageRes.OnResImageLoadListener() {
                    @Override
                    public void onImageLoadFinish(Bitmap bitmap) {
                        // At most 8 stickers, as in the editors.
                        ISShowTextStickerView showView = (ISShowTextStickerView) instaTextView.getShowTextView();
                        if (showView.getStickerCount() >= 8) {
                            Toast.makeText(CollageActivity.this, R.string.max_sticker_toast, Toast.LENGTH_LONG).show();
                        } else {
                            showView.addSticker(bitmap);
                        }
                    }

                    @Override
                    public void onImageLoadFaile() {
                        Toast.makeText(CollageActivity.this, "Resource Load faile !", Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void moreOnClick() {
                Intent intent = new Intent(CollageActivity.this, OnlineStickerStoreActivity.class);
                intent.putExtra("appName", "squareblur");
                intent.putExtra("functionName", "sticker");
                // Request code 256; the reply is handled in onActivityResult by its result code.
                startActivityForResult(intent, 256);
            }

            @Override
            public void backOnClick() {
                resetBarViewStats();
                mBottomBar.resetAllStateNone();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The store answers 256 when it brought new stickers: the bar is built again to list them.
        if (resultCode == 256) {
            // Rebuilding also closes any other open bar first, through resetBarViewStats.
            onStickerItemClicked();
        }
    }

    @Override
    public void onTopItemClick(int itemId) {
        // Other top items do nothing here.
        if (itemId == TopBar.TOP_SHARE) {
            onTopShareClick();
        }
    }

    /**
     * Draws the collage, then the text and sticker layer stretched over it, on a square of the
     * share size, and hands it to ShareActivity as the editors do.
     */
    private void onTopShareClick() {
        // 1080 px, or 800 on low-memory devices.
        int size = SysConfig.getImageQuality("high");
        Bitmap shareBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shareBitmap);
        // Example: a 720 px wide cell container and a size of 1080 give scale 1.5, so the
        // container's width maps to the bitmap's width.
        float scale = (float) size / collageCells.getWidth();
        canvas.save();
        canvas.scale(scale, scale);
        collageCells.draw(canvas);
        // Restoring drops the scale, so the text layer is drawn in bitmap pixels.
        canvas.restore();
        Bitmap fontBitmap = instaTextView.getResultBitmap();
        if (fontBitmap != null) {
            canvas.drawBitmap(fontBitmap, new Rect(0, 0, fontBitmap.getWidth(), fontBitmap.getHeight()),
                    new RectF(0, 0, size, size), null);
            // Its content is already on the canvas, so the text bitmap is recycled at once.
            fontBitmap.recycle();
        }

        MelreNexApplication.setSwapBitmap(null);
        MelreNexApplication.setSwapBitmap(shareBitmap);
        // The same picture goes to the swap slot for the preview and to the JPEG cache that
        // ShareActivity turns into a content Uri.
        BitmapIoCache.putJPG("square_share_img", shareBitmap);
        startActivity(new Intent(this, ShareActivity.class));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the text input, then an open bar, and only then asks to leave.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // backKey returning true means the text view used the key.
            if (instaTextView.backKey()) {
                return true;
            }
            if (isBarShown()) {
                resetBarViewStats();
                mBottomBar.resetAllStateNone();
            } else {
                onBackImpl();
            }
            // Back is always consumed here, so the platform's default back handling is not reached
            // from onKeyDown.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The editors' leave dialog: the positive button keeps editing, the negative one leaves.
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
                dialog.dismiss();
                finish();
            }
        });
        builder.create().show();
    }

    @Override
    protected void onDestroy() {
        // Open bars are disposed and removed before the bitmaps are freed.
        resetBarViewStats();
        mTemplateBar.dispose();
        for (int i = 0; i < photos.length; i++) {
            // Each view lets go of its bitmap before the bitmap is recycled; slots whose decode
            // has not finished are null and skipped.
            photoViews.get(i).setImageBitmap(null);
            if (photos[i] != null && !photos[i].isRecycled()) {
                photos[i].recycle();
            }
        }
        // The same order for the border: detach it from the view, then recycle it.
        borderView.setImageBitmap(null);
        if (borderBitmap != null && !borderBitmap.isRecycled()) {
            borderBitmap.recycle();
        }
        // As in the editors, the shared bitmap is not kept past this screen.
        MelreNexApplication.setSwapBitmap(null);
        super.onDestroy();
    }
}
