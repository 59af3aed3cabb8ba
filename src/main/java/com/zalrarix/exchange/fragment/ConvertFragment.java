/*
 * Shows exchange statistics for one permission group over a chosen date range. Tapping the title
 * requests the group list, which opens in a bottom popup; picking an entry stores it in permGroup
 * and queries the totals. The range tabs (today, yesterday, 7 days, 30 days) set startTime and
 * endTime and query at once, while the custom tab reveals two date boxes fed by one shared picker
 * and waits for the confirm button. Every totals query passes through check() first. Both
 * responses come back through handleResp, routed by response class, which fills the statistics
 * list and the four summary fields.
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
import com.zalrarix.exchange.adapter.ConvertPopAdapter;
import com.zalrarix.exchange.adapter.QueryTotalAdapter;
import com.zalrarix.exchange.bean.PermGroupList;
import com.zalrarix.exchange.bean.QueryPermGroupReq;
import com.zalrarix.exchange.bean.QueryPermGroupRes;
import com.zalrarix.exchange.bean.QueryTotalMaterialInfoList;
import com.zalrarix.exchange.bean.QueryTotalReq;
import com.zalrarix.exchange.bean.QueryTotalRes;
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
import java.util.List;

/**
 * onClick handles every view registered with this; the interfaces add pull-to-refresh and the
 * statistics list's item callbacks.
 */
public class ConvertFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnRecyclerViewClickListener {

	private RecyclerView mRecyclerView;
	private SwipeRefreshView swipeRefresh;
	private LinearLayout linViews;
	// popwindow的布局
	private View popView;
	private TextView txtTitle;

	private TextView manyDaysStatisticsTex;
	private TextView manyDaysIntegralTex;
	private TextView manyDaysOrderNumTex;
	private TextView dailyIntegralTex;
	private TextView dailyOrderTex;

	// 今日
	private LinearLayout todayLin;
	// 昨日
	private LinearLayout yesterDayLin;
	// 7天
	private LinearLayout servenDayLin;
	// 30天
	private LinearLayout thirtyDayLin;
	// 自定义
	private LinearLayout customLin;

	// 时间框
	private TextView createDateTex;
	private TextView endDateTex;
	// 自定义时间选择器
	private LinearLayout customSelectView;

	private TextView todayTex;
	private TextView yesterDayTex;
	private TextView servenDayTex;
	private TextView thirtyDayTex;
	private TextView customTex;

	private ImageView todayImg;
	private ImageView yesterDayImg;
	private ImageView servenDayImg;
	private ImageView thirtyDayImg;
	private ImageView customImg;

	/**
	 * The three lists run in the same tab order (today, yesterday, 7 days, 30 days, custom), so
	 * one index means the same tab in each; colorSettings walks texView and imgView together.
	 */
	private List<LinearLayout> linView = new ArrayList<>();
	private List<TextView> texView = new ArrayList<>();
	private List<ImageView> imgView = new ArrayList<>();
	/**
	 * Stays null until an entry is tapped in the group popup, and check() blocks every totals
	 * query until then.
	 */
	private PermGroupList permGroup;
	/**
	 * The preset range strings, sent unchanged when isCustomTime is false. initView sets both to
	 * today only when both are empty, so a rebuilt view keeps the last preset range.
	 */
	private String startTime;
	private String endTime;

	/**
	 * Tells handleResp to clear queryTotalList before adding new rows. Each query path sets it to
	 * true, and handleResp sets it back to false after any response.
	 */
	private boolean isRefresh;

	/**
	 * The same list object is given to queryTotalAdapter, so it is changed in place and followed
	 * by notifyDataSetChanged, never replaced.
	 */
	private List<QueryTotalMaterialInfoList> queryTotalList = new ArrayList<>();

	/**
	 * Chooses between the preset strings and the picked dates in both check() and
	 * queryTotalSendViewData.
	 */
	private boolean isCustomTime = false;

	/**
	 * View ids handed to the popup helper; a click on R.id.popView reaches onClick and closes the
	 * popup.
	 */
	private int[] rid = { R.id.popView };

