/*
 * Collects the user's mobile number and starts a subscription. onActivityCreated reads simType
 * from the arguments and wires both the register button and the keyboard Done action to
 * submitMobileNumber. It also shows the cost text only for simType "2". A number that passes the
 * length check gets a SubscriptionService from SubscriptionFactory, with this fragment as
 * listener, and a progress dialog. The service answers through onMessage: "true" stores the
 * register flag and opens MainActivity, "HIDEPROGRESS" dismisses the dialog, and anything else is
 * shown as an error.
 */
package com.meltevo.vito.sign;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import apps.campaign.vito.R;

import com.meltevo.vito.activities.MainActivity;
import com.meltevo.vito.core.ActivityHelper;
import com.meltevo.vito.subscription.AppPreferences;
import com.meltevo.vito.subscription.MessageListener;
import com.meltevo.vito.subscription.SubscriptionFactory;
import com.meltevo.vito.subscription.SubscriptionService;

public class MobileNumberFragment extends Fragment implements View.OnClickListener, MessageListener {

    /**
     * Set in onCreateView and used in onActivityCreated to find child views, which relies on
     * onCreateView having run first.
     */
    View rootView;
    LinearLayout logoContainer;
    Button registerButton;
    EditText mobileNumberField;
    RelativeLayout relativeLayout;
    ProgressDialog progressDialog;
    String simType;
    /**
     * Replaced by a new service on each accepted submission.
     */
    SubscriptionService paymentHelper;

    TextView costText;

    final ScaleAnimation zoomInAnimation = new ScaleAnimation(1f, 1.05f, 1f, 1.05f);
    final ScaleAnimation zoomOutAnimation = new ScaleAnimation(1.05f, 1f, 1.05f, 1f);


    private void submitMobileNumber() {
        // Only the length is checked, so any text of 11 or more characters passes; for example, 10
        // digits shows errorMobileNumber and returns without a request.
        if (mobileNumberField.length() < 11) {
            Toast.makeText(getActivity(), R.string.errorMobileNumber, Toast.LENGTH_SHORT).show();
            return;
        } else {
            paymentHelper = SubscriptionFactory.create(getContext(), MobileNumberFragment.this, simType);
            paymentHelper.subscribe(String.valueOf(mobileNumberField.getText()), getActivity());
            // The dialog stays up until onMessage receives "HIDEPROGRESS", the only branch that
            // dismisses it.
            showProgress();
        }
    }

    private void showError(String message) {

        Log.e("Charkhone", "**** TrivialDrive Error: " + message);
        showToast(message);
    }


    private void showProgress() {
        // Created once and reused across later submissions.
        if (progressDialog == null) {
            progressDialog = ActivityHelper.createProgressDialog(getContext());
        }
        progressDialog.show();
    }

    private void hideProgress() {
        // Relies on showProgress having run, since progressDialog is null until then.
        progressDialog.dismiss();
    }

    private void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }



    @Override
    public void onMessage(String message) {

        // simType is saved on every message, whatever its content.
        AppPreferences.put(getActivity(),"SIMTYPE",simType);
        Log.e("isFinished", message);
        // Messages form an exact, case-sensitive protocol with the service.
        if (message.equals("true")) {
            AppPreferences.put(getActivity(), "register", true);
            startActivity(new Intent(getActivity(), MainActivity.class));
        }  else if (message.equals("HIDEPROGRESS")) {
            hideProgress();
        } else {
            showError(message);
        }
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            // The default covers both a missing and a null value, so simType becomes "" rather
            // than null when arguments exist.
            simType = args.getString("simType", "");
        }

        registerButton = (Button) rootView.findViewById(R.id.fragment_register_Btn_register);
        mobileNumberField = (EditText) rootView.findViewById(R.id.fragment_register_EditMobile);
        logoContainer = (LinearLayout) rootView.findViewById(R.id.splashLogoContainer);
        relativeLayout = (RelativeLayout) rootView.findViewById(R.id.relative);
        costText=(TextView)rootView.findViewById(R.id.txyCost);

        registerButton.setOnClickListener(this);
        mobileNumberField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the Done action submits; returning false for other actions leaves them to
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitMobileNumber();
                    handled = true;
                }
                return handled;
            }
        });
        Animation logoAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.scale);
        logoContainer.startAnimation(logoAnimation);

       // Only "2" reveals the cost text, and INVISIBLE keeps its layout space for other values.
       if (simType.equals("2")){
           costText.setVisibility(View.VISIBLE);
       }
       else  costText.setVisibility(View.INVISIBLE);



    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Stores the typed number and simType whenever any activity result arrives, which
        // LoginActivity forwards to all of its fragments.
        AppPreferences.put(getActivity(), "MOBILE_NUMBER",mobileNumberField.getText().toString());
        AppPreferences.put(getActivity(),"SIMTYPE",simType);

        Log.d("Charkhone", "onActivityResult handled by IABUtil.");
    }

    @Override
    public void onClick(View v) {
        // Only the register button is wired to this listener.
        switch (v.getId()) {
            case R.id.fragment_register_Btn_register:
                submitMobileNumber();
                break;

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        rootView = inflater.inflate(R.layout.fragment_subscribe, container, false);
        return rootView;
    }

}
