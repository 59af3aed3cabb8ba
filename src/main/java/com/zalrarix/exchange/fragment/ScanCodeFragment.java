/*
 * Entry screen for scanning: both image buttons open ScanCaptureAct once camera permission is
 * held. Otherwise they request the permission with code 3, and onRequestPermissionsResult opens
 * the scanner if it is granted. The back button and the right title item are hidden.
 */
package com.zalrarix.exchange.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.zalrarix.exchange.R;
import com.zalrarix.exchange.scan.ScanCaptureAct;
import com.zalrarix.exchange.util.AndroidUtils;

/**
 * 扫码入口页面
 */
public class ScanCodeFragment extends BaseFragment {
    static {
        // Loaded once when the class is first initialised; if the library cannot be loaded, an
        // UnsatisfiedLinkError is thrown at that point.
        System.loadLibrary("iconv");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_scan_code;
    }

    @Override
    public int getTitleRes() {
        return R.string.scan_code_string;
    }

    @Override
    public void initView() {
        view.findViewById(R.id.scanConsumeImg).setOnClickListener(this);
        view.findViewById(R.id.back).setVisibility(View.INVISIBLE);
        view.findViewById(R.id.txtTitleRight).setVisibility(View.INVISIBLE);
        view.findViewById(R.id.returnedOrderImg).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scanConsumeImg:
            case R.id.returnedOrderImg:
                // Both buttons take the same permission check and open the same scanner.
                if (ContextCompat.checkSelfPermission(self,
                        Manifest.permission.CAMERA) !=
                        PackageManager.PERMISSION_GRANTED) {
                    //申请CAMERA权限
                    ActivityCompat.requestPermissions(self, new
                            String[]{Manifest.permission.CAMERA}, 3);
                    // The toast appears at once, while the system permission dialog is still
                    // showing.
                    AndroidUtils.showToast(self, "请在设置权限管理中对该应用授予相机权限");
                } else {
                    startActivity(ScanCaptureAct.class);
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // 3 matches the request code passed to requestPermissions above.
            case 3:
                //说明同意或允许这个权限
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startActivity(ScanCaptureAct.class);
                } else {
                    AndroidUtils.showToast(self, "请在设置权限管理中对该应用授予相机权限");
                }
                break;
        }
    }
}
