/*
 * Shows the top videos list with swipe-to-refresh. Creating the view binds the list and refresh
 * layout and starts the first load at once. Each later swipe calls loadTopVideos again, which
 * fetches through the API client and replaces the list's adapter on success. The refresh spinner
 * is turned on when a load starts and turned off in both the response and the failure path.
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
import com.meltevo.vito.response.TopVideosResponse;

public class SecondTabFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "SecondTabFragment";
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;

    public SecondTabFragment() {
    }

    private void bindViews(View v) {
        recyclerView = (RecyclerView) v.findViewById(R.id.topTenVideos);
        // A vertical, non-reversed list.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.topRefresh);
        refreshLayout.setOnRefreshListener(this);
    }

    private void loadTopVideos() {
        // Sets the spinner manually because the first load does not come from a swipe gesture.
        refreshLayout.setRefreshing(true);
        ApiClient.getClient().create(VitoApi.class).fetchTopVideos().enqueue(new Callback<TopVideosResponse>() {
            @Override
            public void onResponse(Call<TopVideosResponse> call, Response<TopVideosResponse> response) {
                // Renders only when the body exists, its status code equals STATUS_OK, and the
                // items list is not null; otherwise the previous adapter stays in place. Each
                // success creates a new adapter, and its click handler only logs.
                if (response.body() != null && response.body().getStatus().getCode() == BaseResponse.STATUS_OK &&
                        response.body().getTopResult().getItems() != null) {
                    //Render list to recycler
                    recyclerView.setAdapter(new VideoAdapter(response.body().getTopResult().getItems(), getContext(), "", new VideoAdapter.OnVideoClickListener() {
                        @Override
                        public void onVideoClicked() {
                            Log.e("", "d");
                        }
                    }));

                }
                // Runs whether or not the list was rendered, so an error status still stops the
                // spinner.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<TopVideosResponse> call, Throwable t) {
                Log.e(TAG, t.toString());
                // Network errors are only logged; the list is left as it was.
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onRefresh() {
        loadTopVideos();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_top, container, false);
        // The views must be bound before loading, because loadTopVideos uses refreshLayout and
        // recyclerView.
        bindViews(view);
        loadTopVideos();
        return view;
    }

}
