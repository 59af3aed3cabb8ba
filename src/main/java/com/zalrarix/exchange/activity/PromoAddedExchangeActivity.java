/*
 * Lets the user pick counts of city packages, other packages and materials, then hands the chosen
 * lines back to the screen that started it. initView reads two serialized selection lists from the
 * intent, attaches the three list adapters with this activity as their listener, and calls
 * sendData, whose response arrives in handleResp. handleResp fills the lists and copies counts
 * from the passed-in selection. The adapters' plus and minus callbacks and the number and price
 * dialogs edit count strings stored on the list items, and every material edit recomputes the
 * precious-metal total. Tapping the right title button builds the result list and finishes with
 * result code 100.
 */
package com.zalrarix.exchange.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrarix.exchange.R;
import com.zalrarix.exchange.View.ScrollListView;
import com.zalrarix.exchange.View.SwipeRefreshView;
import com.zalrarix.exchange.adapter.AddCityPackageAdapter;
import com.zalrarix.exchange.adapter.AddPackageAdapter;
import com.zalrarix.exchange.adapter.PackageDetailAdapter;
import com.zalrarix.exchange.adapter.PromoAddMaterialAdapter;
import com.zalrarix.exchange.bean.AddPackageList;
import com.zalrarix.exchange.bean.GetMaterialTableReq;
import com.zalrarix.exchange.bean.GetMaterialTableRes;
import com.zalrarix.exchange.bean.addCityPackageList;
import com.zalrarix.exchange.bean.material;
import com.zalrarix.exchange.bean.packageList;
import com.zalrarix.exchange.listener.AddPackageListener;
import com.zalrarix.exchange.listener.AddmaterialListener;
import com.zalrarix.exchange.listener.PromoPackageListener;
import com.zalrarix.exchange.util.AndroidUtils;
import com.zalrarix.exchange.util.CheckNetWork;
import com.zalrarix.exchange.util.DialogAfferentUtil;
import com.zalrarix.exchange.util.SharedPrefUtils;
import com.zalrarix.exchange.util.showPopUpWindow;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the refresh, package, other-package and material callbacks itself, so the adapters
 * and the swipe view call straight back into the methods below; onClick(View) also serves the
 * title headers, the save button and the package popup.
 */
public class PromoAddedExchangeActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, PromoPackageListener, AddPackageListener, AddmaterialListener {
    //城市套餐
    private ScrollListView cityPackageLv;
    private AddCityPackageAdapter cityPackageAdapter;
    /**
     * Filled by handleResp; each item holds its own count as a string, which subtract and add
     * parse and rewrite, and which the save branch reads back.
     */
    private List<addCityPackageList> cityPackageList = new ArrayList<>();
    //其他套餐
    private ScrollListView packageLv;
    private AddPackageAdapter addPackageAdapter;
    private List<AddPackageList> packageList = new ArrayList<>();
    //物料
    private ScrollListView materialLvLv;
    private PromoAddMaterialAdapter addMaterialAdapter;
    private List<material> materialList = new ArrayList<>();
    //下拉刷新
    private SwipeRefreshView swipeRefresh;
    //弹框
    private EditText numberEdt;
    private EditText priceEdt;
    private View dialog;
    private View priceDialog;
    //控制下拉条目影藏
    private ImageView dealTitleImg;
    private ImageView dealPackTitleImg;
    private ImageView dealMateriaTitleImg;
    /**
     * True means the section is collapsed. handleResp resets all three flags to false when data
     * arrives, so the first header tap after a load collapses its section.
     */
    private boolean isHideCitygeLv = false;
    private boolean isHidePackageLv = false;
    private boolean isHideMaterialLv = false;
    //监听事件
    private View.OnClickListener listener;
    private View.OnClickListener priceListener;
    /**
     * Button ids shared by the number dialog and the price dialog; both are inflated from the same
     * layout, so both use the same confirm and dismiss ids.
     */
    private int[] resId;
    //合计金额
    private TextView totalMoneyTex;
    //传递的物料
    private List<packageList> promoOderDetailList = new ArrayList<>();
    /**
     * Lines passed in under "bundle1". The save branch uses them to decide which zero-count rows
     * are still sent back, and handleResp uses them to turn precious-metal flag "1" into "3".
     */
    private List<packageList> promoOderDetailListOld = new ArrayList<>();
    /**
     * Set only by onRefresh and cleared after each response or failed send; while true, handleResp
     * empties the three lists before refilling them, so a pull-to-refresh doesn't append duplicate
     * rows.
     */
    private boolean isRefresh;
    private LinearLayout angel;

