/*
 * Shows a captured or saved question photo, lets the user view it as the original, as a
 * thresholded black-and-white image, or as OCR text, and then annotate, name, save or print it.
 * onCreate picks the image source from the launching Intent and queues handler messages that
 * rotate and display it. The static Uris imagePath and newPath point at the original and the
 * cropped copy. Most later actions re-decode one of them rather than reuse the in-memory bitmap.
 * Save and print pass their results on through the static fields of KMEditorGlobal, which
 * CaysnPrinterPreviewActivity and the camera round trip also rely on.
 */
package com.brabevia.shendoudou.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.GeneralParams;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.baidu.ocr.sdk.model.Word;
import com.baidu.ocr.sdk.model.WordSimple;
import com.brabevia.shendoudou.MainActivity;
import com.brabevia.shendoudou.R;
import com.brabevia.shendoudou.camera.CameraActivity;
import com.brabevia.shendoudou.dialog.OcrDialog;
import com.brabevia.shendoudou.dialog.WrongBookDialog;
import com.brabevia.shendoudou.method.BitmapMethod;
import com.brabevia.shendoudou.method.GalleryAddressResolution;
import com.brabevia.shendoudou.method.GetTimeStamp;
import com.brabevia.shendoudou.printer.CaysnPrinterPreviewActivity;
import com.brabevia.shendoudou.printer.ImageConvert2;
import com.brabevia.shendoudou.printer.KMBitmap;
import com.brabevia.shendoudou.printer.KMEditorGlobal;
import com.brabevia.shendoudou.sqLite.LocalDataName;
import com.brabevia.shendoudou.sqLite.SqLiteServer;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * One onClick method dispatches every button and layout tap by view id; a null bitmap is treated
 * as "no question loaded" and most actions then only show a toast.
 */
public class PictureCutActivity extends AppCompatActivity implements View.OnClickListener{

    //照片预览、返回、打印按钮
    private ImageView iv_show_camera_bitmap, iv_picture_finish, iv_prints;
    //图片显示区、底部操作布局、标题与批注布局
    private LinearLayout ll_show_img, ll_ph_edit, ll_ph_picture, ll_error_text, ll_ph_text, ll_ph_again, ll_show_img_show_title,
            ll_show_error_text;
    private final String KEY_IMAGE_PATH = "imagePath";// 图片地址,原图
    private final String KEY_IMAGE_NEWPATH = "newimagePath";// 图片地址，裁剪图
    private final String KEY_IMAGE_CONTENT = "imageContent";// 图片内容
    private final String KEY_IMAGE_UUID = "tbl_uuid";// 图片添加到错题本的uuid，用来修改添加过的图
    private final String KEY_IMAGE_NAME = "name";// 图片添加到错题本的名字，在展示时用
    public String imgPath;//原图路径
    public String newpath;//裁剪过后的图
    public String uuid;//从错题集跳转来时错题的uuid，保存时用来更新已有记录
    public String imgContent;//原图中的题目内容
    public String questionname;// 阅读错题集图片时，保留的图片名称
    public static Uri imagePath;//加载拍照原图的路径
    public static Uri newPath;//加载裁剪图路径，供保存与预览
    private Bitmap bitmap = null;
    private Button btn_original_image, btn_black_and_white, btn_ocr_img;
    public ScrollView sv_show_picture;
    private ImageView iv_show_error_text_determine, iv_show_error_text_cancel;
    private EditText et_img_edit_add_text;//图片批注输入栏
    private TextView tv_show_error_text;//正常时显示插入批注
    private EditText et_text_picture;
    private EditText error_question_name;//添加题目名称

    /**
     * Threshold handed to ImageConvert2.toBlackWhiteBmp; starts at 100 and is replaced by the
     * SeekBar progress each time the user releases the thumb.
     */
    public int blackWhiteThreshold = 100;
    private SeekBar seekBar_for_pictures;
    private TextView tv_show_seekbar;//与SeekBar一同显示或隐藏

    /**
     * Set to true when the OCR button is tapped, and checked by the OCR dialog's positive button
     * before it dismisses.
     */
    private boolean isUserOcr = false;//判断文字识别是否被选中
    /**
     * Static, so the rotation read in onCreate is shared with later clicks and survives onDestroy;
     * the original-image button reuses it when re-decoding.
     */
    public static int degree;// 照片旋转角度

