/*
 * Points-exchange screen titled 积分兑换 that hides the back and right-title views and handles no
 * clicks of its own.
 */
package com.zalrarix.exchange.activity;

import android.view.View;

import com.zalrarix.exchange.R;

public class NoCreditsExchangeActivity extends BaseActivity {
    @Override
    protected void initView() {
        setTitle("积分兑换");
        findViewById(R.id.back).setVisibility(View.INVISIBLE);
        findViewById(R.id.txtTitleRight).setVisibility(View.INVISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_no_credits_exchange;
    }

    @Override
    public void onClick(View v) {

    }
}
