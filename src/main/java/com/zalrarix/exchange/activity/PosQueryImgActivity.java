/*
 * Shows, in a grid, the images stored for one POS record whose serial number arrives as the
 * "intent" extra. sendData posts that serial number to the image query on open and on
 * pull-to-refresh, and handleResp fills the list shared with PosQueryAdapter. Tapping a cell
 * converts every URL into an ImageFolderBean path and opens UploadBitmapPreviewActivity at the
 * tapped position with a "LOOK" extra.
 */
package com.zalrarix.exchange.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.zalrarix.exchange.R;
import com.zalrarix.exchange.View.SwipeRefreshView;
import com.zalrarix.exchange.adapter.PosQueryAdapter;
import com.zalrarix.exchange.bean.ProjectImgUrlList;
import com.zalrarix.exchange.bean.QueryImgReq;
import com.zalrarix.exchange.bean.QueryImgRes;
import com.zalrarix.exchange.imageselect.activity.UploadBitmapPreviewActivity;
import com.zalrarix.exchange.imageselect.bean.ImageFolderBean;
import com.zalrarix.exchange.util.AndroidUtils;
import com.zalrarix.exchange.util.CheckNetWork;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PosQueryImgActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private GridView galaryGridView;
    private PosQueryAdapter adapter;
    /**
     * Same list the adapter holds; only cleared and refilled in place before notifyDataSetChanged.
     */
    private List<ProjectImgUrlList> data = new ArrayList<>();
    private SwipeRefreshView swipeRefresh;
    private boolean isRefresh;
    /**
     * PosListSelectActivity passes this under the same "intent" key that initView reads.
     */
    private String serialNumber;
    private TextView dateHintTex;

    @Override
    protected void initView() {
        setTitle("查看POS单");
        findViewById(R.id.txtTitleRight).setVisibility(View.INVISIBLE);
        adapter = new PosQueryAdapter(data, self);
        galaryGridView = (GridView) findViewById(R.id.galaryGridView);
        galaryGridView.setAdapter(adapter);
        galaryGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<ImageFolderBean> galaryList = new ArrayList<>();
                // The preview list is built in data's order, so the grid position indexes the same
                // image in it.
                for (ProjectImgUrlList projectImgUrl : data) {
                    ImageFolderBean imageFolder = new ImageFolderBean();
                    imageFolder.setPath(projectImgUrl.getUrl());
                    galaryList.add(imageFolder);
                }
                Intent openBitMapPreviewIntent = new Intent(self, UploadBitmapPreviewActivity.class);
                openBitMapPreviewIntent.putExtra("position", position);
                openBitMapPreviewIntent.putExtra("LOOK", "LOOK");
                Bundle b = new Bundle();
                // galaryList is an ArrayList, which is Serializable, so the cast holds; the list
                // travels inside a Bundle under "bundle", and that Bundle under "intent".
                b.putSerializable("bundle", (Serializable) galaryList);
                openBitMapPreviewIntent.putExtra("intent", b);
                self.startActivity(openBitMapPreviewIntent);
            }
        });
        swipeRefresh = (SwipeRefreshView) findViewById(R.id.swipeRefresh);
        swipeRefresh.setOnRefreshListener(this);
        // Read before sendData below, which sends it as the request's only field; null if the
        // caller passed no such extra.
        serialNumber = getIntent().getStringExtra("intent");
        dateHintTex = (TextView) findViewById(R.id.dateHintTex);
        sendData();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pos_query_img;
    }

    @Override
    public void onClick(View v) {

    }

    private void sendData() {
        if (CheckNetWork.instance().checkNetWork(self)) {
            // setLoadingDialog(2) only while no images are loaded yet.
            if (data.size() == 0) {
                setLoadingDialog(2);
            }
            setActionPath("/httpUploadImg/queryImg");
            QueryImgReq req = new QueryImgReq();
            req.setSerialNumber(serialNumber);
            sendRequest(req, QueryImgRes.class);
        } else {
            // No request goes out here, so the indicators and isRefresh are reset directly.
            cancelView();
            AndroidUtils.showToast(self, "请检查网络连接");
            isRefresh = false;
        }
    }

    @Override
    protected void handleResp(String msg, Class clazz) {
        super.handleResp(msg, clazz);
        cancelView();
        if (QueryImgRes.class == clazz) {
            QueryImgRes res = AndroidUtils.parseJson(msg, QueryImgRes.class);
            if (res == null) {
                handleErrResp(msg, clazz);
            } else if (res.getResultCode().equals("10040000")) {
                // Without isRefresh the reply is appended; initView's load starts from an empty
                // list, so only refreshes need the clear.
                if (isRefresh)
                    data.clear();
                if (res.getProjectImgUrlList() != null && res.getProjectImgUrlList().size() != 0) {
                    data.addAll(res.getProjectImgUrlList());
                    dateHintTex.setVisibility(View.GONE);
                } else {
                    dateHintTex.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
            } else {
                AndroidUtils.showToast(self, res.getResultDesc());
            }
        }
        // Reset for every reply class, so the next reply is appended unless a refresh sets it
        // again.
        isRefresh = false;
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
     * Common teardown after every reply or failed send: stops the swipe indicator and calls
     * setLoadingDialog(3).
     */
    private void cancelView() {
        swipeRefresh.setRefreshing(false);
        setLoadingDialog(3);
    }
}
