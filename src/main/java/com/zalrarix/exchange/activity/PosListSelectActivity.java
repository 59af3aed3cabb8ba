/*
 * Shows the season records of the project whose proNumber is saved in shared preferences and lets
 * the user pick one as the active row. The list loads once in initView and again on each
 * pull-to-refresh; onItemClick marks exactly one record active and remembers its index in
 * activeStatePosition. The two buttons pass that record's serial number under the key "intent" to
 * PosQueryImgActivity for viewing or UploadBitmapActivity for uploading, or toast that a session
 * must be chosen.
 */
package com.zalrarix.exchange.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalrarix.exchange.R;
import com.zalrarix.exchange.View.SwipeRefreshView;
import com.zalrarix.exchange.adapter.PosListSelectAdapter;
import com.zalrarix.exchange.bean.QueryPosList;
import com.zalrarix.exchange.bean.QueryPosReq;
import com.zalrarix.exchange.bean.QueryPosRes;
import com.zalrarix.exchange.listener.OnRecyclerViewClickListener;
import com.zalrarix.exchange.util.AndroidUtils;
import com.zalrarix.exchange.util.CheckNetWork;
import com.zalrarix.exchange.util.SharedPrefUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PosListSelectActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OnRecyclerViewClickListener {
    private SwipeRefreshView swipeRefresh;
    private RecyclerView mRecyclerView;
    private PosListSelectAdapter adapter;
    /**
     * Shared with the adapter, so it is changed in place and followed by notifyDataSetChanged.
     */
    private List<QueryPosList> listData = new ArrayList<>();
    private boolean isRefresh;
    private TextView dateHintTex;

    /**
     * Index into listData of the selected record, or -1 when none is chosen; both buttons check it
     * before indexing the list.
     */
    private int activeStatePosition = -1;

    @Override
    protected void initView() {
        findViewById(R.id.txtTitleRight).setVisibility(View.INVISIBLE);
        setTitle("POS单");
        findViewById(R.id.uploadBut).setOnClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new PosListSelectAdapter(self, listData);
        adapter.setOnClickListener(this);
        mRecyclerView.setAdapter(adapter);
        swipeRefresh = (SwipeRefreshView) findViewById(R.id.swipeRefresh);
        swipeRefresh.setOnRefreshListener(this);
        findViewById(R.id.loolBut).setOnClickListener(this);
        dateHintTex = (TextView) findViewById(R.id.dateHintTex);
        // Loads at once with isRefresh false, so the reply is appended to the still-empty list.
        sendData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pos_list_select;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loolBut:
                // Example: after tapping the third row activeStatePosition is 2, so the serial
                // number of listData.get(2) is passed on.
                if (activeStatePosition != -1) {
                    Map<String, String> map = new HashMap<>();
                    map.put("intent", listData.get(activeStatePosition).getSerialNumber());
                    startActivity(PosQueryImgActivity.class, map);
                } else {
                    AndroidUtils.showToast(self, "请选择场次");
                }
                break;
            case R.id.uploadBut:
                if (activeStatePosition != -1) {
                    Map<String, String> map = new HashMap<>();
                    map.put("intent", listData.get(activeStatePosition).getSerialNumber());
                    startActivity(UploadBitmapActivity.class, map);
                } else {
                    AndroidUtils.showToast(self, "请选择场次");
                }
                break;

        }
    }

    private void sendData() {

        // The saved proNumber both gates the query and is its only parameter; an empty value gets
        // the re-login toast.
        if (!TextUtils.isEmpty(SharedPrefUtils.getEntity("proNumber"))) {
            if (CheckNetWork.instance().checkNetWork(self)) {
                // setLoadingDialog(2) only on the first load, while the list is empty.
                if (listData.size() == 0) {
                    setLoadingDialog(2);
                }
                setActionPath("/httpProSeasonRecord/queryProSeasonRecord");
                QueryPosReq req = new QueryPosReq();
                req.setProNumber(SharedPrefUtils.getEntity("proNumber"));
                sendRequest(req, QueryPosRes.class);
            } else {
                // No request is sent on these branches, so the indicators and isRefresh are reset
                // here.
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
        if (QueryPosRes.class == clazz) {
            QueryPosRes res = AndroidUtils.parseJson(msg, QueryPosRes.class);
            if (res == null) {
                handleErrResp(msg, clazz);
            } else if (res.getResultCode().equals("10040000")) {
                if (isRefresh) {
                    listData.clear();
                    // 列表已替换，旧的选中位置作废
                    activeStatePosition = -1;
                }
                if (res.getProSeasonRecordList() != null && res.getProSeasonRecordList().size() != 0) {
                    listData.addAll(res.getProSeasonRecordList());
                    dateHintTex.setVisibility(View.GONE);
                } else {
                    dateHintTex.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();

            } else {
                AndroidUtils.showToast(self, res.getResultDesc());
            }
        }
        // Reset for every reply class, including unparseable ones routed to handleErrResp.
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
        sendData();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Walks every item so exactly one is active. Example with three rows and position 1: row 1
        // gets activeState 1, rows 0 and 2 get 0, and activeStatePosition becomes 1.
        for (int i = 0; i < listData.size(); i++) {
            if (position == i) {
                activeStatePosition = position;
                listData.get(position).setActiveState(1);
            } else {

                listData.get(i).setActiveState(0);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    /**
     * Shared teardown: stops the swipe indicator and calls setLoadingDialog(3) after any reply or
     * failed send.
     */
    private void cancelView() {
        swipeRefresh.setRefreshing(false);
        setLoadingDialog(3);
    }


}
