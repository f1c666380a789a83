/*
 * Reads the installed package's versionName and shows it, through the about_version string, under
 * the layout's app name.
 */
package com.sg.melrenex.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.sg.melrenex.R;

/**
 * Shows the app's name and version.
 */
public class AboutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        String version = "";
        try {
            // Flag 0 asks for no extra package data; if the lookup fails, version keeps its
            // initial value.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        ((TextView) findViewById(R.id.txt_about_version)).setText(getString(R.string.about_version, version));
    }
}
