/*
 * Shows the remaining materials of the current project and lets the user end either the current
 * session or the whole project. The project number comes from shared preferences: sendData loads
 * the list into projectList, which the adapter displays, and pull-to-refresh reloads it. The
 * "intent" extra decides which end action the finish button starts. Ending a session first asks
 * for a closing price, then a confirm dialog with tag 101. Ending a project goes straight to a
 * confirm dialog with tag 102, which sends every loaded material with its remaining count.
 * handleResp tells the three replies apart by the class passed to sendRequest; success code
 * "10040000" on either end action returns result 100 and closes the screen.
 */
package com.zalrarix.exchange.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrarix.exchange.R;
import com.zalrarix.exchange.View.SwipeRefreshView;
import com.zalrarix.exchange.adapter.RemainMaterialAdapter;
import com.zalrarix.exchange.bean.EndProSeasonRecordReq;
import com.zalrarix.exchange.bean.EndProjectMaterilaList;
import com.zalrarix.exchange.bean.HttpResHeader;
import com.zalrarix.exchange.bean.ViewInventoryReq;
import com.zalrarix.exchange.bean.ViewInventoryRes;
import com.zalrarix.exchange.bean.ViewInventoryResList;
import com.zalrarix.exchange.bean.endProjectReq;
import com.zalrarix.exchange.bean.endProjectRes;
import com.zalrarix.exchange.listener.DialogClickListener;
import com.zalrarix.exchange.listener.OnRecyclerViewClickListener;
import com.zalrarix.exchange.util.AndroidUtils;
import com.zalrarix.exchange.util.CheckNetWork;
import com.zalrarix.exchange.util.DialogAfferentUtil;
import com.zalrarix.exchange.util.DialogUtil;
import com.zalrarix.exchange.util.SharedPrefUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目余料
 */

public class RemainMaterialActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, OnRecyclerViewClickListener,DialogClickListener {


    private RecyclerView mRecyclerView;
    private SwipeRefreshView swipeRefresh;
    /**
     * Shared with the adapter, so changing it and then calling notifyDataSetChanged updates the
     * rows. The same items are later turned into the material list sent when the project ends.
     */
    private List<ViewInventoryResList> projectList = new ArrayList<>();
    /**
     * Set only by onRefresh. Every response or failed precheck sets it back to false, and it
     * decides whether old rows are cleared before new ones are appended.
     */
    private boolean isRefresh;
    private RemainMaterialAdapter adapter;
    private EditText editText;
    private TextView dateHintTex,finishTex;
    /**
     * Written by the closing-price dialog's confirm button and read later by
     * sendEndProSeasonRecord, once the tag 101 dialog is confirmed.
     */
    private String closingPrice;
    private String type;//哪个按钮进行的操作
    @Override
    protected void initView() {
        finishTex = (TextView)findViewById(R.id.finishTex);
        finishTex.setOnClickListener(this);
        // Only "finishSessionBth" and "finishProjectBth" give the button a label and an action;
        // any other value leaves the layout's text and makes the click do nothing.
        type = getIntent().getStringExtra("intent");
        if (type.equals("finishSessionBth")){
            finishTex.setText("结束场次");
        }else if (type.equals("finishProjectBth")){
            finishTex.setText("结束项目");
        }
        setTitle("项目物料");
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter keeps the projectList reference, so this has to run before sendData fills
        // the list.
        adapter = new RemainMaterialAdapter(self, projectList);
        adapter.setOnClickListener(this);
        mRecyclerView.setAdapter(adapter);

        swipeRefresh = (SwipeRefreshView) findViewById(R.id.swipeRefresh);
        swipeRefresh.setOnRefreshListener(this);

        dateHintTex = (TextView) findViewById(R.id.dateHintTex);

        sendData();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_remain_material;
    }

