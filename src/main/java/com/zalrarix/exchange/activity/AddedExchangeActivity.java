/*
 * Drives a screen for entering a new exchange order. It loads city packages, packages, materials
 * and integral types from the server, and the user sets counts with plus and minus buttons, number
 * dialogs and a cart panel. Every count change runs selectedMaterialIntegeralNum, submitContent,
 * addShoppingContent and, for materials, countTotalMoneyNum. These recompute the required
 * integral, the entered integral, the selected item count, the cart entries and the metal total
 * from the shared lists. selectedMaterialIntegeralNum must run before submitContent because it
 * writes the required total into the first card row, which submitContent then sums. CheckSubmit
 * validates the counts and card rows, then sendSubmitData posts the order, and handleResp closes
 * the screen when the result code matches.
 */
package com.zalrarix.exchange.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalrarix.exchange.R;
import com.zalrarix.exchange.View.ScrollListView;
import com.zalrarix.exchange.View.SwipeRefreshView;
import com.zalrarix.exchange.adapter.AddCityPackageAdapter;
import com.zalrarix.exchange.adapter.AddMaterialAdapter;
import com.zalrarix.exchange.adapter.AddMaterielEditAdapter;
import com.zalrarix.exchange.adapter.AddPackageAdapter;
import com.zalrarix.exchange.adapter.AddedExchangeShoppingAdapter;
import com.zalrarix.exchange.adapter.PackageDetailAdapter;
import com.zalrarix.exchange.bean.AddCardListReq;
import com.zalrarix.exchange.bean.AddMDEdit;
import com.zalrarix.exchange.bean.AddMaterialListReq;
import com.zalrarix.exchange.bean.AddPackageList;
import com.zalrarix.exchange.bean.AddedMaterilaPop;
import com.zalrarix.exchange.bean.GetMaterialTableReq;
import com.zalrarix.exchange.bean.GetMaterialTableRes;
import com.zalrarix.exchange.bean.HttpResHeader;
import com.zalrarix.exchange.bean.IntegeralTypeList;
import com.zalrarix.exchange.bean.NewExchangeReq;
import com.zalrarix.exchange.bean.addCityPackageList;
import com.zalrarix.exchange.bean.addPackageListReq;
import com.zalrarix.exchange.bean.material;
import com.zalrarix.exchange.listener.AddMDEditContentListener;
import com.zalrarix.exchange.listener.AddMDEditTypeListener;
import com.zalrarix.exchange.listener.AddPackageListener;
import com.zalrarix.exchange.listener.AddPopListener;
import com.zalrarix.exchange.listener.AddmaterialListener;
import com.zalrarix.exchange.listener.DeleteMDEditStateListener;
import com.zalrarix.exchange.listener.DialogClickListener;
import com.zalrarix.exchange.listener.PromoPackageListener;
import com.zalrarix.exchange.pickerview.OptionsPickerView;
import com.zalrarix.exchange.pickerview.TimePickerView;
import com.zalrarix.exchange.util.AndroidUtils;
import com.zalrarix.exchange.util.CheckNetWork;
import com.zalrarix.exchange.util.DateUtil;
import com.zalrarix.exchange.util.DialogAfferentUtil;
import com.zalrarix.exchange.util.DialogUtil;
import com.zalrarix.exchange.util.SharedPrefUtils;
import com.zalrarix.exchange.util.showPopUpWindow;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * The activity is also the listener for its adapters, dialogs and pickers, so every callback below
 * runs on the UI thread and changes the same lists that the adapters display.
 */
public class AddedExchangeActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, PromoPackageListener, AddPackageListener, AddmaterialListener, AddMDEditContentListener, DeleteMDEditStateListener, AddMDEditTypeListener, AddPopListener, DialogClickListener {
    private ScrollView scrollView;
    private ImageView dealTitleImg, dealPackTitleImg, dealMateriaTitleImg;
    private SwipeRefreshView swipeRefresh;
    private ScrollListView cityPackageLv, packageLv, materialLvLv, addMaterielLv;
    private AddCityPackageAdapter cityPackageAdapter;
    /**
     * The server fills this list in handleResp. Each item's packageNum is a numeric string that
     * the plus and minus callbacks change and that every total parses with Integer.parseInt.
     */
    private List<addCityPackageList> cityPackageList = new ArrayList<>();
    /**
     * Each flag is true while its section list is collapsed. onClick flips it, and handleResp sets
     * all three back to false after a load.
     */
    private boolean isHideCitygeLv = false, isHidePackageLv = false, isHideMaterialLv = false;
    /**
     * True only during a pull-to-refresh. handleResp then clears the lists before appending, and
     * sendData or handleResp resets the flag when the request ends or cannot start.
     */
    private boolean isRefresh;
    private AddPackageAdapter addPackageAdapter;
    private List<AddPackageList> packageList = new ArrayList<>();
    private AddMaterialAdapter addMaterialAdapter;
    /**
     * Each material holds its chosen count in selectMaterialNum as a string. The count starts from
     * the server value, and the number dialog, the plus and minus buttons and the cart panel
     * change it.
     */
    private List<material> materialList = new ArrayList<>();
    private AddMaterielEditAdapter addMaterielEditAdapter;
    /**
     * Rows of card number, integral and integral type. Row 0 has its integral overwritten by
     * selectedMaterialIntegeralNum with the required total.
     */
    private List<AddMDEdit> addMDEditList = new ArrayList<>();
    private ListView materilaLv;
    private TextView shoppingNum, totalTex, integrationTex, selectedMaterialTex;
    private LinearLayout shoppingLin;
    private AddedExchangeShoppingAdapter adapter;
    /**
     * Cart entries rebuilt from the three source lists. Each entry records the source index and a
     * type of 1 for city package, 2 for package and 3 for material, so the cart buttons can write
     * back.
     */
    private List<AddedMaterilaPop> addedMaterilaPop = new ArrayList<>();
    private List<IntegeralTypeList> integeralTypeList = new ArrayList<>();
    private RelativeLayout addMaterielRel;
    private EditText remarkEdt;
    private TextView projectNumberTex, inputTex;
    private TextView creationTimeTex;
    /**
     * Holds the raw session date from the launching intent. initView replaces it with the output
     * of DateUtil.transferFormat when that succeeds.
     */
    private String createDateLog = "";
    private LinearLayout angel;
    private TextView tradingHourTex, totalMoneyTex;
    private TimePickerView pvCustomTime;
    private OptionsPickerView pvOptions;
    /**
     * addMDEdit compares this name with each integral type's name to choose the preset type of a
     * new card row.
     */
    private String integralTypeStr = "尊享积分";
    private View dialog, priceDialog;
    private EditText numberEdt, priceEdt;
    private View.OnClickListener listener, priceListener;
    /**
     * The card row index that AddEditType stores. The option picker callback reads it later to
     * know which row receives the chosen type.
     */
    private int modifiersPosition;
    /**
     * A copy of integeralTypeList handed to the option picker. The picker's options1 index points
     * into this list.
     */
    List<IntegeralTypeList> integralList = new ArrayList<>();
    /**
     * resId holds the confirm and dismiss button ids shared by both number dialogs. popDetailId
     * holds the view in the package popup that closes it through onClick.
     */
    private int[] resId, popDetailId = {R.id.popDetailLin};
    /**
     * The integral the current selection requires, as computed by selectedMaterialIntegeralNum.
     * CheckSubmit compares it with the integrals entered on the cards.
     */
    private int selectedMaterialIntegeralNumContent = 0;

