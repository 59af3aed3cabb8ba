package com.zalrarix.exchange.scan;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.zalrarix.exchange.R;
import com.zalrarix.exchange.api.HttpResultMethod;
import com.zalrarix.exchange.api.ZxService;
import com.zalrarix.exchange.integral.bean.HttpResult;
import com.zalrarix.exchange.util.AndroidUtils;
import com.zalrarix.exchange.util.Constants;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.List;

/**
 * 扫码录入会员卡
 * Decodes the camera's preview frames until a code is read, then registers that card number.
 */
public class ScanCaptureAct extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private SurfaceHolder surfaceHolder;
    private boolean hasSurface;
    private Camera camera;
    private Camera.Size previewSize;
    private final MultiFormatReader reader = new MultiFormatReader();
    /**
     * Set once a code is read; later frames are ignored.
     */
    private boolean scanned;
    private Disposable disposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_capture);
        SurfaceView surfaceView = findViewById(R.id.scanSurface);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!scanned) {
            openCamera();
        }
    }

    /**
     * Frames are delivered from the moment the camera opens; the preview starts once the surface
     * exists.
     */
    private void openCamera() {
        if (camera != null) {
            return;
        }
        camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            camera.setParameters(parameters);
        }
        previewSize = camera.getParameters().getPreviewSize();
        camera.setDisplayOrientation(90);
        camera.setPreviewCallback(this);
        if (hasSurface) {
            startPreview();
        }
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    /**
     * data is an NV21 frame of the preview size; its first width * height bytes are the luminance
     * that zxing reads.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (scanned || data == null) {
            return;
        }
        int width = previewSize.width;
        int height = previewSize.height;
        Result result = decode(data, width, height);
        if (result == null) {
            // The preview shows the frame turned a quarter (setDisplayOrientation(90)): a barcode
            // held across the screen has its bars along the frame's rows, so the frame is tried
            // turned as the screen shows it.
            byte[] turned = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    turned[x * height + height - 1 - y] = data[y * width + x];
                }
            }
            result = decode(turned, height, width);
        }
        if (result == null) {
            // No code in this frame; the next one is tried.
            return;
        }
        scanned = true;
        releaseCamera();
        saveCard(result.getText());
    }

    /**
     * The code in the luminance plane of width x height, or null.
     */
    private Result decode(byte[] luminance, int width, int height) {
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(luminance, width, height,
                0, 0, width, height, false);
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    /**
     * 录入会员卡: shows the server's desc and closes the scanner.
     */
    private void saveCard(String cardNumber) {
        HttpResultMethod.getZxService(this)
                .getCardStorage(new ZxService.CardListBody<>(new ZxService.CardStorage(cardNumber), Constants.TOKEN))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(HttpResult<String> stringHttpResult) {
                        // As on the other card screens, 201 clears the token so the next call
                        // fetches a new one.
                        if ("201".equals(stringHttpResult.getCode())) {
                            Constants.TOKEN = "";
                        }
                        AndroidUtils.showToast(ScanCaptureAct.this, stringHttpResult.getDesc());
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        AndroidUtils.showToast(ScanCaptureAct.this, "请检查网络连接");
                        finish();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseCamera();
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
