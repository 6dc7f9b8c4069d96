/*
 * Splash screen that seeds the local category store from a bundled JSON resource and runs a
 * subscription status check, which onCreate starts with type "2". The SubscriptionService made by
 * SubscriptionFactory replies through onMessage. A reply of "true" saves the registration and SIM
 * type and opens MainActivity, "false" starts that service's login flow, and any other text is
 * shown as a toast. A network receiver is registered in onPostResume and removed in onPause, and
 * it calls onNetworkChanged, which starts a new check when the connection returns and none is
 * running. isRequestInProgress is the shared flag that keeps these two paths from starting checks
 * at once.
 */
package com.meltevo.vito.activities;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import apps.campaign.vito.R;

import com.meltevo.vito.core.ActivityHelper;
import com.meltevo.vito.core.BaseActivity;
import com.meltevo.vito.core.CategoryStore;
import com.meltevo.vito.core.NetworkChangeReceiver;
import com.meltevo.vito.model.Category;
import com.meltevo.vito.subscription.AppPreferences;
import com.meltevo.vito.subscription.SubscriptionService;
import com.meltevo.vito.subscription.MessageListener;
import com.meltevo.vito.subscription.SubscriptionFactory;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainNew extends BaseActivity implements MessageListener, NetworkChangeReceiver.ConnectionListener {

    private BroadcastReceiver networkReceiver;
    private boolean isNetworkOn;
    /**
     * Replaced on every startVerification call; retryVerification uses whichever service was
     * created last.
     */
    SubscriptionService presenter;
    /**
     * The type used by the current or last check; it is saved as SIMTYPE on success.
     */
    String simType;

    boolean isRequestInProgress = false;

    private void retryVerification(String simType) {
        presenter.launchLogin(MainNew.this, simType);
    }

    private void seedCategories() {
        final ArrayList<Category> categories = CategoryStore.getInstance(this).getCategories();
        // Seeds only when the store returns an empty list; a null list or existing categories skip
        // seeding.
        if (categories != null && categories.size() <= 0) {
            // Reading and parsing run off the main thread, so the store is written from this
            // worker thread.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    String json = ActivityHelper.readRawResource(MainNew.this, R.raw.categories);
                    ArrayList<Category> categoryArrayList = new ArrayList<>();
                    try {
                        JSONArray array = new JSONArray(json);
                        for (int i = 0; i < array.length(); i++) {
                            Category category = new Category();
                            JSONObject jsonObject = array.getJSONObject(i);
                            category.setCategoryTitle(jsonObject.getString("name"));
                            // "code" is a string in the JSON and is parsed into an int.
                            category.setCategoryId(Integer.parseInt(jsonObject.getString("code")));
                            category.setSelected(jsonObject.getBoolean("isSelected"));

                            categoryArrayList.add(category);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        // Runs even after a JSON error, so any categories parsed before the
                        // failure are still inserted, possibly none.
                        CategoryStore.getInstance(MainNew.this).insertAll(categoryArrayList);
                    }
                }
            });
            thread.start();
        }
    }

    /**
     * Registering network receiver.
     */
    private void registerNetworkReceiver() {
        // Both branches register the same filter. Below API level M no receiver is registered, and
        // unregisterNetworkReceiver then catches the resulting IllegalArgumentException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public void startVerification(String verificationType) {
        String mobileNumber = "";
        try {
            // An unset number gives the default empty string, and any failure reading preferences
            // also leaves it empty.
            mobileNumber = AppPreferences.getPreferences(getApplicationContext()).getString("MOBILE_NUMBER", "");
        } catch (Exception e) {
        }

        simType = verificationType;
        presenter = SubscriptionFactory.create(getApplicationContext(), this, verificationType);
        presenter.getStatus(mobileNumber);
        // Set after the request is sent and cleared in onMessage when a reply arrives.
        isRequestInProgress = true;
    }

    @Override
    public void onNetworkChanged(boolean isConnected) {
        try {
            // A verification under way keeps the type that it was started with.
            if (!isRequestInProgress)
                simType = AppPreferences.getPreferences(getApplicationContext()).getString("SIMTYPE", "");
        } catch (Exception e) {
        }

        if (isConnected) {
            if (isRequestInProgress == false) {
                // An empty SIM type means none is saved and none was started, so no check is made.
                if (!simType.equals("")) {
                    startVerification(simType);
                }
            }
        } else {
            Toast.makeText(this, "به اینترنت دسترسی ندارید", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onMessage(String result) {
        isRequestInProgress = false;
        Log.e("isFinished", result);
        // Results are compared as exact strings.
        if (result.equals("true")) {
            AppPreferences.put(getApplicationContext(), "register", "true");
            AppPreferences.put(getApplicationContext(), "SIMTYPE", simType);
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
        } else if (result.equals("false")) {
            // Uses the service created by the most recent startVerification call.
            retryVerification(simType);
        } else {
            Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Unregistering network receiver.
     */
    protected void unregisterNetworkReceiver() {
        try {
            unregisterReceiver(networkReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_new);

        seedCategories();

        // This sets isRequestInProgress, so network changes do not start a second check until a
        // reply comes.
        startVerification("2");
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterNetworkReceiver();
    }


    @Override
    protected void onPostResume() {
        super.onPostResume();

        // Register the receiver here and check the internet connection.
        networkReceiver = new NetworkChangeReceiver(this);
        registerNetworkReceiver();
        isNetworkOn = isNetworkConnected();
    }
}
