/*
 * Shows the splash layout, fills the category store from a bundled JSON resource when the store is
 * empty, and leaves only after a connectivity callback reports a connection. A
 * NetworkChangeReceiver is created and registered on each resume and unregistered on pause. A
 * connected callback routes to the intro, login or main screen, chosen from the launch flag, the
 * stored registration value and the stored user id.
 */
package com.meltevo.vito.activities;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import apps.campaign.vito.R;

import com.meltevo.vito.AuthManager;
import com.meltevo.vito.Intro.IntroActivity;
import com.meltevo.vito.subscription.AppPreferences;
import com.meltevo.vito.core.ActivityHelper;
import com.meltevo.vito.core.BaseActivity;
import com.meltevo.vito.core.CategoryStore;
import com.meltevo.vito.core.NetworkChangeReceiver;
import com.meltevo.vito.model.Category;
import com.meltevo.vito.sign.LoginActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity implements NetworkChangeReceiver.ConnectionListener {
    private boolean isNetworkOn;
    private BroadcastReceiver networkReceiver;
    TextView logoTypeText;

    private void loadCategories() {
        ArrayList<Category> categories = CategoryStore.getInstance(SplashActivity.this).getCategories();
        // Loads only when the store returns an empty list; a null list skips loading, and a
        // non-empty store is left as it is, so the resource is inserted only while the store holds
        // nothing.
        if (categories != null && categories.size() <= 0) {
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Reading and parsing run off the main thread; each array element needs a name
                    // string, a numeric code string and an isSelected boolean.
                    String json = ActivityHelper.readRawResource(SplashActivity.this,R.raw.categories);
                    ArrayList<Category> results = new ArrayList<>();
                    try {
                        JSONArray array = new JSONArray(json);
                        for (int i = 0; i < array.length(); i++) {
                            Category category = new Category();
                            JSONObject object = array.getJSONObject(i);
                            category.setCategoryTitle(object.getString("name"));
                            category.setCategoryId(Integer.parseInt(object.getString("code")));
                            category.setSelected(object.getBoolean("isSelected"));
                            results.add(category);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        // Runs in finally, so categories parsed before a JSONException are still
                        // inserted; a malformed resource can yield a partial or empty list.
                        CategoryStore.getInstance(SplashActivity.this).insertAll(results);
                    }
                }
            });
            t.start();
        }
    }

    private void onConnected(){

        routeToNextScreen();
    }
    private void registerNetworkReceiver() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onNetworkChanged(boolean isConnected) {
        // When disconnected the activity stays on screen, showing a long toast and replacing the
        // logo text, and waits for a later connected callback.
        if(isConnected){
            onConnected();
        }
        else{
            Toast.makeText(this, "به اینترنت دسترسی ندارید", Toast.LENGTH_LONG).show();
            logoTypeText.setText("عدم دسترسی به اینترنت");
        }
    }

    public  void routeToNextScreen() {
        String registered = AppPreferences.getPreferences(getApplicationContext()).getString("register", "");
        // The intro is chosen only when the launch flag is the string "1" and registration is
        // unset or "false"; for example flag "1" with register "true" falls through to the user-id
        // check. Only the intro branch leaves this activity unfinished.
        if (ActivityHelper.getLaunchFlag(getApplicationContext()).equals("1") && (registered.equals("") || registered.equals("false"))) {
            Intent intent = new Intent(this, IntroActivity.class);
            startActivity(intent);
        } else {
            int userId = AuthManager.getUserId(this);
            if (userId == -1) {
                Intent intent = new Intent(this,LoginActivity.class);
                startActivity(intent);
                finish();
            } else {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        }
    }
    protected void unregisterNetworkReceiver() {
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // which is caught here.
            unregisterReceiver(networkReceiver);
        }catch (IllegalArgumentException ex){
            ex.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_new);
        loadCategories();
        logoTypeText = (TextView)findViewById(R.id.splashLogoTypeTv);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterNetworkReceiver();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // A fresh receiver is built on every resume with this activity as its listener; onPause
        // removes it, so callbacks arrive only between resume and pause.
        networkReceiver = new NetworkChangeReceiver(this);
        registerNetworkReceiver();
        isNetworkOn = isNetworkConnected();
    }
}
