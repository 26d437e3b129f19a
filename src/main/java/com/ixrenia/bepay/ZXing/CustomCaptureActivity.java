/*
 * Hosts the scan screen that IntentIntegrator launches, with a back button and a flashlight toggle
 * over a DecoratedBarcodeView. CaptureManager does the scanning and must receive each lifecycle,
 * saved-state and permission callback of the activity. The torch works as a loop: a tap asks the
 * view to switch, and the view's TorchListener callbacks then update isTorchOn, the icon and the
 * label.
 */
package com.ixrenia.bepay.ZXing;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.ixrenia.bepay.R;
import com.ixrenia.bepay.utils.StatusBarUtil;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

/**
 * 自定义扫码页面（IntentIntegrator.setCaptureActivity 使用）：标题栏、取景框、闪光灯开关。
 * CaptureManager reads the IntentIntegrator options (prompt, orientation lock), scans once and
 * returns the result to the caller's onActivityResult.
 */
public class CustomCaptureActivity extends AppCompatActivity implements DecoratedBarcodeView.TorchListener {
    private CaptureManager captureManager;
    private DecoratedBarcodeView barcodeView;
    private ImageView flashIv;
    private TextView flashTv;
    /**
     * Changed only in onTorchOn and onTorchOff, never by the tap itself, so it follows what the
     * view reports.
     */
    private boolean isTorchOn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_scan);
        StatusBarUtil.getStatusBarLightMode(getWindow());
        barcodeView = findViewById(R.id.dbv_customscan);
        flashIv = findViewById(R.id.iv_customscan_flash);
        flashTv = findViewById(R.id.tv_customscan_flash);
        barcodeView.setTorchListener(this);

        // CaptureManager has to be initialised from the launching intent before decode() starts
        // the single scan.
        captureManager = new CaptureManager(this, barcodeView);
        captureManager.initializeFromIntent(getIntent(), savedInstanceState);
        captureManager.decode();

        findViewById(R.id.rl_customscan_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 没有闪光灯时隐藏开关
        View flashLl = findViewById(R.id.ll_customscan_flash);
        // Without a camera flash the toggle row is hidden; its listener is still attached below
        // but cannot be tapped.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            flashLl.setVisibility(View.GONE);
        }
        flashLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap only requests a change; icon and label switch later in the torch
                // callbacks.
                if (isTorchOn) {
                    barcodeView.setTorchOff();
                } else {
                    barcodeView.setTorchOn();
                }
            }
        });
    }

    @Override
    public void onTorchOn() {
        isTorchOn = true;
        flashIv.setImageResource(R.mipmap.flash_open);
        // While the torch is on the label offers turning it off, and onTorchOff shows the
        // opposite.
        flashTv.setText(R.string.base_scan_flash_off);
    }

    @Override
    public void onTorchOff() {
        isTorchOn = false;
        flashIv.setImageResource(R.mipmap.flash_close);
        flashTv.setText(R.string.base_scan_flash_on);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // CaptureManager resumes the barcode view with the activity; onPause and onDestroy forward
        // in the same way.
        captureManager.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        captureManager.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        captureManager.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets CaptureManager restore its state through initializeFromIntent when the activity is
        // recreated.
        captureManager.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // CaptureManager handles the result of the camera permission request here.
        captureManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys the barcode view consumes end here; any other key goes on to the activity's default
        // handling.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
