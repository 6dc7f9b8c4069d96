package com.meltevo.vito.Intro;

import android.os.Bundle;
import android.view.View;

import apps.campaign.vito.R;

import com.meltevo.vito.core.BaseActivity;

/**
 * Shown on the first launch; a tap closes it and returns to the splash, which routes on.
 */
public class IntroActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        findViewById(R.id.introText).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
