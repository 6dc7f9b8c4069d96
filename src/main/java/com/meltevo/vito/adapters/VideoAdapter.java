/*
 * Lists VideoItem entries in a RecyclerView and opens VideoPlayerActivity for a tapped one. The
 * caller's source string picks the row layout for each new holder: "videoActivity" gets the small
 * discover row, any other value the discovery row. Binding fills title, city, category and an
 * mm:ss duration and loads the thumbnail with Glide. A tap sends the bound video in the intent and
 * then tells the listener if one was given.
 */
package com.meltevo.vito.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import apps.campaign.vito.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.meltevo.vito.activities.VideoPlayerActivity;
import com.meltevo.vito.model.VideoItem;

import java.util.ArrayList;

public class VideoAdapter extends RecyclerView.Adapter {
    private static final String TAG = "VideoAdapter";
    private ArrayList<VideoItem> videos;
    private Context context;
    private OnVideoClickListener listener;
    /**
     * Compared with equals in createHolder, so it must not be null.
     */
    String source;

    public VideoAdapter(ArrayList<VideoItem> videos, Context context,
                        String source, OnVideoClickListener listener) {
        this.videos = videos;
        this.context = context;
        this.source = source;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (videos != null) {
            return videos.size();
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bind((VideoHolder) holder, position);
    }

    public void bind(VideoHolder holder, int position) {
        holder.bind(position);
    }

    public VideoHolder createHolder(ViewGroup parent, int viewType) {
        View view;
        // Both layouts are read by the same VideoHolder, so each must contain the view ids bind
        // sets text or images on.
        if (source.equals("videoActivity"))
           view = LayoutInflater.from(context)
                   .inflate(R.layout.row_discover_small_, parent, false);

        else
            view = LayoutInflater.from(context)
            .inflate(R.layout.row_discovery, parent, false);

        return new VideoHolder(view);
    }

    public class VideoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView titleView;
        private TextView cityView;
        private TextView durationView;
        private AppCompatImageView imageView;
        private AppCompatImageView iconView;
        private AppCompatTextView categoryView;
        private VideoItem video;

        public VideoHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.videoTitleTv);
            cityView = (TextView) itemView.findViewById(R.id.videoCityTv);
            durationView = (TextView) itemView.findViewById(R.id.videoDurationTv);
            imageView = (AppCompatImageView) itemView.findViewById(R.id.videoImage);
            iconView = (AppCompatImageView) itemView.findViewById(R.id.videoIcon);
            categoryView = (AppCompatTextView) itemView.findViewById(R.id.videoCatTv);
            itemView.setOnClickListener(this);
        }

        private String formatDuration (int duration){
            // Duration is in seconds: 125 gives 2 and 5, shown as "02:05"; minutes do not roll
            // into hours, so 3725 shows "62:05". String.format uses the default locale, so digits
            // follow the device's locale.
            int minutes = duration / 60;
            int seconds = duration % 60;
            return String.format("%02d:%02d", minutes, seconds);
        }

        public void bind(final int position) {
            // Kept in the holder so onClick sends the video this row shows at the moment of the
            // tap.
            video = videos.get(position);
            titleView.setText(video.getVideoTitle());
            cityView.setText(video.getAttractionCityTitle());
            durationView.setText(formatDuration(video.getVideoTime()));
            categoryView.setText(video.getCategoryTitle());

            Glide.with(context)
                    .load(video.getVideoImg())
                    .apply(RequestOptions.centerCropTransform())
                    .into(imageView);
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, VideoPlayerActivity.class);
            ArrayList<VideoItem> data = new ArrayList<>();
            data.add(video);
            // The video goes in a one-element list under the key "video", which the player
            // activity must read as a parcelable list.
            intent.putParcelableArrayListExtra("video", data);
            context.startActivity(intent);
            // The listener may be null, so it is checked; it runs after the player launch has been
            // requested.
            if (listener!=null)
            listener.onVideoClicked();
        }

    }

    /**
     * Carries no arguments; it only signals that a row was tapped and the player was asked to
     * start.
     */
    public interface OnVideoClickListener {
        void onVideoClicked();
    }
}
