/*
 * Declares one method, onItemClick, which takes only an int position.
 */
package com.zalrarix.exchange.listener;

/**
 * 自定义列表的点击回调
 */

public interface ListItemClickListener {

    void onItemClick(int position);
}
