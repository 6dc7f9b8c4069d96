/*
 * Plays one video passed in through the intent and shows its description and a list of related
 * videos fetched from the server by the video's id. onCreate reads the intent extra first, then
 * initViews wires the views, queues the related-videos request and sets the video URI. The
 * Retrofit callback later fills the related list, the description and the videos list that the map
 * button hands to AttractionMapsActivity. When the request fails or returns nothing to show, the
 * player is sized to the full screen. Orientation changes switch between that full-screen layout
 * and a portrait layout with a 300dp player.
 */
package com.meltevo.vito.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import apps.campaign.vito.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.meltevo.vito.adapters.VideoAdapter;
import com.meltevo.vito.core.ActivityHelper;
import com.meltevo.vito.core.BaseActivity;
import com.meltevo.vito.core.CTouchyWebView;
import com.meltevo.vito.core.network.ApiClient;
import com.meltevo.vito.core.network.VitoApi;
import com.meltevo.vito.model.VideoItem;
import com.meltevo.vito.response.BaseResponse;
import com.meltevo.vito.response.VideoDetailResponse;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayerActivity extends BaseActivity implements View.OnClickListener, OnPreparedListener {
    private static final String TAG = VideoPlayerActivity.class.getSimpleName();
    VideoView videoView;
    /**
     * True until the first playback completes; onPrepared starts playback while true and pauses
     * once it turns false.
     */
    boolean playing = true;
    String description = "";
    /**
     * True while the description web view holds the summary; the next tap on the more-info row
     * loads the full text and sets it false.
     */
    boolean expanded = true;
    TextView moreInfoText;
    ImageView moreImage;
    CTouchyWebView contentWebView;
    RelativeLayout descriptionContainer;
    TextView titleText;
    RelativeLayout relatedHolder;
    LinearLayout moreInfoHolder;
    AppCompatImageView mapButton;
    List<LatLng> locations;
    /**
     * Videos handed to the map screen: the related list from a successful response, with the
     * current video appended last.
     */
    ArrayList<VideoItem> videos;
    private RelativeLayout detailHolder;
    private ScrollView scrollHolder;
    Toolbar toolbar;
    private final int portraitOrientation = Configuration.ORIENTATION_PORTRAIT;
    private final int landscapeOrientation = Configuration.ORIENTATION_LANDSCAPE;
    private int orientation;
    private RecyclerView relatedVideosRv;

    public VideoPlayerActivity() {
    }

    private String videoUrl;
    private VideoItem video;

    private int videoId;

    /**
     * Both sizes come from the system resources' display metrics in pixels, not from this
     * activity's window or layout.
     */
    public static int screenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int screenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    private void showPortraitLayout() {
        descriptionContainer.setVisibility(View.VISIBLE);
        relatedHolder.setVisibility(View.VISIBLE);
        toolbar.setVisibility(View.VISIBLE);
        // Restores the detail holder to match parent and the player to a fixed 300dp height,
        // undoing the full-screen sizes set by showLandscapeLayout.
        setMatchParent(detailHolder);
        setFixedHeight(videoView);
    }

    private void setViewToScreenSize(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = screenWidth();
        params.height = screenHeight();
        view.setLayoutParams(params);
    }

    /**
     * Hides the related list and description and sizes holder and player to the whole display; the
     * toolbar is hidden only by onConfigurationChanged, not here.
     */
    private void showLandscapeLayout() {
        relatedHolder.setVisibility(View.GONE);
        descriptionContainer.setVisibility(View.GONE);
        setViewToScreenSize(detailHolder);
        setViewToScreenSize(videoView);
    }

    private void setMatchParent(RelativeLayout r) {
        ViewGroup.LayoutParams params = r.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        r.setLayoutParams(params);
    }

    private void addVideos(Response<VideoDetailResponse> response) {
        // A copy of the related list replaces videos only when it is non-empty; otherwise the list
        // created in initViews is kept. Either way the current video is appended, e.g. three
        // related videos give a list of four with the current one last.
        if (response.body().getData().getVideos().size() > 0)
            videos = new ArrayList<VideoItem>(response.body().getData().getVideos());
        videos.add(video);
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(video.getVideoTitle());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        videoView = findViewById(R.id.video_view);
        relatedHolder = (RelativeLayout) findViewById(R.id.recyclerHolder);
        moreInfoText = (TextView) findViewById(R.id.MoreInoText);
        moreInfoHolder = (LinearLayout) findViewById(R.id.MoreInoHolder);
        moreImage = (ImageView) findViewById(R.id.imgMore);
        detailHolder = (RelativeLayout) findViewById(R.id.holder);
        mapButton = (AppCompatImageView) findViewById(R.id.toolbarMapIv);
        moreImage.setBackgroundResource(R.drawable.ic_expand_more_black_24dp);
        contentWebView = (CTouchyWebView) findViewById(R.id.contentFullDescription);
        descriptionContainer = (RelativeLayout) findViewById(R.id.ShowMoreInfoHolder);
        scrollHolder = (ScrollView) findViewById(R.id.scrollHolder);
        titleText = (TextView) findViewById(R.id.title);
        // The related request is only queued here; its result is applied later through the
        // callback.
        loadRelatedVideos();
        playVideo(videoUrl);
        titleText.setText(video.getVideoTitle());
        locations = new ArrayList<LatLng>();
        videos = new ArrayList<VideoItem>();
    }

    private void playVideo(String videoUrl) {
        videoView.setOnPreparedListener(this);
        videoView.setVideoURI(Uri.parse(videoUrl));
        // Controls and the preview image are hidden so the video shows without overlays.
        videoView.getVideoControls().hide();
        videoView.getPreviewImageView().setVisibility(View.INVISIBLE);
        videoView.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion() {
                // Rewinds through restart() and clears playing, which onPrepared reads to choose
                // between start and pause.
                videoView.restart();
                playing = false;
            }
        });
    }


    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    // Starts playback on first preparation; once the video has completed it stays paused
    @Override
    public void onPrepared() {
        if (playing)
            videoView.start();
        else
            videoView.pause();
    }


    private void loadRelatedVideos() {
        relatedVideosRv = (RecyclerView) findViewById(R.id.mediaRelatedVideoRv);
        VitoApi client = ApiClient.getClient().create(VitoApi.class);
        relatedVideosRv.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
        // Asks for the "related" set of the current videoId, which readIntentExtras set before
        // initViews ran.
        Call<VideoDetailResponse> call = client.fetchRelatedVideos("related", videoId);
        call.enqueue(new Callback<VideoDetailResponse>() {
            @Override
            public void onResponse(Call<VideoDetailResponse> call, Response<VideoDetailResponse> response) {
                // Applied only for a non-null body whose status code equals
                // BaseResponse.STATUS_OK; the related list, the description and the map data all
                // come from this one response.
                if (response.body() != null && response.body().getStatus().getCode() == BaseResponse.STATUS_OK) {
                    showRelatedVideos(response);
                    showDescription(response);
                    addVideos(response);

                    // A location is added only when both latitude and longitude are present; each
                    // is converted to float before building the LatLng.
                    if (!(video.getPositionLat() == null || video.getPositionLon() == null)) {
                        LatLng location = new LatLng(Float.valueOf(video.getPositionLat()), Float.valueOf(video.getPositionLon()));
                        locations.add(location);
                    }
                } else {
                    // Switches to the full-screen layout only when the body or its data is
                    // missing, or when there are no related videos and no description text; other
                    // non-OK responses leave the layout untouched.
                    if (response.body() == null || response.body().getData() == null || (response.body().getData().getVideos().size() <= 0 && response.body().getData().getDescription().getText() == null)) {
                        Log.e("d", "d");
                        showLandscapeLayout();
                    }
                }
            }

            @Override
            public void onFailure(Call<VideoDetailResponse> call, Throwable t) {
                Log.e(TAG, t.toString());
                // A network or parsing failure also falls back to the full-screen player.
                showLandscapeLayout();
            }
        });
    }

    private void setFixedHeight(RelativeLayout r) {

        // The cast requires the view's parent to be a LinearLayout. 300dp is converted to pixels
        // with the current density, e.g. 600 px at a density of 2.0.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) r.getLayoutParams();
        params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, getResources().getDisplayMetrics());
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        r.setLayoutParams(params);
    }

    private void showRelatedVideos(Response<VideoDetailResponse> response) {
        // With related videos the holder is shown and a horizontal layout manager replaces the
        // vertical one set in loadRelatedVideos; the adapter's click callback finishes this
        // activity.
        if (response.body().getData().getVideos().size() > 0) {
            relatedHolder.setVisibility(View.VISIBLE);
            VideoAdapter adapter = new VideoAdapter(response.body().getData().getVideos(), this, "videoActivity", new VideoAdapter.OnVideoClickListener() {
                @Override
                public void onVideoClicked() {
                    Log.e("", "d");
                    finish();
                }
            });
            relatedVideosRv.setAdapter(adapter);
            relatedVideosRv.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false));
        } else {
            relatedHolder.setVisibility(View.GONE);
        }
    }

    private void showDescription(Response<VideoDetailResponse> response) {
        if (response.body().getData().getDescription().getText() != null) {
            descriptionContainer.setVisibility(View.VISIBLE);
            description = response.body().getData().getDescription().getText();
            // The web view starts with the summary from ActivityHelper.toSummary; the more-info
            // row then swaps between summary and full text, updating the label and arrow icon.
            String summary = ActivityHelper.toSummary(description);
            ActivityHelper.loadHtml(contentWebView, summary);
            moreInfoHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (expanded) {
                        ActivityHelper.loadHtml(contentWebView, description);
                        moreInfoText.setText("مطلب کوتاه");
                        moreImage.setBackgroundResource(R.drawable.ic_expand_less_black_24dp);
                        expanded = false;
                    } else {
                        if (description == null)
                            return;
                        String summary = ActivityHelper.toSummary(description);
                        ActivityHelper.loadHtml(contentWebView, summary);
                        moreInfoText.setText("بیشتر بخوانید");
                        moreImage.setBackgroundResource(R.drawable.ic_expand_more_black_24dp);
                        expanded = true;
                    }
                }
            });
        } else descriptionContainer.setVisibility(View.GONE);
    }

    private void readIntentExtras() {
        // Expects a parcelable list extra named "video" and uses its first element; the URL and id
        // are copied out for initViews and loadRelatedVideos.
        video = (VideoItem) getIntent().getParcelableArrayListExtra("video").get(0);
        videoUrl = video.getVideoUrl();
        videoId = video.getVideoId();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Must run before initViews, which reads the title, the URL and the id taken from video.
        readIntentExtras();
        orientation = getResources().getConfiguration().orientation;
        initViews();

        mapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mapIntent = new Intent(VideoPlayerActivity.this, AttractionMapsActivity.class);
                // Passes whatever videos holds at tap time; before the related response arrives it
                // is the empty list from initViews.
                mapIntent.putExtra("videos", videos);
                startActivity(mapIntent);
            }
        });
    }

    @Override
    public void onClick(View view) {
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape also hides the toolbar, which showLandscapeLayout leaves visible;
        // showPortraitLayout shows it again.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            showLandscapeLayout();
            toolbar.setVisibility(View.GONE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            showPortraitLayout();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops playback whenever the activity leaves the foreground.
        videoView.pause();
    }
}
