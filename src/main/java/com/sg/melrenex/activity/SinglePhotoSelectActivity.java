package com.sg.melrenex.activity;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import org.aurona.lib.sysphotoselector.SinglePhotoSelectorActivity;

/**
 * Picks one photo and opens the editor chosen by the "SelectType" extra: 1 (gallery button) the
 * square editor, 2 (snap button) the snap editor. The editors read the photo as the String "uri".
 */
public class SinglePhotoSelectActivity extends SinglePhotoSelectorActivity {

    @Override
    public void onSelectPictureFinish(Uri uri) {
        Intent intent;
        switch (getIntent().getIntExtra("SelectType", 0)) {
            case 1:
                intent = new Intent(this, SquareEditActivity.class);
                break;
            case 2:
                intent = new Intent(this, SnapEditActivity.class);
                break;
            default:
                return;
        }
        intent.putExtra("uri", uri.toString());
        startActivity(intent);
    }

    @Override
    public void onSelectPictureException(String errStr) {
        Toast.makeText(this, errStr, Toast.LENGTH_LONG).show();
    }
}
