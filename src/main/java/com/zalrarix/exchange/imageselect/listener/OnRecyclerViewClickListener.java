/*
 * Callback for item clicks, long clicks and selected-image updates in a RecyclerView, each given
 * the view and its position.
 */
package com.zalrarix.exchange.imageselect.listener;

import android.view.View;

public interface OnRecyclerViewClickListener {
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);

    void onUpdateSelectImage(View view, int position);
}
