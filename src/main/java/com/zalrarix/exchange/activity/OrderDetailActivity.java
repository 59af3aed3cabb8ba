/*
 * Shows one past order, received as the "bundle" extra. initView fills the header text, sets up
 * the points and package lists and calls sendData to post to /httpOrder/orderInfo. handleResp
 * dispatches on the response class: orderInfoRes fills the lists and recomputes the totals, while
 * packageDetailRes opens a bottom popup listing the materials of a tapped package. The edit button
 * passes all four lists to PromoOderDetailActivity, and onActivityResult rebuilds the lists and
 * totals from what that screen returns. The lists are shared by the adapters, the totals and the
 * edit screen, so they are changed in place and the adapters are notified afterwards.
 */
package com.zalrarix.exchange.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrarix.exchange.R;
import com.zalrarix.exchange.View.ScrollListView;
import com.zalrarix.exchange.adapter.IntegralAdapter;
import com.zalrarix.exchange.adapter.PackageAdapter;
import com.zalrarix.exchange.adapter.PackageDetailAdapter;
import com.zalrarix.exchange.bean.IntegeralTypeList;
import com.zalrarix.exchange.bean.IntegralList;
import com.zalrarix.exchange.bean.material;
import com.zalrarix.exchange.bean.oderRes;
import com.zalrarix.exchange.bean.orderInfoReq;
import com.zalrarix.exchange.bean.orderInfoRes;
import com.zalrarix.exchange.bean.packageDetailReq;
import com.zalrarix.exchange.bean.packageDetailRes;
import com.zalrarix.exchange.bean.packageList;
import com.zalrarix.exchange.util.AndroidUtils;
import com.zalrarix.exchange.util.CheckNetWork;
import com.zalrarix.exchange.util.SharedPrefUtils;
import com.zalrarix.exchange.util.showPopUpWindow;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * description:历史订单详情
 */

public class OrderDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {
    private TextView orderNoTex, createDateTex, branchNameTex, totalTex, sumTex, remarkTex, txtTitleRight;
    private ScrollListView integraLv, packageLv;
    private ImageView dealTitleImg;
    private IntegralAdapter integralAdapter;
    private PackageAdapter packageAdapter;
    private List<IntegralList> integralList = new ArrayList<>();
    private List<packageList> packageList = new ArrayList<>();
    /**
     * The order from the intent. Its orderInfoList holds the gift materials that handleResp
     * appends to packageList and that onActivityResult writes back.
     */
    private oderRes.orderList orderList;
    /**
     * isHidePackageLv records the collapse state of packageLv for the dealTitleRel toggle.
     * isRefresh makes the next orderInfo response replace the lists instead of appending to them.
     */
    private boolean isHidePackageLv = false, isRefresh;
    private List<IntegeralTypeList> integeralTypeList = new ArrayList<>();
    private LinearLayout linView;
    /**
     * Ids passed with this listener to the popup helper; onClick dismisses the popup when
     * popDetailLin is tapped.
     */
    private int[] resIds = {R.id.popDetailLin};
    private String activityType;

