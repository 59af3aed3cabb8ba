/*
 * Shows the detail of one project, whose number comes from the launching intent under "proNumber".
 * initView builds two lists, one of projects and one of materials, and sends the first
 * /historyProject/queryProSeasonRecord request. handleResp fills both lists from the response and
 * writes a used/allocated total under them. Pull-to-refresh sets isRefresh so that the next
 * response replaces the lists instead of adding to them. Tapping a project opens
 * RecordOfConversionActivity in mode "1" with that project's keys.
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
import com.zalrarix.exchange.adapter.MaterialInfoListAdapter;
import com.zalrarix.exchange.adapter.ProjectListAdapter;
import com.zalrarix.exchange.bean.ProjectDetailMaterialInfoList;
import com.zalrarix.exchange.bean.ProjectList;
import com.zalrarix.exchange.bean.QueryProSeasonRecordReq;
import com.zalrarix.exchange.bean.QueryProSeasonRecordRes;
import com.zalrarix.exchange.listener.OnRecyclerViewClickListener;
import com.zalrarix.exchange.util.AndroidUtils;
import com.zalrarix.exchange.util.CheckNetWork;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProjectDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OnRecyclerViewClickListener {

    private SwipeRefreshView swipeRefresh;

    /**
     * Both adapters are built on these exact list objects, and the lists are only cleared,
     * appended to and then notified. Assigning a new list to either field would leave its adapter
     * showing the old one.
     */
    private List<ProjectDetailMaterialInfoList> materialInfoList = new ArrayList<>();
    private List<ProjectList> projectList = new ArrayList<>();
    private ProjectListAdapter projectListAdapter;
    private MaterialInfoListAdapter materialInfoListAdapter;
    private RecyclerView materialRecyclerView, projectRecyclerView;
    /**
     * Set by onRefresh and cleared after every response or offline attempt. handleResp reads it to
     * decide whether to clear both lists before appending.
     */
    private boolean isRefresh;
    /**
     * Kept from the intent so that refreshes resend it and item clicks pass it on.
     */
    private String proNumber;

    private TextView UsingTheDistributionTex, projectNumTex;

    @Override
    protected void initView() {

        setTitle("项目详情");

        setRightLable("筛选日期");
        // The right label text is set but its view is hidden, so no date filter is offered here.
        findViewById(R.id.txtTitleRight).setVisibility(View.INVISIBLE);

        /** 刷新*/
        swipeRefresh = (SwipeRefreshView) findViewById(R.id.swipeRefresh);
        swipeRefresh.setOnRefreshListener(this);

        projectNumTex = (TextView) findViewById(R.id.projectNumTex);

        projectRecyclerView = (RecyclerView) findViewById(R.id.projectRecyclerView);
        projectRecyclerView.setItemAnimator(new DefaultItemAnimator());
        projectRecyclerView.setHasFixedSize(true);
        LinearLayoutManager projectLayoutManager = new LinearLayoutManager(this);
        projectRecyclerView.setLayoutManager(projectLayoutManager);

        materialRecyclerView = (RecyclerView) findViewById(R.id.materialRecyclerView);
        materialRecyclerView.setItemAnimator(new DefaultItemAnimator());
        materialRecyclerView.setHasFixedSize(true);
        LinearLayoutManager materialLayoutManager = new LinearLayoutManager(this);
        materialRecyclerView.setLayoutManager(materialLayoutManager);

        // Only the project list gets a click listener, so only project rows lead to another
        // screen.
        projectListAdapter = new ProjectListAdapter(self, projectList);
        projectRecyclerView.setAdapter(projectListAdapter);
        projectListAdapter.setOnClickListener(this);

        materialInfoListAdapter = new MaterialInfoListAdapter(self, materialInfoList);
        materialRecyclerView.setAdapter(materialInfoListAdapter);

        UsingTheDistributionTex = (TextView) findViewById(R.id.UsingTheDistributionTex);

        proNumber = getIntent().getStringExtra("proNumber");
        projectNumTex.setText("项目编号:" + proNumber);
        sendData(proNumber);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_project_detail;
    }

    @Override
    public void onClick(View view) {
    }

    private void sendData(String proNumber) {
        if (CheckNetWork.instance().checkNetWork(self)) {
            // The loading dialog is shown only while both lists are still empty, which is the
            // first load. A refresh over existing data relies on the swipe indicator instead.
            if (projectList.size() == 0 && materialInfoList.size() == 0) {
                setLoadingDialog(2);
            }
            setActionPath("/historyProject/queryProSeasonRecord");
            QueryProSeasonRecordReq req = new QueryProSeasonRecordReq();
            req.setProNumber(proNumber);
            sendRequest(req, QueryProSeasonRecordRes.class);
        } else {
            // Offline, both indicators are stopped and isRefresh is dropped, so a later successful
            // load appends rather than replaces.
            cancelView();
            isRefresh = false;
            AndroidUtils.showToast(self, "请检查网络连接");
        }

    }

    @Override
    protected void handleResp(String resString, Class cls) {
        super.handleResp(resString, cls);
        // The indicators are stopped before parsing, so they stop for every response class and
        // outcome.
        cancelView();

        if (QueryProSeasonRecordRes.class == cls) {
            QueryProSeasonRecordRes res = AndroidUtils.parseJson(resString,
                    QueryProSeasonRecordRes.class);
            // A body that fails to parse is routed to handleErrResp, which stops the indicators
            // again.
            if (res == null) {
                handleErrResp(resString, cls);
            } else if (res.getResultCode().equals("10040000")) {
                // Without a refresh, results are appended. On the first load the lists are empty,
                // so appending simply fills them.
                if (isRefresh) {
                    materialInfoList.clear();
                    projectList.clear();
                }

                if (res.getProjectList() != null && res.getProjectList().size() > 0) {
                    projectList.addAll(res.getProjectList());
                }

                if (res.getMaterialInfoList() != null && res.getMaterialInfoList().size() > 0) {
                    materialInfoList.addAll(res.getMaterialInfoList());
                }

                // Totals run over the whole list after appending. For example, items (sum 10,
                // remaining 4) and (sum 5, remaining 5) give used 6 and allocated 15.
                int materialNum = 0;
                int useNum = 0;
                for (int i = 0; i < materialInfoList.size(); i++) {
                    materialNum += materialInfoList.get(i).getMaterialSum();
                    useNum += materialInfoList.get(i).getMaterialSum() - materialInfoList.get(i).getRemainingNum();
                }
                UsingTheDistributionTex.setText("总计: 已使用 " + useNum + " 分配 " + materialNum);
                projectListAdapter.notifyDataSetChanged();
                materialInfoListAdapter.notifyDataSetChanged();

            }else {
                AndroidUtils.showToast(self, res.getResultDesc());
            }
        }
        // Reset for every response class, so a refresh affects only the response that follows it.
        isRefresh = false;
    }

    @Override
    protected void handleErrResp(String resp, Class cls) {
        super.handleErrResp(resp, cls);
        cancelView();
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        isRefresh = true;
        sendData(proNumber);
    }

    private void cancelView() {
        swipeRefresh.setRefreshing(false);
        setLoadingDialog(3);
    }

    /**
     * 跳转页面
     */
    @Override
    public void onItemClick(View view, int position) {

        Map<String, String> map = new HashMap<>();
        map.put("proNumber", proNumber);
        // The position indexes projectList, the same list the adapter draws. City and branch codes
        // come from the tapped row, and the project number comes from this screen's field.
        map.put("serialNumber", projectList.get(position).getSerialNumber());
        map.put("activityType", "1");
        map.put("cityCode", projectList.get(position).getCityCode());
        map.put("branchCode", projectList.get(position).getBranchCode());
        startActivity(RecordOfConversionActivity.class, map);
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }
}
