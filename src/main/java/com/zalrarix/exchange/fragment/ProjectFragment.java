/*
 * Shows a project list filtered by a permission group and a date range, with five range tabs, a
 * date picker for a custom range, and pull-to-refresh. Tapping the title fetches the groups into a
 * bottom popup; choosing one stores permGroup and sets the title. Every later list request is
 * gated by check(), which first requires that group. Tab clicks set startTime and endTime, or for
 * the custom tab reveal the date row whose confirm button sends the request. Both network calls go
 * through setActionPath and sendRequest and come back by class through handleResp, which fills
 * queryProjectList and clears it first when isRefresh is set.
 */
package com.zalrarix.exchange.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrarix.exchange.R;
import com.zalrarix.exchange.View.SwipeRefreshView;
import com.zalrarix.exchange.activity.LoginActivity;
import com.zalrarix.exchange.activity.PrijectMaterialActivity;
import com.zalrarix.exchange.adapter.ConvertPopAdapter;
import com.zalrarix.exchange.adapter.ProjectAdapter;
import com.zalrarix.exchange.bean.PermGroupList;
import com.zalrarix.exchange.bean.QueryPermGroupReq;
import com.zalrarix.exchange.bean.QueryPermGroupRes;
import com.zalrarix.exchange.bean.QueryProjectProjectList;
import com.zalrarix.exchange.bean.queryProjectExchangeReq;
import com.zalrarix.exchange.bean.queryProjectExchangeRes;
import com.zalrarix.exchange.listener.OnRecyclerViewClickListener;
import com.zalrarix.exchange.pickerview.TimePickerView;
import com.zalrarix.exchange.util.AndroidUtils;
import com.zalrarix.exchange.util.CheckNetWork;
import com.zalrarix.exchange.util.DateUtil;
import com.zalrarix.exchange.util.showPopUpWindow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProjectFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener ,OnRecyclerViewClickListener {
    private TextView txtTitle;
    /**
     * Parallel lists in tab order; colorSettings walks texView and imgView to highlight the chosen
     * tab, and linView is used only to attach this fragment as click listener to each tab.
     */
    private List<LinearLayout> linView = new ArrayList<LinearLayout>();
    private List<TextView> texView = new ArrayList<TextView>();
    private List<ImageView> imgView = new ArrayList<ImageView>();
    private TextView todayTex, yesterDayTex, servenDayTex, thirtyDayTex, customTex, createDateTex, endDateTex, dateHintTex;
    private LinearLayout todayLin, yesterDayLin,linViews, servenDayLin, thirtyDayLin, customLin, customSelectView;
    private ProjectAdapter queryProjectMaterialAdapter;
    private ConvertPopAdapter adapter;

    private ImageView todayImg, yesterDayImg, servenDayImg, thirtyDayImg, customImg;
    private TimePickerView pvCustomTime;
    /**
     * isStatrTime tells the shared picker callback which field the open picker fills; isRefresh,
     * when true, makes the next list response replace rather than append to queryProjectList, and
     * handleResp resets it to false.
     */
    private boolean isStatrTime, isRefresh;
    /**
     * Dates taken from the picker; used only in custom mode, where queryProjeSendViewData formats
     * them as yyyyMMdd for the request.
     */
    private Date chosenCreateDate,chosenEndDate;
    private List<QueryProjectProjectList> queryProjectList = new ArrayList<QueryProjectProjectList>();
    private boolean isCustomTime = false;
    /**
     * Range for the preset tabs; set by the tab clicks and taktTime, and defaulted to today in
     * initView.
     */
    private String startTime,endTime;
    private List<PermGroupList> permGroupList = new ArrayList<PermGroupList>();
    private PermGroupList permGroup;
    private View popView;
    /**
     * Ids handed to the popup helper along with this fragment as listener; the popView case in
     * onClick dismisses the popup.
     */
    private int[] rid = {R.id.popView};
    private RecyclerView mRecyclerView;
    private SwipeRefreshView swipeRefresh;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_project;
    }

    @Override
    public int getTitleRes() {
        // Returns 0 rather than a string resource; the title text is instead set from the chosen
        // group's name when one is picked.
        return 0;
    }

    @Override
    public void initView() {
        view.findViewById(R.id.txtTitleRight).setOnClickListener(this);
        linViews = (LinearLayout) view.findViewById(R.id.linViews);
        view.findViewById(R.id.pulldownImg).setOnClickListener(this);
        txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        txtTitle.setOnClickListener(this);
        todayLin = (LinearLayout) view.findViewById(R.id.todayLin);
        yesterDayLin = (LinearLayout) view.findViewById(R.id.yesterDayLin);
        servenDayLin = (LinearLayout) view.findViewById(R.id.servenDayLin);
        thirtyDayLin = (LinearLayout) view.findViewById(R.id.thirtyDayLin);
        customLin = (LinearLayout) view.findViewById(R.id.customLin);
        customSelectView = (LinearLayout) view.findViewById(R.id.customSelectView);
        createDateTex = (TextView) view.findViewById(R.id.startTex);
        createDateTex.setOnClickListener(this);
        endDateTex = (TextView) view.findViewById(R.id.endTex);
        endDateTex.setOnClickListener(this);

        // These lists are fields and outlive the view, so a rebuilt view replaces their entries
        // with its own. All three lists use the same order: today, yesterday, 7, 30, custom.
        linView.clear();
        linView.add(todayLin);
        linView.add(yesterDayLin);
        linView.add(servenDayLin);
        linView.add(thirtyDayLin);
        linView.add(customLin);
        for (LinearLayout llview : linView) {
            llview.setOnClickListener(this);
        }
        todayTex = (TextView) view.findViewById(R.id.todayTex);
        yesterDayTex = (TextView) view.findViewById(R.id.yesterDayTex);
        servenDayTex = (TextView) view.findViewById(R.id.servenDayTex);
        thirtyDayTex = (TextView) view.findViewById(R.id.thirtyDayTex);
        customTex = (TextView) view.findViewById(R.id.customTex);
        texView.clear();
        texView.add(todayTex);
        texView.add(yesterDayTex);
        texView.add(servenDayTex);
        texView.add(thirtyDayTex);
        texView.add(customTex);
        todayImg = (ImageView) view.findViewById(R.id.todayImg);
        yesterDayImg = (ImageView) view.findViewById(R.id.yesterDayImg);
        servenDayImg = (ImageView) view.findViewById(R.id.servenDayImg);
        thirtyDayImg = (ImageView) view.findViewById(R.id.thirtyDayImg);
        customImg = (ImageView) view.findViewById(R.id.customImg);
        imgView.clear();
        imgView.add(todayImg);
        imgView.add(yesterDayImg);
        imgView.add(servenDayImg);
        imgView.add(thirtyDayImg);
        imgView.add(customImg);
        initCustomTimePicker();
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(self);
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter is given queryProjectList, which handleResp later clears and fills before
        // calling notifyDataSetChanged.
        queryProjectMaterialAdapter = new ProjectAdapter(self,queryProjectList);
        mRecyclerView.setAdapter(queryProjectMaterialAdapter);
        queryProjectMaterialAdapter.setOnClickListener(this);
        swipeRefresh=(SwipeRefreshView) view.findViewById(R.id.swipeRefresh);
        swipeRefresh.setOnRefreshListener(this);
        view.findViewById(R.id.confirmCustomTex).setOnClickListener(this);
        dateHintTex = (TextView) view.findViewById(R.id.dateHintTex);

       // Defaults both ends to today only when neither is set yet, so a rebuilt view keeps a range
       // chosen earlier.
       if(TextUtils.isEmpty(startTime)&&TextUtils.isEmpty(endTime)){
           startTime = DateUtil.getStringDateS();
           endTime = DateUtil.getStringDateS();
       }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtTitle:
            case R.id.pulldownImg:
                // Tapping the title or arrow fetches the groups anew each time; the popup itself
                // is built in handleResp once they arrive.
                sendPopViewData();
                break;
            case R.id.txtTitleRight:
                //清除缓存并回到登陆页面
                AndroidUtils.SharedPrefUtilsDelete();
                startActivityWithFlag(LoginActivity.class);
                self.finish();
                break;
            case R.id.popView:
                showPopUpWindow.instance().dismissPopWindow(self);
                break;
            case R.id.startTex:       //起始时间
                // The picker is shared by both fields; its callback runs only when the user
                // confirms, so setting isStatrTime just after show() still reaches it in time.
                pvCustomTime.show();
                isStatrTime = true;
                break;
            case R.id.endTex:
                pvCustomTime.show();      //结束时间
                isStatrTime = false;
                break;
            case R.id.confirmCustomTex:
                // The custom range is sent only from this confirm button, never when the custom
                // tab itself is picked.
                if (check()){
                    isRefresh=true;
                    queryProjeSendViewData();
                }
                break;
            case R.id.todayLin:  //今日
                // Each preset tab highlights itself, hides the custom date row, sets the range and
                // requests the list with isRefresh set so old rows are replaced.
                isRefresh = true;
                isCustomTime = false;
                colorSettings(todayTex, todayImg);
                customSelectView.setVisibility(View.GONE);
               startTime = DateUtil.getStringDateS();
               endTime = DateUtil.getStringDateS();
       if (check()){
           queryProjeSendViewData();
       }
                break;
            case R.id.yesterDayLin:  //昨日
                isRefresh = true;
                isCustomTime = false;
                colorSettings(yesterDayTex, yesterDayImg);
                customSelectView.setVisibility(View.GONE);
                startTime=DateUtil.getDaysBefore(DateUtil.getStringDateS(),"1");
                endTime=DateUtil.getDaysBefore(DateUtil.getStringDateS(),"1");
       if (check()){
           queryProjeSendViewData();
       }
                break;
            case R.id.servenDayLin://7天
                 isRefresh = true;
                isCustomTime = false;
                colorSettings(servenDayTex, servenDayImg);
                customSelectView.setVisibility(View.GONE);
                // The offset is one less than the tab's day count because today is the end day: 6
                // here for seven days, 29 below for thirty.
                taktTime("6");
       if (check()){
           queryProjeSendViewData();
       }
                break;
            case R.id.thirtyDayLin://30天
                 isRefresh = true;
                isCustomTime = false;
                colorSettings(thirtyDayTex, thirtyDayImg);
                customSelectView.setVisibility(View.GONE);
                taktTime("29");
                if (check()){
                    queryProjeSendViewData();
                }
                break;
            case R.id.customLin: //自定义时间
                 isRefresh = true;
                // Only switches mode and shows the date row; the request waits for
                // confirmCustomTex.
                isCustomTime = true;
                colorSettings(customTex, customImg);
                customSelectView.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void colorSettings(TextView selectedTex, ImageView selectedImg) {
        //字体颜色
        for (TextView txt : texView) {
            // Compared by id, so the entry matching the chosen tab gets the highlight color and
            // every other one the plain color.
            if (txt.getId() == selectedTex.getId()) {
                txt.setTextColor(getResources().getColor(R.color.cd70229));
            } else {
                txt.setTextColor(getResources().getColor(R.color.c696969));
            }
        }
        //底部横线
        for (ImageView img : imgView) {
            if (img.getId() == selectedImg.getId()) {
                img.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps each tab's underline space, so tabs do not
                // shift when the selection moves.
                img.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void initCustomTimePicker() {
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so these month arguments mean the second and third
        // months; the two calendars bound the picker's wheels.
        startDate.set(2014, 1, 23);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2027, 2, 28);
        //时间选择器
        pvCustomTime = new TimePickerView.Builder(self, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                    // A new start date is accepted if no end date is chosen yet (empty or still
                    // the placeholder text) or if it is not after chosenEndDate; e.g. with the end
                    // on the 10th, picking the 12th is refused with a toast, and both the label
                    // and chosenCreateDate stay unchanged.
                    if (isStatrTime) {
                        if (TextUtils.isEmpty(endDateTex.getText().toString()) || endDateTex.getText().toString().equals("结束时间")) {
                            createDateTex.setText(getTime(date,"yyyy-MM-dd"));
                            chosenCreateDate=date;
                        } else {
                            if (chosenEndDate.getTime() >= date.getTime()) {
                                createDateTex.setText(getTime(date,"yyyy-MM-dd"));
                                chosenCreateDate=date;
                            } else {
                                AndroidUtils.showToast(self, "开始时间不能大于结束时间");
                            }
                        }
                    } else {
                        // Mirror rule for the end date: once a start is chosen, the end must not
                        // be before chosenCreateDate.
                        if (TextUtils.isEmpty(createDateTex.getText().toString()) || createDateTex.getText().toString().equals("开始时间")) {
                            endDateTex.setText(getTime(date,"yyyy-MM-dd"));
                            chosenEndDate=date;
                        } else {
                            if (date.getTime() >= chosenCreateDate.getTime()) {
                                endDateTex.setText(getTime(date,"yyyy-MM-dd"));
                                chosenEndDate=date;
                            } else {
                                AndroidUtils.showToast(self, "结束时间不能小于开始时间");
                            }
                        }
                    }
  }
        })
                //年月日时分秒 的显示与否
                .setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setContentSize(18)//滚轮文字大小
                .setTitleSize(20)//标题文字大小
                .setDividerColor(0xffafb5b7)//设置分割线的颜色
                .setTextColorCenter(0xff5d5d5d)//设置选中项的颜色
                .setLineSpacingMultiplier(1.6f)//设置两横线之间的间隔倍数
                .setTitleBgColor(0xffffffff)//标题背景颜色
                .setBgColor(0xffffffff)//滚轮背景颜色
                .setSubmitColor(0xff51aceb)//确定按钮文字颜色
                .setCancelColor(0xff6c6c6c)//取消按钮文字颜色
                .setDate(selectedDate)//设置选中时间
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setLabel("年", "月", "日", "时", "分", "秒")
                .build();
    }


    private String getTime(Date date,String timeType) {
        // A new SimpleDateFormat is built per call, so the same day gives different strings for
        // the 'yyyy-MM-dd' labels and the 'yyyyMMdd' request fields.
        SimpleDateFormat format = new SimpleDateFormat(timeType);
        return format.format(date);
    }

    private void sendPopViewData() {
        if (CheckNetWork.instance().checkNetWork(self)) {
            // Without a network, cancelView stops the swipe spinner and loading state before the
            // toast.
            setLoadingDialog(1);
            setActionPath("/httpPermGroup/queryPermGroup");
            QueryPermGroupReq req = new QueryPermGroupReq();
            sendRequest(req, QueryPermGroupRes.class);
        } else {
            cancelView();
            AndroidUtils.showToast(self, "请检查网络连接");
        }
    }

    private void queryProjeSendViewData() {
        if (CheckNetWork.instance().checkNetWork(self)) {
            setLoadingDialog(1);
            setActionPath("/httpProject/queryProjectExchange");
            queryProjectExchangeReq req = new queryProjectExchangeReq();
            // permGroup must be non-null here; every caller runs check() first, which ensures it,
            // and in custom mode also that both date labels hold a picked value.
            req.setPermGroupCode(permGroup.getPermGroupCode());
            if(isCustomTime){
                req.setCreateTime(getTime(chosenCreateDate,"yyyyMMdd"));
                req.setEndTime(getTime(chosenEndDate,"yyyyMMdd"));
            }else{
                req.setCreateTime(startTime);
                req.setEndTime(endTime);
            }
            sendRequest(req, queryProjectExchangeRes.class);
        } else {
            cancelView();
            AndroidUtils.showToast(self, "请检查网络连接");
        }
    }

    @Override
    protected void handleResp(String json, Class clazz) {
        super.handleResp(json, clazz);
        // Every response first ends the spinner and loading state, whatever its class.
        cancelView();
        if (QueryPermGroupRes.class == clazz) {
            QueryPermGroupRes res = AndroidUtils.parseJson(json, QueryPermGroupRes.class);
            // A null parse result goes to handleErrResp; otherwise only the result code equal to
            // this literal is handled, and any other code shows the server's description.
            if (res == null) {
                handleErrResp(json, clazz);
            } else if (res.getResultCode().equals("10040000")) {
                    permGroupList.clear();
                    // The popup is created again for each group response, anchored to linViews,
                    // and its list is rebuilt from the fresh groups.
                    popView = showPopUpWindow.instance().showPopupWindowGravityBOTTOM(self, R.layout.convert_pop, linViews,rid,this);
                    ListView convertPopLv = (ListView) popView.findViewById(R.id.convertPopLv);
                    permGroupList.addAll(res.getPermGroupList());
                    adapter = new ConvertPopAdapter(permGroupList, self);
                    convertPopLv.setAdapter(adapter);
                    convertPopLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, final View view,
                                                final int position, long id) {
                            adapter.notifyDataSetChanged();
                            showPopUpWindow.instance().dismissPopWindow(self);
                            // Picking a group stores it, shows its name as the title, and reloads
                            // the list for the current range if check() passes.
                            permGroup=permGroupList.get(position);
                            txtTitle.setText(permGroup.getPermGroupName());
                            if (check()){
                                    isRefresh=true;
                                    queryProjeSendViewData();
                            }
                        }
                    });
            } else {
                AndroidUtils.showToast(self, res.getResultDesc());
            }
        }else if(queryProjectExchangeRes.class == clazz){
            queryProjectExchangeRes res=AndroidUtils.parseJson(json,queryProjectExchangeRes.class);
            if(res==null){
                handleErrResp(json, clazz);
            }else if(res.getResultCode().equals("10040000")){
                // Decides replace versus append; every call of queryProjeSendViewData in this
                // fragment is preceded by setting isRefresh to true.
                if (isRefresh) {
                    queryProjectList.clear();
                }
                // A missing or empty list shows the no-data hint; after a replace the rows are
                // already cleared, so the list also shows empty.
                if(res.getProjectList()!=null&&res.getProjectList().size()!=0) {
                    queryProjectList.addAll(res.getProjectList());
                    dateHintTex.setVisibility(View.GONE);
                }else{
                    dateHintTex.setVisibility(View.VISIBLE);
                }
                queryProjectMaterialAdapter.notifyDataSetChanged();
            }else{
                AndroidUtils.showToast(self,res.getResultDesc());
            }
        }
