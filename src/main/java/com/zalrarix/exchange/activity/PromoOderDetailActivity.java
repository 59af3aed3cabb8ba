/*
 * Lets the user edit an existing exchange order and submit only what changed: card point entries,
 * package and material quantities, and the remark. The order, its point entries, its package list
 * and the selectable point types arrive as intent extras, and Old lists read from the same extras
 * serve as the baseline for comparison. Adapter and dialog callbacks change the lists in place and
 * refresh the totals. Save compares the current lists with the baseline to build five request
 * lists, asks for confirmation, then updateData posts them, and a success reply returns the edited
 * data with result code 100. Material rows open a quantity dialog, package rows fetch their
 * contents, and an add screen's selection is merged back in onActivityResult.
 */
package com.zalrarix.exchange.activity;

import android.content.Intent;
import android.os.Bundle;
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
import android.widget.TextView;

import com.zalrarix.exchange.R;
import com.zalrarix.exchange.View.ScrollListView;
import com.zalrarix.exchange.adapter.PackageDetailAdapter;
import com.zalrarix.exchange.adapter.PromoIntegralAdapter;
import com.zalrarix.exchange.adapter.PromoPackageAdapter;
import com.zalrarix.exchange.bean.AddMaterialListReq;
import com.zalrarix.exchange.bean.HttpResHeader;
import com.zalrarix.exchange.bean.IntegeralTypeList;
import com.zalrarix.exchange.bean.IntegralList;
import com.zalrarix.exchange.bean.UpdateMaterilalListReq;
import com.zalrarix.exchange.bean.UpdateOrderReq;
import com.zalrarix.exchange.bean.UpdatePackListReq;
import com.zalrarix.exchange.bean.addPackageListReq;
import com.zalrarix.exchange.bean.material;
import com.zalrarix.exchange.bean.oderRes;
import com.zalrarix.exchange.bean.packageDetailReq;
import com.zalrarix.exchange.bean.packageDetailRes;
import com.zalrarix.exchange.bean.packageList;
import com.zalrarix.exchange.listener.DialogClickListener;
import com.zalrarix.exchange.listener.PromoIntegralEditListener;
import com.zalrarix.exchange.listener.PromoPackageListener;
import com.zalrarix.exchange.pickerview.OptionsPickerView;
import com.zalrarix.exchange.util.AndroidUtils;
import com.zalrarix.exchange.util.CheckNetWork;
import com.zalrarix.exchange.util.DialogAfferentUtil;
import com.zalrarix.exchange.util.DialogUtil;
import com.zalrarix.exchange.util.L;
import com.zalrarix.exchange.util.SharedPrefUtils;
import com.zalrarix.exchange.util.showPopUpWindow;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own listener for the point adapter, the package adapter, the confirm dialog
 * and package row taps, so every edit arrives through one of the callback methods below.
 */
public class PromoOderDetailActivity extends BaseActivity implements PromoIntegralEditListener, PromoPackageListener, DialogClickListener, AdapterView.OnItemClickListener {
    private TextView orderNoTex;
    private EditText remarkEdt;//备注
    private TextView inputTex;//输入字数

    private TextView createDateTex;
    private TextView branchNameTex;
    private ScrollListView integraLv;//积分列表
    private ScrollListView packageLv;//包裹的ListView
    private PromoIntegralAdapter promoIntegralAdapter;
    private PromoPackageAdapter promoPackageAdapter;
    private oderRes.orderList orderList;
    private TextView totalTex;
    private TextView sumTex;
    private List<IntegralList> integralList = new ArrayList<>();
    /**
     * Baseline for the card point comparison on save, which pairs entries by index, so it must
     * hold the same count and order as integralList.
     */
    private List<IntegralList> integralListOld = new ArrayList<>();
    private List<packageList> packageList = new ArrayList<>();
    /**
     * Baseline for package comparisons on save and in onActivityResult, where rows are matched by
     * packageCode together with isMatte.
     */
    private List<packageList> packageListOld = new ArrayList<>();
    private List<IntegeralTypeList> integeralTypeList = new ArrayList<>();
    private ImageView dealTitleImg;//交易标题的图片
    /**
     * Tracks whether the package list and the add-material row are collapsed; the dealTitleRel
     * click flips it.
     */
    private boolean isHidePackageLv = false;
    private OptionsPickerView pvOptions;

