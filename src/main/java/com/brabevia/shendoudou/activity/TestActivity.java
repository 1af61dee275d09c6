/*
 * Opens the image named by the "path" extra in the uCrop cropping screen as soon as the page is
 * created, writing the crop to a timestamp-named JPEG at the root of external storage. A confirmed
 * crop sets KMEditorGlobal.isBlackTrue to 2 and hands the output URI to PictureCutActivity; a
 * cancel that returns no data sets it to 1, reopens CameraActivity and closes this page.
 * getOptions holds the cropping settings passed to uCrop.
 */
package com.brabevia.shendoudou.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.brabevia.shendoudou.R;
import com.brabevia.shendoudou.camera.CameraActivity;
import com.brabevia.shendoudou.method.GetTimeStamp;
import com.brabevia.shendoudou.printer.KMEditorGlobal;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;

public class TestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        startUCrop(getIntent().getStringExtra("path"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == UCrop.REQUEST_CROP) {
            if (resultCode == RESULT_OK) {
                // The flag is set before PictureCutActivity starts; this page is not finished on
                // this path.
                KMEditorGlobal.isBlackTrue = 2;

                final Uri resultUri = UCrop.getOutput(data);
                Intent intent = new Intent(this, PictureCutActivity.class);
                // The URI goes across as a string through String.valueOf.
                intent.putExtra("imagePath", String.valueOf(resultUri));
                intent.putExtra("newimagePath", "");
                startActivity(intent);


            } else if (resultCode == RESULT_CANCELED && data == null) {
                KMEditorGlobal.isBlackTrue = 1;
                CameraActivity.startMe(TestActivity.this, 2005, CameraActivity.MaskLayerType.IDCARD_POSITIVE);
                finish();
            }
        }
    }

    /**
     * 裁剪
     *
     * @param path 待裁剪图片的路径
     */
    private void startUCrop(String path) {
        // The timestamp names the output file, so a new crop does not replace an earlier one as
        // long as the timestamps differ.
        String timeStamp = GetTimeStamp.getTimeStamp();

        String ss = Environment.getExternalStorageDirectory().getAbsolutePath();
        Uri destinationUri = Uri.fromFile(new File(ss, timeStamp + ".jpg"));

        // start() launches uCrop for a result under UCrop.REQUEST_CROP, the code onActivityResult
        // checks.
        UCrop.of(Uri.fromFile(new File(path)), destinationUri)
                .withOptions(getOptions())
                .start(TestActivity.this);
    }

    /**
     * 配置ucrop
     *
     * @return 裁剪配置
     */
    private UCrop.Options getOptions() {
        UCrop.Options options = new UCrop.Options();

        // 最大缩放比例
        options.setMaxScaleMultiplier(2);

        // 是否显示底部控制条（旋转按钮）
        options.setHideBottomControls(true);
        // 是否显示网格（由一些线条切割的矩形区域）
        options.setShowCropGrid(true);
        // 是否显示裁剪框，默认显示
        options.setShowCropFrame(true);
        // 设置工具栏小部件的色调强度。该颜色用于工具栏UI小部件，如返回图标或作为重置图标的前图标。
        options.setToolbarWidgetColor(ActivityCompat.getColor(TestActivity.this, R.color.colorWhite));

        // 设置可操作的手势
        options.setAllowedGestures
                (UCropActivity.SCALE,
                        UCropActivity.ROTATE,
                        UCropActivity.ALL);

        // 自由裁剪
        options.setFreeStyleCropEnabled(true);

        return options;
    }


}
