/*
 * Two callbacks, confirm and cancel, each taking the same int loctionTag argument.
 */
package com.zalrarix.exchange.listener;

/**
 * 自定义对话框的点击接口
 */

public interface DialogClickListener {

    void onConfirmClicked(int loctionTag);

    void onConCancelClicked(int loctionTag);
}