    /**
     * Row index stored by popIntegralType before the picker opens, and read by the picker's
     * selection callback to know which entry to change.
     */
    private int modifiersPosition;//修改积分位置

    /**
     * Request lists for the save action. They are cleared and rebuilt on each save press, then
     * read by onConfirmClicked once the user confirms.
     */
    private List<UpdatePackListReq> packageLis = new ArrayList<>();
    private List<UpdateMaterilalListReq> MaterilalLists = new ArrayList<>();
    private List<IntegralList> integralListNew = new ArrayList<>();
    /**
     * Set during save, then read again by updateData and handleResp to choose between the edited
     * remark and the order's original one.
     */
    boolean isAmendemark = false;//备注是否修改了

    private List<AddMaterialListReq> addMaterialListNew = new ArrayList<>();
    private List<addPackageListReq> addPackageListNew = new ArrayList<>();

    private LinearLayout linView;

    private int[] resIds = {R.id.vipIntegralTex, R.id.dealIntegralTex};
    /**
     * Running sum of all point entries, written only by calculateTotal and sent as the order's
     * total points.
     */
    private int totalNum = 0;
    private RelativeLayout addMaterielRel;
    /**
     * Options shown by the point type picker; the picker reports a position that indexes into this
     * list.
     */
    List<IntegeralTypeList> pickerList = new ArrayList<>();
    /**
     * View ids inside the package detail popup that get this activity as their click listener,
     * which routes taps to the popDetailLin case.
     */
    private int[] detailsResIds = {R.id.popDetailLin};

