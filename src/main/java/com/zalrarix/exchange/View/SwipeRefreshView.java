/*
 * Adds nothing to the support library's SwipeRefreshLayout except the two constructors Android
 * needs: one for creating the view in code and one for inflating it from an XML layout.
 */
package com.zalrarix.exchange.View;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * The pull-to-refresh container of the list screens.
 */
public class SwipeRefreshView extends SwipeRefreshLayout {

    public SwipeRefreshView(Context context) {
        super(context);
    }

    public SwipeRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
