/*
 * Shows the user name and bank name read from SharedPrefUtils under USER_NAME and bankName, and
 * handles taps on three views: past projects, the card list and logout. Both labels are filled
 * only in initView, so a change to the stored values while the view is open is not shown until the
 * view is built again.
 */
package com.zalrarix.exchange.fragment;

import android.view.View;
import android.widget.TextView;

import com.zalrarix.exchange.R;
import com.zalrarix.exchange.activity.LoginActivity;
import com.zalrarix.exchange.activity.PastProjuctsActivity;
import com.zalrarix.exchange.integral.activity.CardListActivity;
import com.zalrarix.exchange.util.AndroidUtils;
import com.zalrarix.exchange.util.SharedPrefUtils;

public class MineFragment extends BaseFragment {

    private TextView accountTex;
    private TextView bankNameTex;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public int getTitleRes() {
        return R.string.mine;
    }

    @Override
    public void initView() {
        // INVISIBLE hides the back and right title buttons but keeps their space in the title bar.
        view.findViewById(R.id.back).setVisibility(View.INVISIBLE);
        view.findViewById(R.id.txtTitleRight).setVisibility(View.INVISIBLE);
        view.findViewById(R.id.pastProjuctsRel).setOnClickListener(this);
        view.findViewById(R.id.exitBut).setOnClickListener(this);
        view.findViewById(R.id.qr_exchange).setOnClickListener(this);
        accountTex = (TextView) view.findViewById(R.id.accountTex);
        bankNameTex = (TextView) view.findViewById(R.id.bankNameTex);
        accountTex.setText(SharedPrefUtils.getEntity("USER_NAME"));
        bankNameTex.setText(SharedPrefUtils.getEntity("bankName"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pastProjuctsRel:
                startActivity(PastProjuctsActivity.class);
                break;
            case R.id.qr_exchange:
                startActivity(CardListActivity.class);
                break;
            case R.id.exitBut:
                //清除缓存并回到登陆页面
                AndroidUtils.SharedPrefUtilsDelete();
                // Stored values are deleted before LoginActivity starts, and the host activity is
                // then finished so this screen is not left behind the login page.
                startActivityWithFlag(LoginActivity.class);
                self.finish();
                break;
        }
    }
}
