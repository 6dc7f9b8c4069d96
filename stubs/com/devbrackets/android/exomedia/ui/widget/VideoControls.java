// Stand-in for the ExoMedia video library (com.devbrackets.android.exomedia); not the real library.
// An empty child view of the VideoView that can hide itself.
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.view.View;

public class VideoControls extends View {

    VideoControls(Context context) {
        super(context);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
