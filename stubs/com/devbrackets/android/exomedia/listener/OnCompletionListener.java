// Stand-in for the ExoMedia video library (com.devbrackets.android.exomedia); not the real library.
package com.devbrackets.android.exomedia.listener;

public interface OnCompletionListener {
    void onCompletion();
}