    @Override
    protected void initView() {
        setTitle("物料列表");
        // The "bundle" extra is the current selection whose counts handleResp copies onto the
        // loaded rows; the caller must supply both extras, as getExtras() is dereferenced
        // directly.
        promoOderDetailList = (List<packageList>) getIntent().getExtras().getSerializable("bundle");
        promoOderDetailListOld = (List<packageList>) getIntent().getExtras().getSerializable("bundle1");

        cityPackageLv = (ScrollListView) findViewById(R.id.cityPackageLv);
        // Every list starts hidden and is shown only once handleResp has data, so an empty or
        // failed load leaves the sections collapsed.
        cityPackageAdapter = new AddCityPackageAdapter(cityPackageList, self);
        cityPackageAdapter.setPromoPackageListener(this);
        cityPackageLv.setAdapter(cityPackageAdapter);
        cityPackageLv.setVisibility(View.GONE);
        cityPackageLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The row's materials are copied into a new list before going to the popup
                // adapter, so the popup never holds the row's own list object.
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
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                List<material> data = new ArrayList<>();
                data.addAll(packageList.get(position).getMaterialInfoList());
                popPackage(data);
            }
        });

        angel = (LinearLayout) findViewById(R.id.angel);
        materialLvLv = (ScrollListView) findViewById(R.id.materialLvLv);
        addMaterialAdapter = new PromoAddMaterialAdapter(materialList, self);
        materialLvLv.setAdapter(addMaterialAdapter);
        addMaterialAdapter.setAddmaterialListener(this);
        materialLvLv.setVisibility(View.GONE);
        // Set here and used only when a material row or a price button is tapped, both of which
        // happen after initView returns.
        resId = new int[]{R.id.confirm, R.id.dismiss};
        materialLvLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The listener is rebuilt on every item click so it captures this row's position.
                // The numberEdt field is reassigned below, so confirm always reads the dialog
                // opened last.
                listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.dismiss:    //取消
                                DialogAfferentUtil.instance().dismissDialog();
                                break;
                            case R.id.confirm:    //提交
                                // Blank input changes nothing, but the total, the adapter refresh
                                // and the dismissal below still run. Leading zeros are stripped
                                // before parsing, e.g. "0042" is stored as "42".
                                if (!TextUtils.isEmpty(numberEdt.getText().toString().trim())) {
                                    if (!TextUtils.isEmpty(numberEdt.getText().toString().trim().replaceAll("^(0+)", ""))) {
                                        //不能大于9999999
                                        if (Integer.parseInt(numberEdt.getText().toString().trim().replaceAll("^(0+)", "")) > 9999999) {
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
                                        // Reached when the input is only zeros, such as "0" or
                                        // "000": stripping leaves an empty string, so the count is
                                        // stored as "0" rather than parsed.
                                        materialList.get(position).setSelectMaterialNum("0");
                                    }
                                }
                                // The total reads every material count, so it has to be recomputed
                                // after any change to one of them.
                                countTotalMoneyNum();
                                addMaterialAdapter.notifyDataSetChanged();
                                DialogAfferentUtil.instance().dismissDialog();
                                break;
                        }
                    }
                };
                // The dialog is shown first and its EditText is looked up afterwards; the listener
                // reads numberEdt only when a button is pressed, by which time the field points at
                // this dialog's input.
                dialog = DialogAfferentUtil.instance().showDialog(self, R.layout.add_number_pop_layout, resId, listener);
                numberEdt = (EditText) dialog.findViewById(R.id.sumEdt);
                // The hint follows the same "(金额)" name test as the toast in the listener, so the
                // amount and quantity wording stays consistent.
                if (materialList.get(position).getMaterialName().indexOf("(金额)") > -1) {
                    numberEdt.setHint("请输入兑换金额");
                } else {
                    numberEdt.setHint("请输入兑换数量");
                }
                //设置副标题
                TextView titleTex = (TextView) dialog.findViewById(R.id.titlemsg);
                titleTex.setText(materialList.get(position).getMaterialName());

            }
        });
        totalMoneyTex = (TextView) findViewById(R.id.totalMoneyTex);


        swipeRefresh = (SwipeRefreshView) findViewById(R.id.swipeRefresh);
        swipeRefresh.setOnRefreshListener(this);

        dealTitleImg = (ImageView) findViewById(R.id.dealTitleImg);
        dealPackTitleImg = (ImageView) findViewById(R.id.dealPackTitleImg);
        dealMateriaTitleImg = (ImageView) findViewById(R.id.dealMateriaTitleImg);
        // The three section headers, the right title button and the popup's close area all route
        // to onClick(View), which switches on the view id.
        findViewById(R.id.dealCityTitleTex).setOnClickListener(this);
        findViewById(R.id.dealPackTitleTex).setOnClickListener(this);
        findViewById(R.id.dealMateriaTitleTex).setOnClickListener(this);
        findViewById(R.id.txtTitleRight).setOnClickListener(this);
        setRightLable("新增");
        // Starts the first load; while this runs the three lists are still empty and hidden.
        sendData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_promo_added_exchange;
    }

    @Override
    public void onClick(View v) {
        // Each header toggles its own list: collapsing shows the unfold icon and hides the list,
        // expanding shows the packup icon.
        switch (v.getId()) {
            case R.id.dealCityTitleTex:
                if (isHideCitygeLv == true) {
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
                if (isHidePackageLv == true) {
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
                if (isHideMaterialLv == true) {
                    dealMateriaTitleImg.setImageResource(R.mipmap.packup);
                    materialLvLv.setVisibility(View.VISIBLE);
                    isHideMaterialLv = false;
                } else {
                    dealMateriaTitleImg.setImageResource(R.mipmap.unfold);
                    materialLvLv.setVisibility(View.GONE);
                    isHideMaterialLv = true;
                }
                break;
            // Builds the lines returned to the caller from the current counts. A line with a
            // positive count is always included. A zero line is included only if the same code
            // appeared in the "bundle1" list as the same kind of entry, so an earlier line that
            // was cleared is sent back with count 0.
            case R.id.txtTitleRight:    //保存
                List<packageList> promoOderDetailListResult = new ArrayList<>();
                //城市套餐
                for (addCityPackageList cityPackage : cityPackageList) {
                    // Package entries are built with type 0 and no metal price; material entries
                    // below use type 1 and carry the metal price. handleResp tells the two kinds
                    // apart by this value. parseInt assumes the adapter counts are numeric
                    // strings.
                    if (Integer.parseInt(cityPackage.getPackageNum()) > 0) {
                        packageList entry = new packageList(cityPackage.getPackageCode(), cityPackage.getPackageNum(), cityPackage.getPackageName(), 0, null, cityPackage.getPackageIntegral(), cityPackage.getPackageId());
                        promoOderDetailListResult.add(entry);
                    } else {
                        // If the code appears more than once in the old list, one zero entry is
                        // added per match.
                        for (packageList oldEntry : promoOderDetailListOld) {
                            if (cityPackage.getPackageCode().equals(oldEntry.getPackageCode()) && oldEntry.getIsMatte() != null && oldEntry.getIsMatte() != 1) {
                                packageList entry = new packageList(cityPackage.getPackageCode(), cityPackage.getPackageNum(), cityPackage.getPackageName(), 0, null, cityPackage.getPackageIntegral(), cityPackage.getPackageId());
                                promoOderDetailListResult.add(entry);
                            }
                        }
                    }
                }
                //其他套餐
                for (AddPackageList pack : packageList) {
                    // Same rule as the city packages, applied to the other-package list, with
                    // matching old entries again limited to non-material ones (type not 1).
                    if (Integer.parseInt(pack.getPackageNum()) > 0) {
                        packageList entry = new packageList(pack.getPackageCode(), pack.getPackageNum(), pack.getPackageName(), 0, null, pack.getPackageIntegral(), pack.getPackageId());
                        promoOderDetailListResult.add(entry);
                    } else {
                        for (packageList oldEntry : promoOderDetailListOld) {
                            if (pack.getPackageCode().equals(oldEntry.getPackageCode()) && oldEntry.getIsMatte() != null && oldEntry.getIsMatte() != 1) {
                                packageList entry = new packageList(pack.getPackageCode(), pack.getPackageNum(), pack.getPackageName(), 0, null, pack.getPackageIntegral(), pack.getPackageId());
                                promoOderDetailListResult.add(entry);
                            }
                        }
                    }
                }
                //物料
                for (material item : materialList) {
                    // Materials use the selected count rather than a package count, and only old
                    // entries of type 1 are matched.
                    if (Integer.parseInt(item.getSelectMaterialNum()) > 0) {
                        packageList entry = new packageList(item.getMaterialCode(), item.getSelectMaterialNum(), item.getMaterialName(), 1, item.getMetalPrices(), null, null);
                        promoOderDetailListResult.add(entry);
                    } else {
                        for (packageList oldEntry : promoOderDetailListOld) {
                            if (item.getMaterialCode().equals(oldEntry.getPackageCode()) && oldEntry.getIsMatte() != null && oldEntry.getIsMatte() == 1) {
                                packageList entry = new packageList(item.getMaterialCode(), item.getSelectMaterialNum(), item.getMaterialName(), 1, item.getMetalPrices(), null, null);
                                promoOderDetailListResult.add(entry);
                            }
                        }
                        //判断贵金属
                        if (!TextUtils.isEmpty(item.getIsMetal()) && item.getIsMetal().equals("1")) {
                            // Checked only for items at count zero with flag "1": if a positive
                            // price difference was entered, e.g. "20" with count "0", saving stops
                            // with a toast, no result is set and the screen stays open. Items
                            // flagged "3" skip this check.
                            if (!TextUtils.isEmpty(item.getMetalPrices()) && Integer.parseInt(item.getMetalPrices()) > 0) {
                                if (Integer.parseInt(item.getSelectMaterialNum()) <= 0) {
                                    AndroidUtils.showToast(self, "请选择所补差价的贵金属数量");
                                    return;
                                }
                            }
                        }
                    }
                }

                //合成bundle
                Bundle bundle = new Bundle();
                // The result goes under the same "bundle" key the screen reads in initView, so the
                // caller can pass it straight back on the next launch.
                bundle.putSerializable("bundle", (Serializable) promoOderDetailListResult);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                setResult(100, intent);
                finish();
                break;
            // popDetailId gives this id to the package popup, so tapping its close area lands
            // here.
            case R.id.popDetailLin:
                showPopUpWindow.instance().dismissPopWindow(self);
                break;
        }
    }

    //城市套餐减法
    @Override
    public void subtract(int position) {
        // Counts never go below zero: at "0" the tap is ignored; otherwise "3" becomes "2" and the
        // row is redrawn.
        if (Integer.parseInt(cityPackageList.get(position).getPackageNum()) > 0) {
            cityPackageList.get(position).setPackageNum(Integer.parseInt(cityPackageList.get(position).getPackageNum()) - 1 + "");
            cityPackageAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void add(int position) {
        // No upper limit here, unlike the 9999999 cap in the number dialog; "4" becomes "5".
        cityPackageList.get(position).setPackageNum(Integer.parseInt(cityPackageList.get(position).getPackageNum()) + 1 + "");
        cityPackageAdapter.notifyDataSetChanged();
    }

    //其他套餐减法
    @Override
    public void packSubtract(int position) {
        // Same floor at zero as subtract, for the other-package list.
        if (Integer.parseInt(packageList.get(position).getPackageNum()) > 0) {
            packageList.get(position).setPackageNum(Integer.parseInt(packageList.get(position).getPackageNum()) - 1 + "");
            addPackageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void packAdd(int position) {
        // Same as add, for the other-package list.
        packageList.get(position).setPackageNum(Integer.parseInt(packageList.get(position).getPackageNum()) + 1 + "");
        addPackageAdapter.notifyDataSetChanged();
    }

    @Override
    public void materialSubtract(int position) {
        // Unlike the package counters, a material change also recomputes the precious-metal total
        // before redrawing.
        if (Integer.parseInt(materialList.get(position).getSelectMaterialNum()) > 0) {
            materialList.get(position).setSelectMaterialNum(Integer.parseInt(materialList.get(position).getSelectMaterialNum()) - 1 + "");
            countTotalMoneyNum();
            addMaterialAdapter.notifyDataSetChanged();
        }
    }

    //物料加法
    @Override
    public void materialAdd(final int position) {
        // Raises the count by one, then recomputes the total and redraws, as the dialog confirm
        // does.
        materialList.get(position).setSelectMaterialNum(Integer.parseInt(materialList.get(position).getSelectMaterialNum()) + 1 + "");
        countTotalMoneyNum();
        addMaterialAdapter.notifyDataSetChanged();
    }

    /**
     * Opens the price-difference dialog for one material row. It uses the same stripping and
     * 9999999 cap as the number dialog but writes the metal price, and doesn't recompute the
     * total, since the total uses integral and count only.
     */
    @Override
    public void onClick(final int position) {
        priceListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.dismiss:    //取消
                        DialogAfferentUtil.instance().dismissDialog();
                        break;
                    case R.id.confirm:    //提交
                        // Blank input leaves the price unchanged; all-zero input such as "00"
                        // stores "0"; "0150" is stored as "150".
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
        // priceDialog and priceEdt are separate from the number dialog's fields, so this listener
        // reads only the input of the dialog opened here.
        priceDialog = DialogAfferentUtil.instance().showDialog(self, R.layout.add_number_pop_layout, resId, priceListener);
        priceEdt = (EditText) priceDialog.findViewById(R.id.sumEdt);
        priceEdt.setHint("请输入差价金额");
        //设置副标题
        TextView titleTex = (TextView) priceDialog.findViewById(R.id.titlemsg);
        titleTex.setText(materialList.get(position).getMaterialName());
    }

    //发送请求
    private void sendData() {
        // All three stored values must be non-empty, or no request is sent: the refresh spinner is
        // stopped, isRefresh is cleared and a re-login toast is shown.
        if (!TextUtils.isEmpty(SharedPrefUtils.getEntity("cityCode")) && !TextUtils.isEmpty(SharedPrefUtils.getEntity("bankCode")) && !TextUtils.isEmpty(SharedPrefUtils.getEntity("proNumber"))) {
            if (CheckNetWork.instance().checkNetWork(self)) {
                // Shows the loading dialog before sending; cancelView, called from handleResp,
                // handleErrResp and the failure branches here, closes it and stops the refresh
                // spinner.
                setLoadingDialog(2);
                setActionPath("/httpOrderInput/getMaterialTable");
                GetMaterialTableReq req = new GetMaterialTableReq();
                req.setCityCode(SharedPrefUtils.getEntity("cityCode"));
                req.setBankCode(SharedPrefUtils.getEntity("bankCode"));
                req.setProNumber(SharedPrefUtils.getEntity("proNumber"));

                // The response class is passed so that handleResp can check cls and only parse
                // GetMaterialTableRes replies.
                sendRequest(req, GetMaterialTableRes.class);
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
    protected void handleResp(String msg, Class cls) {
        // cancelView runs before parsing, so the spinner and the loading dialog close whether or
        // not the reply parses.
        super.handleResp(msg, cls);
        cancelView();
        // Replies for other classes are ignored here, and isRefresh is reset only inside this
        // branch.
        if (GetMaterialTableRes.class == cls) {
            GetMaterialTableRes res = AndroidUtils.parseJson(msg, GetMaterialTableRes.class);
            if (res == null) {
                handleErrResp(msg, cls);
            } else {
                // Only a result code equal to this constant fills the lists; any other code shows
                // res's description as a toast and leaves the current lists as they were.
                if (res.getResultCode().equals("10040000")) {

                    // On the first load the lists are already empty, so clearing is needed only on
                    // refresh.
                    if (isRefresh) {
                        cityPackageList.clear();
                        packageList.clear();
                        materialList.clear();
                    }

                    //城市套餐
                    if (res.getCityPackageList().size() > 0) {
                        // For each selected line that isn't a material (type null or not 1), its
                        // count is copied onto every loaded row with the same code. For example, a
                        // passed-in line with code "A1" and count "2" sets the "A1" city package
                        // to "2".
                        cityPackageList.addAll(res.getCityPackageList());
                        //设置数量
                        for (packageList selectedEntry : promoOderDetailList) {
                            for (int i = 0; i < cityPackageList.size(); i++) {
                                if (selectedEntry.getIsMatte() == null || !(selectedEntry.getIsMatte() == 1)) {
                                    if (selectedEntry.getPackageCode().equals(cityPackageList.get(i).getPackageCode())) {
                                        cityPackageList.get(i).setPackageNum(selectedEntry.getPackageNum());
                                    }
                                }
                            }
                        }
                    }
                    // Each section is shown and marked expanded even when the server returned no
                    // rows for it.
                    cityPackageLv.setVisibility(View.VISIBLE);
                    isHideCitygeLv = false;
                    dealTitleImg.setImageResource(R.mipmap.packup);
                    //其他套餐
                    if (res.getPackageList().size() > 0) {
                        packageList.addAll(res.getPackageList());
                        //设置数量
                        for (packageList selectedEntry : promoOderDetailList) {
                            for (int i = 0; i < packageList.size(); i++) {
                                if (selectedEntry.getIsMatte() == null || !(selectedEntry.getIsMatte() == 1)) {
                                    if (selectedEntry.getPackageCode().equals(packageList.get(i).getPackageCode())) {
                                        packageList.get(i).setPackageNum(selectedEntry.getPackageNum());
                                    }
                                }
                            }
                        }
                    }
                    packageLv.setVisibility(View.VISIBLE);
                    isHidePackageLv = false;
                    dealPackTitleImg.setImageResource(R.mipmap.packup);
                    //物料
                    if (res.getMaterialInfoBeans().size() > 0) {
                        materialList.addAll(res.getMaterialInfoBeans());
                        //设置数量
                        for (packageList selectedEntry : promoOderDetailList) {
                            for (int i = 0; i < materialList.size(); i++) {
                                // The reverse test of the package loops: only selected lines of
                                // type 1 set material counts.
                                if (selectedEntry.getIsMatte() != null && selectedEntry.getIsMatte() == 1) {
                                    if (selectedEntry.getPackageCode().equals(materialList.get(i).getMaterialCode())) {
                                        materialList.get(i).setSelectMaterialNum(selectedEntry.getPackageNum());
                                        //贵金属是否补差价
                                        for (packageList oldEntry : promoOderDetailListOld) {
                                            // If the material also appears as a type 1 line in the
                                            // "bundle1" list and has flag "1", the flag becomes
                                            // "3". The total still counts it, but the save-time
                                            // price check no longer applies to it.
                                            if (oldEntry.getIsMatte() != null && oldEntry.getIsMatte() == 1) {
                                                if (oldEntry.getPackageCode().equals(materialList.get(i).getMaterialCode()) && materialList.get(i).getIsMetal().equals("1")) {
                                                    materialList.get(i).setIsMetal("3");
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    materialLvLv.setVisibility(View.VISIBLE);
                    isHideMaterialLv = false;
                    dealMateriaTitleImg.setImageResource(R.mipmap.packup);
                    // The adapters are notified only after all three lists are rebuilt, then the
                    // total is computed from the restored counts.
                    cityPackageAdapter.notifyDataSetChanged();
                    addPackageAdapter.notifyDataSetChanged();
                    addMaterialAdapter.notifyDataSetChanged();
                    countTotalMoneyNum();
                } else {
                    AndroidUtils.showToast(self, res.getResultDesc());
                }
            }
            // Cleared after any reply of this class, including a failed result code or a null
            // parse, so the next response appends unless another refresh starts.
            isRefresh = false;
        }
    }

    @Override
    protected void handleErrResp(String msg, Class cls) {
        // Error replies also close the spinner and the loading dialog; cancelView may therefore
        // run twice when handleResp forwards a null parse here, which only repeats the same calls.
        super.handleErrResp(msg, cls);
        cancelView();
    }

    //关闭刷新
    private void cancelView() {
        // Both steps must run after every request outcome, or the pull spinner and the loading
        // dialog stay on screen.
        swipeRefresh.setRefreshing(false);
        setLoadingDialog(3);
    }

    @Override
    public void onRefresh() {
        // The flag must be set before sendData, since handleResp reads it to decide whether to
        // clear the lists.
        isRefresh = true;
        sendData();
    }

    //计算合计金额
    private void countTotalMoneyNum() {
        // A long is used because each product is integral times count; with counts capped at
        // 9999999 by the dialog, a large integral could overflow an int.
        long totalMoneyNum = 0;
        for (material item : materialList) {
            // Only materials flagged "1" or "3" count; other materials and all packages add
            // nothing. An empty integral adds zero.
            if (!TextUtils.isEmpty(item.getIsMetal()) && (item.getIsMetal().equals("1") || item.getIsMetal().equals("3"))) {
                if (TextUtils.isEmpty(item.getIntegral())) {
                    totalMoneyNum += 0;
                } else {
                    // Example: integral "50" with count "3" adds 150, so with only that row the
                    // label shows 150.
                    totalMoneyNum += Long.parseLong(item.getIntegral()) * Long.parseLong(item.getSelectMaterialNum());
                }
            }
        }
        totalMoneyTex.setText("贵金属总金额:" + totalMoneyNum);
    }

    private void popPackage(final List<material> data) {
        // The popup is anchored to the angel layout; popDetailId and this activity as listener
        // make its close area dismiss it through onClick(View).
        View popView = showPopUpWindow.instance().showPopupWindowGravityBOTTOM(self, R.layout.package_details_pop, angel, popDetailId, this);
        ListView materialLv = (ListView) popView.findViewById(R.id.materialLv);
        PackageDetailAdapter detailAdapter = new PackageDetailAdapter(data, self);
        materialLv.setAdapter(detailAdapter);
    }

    /**
     * Initialised when the activity object is created, before initView or any popup can read it.
     */
    private int[] popDetailId = {R.id.popDetailLin};
}
