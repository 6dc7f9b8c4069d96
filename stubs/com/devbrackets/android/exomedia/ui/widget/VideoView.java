// Stand-in for the ExoMedia video library (com.devbrackets.android.exomedia); not the real library.
// Nothing is decoded or drawn: it keeps the URI and whether it plays, and reports "prepared"
// on the main looper after a URI is set or the video is restarted.
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;

public class VideoView extends RelativeLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ImageView previewImageView;
    private final VideoControls videoControls;
    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private Uri videoUri;
    private boolean playing;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        previewImageView = new ImageView(context);
        addView(previewImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoControls = new VideoControls(context);
        addView(videoControls, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setVideoURI(Uri uri) {
        videoUri = uri;
        playing = false;
        reportPrepared();
    }

    public Uri getVideoUri() {
        return videoUri;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void start() {
        playing = true;
    }

    public void pause() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Starts again from the beginning and keeps playing; like a new video, it is reported as
     * prepared again.
     */
    public void restart() {
        playing = true;
        reportPrepared();
    }

    public VideoControls getVideoControls() {
        return videoControls;
    }

    public ImageView getPreviewImageView() {
        return previewImageView;
    }

    private void reportPrepared() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (preparedListener != null) {
                    preparedListener.onPrepared();
                }
            }
        });
    }
}
