/*
 * Screen for entering a received registration code. onCreate inflates the layout, then initViews
 * attaches this activity as the text watcher of the code field and as the click listener of the
 * submit and resend views. Only the submit view leads anywhere, opening MainActivity.
 */
package com.meltevo.vito.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import apps.campaign.vito.R;

import com.meltevo.vito.core.BaseActivity;

public class RegistrationCodeActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    private static final String TAG = RegistrationCodeActivity.class.getSimpleName();

    private AppCompatEditText codeEditText;
    private int counter=0;

    private void initViews() {
        codeEditText = (AppCompatEditText) findViewById(R.id.codeEt);
        codeEditText.addTextChangedListener(this);
        findViewById(R.id.codeSubmitBtn).setOnClickListener(this);
        findViewById(R.id.codeResendTv).setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_code);
        initViews();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs once the field holds exactly one character and only logs; a length of 0, or 2 and
        // above, does nothing.
        if (s.length() == 1) {
            Log.e(TAG, "Edit Text is Full");
        }
    }

    @Override
    public void onClick(View v) {
        // Only codeSubmitBtn has a case, so a click on codeResendTv matches nothing and has no
        // effect.
        switch (v.getId()) {
            case R.id.codeSubmitBtn: {
                startActivity(new Intent(this,MainActivity.class));
                break;
            }
        }
    }
}
