/*
 * Shows the stock (material) list for a chosen project group. Tapping the title or the pull-down
 * arrow fetches the group list and shows it in a bottom popup, with a local "all groups" entry
 * placed first. Picking an entry stores it in permGroup, puts its name in the title and requests
 * that group's materials. Both requests go out through sendRequest and come back to handleResp,
 * which tells them apart by the response class. Pull-to-refresh repeats the material query for the
 * stored group, and isRefresh tells the response handler to replace the list rather than append to
 * it.
 */
package com.zalrarix.exchange.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrarix.exchange.R;
import com.zalrarix.exchange.View.SwipeRefreshView;
import com.zalrarix.exchange.activity.LoginActivity;
import com.zalrarix.exchange.adapter.ConvertPopAdapter;
import com.zalrarix.exchange.adapter.QueryPermGroupMaterialAdapter;
import com.zalrarix.exchange.bean.PermGroupList;
import com.zalrarix.exchange.bean.QueryPermGroupReq;
import com.zalrarix.exchange.bean.QueryPermGroupRes;
import com.zalrarix.exchange.bean.materialInfoList;
import com.zalrarix.exchange.bean.queryPermGroupMaterialInfoReq;
import com.zalrarix.exchange.bean.queryPermGroupMaterialInfoRes;
import com.zalrarix.exchange.util.AndroidUtils;
import com.zalrarix.exchange.util.CheckNetWork;
import com.zalrarix.exchange.util.showPopUpWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:
 * 库存页面
 */
