/*
 * Lists the logged-in account's past projects for a chosen date range in a pull-to-refresh
 * RecyclerView. Nothing is fetched on open: the title-bar button starts ScreenDateActivity, and
 * onActivityResult stores the returned createDate and endDate and calls sendData, which posts the
 * account and range to the history query. handleResp parses the reply into listDate, which the
 * adapter shares, and isRefresh decides whether the old rows are cleared first. Tapping a row
 * opens ProjectDetailActivity with that row's proNumber.
 */
package com.zalrarix.exchange.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalrarix.exchange.R;
import com.zalrarix.exchange.View.SwipeRefreshView;
import com.zalrarix.exchange.adapter.HistoryProjectAdapter;
import com.zalrarix.exchange.bean.HistoryProjectList;
import com.zalrarix.exchange.bean.HistoryProjectReq;
import com.zalrarix.exchange.bean.HistoryProjectRes;
import com.zalrarix.exchange.listener.OnRecyclerViewClickListener;
import com.zalrarix.exchange.util.AndroidUtils;
import com.zalrarix.exchange.util.CheckNetWork;
import com.zalrarix.exchange.util.SharedPrefUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 历史项目
 */
public class PastProjuctsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OnRecyclerViewClickListener {
    private SwipeRefreshView swipeRefresh;
    private RecyclerView mRecyclerView;
    private HistoryProjectAdapter adapter;
    /**
     * Same list object the adapter was built with, so it is only cleared and refilled in place,
     * followed by notifyDataSetChanged.
     */
    private List<HistoryProjectList> listDate = new ArrayList<>();
    /**
     * True while a pull-to-refresh or a new date range is pending; handleResp then clears listDate
     * before adding rows, and both handleResp and sendData's failure branches set it back to
     * false.
     */
    private boolean isRefresh;
    private TextView screenHintTex, dateHintTex;
    /**
     * Both stay null until ScreenDateActivity returns a result; onRefresh refuses to query until
     * both are non-empty.
     */
    private String createDate, endDate;//开始时间、结束时间


    @Override
    protected void initView() {
        setTitle("历史项目");
        setRightLable("筛选日期");
        // The title-bar right label doubles as the date-filter button handled in onClick.
        findViewById(R.id.txtTitleRight).setOnClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new HistoryProjectAdapter(self, listDate);
        adapter.setOnClickListener(this);
        mRecyclerView.setAdapter(adapter);
        swipeRefresh = (SwipeRefreshView) findViewById(R.id.swipeRefresh);
        swipeRefresh.setOnRefreshListener(this);
        screenHintTex = (TextView) findViewById(R.id.screenHintTex);
        dateHintTex = (TextView) findViewById(R.id.dateHintTex);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_past_projucts;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtTitleRight:
                // Request code 100 must match the case in onActivityResult that reads the chosen
                // dates.
                startActivityForResult(ScreenDateActivity.class, 100);
                break;
        }
    }

    private void sendData() {
        if (!TextUtils.isEmpty(SharedPrefUtils.getEntity("USER_NAME"))) {
            if (CheckNetWork.instance().checkNetWork(self)) {
                // setLoadingDialog(2) is called only while the list is empty, so refreshes over
                // existing rows skip it.
                if (listDate.size() == 0) {
                    setLoadingDialog(2);
                }
                setActionPath("/historyProject/queryHistoryProject");
                HistoryProjectReq req = new HistoryProjectReq();
                req.setAccount(SharedPrefUtils.getEntity("USER_NAME"));
                req.setCreateDate(createDate);
                req.setEndDate(endDate);
                sendRequest(req, HistoryProjectRes.class);
            } else {
                // No request is sent on either failure branch, so the indicators and isRefresh are
                // reset here instead of in handleResp.
                cancelView();
                AndroidUtils.showToast(self, "请检查网络连接");
                isRefresh = false;
            }
        } else {
            cancelView();
            isRefresh = false;
            AndroidUtils.showToast(self, "请重新登陆");
        }

    }

    @Override
    protected void handleResp(String msg, Class clazz) {
        super.handleResp(msg, clazz);
        cancelView();
        // Only replies for HistoryProjectRes are handled; isRefresh is still reset for any class.
        if (HistoryProjectRes.class == clazz) {
            HistoryProjectRes res = AndroidUtils.parseJson(msg, HistoryProjectRes.class);
            if (res == null) {
                handleErrResp(msg, clazz);
            } else if (res.getResultCode().equals("10040000")) {
                // Without isRefresh the new rows are appended to the ones already shown.
                if (isRefresh)
                    listDate.clear();
                if (res.getProjectList() != null && res.getProjectList().size() != 0) {
                    listDate.addAll(res.getProjectList());
                    dateHintTex.setVisibility(View.GONE);
                } else {
                    dateHintTex.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();

            } else {
                AndroidUtils.showToast(self, res.getResultDesc());
            }
        }
        isRefresh = false;
    }

    @Override
    protected void handleErrResp(String msg, Class clazz) {
        super.handleErrResp(msg, clazz);
        cancelView();

    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        // Example: before any range is picked both dates are null, so a pull only stops the
        // indicator and toasts a request to choose dates.
        if (!TextUtils.isEmpty(createDate) && !TextUtils.isEmpty(endDate))
            sendData();
        else {
            swipeRefresh.setRefreshing(false);
            AndroidUtils.showToast(self, "请选择筛选时间");
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Rows without a proNumber cannot open details; the user is told to pull down to refresh
        // instead.
        if(!TextUtils.isEmpty(listDate.get(position).getProNumber())){
            Map<String, String> map = new HashMap<>();
            map.put("proNumber", listDate.get(position).getProNumber());
            startActivity(ProjectDetailActivity.class,map);
        }else{
            AndroidUtils.showToast(self, "数据异常，请拉下刷新");
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    /**
     * Shared teardown for every reply and failed send: stops the swipe indicator and calls
     * setLoadingDialog(3).
     */
    private void cancelView() {
        swipeRefresh.setRefreshing(false);
        setLoadingDialog(3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 100:
                // A null intent returns without calling super; with data, the new range replaces
                // the old one, the screen hint is hidden and isRefresh makes the reply replace the
                // list.
                if (data != null) {
                    isRefresh = true;
                    screenHintTex.setVisibility(View.GONE);
                    createDate = data.getStringExtra("createDate");
                    endDate = data.getStringExtra("endDate");
                    sendData();
                    break;
                }
                return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
