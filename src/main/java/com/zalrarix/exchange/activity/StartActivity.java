/*
 * Shows the splash layout for one second, then opens the login screen and closes itself. The
 * countdown starts in initView and is cancelled in onDestroy.
 */
package com.zalrarix.exchange.activity;

import android.os.CountDownTimer;
import android.view.View;

import com.zalrarix.exchange.R;

/**
 * 启动页面
 */
public class StartActivity extends BaseActivity {
    private CountDownTimer timer;

    @Override
    protected void initView() {
        // Total and tick interval are both 1000 ms, so onFinish runs once after a second and the
        // empty onTick has nothing to do.
        timer = new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                startActivity(LoginActivity.class);
                // Finishing here keeps Back from the login screen from returning to the splash.
                finish();
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash early opens no login screen.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.start_activity;
    }

    @Override
    public void onClick(View view) {

    }
}
