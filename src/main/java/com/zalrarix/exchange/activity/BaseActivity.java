/*
 * Base of the app's activities. onCreate sets the layout from getLayoutId, wires an optional back
 * button and then calls initView, so subclasses build their views after the layout exists.
 * sendRequest needs setActionPath first; it posts the bean as JSON through one shared
 * OkHttpClient, and replies return on the main thread to the handleResp and handleErrResp hooks.
 * The lazily created progress dialog and the CompositeDisposable are released in onDestroy. The
 * startActivity helpers build Intents with extras.
 */
package com.zalrarix.exchange.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalrarix.exchange.R;
import com.zalrarix.exchange.bean.HttpReqHeader;
import com.zalrarix.exchange.listener.HttpCallBack;
import com.zalrarix.exchange.util.Constants;

import java.io.IOException;
import java.util.Map;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 页面基类：标题栏、加载框、网络请求、页面跳转
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * A single client serves every request of every activity, so they share one connection pool.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * OkHttp calls back on its own threads; posting through this handler lets callbacks touch
     * views.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Set to this activity in onCreate; null before that.
     */
    protected Activity self;
    /**
     * Read by sendRequest at call time, so each request uses the path set most recently.
     */
    private String actionPath;
    /**
     * Created on the first show request and then reused.
     */
    private ProgressDialog loadingDialog;
    /**
     * Holds what addSubscribe registers, so onDestroy can dispose all of it at once.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    protected abstract void initView();

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        self = this;
        // A zero layout id skips setContentView, leaving the subclass to set its content itself.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        // Layouts without a back view simply get no handler.
        View back = findViewById(R.id.back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        // Runs after setContentView, so initView can find the layout's views.
        initView();
    }

    @Override
    protected void onDestroy() {
        // Disposing first stops pending Rx work from reaching a destroyed activity; dismissing the
        // dialog avoids leaking its window.
        disposables.dispose();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    public void setTitle(String title) {
        // Overloads Activity.setTitle rather than overriding it: a String argument picks this
        // version, which writes to the layout's txtTitle view and does nothing when there is none.
        TextView txtTitle = findViewById(R.id.txtTitle);
        if (txtTitle != null) {
            txtTitle.setText(title);
        }
    }

    public void setRightLable(String lable) {
        TextView txtTitleRight = findViewById(R.id.txtTitleRight);
        if (txtTitleRight != null) {
            txtTitleRight.setText(lable);
        }
    }

    /**
     * 2 shows the loading dialog, 3 hides it.
     */
    public void setLoadingDialog(int state) {
        // Any state other than 2 or 3 is ignored, and 3 before any 2 does nothing because the
        // dialog is still null.
        if (state == 2) {
            if (loadingDialog == null) {
                loadingDialog = new ProgressDialog(this);
                loadingDialog.setMessage("加载中...");
                loadingDialog.setCancelable(false);
            }
            // Skips a second show of a visible dialog and never shows one over a finishing
            // activity's window.
            if (!loadingDialog.isShowing() && !isFinishing()) {
                loadingDialog.show();
            }
        } else if (state == 3 && loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void setActionPath(String actionPath) {
        this.actionPath = actionPath;
    }

    /**
     * Posts the bean as JSON to the server address plus the action path set before; the reply
     * reaches handleResp, a failure handleErrResp, on the main thread.
     */
    public void sendRequest(HttpReqHeader req, final Class clazz) {
        // The isFinishing checks keep the hooks from running for a closing activity.
        post(actionPath, req, new HttpCallBack() {
            @Override
            public void onSuccess(String result, int requestCode) {
                if (!isFinishing()) {
                    handleResp(result, clazz);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, int requestCode) {
                if (!isFinishing()) {
                    handleErrResp(errorMsg, clazz);
                }
            }
        });
    }

    /**
     * The transport of the main API, shared with BaseFragment.
     */
    public static void post(String actionPath, HttpReqHeader req, final HttpCallBack callBack) {
        // Dropping a trailing slash means an action path that starts with "/" gives one slash:
        // "host/" plus "/login" becomes "host/login".
        String base = Constants.SERVER.endsWith("/")
                ? Constants.SERVER.substring(0, Constants.SERVER.length() - 1) : Constants.SERVER;
        // Gson leaves null fields out of the JSON by default, so unset bean fields are not sent.
        Request request = new Request.Builder().url(base + actionPath)
                .post(RequestBody.create(JSON, new Gson().toJson(req))).build();
        // enqueue runs the call on OkHttp's thread pool and returns at once.
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // Network failures report code -1 and the exception message, or the text
                        // "null" when there is none. The request code is 0 here and on every other
                        // path.
                        callBack.onFailure(-1, String.valueOf(e.getMessage()), 0);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                // The body is read on the background thread before posting, because string() does
                // I/O. A missing body becomes "".
                final String body = response.body() == null ? "" : response.body().string();
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only status 200 counts as success; any other status, including other 2xx
                        // codes, goes to onFailure with its body.
                        if (code == 200) {
                            callBack.onSuccess(body, 0);
                        } else {
                            callBack.onFailure(code, body, 0);
                        }
                    }
                });
            }
        });
    }

    /**
     * Empty by default; subclasses that use sendRequest override it and receive clazz unchanged.
     */
    protected void handleResp(String resp, Class clazz) {
    }

    protected void handleErrResp(String resp, Class clazz) {
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * The bundle's entries become the intent's extras.
     */
    public void startActivity(Class<?> cls, Bundle bundle) {
        startActivity(new Intent(this, cls).putExtras(bundle));
    }

    /**
     * Each entry becomes a string extra.
     */
    public void startActivity(Class<?> cls, Map<String, String> map) {
        startActivity(intentOf(this, cls, map));
    }

    public void startActivityForResult(Class<?> cls, int requestCode) {
        startActivityForResult(new Intent(this, cls), requestCode);
    }

    /**
     * Request code 100, the bundle's entries as extras.
     */
    public void startActivityForResult(Class<?> cls, Bundle bundle) {
        // Always uses request code 100.
        startActivityForResult(cls, bundle, 100);
    }

    public void startActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        startActivityForResult(new Intent(this, cls).putExtras(bundle), requestCode);
    }

    public void addSubscribe(Disposable disposable) {
        disposables.add(disposable);
    }

    /**
     * Static so any Activity can use it. Each map entry becomes a string extra.
     */
    public static Intent intentOf(Activity from, Class<?> cls, Map<String, String> map) {
        Intent intent = new Intent(from, cls);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        return intent;
    }
}