    private ArrayList<Bitmap> bitmaps = new ArrayList<>();//打印时拼接的图片：标题栏截图与图片区截图

    /**
     * Created on the main thread during construction, so its messages run on the UI thread in the
     * order they were sent.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // Shows the current bitmap and writes it to newPath, so the cropped-image Uri has
                // a file that later black-and-white reloads and saves can read.
                case 1://加载添加过的错题信息或原图
                    iv_show_camera_bitmap.setImageBitmap(bitmap);
                    BitmapMethod.saveBitmap(bitmap, newPath, PictureCutActivity.this);//供给编辑保存原始图
                    KMEditorGlobal.g_bitmap = bitmap;//将原始图传给打印所用图
                    break;
                // Only replaces the field; the display and save happen in case 1, which onCreate
                // queues after this one.
                case 2:
                    bitmap = BitmapMethod.rotateBitmap(degree, bitmap);
                    break;
                // Re-decodes the cropped file instead of reusing the current bitmap, so each
                // threshold is applied to the untouched colour image, not to a previous
                // black-and-white result.
                case 3://seekbar更改图片黑白通道显示程度
                    try {
                        bitmap = BitmapFactory.decodeStream(PictureCutActivity.this.getContentResolver().openInputStream(newPath));//从新加载已经裁剪获得的bitmap
                        bitmap = KMBitmap.filterAlpha(bitmap);
                        bitmap = ImageConvert2.toBlackWhiteBmp(bitmap, blackWhiteThreshold);//图片颜色更改
                        iv_show_camera_bitmap.setImageBitmap(bitmap);
                        KMEditorGlobal.g_bitmap = bitmap;//将获得的bitmap传给打印
                        break;
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_cut);
//        屏幕图片初始
        initView();
        // Two launch modes: a non-blank newpath extra means an existing question is being
        // reopened, otherwise a non-blank imagePath extra means a fresh photo; if neither is
        // present, onCreate returns early and the annotation and name setup below is skipped.
        Intent intent = getIntent();
//        根据截图片路径newpath，判断错题本的跳转与在该界面跳转
        imgPath = intent.getStringExtra(KEY_IMAGE_PATH);
        newpath = intent.getStringExtra(KEY_IMAGE_NEWPATH);
        imgContent = intent.getStringExtra(KEY_IMAGE_CONTENT);
        try {
//            该界面跳转或编辑保存
            if (null!=newpath&&newpath.trim().length() > 1){
//                当uuid与questionname即便是空也只是覆盖空值
                uuid = intent.getStringExtra(KEY_IMAGE_UUID);
                questionname = intent.getStringExtra(KEY_IMAGE_NAME);
                error_question_name.setText(questionname);
//                newPath是Uri,是打印与保存所截取的图片
                newPath = Uri.parse(newpath);
                String imgpathname = GalleryAddressResolution.getImagePath(newPath, PictureCutActivity.this);
                degree = BitmapMethod.readPictureDegree(imgpathname);
                bitmap = BitmapFactory.decodeStream(PictureCutActivity.this.getContentResolver().openInputStream(newPath));
            }else if (null!=imgPath&&imgPath.trim().length() > 1){
                // The cropped-file Uri is derived by dropping the last four characters and
                // appending "ss.jpg"; for example "/x/abc.jpg" becomes "/x/abcss.jpg", which
                // assumes a four-character extension such as ".jpg".
                newPath = Uri.parse(imgPath.substring(0, imgPath.length() - 4) + "ss.jpg"); //用newPath设置图片
                imagePath = Uri.parse(imgPath);//用imagePath读取图片旋转角度
                String imgpathname = GalleryAddressResolution.getImagePath(imagePath, PictureCutActivity.this);
                degree = BitmapMethod.readPictureDegree(imgpathname);
                bitmap = BitmapFactory.decodeStream(PictureCutActivity.this.getContentResolver().openInputStream(imagePath));
            }else{
                return;
            }
//            旋转角度传递给bitmap
            if (degree != 0) {
                handler.sendEmptyMessage(2);
            }
            handler.sendEmptyMessage(1);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
//        处理图片的批注
        if (null!=imgContent && imgContent.trim().length()>=1){
            et_img_edit_add_text.setVisibility(View.VISIBLE);
            ll_show_error_text.setVisibility(View.VISIBLE);
            iv_show_error_text_determine.setVisibility(View.GONE);
            iv_show_error_text_cancel.setVisibility(View.GONE);
            et_img_edit_add_text.setText(imgContent);
            setEditViewFocusable(false);
            tv_show_error_text.setText("修改批注");
        }else if (null!=KMEditorGlobal.imgContents&&KMEditorGlobal.imgContents.trim().length() > 1){
            et_img_edit_add_text.setVisibility(View.VISIBLE);
            ll_show_error_text.setVisibility(View.VISIBLE);
            iv_show_error_text_determine.setVisibility(View.GONE);
            iv_show_error_text_cancel.setVisibility(View.GONE);
            et_img_edit_add_text.setText(KMEditorGlobal.imgContents);
            setEditViewFocusable(false);
            tv_show_error_text.setText("修改批注");
        }else {
            tv_show_error_text.setText("插入批注");
        }
//        处理图片的名称
        if (error_question_name.getText().toString().trim().length() <= 0){
            error_question_name.setText(KMEditorGlobal.imgName);
        }
    }

    /**
     * Binds the views and wires listeners; it must run before the Intent handling in onCreate,
     * which writes into error_question_name.
     */
    private void initView() {
        iv_show_camera_bitmap = (ImageView) findViewById(R.id.iv_show_camera_bitmaps);
        sv_show_picture = (ScrollView) findViewById(R.id.sv_show_picture);
        iv_picture_finish = (ImageView) findViewById(R.id.iv_picture_finish);
        iv_picture_finish.setOnClickListener(this);
        //编辑、拍照、错题、文本、不满意重拍
        ll_ph_edit = (LinearLayout) findViewById(R.id.ll_ph_edit);
        ll_ph_edit.setOnClickListener(this);
        ll_ph_picture = (LinearLayout) findViewById(R.id.ll_ph_picture);
        ll_ph_picture.setOnClickListener(this);
        ll_error_text = (LinearLayout) findViewById(R.id.ll_error_text);
        ll_error_text.setOnClickListener(this);
        ll_ph_text = (LinearLayout) findViewById(R.id.ll_ph_text);
        ll_ph_text.setOnClickListener(this);
        ll_ph_again = (LinearLayout) findViewById(R.id.ll_ph_again);
        ll_ph_again.setOnClickListener(this);
        //打印
        iv_prints = (ImageView) findViewById(R.id.iv_prints);
        iv_prints.setOnClickListener(this);
        //对输入文本框的批注
        iv_show_error_text_determine = (ImageView) findViewById(R.id.iv_show_error_text_determine);
        iv_show_error_text_determine.setOnClickListener(this);
        iv_show_error_text_cancel = (ImageView) findViewById(R.id.iv_show_error_text_cancel);
        iv_show_error_text_cancel.setOnClickListener(this);
        et_img_edit_add_text = (EditText) findViewById(R.id.et_img_edit_add_text);
        ll_show_error_text = (LinearLayout) findViewById(R.id.ll_show_error_text);
        tv_show_error_text = (TextView) findViewById(R.id.tv_show_error_text);
        //拼版打印
        ll_show_img = (LinearLayout) findViewById(R.id.ll_show_img);
        ll_show_img_show_title = (LinearLayout) findViewById(R.id.ll_show_img_show_title);
        error_question_name = (EditText) findViewById(R.id.error_question_name);
        //图片打开
        btn_original_image = (Button) findViewById(R.id.btn_original_image);//显示原图
        btn_original_image.setOnClickListener(this);
        btn_black_and_white = (Button) findViewById(R.id.btn_black_and_white);//彩色转黑白
        btn_black_and_white.setOnClickListener(this);
        btn_ocr_img = (Button) findViewById(R.id.btn_ocr_img);//文字识别转为文本
        btn_ocr_img.setOnClickListener(this);

        et_text_picture = (EditText) findViewById(R.id.et_text_picture);
        tv_show_seekbar = (TextView) findViewById(R.id.tv_show_seekbar);
        seekBar_for_pictures = (SeekBar) findViewById(R.id.seekBar_for_pictures);
        seekBar_for_pictures.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                blackWhiteThreshold = seekBar.getProgress();
                handler.sendEmptyMessage(3);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each branch guarded by a bitmap check shows a toast when nothing has been loaded.
        switch (v.getId()) {
            // Switches back to the colour photo, highlights this button and sets dithering on in
            // KMEditorGlobal for the print pipeline.
            case R.id.btn_original_image://原图
                if (bitmap!=null) {
                    seekBar_for_pictures.setVisibility(View.GONE);
                    tv_show_seekbar.setVisibility(View.GONE);

                    btn_black_and_white.setBackgroundResource(R.drawable.left_circle_light_gray);
                    btn_black_and_white.setTextColor(getResources().getColor(R.color.colorGrayOne));
                    btn_original_image.setBackgroundResource(R.color.colorGrayTwo);
                    btn_original_image.setTextColor(getResources().getColor(R.color.colorWhite));
                    btn_ocr_img.setBackgroundResource(R.drawable.right_circle_light_blue);
                    btn_ocr_img.setTextColor(getResources().getColor(R.color.colorGrayOne));

                    iv_show_camera_bitmap.setVisibility(View.VISIBLE);
                    et_text_picture.setVisibility(View.GONE);
                    KMEditorGlobal.isDoDither = true;
                    try {
                        // Prefers the instance imgPath and otherwise uses the static imagePath;
                        // both refer to the uncropped original, so edits saved into newPath are
                        // not shown here.
                        if (null != imgPath) {
                            bitmap = BitmapFactory.decodeStream(PictureCutActivity.this.getContentResolver().openInputStream(Uri.parse(imgPath)));//显示原始图
                        }else{
                            bitmap = BitmapFactory.decodeStream(PictureCutActivity.this.getContentResolver().openInputStream(imagePath));//显示原始图
                        }
                        if (degree != 0) {
                            bitmap = BitmapMethod.rotateBitmap(degree, bitmap);//旋转
                        }
                        iv_show_camera_bitmap.setImageBitmap(bitmap);
                        KMEditorGlobal.g_bitmap = bitmap;//将获得的bitmap传给打印
                    }catch(FileNotFoundException e){
                        e.printStackTrace();
                    }
                }else{
                    Toast.makeText(PictureCutActivity.this, "请添加错题！！", Toast.LENGTH_SHORT).show();
                }
                break;
            // Sets dithering off and shows the thresholded cropped image, the same processing as
            // handler message 3 but with the current threshold.
            case R.id.btn_black_and_white://黑白
                if (bitmap!=null){
                    // The SeekBar is revealed only when the global flag is 2, and the flag is then
                    // set to 1, so later taps leave its visibility unchanged.
                    if (KMEditorGlobal.isBlackTrue == 2) {
                        seekBar_for_pictures.setVisibility(View.VISIBLE);
                        tv_show_seekbar.setVisibility(View.VISIBLE);
                        KMEditorGlobal.isBlackTrue = 1;
                    }
                    btn_black_and_white.setBackgroundResource(R.drawable.left_circle_dark_gray);
                    btn_black_and_white.setTextColor(getResources().getColor(R.color.colorWhite));
                    btn_original_image.setBackgroundResource(R.color.seekbarBackground);
                    btn_original_image.setTextColor(getResources().getColor(R.color.colorGrayOne));
                    btn_ocr_img.setBackgroundResource(R.drawable.right_circle_light_blue);
                    btn_ocr_img.setTextColor(getResources().getColor(R.color.colorGrayOne));

                    iv_show_camera_bitmap.setVisibility(View.VISIBLE);
                    et_text_picture.setVisibility(View.GONE);
                    KMEditorGlobal.isDoDither = false;
                    try {
                        // Reads the cropped file at newPath, so this view reflects edits saved
                        // there, not the original photo.
                        bitmap = BitmapFactory.decodeStream(PictureCutActivity.this.getContentResolver().openInputStream(newPath));//从新加载已经裁剪获得的bitmap
                        bitmap = KMBitmap.filterAlpha(bitmap);
                        bitmap = ImageConvert2.toBlackWhiteBmp(bitmap, blackWhiteThreshold);//图片颜色更改
                        iv_show_camera_bitmap.setImageBitmap(bitmap);
                        KMEditorGlobal.g_bitmap = bitmap;//将获得的bitmap传给打印
                    }catch(FileNotFoundException e){
                      e.printStackTrace();
                  }
                }else{
                    Toast.makeText(PictureCutActivity.this, "请添加错题！！", Toast.LENGTH_SHORT).show();
                }
                break;
            // Hides the image, clears the text box and starts recognition on the original file's
            // path; results are appended asynchronously by initOcrText while the OCR dialog is
            // shown.
            case R.id.btn_ocr_img://文字识别
                if (bitmap!=null) {
                    isUserOcr = true;
                    KMEditorGlobal.isDoDither = false;

                    btn_black_and_white.setBackgroundResource(R.drawable.left_circle_light_gray);
                    btn_black_and_white.setTextColor(getResources().getColor(R.color.colorGrayOne));
                    btn_original_image.setBackgroundResource(R.color.seekbarBackground);
                    btn_original_image.setTextColor(getResources().getColor(R.color.colorGrayOne));
                    btn_ocr_img.setBackgroundResource(R.drawable.right_circle_blue);
                    btn_ocr_img.setTextColor(getResources().getColor(R.color.colorWhite));

                    iv_show_camera_bitmap.setVisibility(View.GONE);
                    et_text_picture.setVisibility(View.VISIBLE);
                    et_text_picture.setText("");
                    // GalleryAddressResolution turns the content Uri into a file path, because the
                    // OCR parameters take a File.
                    if (null!=imgPath){
                        String imgname = GalleryAddressResolution.getImagePath(Uri.parse(imgPath), PictureCutActivity.this);
                        initOcrText(imgname);
                    }else {
                        String imgname = GalleryAddressResolution.getImagePath(imagePath, PictureCutActivity.this);
                        initOcrText(imgname);
                    }
                    ocrDialog();
                }else{
                    Toast.makeText(PictureCutActivity.this, "请添加错题！！", Toast.LENGTH_SHORT).show();
                }
            break;
            // Returns to the question list when a uuid is set either here or in KMEditorGlobal,
            // and to MainActivity otherwise; the back key uses the same rule.
            case R.id.iv_picture_finish://退出界面
                if (KMEditorGlobal.saveUuid == null && uuid==null) {//mainactivity跳转至此没有保存UUID
                    startActivity(new Intent(this, MainActivity.class));
                } else {
                    startActivity(new Intent(this, WrongTitleManagementActivity.class));//图片从自定义错题查看界面跳转至此，添加了UUID或者更改了UUID，都要返回那个界面
                }
                finish();
                break;
            // Passes the original path and PictureEditingActivity's static pen-colour flags as
            // strings; onResume reloads newPath when the user comes back.
            case R.id.ll_ph_edit:
                KMEditorGlobal.isBlackTrue = 1;
                if (bitmap!=null){
                        Intent intent = new Intent(this, PictureEditingActivity.class);
                        intent.putExtra("imgpath", imgPath);//原图
                        //  启动画笔设置
                        intent.putExtra("isred", String.valueOf(PictureEditingActivity.isred));
                        intent.putExtra("isblue", String.valueOf(PictureEditingActivity.isblue));
                        startActivity(intent);
                }else {
                    Toast.makeText(PictureCutActivity.this, "请先拍照！！", Toast.LENGTH_SHORT).show();
                }
                break;
            // Stores the name, uuid and note in KMEditorGlobal before reopening the camera, so
            // onCreate can restore them for the new photo and the save can still update the same
            // record.
            case R.id.ll_ph_picture://保留当前名称、uuid与批注后重新拍照
                KMEditorGlobal.imgName = error_question_name.getText().toString().trim();
                KMEditorGlobal.saveUuid =uuid;
                KMEditorGlobal.imgContents = et_img_edit_add_text.getText().toString();
                CameraActivity.startMe(PictureCutActivity.this, 2005, CameraActivity.MaskLayerType.IDCARD_POSITIVE);
                break;
            // Clears the same globals and the static original Uri, so the next photo starts as a
            // new question with no inherited name, note or record id.
            case R.id.ll_ph_again:
                KMEditorGlobal.imgName = null;
                imagePath = null;
                KMEditorGlobal.saveUuid = null;
                KMEditorGlobal.imgContents = null;
                CameraActivity.startMe(PictureCutActivity.this, 2005, CameraActivity.MaskLayerType.IDCARD_POSITIVE);
                break;
            // Opens the note box for editing with confirm and cancel icons, and hides the
            // threshold slider.
            case R.id.ll_ph_text:
                seekBar_for_pictures.setVisibility(View.GONE);//seekbar隐藏
                tv_show_seekbar.setVisibility(View.GONE);
                if (bitmap!=null) {
                    ll_show_error_text.setVisibility(View.VISIBLE);
                    iv_show_error_text_determine.setVisibility(View.VISIBLE);
                    iv_show_error_text_cancel.setVisibility(View.VISIBLE);
                    et_img_edit_add_text.setVisibility(View.VISIBLE);
                    setEditViewFocusable(true);
                }else{
                    Toast.makeText(PictureCutActivity.this, "请添加错题！！", Toast.LENGTH_SHORT).show();
                }
                break;
            // Discards the note text and restores the "insert" label, so a later save and print
            // see an empty note.
            case R.id.iv_show_error_text_cancel:
                ll_show_error_text.setVisibility(View.GONE);
                et_img_edit_add_text.setVisibility(View.GONE);
                et_img_edit_add_text.setText("");
                tv_show_error_text.setText("插入批注");
                break;
            // Confirming an empty note hides the box entirely; a non-empty one stays visible
            // read-only with the "modify" label.
            case R.id.iv_show_error_text_determine:
                iv_show_error_text_determine.setVisibility(View.GONE);
                iv_show_error_text_cancel.setVisibility(View.GONE);
                setEditViewFocusable(false);
                if (et_img_edit_add_text.getText().toString().trim().length()>0){
                    tv_show_error_text.setText("修改批注");
                }else{
                    et_img_edit_add_text.setVisibility(View.GONE);
                    ll_show_error_text.setVisibility(View.GONE);
                }
                break;
            // Saving needs both a loaded image and a non-blank name; the book, chapter and subject
            // are chosen in WrongBookDialog.
            case R.id.ll_error_text://保存
                seekBar_for_pictures.setVisibility(View.GONE);
                tv_show_seekbar.setVisibility(View.GONE);
                if (bitmap!=null) {
                    if (error_question_name.getText().toString().trim().length() > 0) {
                        addErrorBookDialog();
                    } else {
                        Toast.makeText(PictureCutActivity.this, "请输入错题名称！！", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(PictureCutActivity.this, "请添加错题！！", Toast.LENGTH_SHORT).show();
                }
                break;
            // Builds a single printable bitmap by stacking view snapshots into
            // KMEditorGlobal.g_bitmap, then opens the print preview.
            case R.id.iv_prints://打印
                seekBar_for_pictures.setVisibility(View.GONE);
                tv_show_seekbar.setVisibility(View.GONE);
                if (bitmap!=null) {
                    if (error_question_name.getText().toString().trim().length() > 0) {
                        error_question_name.setCursorVisible(false);
                        setEditViewFocusable(false);
//                        先视图拼版获取整个拼版
                        if (et_img_edit_add_text.getText().toString().trim().length()<=0 && et_text_picture.getText().toString().trim().length()<=0) {
                            // Turning the drawing cache off and back on discards the old snapshot,
                            // so getDrawingCache returns the layout as it looks now, with the
                            // cursor and edit icons already hidden.
                            ll_show_img_show_title.setDrawingCacheEnabled(false);
                            ll_show_img_show_title.setDrawingCacheEnabled(true);
                            bitmaps.add(PuzzlePrintActivity.setImgSize(ll_show_img_show_title.getDrawingCache(), 576));
                            bitmaps.add(PuzzlePrintActivity.setImgSize(KMEditorGlobal.g_bitmap, 576));
                            KMEditorGlobal.g_bitmap = PuzzlePrintActivity.drawMultiV("#5680F5", bitmaps);
                        }else {
                            iv_show_error_text_determine.setVisibility(View.GONE);
                            iv_show_error_text_cancel.setVisibility(View.GONE);
                            ll_show_img.setDrawingCacheEnabled(false);
                            ll_show_img.setDrawingCacheEnabled(true);
                            ll_show_img_show_title.setDrawingCacheEnabled(false);
                            ll_show_img_show_title.setDrawingCacheEnabled(true);
                            bitmaps.add(PuzzlePrintActivity.setImgSize(ll_show_img_show_title.getDrawingCache(), 576));
                            bitmaps.add(PuzzlePrintActivity.setImgSize(ll_show_img.getDrawingCache(), 576));
                            KMEditorGlobal.g_bitmap = PuzzlePrintActivity.drawMultiV("#5680F5", bitmaps);
                        }
                        startActivity(new Intent(PictureCutActivity.this,CaysnPrinterPreviewActivity.class));
                    } else {
                        Toast.makeText(PictureCutActivity.this, "请添加错题名称！！", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(PictureCutActivity.this, "请添加错题！！", Toast.LENGTH_SHORT).show();
                }
                // Emptied on every path so the next print starts with no leftover snapshots.
                bitmaps.clear();
                break;
    }
}

//    保存图片界面
    private void addErrorBookDialog() {
        /* 构造自定义的对话框 */
        WrongBookDialog dialog = new WrongBookDialog(this);
        // The dialog returns either "2" for cancel or a "|"-separated string of its choices.
        dialog.setClickListener(new WrongBookDialog.ClickListener() {
            @Override
            public void positive(String info) {
                // "2" is compared before any splitting, so it only closes the dialog.
                if (info.equals("2")) {
                    dialog.dismiss();
                } else {
//                    保存裁剪页图片
                    BitmapMethod.saveBitmap(bitmap, newPath, PictureCutActivity.this);
                    String errorPath = String.valueOf(newPath);
                    String originalPath = String.valueOf(imgPath);
                    if (info != null && info.trim().length() > 0) {
                        // Fields are taken by position, e.g. "type|content|subject|name" gives
                        // booktype "type", bookcontent "content", subject "subject" and errorName
                        // "name"; the split runs again for each field.
                        String booktype =info.split("[|]")[0];
                        String bookcontent =info.split("[|]")[1];
                        String subject =info.split("[|]")[2];
                        String errorName=info.split("[|]")[3];
                        String errorImgComment = et_img_edit_add_text.getText().toString();
                        String saveUuid = KMEditorGlobal.saveUuid;
                        String questionName = error_question_name.getText().toString();
                        // Update priority: the uuid from the Intent, then the uuid saved before a
                        // retake; only when both are missing or one character or less is a new row
                        // inserted, keyed by a timestamp.
                        if (uuid!=null&&uuid.length()>1){
                            SqLiteServer.updateQuestion(uuid, errorName, bookcontent, subject, questionName, et_text_picture.getText().toString(), errorImgComment, errorPath, originalPath, LocalDataName.tblQuestion, PictureCutActivity.this);
                        } else if (null!=saveUuid&&saveUuid.length()>1) {
                            SqLiteServer.updateQuestion(saveUuid, errorName,bookcontent,subject,questionName,et_text_picture.getText().toString(),errorImgComment, errorPath, originalPath, LocalDataName.tblQuestion,PictureCutActivity.this);
                        }else{
                            SqLiteServer.insertTblQuestionData(GetTimeStamp.getTimeStamp(),errorName, bookcontent,subject,questionName,et_text_picture.getText().toString(),errorImgComment, errorPath, originalPath, LocalDataName.tblQuestion, PictureCutActivity.this);
                        }
                        Toast.makeText(PictureCutActivity.this, "成功加入错题本！！", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }).show();
    }

    /**
     * Passing true makes the note editable and moves focus to it; false only clears focusability.
     */
    private void setEditViewFocusable(boolean b) {
        if (b) {
            et_img_edit_add_text.setFocusable(true);
            et_img_edit_add_text.setFocusableInTouchMode(true);
            et_img_edit_add_text.requestFocus();
            et_img_edit_add_text.findFocus();
        } else {
            et_img_edit_add_text.setFocusable(false);
        }
    }

    /*
     * API 获取图片文字
     * */
    private void initOcrText(String imagename) {
        // 通用文字识别参数设置
        GeneralParams params = new GeneralParams();
        // Requests orientation detection, mixed Chinese and English, coarse granularity and no
        // vertex locations; the image is read from the given file path.
        params.setDetectDirection(true);
        params.setVertexesLocation(false);
        params.setLanguageType("CHN_ENG");
        params.setRecognizeGranularity("big");
        params.setImageFile(new File(imagename));
        // 调用通用文字识别服务
        OCR.getInstance(PictureCutActivity.this).recognizeGeneral(params, new OnResultListener<GeneralResult>() {
            @Override
            public void onResult(GeneralResult result) {
                // Signals the OCR dialog with message 1 through a new OcrDialog instance, not the
                // one ocrDialog shows, then appends each recognised line followed by a newline.
                new OcrDialog(PictureCutActivity.this).handler.sendEmptyMessage(1);
                for (WordSimple wordSimple : result.getWordList()) {
                    // Each entry is cast to Word, the subtype that carries the recognised string.
                    Word word = (Word) wordSimple;
                    et_text_picture.append(word.getWords());
                    et_text_picture.append("\n");
                }
            }
            @Override
            public void onError(OCRError error) {
                // Failure sends message 2 through a new OcrDialog instance and asks the user to
                // choose again; the text box stays empty.
                new OcrDialog(PictureCutActivity.this).handler.sendEmptyMessage(2);
                Toast.makeText(PictureCutActivity.this, "识别失败 请重新选择！！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows the dialog that frames a recognition run; its positive button closes it only once
     * isUserOcr has been set.
     */
    public void ocrDialog() {//取消、确定键
        OcrDialog ocrDialog = new OcrDialog(PictureCutActivity.this);
        ocrDialog.setClickListener(new OcrDialog.ClickListener() {
            @Override
            public void positive(String info) {
                if (isUserOcr) {
                    ocrDialog.dismiss();
                }
            }
        }).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the instance paths and the static original Uri, while the static newPath and
        // degree keep their values for the next launch.
        bitmap=null;
        //清空图片路径
        imagePath = null;
        imgPath = null;
        bitmaps.clear();
    }

    @Override
    protected void onResume() {
        // Runs after onCreate and after returning from the editor or camera; it resets the view to
        // the colour-image state and hides the slider.
        super.onResume();
        seekBar_for_pictures.setVisibility(View.GONE);
        tv_show_seekbar.setVisibility(View.GONE);

        iv_show_camera_bitmap.setVisibility(View.VISIBLE);
        et_text_picture.setVisibility(View.GONE);

        btn_black_and_white.setBackgroundResource(R.drawable.left_circle_light_gray);
        btn_black_and_white.setTextColor(getResources().getColor(R.color.colorGrayOne));
        btn_original_image.setBackgroundResource(R.color.seekbarBackground);
        btn_original_image.setTextColor(getResources().getColor(R.color.colorGrayOne));
        btn_ocr_img.setBackgroundResource(R.drawable.right_circle_light_blue);
        btn_ocr_img.setTextColor(getResources().getColor(R.color.colorGrayOne));

        // Reloads only when a non-blank original path is known, such as after a fresh photo or a
        // return from editing; reopened questions keep the bitmap from onCreate. The reload
        // re-saves the file and refreshes the print bitmap.
        if (null != newPath && null != imgPath && imgPath.trim().length() > 1) {//加载裁剪后bitmap
            try {
                bitmap = BitmapFactory.decodeStream(PictureCutActivity.this.getContentResolver().openInputStream(newPath));
                iv_show_camera_bitmap.setImageBitmap(bitmap);
                BitmapMethod.saveBitmap(bitmap, newPath, PictureCutActivity.this);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            KMEditorGlobal.g_bitmap = bitmap;//供打印与保存所用
        }
        error_question_name.setCursorVisible(true);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {// 物理返回键
        // The back key follows the same destination rule as the exit icon and finishes this screen
        // before the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (KMEditorGlobal.saveUuid == null && uuid==null) {//mainactivity跳转至此没有保存UUID
                startActivity(new Intent(this, MainActivity.class));
            } else {
                startActivity(new Intent(this, WrongTitleManagementActivity.class));//图片从自定义错题查看界面跳转至此，添加了UUID或者更改了UUID，都要返回那个界面
            }finish();
        }
        // The superclass result is returned for every key, including back after the finish call
        // above.
        return super.onKeyDown(keyCode, event);
    }
}
