/*
 * Runs the subscription flow over the subscription API. subscribe sends the mobile number to
 * request a one-time code. Depending on the reply, it saves identifiers to AppPreferences and
 * opens PinCodeFragment in the frameLayout_base container, or it shows the server's message.
 * getStatus reports "true" or "false" to the listener, and launchLogin starts LoginActivity.
 */
package com.meltevo.vito.subscription;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import apps.campaign.vito.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.meltevo.vito.api.SubscriptionApiClient;
import com.meltevo.vito.model.payment.PaymentResponse;
import com.meltevo.vito.model.payment.SubscriptionRequest;
import com.meltevo.vito.sign.FragmentReplacer;
import com.meltevo.vito.sign.LoginActivity;
import com.meltevo.vito.sign.PinCodeFragment;

public class SubscriptionController implements SubscriptionService {

    /**
     * Used for toasts, preferences and the fragment manager, so for subscribe it must be a
     * FragmentActivity.
     */
    Context context;
    MessageListener listener;
    /**
     * Written only inside the getStatus callbacks.
     */
    String status;

    public SubscriptionController(Context context, MessageListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void subscribe(String mobile, Activity activity) {
        sendSubscription(mobile, activity);
    }

    private void sendSubscription(final String mobileNumber, final Activity activity) {

        SubscriptionRequest request = new SubscriptionRequest();
        request.setMobileNumber(mobileNumber);

        SubscriptionApiClient.getApi().requestSubscriptionOtp(request).enqueue(new Callback<PaymentResponse>() {
            @Override
            public void onResponse(Call<PaymentResponse> call, Response<PaymentResponse> response) {
                // When the body is null nothing happens, so the listener gets no HIDEPROGRESS.
                if (response != null && response.body() != null) {
                    listener.onMessage("HIDEPROGRESS");
                    FragmentReplacer replacer;
                    // A successful reply with result "-1" carries the transaction id in message
                    // and also records the number, SIMTYPE "2" and the subscribed flag. Any other
                    // successful reply takes the id from result and saves only that. A failed
                    // reply toasts its message.
                    if (response.body().isSuccessful() && response.body().getResult().equals("-1")) {
                        AppPreferences.put(context, "MOBILE_NUMBER", mobileNumber);
                        AppPreferences.put(context, "SIMTYPE", "2");
                        AppPreferences.put(context, "TRANSACTIONID", response.body().getMessage());
                        AppPreferences.put(context, "SUBSCRIBEDUSER", true);

                        PinCodeFragment fragment = new PinCodeFragment();
                        Bundle args = new Bundle();
                        args.putString("number", mobileNumber);
                        fragment.setArguments(args);
                        // context is cast to FragmentActivity for its fragment manager, so it must
                        // be one or a ClassCastException is thrown.
                        replacer = new FragmentReplacer(fragment, R.id.frameLayout_base, ((FragmentActivity) context).getSupportFragmentManager());
                        replacer.replaceFragment(true);
                    } else if (!response.body().isSuccessful()) {
                        // The server's message is shown as-is, and the user stays on the current
                        // screen.
                        Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_LONG).show();
                    } else {
                        AppPreferences.put(context, "TRANSACTIONID", response.body().getResult());
                        PinCodeFragment fragment = new PinCodeFragment();
                        Bundle args = new Bundle();
                        args.putString("number", mobileNumber);
                        fragment.setArguments(args);
                        replacer = new FragmentReplacer(fragment, R.id.frameLayout_base, ((FragmentActivity) context).getSupportFragmentManager());
                        replacer.replaceFragment(true);
                    }
                }
            }

            @Override
            public void onFailure(Call<PaymentResponse> call, Throwable t) {
                // On a transport failure the listener is told to hide progress before the toast,
                // the same order as on a response.
                listener.onMessage("HIDEPROGRESS");
                Toast.makeText(context, R.string.noConnection, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public String getStatus(String mobileNumber) {
        // The result arrives later through the listener, not through this method's return value.
        SubscriptionApiClient.getApi().getSubscriptionState(mobileNumber, "13").enqueue(new Callback<PaymentResponse>() {
            @Override
            public void onResponse(Call<PaymentResponse> call, Response<PaymentResponse> response) {
                // Only a result of exactly "true" gives "true"; a missing body gives "false". A
                // body whose result is null throws here.
                status = (response.body() != null) ? ((response.body().getResult().equals("true")) ? "true" : "false") : "false";
                listener.onMessage(status);
            }

            @Override
            public void onFailure(Call<PaymentResponse> call, Throwable t) {
                status = "false";
                listener.onMessage(status);
            }
        });
        return status;
    }

    @Override
    public void launchLogin(Activity activity, String simType) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("simType", simType);
        // The activity is started from the application context, which the platform allows only
        // with NEW_TASK; the activity parameter is not used.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.getApplicationContext().startActivity(intent);
    }
}
