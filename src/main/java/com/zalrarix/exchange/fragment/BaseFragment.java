/*
 * Base for the app's fragments. onCreateView inflates getLayoutId, sets the optional title and
 * then calls initView, so subclasses find their children through view. Requests go through
 * sendRequest, which posts to the path given by setActionPath and passes the answer to handleResp
 * or handleErrResp only while the fragment is still added. The dialog and start helpers use self,
 * which is set in onCreateView.
 */
package com.zalrarix.exchange.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrarix.exchange.R;
import com.zalrarix.exchange.activity.BaseActivity;
import com.zalrarix.exchange.bean.HttpReqHeader;
import com.zalrarix.exchange.listener.HttpCallBack;

import java.util.Map;

/**
 * Fragment 基类：标题、加载框、网络请求、页面跳转
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    /**
     * The host activity, taken in onCreateView; it is null before that, so the dialog and intent
     * helpers must not run earlier.
     */
    protected Activity self;
    protected View view;
    private String actionPath;
    private ProgressDialog loadingDialog;

    public abstract int getLayoutId();

    /**
     * A string resource for the title, or 0 for none.
     */
    public abstract int getTitleRes();

    public abstract void initView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        self = getActivity();
        view = inflater.inflate(getLayoutId(), container, false);
        // A layout without txtTitle is allowed; the title is then skipped.
        TextView txtTitle = view.findViewById(R.id.txtTitle);
        // getTitleRes is called twice here, so it should return the same value each time.
        if (txtTitle != null && getTitleRes() != 0) {
            txtTitle.setText(getTitleRes());
        }
        initView();
        return view;
    }

    /**
     * 1 shows the loading dialog, 2 hides it.
     */
    public void setLoadingDialog(int state) {
        if (state == 1) {
            // Built once and reused; later calls only show it again.
            if (loadingDialog == null) {
                loadingDialog = new ProgressDialog(self);
                loadingDialog.setMessage("加载中...");
                loadingDialog.setCancelable(false);
            }
            // Avoids showing it twice when two requests start back to back.
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } else if (state == 2 && loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void setActionPath(String actionPath) {
        this.actionPath = actionPath;
    }

    /**
     * actionPath is read when the call is made, so set it first; clazz is handed back unchanged so
     * the handler knows which answer it got.
     */
    public void sendRequest(HttpReqHeader req, final Class clazz) {
        BaseActivity.post(actionPath, req, new HttpCallBack() {
            @Override
            public void onSuccess(String result, int requestCode) {
                // Answers that arrive after the fragment is detached are dropped, so the handlers
                // can touch views and self without checks.
                if (isAdded()) {
                    handleResp(result, clazz);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, int requestCode) {
                if (isAdded()) {
                    handleErrResp(errorMsg, clazz);
                }
            }
        });
    }

    /**
     * Empty hooks; a fragment that ignores answers need not override them.
     */
    protected void handleResp(String resp, Class clazz) {
    }

    protected void handleErrResp(String resp, Class clazz) {
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(self, cls));
    }

    public void startActivity(Class<?> cls, Map<String, String> map) {
        startActivity(BaseActivity.intentOf(self, cls, map));
    }

    /**
     * Started through the fragment, so the result reaches its own onActivityResult.
     */
    public void startActivityForResult(Class<?> cls, Map<String, String> map) {
        // The request code is always 100, so a subclass cannot tell two such launches apart by
        // code.
        startActivityForResult(BaseActivity.intentOf(self, cls, map), 100);
    }

    /**
     * Starts the screen as the only one of a new task, so Back does not return here.
     */
    public void startActivityWithFlag(Class<?> cls) {
        startActivity(new Intent(self, cls).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    @Override
    public void onDestroyView() {
        // Dismissed here so the dialog does not outlive the view; nulling it makes the next view
        // build a fresh one for the current activity.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        super.onDestroyView();
    }
}
