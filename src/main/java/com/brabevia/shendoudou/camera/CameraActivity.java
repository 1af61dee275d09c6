/*
 * Shows a camera preview with an optional frame overlay and takes one picture on tap. The JPEG
 * bytes are written to a timestamped file in the app's external Pictures folder, and TestActivity
 * is started with that path before this screen closes. startMe passes the overlay type as a
 * serializable extra; only IDCARD_POSITIVE shows the overlay. The isTaking flag blocks a second
 * shot until onPictureTaken runs. Empty data or a failed write restarts the preview so the user
 * can shoot again, and a refused camera permission closes the screen.
 */
package com.brabevia.shendoudou.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.brabevia.shendoudou.R;
import com.brabevia.shendoudou.activity.TestActivity;
import com.brabevia.shendoudou.method.GetTimeStamp;
import com.brabevia.shendoudou.modules.base.CameraSurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照：后置相机预览（CameraSurfaceView），取景框蒙层，拍下的照片存为 JPEG 后交给 TestActivity 裁剪（extra "path"）。
 */
public class CameraActivity extends AppCompatActivity implements View.OnClickListener, Camera.PictureCallback {

    // 蒙层类型
    public enum MaskLayerType {
        IDCARD_POSITIVE // 身份证正面大小的取景框
    }

    private static final String KEY_LAYER_TYPE = "layerType";

    private CameraSurfaceView sv_camera_preview;
    private ImageView iv_camera_take, iv_camera_finish, iv_camera_layer;
    /**
     * True from a takePicture call that returns true until onPictureTaken runs. If takePicture
     * returns false, the flag stays false and the button can be tapped again.
     */
    private boolean isTaking = false;

    public static void startMe(Activity activity, int requestCode, MaskLayerType type) {
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra(KEY_LAYER_TYPE, type);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        sv_camera_preview = findViewById(R.id.sv_camera_preview);
        iv_camera_layer = findViewById(R.id.iv_camera_layer);
        iv_camera_take = findViewById(R.id.iv_camera_take);
        iv_camera_take.setOnClickListener(this);
        iv_camera_finish = findViewById(R.id.iv_camera_finish);
        iv_camera_finish.setOnClickListener(this);

        // A missing extra gives null, which hides the overlay.
        MaskLayerType type = (MaskLayerType) getIntent().getSerializableExtra(KEY_LAYER_TYPE);
        iv_camera_layer.setVisibility(type == MaskLayerType.IDCARD_POSITIVE ? View.VISIBLE : View.GONE);

        PermissionUtils.applicationPermissions(this, new PermissionUtils.PermissionListener() {
            @Override
            public void onSuccess(Context context) {
                // the preview opens the camera when its surface is shown
            }

            @Override
            public void onFailed(Context context) {
                Toast.makeText(CameraActivity.this, "请允许使用相机！！", Toast.LENGTH_SHORT).show();
                finish();
            }
        }, Manifest.permission.CAMERA);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_camera_take://拍照
                if (!isTaking) {
                    isTaking = sv_camera_preview.takePicture(this);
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
        // The flag is reset first, so every return path below leaves the shutter usable.
        isTaking = false;
        if (data == null || data.length == 0) {
            Toast.makeText(this, "拍照失败，请重拍！！", Toast.LENGTH_SHORT).show();
            // The Camera API stops the preview once a picture is taken, so it is restarted for a
            // retry.
            sv_camera_preview.startPreview();
            return;
        }
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "IMG_" + GetTimeStamp.getTimeStamp() + ".jpg");
        // try-with-resources closes the stream on both the success and the failure path.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            Toast.makeText(this, "照片保存失败！！", Toast.LENGTH_SHORT).show();
            sv_camera_preview.startPreview();
            return;
        }
        Intent intent = new Intent(this, TestActivity.class);
        intent.putExtra("path", file.getAbsolutePath());
        startActivity(intent);
        // The camera screen closes once the crop screen starts, so going back from cropping skips
        // it.
        finish();
    }
}
