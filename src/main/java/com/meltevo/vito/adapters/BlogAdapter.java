/*
 * Shows a list of Blog items in a RecyclerView and opens BlogActivity for a tapped one.
 * RecyclerView calls onCreateViewHolder and onBindViewHolder, which hand off to createHolder and
 * bind. Those in turn call BlogHolder.bind, which reads the list entry at that position and fills
 * the row's title and center-cropped Glide image.
 */
package com.meltevo.vito.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import apps.campaign.vito.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.meltevo.vito.activities.BlogActivity;
import com.meltevo.vito.response.Blog;

import java.util.ArrayList;

public class BlogAdapter extends RecyclerView.Adapter {
    private static final String TAG = "BlogAdapter";
    private ArrayList<Blog> blogs;
    private Context context;
    private BlogListener listener;


    public BlogAdapter(ArrayList<Blog> blogs, Context context,
                       BlogListener listener) {
        this.blogs = blogs;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so the adapter can be built before its data exists; a
        // non-null list is read as it stands on each call.
        if (blogs != null) {
            return blogs.size();
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is where this adapter makes its holders, and it
        // returns BlogHolder.
        bind((BlogHolder) holder, position);
    }

    public void bind(BlogHolder holder, int position) {
        holder.bind(position);
    }

    public BlogHolder createHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets RecyclerView attach the row itself while the
        // parent's layout params still apply.
        View view = LayoutInflater.from(context).inflate(R.layout.row_blog, parent, false);
        return new BlogHolder(view);
    }

    public class BlogHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView titleView;
        private AppCompatImageView imageView;

        private Blog blog;

        public BlogHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.blogTitleTv);
            imageView = (AppCompatImageView) itemView.findViewById(R.id.blogImage);
            itemView.setOnClickListener(this);
        }

        public void bind(final int position) {
            // The bound Blog is kept in the holder so onClick sends the item this row shows now,
            // even after the holder is recycled for another position.
            blog = blogs.get(position);
            titleView.setText(blog.getTitle());

            Glide.with(context)
                    .load(blog.getImage())
                    .apply(RequestOptions.centerCropTransform())
                    .into(imageView);
        }

        @Override
        public void onClick(View v) {
           Intent intent = new Intent(context, BlogActivity.class);
           ArrayList<Blog> data = new ArrayList<>();
           data.add(blog);
           // The blog goes in a one-element list under the key "video", so the receiving activity
           // must read a parcelable list with that key.
           intent.putParcelableArrayListExtra("video", data);
           context.startActivity(intent);
        }
    }

    public interface BlogListener {

    }
}
