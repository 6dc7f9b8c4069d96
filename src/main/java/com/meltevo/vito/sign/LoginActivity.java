/*
 * Hosts the sign-in flow. On first creation it puts a MobileNumberFragment into the base frame,
 * passing the launching intent's simType extra as that fragment's argument. onCreate also forces a
 * right-to-left layout on API 17 and up and adjusts the status bar flags. Activity results are
 * forwarded to every fragment in the support manager.
 */
package com.meltevo.vito.sign;

import android.app.FragmentManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import apps.campaign.vito.R;

import com.meltevo.vito.core.BaseActivity;

public class LoginActivity extends BaseActivity {

    FrameLayout baseFrameLayout, finishFrameLayout;
    FragmentTransaction fragmentTransaction;
    TextView iKnowView;
    String simType;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every attached support fragment gets the result, whichever one started the request.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Intent intent = getIntent();
        simType = intent.getStringExtra("simType");

        // setLayoutDirection exists only from API 17, hence the version check.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        iKnowView = (TextView) findViewById(R.id.home_iKnow);
        Window window = this.getWindow();
        // Drawing system bar backgrounds and clearing the translucent flag let the window paint
        // its own status bar color.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        baseFrameLayout = (FrameLayout) findViewById(R.id.frameLayout_base);
        finishFrameLayout = (FrameLayout) findViewById(R.id.frameLayout_finish);
        // The transaction begun here is committed later by showMobileNumberFragment, and only when
        // savedInstanceState is null.
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // On recreation the fragment manager restores the previous fragment itself, so adding
        // another here would stack a duplicate.
        if (savedInstanceState == null) {
            showMobileNumberFragment();
        }
    }

    private void showMobileNumberFragment() {

        Fragment f = new MobileNumberFragment();
        Bundle bundle = new Bundle();
        // simType is null if the intent carried no extra; MobileNumberFragment reads it back with
        // an empty-string default, which covers a null value too.
        bundle.putString("simType", simType);
        f.setArguments(bundle);
        fragmentTransaction.replace(R.id.frameLayout_base, f).commit();
    }

}
