/*
 * Shows the about text from a string resource as HTML in a web view, under a toolbar whose up
 * arrow acts as back.
 */
package com.meltevo.vito.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import apps.campaign.vito.R;

import com.meltevo.vito.core.ActivityHelper;
import com.meltevo.vito.core.BaseActivity;
import com.meltevo.vito.core.CTouchyWebView;

public class AboutUsActivity extends BaseActivity {

    CTouchyWebView webView;
    Toolbar toolbar;

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null only after the setSupportActionBar call just above.
        getSupportActionBar().setTitle("درباره ما");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        webView = findViewById(R.id.contentFullDescriptionBlog);
        String data = getResources().getString(R.string.title_activity_about);
        ActivityHelper.loadHtml(webView, data);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up is routed to back, and returning true marks the navigation as handled.
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        initViews();

    }
}
