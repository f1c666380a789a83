package com.sg.melrenex.activity;

import android.net.Uri;

import org.aurona.lib.sysphotoselector.SinglePhotoSelectorActivity;

/**
 * Picks one photo and opens the editor chosen by the "SelectType" extra.
 */
public class SinglePhotoSelectActivity extends SinglePhotoSelectorActivity {

    @Override
    public void onSelectPictureFinish(Uri uri) {
        // TODO(Photo picking: home buttons lead through the permission prompt and the photo selectors to the editors and the collage)
    }
}