	// 本地列表
	private List<PermGroupList> permGroupList = new ArrayList<>();
	private ConvertPopAdapter adapter;

	/** 自定义时间选择器 *****/
	private Date chosenCreateDate;
	private Date chosenEndDate;
	private TimePickerView pvCustomTime;
	private QueryTotalAdapter queryTotalAdapter;
	/**
	 * Records which box opened the shared picker, so onTimeSelect knows which one to fill.
	 */
	private boolean isStatrTime;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_convert;
	}

	@Override
	public int getTitleRes() {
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

		// The lists are fields and outlive the view, so a rebuilt view replaces their five entries
		// with its own.
		linView.clear();
		linView.add(todayLin);
		linView.add(yesterDayLin);
		linView.add(servenDayLin);
		linView.add(thirtyDayLin);
		linView.add(customLin);

		for (LinearLayout lin : linView) {
			lin.setOnClickListener(this);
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

		// 初始化
		mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
		mRecyclerView.setNestedScrollingEnabled(false);
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		mRecyclerView.setHasFixedSize(true);
		LinearLayoutManager layoutManager = new LinearLayoutManager(self);
		mRecyclerView.setLayoutManager(layoutManager);

		queryTotalAdapter = new QueryTotalAdapter(self, queryTotalList);
		mRecyclerView.setAdapter(queryTotalAdapter);
		queryTotalAdapter.setOnClickListener(this);

		swipeRefresh = (SwipeRefreshView) view.findViewById(R.id.swipeRefresh);
		swipeRefresh.setOnRefreshListener(this);
		swipeRefresh.setFocusable(true);
		swipeRefresh.setFocusableInTouchMode(true);
		swipeRefresh.requestFocus();

		view.findViewById(R.id.confirmCustomTex).setOnClickListener(this);

		manyDaysStatisticsTex = (TextView) view.findViewById(R.id.manyDaysStatisticsTex);
		manyDaysIntegralTex = (TextView) view.findViewById(R.id.manyDaysIntegralTex);
		manyDaysOrderNumTex = (TextView) view.findViewById(R.id.manyDaysOrderNumTex);
		dailyIntegralTex = (TextView) view.findViewById(R.id.dailyIntegralTex);
		dailyOrderTex = (TextView) view.findViewById(R.id.dailyOrderTex);
		if (TextUtils.isEmpty(startTime) && TextUtils.isEmpty(endTime)) {
			startTime = DateUtil.getStringDateS();
			endTime = DateUtil.getStringDateS();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.txtTitle:
		case R.id.pulldownImg:
			sendPopViewData();
			break;

		case R.id.txtTitleRight:
			// Logout: clears the stored preferences, opens the login screen and finishes the
			// current activity.
			AndroidUtils.SharedPrefUtilsDelete();
			startActivityWithFlag(LoginActivity.class);
			self.finish();
			break;

		case R.id.popView:
			showPopUpWindow.instance().dismissPopWindow(self);
			break;

		// The flag is set after show(), which still works because onTimeSelect runs only once the
		// user confirms a date.
		case R.id.startTex:
			pvCustomTime.show();
			isStatrTime = true;
			break;

		case R.id.endTex:
			pvCustomTime.show();
			isStatrTime = false;
			break;

		// With the custom tab active, check() requires both date boxes to hold a picked date
		// before anything is sent.
		case R.id.confirmCustomTex:
			if (check()) {
				isRefresh = true;
				queryTotalSendViewData();
			}
			break;

		case R.id.todayLin:
			isRefresh = true;
			isCustomTime = false;
			colorSettings(todayTex, todayImg);
			customSelectView.setVisibility(View.GONE);
			startTime = DateUtil.getStringDateS();
			endTime = DateUtil.getStringDateS();
			// When no group is chosen, check() shows a toast and nothing is sent, but the tab
			// highlight, the stored times and the heading still change.
			if (check()) {
				queryTotalSendViewData();
			}
			manyDaysStatisticsTex.setText("今日兑换统计");
			break;

		case R.id.yesterDayLin:
			isRefresh = true;
			isCustomTime = false;
			colorSettings(yesterDayTex, yesterDayImg);
			customSelectView.setVisibility(View.GONE);
			// Start and end are the same day, so this is a one-day range, just like today.
			startTime = DateUtil.getDaysBefore(DateUtil.getStringDateS(), "1");
			endTime = DateUtil.getDaysBefore(DateUtil.getStringDateS(), "1");
			if (check()) {
				queryTotalSendViewData();
			}
			manyDaysStatisticsTex.setText("昨日兑换统计");
			break;

		case R.id.servenDayLin:
			isRefresh = true;
			isCustomTime = false;
			colorSettings(servenDayTex, servenDayImg);
			customSelectView.setVisibility(View.GONE);
			// The count is one less than the label because today is the end of the range: six
			// earlier days plus today make the 7-day option, and 29 plus today make 30.
			taktTime("6");
			if (check()) {
				queryTotalSendViewData();
			}
			manyDaysStatisticsTex.setText("7天兑换统计");
			break;

		case R.id.thirtyDayLin:
			isRefresh = true;
			isCustomTime = false;
			colorSettings(thirtyDayTex, thirtyDayImg);
			customSelectView.setVisibility(View.GONE);
			taktTime("29");
			if (check()) {
				queryTotalSendViewData();
			}
			manyDaysStatisticsTex.setText("30天兑换统计");
			break;

		// Only reveals the date boxes; the query waits for the confirm button.
		case R.id.customLin:
			isRefresh = true;
			isCustomTime = true;
			colorSettings(customTex, customImg);
			customSelectView.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	/**
	 * Matches views by id rather than by reference, so the five tabs need distinct ids. The chosen
	 * tab gets the cd70229 colour and a visible image, and every other tab gets c696969 and an
	 * invisible image.
	 */
	private void colorSettings(TextView selectedTex, ImageView selectedImg) {
		for (TextView tex : texView) {
			if (tex.getId() == selectedTex.getId()) {
				tex.setTextColor(getResources().getColor(R.color.cd70229));
			} else {
				tex.setTextColor(getResources().getColor(R.color.c696969));
			}
		}

		for (ImageView img : imgView) {
			if (img.getId() == selectedImg.getId()) {
				img.setVisibility(View.VISIBLE);
			} else {
				img.setVisibility(View.INVISIBLE);
			}
		}
	}

	// 自定义时间选择器的Dialog
	private void initCustomTimePicker() {

		// Calendar months start at zero, so the second argument of set() is one less than the
		// month it stands for.
		Calendar selectedDate = Calendar.getInstance();

		Calendar startDate = Calendar.getInstance();
		startDate.set(2014, 1, 23);
		Calendar endDate = Calendar.getInstance();
		endDate.set(2027, 2, 28);

		// 时间选择器
		pvCustomTime = new TimePickerView.Builder(self, new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date, View v) {
				if (isStatrTime) {
					if (TextUtils.isEmpty(endDateTex.getText().toString()) || endDateTex.getText().toString().equals("结束时间")) {
						createDateTex.setText(getTime(date, "yyyy-MM-dd"));
						chosenCreateDate = date;
					} else {
						if (chosenEndDate.getTime() >= date.getTime()) {
							createDateTex.setText(getTime(date, "yyyy-MM-dd"));
							chosenCreateDate = date;
						} else {
							AndroidUtils.showToast(self, "开始时间不能大于结束时间");
						}
					}
				} else {
					if (TextUtils.isEmpty(createDateTex.getText().toString()) || createDateTex.getText().toString().equals("开始时间")) {
						endDateTex.setText(getTime(date, "yyyy-MM-dd"));
						chosenEndDate = date;
					} else {
						if (date.getTime() >= chosenCreateDate.getTime()) {
							endDateTex.setText(getTime(date, "yyyy-MM-dd"));
							chosenEndDate = date;
						} else {
							AndroidUtils.showToast(self, "结束时间不能小于开始时间");
						}
					}
				}
			}
		})
				.setType(new boolean[] { true, true, true, false, false, false }).setCancelText("取消").setSubmitText("确定").setContentSize(18).setTitleSize(20).setDividerColor(0xFFAFB5B7)
				.setTextColorCenter(0xFF5D5D5D).setLineSpacingMultiplier(1.6f)
				.setTitleBgColor(0xFFFFFFFF).setBgColor(0xFFFFFFFF).setSubmitColor(0xFF51ACEB).setCancelColor(0xFF6C6C6C)
				.setDate(selectedDate).setRangDate(startDate, endDate).setLabel("年", "月", "日", "时", "分", "秒").build();
	}

	/**
	 * Builds a new SimpleDateFormat on each call. "yyyy-MM-dd" is used for the visible boxes and
	 * "yyyyMMdd" for the request fields.
	 */
	private String getTime(Date date, String timetype) {
		SimpleDateFormat format = new SimpleDateFormat(timetype);
		return format.format(date);
	}

	/**
	 * With no network, cancelView stops the refresh spinner and the loading dialog before the
	 * toast, so neither is left running.
	 */
	private void sendPopViewData() {
		if (CheckNetWork.instance().checkNetWork(self)) {
			setLoadingDialog(1);
			setActionPath("/httpPermGroup/queryPermGroup");
			QueryPermGroupReq req = new QueryPermGroupReq();
			sendRequest(req, QueryPermGroupRes.class);
		} else {
			cancelView();
			AndroidUtils.showToast(self, "请检查网络连接");
		}
	}

	/**
	 * Reads permGroup without a null test, which is why every caller runs check() first. In custom
	 * mode the heading is rebuilt from the box text, and the request gets the same dates
	 * reformatted to yyyyMMdd.
	 */
	private void queryTotalSendViewData() {
		if (CheckNetWork.instance().checkNetWork(self)) {
			setLoadingDialog(1);
			setActionPath("/httpPermGroup/queryTotalExchange");
			QueryTotalReq req = new QueryTotalReq();
			req.setPermGroupCode(permGroup.getPermGroupCode());
			if (isCustomTime) {
				manyDaysStatisticsTex.setText(createDateTex.getText().toString() + " 至 " + endDateTex.getText().toString() + "兑换统计");
				req.setCreateTime(getTime(chosenCreateDate, "yyyyMMdd"));
				req.setEndTime(getTime(chosenEndDate, "yyyyMMdd"));
			} else {
				req.setCreateTime(startTime);
				req.setEndTime(endTime);
			}
			sendRequest(req, QueryTotalRes.class);
		} else {
			cancelView();
			AndroidUtils.showToast(self, "请检查网络连接");
		}
	}

	@Override
	protected void handleResp(String resp, Class clazz) {
		super.handleResp(resp, clazz);
		cancelView();
		if (QueryPermGroupRes.class == clazz) {
			QueryPermGroupRes response = AndroidUtils.parseJson(resp, QueryPermGroupRes.class);
			if (response == null) {
				handleErrResp(resp, clazz);
			} else if (response.getResultCode().equals("10040000")) {

				// The list is cleared and refilled, and a new adapter is built for each response,
				// so reopening the popup never duplicates entries.
				permGroupList.clear();
				popView = showPopUpWindow.instance().showPopupWindowGravityBOTTOM(self, R.layout.convert_pop, linViews, rid, this);
				ListView convertPopLv = (ListView) popView.findViewById(R.id.convertPopLv);

				permGroupList.addAll(response.getPermGroupList());
				adapter = new ConvertPopAdapter(permGroupList, self);
				convertPopLv.setAdapter(adapter);
				// The position indexes permGroupList, which backs this popup's adapter. Choosing a
				// group closes the popup, shows the group name as the title, and queries with the
				// current range if check() passes.
				convertPopLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// 列表刷新
						adapter.notifyDataSetChanged();

						showPopUpWindow.instance().dismissPopWindow(self);
						permGroup = permGroupList.get(position);

						txtTitle.setText(permGroup.getPermGroupName());
						if (check()) {
							isRefresh = true;
							queryTotalSendViewData();
						}
					}
				});

			} else {
				AndroidUtils.showToast(self, response.getResultDesc());
			}
		} else if (QueryTotalRes.class == clazz) {
			QueryTotalRes response = AndroidUtils.parseJson(resp, QueryTotalRes.class);
			if (response == null) {
				handleErrResp(resp, clazz);
			} else if (response.getResultCode().equals("10040000")) {
				// 清空数据
				if (isRefresh) {
					queryTotalList.clear();
				}
				// A null or empty material list adds nothing, so a refreshed query with no rows
				// leaves the list empty.
				if (response.getMaterialInfoList() != null && response.getMaterialInfoList().size() != 0) {
					queryTotalList.addAll(response.getMaterialInfoList());
				}

				// The four summary fields are overwritten on every successful totals response,
				// whether or not any rows came back.
				manyDaysIntegralTex.setText(AndroidUtils.doubleToString(response.getTotalintegral()));
				manyDaysOrderNumTex.setText(AndroidUtils.doubleToString(response.getTotalOrder()));
				dailyIntegralTex.setText(AndroidUtils.doubleToString(response.getAvgTotalIntegral()));
				dailyOrderTex.setText(AndroidUtils.doubleToString(response.getAvgTotalOrder()));

				queryTotalAdapter.notifyDataSetChanged();

			} else {
				AndroidUtils.showToast(self, response.getResultDesc());
			}
		}
		// Reset after both kinds of response, including failures, so the next response only clears
		// the list if a new query set the flag again.
		isRefresh = false;
	}

	@Override
	protected void handleErrResp(String resp, Class clazz) {
		super.handleErrResp(resp, clazz);
		cancelView();
	}

	/**
	 * Pulls together the two "stop waiting" actions that every failure and response path needs.
	 */
	private void cancelView() {
		swipeRefresh.setRefreshing(false);
		setLoadingDialog(2);
	}

	@Override
	public void onRefresh() {
		if (check()) {
			isRefresh = true;
			queryTotalSendViewData();
		} else {
			cancelView();
		}
	}

	/**
	 * Sets the end to today and the start to takt days before today, both as strings from
	 * DateUtil.
	 */
	private void taktTime(String takt) {
		startTime = DateUtil.getDaysBefore(DateUtil.getStringDateS(), takt);
		endTime = DateUtil.getStringDateS();
	}

	/**
	 * Taps and long presses on statistics rows do nothing.
	 */
	@Override
	public void onItemClick(View view, int position) {
	}

	@Override
	public void onItemLongClick(View view, int position) {

	}

	/**
	 * Writes "0.0" into all four summary fields, the same fields a totals response fills.
	 */
	private void statisticsZero() {
		manyDaysIntegralTex.setText("0.0");
		manyDaysOrderNumTex.setText("0.0");
		dailyIntegralTex.setText("0.0");
		dailyOrderTex.setText("0.0");
	}

	/**
	 * 条件检查
	 */
	private boolean check() {
		boolean isValid = false;
		if (permGroup == null || TextUtils.isEmpty(permGroup.getPermGroupCode())) {
			AndroidUtils.showToast(self, "请先选择项目组");
			return isValid;
		}

		if (!isCustomTime) {
			if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
				AndroidUtils.showToast(self, "请选择时间");
				return isValid;
			}
		} else {
			if (TextUtils.isEmpty(createDateTex.getText().toString()) || createDateTex.getText().toString().equals("开始时间")) {
				AndroidUtils.showToast(self, "请选择开始时间");
				return isValid;
			}
			if (TextUtils.isEmpty(endDateTex.getText().toString()) || endDateTex.getText().toString().equals("结束时间")) {
				AndroidUtils.showToast(self, "请选择结束时间");
				return isValid;
			}
		}

		isValid = true;
		return isValid;
	}
}
