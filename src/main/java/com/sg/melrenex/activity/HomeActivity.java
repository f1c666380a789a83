/*
 * Runs the home screen. Three menu entries start photo pickers once storage permissions are held,
 * plus camera for two of them. A recommendation button shows an app icon read from a folder on
 * external storage, and a banner ad is added when the screen is created. Each menu click gives the
 * PermissionsDispatcher its permission set and request code. If the permissions are already held,
 * the picker starts at once; otherwise the dispatcher prompts, and once onRequestPermissionsResult
 * passes the result on, the listener starts the same picker by request code. onStart and onStop
 * load and recycle the background, onResume rebuilds the recommendation button, and onDestroy
 * recycles its icon.
 */
package com.sg.melrenex.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baiwang.permissionsdispatcher.PermissionsDispatcher;
import com.sg.melrenex.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aurona.lib.activity.FragmentActivityTemplate;
import org.aurona.lib.bitmap.BitmapUtil;
import org.aurona.lib.io.FileManager;
import org.aurona.lib.recapp.RecommendAppButtonItem_Dynamic;
import org.aurona.lib.reqdata.RecButtonData_Dynamic;
import org.aurona.lib.reqdata.RecData_Dynamic2;
import org.aurona.lib.share.ShareOtherApp;
import org.aurona.libdap_ad.view.viewDuAdBanner;

public class HomeActivity extends FragmentActivityTemplate {
    static String TAG = "HomeActivity";

    private View vw_menu_gallery;
    private View vw_menu_snap;
    private View vw_menu_collage;

    private View ly_rec;
    private ImageView img_rec;

    private ImageView img_home_bg;
    private Bitmap home_bitmap;

    /**
     * Circular icon shown on the recommendation button; this activity recycles it when it is
     * replaced and in onDestroy.
     */
    Bitmap recBitmap = null;
    /**
     * Folder for recommendation icons, set in onCreate and read by onResume and
     * setRecommendButton; an empty string until onCreate sets it.
     */
    private String mRecFolder = "";

    private View img_rec_ad;
    private TextView txt_rec;

    /**
     * Request codes tell the permission listener which menu entry raised the prompt, so each one
     * must stay distinct.
     */
    private final static int PERMISSION_GALLERY = 4;
    public final static int PERMISSION_SNAP = 6;
    public final static int PERMISSION_COLLAGE = 7;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        permissionsDispatcher = new PermissionsDispatcher(this);
        permissionsDispatcher.setPermissionRquestListener(new PermissionsDispatcher.PermissionRquestListener() {
            @Override
            public void permissionGranted(int requestCode) {
                // Repeats what the click handlers do when permissions are already held: SelectType
                // 1 for the gallery entry, 2 for the snap entry, and the collage picker with no
                // extra.
                switch (requestCode) {
                    case PERMISSION_GALLERY:
                        Intent intent_gallery = new Intent(HomeActivity.this, SinglePhotoSelectActivity.class);
                        intent_gallery.putExtra("SelectType", 1);
                        startActivity(intent_gallery);
                        break;

                    case PERMISSION_SNAP:
                        Intent intent_snap = new Intent(HomeActivity.this, SinglePhotoSelectActivity.class);
                        intent_snap.putExtra("SelectType", 2);
                        startActivity(intent_snap);
                        break;

                    case PERMISSION_COLLAGE:
                        Intent intent_collage = new Intent(HomeActivity.this, CollageMultiPhotoSelectorActivity.class);
                        startActivity(intent_collage);
                        break;
                }

            }
        });

        vw_menu_gallery = findViewById(R.id.rl_gallery);
        vw_menu_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Gallery and snap ask for the camera as well as storage; collage asks only for
                // storage.
                String[] permissionsArray = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                permissionsDispatcher.setPermissionStringArray(permissionsArray, PERMISSION_GALLERY);
                // If the permissions are already held, the picker opens here; otherwise the prompt
                // is shown and the granted callback opens it later with the same SelectType.
                if (permissionsDispatcher.hasSelfPermissionsWithCheck()) {
                    Intent intent = new Intent(HomeActivity.this, SinglePhotoSelectActivity.class);
                    intent.putExtra("SelectType", 1);
                    startActivity(intent);
                } else {
                    permissionsDispatcher.showPermissionPrompt();
                }

