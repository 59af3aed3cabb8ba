/*
 * Handles sign-in. initView restores remembered credentials from shared preferences, and skips
 * straight to the admin or home screen when an earlier login left isAdmin "1" or a stored
 * proNumber. The login button disables itself and calls sendData, which checks both fields, stores
 * the user name and posts a LoginReq to /httpLogin/login. handleResp parses the LoginRes, copies
 * its profile fields into shared preferences and routes by isAdmin. The button is re-enabled on
 * failed field checks, when there is no network, and on the response and error paths, so a tap
 * cannot start a second request while one is pending.
 */
package com.zalrarix.exchange.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.zalrarix.exchange.R;
import com.zalrarix.exchange.bean.LoginReq;
import com.zalrarix.exchange.bean.LoginRes;
import com.zalrarix.exchange.util.AndroidUtils;
import com.zalrarix.exchange.util.CheckNetWork;
import com.zalrarix.exchange.util.SharedPrefUtils;

/**
 * description:登录类
 */
public class LoginActivity extends BaseActivity {
    private Button logoBth;
    private EditText accoutEdt, passEdt;
    private ImageView rememberPasswordImg;//记住密码
    /**
     * Preference key whose non-empty value means remember-password is on; the click handler stores
     * "1" under it and deletes it to turn the option off.
     */
    public static String REMEMBER_PASSWORD = "RPDI";

    @Override
    protected void initView() {
        logoBth = (Button) findViewById(R.id.logoBth);
        logoBth.setOnClickListener(this);
        accoutEdt = (EditText) findViewById(R.id.accoutEdt);
        passEdt = (EditText) findViewById(R.id.passEdt);
        findViewById(R.id.rememberPasswordLin).setOnClickListener(this);
        rememberPasswordImg = (ImageView) findViewById(R.id.rememberPasswordImg);
        // The stored name and password are put back in the fields only while the remember flag is
        // set; clearing the flag also deletes both keys.
        if (!TextUtils.isEmpty(SharedPrefUtils.getEntity(REMEMBER_PASSWORD))) {
            rememberPasswordImg.setImageResource(R.mipmap.iconselectedon);
            accoutEdt.setText(SharedPrefUtils.getEntity("USER_NAME"));
            passEdt.setText(SharedPrefUtils.getEntity("PASSWORD"));
            // Moves the cursor to the end of the restored name; the isEmpty guard ensures length()
            // is only taken on a non-empty value.
            if (!TextUtils.isEmpty(SharedPrefUtils.getEntity("USER_NAME"))) {
                accoutEdt.setSelection(SharedPrefUtils.getEntity("USER_NAME").length());
            }
        }

        // Auto-login uses keys that handleResp writes after a successful login. The admin check
        // comes first, so a user with both isAdmin "1" and a proNumber goes to AdminActivity.
        // finish() drops the login screen from the back stack.
        if (!TextUtils.isEmpty(SharedPrefUtils.getEntity("isAdmin")) &&
                SharedPrefUtils.getEntity("isAdmin").equals("1")) {
            startActivity(AdminActivity.class);
            finish();
        } else if (!TextUtils.isEmpty(SharedPrefUtils.getEntity("proNumber"))) {
            startActivity(HomePageActivity.class);
            finish();
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.logoBth:
                // Disabled before sending so repeat taps cannot queue duplicate requests;
                // sendData's early returns and the response handlers turn it back on.
                logoBth.setEnabled(false);
                sendData();
                break;
            case R.id.rememberPasswordLin:
                // Toggles remember-password. Turning it on saves whichever fields are already
                // filled; turning it off deletes the flag and both credentials, so the next
                // initView starts with empty fields.
                if (TextUtils.isEmpty(SharedPrefUtils.getEntity(REMEMBER_PASSWORD))) {
                    SharedPrefUtils.saveEntity(REMEMBER_PASSWORD, "1");
                    rememberPasswordImg.setImageResource(R.mipmap.iconselectedon);
                    if (!TextUtils.isEmpty(accoutEdt.getText().toString())) {
                        SharedPrefUtils.saveEntity("USER_NAME", accoutEdt.getText().toString());
                    }
                    if (!TextUtils.isEmpty(passEdt.getText().toString())) {
                        SharedPrefUtils.saveEntity("PASSWORD", passEdt.getText().toString());
                    }
                } else {
                    SharedPrefUtils.delete(REMEMBER_PASSWORD);
                    SharedPrefUtils.delete("USER_NAME");
                    SharedPrefUtils.delete("PASSWORD");
                    rememberPasswordImg.setImageResource(R.mipmap.iconunselected);
                }
                break;
        }
    }

