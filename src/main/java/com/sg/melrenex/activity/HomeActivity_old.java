/*
 * Runs the home screen. It wires buttons that open the collage picker, the gallery, the about
 * page, a companion video app, a rewarded-ad prompt and a rotating recommended-app button, and
 * several of these taps are logged as Umeng "HomeButton" events. Image URIs from the gallery or
 * camera arrive through SinglePhotoSelectorActivity callbacks and are forwarded to
 * SquareEditActivity under the "PicturePath" extra. onCreate builds the views and the
 * recommendation cache folder. Each onResume refreshes the recommendation button from that folder
 * and shows the support button only when a Vungle ad is playable. Vungle is set up in onCreate,
 * paused and resumed with the activity, and its two listeners are detached in onDestroy.
 */
package com.sg.melrenex.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sg.melrenex.R;
import com.umeng.analytics.MobclickAgent;
import com.vungle.publisher.AdConfig;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aurona.lib.bitmap.BitmapUtil;
import org.aurona.lib.io.FileManager;
import org.aurona.lib.recapp.RecommendAppButtonItem_Dynamic;
import org.aurona.lib.reqdata.RecButtonData_Dynamic;
import org.aurona.lib.reqdata.RecData_Dynamic2;
import org.aurona.lib.share.ShareOtherApp;
import org.aurona.lib.sysphotoselector.SinglePhotoSelectorActivity;
import org.aurona.lib.sysutillib.ScreenInfoUtil;

public class HomeActivity_old extends SinglePhotoSelectorActivity {
	static String TAG = "HomeActivity";
	/**
	 * Extra key under which every editor launch in this class passes the picked image Uri to
	 * SquareEditActivity.
	 */
	private final static String PICTUREPATH = "PicturePath";
	private View vw_collage;
	private View ly_rec;
	/**
	 * Shows the circular icon that setRecommendButton builds; it is cleared before recBitmap is
	 * recycled so the view never draws a recycled bitmap.
	 */
	private ImageView img_rec;
	private View vw_menu;
	private View vw_menu_gallery;
	private View vw_menu_collage;
	private View vw_menu_video;
	private View vw_show;
	/**
	 * True while the bottom menu is fully shown; the show/hide handler flips it after starting
	 * each animation.
	 */
	private boolean blnShowMenu = true;
	private TextView txt_rec;
	/**
	 * Bitmap owned by this activity: it is replaced and recycled in setRecommendButton and
	 * recycled again in onDestroy.
	 */
	Bitmap recBitmap = null;
	/**
	 * Set in onCreate to the cache directory path; onResume and setRecommendButton read icons and
	 * data from it.
	 */
	private String mRecFolder = "";
    
    /** A wrapper for the Vungle api */
    final VunglePub vunglePub = VunglePub.getInstance();
    /**
     * Made visible in onResume only when an ad is playable; the default Vungle listener can also
     * reveal it later.
     */
    View img_support;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The font file is read from the app assets; a missing file makes createFromAsset throw
		// and onCreate fail.
		Typeface fontFace = Typeface.createFromAsset(getAssets(), "nfonts/corbel.ttf");
		TextView tx_appname = (TextView)findViewById(R.id.tx_appname);
		tx_appname.setTypeface(fontFace);
		
