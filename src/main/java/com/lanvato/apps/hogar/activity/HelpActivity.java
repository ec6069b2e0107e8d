/*
 * Shows the help layout with an action bar title whose HTML font tag colors it white, and wraps
 * the base context with ViewPump so its inflation interceptors apply to this screen.
 */
package com.lanvato.apps.hogar.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;

import com.lanvato.apps.hogar.R;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Activity to show helpfull information about the APP
 */
public class HelpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_help);
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>3OllosR</font>"));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