    @Override
    protected void initView() {
        setTitle("新增兑换");
        // This may be null when the intent has no extra. TextUtils.isEmpty below treats null as
        // empty and skips the reformat.
        createDateLog = getIntent().getStringExtra("createDateLog");
        // The time picker is built here, before any click can reach tradingHourLin, which calls
        // pvCustomTime.show().
        initCustomTimePicker();
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        findViewById(R.id.txtTitleRight).setVisibility(View.INVISIBLE);
        findViewById(R.id.cityTex).setOnClickListener(this);
        findViewById(R.id.dealCityTitleTex).setOnClickListener(this);
        findViewById(R.id.dealPackTitleTex).setOnClickListener(this);
        findViewById(R.id.dealMateriaTitleTex).setOnClickListener(this);
        dealTitleImg = (ImageView) findViewById(R.id.dealTitleImg);
        dealPackTitleImg = (ImageView) findViewById(R.id.dealPackTitleImg);
        dealMateriaTitleImg = (ImageView) findViewById(R.id.dealMateriaTitleImg);
        swipeRefresh = (SwipeRefreshView) findViewById(R.id.swipeRefresh);
        swipeRefresh.setOnRefreshListener(this);
        cityPackageLv = (ScrollListView) findViewById(R.id.cityPackageLv);
        cityPackageAdapter = new AddCityPackageAdapter(cityPackageList, self);
        cityPackageAdapter.setPromoPackageListener(this);
        cityPackageLv.setAdapter(cityPackageAdapter);
        // All three section lists start hidden, and handleResp makes them visible once data
        // arrives.
        cityPackageLv.setVisibility(View.GONE);
        cityPackageLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup gets its own copy of the package's materials, so the detail adapter
                // does not hold the package's list.
                List<material> data = new ArrayList<>();
                data.addAll(cityPackageList.get(position).getMaterialInfoList());
                popPackage(data);
            }
        });
        packageLv = (ScrollListView) findViewById(R.id.packageLv);
        addPackageAdapter = new AddPackageAdapter(packageList, self);
        addPackageAdapter.setAddPackageListener(this);
        packageLv.setAdapter(addPackageAdapter);
        packageLv.setVisibility(View.GONE);
        packageLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<material> data = new ArrayList<>();
                data.addAll(packageList.get(position).getMaterialInfoList());
                popPackage(data);
            }
        });
        materialLvLv = (ScrollListView) findViewById(R.id.materialLvLv);
        addMaterialAdapter = new AddMaterialAdapter(materialList, self);
        materialLvLv.setAdapter(addMaterialAdapter);
        addMaterialAdapter.setAddmaterialListener(this);
        materialLvLv.setVisibility(View.GONE);
        // The ids are set before any dialog can open. Both the number dialog and the price dialog
        // pass this same array.
        resId = new int[]{R.id.confirm, R.id.dismiss};
        materialLvLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // A new listener is built for each item click so that it captures this row's
                // position.
                listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.dismiss:
                                DialogAfferentUtil.instance().dismissDialog();
                                break;
                            case R.id.confirm:
                                // Only non-blank input changes anything. The regex strips leading
                                // zeros, so "007" is stored as "7" and "000" becomes empty and is
                                // stored as "0".
                                if (!TextUtils.isEmpty(numberEdt.getText().toString().trim())) {
                                    if (!TextUtils.isEmpty(numberEdt.getText().toString().trim().replaceAll("^(0+)", ""))) {
                                        // Values above 9999999 show a toast and leave the stored
                                        // count unchanged. Integer.parseInt needs the stripped
                                        // text to be digits that fit in an int.
                                        if (Integer.parseInt(numberEdt.getText().toString().trim().replaceAll("^(0+)", "")) > 9999999) {
                                            // A name containing "(金额)" marks an amount-type
                                            // material, so the message names an amount instead of
                                            // a quantity. submitContent and
                                            // selectedMaterialIntegeralNum also treat these
                                            // materials differently.
                                            if (materialList.get(position).getMaterialName().indexOf("(金额)") > -1) {
                                                AndroidUtils.showToast(self, "金额不能大于9999999");
                                            } else {
                                                AndroidUtils.showToast(self, "数量不能大于9999999");
                                            }
                                        } else {
                                            if (numberEdt.getText().toString().trim().equals("0")) {
                                                materialList.get(position).setSelectMaterialNum("0");
                                            } else {
                                                if (numberEdt.getText().toString().trim().equals("0")) {
                                                    materialList.get(position).setSelectMaterialNum("0");
                                                } else {
                                                    materialList.get(position).setSelectMaterialNum(numberEdt.getText().toString().trim().replaceAll("^(0+)", ""));
                                                }
                                            }

                                        }
                                    } else {
                                        materialList.get(position).setSelectMaterialNum("0");
                                    }
                                    /**
                                     * count selected material integeral num
                                     */
                                    selectedMaterialIntegeralNum();
                                    submitContent();
                                    addShoppingContent();
                                }
                                // The metal total and the material list refresh even when the
                                // input was blank, before the dialog closes.
                                countTotalMoneyNum();
                                addMaterialAdapter.notifyDataSetChanged();
                                DialogAfferentUtil.instance().dismissDialog();
                                break;
                        }
                    }
                };
                // The dialog reuses the shared number layout. numberEdt is bound after it is shown,
                // so the confirm handler reads this dialog's field.
                dialog = DialogAfferentUtil.instance().showDialog(AddedExchangeActivity.this.self, R.layout.add_number_pop_layout, resId, listener);
                // Hint and title are set on the dialog just shown, so they describe the tapped
                // material.
                numberEdt = (EditText) dialog.findViewById(R.id.sumEdt);
                if (materialList.get(position).getMaterialName().indexOf("(金额)") > -1) {
                    numberEdt.setHint("请输入兑换金额");
                } else {
                    numberEdt.setHint("请输入兑换数量");
                }
                TextView titleTex = (TextView) dialog.findViewById(R.id.titlemsg);
                titleTex.setText(materialList.get(position).getMaterialName());
            }
        });
        addMaterielLv = (ScrollListView) findViewById(R.id.addMaterielLv);
        addMaterielEditAdapter = new AddMaterielEditAdapter(addMDEditList, self);
        // The activity is passed three times because it handles card content edits, row deletion
        // and type selection for the edit adapter.
        addMaterielEditAdapter.SetAddMDListener(this, this, this);
        addMaterielLv.setAdapter(addMaterielEditAdapter);
        addMaterielRel = (RelativeLayout) findViewById(R.id.addMaterielRel);
        addMaterielRel.setOnClickListener(this);
        shoppingNum = (TextView) findViewById(R.id.shoppingNum);
        totalTex = (TextView) findViewById(R.id.totalTex);
        integrationTex = (TextView) findViewById(R.id.integrationTex);
        selectedMaterialTex = (TextView) findViewById(R.id.selectedMaterialTex);
        shoppingLin = (LinearLayout) findViewById(R.id.shoppingLin);
        shoppingLin.setOnClickListener(this);
        materilaLv = (ListView) findViewById(R.id.materilaLv);
        adapter = new AddedExchangeShoppingAdapter(addedMaterilaPop, self);
        adapter.setAddPackageListener(this);
        materilaLv.setAdapter(adapter);
        findViewById(R.id.shoppingImg).setOnClickListener(this);
        findViewById(R.id.submitBut).setOnClickListener(this);
        remarkEdt = (EditText) findViewById(R.id.remarkEdt);
        findViewById(R.id.emptyLin).setOnClickListener(this);
        angel = (LinearLayout) findViewById(R.id.angel);
        projectNumberTex = (TextView) findViewById(R.id.projectNumberTex);
        // Without a stored project number the label shows only its prefix.
        if (TextUtils.isEmpty(SharedPrefUtils.getEntity("proNumber"))) {
            projectNumberTex.setText("项目编号:");
        } else {
            projectNumberTex.setText("项目编号:" + SharedPrefUtils.getEntity("proNumber"));
        }
        creationTimeTex = (TextView) findViewById(R.id.creationTimeTex);
        if (!TextUtils.isEmpty(createDateLog)) {
            try {
                // When parsing fails, the exception is printed and createDateLog keeps the raw
                // intent value for the label.
                createDateLog = DateUtil.transferFormat(createDateLog);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // The session label joins the date and the branch name from preferences with nothing
        // between them.
        creationTimeTex.setText("场次 " + createDateLog + SharedPrefUtils.getEntity("branchName"));
        inputTex = (TextView) findViewById(R.id.inputTex);
        findViewById(R.id.tradingHourLin).setOnClickListener(this);
        tradingHourTex = (TextView) findViewById(R.id.tradingHourTex);
        // Only afterTextChanged acts. Text over 200 characters shows a toast without being cut,
        // and the count label changes only for non-empty text of at most 200 characters.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    if (s.toString().length() > 200) {
                        AndroidUtils.showToast(AddedExchangeActivity.this.self, "最多只能输入200个字符");
                    } else {
                        inputTex.setText(s.toString().length() + "");
                    }
                }
            }
        };
        remarkEdt.addTextChangedListener(watcher);
        totalMoneyTex = (TextView) findViewById(R.id.totalMoneyTex);
        // The first load runs as soon as the views are wired, with isRefresh false, so handleResp
        // appends into the empty lists.
        sendData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_added_exchange;
    }

    @Override
    public void onClick(View v) {
        // The three section headers share one pattern: if the flag says collapsed, the list is
        // shown with the pack-up icon and the flag cleared, otherwise it is hidden with the unfold
        // icon and the flag set.
        switch (v.getId()) {
            case R.id.dealCityTitleTex:
                if (isHideCitygeLv) {
                    dealTitleImg.setImageResource(R.mipmap.packup);
                    cityPackageLv.setVisibility(View.VISIBLE);
                    isHideCitygeLv = false;
                } else {
                    dealTitleImg.setImageResource(R.mipmap.unfold);
                    cityPackageLv.setVisibility(View.GONE);
                    isHideCitygeLv = true;
                }
                break;
            case R.id.dealPackTitleTex:
                if (isHidePackageLv) {
                    dealPackTitleImg.setImageResource(R.mipmap.packup);
                    packageLv.setVisibility(View.VISIBLE);
                    isHidePackageLv = false;
                } else {
                    dealPackTitleImg.setImageResource(R.mipmap.unfold);
                    packageLv.setVisibility(View.GONE);
                    isHidePackageLv = true;
                }
                break;
            case R.id.dealMateriaTitleTex:
                if (isHideMaterialLv) {
                    dealMateriaTitleImg.setImageResource(R.mipmap.packup);
                    materialLvLv.setVisibility(View.VISIBLE);
                    isHideMaterialLv = false;
                } else {
                    dealMateriaTitleImg.setImageResource(R.mipmap.unfold);
                    materialLvLv.setVisibility(View.GONE);
                    isHideMaterialLv = true;
                }
                break;
            // After a new card row is appended, the required total is written into row 0 again if
            // its integral is still empty, and the entered sum is refreshed.
            case R.id.addMaterielRel:
                addMDEdit();
                if (addMDEditList != null && addMDEditList.size() > 0) {
                    if (TextUtils.isEmpty(addMDEditList.get(0).getIntegral())) {
                        /**
                         * count selected material integeral num
                         */
                        selectedMaterialIntegeralNum();

                        submitContent();
                    }
                }
                break;
            case R.id.tradingHourLin:
                // The keyboard is hidden before the date picker opens so that the picker is not
                // covered.
                AndroidUtils.hideInput(self, v);
                pvCustomTime.show();
                break;
            case R.id.shoppingLin:
                // Tapping the cart overlay hides it and rebuilds the entries, dropping any that
                // the panel's minus button brought to zero.
                shoppingLin.setVisibility(View.INVISIBLE);
                addShoppingContent();
                break;
            case R.id.emptyLin:
                // The clear-cart prompt reports back to onConfirmClicked or onConCancelClicked,
                // because this activity is set as its listener.
                DialogUtil dialogUtil = new DialogUtil(101, "确定清空购物车？", "确定");
                dialogUtil.setListener(this);
                dialogUtil.showDialog(self);
                break;
            case R.id.submitBut:
                CheckSubmit();
                break;
            // popPackage passes popDetailId and this activity to the popup, so a tap on that view
            // arrives here and closes it.
            case R.id.popDetailLin:
                showPopUpWindow.instance().dismissPopWindow(self);
                break;
            case R.id.shoppingImg:
                // The cart is rebuilt before the size check so that the panel opens only when at
                // least one count is above zero.
                addShoppingContent();
                if (addedMaterilaPop.size() > 0) {
                    shoppingLin.setVisibility(View.VISIBLE);
                } else {
                    AndroidUtils.showToast(self, "购物车为空");
                }
                break;
        }
    }

    /**
     * Needs four preference values. If one is missing, or the network check fails, the refresh
     * indicator and loading dialog are cleared and isRefresh is reset, because no response will
     * arrive to reset it.
     */
    private void sendData() {
        if (TextUtils.isEmpty(SharedPrefUtils.getEntity("cityCode")) ||
                TextUtils.isEmpty(SharedPrefUtils.getEntity("bankCode")) ||
                TextUtils.isEmpty(SharedPrefUtils.getEntity("proNumber")) ||
                TextUtils.isEmpty(SharedPrefUtils.getEntity("permGroupCode"))) {
            cancelView();
            isRefresh = false;
            AndroidUtils.showToast(self, "请重新登陆");
        } else {
            if (CheckNetWork.instance().checkNetWork(self)) {
                setLoadingDialog(2);
                // The action path is set before sendRequest. The response returns through
                // handleResp with GetMaterialTableRes as the class.
                setActionPath("/httpOrderInput/getMaterialTable");
                GetMaterialTableReq req = new GetMaterialTableReq();
                req.setCityCode(SharedPrefUtils.getEntity("cityCode"));
                req.setBankCode(SharedPrefUtils.getEntity("bankCode"));
                req.setProNumber(SharedPrefUtils.getEntity("proNumber"));
                req.setPermGroupCode(SharedPrefUtils.getEntity("permGroupCode"));
                sendRequest(req, GetMaterialTableRes.class);
            } else {
                cancelView();
                AndroidUtils.showToast(self, "请检查网络连接");
                isRefresh = false;
            }
        }
    }

    /**
     * Dispatches on the response class: GetMaterialTableRes is the list load from sendData, and
     * HttpResHeader is the order submit from sendSubmitData.
     */
    @Override
    protected void handleResp(String msg, Class clazz) {
        super.handleResp(msg, clazz);
        // Indicators are cleared first for either response type, whether or not parsing succeeds.
        cancelView();
        if (GetMaterialTableRes.class == clazz) {
            GetMaterialTableRes res = AndroidUtils.parseJson(msg, GetMaterialTableRes.class);
            if (null == res) {
                handleErrResp(msg, clazz);
            } else {
                if (res.getResultCode().equals("10040000")) {
                    // On refresh the source lists are emptied before the new data is appended.
                    // addShoppingContent then empties the cart, because its stored indexes would
                    // point at rows that no longer exist.
                    if (isRefresh) {
                        cityPackageList.clear();
                        packageList.clear();
                        materialList.clear();
                        integeralTypeList.clear();
                        addShoppingContent();
                    }
                    // Each section is filled and expanded, and its flag and icon are set to the
                    // expanded state to match.
                    if (res.getCityPackageList().size() > 0) {
                        cityPackageList.addAll(res.getCityPackageList());
                    }
                    cityPackageLv.setVisibility(View.VISIBLE);
                    isHideCitygeLv = false;
                    dealTitleImg.setImageResource(R.mipmap.packup);
                    if (res.getPackageList().size() > 0) {
                        packageList.addAll(res.getPackageList());
                    }
                    packageLv.setVisibility(View.VISIBLE);
                    isHidePackageLv = false;
                    dealPackTitleImg.setImageResource(R.mipmap.packup);
                    if (res.getMaterialInfoBeans().size() > 0) {
                        materialList.addAll(res.getMaterialInfoBeans());
                    }
                    materialLvLv.setVisibility(View.VISIBLE);
                    isHideMaterialLv = false;
                    dealMateriaTitleImg.setImageResource(R.mipmap.packup);
                    // Card rows are not cleared on refresh. A preset row is added only when none
                    // exist, so the first load creates one row and later refreshes keep the user's
                    // rows.
                    if (null != res.getIntegeralTypeList()) {
                        if (res.getIntegeralTypeList().size() > 0) {
                            integeralTypeList.addAll(res.getIntegeralTypeList());
                            if (null == addMDEditList || addMDEditList.size() == 0) {
                                /**
                                 * only first time to add a empty edit
                                 */
                                addMDEdit();
                            }
                        }
                    }

                    cityPackageAdapter.notifyDataSetChanged();
                    addPackageAdapter.notifyDataSetChanged();
                    addMaterialAdapter.notifyDataSetChanged();
                    // Counts come from the new server data, so the displayed totals and the
                    // required integral are reset to zero. Row 0's integral is blanked to match.
                    totalMoneyTex.setText("贵金属总金额:" + 0);
                    selectedMaterialIntegeralNumContent = 0;
                    integrationTex.setText("所选积分总和:" + selectedMaterialIntegeralNumContent);
                    if (addMDEditList != null && addMDEditList.size() > 0) {
                        addMDEditList.get(0).setIntegral("");
                        addMaterielEditAdapter.notifyDataSetChanged();
                    }
                    submitContent();
                    // The scroll is posted so that it runs after the lists have laid out their new
                    // rows, and the view starts at the top.
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(ScrollView.FOCUS_UP);
                        }
                    });
                } else {
                    AndroidUtils.showToast(self, res.getResultDesc());
                }
            }
            // Reset after every list response, including an unparsable one or a mismatched result
            // code, so a later first-load style response is not mistaken for a refresh.
            isRefresh = false;
        } else if (HttpResHeader.class == clazz) {
            HttpResHeader res = AndroidUtils.parseJson(msg, HttpResHeader.class);
            if (null == res) {
                handleErrResp(msg, clazz);
            } else {
                // The order screen closes only when the submit response carries the same result
                // code the list load checks. Otherwise the server's description is shown and the
                // user can retry.
                if (res.getResultCode().equals("10040000")) {
                    AndroidUtils.showToast(self, "添加成功");
                    finish();
                } else {
                    AndroidUtils.showToast(self, res.getResultDesc());
                }
            }
        }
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

    /**
     * Shared teardown for every path that ends a load: it stops the swipe spinner and passes 3 to
     * setLoadingDialog.
     */
    private void cancelView() {
        swipeRefresh.setRefreshing(false);
        setLoadingDialog(3);
    }

    @Override
    public void subtract(int position) {
        if (Integer.parseInt(cityPackageList.get(position).getPackageNum()) > 0) {
            cityPackageList.get(position).setPackageNum(Integer.parseInt(cityPackageList.get(position).getPackageNum()) - 1 + "");
            cityPackageAdapter.notifyDataSetChanged();
            /**
             * count selected material integeral num
             */
            selectedMaterialIntegeralNum();

            submitContent();
            addShoppingContent();
        }
    }

    @Override
    public void add(int position) {
        cityPackageList.get(position).setPackageNum(Integer.parseInt(cityPackageList.get(position).getPackageNum()) + 1 + "");
        cityPackageAdapter.notifyDataSetChanged();
        /**
         * count selected material integeral num
         */
        selectedMaterialIntegeralNum();

        submitContent();
        addShoppingContent();
    }

    @Override
    public void packSubtract(int position) {
        if (Integer.parseInt(packageList.get(position).getPackageNum()) > 0) {
            packageList.get(position).setPackageNum(Integer.parseInt(packageList.get(position).getPackageNum()) - 1 + "");
            addPackageAdapter.notifyDataSetChanged();
            /**
             * count selected material integeral num
             */
            selectedMaterialIntegeralNum();

            submitContent();
            addShoppingContent();
        }
    }

    @Override
    public void packAdd(int position) {
        packageList.get(position).setPackageNum(Integer.parseInt(packageList.get(position).getPackageNum()) + 1 + "");
        addPackageAdapter.notifyDataSetChanged();
        /**
         * count selected material integeral num
         */
        selectedMaterialIntegeralNum();

        submitContent();
        addShoppingContent();
    }

    @Override
    public void materialSubtract(int position) {
        if (Integer.parseInt(materialList.get(position).getSelectMaterialNum()) > 0) {
            materialList.get(position).setSelectMaterialNum(Integer.parseInt(materialList.get(position).getSelectMaterialNum()) - 1 + "");
            countTotalMoneyNum();
            addMaterialAdapter.notifyDataSetChanged();
            /**
             * count selected material integeral num
             */
            selectedMaterialIntegeralNum();

            submitContent();
            addShoppingContent();
        }
    }

    @Override
    public void materialAdd(int position) {
        materialList.get(position).setSelectMaterialNum(Integer.parseInt(materialList.get(position).getSelectMaterialNum()) + 1 + "");
        countTotalMoneyNum();
        addMaterialAdapter.notifyDataSetChanged();
        /**
         * count selected material integeral num
         */
        selectedMaterialIntegeralNum();

        submitContent();
        addShoppingContent();
    }

    @Override
    public void onClick(final int position) {

        priceListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.dismiss:
                        DialogAfferentUtil.instance().dismissDialog();
                        break;
                    case R.id.confirm:
                        // Parsing follows the count dialog: leading zeros are stripped, all zeros
                        // store "0", and values above 9999999 show a toast and keep the old price.
                        // No totals are recomputed because metalPrices feeds none of them.
                        if (!TextUtils.isEmpty(priceEdt.getText().toString().trim())) {
                            if (!TextUtils.isEmpty(priceEdt.getText().toString().trim().replaceAll("^(0+)", ""))) {
                                if (Integer.parseInt(priceEdt.getText().toString().trim().replaceAll("^(0+)", "")) > 9999999) {
                                    AndroidUtils.showToast(self, "差价不能大于9999999");
                                } else {
                                    if (priceEdt.getText().toString().trim().equals("0")) {
                                        materialList.get(position).setMetalPrices("0");
                                    } else {
                                        if (priceEdt.getText().toString().trim().equals("0")) {
                                            materialList.get(position).setMetalPrices("0");
                                        } else {
                                            materialList.get(position).setMetalPrices(priceEdt.getText().toString().trim().replaceAll("^(0+)", ""));
                                        }
                                    }
                                }
                            } else {
                                materialList.get(position).setMetalPrices("0");
                            }
                        }
                        addMaterialAdapter.notifyDataSetChanged();
                        DialogAfferentUtil.instance().dismissDialog();
                        break;
                }
            }
        };
        priceDialog = DialogAfferentUtil.instance().showDialog(self, R.layout.add_number_pop_layout, resId, priceListener);
        // The edit field is looked up on this dialog's own view after showing it, so the confirm
        // handler reads the price dialog's field.
        priceEdt = (EditText) priceDialog.findViewById(R.id.sumEdt);
        priceEdt.setHint("请输入差价金额");
        TextView titleTex = (TextView) priceDialog.findViewById(R.id.titlemsg);
        titleTex.setText(materialList.get(position).getMaterialName());
    }

    @Override
    public void AddcardNoEdt(int position, String cardNo) {
        addMDEditList.get(position).setCardNo(cardNo);
        submitContent();
    }

    @Override
    public void AddintegralEdt(int position, String integral) {
        addMDEditList.get(position).setIntegral(integral);
        submitContent();
    }

    @Override
    public void deleteEditState(int position) {
        addMDEditList.remove(position);
        addMaterielEditAdapter.notifyDataSetChanged();
        submitContent();
    }

    @Override
    public void AddEditType(int position, View view) {
        AndroidUtils.hideInput(self, view);
        modifiersPosition = position;
        if (integeralTypeList != null && integeralTypeList.size() > 0) {
            initOptionPicker();
            pvOptions.show();
        } else {
            AndroidUtils.showToast(self, "POS单积分类型为空请刷新页面");
        }
    }

    /**
     * init the option picker
     */
    private void initOptionPicker() {
        // The callback looks up integralList by options1 and writes both type code and name onto
        // the row stored in modifiersPosition, then refreshes the entered total.
        pvOptions = new OptionsPickerView.Builder(self, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                addMDEditList.get(modifiersPosition).setIntegralType(integralList.get(options1).getIntegralType());
                addMDEditList.get(modifiersPosition).setIntegralName(integralList.get(options1).getIntegralName());
                addMaterielEditAdapter.notifyDataSetChanged();
                submitContent();
            }
        })
                .setContentTextSize(20)
                .setDividerColor(0xffafb5b7)
                .setSelectOptions(0, 1)
                .setBgColor(0xffffffff)
                .setTitleBgColor(0xffffffff)
                .setCancelColor(0xff6c6c6c)
                .setSubmitColor(0xff51aceb)
                .setTextColorCenter(0xff5D5D5D)
                .isCenterLabel(false)
                .setBackgroundId(0x66000000) //设置外部遮罩颜色
                .build();
        // integralList is refilled after the picker is built but before setPicker and show, so the
        // options1 indexes match this copy.
        integralList.clear();
        integralList.addAll(integeralTypeList);
        pvOptions.setPicker(integralList);
    }

    /**
     * count the selected materials and the total of the input integrals
     */
    private void submitContent() {
        // Counts selected items. Package counts add their full number, an amount-type material
        // adds 1 if its count is above zero, and other materials add their count. For example, 2
        // city packages, 1 package, 3 of a plain material and an amount item set to 500 give 7.
        int selectedMateriaNum = 0;
        for (addCityPackageList cityPackage : cityPackageList) {
            selectedMateriaNum += Integer.parseInt(cityPackage.getPackageNum());
        }
        for (AddPackageList pack : packageList) {
            selectedMateriaNum += Integer.parseInt(pack.getPackageNum());
        }
        for (material item : materialList) {
            if (item.getMaterialName().indexOf("(金额)") > -1) {
                if (Integer.parseInt(item.getSelectMaterialNum()) > 0) {
                    selectedMateriaNum++;
                }
            } else {
                selectedMateriaNum += Integer.parseInt(item.getSelectMaterialNum());
            }
        }
        selectedMaterialTex.setText("已选物料:" + selectedMateriaNum + "件");
        // Rows are copied so the grouping works on a fixed snapshot of addMDEditList.
        List<AddMDEdit> rows = new ArrayList<>();
        rows.addAll(addMDEditList);
        List<String> integralTypeList = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            if (!TextUtils.isEmpty(rows.get(i).getIntegralType()) &&
                    !rows.get(i).getIntegralType().equals("")) {
                integralTypeList.add(rows.get(i).getIntegralType());
            }
        }
        // The TreeSet removes duplicate type codes and sorts them, so each type is totalled once.
        Set<String> integralTypes = new TreeSet<>();
        for (int i = 0; i < integralTypeList.size(); i++) {
            integralTypes.add(integralTypeList.get(i));
        }
        List<AddMDEdit> typeTotals = new ArrayList<AddMDEdit>();
        // For each type, the integrals of its rows are added, with an empty integral counting 0,
        // and the name of the last matching row is kept. Rows without a type join no group.
        for (String integralType : integralTypes) {
            int integrationNum = 0;
            String integralName = "";
            for (AddMDEdit edit : rows) {
                if (!TextUtils.isEmpty(edit.getIntegralType()) &&
                        !edit.getIntegralType().equals("")) {
                    if (integralType.equals(edit.getIntegralType())) {
                        if (!TextUtils.isEmpty(edit.getIntegral()) && !edit.getIntegral().equals("")) {
                            integrationNum += Integer.parseInt(edit.getIntegral());
                            integralName = edit.getIntegralName();
                        } else {
                            integrationNum += 0;
                            integralName = edit.getIntegralName();
                        }
                    }
                }
            }
            if (!TextUtils.isEmpty(integralType) &&
                    !integralType.equals("")) {
                AddMDEdit edit = new AddMDEdit(integrationNum + "", integralName);
                typeTotals.add(edit);
            }
        }
        // Every typed row falls into exactly one group, so the total equals the sum over typed
        // rows. For example, rows (A,100), (B,50) and (A,empty) give 100 + 50 = 150.
        int totalNum = 0;
        for (AddMDEdit edit : typeTotals) {
            totalNum += Integer.parseInt(edit.getIntegral());
        }
        totalTex.setText("输入积分总和:" + totalNum + "");
    }

    /**
     * add message to shopping
     */
    private void addShoppingContent() {
        // The cart is rebuilt from scratch each time, so it never holds stale or duplicate
        // entries. Only rows with a count above zero are added, tagged with their index and a type
        // of 1, 2 or 3.
        addedMaterilaPop.clear();
        for (int i = 0; i < cityPackageList.size(); i++) {
            if (Integer.parseInt(cityPackageList.get(i).getPackageNum()) > 0) {
                AddedMaterilaPop entry = new AddedMaterilaPop(cityPackageList.get(i).getPackageCode(), cityPackageList.get(i).getPackageName(), cityPackageList.get(i).getPackageNum(), i, 1);
                this.addedMaterilaPop.add(entry);
            }
        }
        for (int i = 0; i < packageList.size(); i++) {
            if (Integer.parseInt(packageList.get(i).getPackageNum()) > 0) {
                AddedMaterilaPop entry = new AddedMaterilaPop(packageList.get(i).getPackageCode(), packageList.get(i).getPackageName(), packageList.get(i).getPackageNum(), i, 2);
                this.addedMaterilaPop.add(entry);
            }
        }
        for (int i = 0; i < materialList.size(); i++) {
            if (Integer.parseInt(materialList.get(i).getSelectMaterialNum()) > 0) {
                AddedMaterilaPop entry = new AddedMaterilaPop(materialList.get(i).getMaterialCode(), materialList.get(i).getMaterialName(), materialList.get(i).getSelectMaterialNum(), i, 3);
                this.addedMaterilaPop.add(entry);
            }
        }
        // The badge counts cart entries, not units. For example, one package with 3 units and one
        // material with 2 units show 2.
        shoppingNum.setText(this.addedMaterilaPop.size() + "");
        adapter.notifyDataSetChanged();
    }

    @Override
    public void PoppackSubtract(int position) {
        // Cart minus lowers the entry's count, then copies it back to the source row chosen by the
        // entry's type and stored index. An entry that reaches zero stays in the cart until
        // addShoppingContent runs again.
        if (Integer.parseInt(addedMaterilaPop.get(position).getMaterialNum()) > 0) {
            addedMaterilaPop.get(position).setMaterialNum(Integer.parseInt(addedMaterilaPop.get(position).getMaterialNum()) - 1 + "");
            adapter.notifyDataSetChanged();
            // The stored position is valid only while the source lists are unchanged since the
            // last rebuild. handleResp rebuilds the cart whenever a refresh replaces them.
            if (addedMaterilaPop.get(position).getType() == 1) {
                cityPackageList.get(addedMaterilaPop.get(position).getPosition()).setPackageNum(Integer.parseInt(addedMaterilaPop.get(position).getMaterialNum()) + "");
                cityPackageAdapter.notifyDataSetChanged();
            } else if (addedMaterilaPop.get(position).getType() == 2) {
                packageList.get(addedMaterilaPop.get(position).getPosition()).setPackageNum(Integer.parseInt(addedMaterilaPop.get(position).getMaterialNum()) + "");
                addPackageAdapter.notifyDataSetChanged();
            } else if (addedMaterilaPop.get(position).getType() == 3) {
                materialList.get(addedMaterilaPop.get(position).getPosition()).setSelectMaterialNum(Integer.parseInt(addedMaterilaPop.get(position).getMaterialNum()) + "");
                addMaterialAdapter.notifyDataSetChanged();
            }
            selectedMaterialIntegeralNum();
            submitContent();
            countTotalMoneyNum();
        }
    }

    @Override
    public void PoppackAdd(int position) {
        // Cart plus mirrors PoppackSubtract without a zero guard, writing the new count back to
        // the source row and recomputing all three totals.
        addedMaterilaPop.get(position).setMaterialNum(Integer.parseInt(addedMaterilaPop.get(position).getMaterialNum()) + 1 + "");
        adapter.notifyDataSetChanged();
        if (addedMaterilaPop.get(position).getType() == 1) {
            cityPackageList.get(addedMaterilaPop.get(position).getPosition()).setPackageNum(Integer.parseInt(addedMaterilaPop.get(position).getMaterialNum()) + "");
            cityPackageAdapter.notifyDataSetChanged();
        } else if (addedMaterilaPop.get(position).getType() == 2) {
            packageList.get(addedMaterilaPop.get(position).getPosition()).setPackageNum(Integer.parseInt(addedMaterilaPop.get(position).getMaterialNum()) + "");
            addPackageAdapter.notifyDataSetChanged();
        } else if (addedMaterilaPop.get(position).getType() == 3) {
            materialList.get(addedMaterilaPop.get(position).getPosition()).setSelectMaterialNum(Integer.parseInt(addedMaterilaPop.get(position).getMaterialNum()) + "");
            addMaterialAdapter.notifyDataSetChanged();
        }
        selectedMaterialIntegeralNum();
        submitContent();
        countTotalMoneyNum();
    }

    /**
     * 提交数据之前的判断
     */
    private void CheckSubmit() {
        // Collects the lines to send: every package with a count above zero, and every material
        // with a count above zero. For metal materials, where isMetal is "1", the price difference
        // is included.
        List<addPackageListReq> packageListNew = new ArrayList<>();
        List<AddMaterialListReq> materialListNew = new ArrayList<>();
        for (addCityPackageList cityPackage : cityPackageList) {
            if (Integer.parseInt(cityPackage.getPackageNum()) > 0) {
                addPackageListReq cityPackageReq = new addPackageListReq(cityPackage.getPackageId(), cityPackage.getPackageCode(), cityPackage.getPackageNum(), cityPackage.getPackageName(), cityPackage.getPackageIntegral());
                packageListNew.add(cityPackageReq);
            }
        }
        for (AddPackageList pack : packageList) {
            if (Integer.parseInt(pack.getPackageNum()) > 0) {
                addPackageListReq packageReq = new addPackageListReq(pack.getPackageId(), pack.getPackageCode(), pack.getPackageNum(), pack.getPackageName(), pack.getPackageIntegral());
                packageListNew.add(packageReq);
            }
        }
        for (material item : materialList) {
            if (Integer.parseInt(item.getSelectMaterialNum()) > 0) {
                if (!TextUtils.isEmpty(item.getIsMetal()) && item.getIsMetal().equals("1")) {
                    AddMaterialListReq materialReq = new AddMaterialListReq(item.getMaterialCode(), item.getMaterialName(), item.getSelectMaterialNum(), item.getMetalPrices());
                    materialListNew.add(materialReq);
                } else {
                    AddMaterialListReq materialReq = new AddMaterialListReq(item.getMaterialCode(), item.getMaterialName(), item.getSelectMaterialNum());
                    materialListNew.add(materialReq);
                }
            } else {
                // A metal material with a positive price difference but no count stops the submit,
                // because the price would otherwise be dropped.
                if (!TextUtils.isEmpty(item.getIsMetal()) && item.getIsMetal().equals("1") &&
                        !TextUtils.isEmpty(item.getMetalPrices()) &&
                        Integer.parseInt(item.getMetalPrices()) > 0 &&
                        Integer.parseInt(item.getSelectMaterialNum()) <= 0) {
                    AndroidUtils.showToast(self, "请选择所补差价的贵金属数量");
                    return;
                }
            }
        }
        // At least one package or material must be selected before card rows are checked.
        if (packageListNew.size() <= 0 && materialListNew.size() <= 0) {
            AndroidUtils.showToast(self, "请选择物料或套餐");
        } else {
            List<AddCardListReq> cardListNew = new ArrayList<>();
            List<AddMDEdit> cardRows = new ArrayList<>();
            // Rows with card number, integral and type all empty are skipped, so the blank preset
            // row does not block submission.
            for (AddMDEdit edit : addMDEditList) {
                if (TextUtils.isEmpty(edit.getCardNo()) &&
                        TextUtils.isEmpty(edit.getIntegral()) && TextUtils.isEmpty(edit.getIntegralType())) {
                    continue;
                }
                cardRows.add(edit);
            }
            // Each remaining row needs a non-blank card number of at least 4 characters after
            // trimming, a non-blank type and a non-blank integral. The first failure shows its
            // toast and returns.
            for (AddMDEdit edit : cardRows) {
                if (TextUtils.isEmpty(edit.getCardNo().trim()) || edit.getCardNo().equals("")) {
                    AndroidUtils.showToast(self, "POS单号不能为空");
                    return;
                } else if (!(edit.getCardNo().trim().length() >= 4)) {
                    AndroidUtils.showToast(self, "POS单号不能小于四位数");
                    return;
                } else {
                    if (TextUtils.isEmpty(edit.getIntegralType().trim())) {
                        AndroidUtils.showToast(self, "积分类型不能为空");
                        return;
                    }
                }
                if (TextUtils.isEmpty(edit.getIntegral().trim()) || edit.getIntegral().equals("")) {
                    AndroidUtils.showToast(self, "POS单积分不能为空");
                    return;
                }
            }
            List<AddMDEdit> otherRows = new ArrayList<AddMDEdit>();
            // Each row's trimmed card number is compared with a copy of all other rows, so any
            // repeated card number stops the submit.
            for (AddMDEdit row : cardRows) {
                otherRows.clear();
                otherRows.addAll(cardRows);
                otherRows.remove(row);
                Iterator<AddMDEdit> iterator = otherRows.iterator();
                while (iterator.hasNext()) {
                    AddMDEdit otherRow = iterator.next();
                    if (row.getCardNo().trim().equals(otherRow.getCardNo().trim())) {
                        AndroidUtils.showToast(self, "请不要输入相同卡号");
                        return;
                    }
                }
            }
            for (AddMDEdit edit : cardRows) {
                AddCardListReq cardReq = new AddCardListReq(edit.getCardNo().trim(), edit.getIntegral().trim(), edit.getIntegralType());
                cardListNew.add(cardReq);
            }
            // The card integrals are summed and checked against the required total with 5 points
            // of slack. For example, with 100 required, 94 entered is rejected because 95 > 94,
            // while 95 is accepted.
            if (cardListNew.size() > 0) {
                int carIntegralNum = 0;
                for (AddCardListReq cardReq : cardListNew) {
                    if (TextUtils.isEmpty(cardReq.getIntegral().trim()) || cardReq.getIntegral().equals("")) {
                        carIntegralNum += 0;
                    } else {
                        carIntegralNum += Integer.parseInt(cardReq.getIntegral());
                    }
                }
                if ((selectedMaterialIntegeralNumContent - 5) > carIntegralNum) {
                    AndroidUtils.showToast(self, "您输入的积分不得少于所需积分5分以上");
                    return;
                }
                sendSubmitData(cardListNew, materialListNew, packageListNew);
            } else {
                AndroidUtils.showToast(self, "POS单号和积分不能为空");
            }
        }
    }

    /**
     * The parameters have the same names as the materialList and packageList fields, so inside
     * this method those names mean the request lists built by CheckSubmit.
     */
    private void sendSubmitData(List<AddCardListReq> cardList, List<AddMaterialListReq> materialList, List<addPackageListReq> packageList) {
        // Seven preference values must be present. transactionTime is read below without this
        // check, and the date chosen in tradingHourTex is not part of the request.
        if (TextUtils.isEmpty(SharedPrefUtils.getEntity("cityCode")) ||
                TextUtils.isEmpty(SharedPrefUtils.getEntity("bankCode")) ||
                TextUtils.isEmpty(SharedPrefUtils.getEntity("proNumber")) ||
                TextUtils.isEmpty(SharedPrefUtils.getEntity("USER_NAME")) ||
                TextUtils.isEmpty(SharedPrefUtils.getEntity("permGroupCode")) ||
                TextUtils.isEmpty(SharedPrefUtils.getEntity("branchCode")) ||
                TextUtils.isEmpty(SharedPrefUtils.getEntity("serialNumber"))) {
            setLoadingDialog(3);
            AndroidUtils.showToast(self, "请重新登陆");
        } else {
            if (CheckNetWork.instance().checkNetWork(self)) {
                setLoadingDialog(2);
                // The response arrives in handleResp as HttpResHeader, which shows the result and
                // closes the screen when the code matches.
                setActionPath("/httpOrderInput/newExchange");
                NewExchangeReq req = new NewExchangeReq();
                req.setCityCode(SharedPrefUtils.getEntity("cityCode"));
                req.setBankCode(SharedPrefUtils.getEntity("bankCode"));
                req.setProNumber(SharedPrefUtils.getEntity("proNumber"));
                req.setAccount(SharedPrefUtils.getEntity("USER_NAME"));
                req.setPermGroupCode(SharedPrefUtils.getEntity("permGroupCode"));
                req.setBranchCode(SharedPrefUtils.getEntity("branchCode"));
                req.setCardList(cardList);
                req.setMaterialList(materialList);
                req.setPackageList(packageList);
                req.setRemark(remarkEdt.getText().toString());
                req.setSerialNumber(SharedPrefUtils.getEntity("serialNumber"));
                req.setTransactionTime(SharedPrefUtils.getEntity("transactionTime"));
                sendRequest(req, HttpResHeader.class);
            } else {
                setLoadingDialog(3);
                AndroidUtils.showToast(self, "请检查网络连接");
            }
        }
    }

    @Override
    public void onConfirmClicked(int type) {
        shoppingLin.setVisibility(View.INVISIBLE);
        addedMaterilaPop.clear();
        adapter.notifyDataSetChanged();
        for (int i = 0; i < cityPackageList.size(); i++) {
            if (Integer.parseInt(cityPackageList.get(i).getPackageNum()) > 0) {
                cityPackageList.get(i).setPackageNum(0 + "");
            }
        }
        cityPackageAdapter.notifyDataSetChanged();
        for (int i = 0; i < packageList.size(); i++) {
            if (Integer.parseInt(packageList.get(i).getPackageNum()) > 0) {
                packageList.get(i).setPackageNum(0 + "");
            }
        }
        addPackageAdapter.notifyDataSetChanged();
        for (int i = 0; i < materialList.size(); i++) {
            if (Integer.parseInt(materialList.get(i).getSelectMaterialNum()) > 0) {
                materialList.get(i).setSelectMaterialNum(0 + "");
            }
        }
        addMaterialAdapter.notifyDataSetChanged();
        // After the reset, the required integral becomes 0, which writes "0" into card row 0.
        // Metal prices and the other card rows keep their values.
        selectedMaterialIntegeralNum();
        submitContent();
        countTotalMoneyNum();
        shoppingNum.setText(addedMaterilaPop.size() + "");
    }

    @Override
    public void onConCancelClicked(int type) {

    }

    /**
     * popup details
     */
    private void popPackage(List<material> data) {
        // The popup opens at the bottom, anchored on the angel layout, and this activity handles
        // the close view listed in popDetailId.
        View popView = showPopUpWindow.instance().showPopupWindowGravityBOTTOM(self, R.layout.package_details_pop, angel, popDetailId, this);
        ListView materialLv = (ListView) popView.findViewById(R.id.materialLv);
        // A new adapter is made for each opening, over the copied material list from the item
        // click.
        PackageDetailAdapter detailAdapter = new PackageDetailAdapter(data, self);
        materialLv.setAdapter(detailAdapter);
    }

    private void initCustomTimePicker() {
        // The picker opens on today and is limited to the year from DateUtil.getYear.
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so 0 and 11 limit the choice to January 1 through
        // December 31 of the year from DateUtil.getYear.
        startDate.set(DateUtil.getYear(), 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(DateUtil.getYear(), 11, 31);
        //时间选择器
        pvCustomTime = new TimePickerView.Builder(self, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Only the date part is shown, matching setType, which enables year, month and day
                // and disables the time wheels.
                tradingHourTex.setText(getTime(date, "yyyy-MM-dd"));
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setContentSize(18)//滚轮文字大小
                .setTitleSize(20)//标题文字大小
                .setDividerColor(0xffafb5b7)//设置分割线的颜色
                .setTextColorCenter(0xff5D5D5D)//设置选中项的颜色
                .setLineSpacingMultiplier(1.6f)//设置两横线之间的间隔倍数
                .setTitleBgColor(0xffffffff)//标题背景颜色
                .setBgColor(0xffffffff)//滚轮背景颜色
                .setSubmitColor(0xff51aceb)
                .setCancelColor(0xff6c6c6c)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setLabel("年", "月", "日", "时", "分", "秒")
                .build();
    }

    /**
     * format the date with the given pattern
     */
    private String getTime(Date date, String timeType) {
        // SimpleDateFormat is not thread-safe, so a new one is made per call, using the default
        // locale.
        SimpleDateFormat format = new SimpleDateFormat(timeType);
        return format.format(date);
    }

    /**
     * count total money num
     */
    private void countTotalMoneyNum() {
        // Sums integral × count for metal materials only, using long arithmetic. For example,
        // integral 350 and count 3 add 1050, and a metal with an empty integral adds 0.
        long totalMoneyNum = 0;
        for (material item : materialList) {
            if(!TextUtils.isEmpty(item.getIsMetal()) && item.getIsMetal().equals("1")){
                if (TextUtils.isEmpty(item.getIntegral())) {
                    totalMoneyNum += 0;
                } else {
                    totalMoneyNum += Long.parseLong(item.getIntegral()) * Long.parseLong(item.getSelectMaterialNum());
                }
            }
        }
        totalMoneyTex.setText("贵金属总金额:" + totalMoneyNum);
    }

    /**
     * this function only used when first in or click add words
     */
    private void addMDEdit() {
        // Appends one row preset with the first type whose name equals integralTypeStr. If no name
        // matches, nothing is appended, though the adapter is still notified.
        if (null != integeralTypeList && integeralTypeList.size() > 0) {
            for (IntegeralTypeList type:integeralTypeList){
                if(null != type.getIntegralName() && !TextUtils.isEmpty(type.getIntegralName())){
                    if(type.getIntegralName().equals(integralTypeStr)){
                        AddMDEdit addMDEdit = new AddMDEdit("", "", type.getIntegralType(), type.getIntegralName());
                        addMDEditList.add(addMDEdit);
                        break;
                    }
                }
            }
            addMaterielEditAdapter.notifyDataSetChanged();
        } else {
            AndroidUtils.showToast(self, "POS单积分类型为空请刷新页面");
        }
    }

    /**
     * count selected material integeral num
     */
    private void selectedMaterialIntegeralNum(){
        // Required integral is count × packageIntegral for each package with a positive count,
        // plus count × integral for materials that are not metal, not amount-type and have a
        // positive count. For example, 2×30 + 1×100 + 3×5 = 175.
        selectedMaterialIntegeralNumContent = 0;
        for (addCityPackageList cityPackage:cityPackageList){
            if(null != cityPackage.getPackageNum() &&
                    !TextUtils.isEmpty(cityPackage.getPackageNum()) &&
                    Integer.parseInt(cityPackage.getPackageNum()) > 0){
                selectedMaterialIntegeralNumContent += Integer.parseInt(cityPackage.getPackageNum()) * Integer.parseInt(cityPackage.getPackageIntegral());
            }
        }
        for (AddPackageList pack:packageList){
            if(null != pack && !TextUtils.isEmpty(pack.getPackageNum())){
                if(Integer.parseInt(pack.getPackageNum()) > 0){
                    selectedMaterialIntegeralNumContent += Integer.parseInt(pack.getPackageNum()) * Integer.parseInt(pack.getPackageIntegral());
                }
            }
        }
        for (material item:materialList){
            // A material whose isMetal is null fails the first checks and adds nothing, as do
            // metal and amount-type materials.
            if(null != item && null != item.getIsMetal() && !item.getIsMetal().equals("1")
                    && item.getMaterialName().indexOf("(金额)") <= -1
                    && !TextUtils.isEmpty(item.getSelectMaterialNum()) &&
                    Integer.parseInt(item.getSelectMaterialNum()) > 0){
                selectedMaterialIntegeralNumContent += Integer.parseInt(item.getSelectMaterialNum()) * Integer.parseInt(item.getIntegral());
            }
        }
        integrationTex.setText("所选积分总和:"+selectedMaterialIntegeralNumContent);

        // The required total is written as text into row 0's integral, so the first card row is
        // prefilled with what the selection costs, and submitContent picks it up.
        if(null != addMDEditList && addMDEditList.size() > 0){
            if(selectedMaterialIntegeralNumContent == 0){
                addMDEditList.get(0).setIntegral("0");
            }else{
                addMDEditList.get(0).setIntegral(selectedMaterialIntegeralNumContent + "");
            }
            addMaterielEditAdapter.notifyDataSetChanged();
        }
    }
}