		vw_collage = findViewById(R.id.single_selector_collage);
		vw_collage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// This button opens the collage picker without logging an analytics event, unlike
				// the menu collage button below.
				Intent intent = new Intent(HomeActivity_old.this, CollageMultiPhotoSelectorActivity.class);
				startActivity(intent);				
			}
		});
		
		
		vw_menu_gallery = findViewById(R.id.img_square);
		vw_menu_gallery.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// onGellaryClick is inherited from SinglePhotoSelectorActivity; the chosen image
				// comes back through onSelectPictureFinish.
				onGellaryClick();
				
				 // Each tracked button sends the same "HomeButton" event with a one-entry map
				 // naming the button and a value of 1.
				 Map<String,String> mp = new HashMap<String,String>();
	        	 mp.put("gallery","gallery");
	        	 MobclickAgent.onEventValue(HomeActivity_old.this, "HomeButton",mp, 1);
			}
		});
		
		vw_menu_collage = findViewById(R.id.img_collage);
		vw_menu_collage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(HomeActivity_old.this, CollageMultiPhotoSelectorActivity.class);
				startActivity(intent);	
				
				 Map<String,String> mp = new HashMap<String,String>();
	        	 mp.put("Collage","Collage");
	        	 MobclickAgent.onEventValue(HomeActivity_old.this, "HomeButton",mp, 1);
			}
		});
		
		vw_menu_video = findViewById(R.id.img_video);
		vw_menu_video.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the video app's home activity by explicit component when installed;
				// otherwise, or when that activity is missing, sends the user to its store page.
				if (HasInstallTheApp("com.sg.videoeditor")) {
					Intent mIntent = new Intent(); 
					mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// The explicit component skips intent resolution, so a renamed activity throws
					// ActivityNotFoundException, which the catch below turns into a store
					// redirect.
					ComponentName comp = new ComponentName("com.sg.videoeditor", "com.sg.videoeditor.activity.HomeActivity");
					mIntent.setComponent(comp); 
					mIntent.setAction("android.intent.action.VIEW"); 
					try {
						startActivity(mIntent);
					} catch (ActivityNotFoundException e) {
						downloadOtherApp("com.sg.videoeditor");
					}
				} else {
					downloadOtherApp("com.sg.videoeditor");
				}
				
				
				 Map<String,String> mp = new HashMap<String,String>();
	        	 mp.put("video","video");
	        	 MobclickAgent.onEventValue(HomeActivity_old.this, "HomeButton",mp, 1);
			}
		});
		
		View img_about = findViewById(R.id.img_about);
		img_about.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomeActivity_old.this, AboutActivity.class);
				startActivity(intent);								
			}
		});
		
		img_support = findViewById(R.id.img_support);
		
		img_support.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Asks before playing a rewarded ad; only the positive button calls showVangleAd,
				// and both buttons dismiss the dialog.
				AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity_old.this);
				builder.setTitle(getResources().getString(R.string.show_ad_title));
				builder.setMessage(getResources().getString(R.string.home_show_ad_message));
				builder.setPositiveButton(getResources().getString(R.string.show_ad_yes), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						showVangleAd();
						dialog.dismiss();
					}
				});

				builder.setNegativeButton(getResources().getString(R.string.show_ad_canel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
				
			}
		});
		
		vw_menu = findViewById(R.id.vw_menu);
		vw_show = findViewById(R.id.img_show);
		vw_show.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Hiding slides the menu down by the dip2px value of 180, then stores that offset
				// as a negative bottom margin once the animation ends. A TranslateAnimation only
				// moves the drawing, so without the margin the menu would snap back. With a dip2px
				// result of 360 px, for example, bottomMargin becomes -360.
				if (blnShowMenu) {
					final RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams)vw_menu.getLayoutParams();
					int heightAll = ScreenInfoUtil.dip2px(HomeActivity_old.this, 230);
					final int downheight = ScreenInfoUtil.dip2px(HomeActivity_old.this, 180);
					TranslateAnimation  myAnimation_Translate = new TranslateAnimation(0, 0, 0,downheight); 
			        myAnimation_Translate.setDuration(200);
			        myAnimation_Translate.setAnimationListener(new Animation.AnimationListener(){
			            public void onAnimationStart(Animation animation){}
			 
			            @Override
			            public void onAnimationRepeat(Animation animation) {}
			 
			            @Override
			            public void onAnimationEnd(Animation animation) {
			            	// Runs after the slide so the layout takes over the final position the
			            	// animation left behind.
			            	lParams.bottomMargin = -downheight;
		        			vw_menu.setLayoutParams(lParams);
			            }
			        });
					vw_menu.startAnimation(myAnimation_Translate);
					((ImageView)vw_show).setBackgroundResource(R.drawable.selecter_bottom_up);
					blnShowMenu = false;
				} else {
					// Showing resets the margin to 0 first, then animates from an offset of
					// dip2px(160) - dip2px(110) down to 0, so the slide covers that difference and
					// not the full hidden distance.
					RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams)vw_menu.getLayoutParams();
					int height = ScreenInfoUtil.dip2px(HomeActivity_old.this, 160);
					int downheight = ScreenInfoUtil.dip2px(HomeActivity_old.this, 110);
					lParams.bottomMargin = 0;
					vw_menu.setLayoutParams(lParams);
					
					TranslateAnimation  myAnimation_Translate = new TranslateAnimation(0, 0, height - downheight, 0); 
			        myAnimation_Translate.setDuration(200);
					vw_menu.startAnimation(myAnimation_Translate);
					((ImageView)vw_show).setBackgroundResource(R.drawable.selecter_bottom_down);
					blnShowMenu = true;
				}
			}
		});
		
		ly_rec = findViewById(R.id.rl_rec);
		ly_rec.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The tag is the item that setRecommendButton last displayed; it stays null when
				// no icon could be decoded, and then the button shares a fixed promotional text
				// instead.
				if (v.getTag() != null) {
					RecommendAppButtonItem_Dynamic selectItme = (RecommendAppButtonItem_Dynamic)v.getTag();
				    String packageName = selectItme.getBeRecAppPackageName();
				    // An installed app is launched by explicit package and start activity; any
				    // launch failure or a missing app falls back to its store page.
				    if (HasInstallTheApp(packageName)) {
				    	try {
				    		Intent mIntent = new Intent(); 
							mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							ComponentName comp = new ComponentName(packageName, selectItme.getBeRecAppStartActivity());
							mIntent.setComponent(comp); 
							mIntent.setAction("android.intent.action.VIEW"); 
							startActivity(mIntent);
						} catch (Exception e) {
							downloadOtherApp(HomeActivity_old.this, packageName);
						}
				    } else {
				    	downloadOtherApp(HomeActivity_old.this, packageName);
				    }
				} else {
					ShareOtherApp.toOtherApp(HomeActivity_old.this, null, "SquareBlur","SquareBlur:The unique square blur currently,"
                            + "you can be different.get it from Google play：" +
                            " https://play.google.com/store/apps/details?id=com.baiwang.squaremaker");
				}
				
				 Map<String,String> mp = new HashMap<String,String>();
	        	 mp.put("Rec","Rec");
	        	 MobclickAgent.onEventValue(HomeActivity_old.this, "HomeButton",mp, 1);
			}
		});
		
		img_rec = (ImageView)findViewById(R.id.img_rec);
		txt_rec = (TextView)findViewById(R.id.txt_rec);
		
		// Cache folder for recommendation icons; mkdirs is attempted on every create, and its
		// result is not checked.
		File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/.squareblur/rec_button");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		
		mRecFolder = dir.getPath();
		try {
			// Ad setup failures are logged and do not stop the rest of the screen from working.
			loadVangleAd();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void pictureSelected(Uri uri) {
		if (uri != null) {
			Intent intent = new Intent(HomeActivity_old.this, SquareEditActivity.class);
			intent.putExtra(PICTUREPATH, uri);					
			startActivity(intent);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// mListView and resetGrid come from the superclass. While the picker list is shown, Back
		// fades it out and restores the selector views, and the key is consumed so the activity
		// stays open. Any other key, or Back with the list hidden, falls through to the default
		// handling.
		if (mListView.getVisibility() == View.VISIBLE && keyCode == KeyEvent.KEYCODE_BACK) {
			resetGrid();
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.disappear);
			mListView.startAnimation(animation);
			animation.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation arg0) {}
				
				public void onAnimationRepeat(Animation arg0) {}
				
				// Views are switched only when the fade ends, so the list stays visible during the
				// disappear animation.
				public void onAnimationEnd(Animation arg0) {
					mListView.clearAnimation();
					mListView.setVisibility(View.INVISIBLE);
					findViewById(R.id.selectDoc_container).setVisibility(View.VISIBLE);
					findViewById(R.id.selectDoc).setVisibility(View.VISIBLE);
				}
			});
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	
	@Override
	public void onCameraTakePictureFinish(Uri uri) {
			// Same forwarding as pictureSelected, but it also logs a "camera" tap.
			if (uri != null) {
				Intent intent = new Intent(HomeActivity_old.this, SquareEditActivity.class);
				intent.putExtra(PICTUREPATH, uri);					
				startActivity(intent);				
				 Map<String,String> mp = new HashMap<String,String>();
	        	 mp.put("camera","camera");
	        	 MobclickAgent.onEventValue(HomeActivity_old.this, "HomeButton",mp, 1);
			}
	}

	@Override
	public void onCameraTakePictureException(String errStr) {
		// Capture errors are shown to the user as a long toast with the message passed in.
		Toast.makeText(this, errStr, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onSelectPictureFinish(Uri url) {
			if (url != null) {
				Intent intent = new Intent(HomeActivity_old.this, SquareEditActivity.class);
				intent.putExtra(PICTUREPATH, url);					
				startActivity(intent);	
				 Map<String,String> mp = new HashMap<String,String>();
	        	 mp.put("square","square");
	        	 MobclickAgent.onEventValue(HomeActivity_old.this, "HomeButton",mp, 1);
			}
	 }

	@Override
	public void onSelectPictureException(String errStr) {
		Toast.makeText(this, errStr, Toast.LENGTH_LONG).show();
	}
	
    @Override
    protected void onDestroy() {
        // The listeners are detached before super.onDestroy so the ad SDK stops calling into this
        // activity; Throwable is also caught so SDK errors cannot abort destruction.
        if(vunglePub != null) {
        	try {
        		vunglePub.removeEventListeners(vungleDefaultListener, vungleSecondListener);
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Throwable e) {
				e.printStackTrace();
			}
            
        }
        
		super.onDestroy();
		
        try {
        	
            // The ImageView is cleared before recycle so nothing draws the freed bitmap; any
            // failure here is ignored.
            if (recBitmap != null && !recBitmap.isRecycled()) {
            	img_rec.setImageBitmap(null);
            	recBitmap.recycle();
            }
            
            recBitmap = null;
        } catch (Exception e) {
        	
        }
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Umeng session tracking is paired with onResume below.
		MobclickAgent.onPause(this);
		if(vunglePub != null) {
			try {
				vunglePub.onPause();
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// setFolder runs before setRecommendButton so the button is built from the icons already
		// cached in mRecFolder, and only after that is loadRecData called. Exceptions from this
		// block are silently ignored.
		RecData_Dynamic2.loadRecData("android_Insta Square Blur", this);
		try {
			RecButtonData_Dynamic.setFolder(mRecFolder);
			setRecommendButton();
			RecButtonData_Dynamic.loadRecData("android_Insta Square Blur", this);
		} catch (Exception e) {
		}
		if(vunglePub != null) {
			try {
				vunglePub.onResume();
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		// The support button is shown with an attention animation only when an ad is ready;
		// otherwise it is hidden but still takes up its space.
		if(vunglePub.isAdPlayable()){
			img_support.setVisibility(View.VISIBLE);
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.rec_button_anim);
			img_support.startAnimation(animation); 
		}else{
			img_support.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * A null package name counts as not installed, so callers fall back to the store page.
	 */
	private boolean HasInstallTheApp(String packageName) {
		if (packageName == null) {
			return false;
		}
		return ShareOtherApp.isAppInstall(this, packageName);
	}
	
	/**
	 * Tries the market: scheme first; if no app handles it, opens the web store page instead.
	 * Other exceptions are ignored.
	 */
	public void downloadOtherApp(String packageName) {
		try {
			String uri = "market://details?id=" + packageName;
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(uri));
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
		} catch (Exception exp) {
		}
	}
	
	private void setRecommendButton() {
		// Selection rule: the first listed item whose package isAvailable reports false is chosen;
		// if every item reports true, the first item is used. For items [A, B] where only A
		// reports true, B is shown.
		List<RecommendAppButtonItem_Dynamic> lstAppButtonItem_Dynamics = RecButtonData_Dynamic.getButtonItemList(this);
		RecommendAppButtonItem_Dynamic selectItme = null;
		// The tag is cleared first so that a failed icon decode leaves the button in its share
		// fallback.
		ly_rec.setTag(null);
		if (lstAppButtonItem_Dynamics != null && lstAppButtonItem_Dynamics.size() > 0) {
			for (RecommendAppButtonItem_Dynamic item : lstAppButtonItem_Dynamics) {
				if (!RecButtonData_Dynamic.isAvailable(item.getBeRecAppPackageName(), this)) {   //isAvailable 已经安装
					selectItme = item;
					break;
				}
			}
			
			if (selectItme == null) {
				selectItme = lstAppButtonItem_Dynamics.get(0);
			}
			
			String stricon = selectItme.getIconPath();
			String nameString = FileManager.getFileName(stricon);
			// The icon is read from a cached file named after the icon path's file name with
			// ".pdata" appended; if it cannot be decoded, the text, tag and image stay unchanged
			// apart from the cleared tag.
			Bitmap bitmap = BitmapFactory.decodeFile(mRecFolder + "/" + nameString + ".pdata");
			if (bitmap != null) {
				if (recBitmap != null && !recBitmap.isRecycled()) {
					img_rec.setImageBitmap(null);
					recBitmap.recycle();
	            	recBitmap = null;
	            }
				 // createCircleImage gets the source width as its size, and the decoded source is
				 // recycled once the circle image exists.
				 recBitmap =  BitmapUtil.createCircleImage(bitmap, bitmap.getWidth());
				img_rec.setImageBitmap(recBitmap);
				bitmap.recycle();
				txt_rec.setText(selectItme.getBeRecAppName());
				ly_rec.setTag(selectItme);
				
				Animation animation = AnimationUtils.loadAnimation(this, R.anim.rec_button_anim);
				img_rec.startAnimation(animation);
			}
		}
	}
	
	/**
	 * Same store redirect as the public overload, but it starts the activity through the given
	 * context.
	 */
	private void downloadOtherApp(Context context, String packageName) {
		try {
			String uri = "market://details?id=" + packageName;
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(uri));
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			context.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
		} catch (Exception exp) {
		}
	}
	
    private void loadVangleAd(){
    	// Registers both listeners right after init so playability changes reach the support
    	// button.
    	vunglePub.init(this,"YOUR_VUNGLE_APP_ID");
    	// Set Ad listener to the Publisher
    	vunglePub.setEventListeners(vungleDefaultListener, vungleSecondListener);
    }
    
    private void showVangleAd(){
    	// Nothing happens when no ad is ready; otherwise the ad is played as incentivized, with
    	// custom text on the early-close dialog.
    	boolean isAdPlayable = vunglePub.isAdPlayable();
        if(isAdPlayable) {
            // show an ad.
    		AdConfig overrideConfig = new AdConfig();
    		overrideConfig.setIncentivized(true);
            
            // to override the title shown in the incentive popup dialog:
    		overrideConfig.setIncentivizedCancelDialogTitle("Careful!");
            // to override the default body:
    		overrideConfig.setIncentivizedCancelDialogBodyText("If the video isn't completed you won't get your reward! Are you sure you want to close early?");
            // relabel the close button on the dialog:
    		overrideConfig.setIncentivizedCancelDialogCloseButtonText("Close");
            // relabel the "keep watching" button on the dialog:
    		overrideConfig.setIncentivizedCancelDialogKeepWatchingButtonText("Keep Watching");
    		vunglePub.playAd(overrideConfig);
        }
    }
    
	/**
	 * Only onAdPlayableChanged changes the UI here; the other callbacks only log.
	 */
	private final EventListener vungleDefaultListener = new EventListener(){
        
      @Override
      @Deprecated
      public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis) {
		Log.i("DefaultListener", "onVideoView");
      };
      
      @Override
      public void onAdStart() {
        // Called before playing an ad
    	  Log.i("DefaultListener", "start");
      }

      @Override
      public void onAdUnavailable(String reason) {
        Log.i("DefaultListener", "onAdUnavailable");
      };
      
      @Override
      public void onAdEnd(boolean wasCallToActionClicked) {
        // Called when the user leaves the ad and control is returned to your application
        Log.i("DefaultListener", "onAdEnd");
      }
      
      @Override
      public void onAdPlayableChanged(boolean isAdPlayable) {
          Log.d("DefaultListener", "This is a default eventlistener.");
          // Called when ad playability changes; shows the support button.
          runOnUiThread(new Runnable() {
              @Override
              public void run() {
				img_support.setVisibility(View.VISIBLE);
              }
          });
      }

    };
    

    /**
     * Logs every callback, including the new playability value, and leaves the UI unchanged.
     */
    private final EventListener vungleSecondListener = new EventListener() {

        @Override
        @Deprecated
        public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis) {
            Log.i("SecondListener", "onVideoView");
        }
        
        @Override
        public void onAdStart() {
          // Called before playing an ad
          Log.i("SecondListener", "onAdStart");
        }

        @Override
        public void onAdUnavailable(String reason) {
          Log.i("SecondListener", "onAdUnavailable");
        };

        @Override
        public void onAdEnd(boolean wasCallToActionClicked) {
          // Called when the user leaves the ad and control is returned to your application
          Log.i("SecondListener", "onAdEnd");
        }

        @Override
        public void onAdPlayableChanged(boolean isAdPlayable) {
          Log.d("SecondListener", String.format("This is a second event listener! Ad playability has changed, and is now: %s", isAdPlayable));
        }

    };
}
