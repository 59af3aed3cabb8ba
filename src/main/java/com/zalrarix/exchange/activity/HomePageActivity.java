/*
 * Tab screen. initView takes the pages from createFragments, adds them all hidden to
 * fragmentContainer in one transaction, puts one equally weighted TextView tab per page in tabBar,
 * and shows the first. Each tab's tag holds its index; onClick passes it to select, which shows
 * that page, hides the rest and recolours the labels. AdminActivity swaps the pages by overriding
 * createFragments and tabLabel.
 */
package com.zalrarix.exchange.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrarix.exchange.R;
import com.zalrarix.exchange.fragment.BaseFragment;
import com.zalrarix.exchange.fragment.CreditsExchangeFragment;
import com.zalrarix.exchange.fragment.MineFragment;
import com.zalrarix.exchange.fragment.ScanCodeFragment;

/**
 * 用户首页：积分兑换、扫码、我的
 */
public class HomePageActivity extends BaseActivity {
    private BaseFragment[] fragments;
    private TextView[] tabs;

    protected BaseFragment[] createFragments() {
        return new BaseFragment[]{new CreditsExchangeFragment(), new ScanCodeFragment(), new MineFragment()};
    }

    /**
     * The tab label of each fragment; its title string by default.
     */
    protected String tabLabel(int index) {
        // Reads fragments, so it is valid only once initView has filled them.
        return getString(fragments[index].getTitleRes());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_page;
    }

    @Override
    protected void initView() {
        fragments = createFragments();
        tabs = new TextView[fragments.length];
        LinearLayout tabBar = findViewById(R.id.tabBar);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            // Every page is added once and kept alive; switching tabs only toggles visibility, so
            // a page keeps its state.
            transaction.add(R.id.fragmentContainer, fragments[i]).hide(fragments[i]);
            tabs[i] = new TextView(this);
            tabs[i].setText(tabLabel(i));
            tabs[i].setGravity(Gravity.CENTER);
            tabs[i].setTextSize(16);
            tabs[i].setTag(i);
            tabs[i].setOnClickListener(this);
            // Width 0 with weight 1 splits the bar evenly: with three tabs, each takes a third.
            tabBar.addView(tabs[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        // commitNow attaches the fragments before select runs its own transaction over them.
        transaction.commitNow();
        select(0);
    }

    private void select(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i == index) {
                transaction.show(fragments[i]);
            } else {
                transaction.hide(fragments[i]);
            }
            // The chosen tab gets one colour and every other tab the second.
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.cd70229 : R.color.c696969));
        }
        transaction.commitNow();
    }

    @Override
    public void onClick(View v) {
        // The tag is the boxed index set in initView.
        select((Integer) v.getTag());
    }

    /**
     * The fragments ask for permissions through this activity, so the answer is handed on to them.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every fragment receives every result, so each must check requestCode itself.
        for (Fragment fragment : fragments) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