public class RepertoryFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private TextView txtTitle;// 标题文本
    private LinearLayout linViews;// 展示pop的父容器
    private SwipeRefreshView swipeRefresh;// 刷新组件
    private RecyclerView mRecyclerView;// 展示列表
    private QueryPermGroupMaterialAdapter queryPermGroupMaterialAdapter;// 库存page adapter，用于页面展示
    // 展示的仓库数据
    private List<materialInfoList> queryPermList = new ArrayList<>();
    /**
     * Backs the popup adapter and is rebuilt on each successful group query, so a list position
     * maps straight to an entry here.
     */
    private List<PermGroupList> permGroupList = new ArrayList<>();
    private TextView dateHintTex;// 数据为空时展示的控件
    /**
     * Stays null until the user picks a popup entry, and check() blocks material queries until
     * then.
     */
    private PermGroupList permGroup;// 用来定义选中仓库数据
    private boolean isRefresh;// 判断是否是下拉刷新，如果不是不执行list.clear方法
    private View popView;//展示的pop view
    /**
     * Handed to the popup helper together with this fragment as the click listener, and onClick
     * dismisses the popup when R.id.popView is clicked.
     */
    private int[] rid = {R.id.popView};//pop展示后要处理的点击事件
    private ConvertPopAdapter adapter;//pop的adapter

    @Override
    public int getLayoutId() {
        return R.layout.fragment_repertory;
    }

    @Override
    public int getTitleRes() {
        return 0;
    }

    @Override
    public void initView() {
        linViews = view.findViewById(R.id.linViews);
        // Both of these clicks, and the title's, are routed to onClick below.
        view.findViewById(R.id.txtTitleRight).setOnClickListener(this);
        view.findViewById(R.id.pulldownImg).setOnClickListener(this);
        txtTitle = view.findViewById(R.id.txtTitle);
        txtTitle.setOnClickListener(this);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(self);
        mRecyclerView.setLayoutManager(layoutManager);
        // queryPermList is only cleared and refilled in place, after which this adapter is
        // notified.
        queryPermGroupMaterialAdapter = new QueryPermGroupMaterialAdapter(self, queryPermList);
        mRecyclerView.setAdapter(queryPermGroupMaterialAdapter);
        // 添加下拉刷新
        swipeRefresh = view.findViewById(R.id.swipeRefresh);
        swipeRefresh.setOnRefreshListener(this);
        dateHintTex = view.findViewById(R.id.dateHintTex);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtTitle://展示pop
            case R.id.pulldownImg:
                sendPopViewData();
                break;
            case R.id.txtTitleRight://退出登录
                // Logging out clears the stored preferences, starts LoginActivity and finishes the
                // host activity.
                AndroidUtils.SharedPrefUtilsDelete();
                startActivityWithFlag(LoginActivity.class);
                self.finish();
                break;
            case R.id.popView://消除pop
                showPopUpWindow.instance().dismissPopWindow(self);
                break;
        }
    }

    /**
     * 请求项目组列表，用于pop展示
     */
    private void sendPopViewData() {
        if (CheckNetWork.instance().checkNetWork(self)) {
            // Shows the loading dialog; the matching setLoadingDialog(2) call is in cancelView.
            setLoadingDialog(1);
            setActionPath("/httpPermGroup/queryPermGroup");
            QueryPermGroupReq req = new QueryPermGroupReq();
            // The reply arrives in handleResp and is matched by QueryPermGroupRes.class.
            sendRequest(req, QueryPermGroupRes.class);
        } else {
            // With no network, no request is sent, so the spinner and refresh indicator are
            // stopped here.
            cancelView();
            AndroidUtils.showToast(self, "请检查网络连接");
        }
    }

    /**
     * 用来 查询所有符合条件物料列表信息
     */
    private void queryPermSendPopViewData() {
        if (CheckNetWork.instance().checkNetWork(self)) {
            setLoadingDialog(1);
            setActionPath("/httpPermGroup/queryPermGroupMaterialInfo");
            queryPermGroupMaterialInfoReq req = new queryPermGroupMaterialInfoReq();
            // permGroup is non-null here because both callers run check() first; the synthetic
            // first entry sends its fixed code like any other group.
            req.setPermGroupCode(permGroup.getPermGroupCode());
            sendRequest(req, queryPermGroupMaterialInfoRes.class);
        } else {
            cancelView();
            AndroidUtils.showToast(self, "请检查网络连接");
        }
    }

    @Override
    protected void handleResp(String json, Class clazz) {
        super.handleResp(json, clazz);
        // Runs before parsing, so the spinner stops whatever the outcome.
        cancelView();
        if (QueryPermGroupRes.class == clazz) {
            QueryPermGroupRes res = AndroidUtils.parseJson(json, QueryPermGroupRes.class);
            if (res == null) {
                handleErrResp(json, clazz);
            } else {
                // Only this result code counts as success; any other code shows the server's
                // description as a toast.
                if (res.getResultCode().equals("10040000")) {
                    // Cleared so that opening the popup again does not pile up duplicate entries.
                    permGroupList.clear();
                    popView = showPopUpWindow.instance().
                            showPopupWindowGravityBOTTOM(self, R.layout.convert_pop, linViews, rid, this);
                    ListView convertPopLv = popView.findViewById(R.id.convertPopLv);
                    // Sits at index 0, ahead of the server's groups: two groups from the server
                    // give three rows, and row 0 is this entry.
                    PermGroupList allPermGroupList = new PermGroupList("666", "全部项目组");
                    permGroupList.add(allPermGroupList);
                    permGroupList.addAll(res.getPermGroupList());
                    adapter = new ConvertPopAdapter(permGroupList, self);
                    convertPopLv.setAdapter(adapter);
                    convertPopLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            adapter.notifyDataSetChanged();
                            showPopUpWindow.instance().dismissPopWindow(self);
                            // The position indexes permGroupList directly, because the adapter was
                            // built from that list.
                            permGroup = permGroupList.get(position);
                            txtTitle.setText(permGroup.getPermGroupName());
                            if (check()) {
                                // Set so that the new group's materials replace the previous
                                // group's, instead of being appended to them.
                                isRefresh = true;
                                queryPermSendPopViewData();
                            }
                        }
                    });
                } else {
                    AndroidUtils.showToast(self, res.getResultDesc());
                }
            }
        } else if (queryPermGroupMaterialInfoRes.class == clazz) {
            queryPermGroupMaterialInfoRes res = AndroidUtils.parseJson(json, queryPermGroupMaterialInfoRes.class);
            if (res == null) {
                handleErrResp(json, clazz);
            } else {
                if (res.getResultCode().equals("10040000")) {
                    // The list is emptied only for a refresh; without the flag, the new items are
                    // appended to the current ones.
                    if (isRefresh) {
                        queryPermList.clear();
                    }
                    // A null or empty list shows the empty hint, and after a refresh-clear the
                    // list stays empty.
                    if (res.getMaterialInfoList() != null && res.getMaterialInfoList().size() != 0) {
                        queryPermList.addAll(res.getMaterialInfoList());
                        dateHintTex.setVisibility(View.GONE);
                    } else {
                        dateHintTex.setVisibility(View.VISIBLE);
                    }
                    queryPermGroupMaterialAdapter.notifyDataSetChanged();
                } else {
                    AndroidUtils.showToast(self, res.getResultDesc());
                }
            }
        }
        // Reset after every response, including group replies and parse failures.
        isRefresh = false;
    }

    @Override
    protected void handleErrResp(String msg, Class clazz) {
        super.handleErrResp(msg, clazz);
        // Failed requests also stop the refresh indicator and the loading dialog.
        cancelView();
    }

    /**
     * 取消刷新和loading
     */
    private void cancelView() {
        swipeRefresh.setRefreshing(false);
        setLoadingDialog(2);
    }

    @Override
    public void onRefresh() {
        if (check()) {
            isRefresh = true;
            queryPermSendPopViewData();
        } else {
            // With no group chosen, no request is sent, so the pull indicator is stopped at once.
            cancelView();
        }
    }

    private boolean check() {
        boolean isValid = true;
        // A missing group, or one with an empty code, fails the check and shows a toast.
        if (permGroup == null || TextUtils.isEmpty(permGroup.getPermGroupCode())) {
            AndroidUtils.showToast(self, "请先选择项目组");
            isValid = false;
        }
        return isValid;
    }
}