// Reset after every response of either class, so a response not started by a refresh appends to
// the list.
isRefresh=false;
    }

    @Override
    protected void handleErrResp(String json, Class clazz) {
        super.handleErrResp(json, clazz);
        // Error responses also end the spinner and loading state; the null-parse path in
        // handleResp reaches here too.
        cancelView();
    }

  /**
   * Shared teardown for every ending: stops the pull-to-refresh spinner and makes the
   * setLoadingDialog(2) call that pairs with the setLoadingDialog(1) made before each request.
   */
  private void cancelView(){
      swipeRefresh.setRefreshing(false);
      setLoadingDialog(2);
  }

    //刷新
    @Override
    public void onRefresh() {
       // When check() fails it has already shown why in a toast; cancelView then stops the spinner
       // the pull gesture started.
       if (check()){
           isRefresh=true;
           queryProjeSendViewData();
       } else{
           cancelView();
       }
   }

    //计算起始时间
    private void taktTime(String takt) {
        // The start is the given number of days before today and the end is today.
        startTime=DateUtil.getDaysBefore(DateUtil.getStringDateS(),takt);
        endTime=DateUtil.getStringDateS();
    }

    @Override
    public void onItemClick(View view, int position) {
        // A row without a project number shows a toast instead of opening the detail screen;
        // otherwise the number is passed under the key proNumber.
        if(!TextUtils.isEmpty(queryProjectList.get(position).getProNumber())) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("proNumber", queryProjectList.get(position).getProNumber());
            startActivity(PrijectMaterialActivity.class, map);
        }else{
            AndroidUtils.showToast(self, "数据异常，请重新刷新界面");
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    /**
     * Checks in order: a group with a non-empty code, then in preset mode both range strings, or
     * in custom mode both labels off their empty or placeholder text; the first failure shows its
     * toast and returns false.
     */
    private boolean check() {
        boolean isHave=false;
        if (permGroup==null||TextUtils.isEmpty(permGroup.getPermGroupCode())){
            AndroidUtils.showToast(self, "请先选择项目组");
        }else  if (!isCustomTime&&(TextUtils.isEmpty(startTime)||TextUtils.isEmpty(endTime))) {
            AndroidUtils.showToast(self, "请选择时间");
        }else if(isCustomTime){
           if(TextUtils.isEmpty(createDateTex.getText().toString())||createDateTex.getText().toString().equals("开始时间")){
               AndroidUtils.showToast(self, "请选择开始时间");
           }else if(TextUtils.isEmpty(endDateTex.getText().toString())||endDateTex.getText().toString().equals("结束时间")){
               AndroidUtils.showToast(self, "请选择结束时间");
           }else{
               isHave=true;
           }
        }else{
            isHave=true;
        }
        return isHave;
    }
}
