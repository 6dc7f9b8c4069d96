/*
 * Shows a list of images in a RecyclerView, one row_post_image row each, loading every entry into
 * the row's image view with Glide. Entries are plain Objects passed straight to Glide's load, so
 * the list can hold any model types Glide accepts. A null list counts as zero rows.
 */
package com.meltevo.vito.adapters;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import apps.campaign.vito.R;

import com.bumptech.glide.Glide;

import java.util.List;

public class PostImageAdapter extends RecyclerView.Adapter {
    private static final String TAG = "PostImageAdapter";
    private List<Object> images;
    private Context context;


    public PostImageAdapter(List<Object> images, Context context) {
        this.images = images;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        if (images != null) {
            return images.size();
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder returns PostImageHolder for every view type.
        bind((PostImageHolder) holder, position);
    }

    public void bind(PostImageHolder holder, int position) {
        holder.bind(position);
    }

    public PostImageHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.row_post_image, parent, false);
        return new PostImageHolder(view);
    }

    public class PostImageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private AppCompatImageView imageView;


        public PostImageHolder(View itemView) {
            super(itemView);
            imageView = (AppCompatImageView) itemView.findViewById(R.id.postImage);
            itemView.setOnClickListener(this);
        }


        public void bind(final int position) {
                // Glide clears an earlier request on the same view before starting this one, so a
                // recycled row does not end up with its previous position's image.
                Glide.with(context)
                        .load(images.get(position))
                        .into(imageView);
        }

        @Override
        public void onClick(View v) {
        }


    }
}
