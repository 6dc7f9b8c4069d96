/*
 * Lists the videos of one category. The launching intent supplies the toolbar title ("title") and
 * the category id ("id"). onCreate sets up the toolbar with an up arrow, then loadVideos
 * asynchronously requests the category's videos. When the reply is usable, it fills the
 * RecyclerView with a VideoAdapter whose click callback closes this screen.
 */
package com.meltevo.vito.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;

import apps.campaign.vito.R;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

import com.meltevo.vito.adapters.VideoAdapter;
import com.meltevo.vito.core.BaseActivity;
import com.meltevo.vito.core.network.ApiClient;
import com.meltevo.vito.core.network.VitoApi;
import com.meltevo.vito.response.BaseResponse;
import com.meltevo.vito.response.VideoListResponse;

public class VideoListActivity extends BaseActivity {

    private static final String TAG = VideoListActivity.class.getSimpleName();
    private int categoryId;
    private RecyclerView videoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar was just given the
        // toolbar.
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A missing "id" extra yields 0, which is still sent to the server as the category id.
        categoryId = getIntent().getIntExtra("id", 0);
        loadVideos();

    }

    private void loadVideos() {
        videoList = (RecyclerView) findViewById(R.id.videoListRv);
        VitoApi api = ApiClient.getClient().create(VitoApi.class);
        // The request is queued through Retrofit, whose callbacks run on the Android main thread,
        // so they can touch videoList directly.
        api.fetchVideoById("category", categoryId)
                .enqueue(new Callback<VideoListResponse>() {
                    @Override
                    public void onResponse(Call<VideoListResponse> call, Response<VideoListResponse> response) {
                        // All three checks must pass. A null body, as on a non-2xx reply, a non-OK
                        // status or a null video list leaves the list empty with no message.
                        if (response.body() != null && response.body().getStatus().getCode() == BaseResponse.STATUS_OK && response.body().getVideos() != null) {
                            videoList.setAdapter(new VideoAdapter(response.body().getVideos(), VideoListActivity.this, "", new VideoAdapter.OnVideoClickListener() {
                                @Override
                                public void onVideoClicked() {
                                    // Called by the adapter after a video is clicked; finishing
                                    // removes this list from the back stack.
                                    VideoListActivity.this.finish();
                                }
                            }));

                            // Vertical and not reversed; the layout manager is set only together
                            // with the adapter, so a failed load leaves the RecyclerView without
                            // one.
                            videoList.setLayoutManager(new LinearLayoutManager(VideoListActivity.this,LinearLayoutManager.VERTICAL,false));
                        }
                    }

                    @Override
                    public void onFailure(Call<VideoListResponse> call, Throwable t) {
                        // Failures are only logged, and the screen stays empty.
                        Log.e(TAG,t.toString());
                    }
                });
    }
}