    private View.OnClickListener listener;
    /**
     * Button ids handed to the dialog helper so that it routes their clicks to listener.
     */
    private int[] resId = {R.id.confirm,R.id.dismiss};
    private View dialog;
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.finishTex:
                if (type.equals("finishSessionBth")){
                    listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.dismiss:
                                    DialogAfferentUtil.instance().dismissDialog();
                                    break;
                                case R.id.confirm:
                                    // Strips leading zeros and falls back to "0" when nothing is
                                    // left, so both "" and "000" become "0".
                                    if (TextUtils.isEmpty(editText.getText().toString().trim().replaceAll("^(0+)",""))){
                                        closingPrice = "0";
                                    }else{
                                        if (editText.getText().toString().trim().equals("0")){
                                            closingPrice = "0";
                                        }else if (editText.getText().toString().trim().equals("0")){
                                            closingPrice = "0";
                                        }else{
                                            // For example "0050" is sent as "50".
                                            closingPrice = editText.getText().toString().trim().replaceAll("^(0+)","");
                                        }
                                    }
                                    // The price dialog is closed before the confirm dialog opens;
                                    // tag 101 is what routes the later confirmation to
                                    // sendEndProSeasonRecord.
                                    DialogAfferentUtil.instance().dismissDialog();
                                    DialogUtil dialogUtil = new DialogUtil(101,"确定结束场次？","确定");
                                    dialogUtil.setListener(RemainMaterialActivity.this);
                                    dialogUtil.showDialog(self);
                                    break;
                            }
                        }
                    };
                    dialog = DialogAfferentUtil.instance().showDialog(self, R.layout.remain_closing_price_pop_layout, resId, listener);
                    // editText is bound to the field of the dialog just inflated, and the confirm
                    // handler above reads it only when tapped, after this assignment.
                    editText = (EditText)dialog.findViewById(R.id.sumEdt);
                }else if (type.equals("finishProjectBth")){
                    // Tag 102 sends the confirmation down the end-project branch of
                    // onConfirmClicked.
                    DialogUtil dialogUtil = new DialogUtil(102,"确定结束项目？","确定");
                    dialogUtil.setListener(this);
                    dialogUtil.showDialog(self);
                }
                break;
        }
    }

    /**
     * 获取项目物料
     */
    private void sendData() {
        // Without a stored project number no request is made; the refresh indicators are stopped
        // and the user is asked to log in again.
        if (!TextUtils.isEmpty(SharedPrefUtils.getEntity("proNumber"))) {
            if (CheckNetWork.instance().checkNetWork(self)) {
                // The full loading dialog appears only while the list is empty, so a
                // pull-to-refresh over existing rows shows just the swipe indicator.
                if (projectList.size() == 0) {
                    setLoadingDialog(2);
                }
                // The action path is set right before each sendRequest call, and it differs for
                // all three requests on this screen.
                setActionPath("/httpProject/projectInfo");
                ViewInventoryReq req = new ViewInventoryReq();
                req.setProNumber(SharedPrefUtils.getEntity("proNumber"));
                sendRequest(req, ViewInventoryRes.class);

            } else {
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
    protected void handleResp(String commonRsp, Class clz) {
        super.handleResp(commonRsp, clz);
        cancelView();
        if (ViewInventoryRes.class == clz) {
            ViewInventoryRes res = AndroidUtils.parseJson(commonRsp, ViewInventoryRes.class);
            // A reply that fails to parse is passed to handleErrResp, which also stops the
            // spinners.
            if (null == res) {
                this.handleErrResp(commonRsp, clz);
            } else if (res.getResultCode().equals("10040000")) {
                // Only a refresh clears old rows. If a list of 3 is refreshed and 3 come back, the
                // screen shows 3 and not 6.
                if (isRefresh) projectList.clear();
                if (res.getProjectList() != null && res.getProjectList().size() != 0) {
                    projectList.addAll(res.getProjectList());
                    dateHintTex.setVisibility(View.GONE);
                }else{
                    dateHintTex.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
            } else {
                AndroidUtils.showToast(self, res.getResultDesc());
            }
        } else if (HttpResHeader.class == clz) {
            HttpResHeader res = AndroidUtils.parseJson(commonRsp, HttpResHeader.class);
            if (null == res) {
                this.handleErrResp(commonRsp, clz);
            } else if (res.getResultCode().equals("10040000")){
                AndroidUtils.showToast(self,"结束场次成功");
                // Result code 100 tells the calling screen the session ended; the project branch
                // below uses the same code.
                setResult(100);
                finish();
            }else{
                AndroidUtils.showToast(self,res.getResultDesc());
            }
        }else if (endProjectRes.class == clz){
            endProjectRes res = AndroidUtils.parseJson(commonRsp, endProjectRes.class);
            if (null == res) {
                this.handleErrResp(commonRsp, clz);
            } else if (res.getResultCode().equals("10040000")) {
                AndroidUtils.showToast(self, "结束项目成功");
                setResult(100);
                finish();
            } else {
                AndroidUtils.showToast(self, res.getResultDesc());
            }
        }
        // Reset after every branch so the next non-refresh load appends instead of clearing.
        isRefresh = false;
    }

    @Override
    protected void handleErrResp(String commonRsp, Class clz) {
        super.handleErrResp(commonRsp, clz);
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
     * 清除页面动画
     */
    private void cancelView() {
        swipeRefresh.setRefreshing(false);
        setLoadingDialog(3);
    }

    @Override
    public void onConfirmClicked(int tag) {
        if (tag == 101){
            sendEndProSeasonRecord();
        }else if (tag == 102){
            // this.projectList is the loaded inventory. With nothing loaded, an empty list is
            // still sent.
            List<EndProjectMaterilaList> materialList = new ArrayList<>();
            if (this.projectList != null && this.projectList.size() > 0){
                for (ViewInventoryResList viewInventoryResList : this.projectList){
                    // The remaining count is turned into text by string concatenation, so 12 is
                    // sent as "12".
                    EndProjectMaterilaList materila = new EndProjectMaterilaList(viewInventoryResList.getMaterialCode(), viewInventoryResList.getRemainingNum()+"");
                    materialList.add(materila);
                }
            }
            sendEndProjectData(materialList);
        }
    }

    @Override
    public void onConCancelClicked(int tag) {

    }

    /**
     * 结束场次
     */
    private void sendEndProSeasonRecord(){
        // The account, project, bank and province values must all be stored; serialNumber is read
        // here too.
        if (!TextUtils.isEmpty(SharedPrefUtils.getEntity("proNumber")) && !TextUtils.isEmpty(SharedPrefUtils.getEntity("USER_NAME")) && !TextUtils.isEmpty(SharedPrefUtils.getEntity("bankCode")) && !TextUtils.isEmpty(SharedPrefUtils.getEntity("provinceCode"))){
            if (CheckNetWork.instance().checkNetWork(self)){
                setLoadingDialog(2);
                setActionPath("/httpProSeasonRecord/endProSeasonRecord");
                EndProSeasonRecordReq req = new EndProSeasonRecordReq();
                req.setAccount(SharedPrefUtils.getEntity("USER_NAME"));
                req.setProNumber(SharedPrefUtils.getEntity("proNumber"));
                req.setSerialNumber(SharedPrefUtils.getEntity("serialNumber"));
                req.setBankCode(SharedPrefUtils.getEntity("bankCode"));
                req.setProvinceCode(SharedPrefUtils.getEntity("provinceCode"));
                // Holds the value from the last price dialog confirmation, "0" when the field was
                // empty or all zeros.
                req.setClosingPrice(closingPrice);
                sendRequest(req,HttpResHeader.class);
            }else{
                setLoadingDialog(3);
                AndroidUtils.showToast(self,"请检查网络连接");
            }
        }else{
            AndroidUtils.showToast(self,"请重新登录");
        }
    }


    /**
     * 结束项目
     * @param materialList
     */
    private void sendEndProjectData(List<EndProjectMaterilaList> materialList){
        // Needs the project number, permission group and account name in shared preferences; if
        // one is missing nothing is sent and a re-login toast is shown.
        if (!TextUtils.isEmpty(SharedPrefUtils.getEntity("proNumber")) && !TextUtils.isEmpty(SharedPrefUtils.getEntity("permGroupCode")) && !TextUtils.isEmpty(SharedPrefUtils.getEntity("USER_NAME"))){
            if (CheckNetWork.instance().checkNetWork(self)){
                setLoadingDialog(2);
                setActionPath("/httpProject/endProject");
                endProjectReq req = new endProjectReq();
                req.setProNumber(SharedPrefUtils.getEntity("proNumber"));
                req.setAccount(SharedPrefUtils.getEntity("USER_NAME"));
                req.setPermGroupCode(SharedPrefUtils.getEntity("permGroupCode"));
                req.setMaterialInfoList(materialList);
                sendRequest(req,endProjectRes.class);
            }else{
                setLoadingDialog(3);
                AndroidUtils.showToast(self,"请检查网络连接");
            }
        }else{
            setLoadingDialog(3);
            AndroidUtils.showToast(self,"请重新登陆");
        }
    }
}
