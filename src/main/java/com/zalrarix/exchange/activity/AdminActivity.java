/*
 * Reuses the tab screen of HomePageActivity with other pages: the statistics, project and
 * repertory fragments, each named from a fixed label array.
 */
package com.zalrarix.exchange.activity;

import com.zalrarix.exchange.fragment.BaseFragment;
import com.zalrarix.exchange.fragment.ConvertFragment;
import com.zalrarix.exchange.fragment.ProjectFragment;
import com.zalrarix.exchange.fragment.RepertoryFragment;

/**
 * 管理员首页：兑换统计、项目、库存
 */
public class AdminActivity extends HomePageActivity {
    /**
     * Indexed in the same order as createFragments, so both must keep three entries in matching
     * order.
     */
    private static final String[] LABELS = {"兑换统计", "项目", "库存"};

    @Override
    protected BaseFragment[] createFragments() {
        return new BaseFragment[]{new ConvertFragment(), new ProjectFragment(), new RepertoryFragment()};
    }

    @Override
    protected String tabLabel(int index) {
        return LABELS[index];
    }
}
