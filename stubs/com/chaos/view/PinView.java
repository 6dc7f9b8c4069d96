// Stand-in for the PinView library (com.chaos.view); not the real library.
// A plain text field whose length is limited to the item count; nothing is drawn per item.
package com.chaos.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.util.AttributeSet;

public class PinView extends AppCompatEditText {
    private boolean animationEnable;
    private int cursorWidth;

    public PinView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItemCount(int count) {
        setFilters(new InputFilter[] {new InputFilter.LengthFilter(count)});
    }

    public void setAnimationEnable(boolean enable) {
        animationEnable = enable;
    }

    public void setCursorWidth(int width) {
        cursorWidth = width;
    }
}
