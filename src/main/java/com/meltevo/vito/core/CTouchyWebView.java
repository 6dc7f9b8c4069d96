/*
 * A WebView that can be built from layout XML; its touch handling passes each event to WebView
 * unchanged.
 */
package com.meltevo.vito.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class CTouchyWebView extends WebView {
    public CTouchyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