    /**
     * 发送请求数据
     */
    private void sendData() {
        // Empty fields stop the request here and re-enable the button, because no response will
        // arrive to do it.
        if (TextUtils.isEmpty(accoutEdt.getText().toString())) {
            AndroidUtils.showToast(self, "用户名不能为空");
            logoBth.setEnabled(true);
            return;
        }
        if (TextUtils.isEmpty(passEdt.getText().toString())) {
            AndroidUtils.showToast(self, "密码不能为空");
            logoBth.setEnabled(true);
            return;
        }
        // The user name is stored on every attempt that passes the checks, but the password only
        // while remember-password is on.
        SharedPrefUtils.saveEntity("USER_NAME", accoutEdt.getText().toString());
        if (!TextUtils.isEmpty(SharedPrefUtils.getEntity(REMEMBER_PASSWORD))) {
            SharedPrefUtils.saveEntity("PASSWORD", passEdt.getText().toString());
        }
        if (CheckNetWork.instance().checkNetWork(self)) {
            setLoadingDialog(2);
            setActionPath("/httpLogin/login");
            LoginReq req = new LoginReq();
            req.setAccount(accoutEdt.getText().toString());
            req.setPass(passEdt.getText().toString());
            // The class passed here comes back as clazz in handleResp and handleErrResp, which
            // dispatch on it.
            sendRequest(req, LoginRes.class);
        } else {
            logoBth.setEnabled(true);
            setLoadingDialog(3);
            AndroidUtils.showToast(self, "请检查网络连接");
        }
    }

    @Override
    protected void handleResp(String json, Class clazz) {
        // The base handling runs first; the loading state and the button are then reset before the
        // response is inspected.
        super.handleResp(json, clazz);
        setLoadingDialog(3);
        if (LoginRes.class == clazz) {
            logoBth.setEnabled(true);
            LoginRes res = AndroidUtils.parseJson(json, LoginRes.class);
            // An unparseable body goes to handleErrResp, which also re-enables the button and
            // closes the loading state.
            if (res == null) {
                handleErrResp(json, clazz);//处理后台错误信息
                return;
            }

            // "10040000" is the only result code treated as a successful login; any other code
            // shows the server's resultDesc.
            if (res.getResultCode().equals("10040000")) {
                AndroidUtils.showToast(self, "登录成功");
                // Persists the profile for other screens. isAdmin and proNumber are also what
                // initView checks on the next launch to skip this screen.
                SharedPrefUtils.saveEntity("bankName", res.getBankName());
                SharedPrefUtils.saveEntity("bankCode", res.getBankCode());
                SharedPrefUtils.saveEntity("permGroupCode", res.getPermGroupCode());
                SharedPrefUtils.saveEntity("permGroupName", res.getPermGroupName());
                SharedPrefUtils.saveEntity("provinceCode", res.getProvinceCode());
                SharedPrefUtils.saveEntity("serialNumber", res.getSerialNumber());
                SharedPrefUtils.saveEntity("state", res.getState());
                SharedPrefUtils.saveEntity("isAdmin", res.getIsAdmin());
                SharedPrefUtils.saveEntity("cityCode", res.getCityCode());
                SharedPrefUtils.saveEntity("cityName", res.getCityName());
                SharedPrefUtils.saveEntity("branchName", res.getBranchName());
                SharedPrefUtils.saveEntity("branchCode", res.getBranchCode());
                SharedPrefUtils.saveEntity("transactionTime", res.getTransactionTime());
                SharedPrefUtils.saveEntity("provinceName", res.getProvinceName());
                SharedPrefUtils.saveEntity("proNumber", res.getProNumber());
                SharedPrefUtils.saveEntity("permGroupCode", res.getPermGroupCode());
                // Admins go to AdminActivity with no extras. Other users get the whole LoginRes
                // passed as the Serializable extra "bundle".
                if (!TextUtils.isEmpty(res.getIsAdmin()) && res.getIsAdmin().equals("1")) {
                    startActivity(AdminActivity.class);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bundle", res);
                    startActivity(HomePageActivity.class, bundle);
                }
                // Leaves the login screen after starting the next one, in the same role that
                // finish() plays in initView's auto-login path.
                onBackPressed();
            } else {
                logoBth.setEnabled(true);
                AndroidUtils.showToast(self, res.getResultDesc());
            }
        }

    }

    @Override
    protected void handleErrResp(String json, Class clazz) {
        // Shared by parse failures in handleResp and by the base class's error path, so the button
        // and loading state are restored either way.
        super.handleErrResp(json, clazz);
        logoBth.setEnabled(true);
        setLoadingDialog(3);
    }
}
