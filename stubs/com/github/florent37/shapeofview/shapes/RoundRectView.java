package com.github.florent37.shapeofview.shapes;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The library's RoundRectView under its former package name; the library is served under
 * io.github.florent37, and this class only passes its view on.
 */
public class RoundRectView extends io.github.florent37.shapeofview.shapes.RoundRectView {
    public RoundRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
