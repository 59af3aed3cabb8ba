/*
 * Declares a BaseActivity subclass with empty view setup and click handling and a layout id of 0.
 */
package com.zalrarix.exchange.activity;

import android.view.View;

/**
 * description:完善信息
 */
public class CompletionInfoActivity extends BaseActivity {
    @Override
    protected void initView() {

    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void onClick(View v) {

    }
}
