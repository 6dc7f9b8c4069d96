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

import com.meltevo.vito.activities.MainActivity;
import com.meltevo.vito.adapters.BlogAdapter;
import com.meltevo.vito.core.network.ApiClient;
import com.meltevo.vito.core.network.VitoApi;
import com.meltevo.vito.response.BaseResponse;
import com.meltevo.vito.response.Blog;
import com.meltevo.vito.response.PostListResponse;

import java.util.ArrayList;

/**
 * Paged blog list. Pages load when the tab is selected, on swipe refresh, and when a downward
 * scroll reaches the end of the list.
 */
public class DiscoverListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener
        , MainActivity.FourthPageListener {
    private static final String TAG = DiscoverListFragment.class.getSimpleName();
    private RecyclerView discoverList;
    private SwipeRefreshLayout refreshLayout;
    private BlogAdapter adapter;
    private VitoApi apiService;
    private LinearLayoutManager layoutManager;
    /**
     * This is cleared when a scroll load starts and set again after a first page or a non-empty
     * appended page, so at most one scroll load runs at a time. An empty or null page leaves it
     * false, and scroll loading stops until the list starts again; a failed page sets it again.
     */
    private boolean canLoadMore = true;
    int firstVisibleItem, visibleItemCount, totalItemCount;
    private int currentPage = 0;
    public ArrayList<Blog> items;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_discover, container, false);
        bindViews(v);
        return v;
    }

    private void bindViews(View v) {
        discoverList = v.findViewById(R.id.discoverRv);
        refreshLayout = v.findViewById(R.id.discoverSwipe);
        refreshLayout.setOnRefreshListener(this);


        layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        discoverList.setLayoutManager(layoutManager);
        discoverList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can trigger a load.
                if (dy > 0) {
                    if (canLoadMore) {
                        firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                        totalItemCount = layoutManager.getItemCount();
                        visibleItemCount = layoutManager.getChildCount();
                        // This is true once the last item is on screen. For example, 15 first + 5
                        // visible >= 20 total.
                        if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                            canLoadMore = false;
                            loadPage(currentPage);
                        }
                    }
                }
            }
        });

    }

    @Override
    public void onRefresh() {
        // Refresh restarts from page 0, so the reply replaces the list.
        currentPage = 0;
        loadPage(currentPage);
    }

    /**
     * nextPageToken is the next page given by the server. Whether items replace the list or are
     * appended to it depends on the page that was asked for.
     */
    public void onItemsLoaded(ArrayList<Blog> items, int nextPageToken) {

        // The reply to a request from page 0 is a first page, so the list and the adapter are
        // replaced. Any later page is appended.
        if (currentPage == 0) {
            this.items = items;
            adapter = new BlogAdapter(this.items, getContext(), new BlogAdapter.BlogListener() {

            });
            discoverList.setAdapter(adapter);
            canLoadMore = true;
        } else {
            if (items != null && items.size() > 0) {
                // Appending needs this.items from an earlier first-page load, because that is the
                // list the current adapter was built with.
                this.items.addAll(items);
                adapter.notifyDataSetChanged();
                canLoadMore = true;
            }
        }
        // The next request sends this token as its page, so the page number always comes from the
        // last reply.
        currentPage = nextPageToken;
    }

    private void loadPage(int page) {
        refreshLayout.setRefreshing(true);
        apiService.fetchBlogPosts("list", String.valueOf(page))
                .enqueue(new Callback<PostListResponse>() {
                    @Override
                    public void onResponse(Call<PostListResponse> call, Response<PostListResponse> response) {
                        if (response.body() != null && response.body().getStatus().getCode() == BaseResponse.STATUS_OK &&
                                response.body().getPostList() != null) {
                            onItemsLoaded(response.body().getPostList(),
                                    response.body().getStatistics().getNextPage());
                        } else if (response.body() == null || response.body().getStatus().getCode() != BaseResponse.STATUS_OK) {
                            canLoadMore = true; // the next scroll asks for the page again
                        }
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(Call<PostListResponse> call, Throwable throwable) {
                        Log.e(TAG, throwable.toString());
                        canLoadMore = true;
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    @Override
    public void onFourthPageSelected() {
        currentPage = 0;
        // apiService is assigned only here, so loadPage must not run before this page has been
        // selected once.
        apiService = ApiClient.getClient().create(VitoApi.class);
        loadPage(currentPage);
    }
}
