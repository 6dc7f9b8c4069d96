/*
 * Shows videos near the device's current position in a vertical list. Selecting the page or
 * pulling to refresh starts a chain: the fine-location permission is checked or requested, then
 * checkLocationSettings runs. If location is off it offers the system location settings; if on, it
 * shows a loading dialog and starts continuous updates through SmartLocation. The first fix to
 * reach onLocationUpdated loads nearby videos and stops the updates. returnedFromSettings carries
 * a trip to the settings screen across onResume, where the settings check runs again.
 */
package com.meltevo.vito.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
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
import android.widget.TextView;
import android.widget.Toast;

import apps.campaign.vito.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.meltevo.vito.activities.MainActivity;
import com.meltevo.vito.adapters.VideoAdapter;
import com.meltevo.vito.core.LoadingDialog;
import com.meltevo.vito.core.network.ApiClient;
import com.meltevo.vito.core.network.VitoApi;
import com.meltevo.vito.response.BaseResponse;
import com.meltevo.vito.response.VideoListResponse;

import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.SmartLocation;
import io.nlopez.smartlocation.location.config.LocationAccuracy;
import io.nlopez.smartlocation.location.config.LocationParams;

public class NearbyFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        MainActivity.FirstPageListener
        , OnLocationUpdatedListener {
    private static final String TAG = NearbyFragment.class.getSimpleName();
    private RecyclerView nearList;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Created only in checkLocationSettings, just before updates start. Both request callbacks
     * dismiss it and rely on that order.
     */
    LoadingDialog loadingDialog;

    private LocationManager locationManager;

    /**
     * Shared by requestPermissions and onRequestPermissionsResult. It is final and constant, so it
     * can serve as a case label.
     */
    private final int permissionRequestCode = 0;
    /**
     * Set when the user leaves for the location settings screen and consumed once in onResume.
     */
    private boolean returnedFromSettings = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_near_me, container, false);
        locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        bindViews(view);
        return view;
    }

    private void bindViews(View v) {
        nearList = v.findViewById(R.id.nearRv);
        refreshLayout = v.findViewById(R.id.nearRefresh);
        refreshLayout.setOnRefreshListener(this);
    }

    private void loadNearby(Location location) {
        // The spinner stays on during the network call, and both callbacks turn it off.
        refreshLayout.setRefreshing(true);
        // Coordinates are sent as decimal strings made by String.valueOf, for example a latitude
        // of 35.5 becomes "35.5".
        ApiClient.getClient().create(VitoApi.class)
                .fetchNearbyVideos("near", String.valueOf(location.getLatitude()),
                        String.valueOf(location.getLongitude()))
                .enqueue(new Callback<VideoListResponse>() {
                    @Override
                    public void onResponse(Call<VideoListResponse> call, Response<VideoListResponse> response) {
                        // Closes the dialog shown by checkLocationSettings first, on every reply,
                        // before the body is checked.
                        loadingDialog.dismissProgress();
                        if (response.body() != null && response.body().getStatus().getCode() == BaseResponse.STATUS_OK
                                && response.body().getVideos() != null) {
                            nearList.setAdapter(new VideoAdapter(response.body().getVideos(),
                                    getContext(), "", null));
                            // The layout manager is attached only together with a successful
                            // adapter, so until the first good reply the list has neither.
                            nearList.setLayoutManager(new LinearLayoutManager(getContext(),
                                    LinearLayoutManager.VERTICAL, false));
                        }
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(Call<VideoListResponse> call, Throwable throwable) {
                        Log.e(TAG, throwable.toString());
                        loadingDialog.dismissProgress();
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        switch (requestCode) {
            // Only this fragment's request code is handled. Any other code matches no case and has
            // no effect.
            case permissionRequestCode: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkLocationSettings();
                } else {
                    Toast.makeText(getActivity(), "Need your location!",
                            Toast.LENGTH_SHORT).show();
                    // No load will follow, so this stops the spinner that a pull-to-refresh may
                    // have started.
                    refreshLayout.setRefreshing(false);
                }
            }
        }
    }

    private void requestLocationPermission() {
        // Only fine location is checked and requested. When it is already held, the flow goes
        // straight to the settings check.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            // Calling the fragment's requestPermissions delivers the answer to this fragment's
            // onRequestPermissionsResult.
            requestPermissions(new String[]
                    {Manifest.permission.ACCESS_FINE_LOCATION}, permissionRequestCode);
        } else {
            Log.e(TAG, "Permission is Granted");
            checkLocationSettings();
        }
    }

    @Override
    public void onRefresh() {
        requestLocationPermission();
    }

    @Override
    public void onLocationUpdated(Location location) {
        loadNearby(location);
        // Updates stop after the first fix, so each round of updates leads to one request. The
        // next page selection or refresh starts a new round.
        SmartLocation.with(getActivity()).location().stop();
    }

    @Override
    public void onFirstPageSelected() {
        requestLocationPermission();
    }

    /**
     * An inner class, so its yes button can set the fragment's returnedFromSettings and reach
     * getActivity.
     */
    public class LocationSettingsDialog extends Dialog {
        public Activity activity;
        public TextView yesButton, noButton, titleText;

        public LocationSettingsDialog(Activity a) {
            super(a);
            this.activity = a;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.custom_dialog);

            yesButton = (TextView) findViewById(R.id.btn_yes);
            noButton = (TextView) findViewById(R.id.btn_no);
            titleText = (TextView) findViewById(R.id.txt_title);
            yesButton.setTextColor(getResources().getColor(R.color.colorGreen));
            noButton.setTextColor(getResources().getColor(R.color.Black));
            titleText.setText("مکان یاب را روشن کنید");
            yesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // Set before leaving, so that onResume on the way back repeats the settings
                    // check and continues the flow if location is now on.
                    returnedFromSettings = true;
                    Intent gpsOptionsIntent = new Intent(
                            android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    getActivity().startActivity(gpsOptionsIntent);
                }
            });

            noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Declining only closes the dialog. The spinner was already stopped in
                    // checkLocationSettings, so nothing loads.
                    dismiss();
                }
            });
        }
    }

    private void startLocationUpdates() {
        // High accuracy, no minimum distance and a 5000 ms interval. onLocationUpdated stops
        // updates after the first fix, so later intervals are not reached.
        LocationParams.Builder paramsBuilder = new LocationParams.Builder()
                .setAccuracy(LocationAccuracy.HIGH)
                .setDistance(0.0F)
                .setInterval(5000L);
        SmartLocation.with(getActivity()).location().continuous().config(paramsBuilder.build())
                .start(this); // 'this' is an OnLocationUpdatedListener
    }

    /**
     * Every caller reaches this only after fine location has been granted: the granted permission
     * branches, or onResume after a trip this method started.
     */
    @SuppressLint("MissingPermission")
    public void checkLocationSettings() {
        if (!SmartLocation.with(getActivity()).location().state().locationServicesEnabled()) {
            // With location services off no fix will arrive, so the spinner is stopped before the
            // dialog is shown.
            refreshLayout.setRefreshing(false);
            new LocationSettingsDialog(getActivity()).show();
        } else {
            loadingDialog = new LoadingDialog();
            // Shown only on this branch. It is dismissed in loadNearby's callbacks after the first
            // fix.
            loadingDialog.showProgress(getContext(), R.string.trip);
            startLocationUpdates();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only passes the hint on. Loading is started by onFirstPageSelected, not by visibility.
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Updates still waiting for a first fix end with the fragment.
        SmartLocation.with(getActivity()).location().stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared after the check, so later resumes do not repeat it unless the yes
        // button is pressed again.
        if (returnedFromSettings) {
            checkLocationSettings();
            returnedFromSettings = false;
        }
    }
}
