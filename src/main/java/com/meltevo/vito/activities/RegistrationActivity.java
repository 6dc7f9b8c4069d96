/*
 * Collects a phone number, checks it on the device and posts it to the server's "check" action
 * before moving on to code entry. onCreate builds the views, an indeterminate progress dialog and
 * one PhoneInfo that submitPhone fills in on each press. The network callback hides the dialog
 * and, on an accepted reply, passes that same PhoneInfo to RegistrationCodeActivity.
 */
package com.meltevo.vito.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import apps.campaign.vito.R;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

import com.meltevo.vito.core.BaseActivity;
import com.meltevo.vito.core.network.ApiClient;
import com.meltevo.vito.core.network.VitoApi;
import com.meltevo.vito.model.PhoneInfo;
import com.meltevo.vito.response.UserResponse;

public class RegistrationActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = RegistrationActivity.class.getSimpleName();
    private EditText phoneEditText;
    private TextInputLayout phoneInputLayout;
    private ProgressDialog progressDialog;
    private PhoneInfo user;

    private void submitPhone() {
        // Both tests must pass: the text must match Android's PHONE pattern and be exactly 11
        // characters long. An 11-digit number is sent, while a 10-digit one shows the error even
        // if the pattern matches.
        if (Patterns.PHONE.matcher(phoneEditText.getText()).matches() && phoneEditText.getText().length() == 11) {
            progressDialog.show();
            VitoApi api = ApiClient.getClient().create(VitoApi.class);
            // The phone number is written into the shared PhoneInfo on each attempt, so a retry
            // overwrites the previous number.
            user.setPhone(phoneEditText.getText().toString());
            api.postUserAction("check", user).enqueue(new Callback<UserResponse>() {
                @Override
                public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                    progressDialog.hide();
                    Log.d(TAG, String.valueOf(response.body()));
                    // isSuccessful is checked first, so body() is read only on a 2xx reply. Only
                    // status code 19200 opens the code screen; any other code just closes the
                    // dialog with no message.
                    if (response.isSuccessful() && response.body().getUser().getStatusCode() == 19200) {
                        Intent intent = new Intent(RegistrationActivity.this, RegistrationCodeActivity.class);
                        // PhoneInfo is sent as an intent extra, so it has to be Parcelable or
                        // Serializable for this overload to apply.
                        intent.putExtra("user",user);
                        startActivity(intent);
                    }
                }

                @Override
                public void onFailure(Call<UserResponse> call, Throwable throwable) {
                    progressDialog.hide();
                    Log.e(TAG, throwable.toString());
                    // Network and conversion failures end up here and show a short no-connection
                    // toast.
                    Toast.makeText(RegistrationActivity.this, R.string.noConnection, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // Invalid input shows a fixed message on the input layout and sends no request.
            phoneInputLayout.setError("شماره تلفن وارد شده صحیح نمیباشد");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        phoneEditText = (EditText) findViewById(R.id.splashNumEt);
        phoneInputLayout = (TextInputLayout) findViewById(R.id.splashNumInputLayout);
        findViewById(R.id.splashSubmitBtn).setOnClickListener(this);
        // Created once here and reused by every submit; both callbacks hide it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(R.string.loading);
        progressDialog.setIndeterminate(true);
        user = new PhoneInfo();
    }

    @Override
    public void onClick(View v) {
        submitPhone();
    }
}