                // The analytics event is sent on every tap, whether or not the picker opens.
                Map<String, String> mp = new HashMap<String, String>();
                mp.put("gallery", "gallery");
                MobclickAgent.onEventValue(HomeActivity.this, "HomeButton", mp, 1);
            }
        });

        vw_menu_collage = findViewById(R.id.rl_collage);
        vw_menu_collage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] permissionsArray = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                permissionsDispatcher.setPermissionStringArray(permissionsArray, PERMISSION_COLLAGE);
                if (permissionsDispatcher.hasSelfPermissionsWithCheck()) {
                    Intent intent = new Intent(HomeActivity.this, CollageMultiPhotoSelectorActivity.class);
                    startActivity(intent);
                } else {
                    permissionsDispatcher.showPermissionPrompt();
                }


                Map<String, String> mp = new HashMap<String, String>();
                mp.put("Collage", "Collage");
                MobclickAgent.onEventValue(HomeActivity.this, "HomeButton", mp, 1);
            }
        });

        vw_menu_snap = findViewById(R.id.rl_snap);
        vw_menu_snap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] permissionsArray = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                permissionsDispatcher.setPermissionStringArray(permissionsArray, PERMISSION_SNAP);
                if (permissionsDispatcher.hasSelfPermissionsWithCheck()) {
                    Intent intent = new Intent(HomeActivity.this, SinglePhotoSelectActivity.class);
                    intent.putExtra("SelectType", 2);
                    startActivity(intent);
                } else {
                    permissionsDispatcher.showPermissionPrompt();
                }

                Map<String, String> mp = new HashMap<String, String>();
                mp.put("snap", "snap");
                MobclickAgent.onEventValue(HomeActivity.this, "HomeButton", mp, 1);
            }
        });

        View img_about = findViewById(R.id.imgAbout);
        img_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, AboutActivity.class);
                startActivity(intent);
            }
        });

        ly_rec = findViewById(R.id.ly_rec);
        ly_rec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setRecommendButton sets a tag only after an icon has loaded, so a null tag means
                // no recommendation is shown and the tap shares text instead.
                if (v.getTag() != null) {
                    RecommendAppButtonItem_Dynamic selectItme = (RecommendAppButtonItem_Dynamic) v.getTag();
                    String packageName = selectItme.getBeRecAppPackageName();
                    // Starts the named activity of the recommended package directly; if that
                    // launch throws, for example because the component is missing, the store page
                    // for the package opens instead.
                    if (HasInstallTheApp(packageName)) {
                        try {
                            Intent mIntent = new Intent();
                            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            ComponentName comp = new ComponentName(packageName, selectItme.getBeRecAppStartActivity());
                            mIntent.setComponent(comp);
                            mIntent.setAction("android.intent.action.VIEW");
                            startActivity(mIntent);
                        } catch (Exception e) {
                            downloadOtherApp(HomeActivity.this, packageName);
                        }
                    } else {
                        downloadOtherApp(HomeActivity.this, packageName);
                    }
                } else {
                    ShareOtherApp.toOtherApp(HomeActivity.this, null, "SquareBlur", "SquareBlur:The unique square blur currently,you can be different.get it from Google play： https://play.google.com/store/apps/details?id=com.baiwang.squaremaker");
                }

                Map<String, String> mp = new HashMap<String, String>();
                mp.put("Rec", "Rec");
                MobclickAgent.onEventValue(HomeActivity.this, "HomeButton", mp, 1);
            }
        });
        img_rec = (ImageView) findViewById(R.id.img_rec);
        txt_rec = (TextView) findViewById(R.id.txt_rec);
        img_rec_ad = findViewById(R.id.img_rec_ad);

        img_home_bg = (ImageView) findViewById(R.id.img_bg);

        // Created on first run so that onResume can give this path to the recommendation data.
        File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/.squareblur/rec_button");
        if (!dir.exists()) dir.mkdirs();
        mRecFolder = dir.getPath();

        loadAd();

    }

    private PermissionsDispatcher permissionsDispatcher;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The dispatcher handles the result and calls the listener registered in onCreate when the
        // permissions are granted.
        permissionsDispatcher.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view is cleared before recycling so it never draws a recycled bitmap; any exception
        // here is ignored.
        try {
            if (recBitmap != null) {
                if (!recBitmap.isRecycled()) {
                    img_rec.setImageBitmap(null);
                    recBitmap.recycle();
                }
                recBitmap = null;
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The background is loaded in onStart and recycled in onStop, so the bitmap is held only
        // while the screen is visible and is reloaded from assets each time.
        img_home_bg.setImageBitmap(null);
        if (home_bitmap != null && !home_bitmap.isRecycled()) {
            home_bitmap.recycle();
            home_bitmap = null;
        }
        home_bitmap = BitmapUtil.getImageFromAssetsFile(getResources(), "img_home_bg.png");
        img_home_bg.setImageBitmap(home_bitmap);
    }

    @Override
    protected void onStop() {
        super.onStop();
        img_home_bg.setImageBitmap(null);
        if (home_bitmap != null && !home_bitmap.isRecycled()) {
            home_bitmap.recycle();
            home_bitmap = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        // setRecommendButton runs before the button data's loadRecData call, so it works from
        // whatever getButtonItemList returns at that moment; exceptions from this block leave the
        // button as it was.
        RecData_Dynamic2.loadRecData("android_Insta Square Blur", HomeActivity.this);
        try {
            RecButtonData_Dynamic.setFolder(mRecFolder);
            setRecommendButton();
            RecButtonData_Dynamic.loadRecData("android_Insta Square Blur", HomeActivity.this);
        } catch (Exception e) {
        }
    }


    private boolean HasInstallTheApp(String packageName) {
        // A null package name counts as not installed, so the click handler falls back to the
        // store.
        if (packageName == null) return false;
        return ShareOtherApp.isAppInstall(this, packageName);
    }

    /**
     * Tries the market URI first; if no activity can handle it, the web store page opens, and any
     * other exception is ignored.
     */
    public void downloadOtherApp(String packageName) {
        try {
            String uri = "market://details?id=" + packageName;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(uri));
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        } catch (Exception e) {
        }
    }

    /**
     * Picks the first item for which isAvailable returns false, or else the first item. For a list
     * [A, B] where only B returns false, B is shown; if both return true, A is shown.
     */
    private void setRecommendButton() {
        List<RecommendAppButtonItem_Dynamic> lstAppButtonItem_Dynamics = RecButtonData_Dynamic.getButtonItemList(this);
        RecommendAppButtonItem_Dynamic selectItme = null;
        // The tag is cleared and the ad marker hidden first, so an empty list or an icon that
        // fails to load leaves the button showing nothing and not clickable as a recommendation.
        ly_rec.setTag(null);
        img_rec_ad.setVisibility(View.INVISIBLE);

        if (lstAppButtonItem_Dynamics == null || lstAppButtonItem_Dynamics.size() <= 0)
            return;
        for (RecommendAppButtonItem_Dynamic item : lstAppButtonItem_Dynamics) {
            if (!RecButtonData_Dynamic.isAvailable(item.getBeRecAppPackageName(), this)) {
                selectItme = item;
                break;
            }
        }
        if (selectItme == null) {
            selectItme = lstAppButtonItem_Dynamics.get(0);
        }

        String stricon = selectItme.getIconPath();

        // The icon is looked up in mRecFolder under the file name taken from its icon path plus
        // ".pdata"; if decodeFile returns null, nothing on the button changes.
        String nameString = FileManager.getFileName(stricon);

        Bitmap bitmap = BitmapFactory.decodeFile(mRecFolder + "/" + nameString + ".pdata");
        if (bitmap != null) {
            // The previous icon is released only once a new one has decoded; the view is cleared
            // first so it never holds a recycled bitmap.
            if (recBitmap != null) {
                if (!recBitmap.isRecycled()) {
                    img_rec.setImageBitmap(null);
                    recBitmap.recycle();
                }
                recBitmap = null;
            }
            // The diameter is the decoded width; the decoded source is recycled once the circular
            // version is set on the view.
            recBitmap = BitmapUtil.createCircleImage(bitmap, bitmap.getWidth());
            img_rec.setImageBitmap(recBitmap);
            bitmap.recycle();
            txt_rec.setText(selectItme.getBeRecAppName());
            // The tag is set last, after the icon and name, because the click handler launches
            // from the tagged item.
            ly_rec.setTag(selectItme);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.rec_button_anim);
            img_rec.startAnimation(animation);
            img_rec_ad.setVisibility(View.VISIBLE);

        }
    }


    /**
     * Same fallback as the public overload, but starts the activity through the given context; the
     * recommendation click handler calls this one.
     */
    private void downloadOtherApp(Context context, String packageName) {
        try {
            String uri = "market://details?id=" + packageName;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(uri));
            context.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        } catch (Exception e) {
        }
    }

    /**
     * Adds a native banner to ly_ad and starts loading it; any exception is ignored, which leaves
     * the container empty.
     */
    private void loadAd() {
        try {
            viewDuAdBanner viewDuAdBanner = new viewDuAdBanner(HomeActivity.this, 13825);
            RelativeLayout ly_ad = (RelativeLayout) findViewById(R.id.ly_ad);
            ly_ad.addView(viewDuAdBanner);
            viewDuAdBanner.loadNativeAd();
        } catch (Exception e) {
        }
    }
}