    @Override
    protected void initView() {
        setTitle("订单修改");
        setRightLable("保存");
        findViewById(R.id.txtTitleRight).setOnClickListener(this);
        // The caller must supply the extras bundle1 to bundle4 (order, point entries, packages,
        // point types); a missing bundle makes getExtras() return null here.
        orderList = (oderRes.orderList) getIntent().getExtras().getSerializable("bundle1");
        integralList = (List<IntegralList>) getIntent().getExtras().getSerializable("bundle2");
        integralListOld = (List<IntegralList>) getIntent().getExtras().getSerializable("bundle2");
        packageList = (List<packageList>) getIntent().getExtras().getSerializable("bundle3");
        packageListOld = (List<packageList>) getIntent().getExtras().getSerializable("bundle3");
        integeralTypeList = (List<IntegeralTypeList>) getIntent().getExtras().getSerializable("bundle4");

        orderNoTex = (TextView) findViewById(R.id.orderNoTex);
        createDateTex = (TextView) findViewById(R.id.createDateTex);
        branchNameTex = (TextView) findViewById(R.id.branchNameTex);
        remarkEdt = (EditText) findViewById(R.id.remarkEdt);
        orderNoTex.setText("订单编号:" + orderList.getOrderNo());
        createDateTex.setText("订单时间:" + orderList.getCreateDate());
        branchNameTex.setText("兑换场次:" + orderList.getBranchName());
        remarkEdt.setText(orderList.getRemark());
        inputTex = (TextView) findViewById(R.id.inputTex);
        // The counter is only filled in when a remark exists, so an empty remark leaves the
        // layout's own text in place.
        if (!TextUtils.isEmpty(orderList.getRemark())) {
            inputTex.setText("" + orderList.getRemark().length());
        }
        totalTex = (TextView) findViewById(R.id.totalTex);
        sumTex = (TextView) findViewById(R.id.sumTex);
        integraLv = (ScrollListView) findViewById(R.id.integraLv);
        packageLv = (ScrollListView) findViewById(R.id.packageLv);
        promoIntegralAdapter = new PromoIntegralAdapter(integralList, self);
        integraLv.setAdapter(promoIntegralAdapter);
        promoIntegralAdapter.setPromoIntegralEditListener(this);
        promoPackageAdapter = new PromoPackageAdapter(packageList, self);
        packageLv.setAdapter(promoPackageAdapter);
        packageLv.setOnItemClickListener(this);
        promoPackageAdapter.setPromoPackageListener(this);
        // Both totals are computed once the adapters are bound, so the footer matches the data
        // received.
        calculateTotal();
        calculateSum();
        findViewById(R.id.dealTitleRel).setOnClickListener(this);
        dealTitleImg = (ImageView) findViewById(R.id.dealTitleImg);
        linView = (LinearLayout) findViewById(R.id.linView);

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text over 200 characters only triggers a toast and is not cut, and the counter
                // then stays at its last value. Text that becomes empty is skipped, so the counter
                // also keeps its previous number.
                if (!TextUtils.isEmpty(s.toString())) {
                    if (s.toString().length() > 200) {
                        AndroidUtils.showToast(self, "最多只能输入200个字符");
                    } else {
                        inputTex.setText("" + s.toString().length());
                    }
                }
            }
        };
        remarkEdt.addTextChangedListener(watcher);

        // Must run after bundle4 has been read, because the picker is filled from
        // integeralTypeList.
        initOptionPicker();
        findViewById(R.id.addMaterielTex).setOnClickListener(this);
        addMaterielRel = (RelativeLayout) findViewById(R.id.addMaterielRel);

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_promo_orider_detail;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtTitleRight:
                // The output lists are fields that persist between presses, so they are emptied
                // first to keep an earlier attempt's entries out of this request.
                packageLis.clear();
                MaterilalLists.clear();
                integralListNew.clear();
                addMaterialListNew.clear();
                addPackageListNew.clear();
                List<packageList> packageListEdited = new ArrayList<>();
                List<packageList> packageListUnmatched = new ArrayList<>();
                List<packageList> packageListIdentical = new ArrayList<>();//修改后和修改前相同的集合
                List<packageList> promoOderDetailListAdd = new ArrayList<>();//修改后不同的集合
                packageListEdited.addAll(packageList);
                packageListUnmatched.addAll(packageList);
                // A current row counts as identical when some baseline row has the same code and
                // the same isMatte; only the quantity may differ.
                for (packageList currentPackage : packageList) {//把包裹中相同的和不同的分别添加到集合中
                    for (packageList oldPackage : packageListOld) {
                        if (currentPackage.getPackageCode().equals(oldPackage.getPackageCode()) && currentPackage.getIsMatte().equals(oldPackage.getIsMatte())) {
                            packageListIdentical.add(currentPackage);
                        }
                    }
                }
                // What is left in packageListUnmatched are items with no code/isMatte match in the
                // original order, i.e. items added on this screen.
                packageListUnmatched.removeAll(packageListIdentical);
                promoOderDetailListAdd.addAll(packageListUnmatched);

                //处理修改的数量
                for (int i = 0; i < packageListEdited.size(); i++) {
                    for (int j = 0; j < packageListOld.size(); j++) {
                        if (packageListEdited.get(i).getPackageCode().equals(packageListOld.get(j).getPackageCode()) &&
                                packageListEdited.get(i).getIsMatte().equals(packageListOld.get(j).getIsMatte()) &&
                                !packageListEdited.get(i).getPackageNum().equals(packageListOld.get(j).getPackageNum())) {
                            // isMatte 1 marks a material row and anything else a package. Note
                            // that the two request constructors take code, name and quantity in
                            // different orders.
                            if (packageListEdited.get(i).getIsMatte() != null && packageListEdited.get(i).getIsMatte() == 1) {
                                UpdateMaterilalListReq updateMaterilalListReq = new UpdateMaterilalListReq(packageListEdited.get(i).getPackageCode(), packageListEdited.get(i).getPackageName(), packageListOld.get(j).getPackageNum(), packageListEdited.get(i).getPackageNum());
                                MaterilalLists.add(updateMaterilalListReq);
                            } else {
                                UpdatePackListReq updatePackListReq = new UpdatePackListReq(packageListEdited.get(i).getPackageCode(), packageListOld.get(j).getPackageNum(), packageListEdited.get(i).getPackageName(), packageListEdited.get(i).getPackageNum());
                                packageLis.add(updatePackListReq);
                            }
                        }
                    }
                }


                //新增
                for (packageList addPackageList : promoOderDetailListAdd) {
                    // New rows still at zero, or with an empty quantity, are not sent. The empty
                    // check also keeps parseInt from getting an empty string.
                    if (!TextUtils.isEmpty(addPackageList.getPackageNum()) && Integer.parseInt(addPackageList.getPackageNum()) > 0) {
                        if (addPackageList.getIsMatte() == 1) {
                            AddMaterialListReq addMaterialListReq = new AddMaterialListReq(addPackageList.getPackageCode(), addPackageList.getPackageName(), addPackageList.getPackageNum(), addPackageList.getMetalPrices());
                            addMaterialListNew.add(addMaterialListReq);
                        } else {
                            addPackageListReq addPackageReq = new addPackageListReq(addPackageList.getPackageId(), addPackageList.getPackageCode(), addPackageList.getPackageNum(), addPackageList.getPackageName(), addPackageList.getIntegral());
                            addPackageListNew.add(addPackageReq);
                        }
                    }
                }


                //卡积分
                for (int i = 0; i < integralList.size(); i++) {
                    if (!integralList.get(i).getIntegralType().equals(integralListOld.get(i).getIntegralType()) || !integralList.get(i).getIntegral().equals(integralListOld.get(i).getIntegral())) {
                        integralListNew.add(integralList.get(i));
                    }
                }


                //备注
                isAmendemark = false;
                // Since && binds tighter than ||, this reads as (old remark set and differs from
                // the trimmed input) or (old remark empty and input not empty). So "abc" to "abc "
                // is no change, while "abc" to "" and "" to "x" are both changes.
                if (!TextUtils.isEmpty(orderList.getRemark()) && !orderList.getRemark().equals(remarkEdt.getText().toString().trim()) || TextUtils.isEmpty(orderList.getRemark()) && !TextUtils.isEmpty(remarkEdt.getText().toString().trim())) {
                    isAmendemark = true;
                }
                // With no package, material, point or remark change there is nothing to send, so
                // the user is asked to edit first.
                if (packageLis.size() == 0 && addMaterialListNew.size() == 0 && addPackageListNew.size() == 0 && integralListNew.size() == 0 && !isAmendemark && MaterilalLists.size()==0) {
                    AndroidUtils.showToast(self, "请修改后再提交");
                    return;
                }

                // The request is not sent here; it goes out from onConfirmClicked after the user
                // accepts this dialog.
                DialogUtil dialogUtil = new DialogUtil(101, "确定修改？", "确定");
                dialogUtil.setListener(this);
                dialogUtil.showDialog(self);
                break;
            case R.id.dealTitleRel:
                // Collapsing hides the add-material row together with the package list, so items
                // can't be added while the list is hidden.
                if (isHidePackageLv == true) {
                    dealTitleImg.setImageResource(R.mipmap.packup);
                    packageLv.setVisibility(View.VISIBLE);
                    addMaterielRel.setVisibility(View.VISIBLE);
                    isHidePackageLv = false;
                } else {
                    dealTitleImg.setImageResource(R.mipmap.unfold);
                    packageLv.setVisibility(View.GONE);
                    addMaterielRel.setVisibility(View.GONE);
                    isHidePackageLv = true;
                }
                break;
            case R.id.addMaterielTex:
                // The add screen gets both the current list and the baseline, and its selection
                // comes back through onActivityResult request code 100.
                Bundle bundle = new Bundle();
                bundle.putSerializable("bundle", (Serializable) packageList);
                bundle.putSerializable("bundle1", (Serializable) packageListOld);//修改前的包裹列表
                startActivityForResult(PromoAddedExchangeActivity.class, bundle);
                break;
            case R.id.popDetailLin:
                showPopUpWindow.instance().dismissPopWindow(self);
                break;

        }
    }

    @Override
    public void AddintegralEdt(int posiiton, String integralEdt) {
        integralList.get(posiiton).setIntegral(integralEdt);
        calculateTotal();
    }

    @Override
    public void popIntegralType(int posiiton, View v) {
        AndroidUtils.hideInput(self, v);
        modifiersPosition = posiiton;
        pvOptions.show();
    }

    /**
     * Every point value must parse as an int. Example: "100" and "250" give 合计:350分.
     */
    private void calculateTotal() {
        totalNum = 0;
        for (IntegralList item : integralList) {
            totalNum += Integer.parseInt(item.getIntegral());
        }
        totalTex.setText("合计:" + totalNum + "分");
    }

    /**
     * Rows whose name contains "(金额)" hold an amount rather than a count, so they add 1 when above
     * zero. Example: "A(金额)" qty 500 plus "B" qty 3 gives 共计:4件.
     */
    private void calculateSum() {
        int sum = 0;
        for (packageList item : packageList) {
            if(!TextUtils.isEmpty(item.getPackageName()) && item.getPackageName().indexOf("(金额)")>-1){
                if(Integer.parseInt(item.getPackageNum())>0){
                    sum+=1;
                }
            }else{
                sum += Integer.parseInt(item.getPackageNum());
            }
        }
        sumTex.setText("共计:" + sum + "件");
    }

    @Override
    public void subtract(int posiition) {
        if (Integer.parseInt(packageList.get(posiition).getPackageNum()) > 0) {
            packageList.get(posiition).setPackageNum("" + (Integer.parseInt(packageList.get(posiition).getPackageNum()) - 1));
            promoPackageAdapter.notifyDataSetChanged();
            calculateSum();
        }
    }

    @Override
    public void add(int posiition) {
        packageList.get(posiition).setPackageNum("" + (Integer.parseInt(packageList.get(posiition).getPackageNum()) + 1));
        promoPackageAdapter.notifyDataSetChanged();
        calculateSum();
    }

    private void initOptionPicker() {//条件选择器初始化
        // The picker has only one level, so only options1 is used. Changing the type updates the
        // name and type but not the points, which is why the total is not recomputed.
        pvOptions = new OptionsPickerView.Builder(self, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                integralList.get(modifiersPosition).setIntegralName(pickerList.get(options1).getIntegralName());
                integralList.get(modifiersPosition).setIntegralType(pickerList.get(options1).getIntegralType());
                promoIntegralAdapter.notifyDataSetChanged();
            }
        })
                .setContentTextSize(20)// 滚轮文字大小
                .setDividerColor(0xFFAFB5B7)// 设置分割线的颜色
                .setSelectOptions(0, 1)  // 设置默认选中项
                .setBgColor(0xFFFFFFFF)// 设置背景颜色
                .setTitleBgColor(0xFFFFFFFF)// 设置内部标题栏颜色
                .setCancelColor(0xFF6C6C6C)// 设置取消按钮的颜色
                .setSubmitColor(0xFF51ACEB)// 设置确定按钮的颜色
                .setTextColorCenter(0xFF5D5D5D)
                .isCenterLabel(false) // 是否只显示中间的label文字
                .setBackgroundId(0x66000000) //设置外部遮罩颜色
                .build();
        // The picker is filled from pickerList, a copy of integeralTypeList, so options1 indexes
        // the same order as the point types received.
        pickerList.clear();
        pickerList.addAll(integeralTypeList);
        pvOptions.setPicker(pickerList);
    }


    /**
     * The parameters share the names of the request list fields and are the ones built during
     * save. Each failure path calls setLoadingDialog(3) and shows a toast instead of sending.
     */
    private void updateData(List<UpdatePackListReq> packageLis, List<UpdateMaterilalListReq> MaterilalLists, List<IntegralList> integralListNew, List<AddMaterialListReq> addMaterialListNew, List<addPackageListReq> addPackageListNew) {
        // All seven stored session values must be non-empty, or the user is asked to log in again.
        if (!TextUtils.isEmpty(SharedPrefUtils.getEntity("cityCode")) &&
                !TextUtils.isEmpty(SharedPrefUtils.getEntity("state")) &&
                !TextUtils.isEmpty(SharedPrefUtils.getEntity("proNumber")) &&
                !TextUtils.isEmpty(SharedPrefUtils.getEntity("USER_NAME")) &&
                !TextUtils.isEmpty(SharedPrefUtils.getEntity("permGroupCode")) &&
                !TextUtils.isEmpty(SharedPrefUtils.getEntity("branchCode")) &&
                !TextUtils.isEmpty(SharedPrefUtils.getEntity("serialNumber"))) {
            if (CheckNetWork.instance().checkNetWork(self)) {
                // Loading state 2 is set before sending; handleResp and handleErrResp switch it
                // back to 3 when the reply arrives.
                setLoadingDialog(2);
                setActionPath("/httpUpdateOrder/updateOrder");
                UpdateOrderReq req = new UpdateOrderReq();
                req.setCityCode(SharedPrefUtils.getEntity("cityCode"));
                req.setOrderNo(orderList.getOrderNo());
                req.setProNumber(SharedPrefUtils.getEntity("proNumber"));
                req.setAccount(SharedPrefUtils.getEntity("USER_NAME"));
                req.setPermGroupCode(SharedPrefUtils.getEntity("permGroupCode"));
                req.setBranchCode(SharedPrefUtils.getEntity("branchCode"));
                // totalNum covers all card entries, while the card list below holds only the
                // changed ones.
                req.setIntegral(totalNum + "");
                // This follows the same remark choice that handleResp uses for the data returned
                // to the caller.
                if (isAmendemark) {
                    req.setRemark(remarkEdt.getText().toString().trim());
                } else {
                    req.setRemark(orderList.getRemark());
                }
                req.setState(SharedPrefUtils.getEntity("state"));
                // Empty lists are still attached, so every category is sent even when only one
                // changed.
                req.setPackageList(packageLis);
                req.setMaterialList(MaterilalLists);
                req.setCardList(integralListNew);
                req.setCreateDate(orderList.getCreateDate());
                req.setAddMaterialList(addMaterialListNew);
                req.setAddPackageList(addPackageListNew);
                sendRequest(req, HttpResHeader.class);
            } else {
                setLoadingDialog(3);
                AndroidUtils.showToast(self, "请检查网络连接");
            }
        } else {
            setLoadingDialog(3);
            AndroidUtils.showToast(self, "请重新登陆");
        }
    }


    @Override
    protected void handleResp(String msg, Class clazz) {
        super.handleResp(msg, clazz);
        setLoadingDialog(3);
        if (HttpResHeader.class == clazz) {
            HttpResHeader res = AndroidUtils.parseJson(msg, HttpResHeader.class);
            if (res == null) {
                handleErrResp(msg, clazz);
                return;
            }
            // Only this exact result code is handled as success; any other code shows the server's
            // description and keeps the screen open.
            if (res.getResultCode().equals("10040000")) {
                AndroidUtils.showToast(self, "修改成功");
                Bundle bundle=new Bundle();
                if(isAmendemark){
                    bundle.putString("bundle1",remarkEdt.getText().toString().trim());
                }else{
                    bundle.putString("bundle1",orderList.getRemark());
                }
                // The lists are returned as they stand on screen, including rows added here and
                // any left at zero, so the caller can refresh its order view.
                bundle.putSerializable("bundle2", (Serializable) integralList);
                bundle.putSerializable("bundle3", (Serializable) packageList);
                Intent intent=new Intent();
                intent.putExtras(bundle);
                // The caller receives result code 100 together with the remark, point list and
                // package list under bundle1 to bundle3.
                setResult(100,intent);
                finish();
            } else {
                AndroidUtils.showToast(self, res.getResultDesc());
            }
        } else if (packageDetailRes.class == clazz) {
            packageDetailRes res = AndroidUtils.parseJson(msg, packageDetailRes.class);
            if (res == null) {
                handleErrResp(msg, clazz);
                return;
            }
            if (res.getResultCode().equals("10040000")) {
                // An empty detail list is shown as an error rather than as an empty popup.
                if (res.getPackageDetailList().size() > 0) {
                    View detailsView = showPopUpWindow.instance().showPopupWindowGravityBOTTOM(self, R.layout.package_details_pop, linView, detailsResIds, this);
                    ListView materialLv = (ListView) detailsView.findViewById(R.id.materialLv);
                    List<material> data = new ArrayList<>();
                    data.addAll(res.getPackageDetailList());
                    PackageDetailAdapter adapter = new PackageDetailAdapter(data, self);
                    materialLv.setAdapter(adapter);
                } else {
                    AndroidUtils.showToast(self, "请求数据发生错误");
                }
            } else {
                AndroidUtils.showToast(self, res.getResultDesc());
            }
        }
    }

    @Override
    protected void handleErrResp(String msg, Class clazz) {
        super.handleErrResp(msg, clazz);
        setLoadingDialog(3);
    }

    @Override
    public void onConfirmClicked(int type) {
        updateData(packageLis, MaterilalLists, integralListNew, addMaterialListNew, addPackageListNew);
    }

    @Override
    public void onConCancelClicked(int type) {

    }

    /**
     * State for the quantity dialog, replaced on each material row tap; the confirm handler reads
     * editText from this field.
     */
    private View dialog;
    private EditText editText;
    private View.OnClickListener listener;
    private int[] resId = {R.id.confirm, R.id.dismiss};

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        if (packageList.get(position).getIsMatte() != null && packageList.get(position).getIsMatte() == 1) {//物料
            listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.dismiss:
                            DialogAfferentUtil.instance().dismissDialog();
                            break;
                        case R.id.confirm:
                            // Empty input leaves the quantity unchanged, but the dialog is still
                            // closed below.
                            if (!TextUtils.isEmpty(editText.getText().toString().trim())) {

                                // Leading zeros are stripped. Example: "007" becomes "7", while
                                // "000" strips to empty and is stored as "0".
                                if (!TextUtils.isEmpty(editText.getText().toString().trim().replaceAll("^(0+)", ""))) {//判断输入是否全为0
                                    // Values above 9999999 only get a toast, worded for an amount
                                    // or a count depending on the row name, and the old quantity
                                    // is kept.
                                    if (Integer.parseInt(editText.getText().toString().trim().replaceAll("^(0+)", "")) > 9999999) {
                                        if(packageList.get(position).getPackageName().indexOf("(金额)")>-1){
                                            AndroidUtils.showToast(self, "金额不能大于9999999");
                                        }else{
                                            AndroidUtils.showToast(self, "数量不能大于9999999");
                                        }

                                    } else if (editText.getText().toString().trim().equals("0")) {
                                        packageList.get(position).setPackageNum("0");
                                    } else if (editText.getText().toString().trim().equals("0")) {
                                        packageList.get(position).setPackageNum("0");
                                    } else {
                                        packageList.get(position).setPackageNum(editText.getText().toString().trim().replaceAll("^(0+)", ""));
                                    }
                                } else {
                                    packageList.get(position).setPackageNum("0");
                                }
                                // The total is recomputed only when the input was not empty, which
                                // is the only case where the quantity may have changed.
                                calculateSum();
                            }
                            // Runs for every confirm, whatever the input, so the list and dialog
                            // are refreshed and closed even after a rejected value.
                            promoPackageAdapter.notifyDataSetChanged();
                            DialogAfferentUtil.instance().dismissDialog();
                            break;
                    }
                }
            };
            // editText is looked up after showDialog returns; the listener above only reads it
            // when a button is pressed, and by then it is set.
            dialog = DialogAfferentUtil.instance().showDialog(self, R.layout.add_number_pop_layout, resId, listener);
            editText = (EditText) dialog.findViewById(R.id.sumEdt);
            // The hint asks for an amount or a quantity using the same "(金额)" name test as
            // calculateSum.
            if(packageList.get(position).getPackageName().indexOf("(金额)")>-1){
                editText.setHint("请输入兑换金额");
            }else{
                editText.setHint("请输入兑换数量");
            }

            TextView titleTex = (TextView) dialog.findViewById(R.id.titlemsg);
            titleTex.setText(packageList.get(position).getPackageName());
        } else {//包裹
            // The reply arrives in handleResp under packageDetailRes.
            sendpackDetailData(position);
        }


    }

    private void sendpackDetailData(int position) {
        if (CheckNetWork.instance().checkNetWork(self)) {
            setLoadingDialog(2);
            setActionPath("/httpOrder/packageDetail");
            packageDetailReq req = new packageDetailReq();
            // The row's packageCode is sent as the package number; the popup opens from the
            // packageDetailRes branch of handleResp.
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
            case 100:
                if (data != null) {
                    List<packageList> promoOderDetailListResult;
                    promoOderDetailListResult = (List<packageList>) data.getExtras().getSerializable("bundle");
                    List<packageList> promoOderDetailListAdd = new ArrayList<>();
                    if (promoOderDetailListResult.size() > 0) {
                        List<packageList> promoOderDetailListExisting = new ArrayList<>();
                        // Step one copies the returned quantity onto every current row with the
                        // same code and isMatte, so rows already on screen get their new values in
                        // place.
                        for (packageList resultPackage : promoOderDetailListResult) {//先循环把老的和新的相同的替换
                            for (int i = 0; i < packageList.size(); i++) {
                                if (resultPackage.getPackageCode().equals(packageList.get(i).getPackageCode()) && resultPackage.getIsMatte().equals(packageList.get(i).getIsMatte())) {
                                    packageList.get(i).setPackageNum(resultPackage.getPackageNum());
                                }
                            }

                        }
                        // Step two collects the returned rows that were already in the original
                        // order; their quantities were already applied in step one.
                        for (packageList resultPackageList : promoOderDetailListResult) {//收集修改前列表中已存在的数据
                            for (int i = 0; i < packageListOld.size(); i++) {
                                if (resultPackageList.getPackageCode().equals(packageListOld.get(i).getPackageCode()) && resultPackageList.getIsMatte().equals(packageListOld.get(i).getIsMatte())) {
                                    promoOderDetailListExisting.add(resultPackageList);
                                    L.d("2222222222",resultPackageList.getPackageCode() + ":" + packageListOld.get(i).getPackageCode()+","+resultPackageList.getIsMatte() + ":" + packageListOld.get(i).getIsMatte());
                                }
                            }
                        }

                        // Step three removes those rows from the returned list, so what remains
                        // are items not in the original order.
                        for(packageList listResultPackage:promoOderDetailListExisting){//遍历新的集合，分别和已经修改过的集合比较，相同的时候移除
                            for(int j=0;j<promoOderDetailListResult.size();j++){
                                if(listResultPackage.getPackageCode().equals(promoOderDetailListResult.get(j).getPackageCode()) && listResultPackage.getIsMatte().equals(promoOderDetailListResult.get(j).getIsMatte())){
                                    L.d("33333333",listResultPackage.getPackageCode() + ":" + promoOderDetailListResult.get(j).getPackageCode()+","+listResultPackage.getIsMatte() + ":" + promoOderDetailListResult.get(j).getIsMatte());
                                    promoOderDetailListResult.remove(j);
                                    // Stepping j back after remove(j) makes the loop check the
                                    // element that shifted into slot j.
                                    j--;
                                }
                            }
                        }


                        // Example: baseline {A}, B added on an earlier visit, result {A:5, B:2,
                        // C:1}. After step three this list is {B, C}.
                        promoOderDetailListAdd.addAll(promoOderDetailListResult);

                        //到此，promoOderDetailListAdd为新增的集合。

                        List<packageList> promoOderDetailListOriginal = new ArrayList<>();
                        // Current rows that also appear in the baseline; in the example this is
                        // {A}.
                        for (packageList oldPackage : packageListOld) {//取出当前列表中修改前已存在的包裹
                            for (int i = 0; i < packageList.size(); i++) {
                                if (oldPackage.getPackageCode().equals(packageList.get(i).getPackageCode()) && oldPackage.getIsMatte().equals(packageList.get(i).getIsMatte())) {
                                    promoOderDetailListOriginal.add(packageList.get(i));
                                }
                            }
                        }

                        List<packageList> promoOderDetailListEarlierAdded = new ArrayList<>();

                        // Current rows minus original rows gives the rows added on earlier visits;
                        // in the example this is {B}.
                        promoOderDetailListEarlierAdded.addAll(packageList);
                        promoOderDetailListEarlierAdded.removeAll(promoOderDetailListOriginal);//剩余的是修改前不存在的新增项

                        List<packageList> promoOderDetailListRepeated = new ArrayList<>();
                        List<packageList> promoOderDetailListKept = new ArrayList<>();
                        // Earlier additions that come back again are paired up: the returned copy
                        // is dropped, since step one already updated the row on screen, and the
                        // current row is kept.
                        for (packageList earlierAddedPackage : promoOderDetailListEarlierAdded) {
                            for (int i = 0; i < promoOderDetailListAdd.size(); i++) {
                                if (earlierAddedPackage.getPackageCode().equals(promoOderDetailListAdd.get(i).getPackageCode()) && earlierAddedPackage.getIsMatte().equals(promoOderDetailListAdd.get(i).getIsMatte())) {
                                    promoOderDetailListRepeated.add(promoOderDetailListAdd.get(i));
                                    promoOderDetailListKept.add(earlierAddedPackage);
                                }
                            }
                        }
                        // Only truly new rows are appended, so in the example only C is added and
                        // the list becomes {A, B, C}.
                        promoOderDetailListAdd.removeAll(promoOderDetailListRepeated);
                        packageList.addAll(promoOderDetailListAdd);//新加的添加到集合中
                        // Earlier additions missing from this result are removed, so the add
                        // screen's selection decides which added rows stay. Had the result been
                        // {A, C}, B would be dropped.
                        promoOderDetailListEarlierAdded.removeAll(promoOderDetailListKept);
                        packageList.removeAll(promoOderDetailListEarlierAdded);

                        // The adapter shares packageList, so a refresh and a new sum are enough to
                        // show the merged list.
                        promoPackageAdapter.notifyDataSetChanged();
                        calculateSum();


                    }
                    break;
                }
                return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
