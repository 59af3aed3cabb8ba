/*
 * Drives the points-exchange home screen. It logs in with stored credentials, or reuses a login
 * result passed in the host activity's extras, and saves the returned project fields with
 * SharedPrefUtils. It then switches between a no-project layout, inputs for creating a new
 * session, and a view of the current session. Requests go out through BaseFragment's setActionPath
 * and sendRequest, and handleResp dispatches on the response class sendRequest was given. Creating
 * a session follows a fixed order: date, then city, then branch; the branch pick sends the save,
 * and a returned save result triggers a fresh login so the layout reflects the new state. The
 * isCity and isTradingHourLin flags are shared by click handlers, picker callbacks and response
 * handling, and each must be set before the picker it steers is shown.
 */
package com.zalrarix.exchange.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalrarix.exchange.R;
import com.zalrarix.exchange.View.SwipeRefreshView;
import com.zalrarix.exchange.activity.AddedExchangeActivity;
import com.zalrarix.exchange.activity.AdminActivity;
import com.zalrarix.exchange.activity.PosListSelectActivity;
import com.zalrarix.exchange.activity.RecordOfConversionActivity;
import com.zalrarix.exchange.activity.RemainMaterialActivity;
import com.zalrarix.exchange.activity.ViewInventoryActivity;
import com.zalrarix.exchange.bean.CityList;
import com.zalrarix.exchange.bean.CityReq;
import com.zalrarix.exchange.bean.CityRes;
import com.zalrarix.exchange.bean.LoginReq;
import com.zalrarix.exchange.bean.LoginRes;
import com.zalrarix.exchange.bean.SaveProSeasonRecordReq;
import com.zalrarix.exchange.bean.SaveProSeasonRecordRes;
import com.zalrarix.exchange.bean.branchList;
import com.zalrarix.exchange.bean.branchReq;
import com.zalrarix.exchange.bean.branchRes;
import com.zalrarix.exchange.pickerview.OptionsPickerView;
import com.zalrarix.exchange.pickerview.TimePickerView;
import com.zalrarix.exchange.util.AndroidUtils;
import com.zalrarix.exchange.util.CheckNetWork;
import com.zalrarix.exchange.util.DateUtil;
import com.zalrarix.exchange.util.SharedPrefUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 *          积分兑换
 */
