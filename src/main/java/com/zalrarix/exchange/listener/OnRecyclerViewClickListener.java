/*
 * Separate click and long-click callbacks, each given the View and its int position.
 */
package com.zalrarix.exchange.listener;

import android.view.View;

/**
 * 点击回调
 */
public interface OnRecyclerViewClickListener {


    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
