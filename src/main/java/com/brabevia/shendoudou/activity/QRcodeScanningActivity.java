/*
 * Scans a QR code with the camera and, when its text contains "deviceId=", opens a Bluetooth SPP
 * printer port using the part after that key, then closes the page. On Android 6.0 and later the
 * camera and vibrate permissions are checked first, and only once every one is granted does
 * bindEvent set the scanner delegate, start the camera and wire the flashlight and cancel buttons.
 * qrCodeView stays null until bindEvent runs, so the lifecycle hooks check it before starting,
 * stopping or destroying the camera. The opened port handle is stored in CaysnGlobal.h_study
 * rather than in this page.
 */
package com.brabevia.shendoudou.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zbar.ZBarView;

import com.caysn.autoreplyprint.AutoReplyPrint;
import com.brabevia.shendoudou.R;
import com.brabevia.shendoudou.printer.CaysnGlobal;
import com.sun.jna.Pointer;

import java.util.ArrayList;
import java.util.List;

/**
 * 打印机扫码连接的扫码页面
 */
public class QRcodeScanningActivity extends AppCompatActivity {

    /**
     * Permissions the scanner needs; if any one is missing, checkPermission asks for the whole
     * array again.
     */
    String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.VIBRATE};

    //用户权限 申请 的回调码
    private final int permissionCode = 100;
    /**
     * Built on the first denial and reused after that; cancelPermissionDialog is only reached from
     * this dialog's own buttons, so it is non-null there.
     */
    AlertDialog alertDialog;

    /**
     * Null until bindEvent runs, which is what onStart, onStop and onDestroy test before touching
     * the camera.
     */
    QRCodeView qrCodeView;
    private ImageView open_isclose_flashlight;
    /**
     * Flipped by each tap on open_isclose_flashlight; it decides whether the next tap opens or
     * closes the light and which icon is shown.
     */
    private boolean isOpe = false;

    // 用户权限 申请
    public void checkPermission() {
        // Collects only the permissions not yet granted; an empty list means the scanner can start
        // at once.
        List<String> mPermissionList = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);
            }
        }

        if (mPermissionList.size() <= 0) {
            bindEvent();
        } else {
            // Asks for the full array, not only the missing entries; the answer comes back in
            // onRequestPermissionsResult under permissionCode.
            ActivityCompat.requestPermissions(this, permissions, permissionCode);
        }
    }

    // 权限申请 的回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes are ignored. A single denied entry sends the user to the dialog; an
        // empty grantResults array leaves isAllGranted true, so bindEvent runs.
        if (permissionCode == requestCode) {
            boolean isAllGranted = true;
            //判断是否拥有全部权限
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    isAllGranted = false;
                }
            }
            if (isAllGranted) {  //已经获得授权
                bindEvent();
            } else {
                permissionDialog();
            }
        }
    }

    // 无权限的时候弹出的弹窗
    private void permissionDialog() {
        // Repeated denials show the same dialog instead of building a new one each time.
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(this)
                    .setTitle("提示信息")
                    .setMessage("当前应用缺少必要权限，该功能暂时无法使用。如若需要，请单击【确定】按钮前往设置中心进行权限授权。")
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelPermissionDialog();
                            // The package: URI opens this app's own details screen in system
                            // settings, where the permissions can be granted by hand.
                            Uri packageURI = Uri.parse("package:" + getPackageName());
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelPermissionDialog();
                        }
                    })
                    .create();
        }
        alertDialog.show();
    }

    // 收回 无权限页面
    private void cancelPermissionDialog() {
        alertDialog.cancel();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_scanning);
        open_isclose_flashlight = (ImageView) findViewById(R.id.open_isclose_flashlight);

        // Below Android 6.0 permissions are granted at install time, so the scanner is wired
        // straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //在安卓6.0及以上系统
            checkPermission(); //权限申请
        } else { //在安卓6.0以下系统
            bindEvent();
        }
    }

    // 绑定按钮事件
    private void bindEvent() {
        // 开始 扫码
        qrCodeView = (ZBarView) findViewById(R.id.zbarview);

        qrCodeView.setDelegate(new QRCodeView.Delegate() {
            @Override
            public void onScanQRCodeSuccess(String result) {
                vibrate();  // 振动一下
                Toast.makeText(QRcodeScanningActivity.this, result, Toast.LENGTH_SHORT).show();

                // Only text holding "deviceId=" is taken as a printer code. For "x deviceId=AA-BB"
                // the split gives parts[1] = "AA-BB"; the -1 limit keeps a trailing empty part, so
                // "xdeviceId=" still gives parts[1] = "".
                if (result.indexOf("deviceId=") > -1) {
                    String[] parts = result.split("deviceId=", -1);
                    // Opening the Bluetooth SPP port blocks, so it runs off the UI thread. On
                    // success the handle stays in CaysnGlobal.h_study and the page closes; on
                    // failure the page stays open. A port already open is closed first.
                    CaysnGlobal.ClosePort();
                    new Thread(new Runnable() {
                        public void run() {
                            // Dashes become colons before the value goes to the SPP open call, so
                            // "AA-BB" is passed as "AA:BB".
                            String szPrinterName = parts[1].replace('-', ':');
                            CaysnGlobal.h_study = AutoReplyPrint.INSTANCE.CP_Port_OpenBtSpp(szPrinterName, 0);
                            // The handle is stored before this check, so after a failed open
                            // CaysnGlobal.h_study holds Pointer.NULL.
                            int nRet = (CaysnGlobal.h_study != Pointer.NULL) ? 0 : -1;
                            if (nRet == 0) {
                                finish();
                            }
                        }
                    }).start();
                } else {
                    // Any other code shows a warning and spotting is restarted so the user can
                    // scan again.
                    Toast.makeText(QRcodeScanningActivity.this, "请扫描正确的二维码！！", Toast.LENGTH_SHORT).show();
                    qrCodeView.startSpotAndShowRect();
                }

            }

            @Override
            public void onCameraAmbientBrightnessChanged(boolean isDark) {
                // 这里是通过修改提示文案来展示环境是否过暗的状态，接入方也可以根据 isDark 的值来实现其他交互效果
                String tipText = qrCodeView.getScanBoxView().getTipText();
                // The dark hint is appended to the current tip at most once and removed when light
                // returns: a tip "扫描" becomes "扫描\n环境过暗，请打开闪光灯" while dark, then "扫描" again.
                String ambientBrightnessTip = "\n环境过暗，请打开闪光灯";
                if (isDark) {
                    if (!tipText.contains(ambientBrightnessTip)) {
                        qrCodeView.getScanBoxView().setTipText(tipText + ambientBrightnessTip);
                    }
                } else {
                    if (tipText.contains(ambientBrightnessTip)) {
                        // Keeps only the text before the hint, so anything that followed the hint
                        // is dropped as well.
                        tipText = tipText.substring(0, tipText.indexOf(ambientBrightnessTip));
                        qrCodeView.getScanBoxView().setTipText(tipText);
                    }
                }
            }

            @Override
            public void onScanQRCodeOpenCameraError() {
                Toast.makeText(QRcodeScanningActivity.this, "错误", Toast.LENGTH_SHORT).show();
            }
        });
        // When permissions are already held, bindEvent runs inside onCreate and onStart follows
        // right after, calling these two again.
        qrCodeView.startCamera();
        qrCodeView.startSpotAndShowRect();

//        打开或关闭闪光灯
        open_isclose_flashlight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isOpe) {
                    qrCodeView.openFlashlight();
                    isOpe = true;
                    open_isclose_flashlight.setImageResource(R.drawable.flash_open);
                } else {
                    qrCodeView.closeFlashlight();
                    isOpe = false;
                    open_isclose_flashlight.setImageResource(R.drawable.flash_close);
                }
            }
        });
        // Closes the page without scanning; no port is opened.
        findViewById(R.id.cancle_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Skipped while permissions are still pending; after that, each return to the page
        // restarts the camera that onStop stopped.
        if (qrCodeView != null) {
            qrCodeView.startCamera();
            qrCodeView.startSpotAndShowRect();
        }
    }

    @Override
    protected void onStop() {
        if (qrCodeView != null) {
            // Releases the camera while the page is hidden; onStart starts it again.
            qrCodeView.stopCamera();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (qrCodeView != null) {
            // Frees the scanner view's resources before the activity itself is destroyed.
            qrCodeView.onDestroy();
        }
        super.onDestroy();
    }


    // 手机震动
    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // A 200 ms vibration, which relies on the VIBRATE permission listed above.
        vibrator.vibrate(200);
    }
}
