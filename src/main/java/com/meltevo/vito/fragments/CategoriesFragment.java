/*
 * Runs a video search against the API and shows the hits in a vertical list. The search icon and
 * the keyboard's search action both go through searchIfValid, which rejects empty text with a
 * toast. Otherwise search hides the keyboard, shows a loading dialog and enqueues the request. The
 * callback either builds a fresh VideoAdapter over the returned list or detaches the adapter and
 * shows the no-result text. The activity's onThirdPageSelected callback wipes the input and
 * empties the shown list in place.
 */
package com.meltevo.vito.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import apps.campaign.vito.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.meltevo.vito.activities.MainActivity;
import com.meltevo.vito.adapters.VideoAdapter;
import com.meltevo.vito.core.ActivityHelper;
import com.meltevo.vito.core.LoadingDialog;
import com.meltevo.vito.core.network.ApiClient;
import com.meltevo.vito.core.network.VitoApi;
import com.meltevo.vito.model.VideoItem;
import com.meltevo.vito.response.VideoListResponse;

import java.util.ArrayList;

/**
 * Search tab. A typed query fetches videos into resultList, and onThirdPageSelected resets the
 * tab to empty.
 */
public class CategoriesFragment extends Fragment implements View.OnClickListener, TextView.OnEditorActionListener
        , MainActivity.ThirdPageListener {
    private static final String TAG = "CategoriesFragment";
    /**
     * Set to an empty list in bindViews, so it is non-null once the view exists, even before any
     * search has run.
     */
    ArrayList<VideoItem> results;
    VideoAdapter adapter;
    /**
     * A new dialog is stored here on each search, and both callbacks dismiss whatever this field
     * holds when they run.
     */
    LoadingDialog loadingDialog;
    private RecyclerView resultList;
    private EditText searchInput;
    private TextView noResultText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_categories, container, false);
        bindViews(v);
        return v;
    }

    private void bindViews(View v) {
        resultList = v.findViewById(R.id.categoriesRv);
        resultList.setLayoutManager(new LinearLayoutManager(getContext()
                , LinearLayoutManager.VERTICAL, false));
        searchInput = v.findViewById(R.id.categoriesSearchEt);
        noResultText = v.findViewById(R.id.txtNoResult);
        // Each new view starts with an empty query, so a tap on the icon before typing only shows
        // the toast.
        searchInput.setText("");
        (v.findViewById(R.id.categoriesSearchIv)).setOnClickListener(this);
        results = new ArrayList<>();
        searchInput.setOnEditorActionListener(this);

    }

    private void search() {
        ActivityHelper.hideKeyboard(getActivity());
        loadingDialog = new LoadingDialog();
        loadingDialog.showProgress(getContext(), R.string.trip);
        String query = searchInput.getText().toString();
        // An earlier no-result text is hidden while the request runs. The callback shows it again
        // only for an empty or failed reply.
        noResultText.setVisibility(View.GONE);
        // A new service is created from the client on each search, and the fixed string "search"
        // is sent alongside the user's query.
        ApiClient.getClient().create(VitoApi.class).searchVideos("search", query)
                .enqueue(new Callback<VideoListResponse>() {
                    @Override
                    public void onResponse(Call<VideoListResponse> call, Response<VideoListResponse> response) {
                        // The dialog is closed before the reply is inspected, so it closes on
                        // every reply, error replies included.
                        loadingDialog.dismissProgress();
                        // An error reply, a null video list and an empty one are treated alike.
                        // All show the no-result text and list no rows.
                        if (response.body() != null && response.body().getVideos() != null && response.body().getVideos().size() > 0) {
                            // results now holds the list from the reply, which is the same list
                            // handed to the new adapter. onThirdPageSelected relies on this when
                            // it clears it.
                            results = response.body().getVideos();
                            // A new adapter is built for each non-empty reply rather than the old
                            // one being updated. Its click listener only logs.
                            adapter = new VideoAdapter(results, getContext(), "",
                                    new VideoAdapter.OnVideoClickListener() {

                                        @Override
                                        public void onVideoClicked() {
                                            Log.e("", "d");
                                        }
                                    });
                            resultList.setAdapter(adapter);

                        } else {
                            // Detaching the adapter removes rows left from an earlier search, so
                            // they never sit under the no-result text.
                            resultList.setAdapter(null);
                            noResultText.setVisibility(View.VISIBLE);
                            noResultText.setText("موردی یافت نشد");
                        }
                    }

                    @Override
                    public void onFailure(Call<VideoListResponse> call, Throwable throwable) {

                        // A failed request is shown as an empty result.
                        resultList.setAdapter(null);
                        noResultText.setVisibility(View.VISIBLE);
                        noResultText.setText("موردی یافت نشد");
                        loadingDialog.dismissProgress();
                    }
                });
    }

    private void searchIfValid() {
        // Only a length of zero is rejected. The text is not trimmed, so a query of a single space
        // is still sent.
        if (!String.valueOf(searchInput.getText()).isEmpty())
            search();
        else
            Toast.makeText(getActivity(), "لطفا عبارت مورد نظر را وارد نمایید!",
                    Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onThirdPageSelected() {
        // searchInput is null until onCreateView has run, so a page change before then skips this
        // reset. noResultText is bound in the same step, so this one check covers both.
        if (searchInput != null) {
            searchInput.setText("");
            noResultText.setVisibility(View.GONE);
        }
        // adapter stays null until a search has returned results. results is the list that
        // adapter was built with, so both are cleared together.
        if (adapter != null) {
            // Clearing the list in place keeps the same adapter attached, and the notify call
            // redraws it with no rows.
            results.clear();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        searchIfValid();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is consumed. Returning false for any other action leaves it to
        // the editor's default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            Log.e(TAG, "action search is called");
            searchIfValid();
            return true;
        } else return false;
    }
}
