/*
 * Shows a paged list of scanned cards for the user saved in shared preferences, fetched fifteen
 * rows at a time and optionally narrowed by a date range picked on another screen. initView builds
 * the list and asks for page one; pull to refresh, a new date range and scrolling near the end all
 * go through loadData, which shares page, totalRow and isLoading with the scroll listener. Tapping
 * a row opens the supplement screen, and its result is written back into the adapter's list at the
 * same position.
 */
package com.zalrarix.exchange.integral.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalrarix.exchange.R;
import com.zalrarix.exchange.activity.BaseActivity;
import com.zalrarix.exchange.activity.ScreenDateActivity;
import com.zalrarix.exchange.api.HttpResultMethod;
import com.zalrarix.exchange.api.ZxService;
import com.zalrarix.exchange.integral.adapter.CardListAdapter;
import com.zalrarix.exchange.integral.bean.CardList;
import com.zalrarix.exchange.integral.bean.HttpResult;
import com.zalrarix.exchange.util.AndroidUtils;
import com.zalrarix.exchange.util.Constants;
import com.zalrarix.exchange.util.DateUtils;
import com.zalrarix.exchange.util.SharedPrefUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class CardListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, CardListAdapter.OnItemClickListener {


    /**
     * Date range from the filter screen, empty until one is picked and passed through
     * DateUtils.getFormattedAll before each request.
     */
    private String createDate = "";
    private String endDate = "";
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private CardListAdapter adapter;
    /**
     * One-based page sent with each request; reset to 1 by refresh and filtering, and only
     * increased by the scroll listener.
     */
    private int page = 1;
    /**
     * Row total from the last successful reply; more pages are asked for only while the adapter
     * holds fewer rows than this.
     */
    private int totalRow;
    /**
     * True only while a next-page request started by scrolling runs; it blocks duplicate scroll
     * requests and tells onError whether to step page back.
     */
    private boolean isLoading = false;


    @Override
    protected void initView() {
        setTitle("扫码兑换列表");
        setRightLable("筛选日期");
        findViewById(R.id.txtTitleRight).setOnClickListener(this);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_cardlist);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new CardListAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        swipeRefreshLayout.setOnRefreshListener(this);
        setLoadingDialog(2);
        loadData();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Loads the next page once the last laid-out child is the last item: with 15 items
                // and last visible position 14, 15 - 14 = 1 < 2, so if totalRow is 40, page
                // becomes 2 and loadData runs; at position 13 the difference is 2 and nothing
                // happens.
                if (!isLoading) {
                    RecyclerView.Adapter adapter = recyclerView.getAdapter();
                    View lastChild = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
                    final int position = recyclerView.getChildAdapterPosition(lastChild);
                    if (adapter.getItemCount() - position < 2) {
                        if (adapter.getItemCount() < totalRow) {
                            isLoading = true;
                            page++;
                            loadData();
                        }
                    }
                }
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cardlist;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.txtTitleRight:
                // Request code 100 is matched in onActivityResult to read the chosen dates.
                startActivityForResult(ScreenDateActivity.class, 100);
                break;

        }
    }

    @Override
    public void onRefresh() {
        // Page 1 makes the reply clear the adapter before adding rows; isLoading stays false, so a
        // failed refresh keeps page at 1.
        page = 1;
        loadData();
    }

    /**
     * Sends the user name, both dates, the current page and a page size of 15 with the token, runs
     * on the io scheduler and delivers the reply on the main thread.
     */
    private void loadData() {
        String timeStart = DateUtils.getFormattedAll(createDate);
        String timeEnd = DateUtils.getFormattedAll(endDate);
        HttpResultMethod.getZxService(this)
                .getCardList(new ZxService.CardListBody<>(new ZxService.JsonData(SharedPrefUtils.getEntity("USER_NAME"), timeStart, timeEnd, page, 15), Constants.TOKEN))

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<List<CardList>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(HttpResult<List<CardList>> listHttpResult) {
                        // Code 200 is success: page 1 replaces the list, later pages are appended,
                        // and totalRow is refreshed for the scroll check.
                        if (listHttpResult.getCode().equals("200")) {
                            if (page == 1) {
                                adapter.clearData();
                            }
                            totalRow = listHttpResult.getTotalRow();
                            adapter.addData(listHttpResult.getData());
                        } else if (listHttpResult.getCode().equals("201")) {
                            // Code 201 clears the shared token held in Constants before showing
                            // the server's message.
                            Constants.TOKEN = "";
                            AndroidUtils.showToast(self, listHttpResult.getDesc());

                        } else {
                            AndroidUtils.showToast(self, listHttpResult.getDesc());
                        }
                        // Every reply, whatever its code, ends the load and stops the refresh
                        // spinner.
                        isLoading = false;
                        setLoadingDialog(3);
                        swipeRefreshLayout.setRefreshing(false);

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed next page is asked for again by the next scroll.
                        if (isLoading) {
                            page--;
                        }
                        isLoading = false;
                        AndroidUtils.showToast(self, "请检查网络连接");
                        setLoadingDialog(3);
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 100:
                // A null intent returns here, before super.onActivityResult is reached; otherwise
                // the new range is loaded from page 1.
                if (data == null) return;
                createDate = data.getStringExtra("createDate");
                endDate = data.getStringExtra("endDate");
                page = 1;
                loadData();
                break;
            case 107://卡片补录中是否录入了信息
                // Only result code 108 with data carries edits; the position defaults to -1, so a
                // missing extra changes nothing.
                if (resultCode == 108 && data != null) {
                    String balance = data.getStringExtra("CARDSUPPLEMENT_BALANCE");
                    String telephone = data.getStringExtra("CARDSUPPLEMENT_TELEPHONE");
                    String customeName = data.getStringExtra("CARDSUPPLEMENT_CUSTOMERNAME");
                    String integralPoint = data.getStringExtra("CARDSUPPLEMENT_INTEGRALPOINT");
                    int pos = data.getIntExtra("CARDSUPPLEMENT_POSITION", -1);
                    if (pos >= 0) {
                        // changeData returns the adapter's own list, so these setters edit the
                        // shown row directly; status 4 shows the filled icon after
                        // notifyDataSetChanged.
                        adapter.changeData().get(pos).setBalance(balance);
                        adapter.changeData().get(pos).setTelephone(telephone);
                        adapter.changeData().get(pos).setCustomerName(customeName);
                        adapter.changeData().get(pos).setCardStatus(4);
                        adapter.changeData().get(pos).setIntegralPoint(integralPoint);
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemClick(View view, int position, CardList cardList) {
        // Passes the row's values under the same keys the 107 result is read back with, plus its
        // position so the edits land on the same row.
        Bundle bundle = new Bundle();
        bundle.putString("CARDSUPPLEMENT_BALANCE", cardList.getBalance());
        bundle.putString("CARDSUPPLEMENT_CARDNUMBER", cardList.getCardNumber());
        bundle.putString("CARDSUPPLEMENT_TELEPHONE", cardList.getTelephone());
        bundle.putString("CARDSUPPLEMENT_CUSTOMERNAME", cardList.getCustomerName());
        bundle.putString("CARDSUPPLEMENT_INTEGRALPOINT", cardList.getIntegralPoint());
        bundle.putInt("CARDSUPPLEMENT_POSITION", position);
        startActivityForResult(CardSupplementActivity.class, bundle, 107);
    }

}
