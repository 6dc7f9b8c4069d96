/*
 * Verifies the four-digit code sent for a subscription. onActivityCreated finds the views through
 * the activity, reads the number argument and sets up the PinView. The confirm button checks the
 * length and builds a TransactionRequest from the stored TRANSACTIONID and the entered pin. It
 * posts the request to one of two confirm endpoints, depending on the stored SUBSCRIBEDUSER flag.
 * Both callbacks hide the progress dialog and show the confirm button again on failure. On success
 * they run onSubscriptionSuccess, which saves the number and flags and opens MainActivity.
 */
package com.meltevo.vito.sign;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import apps.campaign.vito.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.meltevo.vito.activities.MainActivity;
import com.meltevo.vito.api.SubscriptionApiClient;
import com.meltevo.vito.core.ActivityHelper;
import com.meltevo.vito.core.UserPreferences;
import com.meltevo.vito.model.payment.PaymentResponse;
import com.meltevo.vito.model.payment.TransactionRequest;
import com.meltevo.vito.subscription.AppPreferences;
import com.chaos.view.PinView;

import pub.devrel.easypermissions.EasyPermissions;

public class PinCodeFragment extends Fragment {
    Button confirmButton;
    ProgressDialog progressDialog;
    PinView pinView;
    TextView backText;
    String number;
    private void confirmCode(TransactionRequest transactionRequest) {
        // enqueue runs the request off the main thread, and Retrofit on Android delivers the
        // callbacks on the main thread, so views are touched directly.
        SubscriptionApiClient.getApi().confirmSubscription(transactionRequest).enqueue(new Callback<PaymentResponse>() {
            @Override
            public void onResponse(Call<PaymentResponse> call, Response<PaymentResponse> response) {
                hideProgress();
                // Retrofit leaves the body null for non-2xx replies, so HTTP errors land here
                // along with empty responses.
                if (response == null || response.body() == null) {
                    Toast.makeText(getActivity(), R.string.noConnection, Toast.LENGTH_SHORT).show();
                    confirmButton.setVisibility(View.VISIBLE);
                    return;
                }

                // isSuccessful here is PaymentResponse's own flag, not the HTTP status; false
                // means the code was rejected, so the field is cleared for another try.
                if (response.body().isSuccessful()) {
                    onSubscriptionSuccess();
                } else {
                    confirmButton.setVisibility(View.VISIBLE);
                    Toast.makeText(getActivity(), R.string.incorrectCode, Toast.LENGTH_SHORT).show();
                    pinView.setText("");
                }
            }

            @Override
            public void onFailure(Call<PaymentResponse> call, Throwable t) {
                hideProgress();
                Toast.makeText(getActivity(), R.string.noConnection, Toast.LENGTH_SHORT).show();
                confirmButton.setVisibility(View.VISIBLE);
            }
        });
    }


    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = ActivityHelper.createProgressDialog(getContext());
        }
        progressDialog.show();
    }

    /**
     * Used when SUBSCRIBEDUSER is true. Unlike confirmCode, it shows the server's own message on
     * rejection and also clears the pin on network failure.
     */
    private void confirmCodeForSubscribedUser(TransactionRequest transactionRequest) {
        SubscriptionApiClient.getApi().confirmSubscriptionViaCode(transactionRequest).enqueue(new Callback<PaymentResponse>() {
            @Override
            public void onResponse(Call<PaymentResponse> call, Response<PaymentResponse> response) {
                hideProgress();
                if (response == null || response.body() == null) {
                    Toast.makeText(getActivity(), R.string.noConnection, Toast.LENGTH_SHORT).show();
                    confirmButton.setVisibility(View.VISIBLE);
                    return;
                }
                if (!(response.body().isSuccessful())) {
                    confirmButton.setVisibility(View.VISIBLE);
                    Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    pinView.setText("");
                } else {
                    // Sets SUBSCRIBEDUSER to false just before onSubscriptionSuccess, which writes
                    // it back as true.
                    AppPreferences.getPreferences(getContext()).edit().putBoolean("SUBSCRIBEDUSER", false).apply();
                    onSubscriptionSuccess();
                }
            }

            @Override
            public void onFailure(Call<PaymentResponse> call, Throwable t) {
                hideProgress();
                Toast.makeText(getActivity(), R.string.noConnection, Toast.LENGTH_SHORT).show();
                confirmButton.setVisibility(View.VISIBLE);
                pinView.setText("");
            }
        });
    }

    private void hideProgress() {
        // Only called from callbacks of requests started after showProgress, so the dialog exists
        // by then.
        progressDialog.dismiss();
    }


    private void reportUserNumber() {
        UserPreferences userPreferences = new UserPreferences(getContext());
        // Copies the stored MOBILE_NUMBER, written just before by onSubscriptionSuccess, into
        // UserPreferences under user_number, with an empty-string default.
        userPreferences.putValue("user_number", AppPreferences.getPreferences(getActivity()).getString("MOBILE_NUMBER", ""));
    }

    private void initPinView() {
    }

    void onSubscriptionSuccess() {
        AppPreferences.put(getActivity(), "MOBILE_NUMBER", number);
        // simType is fixed to "2" here, regardless of the value chosen on the number screen.
        AppPreferences.put(getActivity(), "SIMTYPE", "2");
        AppPreferences.put(getActivity(), "SUBSCRIBEDUSER", true);
        reportUserNumber();
        AppPreferences.put(getActivity(), "AppSubscribed", "AppSubscribed");
        startActivity(new Intent(getActivity(), MainActivity.class));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views are looked up through the activity rather than this fragment's own view, so
        // they must be in the activity's hierarchy when this runs.
        confirmButton = (Button) getActivity().findViewById(R.id.fragment_register_Btn_register2);
        backText = (TextView) getActivity().findViewById(R.id.btn_back_to_subscribe);
        Bundle args = getArguments();
        // Requires arguments carrying "number"; the value is saved as MOBILE_NUMBER on success.
        number = args.getString("number");
        pinView = (PinView) getActivity().findViewById(R.id.firstPinView);
        // Four cells, matching the exact length the confirm handler requires.
        pinView.setItemCount(4);
        pinView.setAnimationEnable(true);
        pinView.setCursorVisible(false);
        pinView.setCursorWidth(getResources().getDimensionPixelSize(R.dimen.pv_pin_view_cursor_width));
        initPinView();

        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops the activity's support back stack, returning to the previous screen when
                // this fragment was added with a back-stack entry.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Exactly four characters are needed; for example, "123" shows incorrectCode and
                // clears the field without sending a request.
                if (pinView.getText().toString().length() == 4) {
                    // Hiding the button blocks a second submission until a callback shows it
                    // again.
                    confirmButton.setVisibility(View.INVISIBLE);
                    showProgress();
                    TransactionRequest transactionRequest = new TransactionRequest();
                    // TRANSACTIONID is read from shared preferences and falls back to an empty
                    // string when it was never stored.
                    transactionRequest.setTransactionId(AppPreferences.getPreferences(getActivity()).getString("TRANSACTIONID", ""));
                    // Digits are converted first, so an entry typed as "۱۲۳۴" is sent as "1234".
                    transactionRequest.setPin(PersianDigitUtil.toEnglishDigits(pinView.getText().toString()));
                    if (AppPreferences.getPreferences(getContext()).getBoolean("SUBSCRIBEDUSER", false)) {
                        confirmCodeForSubscribedUser(transactionRequest);
                    } else {
                        confirmCode(transactionRequest);

                    }
                } else {
                    Toast.makeText(getActivity(), R.string.incorrectCode, Toast.LENGTH_SHORT).show();
                    pinView.setText("");
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_code_request, container, false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
