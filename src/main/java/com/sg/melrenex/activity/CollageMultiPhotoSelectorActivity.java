/*
 * Multi-photo picker for collages, limited to nine photos. When the selection is confirmed through
 * choosedClick, the chosen URIs are turned into strings and sent to CollageActivity under the
 * "uris" extra. Pause and resume are reported to the analytics agent.
 */
package com.sg.melrenex.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.sg.melrenex.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.aurona.lib.sysphotoselector.MultiPhotoSelectorActivity;

public class CollageMultiPhotoSelectorActivity extends MultiPhotoSelectorActivity {

    static String TAG = "CollageMultiPhotoSelectorActivity";
    Button btfree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMaxPickPhotos(9);

        btfree = (Button) findViewById(R.id.btfree);
        btfree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> uri_strings = new ArrayList<String>();

                List<Uri> uris = getChoosedUris();
                uris.size();
            }
        });
    }

    //重写返回时 跳转
    @Override
    public void choosedClick(List<Uri> choosedFiles) {
        // URIs go as strings because the extra is a string list, and they keep the order of
        // choosedFiles.
        ArrayList<String> uri_strings = new ArrayList<String>();
        Intent intent = new Intent(CollageMultiPhotoSelectorActivity.this, CollageActivity.class);
        for (int i = 0; i < choosedFiles.size(); i++) {

            uri_strings.add(choosedFiles.get(i).toString());
        }
        intent.putStringArrayListExtra("uris", uri_strings);
        // The picker is not finished, so Back from CollageActivity returns to it with the
        // selection still there.
        startActivity(intent);
        Log.v(TAG, "choosedClick");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
