/*
 * Shows videos near the device in a vertical list and uses Play services to get location turned
 * on. Selecting the page or refreshing checks the location permission. Then checkGpsEnabled loads
 * at once if the GPS provider is on; otherwise it shows a dialog whose yes button builds and
 * connects a GoogleApiClient. Once connected, the client asks the settings API whether a
 * high-accuracy request can be served. Success loads directly, and a resolvable status opens the
 * system prompt, whose answer comes back through onActivityResult. loadNearby reads a position
 * from LocationHelper and falls back to a fixed coordinate pair when none is returned.
 */
package com.meltevo.vito.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import apps.campaign.vito.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.meltevo.vito.activities.MainActivity;
import com.meltevo.vito.adapters.VideoAdapter;
import com.meltevo.vito.core.LocationHelper;
import com.meltevo.vito.core.network.ApiClient;
import com.meltevo.vito.core.network.VitoApi;
import com.meltevo.vito.response.BaseResponse;
import com.meltevo.vito.response.VideoListResponse;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

public class NearbyPlayServicesFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener, MainActivity.FirstPageListener
        , GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
        , ResultCallback<LocationSettingsResult> {
    private static final String TAG = "NearbyPlayServicesFragment";
    private RecyclerView nearList;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Written by loadNearby just before the request and read by it. They hold the last coordinates
     * sent.
     */
    private String latitude, longitude;

    /**
     * A compile-time constant, so onRequestPermissionsResult can use it as a case label.
     */
    private final int permissionRequestCode = 0;
    private final int modeFlag = 1;

    // bunch of location related apis
    protected GoogleApiClient apiClient;
    /**
     * Built in buildApiClient, and onConnected puts it into the settings request.
     */
    protected LocationRequest locationRequest;
    /**
     * Tags the settings resolution, so onActivityResult can tell its answer apart from other
     * results.
     */
    int resolutionRequestCode = 100;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_near_me, container, false);
        bindViews(view);
        return view;
    }
    private void bindViews(View v) {
        nearList = v.findViewById(R.id.nearRv);
        refreshLayout = v.findViewById(R.id.nearRefresh);
        refreshLayout.setOnRefreshListener(this);
    }

    private void loadNearby() {
        // Turned on before the location read, so the spinner covers the whole load.
        refreshLayout.setRefreshing(true);
        LocationHelper helper = LocationHelper.getInstance();
        // The helper is given the current activity as context before it is asked for a position.
        helper.setContext(getActivity());
        Location location = helper.getBestLocation();
        // With no position returned, the fixed pair below is used, so a request is still sent.
        if (location != null) {
            latitude = String.valueOf(location.getLatitude());
            longitude = String.valueOf(location.getLongitude());
        } else {
            latitude = "1.6655016";
            longitude = "1.3929293";
        }
        ApiClient.getClient().create(VitoApi.class)
                .fetchNearbyVideos("near", latitude, longitude)
                .enqueue(new Callback<VideoListResponse>() {
                    @Override
                    public void onResponse(Call<VideoListResponse> call, Response<VideoListResponse> response) {
                        // A null body, a non-OK code or a null list leaves the previous adapter in
                        // place.
                        if (response.body() != null && response.body().getStatus().getCode() == BaseResponse.STATUS_OK &&
                                response.body().getVideos() != null) {
                            nearList.setAdapter(new VideoAdapter(response.body().getVideos(),
                                    getContext(), "", null));
                            nearList.setLayoutManager(new LinearLayoutManager(getContext(),
                                    LinearLayoutManager.VERTICAL, false));
                        }
                        // Stopped after either branch, so a rejected reply still ends the spinner.
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(Call<VideoListResponse> call, Throwable throwable) {
                        Log.e(TAG, throwable.toString());
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        switch (requestCode) {
            // Only this request code is handled. Any other code matches no case and has no effect.
            case permissionRequestCode: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    checkGpsEnabled();
                } else {
                    Toast.makeText(getActivity(), "Need your location!",
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private void requestLocationPermission() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            // Asks for fine and coarse location together. onRequestPermissionsResult looks only at
            // the first result, which is the fine one.
            requestPermissions(new String[]
                    {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, permissionRequestCode);
            Log.e(TAG, "Permission Denied");
        } else {
            Log.e(TAG, "Permission is Granted");
            checkGpsEnabled();
        }
    }

    /**
     * Builds a GoogleApiClient. Uses the addApi() method to request the LocationServices API.
     */
    private void buildApiClient() {
        // A new client is built on each press of the dialog's yes button. connect returns at once,
        // and onConnected or onConnectionFailed follows later.
        apiClient = new GoogleApiClient.Builder(getContext())
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();
        apiClient.connect();

        // Set up right after connect returns. onConnected, which reads it, is delivered later.
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // A 30 000 ms interval with a 5 000 ms fastest interval. Here the request only describes
        // the needed accuracy to the settings check.
        locationRequest.setInterval(30 * 1000L);
        locationRequest.setFastestInterval(5 * 1000L);
    }

    @Override
    public void onRefresh() {
        requestLocationPermission();
    }

    @Override
    public void onConnectionSuspended(int i) {
        Toast.makeText(getContext(), "Connection suspended...", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onConnected(Bundle bundle) {
        // ask the settings api whether the location request can be served
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);
        // The result is delivered to this fragment's onResult.
        LocationServices.SettingsApi.checkLocationSettings(apiClient, builder.build())
                .setResultCallback(this);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Toast.makeText(getContext(), "Failed to connect...", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResult(LocationSettingsResult locationSettingsResult) {
        // The client only serves this one settings check.
        apiClient.disconnect();
        Status status = locationSettingsResult.getStatus();
        // Any other status, such as SETTINGS_CHANGE_UNAVAILABLE, matches no case, so nothing is
        // loaded.
        switch (status.getStatusCode()) {
            // SUCCESS loads at once; RESOLUTION_REQUIRED reaches loadNearby through onActivityResult.
            case LocationSettingsStatusCodes.SUCCESS:
                loadNearby();
                break;
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                // show the dialog box
                try {
                    status.startResolutionForResult(getActivity(), resolutionRequestCode);
                } catch (IntentSender.SendIntentException e) {
                    // Ignore the error
                }
                break;
        }
    }

    @Override
    public void onFirstPageSelected() {
        requestLocationPermission();
    }

    /**
     * An inner class, so its yes button can call the fragment's buildApiClient.
     */
    public class GpsSettingsDialog extends Dialog {
        public Activity activity;
        public Button yesButton, noButton;

        public GpsSettingsDialog(Activity a) {
            super(a);
            this.activity = a;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.custom_dialog);

            yesButton = (Button) findViewById(R.id.btn_yes);
            noButton = (Button) findViewById(R.id.btn_no);
            yesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // Rather than opening settings directly, yes starts the Play services check,
                    // whose prompt can turn location on in place.
                    buildApiClient();
                }
            });

            noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Declining only closes the dialog, and no load follows.
                    dismiss();
                }
            });
        }
    }


    /**
     * Checks only the GPS provider, so with network location on but GPS off the dialog still
     * appears.
     */
    public void checkGpsEnabled() {
        LocationManager manager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Toast.makeText(getContext(), "لوکیشن را روشن کنید", Toast.LENGTH_SHORT).show();
            new GpsSettingsDialog(getActivity()).show();
        } else {
            loadNearby();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == resolutionRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
               // The load runs 2500 ms later on a Handler tied to the current thread's looper
               // rather than at once, so LocationHelper is read only after that delay.
               new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadNearby();
                    }
                },2500);
            } else {
                // A refused prompt ends the flow with a toast, and nothing loads.
                Toast.makeText(getContext(), "GPS is not enabled", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only passes the hint on. Loading is started by onFirstPageSelected, not by visibility.
        super.setUserVisibleHint(isVisibleToUser);
    }
}
