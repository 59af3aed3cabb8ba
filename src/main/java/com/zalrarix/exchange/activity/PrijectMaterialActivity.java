/*
 * Lists the material inventory of one project, whose proNumber arrives as an intent extra, and
 * totals its usage. sendData posts the proNumber to the project-info query on open and on
 * pull-to-refresh; handleResp refills the list shared with the adapter and rebuilds the used and
 * allotted totals from every row. The row click callbacks do nothing.
 */
package com.zalrarix.exchange.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalrarix.exchange.R;
import com.zalrarix.exchange.View.SwipeRefreshView;
import com.zalrarix.exchange.adapter.PrijectMaterialAdapter;
import com.zalrarix.exchange.bean.ViewInventoryReq;
import com.zalrarix.exchange.bean.ViewInventoryRes;
import com.zalrarix.exchange.bean.ViewInventoryResList;
import com.zalrarix.exchange.listener.OnRecyclerViewClickListener;
import com.zalrarix.exchange.util.AndroidUtils;
import com.zalrarix.exchange.util.CheckNetWork;

import java.util.ArrayList;
import java.util.List;

/**
 * 库存
 */
public class PrijectMaterialActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OnRecyclerViewClickListener {
    private SwipeRefreshView swipeRefresh;
    private RecyclerView mRecyclerView;
    private PrijectMaterialAdapter adapter;
    /**
     * Shared with PrijectMaterialAdapter; changed in place and followed by notifyDataSetChanged.
     */
    private List<ViewInventoryResList> projectList = new ArrayList<>();
    private boolean isRefresh;
    private String proNumber;
    private TextView dateHintTex, totalTex;


    @Override
    protected void initView() {
        setTitle("项目详情");
        findViewById(R.id.txtTitleRight).setVisibility(View.INVISIBLE);
        // Sent as the request's only field; null if the launching intent had no proNumber extra.
        proNumber = getIntent().getStringExtra("proNumber");
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new PrijectMaterialAdapter(self, projectList);
        adapter.setOnClickListener(this);
        mRecyclerView.setAdapter(adapter);
        swipeRefresh = (SwipeRefreshView) findViewById(R.id.swipeRefresh);
        swipeRefresh.setOnRefreshListener(this);
        totalTex = (TextView) findViewById(R.id.totalTex);
        dateHintTex = (TextView) findViewById(R.id.dateHintTex);
        sendData();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_priject_material;
    }

    @Override
    public void onClick(View v) {

    }

    private void sendData() {
        if (CheckNetWork.instance().checkNetWork(self)) {
            // setLoadingDialog(2) only for the first load, while the list is empty.
            if (projectList.size() == 0) {
                setLoadingDialog(2);
            }
            setActionPath("/httpProject/projectInfo");
            ViewInventoryReq req = new ViewInventoryReq();
            req.setProNumber(proNumber);
            sendRequest(req, ViewInventoryRes.class);
        } else {
            // No request is sent, so the indicators and isRefresh are reset here.
            cancelView();
            AndroidUtils.showToast(self, "请检查网络连接");
            isRefresh = false;
        }
    }

    @Override
    protected void handleResp(String msg, Class clazz) {
        super.handleResp(msg, clazz);
        cancelView();
        if (ViewInventoryRes.class == clazz) {
            ViewInventoryRes res = AndroidUtils.parseJson(msg, ViewInventoryRes.class);
            if (res == null) {
                handleErrResp(msg, clazz);
            } else if (res.getResultCode().equals("10040000")) {
                if (isRefresh)
                    projectList.clear();
                // Totals start at zero on every successful reply and are summed over the whole
                // projectList, not just the rows in this reply.
                int useNum = 0, allotNum = 0;
                if (res.getProjectList() != null && res.getProjectList().size() != 0) {
                    projectList.addAll(res.getProjectList());
                    dateHintTex.setVisibility(View.GONE);
                } else {
                    dateHintTex.setVisibility(View.VISIBLE);
                }
                for (ViewInventoryResList viewInventoryResList : projectList) {
                    // Used is allotted minus remaining per row. Example: rows with materialSum 10,
                    // remaining 4 and materialSum 5, remaining 5 give used 6 + 0 = 6 and allotted
                    // 15.
                    useNum += (viewInventoryResList.getMaterialSum().intValue() - viewInventoryResList.getRemainingNum().intValue());
                    allotNum += (viewInventoryResList.getMaterialSum().intValue());
                }
                // With no rows the label still shows, with both totals at 0.
                totalTex.setText("总计:已使用 " + useNum + "  分配 " + allotNum);
                adapter.notifyDataSetChanged();
            } else {
                AndroidUtils.showToast(self, res.getResultDesc());
            }
        }
        // Reset for every reply class, including unparseable replies sent to handleErrResp.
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

    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    /**
     * Common teardown after every reply or failed send: stops the swipe indicator and calls
     * setLoadingDialog(3).
     */
    private void cancelView() {
        swipeRefresh.setRefreshing(false);
        setLoadingDialog(3);
    }
}
