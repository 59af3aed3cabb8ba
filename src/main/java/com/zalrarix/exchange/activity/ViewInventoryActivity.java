/*
 * Shows the inventory of the project whose number is stored in preferences, loaded from
 * /httpProject/projectInfo into a RecyclerView with pull-to-refresh. sendData sends the request on
 * start and on each pull, and handleResp fills projectList, which the adapter shares, or shows a
 * hint text when no entries come back. isRefresh marks a pull so the old entries are cleared
 * before new ones are added, and cancelView stops the swipe spinner on each ending path.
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
import com.zalrarix.exchange.adapter.ViewInventoryrAdapter;
import com.zalrarix.exchange.bean.ViewInventoryReq;
import com.zalrarix.exchange.bean.ViewInventoryRes;
import com.zalrarix.exchange.bean.ViewInventoryResList;
import com.zalrarix.exchange.listener.OnRecyclerViewClickListener;
import com.zalrarix.exchange.util.AndroidUtils;
import com.zalrarix.exchange.util.CheckNetWork;
import com.zalrarix.exchange.util.SharedPrefUtils;

import java.util.ArrayList;
import java.util.List;

public class ViewInventoryActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        OnRecyclerViewClickListener {

    private SwipeRefreshView swipeRefresh;
    private RecyclerView mRecyclerView;
    private ViewInventoryrAdapter adapter;
    /**
     * Shared by reference with the adapter, so handleResp changes it in place and then calls
     * notifyDataSetChanged.
     */
    private List<ViewInventoryResList> projectList = new ArrayList<>();
    /**
     * Set by onRefresh and reset when a response is handled or sendData gives up, so only a pull's
     * own response clears the list.
     */
    private boolean isRefresh;
    private TextView dateHintTex;

    @Override
    protected void initView() {
        setTitle("查看库存");
        findViewById(R.id.txtTitleRight).setVisibility(View.INVISIBLE);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new ViewInventoryrAdapter(self, projectList);
        adapter.setOnClickListener(this);
        mRecyclerView.setAdapter(adapter);
        swipeRefresh = (SwipeRefreshView) findViewById(R.id.swipeRefresh);
        swipeRefresh.setOnRefreshListener(this);
        dateHintTex = (TextView) findViewById(R.id.dateHintTex);
        sendData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_view_inventory;
    }

    @Override
    public void onClick(View v) {

    }

    private void sendData() {
        // Without a stored project number the user is asked to log in again and nothing is sent.
        if (TextUtils.isEmpty(SharedPrefUtils.getEntity("proNumber"))) {
            cancelView();
            isRefresh=false;
            AndroidUtils.showToast(self, "请重新登陆");
            return;
        }
        if (CheckNetWork.instance().checkNetWork(self)) {
            // The loading dialog appears only while the list is empty, such as on the first load;
            // during a pull the swipe spinner shows progress instead.
            if (projectList.size() == 0) {
                setLoadingDialog(2);
            }
            setActionPath("/httpProject/projectInfo");
            ViewInventoryReq request = new ViewInventoryReq();
            request.setProNumber(SharedPrefUtils.getEntity("proNumber"));
            sendRequest(request, ViewInventoryRes.class);


        } else {
            cancelView();
            AndroidUtils.showToast(self, "请检查网络连接");
            isRefresh=false;
        }
    }

    @Override
    protected void handleResp(String json, Class clazz) {
        super.handleResp(json, clazz);
        cancelView();
        if (ViewInventoryRes.class == clazz) {
            ViewInventoryRes viewInventoryRes = AndroidUtils.parseJson(json, ViewInventoryRes.class);
            // A response that does not parse is handled as an error response.
            if (viewInventoryRes == null) {
                handleErrResp(json, clazz);
            } else if (viewInventoryRes.getResultCode().equals("10040000")) {
                // Only a pull clears the list; the first load adds to the empty list. A pull that
                // returns no entries leaves the list empty and shows the hint text.
                if (isRefresh) {
                    projectList.clear();
                }
                if (viewInventoryRes.getProjectList()==null||viewInventoryRes.getProjectList().size()==0){
                    dateHintTex.setVisibility(View.VISIBLE);
                }else {
                    projectList.addAll(viewInventoryRes.getProjectList());
                    dateHintTex.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
            } else {
                AndroidUtils.showToast(self, viewInventoryRes.getResultDesc());
            }
        }
        isRefresh = false;
    }

    @Override
    protected void handleErrResp(String json, Class clazz) {
        super.handleErrResp(json, clazz);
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

    private void cancelView() {
        swipeRefresh.setRefreshing(false);
        setLoadingDialog(3);
    }
}
