/*
 * Lists exchange orders and lets the user delete one. With activityType "1" from the intent, it
 * shows one session's orders using the proNumber, cityCode, branchCode and serialNumber passed in.
 * Otherwise it uses the same four keys read from SharedPrefUtils. Every onResume and every
 * pull-to-refresh call sendData, which posts /httpOrder/orderList. A swipe on a row opens a delete
 * menu, then a confirm dialog, and then sendDeleteOrderData posts /httpOrder/deleteOrder.
 * handleResp tells the two replies apart by their response class. Tapping a row opens
 * OrderDetailActivity with that order.
 */
package com.zalrarix.exchange.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrarix.exchange.R;
import com.zalrarix.exchange.View.SwipeRefreshView;
import com.zalrarix.exchange.adapter.RecordOfConversionAdapter;
import com.zalrarix.exchange.bean.DeleteOrderReq;
import com.zalrarix.exchange.bean.HttpResHeader;
import com.zalrarix.exchange.bean.oderListReq;
import com.zalrarix.exchange.bean.oderRes;
import com.zalrarix.exchange.listener.DialogClickListener;
import com.zalrarix.exchange.listener.ListItemClickListener;
import com.zalrarix.exchange.listener.OnRecyclerViewClickListener;
import com.zalrarix.exchange.util.AndroidUtils;
import com.zalrarix.exchange.util.CheckNetWork;
import com.zalrarix.exchange.util.DialogUtil;
import com.zalrarix.exchange.util.SharedPrefUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class RecordOfConversionActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OnRecyclerViewClickListener, DialogClickListener, ListItemClickListener {

    private SwipeRefreshView swipeRefresh;

    private List<oderRes.orderList> orders = new ArrayList<>();
    private RecordOfConversionAdapter adapter;
    private boolean isRefresh;
    private SwipeMenuRecyclerView mRecyclerView;
    /**
     * Set when a swipe menu item is clicked. It is read twice: once when the delete request is
     * built and once when the row is removed after a successful reply.
     */
    private int deletePosition;

    private TextView dateHintTex;

    /**
     * initView overwrites the "0" default with the intent extra, which may be null. Every check
     * calls TextUtils.isEmpty before equals, so null or empty is treated like any value other than
     * "1".
     */
    private String activityType = "0";

    private String proNumber, cityCode, branchCode, serialNumber;

    @Override
    protected void initView() {

        activityType = getIntent().getStringExtra("activityType");
        proNumber = getIntent().getStringExtra("proNumber");
        cityCode = getIntent().getStringExtra("cityCode");
        branchCode = getIntent().getStringExtra("branchCode");
        serialNumber = getIntent().getStringExtra("serialNumber");

        // Only the exact value "1" gives the session title. A missing, empty or different value
        // gives the exchange-record title.
        if (!TextUtils.isEmpty(activityType)) {
            if (activityType.equals("1")) {
                setTitle("场次详情");
            } else {
                setTitle("兑换记录");
            }
        } else {
            setTitle("兑换记录");
        }

        findViewById(R.id.txtTitleRight).setVisibility(View.INVISIBLE);

        mRecyclerView = (SwipeMenuRecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);

        adapter = new RecordOfConversionAdapter(self, orders);
        adapter.setOnClickListener(this);
        adapter.setItemClickListener(this);
        mRecyclerView.setAdapter(adapter);

        /** 滑动删除*/
        mRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        mRecyclerView.setSwipeMenuItemClickListener(new SwipeMenuItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge) {
                menuBridge.closeMenu();
                // The position is kept until the dialog is confirmed. The delete request and the
                // removal on success both index orders with it, so the list must not change
                // in between.
                deletePosition = menuBridge.getPosition();
                DialogUtil dialogUtil = new DialogUtil(101, "确定删除？", "确定");
                dialogUtil.setListener(RecordOfConversionActivity.this);
                dialogUtil.showDialog(self);
            }
        });

        /** 刷新*/
        swipeRefresh = (SwipeRefreshView) findViewById(R.id.swipeRefresh);
        swipeRefresh.setOnRefreshListener(this);

        dateHintTex = (TextView) findViewById(R.id.dateHintTex);
        // Starting true makes the first sendData, run from onResume, show the loading dialog. It
        // also makes the first list response replace orders.
        isRefresh = true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_record_of_conversion;
    }

    @Override
    public void onClick(View view) {
    }

    private void sendData() {

        // In mode "1" all four intent values must be non-empty. Otherwise all four stored values
        // must be. If any one is empty, no request is sent, the indicators stop and the user is
        // asked to log in again.
        if (!TextUtils.isEmpty(activityType) && activityType.equals("1")) {
            if (TextUtils.isEmpty(cityCode) || TextUtils.isEmpty(branchCode) ||
                    TextUtils.isEmpty(proNumber) || TextUtils.isEmpty(serialNumber)) {

                AndroidUtils.showToast(self, "请重新登陆");
                cancelView();
                isRefresh = false;
                return;
            }
        } else {

            if (TextUtils.isEmpty(SharedPrefUtils.getEntity("cityCode")) || TextUtils.isEmpty(SharedPrefUtils.getEntity("branchCode")) ||
                    TextUtils.isEmpty(SharedPrefUtils.getEntity("proNumber")) || TextUtils.isEmpty(SharedPrefUtils.getEntity("serialNumber"))) {

                cancelView();
                isRefresh = false;
                AndroidUtils.showToast(self, "请重新登陆");
                return;
            }
        }


        if (CheckNetWork.instance().checkNetWork(self)) {
            // The loading dialog appears only while isRefresh is true, which holds for the initial
            // load and for pull-to-refresh.
            if (isRefresh) {
                setLoadingDialog(2);
            }
            setActionPath("/httpOrder/orderList");
            oderListReq req = new oderListReq();
            if (!TextUtils.isEmpty(activityType) && activityType.equals("1")) {

                req.setProNumber(proNumber);
                req.setCityCode(cityCode);
                req.setBranchCode(branchCode);
                req.setSerialNumber(serialNumber);
            } else {
                req.setCityCode(SharedPrefUtils.getEntity("cityCode"));
                req.setBranchCode(SharedPrefUtils.getEntity("branchCode"));
                req.setProNumber(SharedPrefUtils.getEntity("proNumber"));
                req.setSerialNumber(SharedPrefUtils.getEntity("serialNumber"));
            }

            sendRequest(req, oderRes.class);
        } else {
            cancelView();
            AndroidUtils.showToast(self, "请检查网络连接");
            isRefresh = false;
        }

    }

    private void sendDeleteOrderData() {
        // The delete request always takes the account, permission group and project number from
        // SharedPrefUtils, even in mode "1". If any of them is empty, the request is skipped.
        if (TextUtils.isEmpty(SharedPrefUtils.getEntity("USER_NAME")) || TextUtils.isEmpty(SharedPrefUtils.getEntity("permGroupCode"))
                || TextUtils.isEmpty(SharedPrefUtils.getEntity("proNumber"))) {
            setLoadingDialog(3);
            AndroidUtils.showToast(self, "请重新登陆");
            return;
        }

        if (CheckNetWork.instance().checkNetWork(self)) {
            setLoadingDialog(2);
            setActionPath("/httpOrder/deleteOrder");
            DeleteOrderReq req = new DeleteOrderReq();
            req.setProNumber(SharedPrefUtils.getEntity("proNumber"));
            req.setAccount(SharedPrefUtils.getEntity("USER_NAME"));
            // Order number, create date and material list all come from the row at deletePosition.
            req.setOrderNo(orders.get(deletePosition).getOrderNo());
            req.setPermGroupCode(SharedPrefUtils.getEntity("permGroupCode"));
            req.setCreateDate(orders.get(deletePosition).getCreateDate());
            req.setMaterialList(orders.get(deletePosition).getOrderInfoList());
            sendRequest(req, HttpResHeader.class);
        } else {
            setLoadingDialog(3);
            AndroidUtils.showToast(self, "请检查网络连接");
        }
    }

    @Override
    protected void handleResp(String resString, Class cls) {
        super.handleResp(resString, cls);
        cancelView();
        if (oderRes.class == cls) {
            oderRes res = AndroidUtils.parseJson(resString,
                    oderRes.class);
            if (res == null) {
                handleErrResp(resString, cls);
            } else if (res.getResultCode().equals("10040000")) {
                // Orders are cleared only on a refresh. Otherwise the new page is appended to the
                // rows already shown.
                if (isRefresh) {
                    orders.clear();
                }

                // The empty hint depends only on this response's list, not on how many orders are
                // already held.
                if (res.getOrderList() != null && res.getOrderList().size() != 0) {
                    orders.addAll(res.getOrderList());
                    dateHintTex.setVisibility(View.GONE);
                } else {
                    dateHintTex.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
            }else {
                AndroidUtils.showToast(self, res.getResultDesc());
            }
        } else if (HttpResHeader.class == cls) {
            HttpResHeader res = AndroidUtils.parseJson(resString,
                    HttpResHeader.class);
            if (res == null) {
                handleErrResp(resString, cls);
            } else if (res.getResultCode().equals("10040000")) {
                // The row is removed locally on success, with no reload, and then the whole list
                // is redrawn.
                orders.remove(deletePosition);
                adapter.notifyDataSetChanged();
            }else {
                AndroidUtils.showToast(self, res.getResultDesc());
            }
        }
        isRefresh = false;
    }

    @Override
    protected void handleErrResp(String resString, Class cls) {
        super.handleErrResp(resString, cls);
        // Only a failed list load resets isRefresh. A failed delete leaves it as it was.
        if (oderRes.class == cls) {
            isRefresh = false;
        }
        cancelView();
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        isRefresh = true;
        sendData();
    }

    @Override
    public void onItemClick(View view, int position) {
        toDetailActivity(position);
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    private void cancelView() {
        swipeRefresh.setRefreshing(false);
        setLoadingDialog(3);
    }

    @Override
    protected void onResume() {
        // Reloading on every resume picks up changes made in OrderDetailActivity. Setting
        // isRefresh after the call means this call's dialog depends on the previous value, while a
        // response handled afterwards clears orders before appending.
        super.onResume();
        sendData();
        isRefresh = true;
    }

    /**
     * Each row gets one right-side item, 200 wide and as tall as the row. Its click is handled by
     * the listener set in initView.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {

            SwipeMenuItem deleteItem = new SwipeMenuItem(self).setText("删除")
                    .setBackgroundColorResource(R.color.cED462F)
                    .setTextColor(Color.WHITE)
                    .setTextSize(16)
                    .setWidth(200)
                    .setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
            swipeRightMenu.addMenuItem(deleteItem);// 在Item右侧添加一个菜单。
        }
    };

    @Override
    public void onConfirmClicked(int code) {
        // Every confirm sends the delete, whatever its code. 101 is the only dialog this screen
        // opens.
        sendDeleteOrderData();
    }

    @Override
    public void onConCancelClicked(int code) {

    }

    @Override
    public void onItemClick(int position) {
        toDetailActivity(position);
    }

    /**
     * Both click interfaces end here with the same position, which must index orders. The order is
     * passed whole as a Serializable under "bundle", and "activityType" is added only in mode "1".
     */
    private void toDetailActivity(int position) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundle", orders.get(position));
        if (!TextUtils.isEmpty(activityType) && activityType.equals("1")) {
            bundle.putString("activityType", "1");
        }
        startActivity(OrderDetailActivity.class, bundle);
    }
}