public class CreditsExchangeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private TextView proNumberTex,tradingHourTex,noTradingHourTex;
    /**
     * Last parsed city response; its list is copied into options1Items only when it is non-empty.
     */
    private CityRes cityRes;
    private TextView cityTex,bankNameTex,noCityTex,noBankNameTex,creatTime;
    private Button finishProjectBth;
    private TextView finishSessionBth;
    private FrameLayout haveProjectFL,noProjectFL;
    /**
     * cityBankLin displays the current session's city, branch and trading hour, while
     * selectCityBankLin holds the inputs for a new session; initCityBankContent makes one visible
     * and hides the other, depending on the login state.
     */
    private View cityBankLin,selectCityBankLin;
    private OptionsPickerView pvOptions;
    /**
     * Cities for the picker, kept across clicks: a city tap fetches only while this is empty, and
     * a city response replaces the contents only when the server list is non-empty.
     */
    private ArrayList<CityList> options1Items = new ArrayList<>();
    /**
     * Branches of the chosen city, refetched on every branch tap because the list depends on
     * optionCityCode.
     */
    private ArrayList<branchList> branchItems = new ArrayList<>();
    /**
     * The one options picker serves both lists. The select callback reads options1Items when this
     * is true and branchItems when it is false, so it must match whatever list was last given
     * to setPicker.
     */
    private boolean isCity = false;
    /**
     * optionCityCode is set when a city is picked and is sent with both the branch request and the
     * save request; optionBranchCode comes from the branch pick that immediately triggers the
     * save.
     */
    private String optionCityCode, optionBranchCode;
    /**
     * Most recent login result, null until the activity extras or a login response supply it;
     * initView chooses between a network login and direct layout setup on whether it is set.
     */
    private LoginRes res;
    private SwipeRefreshView swipeRefresh;
    private TimePickerView pvCustomTime;
    /**
     * Lets initView read the LoginRes from the activity extras only on its first run; later runs
     * ignore the extras and use res or log in again.
     */
    private boolean isLogin = true ;
    /**
     * True when the current session's trading-hour row opened the date picker, false for the
     * new-session row. The date callback, sendSaveProSeasonRecord and the save response all read
     * it to pick which text view to fill or send, whether serialNumber is sent, and which toast
     * appears.
     */
    private boolean isTradingHourLin = true ;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_credits_exchange;
    }

    @Override
    public int getTitleRes() {
        return R.string.credits_exchange_string ;
    }

    @Override
    public void initView() {
        // Built first so pvCustomTime exists before either trading-hour row can be tapped.
        initCustomTimePicker();
        view.findViewById(R.id.back).setVisibility(View.INVISIBLE);
        view.findViewById(R.id.txtTitleRight).setVisibility(View.INVISIBLE);
        finishProjectBth = (Button) view.findViewById(R.id.finishProjectBth);
        finishProjectBth.setOnClickListener(this);
        view.findViewById(R.id.addedExchangeTex).setOnClickListener(this);
        view.findViewById(R.id.viewInventoryLin).setOnClickListener(this);
        view.findViewById(R.id.recordOfConversionLin).setOnClickListener(this);
        view.findViewById(R.id.uploadBitmapLin).setOnClickListener(this);

        cityBankLin = view.findViewById(R.id.cityBankLin);
        selectCityBankLin = view.findViewById(R.id.selectCityBankLin);

        cityTex = (TextView) view.findViewById(R.id.cityTex);
        bankNameTex = (TextView) view.findViewById(R.id.bankNameTex);

        noCityTex = (TextView) view.findViewById(R.id.noCityTex);
        noCityTex.setOnClickListener(this);
        noBankNameTex = (TextView) view.findViewById(R.id.noBankNameTex);
        noBankNameTex.setOnClickListener(this);
        noTradingHourTex = (TextView) view.findViewById(R.id.noTradingHourTex);
        view.findViewById(R.id.noTradingHourLin).setOnClickListener(this);
        view.findViewById(R.id.tradingHourLin).setOnClickListener(this);
        tradingHourTex = (TextView) view.findViewById(R.id.tradingHourTex);


        proNumberTex = (TextView) view.findViewById(R.id.proNumberTex);
        proNumberTex.setText("项目编号:" + SharedPrefUtils.getEntity("proNumber"));

        creatTime = (TextView) view.findViewById(R.id.creatTime);

        // Extras of the host activity; a LoginRes may arrive here under the key bundle.
        Bundle bundle = self.getIntent().getExtras();


        haveProjectFL = (FrameLayout) view.findViewById(R.id.haveProjectFL);
        noProjectFL = (FrameLayout) view.findViewById(R.id.noProjectFL);

        finishSessionBth = (TextView) view.findViewById(R.id.finishSessionBth);
        finishSessionBth.setOnClickListener(this);

        swipeRefresh = (SwipeRefreshView) view.findViewById(R.id.swipeRefresh);

        swipeRefresh.setOnRefreshListener(this);
        // Both branches end the same way: without a LoginRes a login is sent, and with one the
        // city and branch area is laid out at once. The outer test only decides whether res is
        // taken from the extras.
        if (bundle != null && isLogin) {
            isLogin = false;
            res = (LoginRes) bundle.getSerializable("bundle");
            if (res == null) {
                sendData();
            } else {
                initCityBankContent();
            }
        } else {

            if (res == null) {
                sendData();
            } else {
                initCityBankContent();
            }

        }

        // Runs on the stored proNumber, so until a login response arrives it reflects the last
        // saved value; handleResp calls it again after storing the new one.
        showProjectFL();
    }

    /**
     *  显示控件与隐藏控件
     */
    private void showProjectFL() {
        // An empty or missing proNumber shows the no-project frame and hides the finish-project
        // button; any non-empty value shows the project frame and the button.
        if (!TextUtils.isEmpty(SharedPrefUtils.getEntity("proNumber"))) {
            noProjectFL.setVisibility(View.GONE);
            haveProjectFL.setVisibility(View.VISIBLE);
            finishProjectBth.setVisibility(View.VISIBLE);
        } else {
            noProjectFL.setVisibility(View.VISIBLE);
            haveProjectFL.setVisibility(View.GONE);
            finishProjectBth.setVisibility(View.GONE);
        }
    }

    /**
     *  根据接口初始化各个状态下的显示情况
     */
    private void initCityBankContent() {
        // State 0 or 2 shows the new-session inputs reset to their placeholders; state 1 shows the
        // current session; an empty or other state changes neither area. res is non-null here
        // because each caller has checked or just parsed it.
        if(!TextUtils.isEmpty(res.getState())&&(res.getState().equals("0")||res.getState().equals("2"))){
            selectCityBankLin.setVisibility(View.VISIBLE);
            cityBankLin.setVisibility(View.GONE);
            creatTime.setText("点击选择城市和支行，新建场次");
            noCityTex.setText("城市");
            noBankNameTex.setText("支行");
            noTradingHourTex.setText(getResources().getString(R.string.trading_hour_hint));
            // Prefetches cities so the first city tap can open the picker at once; since isCity is
            // normally false then, the response only loads the list.
            if (options1Items.size()==0){
                sendCityData();
            }
            // The options picker is created in this branch, and each call replaces the previous
            // instance.
            initOptionPicker();
        }else if(!TextUtils.isEmpty(res.getState())&&res.getState().equals("1")){

            // Missing fields fall back to an empty label so text from an earlier session is not
            // left on screen.
            if(!TextUtils.isEmpty(res.getCreateDate()))
            creatTime.setText("本场次创建日期 "+res.getCreateDate());
            else
            creatTime.setText("本场次创建日期 ");

            selectCityBankLin.setVisibility(View.GONE);
            cityBankLin.setVisibility(View.VISIBLE);
            if(TextUtils.isEmpty(res.getBranchName())){
                bankNameTex.setText("");
            }else {
                bankNameTex.setText(res.getBranchName());
            }
            if(!TextUtils.isEmpty(res.getCityName())){
                cityTex.setText(res.getCityName());
            }else{
                cityTex.setText("");
            }

            // An empty trading time shows the hint string, the same text the new-session row uses
            // as its placeholder.
            if (!TextUtils.isEmpty(res.getTransactionTime())){
                tradingHourTex.setText(res.getTransactionTime());
            }
            else
                tradingHourTex.setText(getResources().getString(R.string.trading_hour_hint));

        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.noCityTex:
                // The new-session date must be chosen first; an empty label or the hint text
                // counts as not chosen. isCity is set before fetching or showing so both the city
                // response and the picker callback treat the pick as a city.
                if (TextUtils.isEmpty(noTradingHourTex.getText().toString())||noTradingHourTex.getText().toString().equals(getResources().getString(R.string.trading_hour_hint))){
                    AndroidUtils.showToast(self,"请先选择交易时间");
                }else {
                    isCity = true;
                    if (options1Items.size() == 0) {
                        sendCityData();
                    } else {
                        // setPicker is needed even with a cached list because the shared picker
                        // may currently hold branches.
                        pvOptions.setPicker(options1Items);
                        pvOptions.show();
                    }
                }
                break;
            case R.id.noBankNameTex:
                // A city label still showing its placeholder means no city was picked and
                // optionCityCode may be unset. Otherwise branches are fetched for the current
                // optionCityCode and the branch response opens the picker.
                if (TextUtils.isEmpty(noCityTex.getText().toString())||(!TextUtils.isEmpty(noCityTex.getText().toString())&&noCityTex.getText().toString().equals("城市"))){
                    AndroidUtils.showToast(self,"请先选择所属城市");
                }else {
                    isCity = false;
                    sendBranchData();
                }
                break;
            case R.id.addedExchangeTex:
                // Adding an exchange needs a project in state 1, a stored transaction time and a
                // creation date in the login result, checked in that order; the date is passed on
                // as createDateLog.
                if(checkProNumberState()){
                    if(!TextUtils.isEmpty(SharedPrefUtils.getEntity("transactionTime"))){
                        if(res!=null&&!TextUtils.isEmpty(res.getCreateDate())){
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("createDateLog", res.getCreateDate());
                            startActivity(AddedExchangeActivity.class, map);
                        }else{
                            AndroidUtils.showToast(self,"场次创建时间为空请刷新数据");
                        }
                    }else{
                        AndroidUtils.showToast(self,"请先选择交易时间");
                    }
                }
                break;
            case R.id.viewInventoryLin: //查询库存情况
                // Inventory and POS screenshot upload need only a project number, whereas exchange
                // records also need state 1.
                if(checkProNumberProNumber()){
                    startActivity(ViewInventoryActivity.class);
                }

                break;
            case R.id.recordOfConversionLin: //兑换记录
                if(checkProNumberState()){
                    startActivity(RecordOfConversionActivity.class);
                }
                break;
            case R.id.uploadBitmapLin: //上传pos机截图
                if(checkProNumberProNumber()){
                    startActivity(PosListSelectActivity.class);
                }
                break;
            case R.id.finishSessionBth: //完成场次
                // Both finish buttons open the same activity and differ only in the intent extra;
                // when it returns result code 100, onActivityResult logs in again.
                Map<String, String> map = new HashMap<>();
                map.put("intent", "finishSessionBth"); //根据意图判断是 完成场次 还是 完成项目
                startActivityForResult(RemainMaterialActivity.class,map);
                break;
            case R.id.finishProjectBth: //完成项目
                Map<String, String> map1 = new HashMap<>();
                map1.put("intent", "finishProjectBth");
                startActivityForResult(RemainMaterialActivity.class, map1);
                break;
            case R.id.noTradingHourLin: //新建场次的交易时间
                // The flag must be set before show so the date callback knows which row to fill.
                isTradingHourLin = false ;
                pvCustomTime.show();
                break;
            case R.id.tradingHourLin: //当前场次的交易时间
                isTradingHourLin = true ;
                pvCustomTime.show();

                break;

        }
    }

    /**
     * 城市与支行弹出框
     */
    private void initOptionPicker() {//条件选择器初始化
        // options1 indexes whichever list isCity names. Choosing a city only records its name and
        // code; choosing a branch sends the save request with the last picked city code.
        pvOptions = new OptionsPickerView.Builder(self, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {

                if (isCity) {
                    noCityTex.setText(options1Items.get(options1).getPickerViewText());
                    optionCityCode = options1Items.get(options1).getCityCode();
                } else {
                    noBankNameTex.setText(branchItems.get(options1).getPickerViewText());
                    optionBranchCode = branchItems.get(options1).getBranchCode();

                    sendSaveProSeasonRecord(optionCityCode, optionBranchCode); //选择城市与支行存值
                }

            }
        })
                .setContentTextSize(20)
                .setDividerColor(0xffafb5b7)
                .setSelectOptions(0, 1)
                .setBgColor(0xffffffff)
                .setTitleBgColor(0xffffffff)
                .setCancelColor(0xff6c6c6c)
                .setSubmitColor(0xff51aceb)
                .setTextColorCenter(0xff5d5d5d)
                .isCenterLabel(false)
                .setBackgroundId(0x66000000) //设置外部遮罩颜色
                .build();
    }


    /**
     *  登录并获取项目状态
     */
    private void sendData() {
        // Logs in with the stored USER_NAME and PASSWORD. A request opens the loading dialog with
        // 1 and the response or error handler closes it with 2; with no network the dialog and
        // refresh spinner are stopped here, since no request is sent and neither handler runs.
        if (CheckNetWork.instance().checkNetWork(self)) {
            setLoadingDialog(1);
            setActionPath("/httpLogin/login");
            LoginReq req = new LoginReq();
            req.setAccount(SharedPrefUtils.getEntity("USER_NAME"));
            req.setPass(SharedPrefUtils.getEntity("PASSWORD"));
            sendRequest(req, LoginRes.class);
        } else {
            swipeRefresh.setRefreshing(false);
            setLoadingDialog(2);
            AndroidUtils.showToast(self, "请检查网络连接");
        }
    }

    /**
     *          获取城市
     */
    private void sendCityData() {
        // The province code comes from a stored login result; without it nothing is sent and the
        // user is asked to log in again.
        if(TextUtils.isEmpty(SharedPrefUtils.getEntity("provinceCode"))){
            AndroidUtils.showToast(self, "请重新登录");
        }else{
            if (CheckNetWork.instance().checkNetWork(self)) {
                setLoadingDialog(1);
                setActionPath("/httpProject/cityInfo");
                CityReq req = new CityReq();
                req.setProvinceCode(SharedPrefUtils.getEntity("provinceCode"));
                sendRequest(req, CityRes.class);
            } else {
                setLoadingDialog(2);
                AndroidUtils.showToast(self, "请检查网络连接");
            }
        }
    }

    /**
     *          获取支行
     */
    private void sendBranchData() {
        if (CheckNetWork.instance().checkNetWork(self)) {
            setLoadingDialog(1);
            setActionPath("/httpProject/branchInfo");
            branchReq req = new branchReq();
            // The city code is the one recorded by the city picker, paired with the stored bank
            // code.
            req.setCityCode(optionCityCode);
            req.setBankCode(SharedPrefUtils.getEntity("bankCode"));
            sendRequest(req, branchRes.class);
        } else {
            setLoadingDialog(2);
            AndroidUtils.showToast(self, "请检查网络连接");
        }
    }

    /**
     *          选择城市选择支行重新保存值
     */
    private void sendSaveProSeasonRecord(String CityCode, String BranchCode) {

        // All four stored values must be non-empty, otherwise nothing is sent.
        if(!TextUtils.isEmpty(SharedPrefUtils.getEntity("proNumber"))&&
                !TextUtils.isEmpty(SharedPrefUtils.getEntity("USER_NAME"))&&
                !TextUtils.isEmpty(SharedPrefUtils.getEntity("bankCode"))&&
                !TextUtils.isEmpty(SharedPrefUtils.getEntity("provinceCode"))){
            if (CheckNetWork.instance().checkNetWork(self)) {
                setLoadingDialog(1);
                setActionPath("/httpProSeasonRecord/saveProSeasonRecord");
                SaveProSeasonRecordReq req = new SaveProSeasonRecordReq();
                req.setCityCode(CityCode);
                req.setBranchCode(BranchCode);
                req.setProNumber(SharedPrefUtils.getEntity("proNumber"));
                req.setAccount(SharedPrefUtils.getEntity("USER_NAME"));
                req.setBankCode(SharedPrefUtils.getEntity("bankCode"));
                req.setProvinceCode(SharedPrefUtils.getEntity("provinceCode"));
                // For the current session the date from tradingHourTex is sent with the stored
                // serialNumber; for a new session only the date from noTradingHourTex is sent.
                // Picking a date on the new-session row sets the flag false, so the later branch
                // pick sends noTradingHourTex's text.
                if (isTradingHourLin) {
                    req.setTransactionTime(tradingHourTex.getText().toString());
                    req.setSerialNumber(SharedPrefUtils.getEntity("serialNumber"));
                } else {
                    req.setTransactionTime(noTradingHourTex.getText().toString());
                }
                sendRequest(req, SaveProSeasonRecordRes.class);
            } else {
                setLoadingDialog(2);
                AndroidUtils.showToast(self, "请检查网络连接");
            }
        }else{
            AndroidUtils.showToast(self, "请重新登录");
        }
    }

    /**
     *  请求成功回调
     */
    @Override
    protected void handleResp(String json, Class clazz) {
        super.handleResp(json, clazz);
        // Every response closes the loading dialog first, whatever its class.
        setLoadingDialog(2);
        if (clazz == LoginRes.class) {
            swipeRefresh.setRefreshing(false);
            res = AndroidUtils.parseJson(json, LoginRes.class);
            // Only result code 10040000 stores anything; any other code shows resultDesc and
            // leaves stored values and layout unchanged, although res already holds the new
            // response.
            if (res.getResultCode().equals("10040000")) {
                AndroidUtils.SharedPrefUtilsDelete();
                SharedPrefUtils.saveEntity("proNumber", res.getProNumber());
                proNumberTex.setText("项目编号:"+res.getProNumber());
                SharedPrefUtils.saveEntity("bankName", res.getBankName());
                SharedPrefUtils.saveEntity("bankCode", res.getBankCode());
                SharedPrefUtils.saveEntity("provinceCode", res.getProvinceCode());
                SharedPrefUtils.saveEntity("serialNumber", res.getSerialNumber());
                SharedPrefUtils.saveEntity("state", res.getState());
                SharedPrefUtils.saveEntity("cityCode", res.getCityCode());
                SharedPrefUtils.saveEntity("branchName", res.getBranchName());
                SharedPrefUtils.saveEntity("branchCode", res.getBranchCode());
                SharedPrefUtils.saveEntity("permGroupCode", res.getPermGroupCode());
                SharedPrefUtils.saveEntity("isAdmin", res.getIsAdmin());
                SharedPrefUtils.saveEntity("transactionTime", res.getTransactionTime());
                // An isAdmin of 1 starts AdminActivity and finishes the host activity; an empty or
                // other value keeps this screen.
                if(TextUtils.isEmpty(res.getIsAdmin())){
                }else{
                    if(res.getIsAdmin().equals("1")){
                        //是管理员
                        startActivityWithFlag(AdminActivity.class);
                        self.finish();
                    }
                }
                // Lays out the session area from the new res, then toggles the project frames from
                // the proNumber just saved.
                initCityBankContent();
                //初始化布局
                showProjectFL();
            } else {
                AndroidUtils.showToast(self, res.getResultDesc());
            }

        } else if (clazz == CityRes.class) {
            cityRes = AndroidUtils.parseJson(json, CityRes.class);
            if (cityRes.getResultCode().equals("10040000")) {
                // An empty city list keeps the previous options1Items and shows neither the picker
                // nor a message.
                if (cityRes.getCityList().size() != 0) {
                    options1Items.clear();
                    options1Items.addAll(cityRes.getCityList());
                    pvOptions.setPicker(options1Items);
                    // Cities are also fetched ahead of time from initCityBankContent. The picker
                    // is opened only when the fetch came from a city click (isCity), otherwise the
                    // list is just loaded.
                    if (isCity&&!pvOptions.isShowing()){
                        pvOptions.show();
                    }
                }
            } else {
                AndroidUtils.showToast(self, cityRes.getResultDesc());
            }
        } else if (clazz == branchRes.class) {
            branchRes resbranch = AndroidUtils.parseJson(json, branchRes.class);
            if (resbranch.getResultCode().equals("10040000")) {
                // Branches open the picker as soon as they arrive, since only a branch tap
                // requests them; an empty list shows nothing.
                if (resbranch.getBranchList().size() != 0) {
                    branchItems.clear();
                    branchItems.addAll(resbranch.getBranchList());
                    pvOptions.setPicker(branchItems);
                    pvOptions.show();
                }
            } else {
                AndroidUtils.showToast(self, resbranch.getResultDesc());
            }
        }else if (clazz == SaveProSeasonRecordRes.class){
            SaveProSeasonRecordRes resProSeason = AndroidUtils.parseJson(json, SaveProSeasonRecordRes.class);
            if (resProSeason.getResultCode().equals("10040000")) {
                // After a save the new-session inputs return to their placeholders, which blocks
                // the city and branch taps until a date is picked again, and a fresh login reloads
                // the state and session details.
                noCityTex.setText("城市");
                noBankNameTex.setText("支行");
                noTradingHourTex.setText(getResources().getString(R.string.trading_hour_hint));
                if (isTradingHourLin){
                    AndroidUtils.showToast(self,"修改交易时间成功");
                }else{
                    AndroidUtils.showToast(self,"新建场次成功");
                }
                sendData();
            }else {
                AndroidUtils.showToast(self,resProSeason.getResultDesc());
            }
        }
    }

    /**
     *  请求失败回调
     */
    @Override
    protected void handleErrResp(String errorMsg, Class clazz) {
        super.handleErrResp(errorMsg, clazz);
        // Any failed request stops the refresh spinner and closes the loading dialog; this
        // override adds no message of its own.
        swipeRefresh.setRefreshing(false);
        setLoadingDialog(2);
    }

    /**
     *  下拉刷新
     */
    @Override
    public void onRefresh() {
        // Pull to refresh repeats the login, which rewrites the stored project fields and lays the
        // screen out again.
        sendData();
    }

    /**
     * @return 判断是否有项目编号与项目状态
     */
    private boolean checkProNumberState() {
        // Returns true only when a project number is stored and the stored state is exactly 1; a
        // missing project and a wrong state show different toasts. State is read from
        // SharedPrefUtils, so it reflects the last stored login rather than res.
        boolean isset = true ;
        if (!TextUtils.isEmpty(SharedPrefUtils.getEntity("proNumber"))) {
            if(TextUtils.isEmpty(SharedPrefUtils.getEntity("state"))||!SharedPrefUtils.getEntity("state").equals("1")){
                isset = false ;
                AndroidUtils.showToast(self, "请先选择城市和支行，新建场次");
            }
        }else{
            isset = false ;
            AndroidUtils.showToast(self,"当前帐号还未分配项目");
        }
        return isset;
    }

    /**
     * @return 判断是否有项目编号
     */
    private boolean checkProNumberProNumber() {
        // Returns true whenever a project number is stored; the state is not checked.
        boolean isset = true ;
        if (!TextUtils.isEmpty(SharedPrefUtils.getEntity("proNumber"))) {
        }else{
            isset = false ;
            AndroidUtils.showToast(self,"当前帐号还未分配项目");
        }
        return isset;
    }

    /**
     *          页面返回结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Dispatches on the result code alone, not the request code, so any activity launched from
        // here that returns 100 triggers a new login.
        switch (resultCode) {
            case 100: //完成场次或项目返回请求
                sendData();
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * 时间
     */
    private void initCustomTimePicker() {
        // One picker instance serves both trading-hour rows and opens on the current date.
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so 0 and 11 limit the picker to 1 January through 31
        // December of the year DateUtil.getYear returns. set(y, m, d) keeps the current time
        // of day.
        startDate.set(DateUtil.getYear(),0,1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(DateUtil.getYear(),11,31);
        //时间选择器
        pvCustomTime = new TimePickerView.Builder(self, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // For the current session the new date is saved at once with the stored city and
                // branch codes; for a new session the date is only displayed and is sent later,
                // when a branch is picked.
                if (isTradingHourLin){
                    tradingHourTex.setText(getTime(date, "yyyy-MM-dd"));
                    if(!TextUtils.isEmpty(SharedPrefUtils.getEntity("cityCode"))&&!TextUtils.isEmpty(SharedPrefUtils.getEntity("branchCode"))){
                        sendSaveProSeasonRecord(SharedPrefUtils.getEntity("cityCode"),SharedPrefUtils.getEntity("branchCode"));
                    }else{
                        AndroidUtils.showToast(self, "请重新登录");
                    }
                }else{
                    noTradingHourTex.setText(getTime(date, "yyyy-MM-dd"));
                }
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setContentSize(18)//滚轮文字大小
                .setTitleSize(20)//标题文字大小
                .setDividerColor(Color.rgb(0xaf, 0xb5, 0xb7))
                .setTextColorCenter(Color.rgb(0x5d, 0x5d, 0x5d))//设置选中项文字颜色
                .setLineSpacingMultiplier(1.6f)
                .setTitleBgColor(Color.rgb(0xff, 0xff, 0xff))//标题背景颜色
                .setBgColor(Color.rgb(0xff, 0xff, 0xff))//滚轮背景颜色
                .setSubmitColor(Color.rgb(0x51, 0xac, 0xeb))
                .setCancelColor(Color.rgb(0x6c, 0x6c, 0x6c))
                .setDate(selectedDate)// 默认选中当前时间
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setLabel("年", "月", "日", "时", "分", "秒")

                .build();
    }

    /**
     * 时间格式自定义
     */
    private String getTime(Date date,String timeType) {
        // A new formatter is made per call with the default locale; with yyyy-MM-dd the result is
        // a four-digit year, a two-digit month and a two-digit day joined by dashes.
        SimpleDateFormat format = new SimpleDateFormat(timeType);
        return format.format(date);
    }

}
