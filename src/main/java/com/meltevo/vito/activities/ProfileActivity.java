/*
 * Shows the stored user number on the profile screen and sends two taps to other screens. onCreate
 * inflates the layout, then initViews attaches the click listeners and fills in the number.
 * onClick picks a target activity and tags the intent with an "activity" extra, which the target
 * reads to decide how to behave.
 */
package com.meltevo.vito.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import apps.campaign.vito.R;

import com.meltevo.vito.core.BaseActivity;
import com.meltevo.vito.core.UserPreferences;

public class ProfileActivity extends BaseActivity implements View.OnClickListener {

    private TextView numberTextView;

    private void initViews() {
        findViewById(R.id.tvFavouriteCategory).setOnClickListener(this);
        findViewById(R.id.tvProfileCategory).setOnClickListener(this);
        numberTextView = (TextView) findViewById(R.id.profileNumberTv);
        loadUserNumber();
    }

    private void loadUserNumber() {
        UserPreferences preferences = new UserPreferences(getApplicationContext());
        // Reads "user_number" through a new UserPreferences on the application context; it runs
        // only after numberTextView has been assigned in initViews.
        numberTextView.setText(preferences.getValue("user_number"));
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        String activity;
        switch (v.getId()) {
            case R.id.tvFavouriteCategory: {
                activity = "profile";
                intent = new Intent(getApplicationContext(), CategorySelectionActivity.class);
                break;
            }
            case R.id.tvProfileCategory: {
                // UserDetailActivity compares this extra only with "splash", so "S" makes its
                // submit close the screen rather than open MainActivity.
                activity = "S";
                intent = new Intent(getApplicationContext(), UserDetailActivity.class);
                break;
            }
            default: {
                // Returning here keeps the shared putExtra and startActivity below from running
                // unless both intent and activity are set, which Java's definite-assignment rule
                // also requires.
                return;
            }
        }
        intent.putExtra("activity", activity);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_profile);
        initViews();
    }
}
