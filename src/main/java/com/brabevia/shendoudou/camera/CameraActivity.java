package com.brabevia.shendoudou.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.brabevia.shendoudou.R;
import com.brabevia.shendoudou.activity.TestActivity;
import com.brabevia.shendoudou.method.GetTimeStame;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照：后置相机预览，取景框蒙层，拍下的照片存为 JPEG 后交给 TestActivity 裁剪（extra "path"）。
 */
public class CameraActivity extends AppCompatActivity implements View.OnClickListener, SurfaceHolder.Callback,
        Camera.PictureCallback {

    // 蒙层类型
    public enum MongolianLayerType {
        IDCARD_POSITIVE // 身份证正面大小的取景框
    }

    private static final String KEY_LAYER_TYPE = "layerType";

    private SurfaceView sv_camera_preview;
    private ImageView iv_camera_take, iv_camera_finish, iv_camera_layer;
    private Camera mCamera;
    private boolean isSurfaceReady = false;
    private boolean isTaking = false;

    public static void startMe(Activity activity, int requestCode, MongolianLayerType type) {
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra(KEY_LAYER_TYPE, type);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        sv_camera_preview = findViewById(R.id.sv_camera_preview);
        sv_camera_preview.getHolder().addCallback(this);
        iv_camera_layer = findViewById(R.id.iv_camera_layer);
        iv_camera_take = findViewById(R.id.iv_camera_take);
        iv_camera_take.setOnClickListener(this);
        iv_camera_finish = findViewById(R.id.iv_camera_finish);
        iv_camera_finish.setOnClickListener(this);

        MongolianLayerType type = (MongolianLayerType) getIntent().getSerializableExtra(KEY_LAYER_TYPE);
        iv_camera_layer.setVisibility(type == MongolianLayerType.IDCARD_POSITIVE ? View.VISIBLE : View.GONE);

        PermissionUtils.applicationPermissions(this, new PermissionUtils.PermissionListener() {
            @Override
            public void onSuccess(Context context) {
                openCamera();
            }

            @Override
            public void onFailed(Context context) {
                Toast.makeText(CameraActivity.this, "请允许使用相机！！", Toast.LENGTH_SHORT).show();
                finish();
            }
        }, Manifest.permission.CAMERA);
    }

    private void openCamera() {
        if (mCamera != null) {
            return;
        }
        try {
            mCamera = Camera.open();
            // 竖屏拍摄：照片写入旋转角度，预览转正
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setRotation(90);
            mCamera.setParameters(parameters);
            mCamera.setDisplayOrientation(90);
            startPreview();
        } catch (RuntimeException e) {
            mCamera = null;
            Toast.makeText(this, "相机打开失败！！", Toast.LENGTH_SHORT).show();
        }
    }

    private void startPreview() {
        if (mCamera == null || !isSurfaceReady) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(sv_camera_preview.getHolder());
            mCamera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_camera_take://拍照
                if (mCamera != null && !isTaking) {
                    isTaking = true;
                    mCamera.takePicture(null, null, this);
                }
                break;
            case R.id.iv_camera_finish:
                finish();
                break;
        }
    }

    /**
     * 照片存为外部存储 Pictures 目录下的 JPEG，再打开裁剪。
     */
    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        isTaking = false;
        if (data == null || data.length == 0) {
            Toast.makeText(this, "拍照失败，请重拍！！", Toast.LENGTH_SHORT).show();
            startPreview();
            return;
        }
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "IMG_" + GetTimeStame.getTimeStame() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            Toast.makeText(this, "照片保存失败！！", Toast.LENGTH_SHORT).show();
            startPreview();
            return;
        }
        Intent intent = new Intent(this, TestActivity.class);
        intent.putExtra("path", file.getAbsolutePath());
        startActivity(intent);
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        isSurfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        isSurfaceReady = false;
        if (mCamera != null) {
            mCamera.stopPreview();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
    }
}
