/*
 * Shows one blog post: its title in the toolbar and in a heading, its HTML body in a web view, its
 * image loaded by Glide, and a horizontal list of related videos when it has any. onCreate must
 * call loadBlog before initViews, because every view filled in initViews reads the blog field.
 */
package com.meltevo.vito.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import apps.campaign.vito.R;

import com.bumptech.glide.Glide;
import com.meltevo.vito.adapters.PostImageAdapter;
import com.meltevo.vito.core.ActivityHelper;
import com.meltevo.vito.core.BaseActivity;
import com.meltevo.vito.core.CTouchyWebView;
import com.meltevo.vito.response.Blog;

public class BlogActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "BlogActivity";
    boolean isFirstLoad = true;
    boolean isImageLoading = true;
    ImageView blogImage;
    TextView titleText;
    CTouchyWebView contentWebView;
    private RecyclerView relatedVideosRecycler;
    Blog blog;
    Toolbar toolbar;
    RelativeLayout showMoreInfoHolder;
    RelativeLayout recyclerHolder;
    TextView moreInfoText;


    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null only after the setSupportActionBar call above.
        getSupportActionBar().setTitle(blog.getTitle());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerHolder = findViewById(R.id.recyclerHolder);
        relatedVideosRecycler = findViewById(R.id.mediaRelatedVideoRvBlog);
        moreInfoText = findViewById(R.id.MoreInoText);
        titleText = findViewById(R.id.titleBody);
        titleText.setText(blog.getTitle());
        contentWebView = findViewById(R.id.contentFullDescriptionBlog);
        showMoreInfoHolder = findViewById(R.id.ShowMoreInfoHolder);
        blogImage = findViewById(R.id.blogImage);

        ActivityHelper.loadHtml(contentWebView, blog.getContent());
        moreInfoText.setText("مطلب کوتاه");


        // Load blog image.
        isImageLoading = false;
        // Loads with the application context, so the request is not tied to this activity's
        // lifecycle.
        Glide.with(getApplicationContext())
                .load(blog.getImage())
                .into(blogImage);

        // With no related videos (null or empty), the holder keeps its layout-default visibility
        // and the recycler gets no adapter.
        if (blog.getRelatedVideos() != null && blog.getRelatedVideos().size() > 0) {
            recyclerHolder.setVisibility(View.VISIBLE);
            // Load related videos.
            PostImageAdapter adapterRelatedVideo = new PostImageAdapter(blog.getRelatedVideos(), getApplicationContext());
            relatedVideosRecycler.setAdapter(adapterRelatedVideo);
            // Horizontal and not reversed, so the related videos scroll sideways.
            LinearLayoutManager layoutManagerVideo = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
            relatedVideosRecycler.setLayoutManager(layoutManagerVideo);
        }
    }

    /**
     * Reads the blog passed in the intent.
     */
    private void loadBlog() {
        // The post is the first item of a parcelable list under the "video" key, cast to Blog. An
        // empty list throws IndexOutOfBoundsException here.
        blog = (Blog) getIntent().getParcelableArrayListExtra("video").get(0);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blog_);

        loadBlog();
        initViews();
    }

    @Override
    public void onClick(View v) {
    }
}
