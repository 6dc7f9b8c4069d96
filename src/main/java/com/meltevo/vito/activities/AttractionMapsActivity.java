/*
 * Puts a marker on a Google map for each video in the intent that has coordinates, and opens the
 * video player when a marker is tapped. onCreate reads the list and requests the map
 * asynchronously. onMapReady then adds the markers and records every placed position in a set.
 * That set drives both the sideways shift for markers that share a spot and the camera fit in
 * onWindowFocusChanged. onMapReady also calls that method itself, because focus can arrive before
 * the map.
 */
package com.meltevo.vito.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import apps.campaign.vito.R;

import com.meltevo.vito.model.VideoItem;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashSet;

public class AttractionMapsActivity extends FragmentActivity implements GoogleMap.OnMarkerClickListener, OnMapReadyCallback {

    AppCompatImageView backButton;
    Toolbar toolbar;
    private GoogleMap map;
    private ArrayList<VideoItem> videos;
    /**
     * Positions that already have a marker; filled in onMapReady and read when fitting the camera.
     */
    private HashSet<LatLng> positions;

    private void setupViews() {
        toolbar = findViewById(R.id.toolbar);
        backButton = findViewById(R.id.toolbarBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void loadVideos() {
        // The list arrives as parcelables under the "videos" key, and onMapReady iterates it, so
        // it must be present.
        videos = getIntent().getParcelableArrayListExtra("videos");
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.setOnMarkerClickListener(this);

        // Horizontal anchor for markers at a repeated position. The first video with coordinates
        // always takes the else branch because the set is still empty, and that branch resets this
        // to 0.
        float anchorU = 0.1f;

        for (VideoItem video : videos) {
            if (video.getPositionLat() != null && video.getPositionLon() != null) {
                // Coordinates are strings parsed as floats, so a non-numeric value throws
                // NumberFormatException.
                LatLng position = new LatLng(Float.valueOf(video.getPositionLat()),
                        Float.valueOf(video.getPositionLon()));

                // Each further marker at a spot already seen moves its anchor 0.4 to the right, so
                // three videos at one point get anchors default, 0.4 and 0.8 and their titles do
                // not stack exactly. An anchor v of 0 is the top edge of the icon.
                if (positions.contains(position)) {
                    anchorU += 0.4f;
                    Marker marker = map.addMarker(
                            new MarkerOptions()
                                    .position(position)
                                    .title(video.getVideoTitle())
                                    .anchor(anchorU, 0));

                    // The tag holds the video id so onMarkerClick can find the video again.
                    marker.setTag(video.getVideoId());
                    marker.showInfoWindow();
                } else {
                    Marker marker = map.addMarker(
                            new MarkerOptions()
                                    .position(position)
                                    .title(video.getVideoTitle()));

                    marker.setTag(video.getVideoId());
                    marker.showInfoWindow();
                    // A new position ends the run of repeats, so the next repeat starts again from
                    // 0.4.
                    anchorU = 0;
                }
                positions.add(position);
            }
        }
        // The window may have gained focus before the map was ready.
        onWindowFocusChanged(hasWindowFocus());
    }

    @Override
    public boolean onMarkerClick(final Marker marker) {
        Intent i;
        // The tag is turned back into text and parsed as an int; onMapReady set it from
        // getVideoId.
        int videoId = Integer.parseInt(marker.getTag().toString());
        for (VideoItem video : videos) {
            // Every video with a matching id starts its own player activity, each given a one-item
            // list under the "video" key.
            if (videoId == video.getVideoId()) {
                i = new Intent(this, VideoPlayerActivity.class);
                ArrayList<VideoItem> videoModels = new ArrayList<>();
                videoModels.add(video);
                i.putExtra("video", videoModels);
                startActivity(i);
            }
        }

        // Returning false lets the map also run its default marker handling, such as centering on
        // the marker and showing its info window.
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            try {
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (LatLng position : positions) {
                    builder.include(position);
                }
                // With no positions, build() throws IllegalStateException, which the outer catch
                // absorbs, so the camera stays as it is.
                LatLngBounds bounds = builder.build();
                final int width = getResources().getDisplayMetrics().widthPixels;
                final int height = getResources().getDisplayMetrics().heightPixels;

                double widthPercent = width * 0.12;
                // The markers are fitted into the full screen size, padded by 12% of the width; on
                // a 1080-pixel-wide screen, 129.6 truncates to 129 pixels.
                int padding = (int) widthPercent; // offset from edges of the map 12% of screen

                try {
                    CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
                    // Before onMapReady the map field is null and the failure is swallowed here;
                    // onMapReady calls this method again once the map exists.
                    map.moveCamera(cu);
                } catch (Exception ignored) {

                }
            } catch (Exception e) {

            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attraction_maps);

        // Created before getMapAsync so onMapReady always has a set to add to.
        positions = new HashSet<>();
        loadVideos();
        setupViews();

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

    }

}
