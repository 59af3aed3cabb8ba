/*
 * A single callback, onDeleteClicked, whose only argument is the int pos.
 */
package com.zalrarix.exchange.listener;

/**
 * 相册中的删除
 */
public interface GlaryDeleteClickListener {
    void onDeleteClicked(int pos);
}