    @Override
    protected void initView() {
        setTitle("订单详情");
        setRightLable("修改订单");
        txtTitleRight = (TextView) findViewById(R.id.txtTitleRight);
        txtTitleRight.setOnClickListener(this);
        remarkTex = (TextView) findViewById(R.id.remarkTex);
        // Both extras are read from getExtras() with no null check, so the caller must always
        // supply the "bundle" order.
        orderList = (oderRes.orderList) getIntent().getExtras().getSerializable("bundle");
        activityType = (String) getIntent().getExtras().getSerializable("activityType");
        // An activityType of "1" hides the edit button and leaves the order read-only.
        if (!TextUtils.isEmpty(activityType) && activityType.equals("1")) {
            txtTitleRight.setVisibility(View.INVISIBLE);
        }
        remarkTex.setText(orderList.getRemark());
        orderNoTex = (TextView) findViewById(R.id.orderNoTex);
        createDateTex = (TextView) findViewById(R.id.createDateTex);
        branchNameTex = (TextView) findViewById(R.id.branchNameTex);
        orderNoTex.setText("订单编号:" + orderList.getOrderNo());
        createDateTex.setText("订单时间:" + orderList.getCreateDate());
        branchNameTex.setText("兑换场次:" + orderList.getBranchName());

        integraLv = (ScrollListView) findViewById(R.id.integraLv);
        integralAdapter = new IntegralAdapter(integralList, self);
        integraLv.setAdapter(integralAdapter);
        // Both lists start GONE and are shown only once the orderInfo response brings rows for
        // them.
        integraLv.setVisibility(View.GONE);

        packageLv = (ScrollListView) findViewById(R.id.packageLv);
        packageAdapter = new PackageAdapter(packageList, self);
        packageLv.setAdapter(packageAdapter);
        packageLv.setVisibility(View.GONE);
        packageLv.setOnItemClickListener(this);
        totalTex = (TextView) findViewById(R.id.totalTex);
        sumTex = (TextView) findViewById(R.id.sumTex);
        findViewById(R.id.dealTitleRel).setOnClickListener(this);
        dealTitleImg = (ImageView) findViewById(R.id.dealTitleImg);
        linView = (LinearLayout) findViewById(R.id.linView);
        // Called last because the request needs orderList and the adapters that the response
        // fills.
        sendData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtTitleRight:
                Bundle bundle = new Bundle();
                bundle.putSerializable("bundle1", orderList);
                // The lists are ArrayLists, so the casts to Serializable let them travel in the
                // bundle under keys bundle2 to bundle4.
                bundle.putSerializable("bundle2", (Serializable) integralList);
                bundle.putSerializable("bundle3", (Serializable) packageList);
                bundle.putSerializable("bundle4", (Serializable) integeralTypeList);
                // The edited order comes back through onActivityResult.
                startActivityForResult(PromoOderDetailActivity.class, bundle);
                break;
            case R.id.dealTitleRel:
                if (isHidePackageLv) {
                    dealTitleImg.setImageResource(R.mipmap.packup);
                    packageLv.setVisibility(View.VISIBLE);
                    isHidePackageLv = false;
                } else {
                    dealTitleImg.setImageResource(R.mipmap.unfold);
                    packageLv.setVisibility(View.GONE);
                    isHidePackageLv = true;
                }
                break;
            case R.id.popDetailLin:
                showPopUpWindow.instance().dismissPopWindow(self);
                break;
        }

    }

    private void sendData() {
        if (CheckNetWork.instance().checkNetWork(self)) {
            // The loading state is set only on the first load, while integralList is still empty;
            // a refresh with rows already shown skips it.
            if (integralList.size() == 0) {
                setLoadingDialog(2);
            }
            setActionPath("/httpOrder/orderInfo");
            orderInfoReq req = new orderInfoReq();
            req.setOrderNo(orderList.getOrderNo());
            // permGroupCode is the value LoginActivity stored after login.
            req.setPermGroupCode(SharedPrefUtils.getEntity("permGroupCode"));
            sendRequest(req, orderInfoRes.class);
        } else {
            // With no network no response arrives, so the loading state and the refresh flag are
            // reset here.
            cancelView();
            AndroidUtils.showToast(self, "请检查网络连接");
            isRefresh = false;
        }
    }

    @Override
    protected void handleResp(String json, Class reqClazz) {
        super.handleResp(json, reqClazz);
        // Runs for every response class before dispatch, so the loading state ends whichever
        // request finished.
        cancelView();
        if (orderInfoRes.class == reqClazz) {
            orderInfoRes res = AndroidUtils.parseJson(json, orderInfoRes.class);
            if (res == null) {
                handleErrResp(json, reqClazz);//处理后台错误信息
                return;
            }

            if (res.getResultCode().equals("10040000")) {
                // Only a refresh clears the lists; otherwise the rows are appended to what is
                // already there.
                if (isRefresh) {
                    integralList.clear();
                    packageList.clear();
                    integeralTypeList.clear();
                }
                if (res.getIntegralList() != null && res.getIntegralList().size() != 0) {
                    integralList.addAll(res.getIntegralList());
                    integraLv.setVisibility(View.VISIBLE);
                }
                integralAdapter.notifyDataSetChanged();
                // The total is recomputed even when no points rows came back, so an empty list
                // shows "合计:0分".
                statisticsTotalNum();
                // Server packages come first, then one row for each gift material of the order,
                // built with a final argument of 1, the value onItemClick's comment marks as a
                // gift (material). For example, 2 server packages plus 1 order material give 3
                // rows, and tapping the third fetches no details.
                if (res.getPackageList() != null) {
                    packageList.addAll(res.getPackageList());
                    if (orderList.getOrderInfoList() != null && orderList.getOrderInfoList().size() > 0) {
                        for (oderRes.orderInfoList orderInfoList : orderList.getOrderInfoList()) {
                            packageList packagContent = new packageList(orderInfoList.getMaterialCode(),
                                    orderInfoList.getMaterialNum(), orderInfoList.getMaterialName(), 1);
                            packageList.add(packagContent);
                        }
                    }

                    packageLv.setVisibility(View.VISIBLE);
                    statisticsSumNum();
                }
                packageAdapter.notifyDataSetChanged();
                if (res.getIntegeralTypeList() != null && res.getIntegeralTypeList().size() > 0) {
                    integeralTypeList.addAll(res.getIntegeralTypeList());
                }
            } else {
                AndroidUtils.showToast(self, res.getResultDesc());
            }
            // Reset only after an orderInfo response; package detail responses leave it unchanged.
            isRefresh = false;
        } else if (packageDetailRes.class == reqClazz) {
            packageDetailRes res = AndroidUtils.parseJson(json, packageDetailRes.class);
            if (res == null) {
                handleErrResp(json, reqClazz);//处理后台错误信息
                return;
            }

            if (res.getResultCode().equals("10040000")) {
                // A success result with an empty detail list is reported as an error instead of
                // opening an empty popup.
                if (res.getPackageDetailList().size() > 0) {
                    // The popup is anchored to linView; its materialLv gets a new adapter over a
                    // copy of the detail list on each tap.
                    View view = showPopUpWindow.instance().showPopupWindowGravityBOTTOM(self, R.layout.package_details_pop, linView, resIds, this);
                    ListView materialLv = (ListView) view.findViewById(R.id.materialLv);

                    List<material> data = new ArrayList<>();
                    data.addAll(res.getPackageDetailList());
                    PackageDetailAdapter packageDetailAdapter = new PackageDetailAdapter(data, self);
                    materialLv.setAdapter(packageDetailAdapter);
                } else {
                    AndroidUtils.showToast(self, "请求数据发生错误");
                }

            } else {
                AndroidUtils.showToast(self, res.getResultDesc());
            }
        }

    }

    @Override
    protected void handleErrResp(String json, Class reqClazz) {
        super.handleErrResp(json, reqClazz);
        cancelView();
    }

    @Override
    public void onRefresh() {
        // Marks the next orderInfo response to replace the lists instead of appending duplicate
        // rows.
        isRefresh = true;
        sendData();
    }

    private void cancelView() {
        setLoadingDialog(3);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {//1代表赠品（物料）
        // Gift rows have no package details on the server side, so only other rows send a
        // packageDetail request.
        if (packageList.get(position).getIsMatte() != null &&
                packageList.get(position).getIsMatte() == 1) {
        } else {
            sendpackDetailData(position);
        }
    }

    /**
     * 发送请求数据
     */
    private void sendpackDetailData(int position) {
        if (CheckNetWork.instance().checkNetWork(self)) {
            setLoadingDialog(2);
            setActionPath("/httpOrder/packageDetail");
            packageDetailReq req = new packageDetailReq();
            // Uses the package code of the tapped row; positions match because packageAdapter is
            // built on this same list.
            req.setPackageNo(packageList.get(position).getPackageCode());
            sendRequest(req, packageDetailRes.class);
        } else {
            setLoadingDialog(3);
            AndroidUtils.showToast(self, "请检查网络连接");
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Only request code 100 is handled. A null result returns early, before
            // super.onActivityResult.
            case 100:
                if (data != null) {
                    // bundle1 carries the edited remark; an empty value clears both the text view
                    // and the order's remark.
                    if (!TextUtils.isEmpty((String) data.getExtras().get("bundle1"))) {
                        remarkTex.setText(data.getExtras().get("bundle1")
                                .toString());
                        orderList.setRemark(data.getExtras().get("bundle1")
                                .toString());
                    } else {
                        remarkTex.setText("");
                        orderList.setRemark("");
                    }
                    // The points and package rows are replaced with the edited ones from bundle2
                    // and bundle3; integeralTypeList is kept as it was.
                    integralList.clear();
                    packageList.clear();
                    integralList.addAll((List<IntegralList>) data.getExtras().get("bundle2"));
                    packageList.addAll((List<packageList>) data.getExtras().get("bundle3"));
                    // Rows flagged isMatte 1 are mapped back into orderInfoList entries, reversing
                    // the mapping in handleResp, so the order again holds its gift materials apart
                    // from the packages.
                    List<oderRes.orderInfoList> matteList = new ArrayList<>();
                    if (packageList != null && packageList.size() > 0) {
                        for (packageList item : packageList) {
                            if (item.getIsMatte() != null &&
                                    item.getIsMatte() == 1) {
                                oderRes.orderInfoList orderInfoList = new oderRes.orderInfoList(item.getPackageCode(),
                                        item.getPackageName(), item.getPackageNum());
                                matteList.add(orderInfoList);
                            }

                        }
                    }
                    if (orderList != null && orderList.getOrderInfoList() != null &&
                            orderList.getOrderInfoList().size() > 0) {
                        orderList.getOrderInfoList().clear();
                    }
                    // The old gift list is cleared, then replaced by the rebuilt one.
                    orderList.setOrderInfoList(matteList);
                    integralAdapter.notifyDataSetChanged();
                    packageAdapter.notifyDataSetChanged();
                    statisticsTotalNum();
                    statisticsSumNum();
                } else {
                    return;
                }

                break;
            default:
                break;
        }
        // Reached only through break; the null-data case has already returned.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Adds up the integral strings with Integer.parseInt, which throws on a non-numeric value. For
     * example, "100" and "250" show "合计:350分".
     */
    private void statisticsTotalNum() {
        Integer total = 0;
        for (IntegralList item : integralList) {
            total = total + Integer.parseInt(item.getIntegral());
        }
        totalTex.setText("合计:" + total + "分");
    }

    /**
     * A row whose name contains "(金额)" counts as 1 item when its number is above 0; every other
     * row adds its number. For example, an amount row of "500" plus rows of 2 and 3 shows "共计:6件".
     */
    private void statisticsSumNum() {
        Integer sumNum = 0;
        for (packageList item : packageList) {
            if (item.getPackageName().indexOf("(金额)") > -1) {//过滤金额
                if (Integer.parseInt(item.getPackageNum()) > 0) {
                    sumNum = sumNum + 1;
                }
            } else {
                sumNum = sumNum + Integer.parseInt(item.getPackageNum());
            }
        }
        sumTex.setText("共计:" + sumNum + "件");
    }
}
