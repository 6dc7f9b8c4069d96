/*
 * Loads a feed of videos into a vertical list when the view is created and again on each
 * swipe-to-refresh. fetchDiscover turns on the spinner and enqueues the request on the service
 * built in onCreateView. On a successful reply the callback installs a new VideoAdapter, and it
 * stops the spinner in every case.
 */
package com.meltevo.vito.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import apps.campaign.vito.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.meltevo.vito.adapters.VideoAdapter;
import com.meltevo.vito.core.network.ApiClient;
import com.meltevo.vito.core.network.VitoApi;
import com.meltevo.vito.response.BaseResponse;
import com.meltevo.vito.response.VideoListResponse;

public class DiscoverFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "DiscoverFragment";
    private RecyclerView discoverList;
    private SwipeRefreshLayout refreshLayout;
    private VideoAdapter adapter;
    private VitoApi apiService;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_discover, container, false);
        // The service is created before fetchDiscover runs below, because the first fetch uses it
        // at once.
        apiService = ApiClient.getClient().create(VitoApi.class);
        // bindViews must come before fetchDiscover, which turns on refreshLayout and would find it
        // null otherwise.
        bindViews(v);
        fetchDiscover();
        return v;
    }

    private void bindViews(View v) {
        discoverList = v.findViewById(R.id.discoverRv);
        refreshLayout = v.findViewById(R.id.discoverSwipe);
        refreshLayout.setOnRefreshListener(this);
        discoverList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

    }

    private void fetchDiscover() {
        // The spinner is turned on explicitly for the load started from onCreateView. On a swipe
        // the layout is already showing it.
        refreshLayout.setRefreshing(true);
        apiService.fetchDiscover()
                .enqueue(new Callback<VideoListResponse>() {
                    @Override
                    public void onResponse(Call<VideoListResponse> call, Response<VideoListResponse> response) {
                        // An error reply, a non-OK status or a null list keeps whatever adapter is
                        // already shown. A successful reply always builds a new adapter rather
                        // than updating the old one.
                        if (response.body() != null && response.body().getStatus().getCode() == BaseResponse.STATUS_OK &&
                                response.body().getVideos() != null) {
                            adapter = new VideoAdapter(response.body().getVideos(), getContext(), "",
                                    new VideoAdapter.OnVideoClickListener() {

                                        @Override
                                        public void onVideoClicked() {
                                            Log.e("", "d");
                                        }
                                    });
                            discoverList.setAdapter(adapter);
                        }
                        // Stopped after either branch, so a rejected reply still ends the spinner.
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(Call<VideoListResponse> call, Throwable throwable) {
                        // A failed request only logs. The list keeps its previous adapter, or
                        // stays empty on the first load.
                        Log.e(TAG, throwable.toString());
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    @Override
    public void onRefresh() {
        // A swipe repeats the same full fetch and replaces the adapter on success.
        fetchDiscover();
    }
}
