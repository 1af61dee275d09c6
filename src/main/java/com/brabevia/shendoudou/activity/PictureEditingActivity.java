/*
 * Lets the user turn a picture into a black-and-white version, touch it up and save it. The
 * picture comes from KMEditorGlobal.g_bitmap and from the content URI in the imgpath extra. The
 * static fields bitmap and editedBitmap hold the working source and the current result, and each
 * tool button reloads, converts or replaces them. A seek bar's release is routed by pictureorreset
 * to noise reduction or to a restore from the file. The eraser paints white strokes on a
 * view-sized copy made by showImage and keeps them for undo and redo; the tick button writes the
 * chosen picture to PictureCutActivity.newPath and closes.
 */
package com.brabevia.shendoudou.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.brabevia.shendoudou.R;
import com.brabevia.shendoudou.method.BitmapMethod;
import com.brabevia.shendoudou.method.GalleryAddressResolution;
import com.brabevia.shendoudou.method.ImageZaoSheng;
import com.brabevia.shendoudou.method.OpenCvUtils;
import com.brabevia.shendoudou.printer.ImageConvert2;
import com.brabevia.shendoudou.printer.KMBitmap;
import com.brabevia.shendoudou.printer.KMEditorGlobal;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.Point;

public class PictureEditingActivity extends AppCompatActivity implements View.OnClickListener{

    public ImageView iv_show_edit_img;

    //对号
    public ImageView iv_true_edit_img;

    public ImageView iv_finish_edit_img;

    public TextView tv_black_and_white;

    public TextView tv_original_image;

    public LinearLayout ll_edit_img_eraser;

    public LinearLayout ll_edit_img_go_blue;

    public LinearLayout ll_edit_img_go_red;

    public LinearLayout ll_edit_img_noise_reduction;

    public LinearLayout ll_edit_img_reset;

    public LinearLayout ll_picture_features;

    public LinearLayout ll_picture_next_features;

    public ImageView iv_eraser_once;

    public ImageView iv_eraser_twoce;

    public ImageView iv_eraser_three;

    public ImageView iv_eraser_four;

    public ImageView iv_eraser_five;

    public ImageView iv_show_revoke;

    public ImageView iv_show_restore;

    public LinearLayout ll_eraser;

    public SeekBar seekBar_for_picture;

    /**
     * Working source picture that the conversions read from. It is static, so it is shared with
     * every instance and keeps its value after this activity finishes.
     */
    public static Bitmap bitmap;

    public Paint paint = new Paint();

    /**
     * Finished eraser strokes in drawing order; undo replays these over eraserBase.
     */
    public ArrayList<DrawPath> savePath = new ArrayList<DrawPath>();
    /**
     * Strokes taken off by undo, newest last; redo pops from the end.
     */
    public ArrayList<DrawPath> deletePath = new ArrayList<DrawPath>();

    //是否是黑白模式 false表示处于原图模式
    public boolean isBlackAndWhite = false;

    /**
     * Content URI string of the picture; every reload decodes a fresh bitmap from it.
     */
    public String imgpath;//图片路径

    /**
     * Mutable, view-sized bitmap the eraser draws into; set by showImage and replaced on each
     * undo.
     */
    public Bitmap nowBitmap;
    // 进入橡皮擦时、尚未擦写的图，撤销时以此重建
    private Bitmap eraserBase;

    /**
     * Result that is shown and, in black-and-white mode, saved. While erasing it points at
     * nowBitmap itself.
     */
    public static Bitmap editedBitmap;
    /**
     * Selects what a seek bar release does: 1 runs noise reduction, 2 restores from the file, and
     * the starting 0 does nothing.
     */
    public int pictureorreset = 0;
    /**
     * Draws into nowBitmap; a new one is made whenever nowBitmap is replaced.
     */
    public Canvas canvas;
    public Path mPath = new Path();
    /**
     * Static, so it outlives this activity instance. It is true once a black-and-white result
     * exists, and then the black-and-white button reuses editedBitmap instead of converting again.
     * Back, finish and save clear it.
     */
    public static boolean isEditImg = false;
    /**
     * Minimum move in pixels, on either axis, before a touch point is added to the stroke path.
     */
    public static final float TOUCH_TOLERANCE = 4;
    /**
     * Both flags are static and are only overwritten by the isred and isblue extras when those
     * extras are present; otherwise they keep their previous values.
     */
    public static boolean isred=false;
    public static boolean isblue=false;
    /**
     * Last touch point accepted into the current path, in truncated view coordinates.
     */
    float startX;
    float startY;
    //降噪值，恢复值
    public int noise_reduction_value = 100;
    /**
     * Seek bar positions last applied, so reopening a bar starts where the user left it; the bars
     * run from 0 to 255.
     */
    public int img_reset_value = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_picture_editing);

//        设置状态栏颜色
        Window window = getWindow();
        //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.colorGrayFour));

        // Starts from the globally held bitmap, and editedBitmap refers to the same object, so
        // something can be saved before any edit.
        PictureEditingActivity.bitmap = KMEditorGlobal.g_bitmap;
        PictureEditingActivity.editedBitmap = PictureEditingActivity.bitmap;

        Intent intent = getIntent();
        imgpath = intent.getStringExtra("imgpath");
        String R_isred=intent.getStringExtra("isred");
        String R_isblue=intent.getStringExtra("isblue");
        if(R_isred!=null){
            isred=Boolean.parseBoolean(R_isred);
        }
        if(R_isblue!=null){
            isblue=Boolean.parseBoolean(R_isblue);
        }

        iv_show_edit_img = findViewById(R.id.iv_show_edit_img);
        iv_true_edit_img = findViewById(R.id.iv_true_edit_img);
        iv_true_edit_img.setOnClickListener(this);

        iv_finish_edit_img = findViewById(R.id.iv_finish_edit_img);
        iv_finish_edit_img.setOnClickListener(this);

        tv_black_and_white = findViewById(R.id.tv_black_and_white);
        tv_black_and_white.setOnClickListener(this);

        tv_original_image = findViewById(R.id.tv_original_image);
        tv_original_image.setOnClickListener(this);

        ll_edit_img_eraser = findViewById(R.id.ll_edit_img_eraser);
        ll_edit_img_eraser.setOnClickListener(this);

        ll_edit_img_noise_reduction = findViewById(R.id.ll_edit_img_noise_reduction);
        ll_edit_img_noise_reduction.setOnClickListener(this);

        ll_edit_img_go_red = findViewById(R.id.ll_edit_img_go_red);
        ll_edit_img_go_red.setOnClickListener(this);

        ll_edit_img_go_blue = findViewById(R.id.ll_edit_img_go_blue);
        ll_edit_img_go_blue.setOnClickListener(this);

        ll_edit_img_reset = findViewById(R.id.ll_edit_img_reset);
        ll_edit_img_reset.setOnClickListener(this);

        ll_picture_features = findViewById(R.id.ll_picture_features);

        ll_picture_next_features = findViewById(R.id.ll_picture_next_features);

        iv_eraser_once = findViewById(R.id.iv_eraser_once);
        iv_eraser_once.setOnClickListener(this);

        iv_eraser_twoce = findViewById(R.id.iv_eraser_twoce);
        iv_eraser_twoce.setOnClickListener(this);

        iv_eraser_three = findViewById(R.id.iv_eraser_three);
        iv_eraser_three.setOnClickListener(this);

        iv_eraser_four = findViewById(R.id.iv_eraser_four);
        iv_eraser_four.setOnClickListener(this);

        iv_eraser_five = findViewById(R.id.iv_eraser_five);
        iv_eraser_five.setOnClickListener(this);

        iv_show_revoke = findViewById(R.id.iv_show_revoke);
        iv_show_revoke.setOnClickListener(this);

        iv_show_restore = findViewById(R.id.iv_show_restore);
        iv_show_restore.setOnClickListener(this);

        ll_eraser = findViewById(R.id.ll_eraser);

        seekBar_for_picture = findViewById(R.id.seekBar_for_picture);

        // isDoDither false opens straight into black-and-white mode. The two mode buttons set this
        // global, so the last choice carries over to the next opening.
        if(!KMEditorGlobal.isDoDither){
            PictureEditingActivity.bitmap = KMBitmap.filterAlpha(PictureEditingActivity.bitmap);
            PictureEditingActivity.editedBitmap = ImageConvert2.toBlackWhiteBmp(PictureEditingActivity.bitmap,100);
            iv_show_edit_img.setImageBitmap(editedBitmap);
            changeBlackWhiteImg(true);
            // INVISIBLE keeps the row's space in the layout, so the picture area does not jump
            // when the row is shown again.
            ll_picture_next_features.setVisibility(View.INVISIBLE);
        }else{
            try {
                /*读取相片旋转角度*/
                int degree = BitmapMethod.readPictureDegree(GalleryAddressResolution.getImagePath(Uri.parse(imgpath),PictureEditingActivity.this));
                Bitmap bitmap1 = BitmapFactory.decodeStream(getContentResolver().openInputStream(Uri.parse(imgpath)));
                if(degree!= 0){
                    bitmap1 = BitmapMethod.rotateBitmap(degree,bitmap1);
                }
                PictureEditingActivity.bitmap = bitmap1;
                iv_show_edit_img.setImageBitmap(bitmap1);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            changeBlackWhiteImg(false);
        }

        seekBar_for_picture.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //停止滑动的时候，这个函数执行
                Log.v("停止滑动时的值：",String.valueOf(seekBar.getProgress()));
                // Work runs only when the finger leaves the bar, so the conversion happens once
                // per drag and not on every progress change.
                if(pictureorreset == 1) {
                    getGraphicOperation(seekBar.getProgress());
                    noise_reduction_value = seekBar.getProgress();
                }else if(pictureorreset == 2){
                    try {
                        // Restore always decodes the file again, so it starts from the untouched
                        // picture rather than from earlier edits, and then turns it with
                        // PictureCutActivity.degree.
                        Bitmap b = BitmapFactory.decodeStream(getContentResolver().openInputStream(Uri.parse(imgpath)));
                        PictureEditingActivity.editedBitmap = ImageConvert2.toBlackWhiteBmp(b,seekBar.getProgress());
                        //旋转图片

                        if(PictureCutActivity.degree!= 0){
                            PictureEditingActivity.editedBitmap = BitmapMethod.rotateBitmap(PictureCutActivity.degree,PictureEditingActivity.editedBitmap);
                        }

                        PictureEditingActivity.bitmap = PictureEditingActivity.editedBitmap;
                        PictureEditingActivity.bitmap = KMEditorGlobal.g_bitmap;
                        iv_show_edit_img.setImageBitmap(PictureEditingActivity.editedBitmap);
                        img_reset_value = seekBar.getProgress();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }


                }
            }
        });
    }

    /**
     * 点击“返回键”时进行响应
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            isEditImg = false;
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //底层返回按钮
            case R.id.iv_finish_edit_img:
                // Clearing the static flag makes the next black-and-white switch convert afresh
                // instead of reusing an old result.
                isEditImg = false;
                finish();
                break;

            case R.id.iv_true_edit_img:
                //点击原图 进行保存图片操作
                if(!isBlackAndWhite){
                    try {
                        int degree = BitmapMethod.readPictureDegree(GalleryAddressResolution.getImagePath(Uri.parse(imgpath),PictureEditingActivity.this));
                        Bitmap bitmap1 = BitmapFactory.decodeStream(getContentResolver().openInputStream(Uri.parse(imgpath)));
                        if(degree!= 0){
                            bitmap1 = BitmapMethod.rotateBitmap(degree,bitmap1);
                        }
                        //图片另存为
                        BitmapMethod.saveBitmap(bitmap1,PictureCutActivity.newPath, PictureEditingActivity.this);
                    }catch (FileNotFoundException e){
                        e.printStackTrace();
                    }
                }else{
                    // After any erasing, editedBitmap is the view-sized copy from showImage, so
                    // that smaller picture is what gets saved.
                    if(editedBitmap != null){
                        BitmapMethod.saveBitmap(editedBitmap, PictureCutActivity.newPath, PictureEditingActivity.this);
                    }
                }

                isEditImg = false;
                finish();
                break;
            case R.id.tv_black_and_white:
                KMEditorGlobal.isDoDither = false;
                //切换背景颜色
                changeBlackWhiteImg(true);
                // Reuses an earlier black-and-white result, including erasing done since; only the
                // first switch converts at level 100.
                if(isEditImg){
                    iv_show_edit_img.setImageBitmap(editedBitmap);
                }else{
                    bitmap =KMBitmap.filterAlpha(bitmap);
                    editedBitmap = ImageConvert2.toBlackWhiteBmp(bitmap,100);
                    iv_show_edit_img.setImageBitmap(editedBitmap);
                    isEditImg = true;
                }
                // Entering black-and-white mode also starts an eraser session on the result;
                // showImage clears any earlier stroke history.
                changeLLUi(R.id.ll_edit_img_eraser);
                showImage();


                break;
            case R.id.tv_original_image:
                // Only the display changes here; bitmap and editedBitmap are kept, so switching
                // back can show the previous result.
                KMEditorGlobal.isDoDither = true;
                changeBlackWhiteImg(false);
                //读取原始图片

                try {
                    /*读取相片旋转角度*/
                    int degree = BitmapMethod.readPictureDegree(GalleryAddressResolution.getImagePath(Uri.parse(imgpath),PictureEditingActivity.this));
                    Bitmap bitmap1 = BitmapFactory.decodeStream(getContentResolver().openInputStream(Uri.parse(imgpath)));
                    if(degree!= 0){
                        bitmap1 = BitmapMethod.rotateBitmap(degree,bitmap1);
                    }
                    iv_show_edit_img.setImageBitmap(bitmap1);

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                break;

            case R.id.iv_eraser_once:
                // The widths 20 to 100 are in bitmap pixels. They apply to strokes started after
                // the press, since each stroke copies the paint at touch down.
                paint.setStrokeWidth(20f);
                changeIvEraserUi(R.id.iv_eraser_once);
                break;
            case R.id.iv_eraser_twoce:
                paint.setStrokeWidth(40f);
                changeIvEraserUi(R.id.iv_eraser_twoce);
                break;
            case R.id.iv_eraser_three:
                paint.setStrokeWidth(60f);
                changeIvEraserUi(R.id.iv_eraser_three);
                break;
            case R.id.iv_eraser_four:
                paint.setStrokeWidth(80f);
                changeIvEraserUi(R.id.iv_eraser_four);
                break;
            case R.id.iv_eraser_five:
                paint.setStrokeWidth(100f);
                changeIvEraserUi(R.id.iv_eraser_five);
                break;

            case R.id.iv_show_revoke:
                undo();
                break;
            case R.id.iv_show_restore:
                redo();
                break;

            case R.id.ll_edit_img_eraser:
                //改变按键UI
                changeLLUi(R.id.ll_edit_img_eraser);
                // Calling showImage again rebuilds the copy from editedBitmap and drops the undo
                // and redo history.
                showImage();
                //显示橡皮擦功能
                ll_picture_next_features.setVisibility(View.VISIBLE);
                //切换功能界面的UI
                ll_eraser.setVisibility(View.VISIBLE);
                seekBar_for_picture.setVisibility(View.GONE);
                paint.setStrokeWidth(20f);
                changeIvEraserUi(R.id.iv_eraser_once);
                break;
            case R.id.ll_edit_img_go_blue:
                changeLLUi(R.id.ll_edit_img_go_blue);
                try {
                    // Reloads the original into the shared source; this path is turned by
                    // PictureCutActivity.degree, not by the angle read from the file.
                    PictureEditingActivity.bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(Uri.parse(imgpath)));
                    if(PictureCutActivity.degree!= 0){
                        PictureEditingActivity.bitmap = BitmapMethod.rotateBitmap(PictureCutActivity.degree,PictureEditingActivity.bitmap);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                // Removing the touch listener stops erasing while another tool is active.
                iv_show_edit_img.setOnTouchListener(null);
                //隐藏橡皮擦功能
                ll_picture_next_features.setVisibility(View.INVISIBLE);
                // The flag flips on each press, while goBlue is applied to the freshly decoded
                // picture on every press whichever way the flag ends up.
                if(!isblue){
                    isblue=true;}else{isblue=false;}
                PictureEditingActivity.editedBitmap = ImageZaoSheng.goBlue(PictureEditingActivity.bitmap);
                iv_show_edit_img.setImageBitmap(PictureEditingActivity.editedBitmap);
                break;
            case R.id.ll_edit_img_go_red:
                changeLLUi(R.id.ll_edit_img_go_red);
                try {
                    PictureEditingActivity.bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(Uri.parse(imgpath)));
                    if(PictureCutActivity.degree!= 0){
                        PictureEditingActivity.bitmap = BitmapMethod.rotateBitmap(PictureCutActivity.degree,PictureEditingActivity.bitmap);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                iv_show_edit_img.setOnTouchListener(null);
                //隐藏橡皮擦功能
                ll_picture_next_features.setVisibility(View.INVISIBLE);
                // Same flag handling as the blue case: isred flips each press and goRed always
                // runs on the reloaded picture.
                if(!isred){isred=true;}else{isred=false;}
                PictureEditingActivity.editedBitmap = ImageZaoSheng.goRed(PictureEditingActivity.bitmap);
                iv_show_edit_img.setImageBitmap(PictureEditingActivity.editedBitmap);
                break;
            case R.id.ll_edit_img_noise_reduction:
                changeLLUi(R.id.ll_edit_img_noise_reduction);
                // Set up the bar before setting pictureorreset so the release handler knows to run
                // noise reduction at the remembered level.
                seekBar_for_picture.setMax(255);
                seekBar_for_picture.setProgress(noise_reduction_value);
                pictureorreset = 1;
                try {
                    // Reloading the source means each release converts this reloaded picture, not
                    // the previous black-and-white result, which goes to editedBitmap.
                    PictureEditingActivity.bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(Uri.parse(imgpath)));
                    if(PictureCutActivity.degree!= 0){
                        PictureEditingActivity.bitmap = BitmapMethod.rotateBitmap(PictureCutActivity.degree,PictureEditingActivity.bitmap);
                    }

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                iv_show_edit_img.setOnTouchListener(null);
                //显示拖动条
                ll_picture_next_features.setVisibility(View.VISIBLE);
                seekBar_for_picture.setVisibility(View.VISIBLE);
                ll_eraser.setVisibility(View.GONE);
                break;
            case R.id.ll_edit_img_reset:
                changeLLUi(R.id.ll_edit_img_reset);
                AlertDialog.Builder  builder=new AlertDialog.Builder(this);
                String[] items=this.getResources().getStringArray(R.array.ItemArray);
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The first dialog item reapplies the conversion at level 100 to the
                        // current source; any other item opens the bar in restore mode.
                        if(which == 0){
                            iv_show_edit_img.setOnTouchListener(null);
                            ll_picture_next_features.setVisibility(View.INVISIBLE);
                            int progress = 100;
                            getGraphicOperation(progress);
                        }else{
                            //点击恢复后 显示拖动条, 拖动后完成处理
                            seekBar_for_picture.setMax(255);
                            seekBar_for_picture.setProgress(img_reset_value);
                            pictureorreset = 2;
                            iv_show_edit_img.setOnTouchListener(null);
                            ll_picture_next_features.setVisibility(View.VISIBLE);
                            seekBar_for_picture.setVisibility(View.VISIBLE);
                            ll_eraser.setVisibility(View.GONE);
                        }
                    }
                });
                builder.show();



                break;
            default:
                break;
        }
    }

    /**
     * Makes the level odd before converting the filterAlpha output of the shared source, for
     * example 100 becomes 101, 0 becomes 1 and 255 stays 255, so the 0 to 255 bar never exceeds
     * 255.
     */
    public void getGraphicOperation(int seekNum){
        //取奇数
        if(seekNum % 2 == 0){
            seekNum+=1;
        }
        PictureEditingActivity.bitmap = KMBitmap.filterAlpha(PictureEditingActivity.bitmap);
        PictureEditingActivity.editedBitmap = ImageConvert2.toBlackWhiteBmp(PictureEditingActivity.bitmap,seekNum);
        iv_show_edit_img.setImageBitmap(PictureEditingActivity.editedBitmap);
    }

    public void showImage(){
        // A mutable copy is needed because a Canvas can only draw into a mutable bitmap.
        nowBitmap = editedBitmap.copy(Bitmap.Config.ARGB_8888,true);
        nowBitmap = big(nowBitmap);
        // Snapshot taken after scaling and before any stroke; undo copies it again, so the
        // snapshot itself is never drawn on.
        eraserBase = nowBitmap.copy(Bitmap.Config.ARGB_8888, false);
        // The old strokes belong to a previous bitmap and are not replayed on this one.
        savePath.clear();
        deletePath.clear();
        canvas = new Canvas(nowBitmap);
        // Erasing means painting white over the picture with a stroke-style brush, 20 pixels wide
        // by default.
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(20f);
        canvas.drawBitmap(nowBitmap,new Matrix(),paint);
        iv_show_edit_img.setImageBitmap(nowBitmap);
        iv_show_edit_img.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Coordinates are truncated to whole pixels and used directly as bitmap
                        // coordinates, which relies on big having sized the bitmap to the view.
                        startX = (int) event.getX();
                        startY = (int) event.getY();
                        mPath = new Path();
                        dp = new DrawPath();
                        dp.path= mPath;
                        // The stroke keeps its own copy of the paint, so later width changes do
                        // not alter how undo replays it.
                        dp.paint = new Paint(paint);
                        touch_start(startX, startY);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        float x = (int) event.getX();
                        float y = (int) event.getY();
                        // Segments are drawn straight into the bitmap on every move so the erasing
                        // shows at once. The Path is built alongside only so the stroke can be
                        // replayed by undo and redo; touch_move moves the start point only when it
                        // adds to the Path, so slow moves under the tolerance still add up.
                        canvas.drawLine(startX, startY, x, y, paint);
                        touch_move(x, y);
                        // Pointing editedBitmap at nowBitmap lets save and the black-and-white
                        // reuse see the erasing.
                        PictureEditingActivity.editedBitmap=nowBitmap;
                        iv_show_edit_img.setImageBitmap(nowBitmap);
                        break;
                    case MotionEvent.ACTION_UP:
                        touch_up();
                        break;
                }
                // Returning true for the down event is what makes the view keep sending the move
                // and up events of the gesture.
                return true;
            }
        });
    }
    /**
     * Scales the picture by the smaller of the width and height ratios so it fits inside the view.
     * Example: a 2000 by 1000 picture in a 1000 by 1000 view gives ratios 0.5 and 1.0, so scale
     * 0.5 and a 1000 by 500 result. The view must already be laid out, because a zero width or
     * height gives scale 0 and Bitmap.createBitmap rejects a zero-sized result.
     */
    private Bitmap big(Bitmap bitmap) {
        // 获得图片的宽高
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        int sv_height = iv_show_edit_img.getHeight();
        int sv_width = iv_show_edit_img.getWidth();

        float scaleWidth = ((float) sv_width) / width;
        float scaleHeight = ((float) sv_height) / height;
        float scale = (scaleWidth < scaleHeight) ? scaleWidth : scaleHeight;

        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);

        // 得到新的图片
        Bitmap bit = Bitmap.createBitmap(bitmap, 0,0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return bit;
    }
    private void touch_start(float x, float y) {
        // Clears the path before starting at the down point, which also becomes the first accepted
        // point.
        mPath.reset();
        mPath.moveTo(x, y);
        startX = x;
        startY = y;
    }

    private void touch_move(float x, float y) {
        float dx = Math.abs(x - startX);
        float dy = Math.abs(y - startY);

        // Adds a curve that uses the previous point as control and ends halfway to the new one.
        // Example: from (10,10), a move to (13,12) is skipped; a later move to (16,12) adds a
        // curve ending at (13,11) and makes (16,12) the new start.
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            mPath.quadTo(startX, startY, (x + startX) / 2, (y + startY) / 2);
            startX = x;
            startY = y;
        }
    }

    // 用于保存移动轨迹
    class DrawPath {
        Path path; //路径
        Paint paint;//画笔
    }
    /**
     * Stroke in progress; created on touch down and pushed to savePath on touch up.
     */
    private DrawPath dp;

    private void touch_up() {
        // The curves stop at midpoints, so this line carries the path on to the last accepted
        // point.
        mPath.lineTo(startX, startY);
        // commit the path to our offscreen
        canvas.drawPath(mPath, paint);
        savePath.add(dp);
        // The path object lives on in dp; the next touch down makes a new one.
        mPath = null; // reset the mPath

    }

    /**
     * Rebuilds the canvas from the picture as it was before the strokes, moves the last stroke to
     * the redo list and replays the remaining strokes in order. With no strokes it does nothing.
     */
    public void undo() {
        if (savePath != null && savePath.size() > 0) {
            // eraserBase is immutable, so it is copied again as mutable for the new canvas.
            nowBitmap = eraserBase.copy(Bitmap.Config.ARGB_8888, true);
            canvas = new Canvas(nowBitmap);
            DrawPath dp = savePath.get(savePath.size() - 1);
            deletePath.add(dp);
            savePath.remove(savePath.size() - 1);
            for (DrawPath drawPath : savePath) {
                canvas.drawPath(drawPath.path,drawPath.paint);
            }
            // The result is published so saving writes the picture without the undone stroke.
            PictureEditingActivity.editedBitmap = nowBitmap;
            iv_show_edit_img.setImageBitmap(nowBitmap);
        }
    }
    /**
     * Redraws the newest undone stroke on top of the current canvas without rebuilding. deletePath
     * is not cleared when a new stroke is drawn, so a redo after fresh strokes adds the undone one
     * after them.
     */
    public void redo() {
        if (deletePath.size() > 0) {
            DrawPath dp = deletePath.get(deletePath.size() - 1);
            savePath.add(dp);
            canvas.drawPath(dp.path, dp.paint);
            deletePath.remove(deletePath.size() - 1);
            // The shown bitmap object is unchanged but its pixels changed, so the view is only
            // asked to redraw.
            iv_show_edit_img.invalidate();
        }
    }

    /**
     * 画面是否变成是黑白
     * @param isBlackAndWhite
     */
    private void changeBlackWhiteImg(boolean isBlackAndWhite){
        // The field set here decides what the tick button saves: editedBitmap when true, a fresh
        // decode of the file when false.
        if (isBlackAndWhite){
            this.isBlackAndWhite = true;
            //展示功能选项
            ll_picture_features.setVisibility(View.VISIBLE);
            ll_eraser.setVisibility(View.VISIBLE);
            seekBar_for_picture.setVisibility(View.GONE);
            tv_original_image.setBackgroundResource(R.drawable.right_circle_gray);
            tv_black_and_white.setBackgroundResource(R.drawable.left_circle_white);
        }else {
            this.isBlackAndWhite = false;
            //不展示功能选项
            ll_picture_features.setVisibility(View.INVISIBLE);

            tv_original_image.setBackgroundResource(R.drawable.right_circle_white);
            tv_black_and_white.setBackgroundResource(R.drawable.left_circle_gray);
        }
    }

    /**
     * 功能选项UI变化
     * ll_edit_img_eraser 橡皮擦
     * ll_edit_img_noise_reduction  降噪
     * ll_edit_img_go_red  去除红色
     * ll_edit_img_go_blue 去除蓝色
     * ll_edit_img_reset  恢复
     */
    private void changeLLUi(int id){
        // Every tab is first reset to the plain colour, then only the matching one is highlighted;
        // an id not listed leaves all five plain.
        ll_edit_img_eraser.setBackgroundResource(R.color.colorGrayTwo);
        ll_edit_img_noise_reduction.setBackgroundResource(R.color.colorGrayTwo);
        ll_edit_img_go_red.setBackgroundResource(R.color.colorGrayTwo);
        ll_edit_img_go_blue.setBackgroundResource(R.color.colorGrayTwo);
        ll_edit_img_reset.setBackgroundResource(R.color.colorGrayTwo);
        switch (id){
            case R.id.ll_edit_img_eraser:
                ll_edit_img_eraser.setBackgroundResource(R.color.colorGrayOne);
                break;
            case R.id.ll_edit_img_noise_reduction:
                ll_edit_img_noise_reduction.setBackgroundResource(R.color.colorGrayOne);
                break;
            case R.id.ll_edit_img_go_red:
                ll_edit_img_go_red.setBackgroundResource(R.color.colorGrayOne);
                break;
            case R.id.ll_edit_img_go_blue:
                ll_edit_img_go_blue.setBackgroundResource(R.color.colorGrayOne);
                break;
            case R.id.ll_edit_img_reset:
                ll_edit_img_reset.setBackgroundResource(R.color.colorGrayOne);
                break;
            default:
                break;
        }
    }

    /**
     * 橡皮擦UI变化
     * @param id
     */
    private void changeIvEraserUi(int id){
        // All five size buttons are reset, then only the matching one gets the selected thumb; an
        // unknown id leaves none selected.
        iv_eraser_once.setImageResource(R.drawable.layout_ios_thumb_white);
        iv_eraser_twoce.setImageResource(R.drawable.layout_ios_thumb_white);
        iv_eraser_three.setImageResource(R.drawable.layout_ios_thumb_white);
        iv_eraser_four.setImageResource(R.drawable.layout_ios_thumb_white);
        iv_eraser_five.setImageResource(R.drawable.layout_ios_thumb_white);
        switch (id){
            case R.id.iv_eraser_once:
                iv_eraser_once.setImageResource(R.drawable.layout_ios_thumb);
                break;
            case R.id.iv_eraser_twoce:
                iv_eraser_twoce.setImageResource(R.drawable.layout_ios_thumb);
                break;
            case R.id.iv_eraser_three:
                iv_eraser_three.setImageResource(R.drawable.layout_ios_thumb);
                break;
            case R.id.iv_eraser_four:
                iv_eraser_four.setImageResource(R.drawable.layout_ios_thumb);
                break;
            case R.id.iv_eraser_five:
                iv_eraser_five.setImageResource(R.drawable.layout_ios_thumb);
                break;
            default:
                break;
        }
    }

    /**
     * Builds an OpenCV Mat from the shared source bitmap, prepares a binary copy with threshold
     * 130 and maximum 255 that is saved as a PNG tagged binary, then finds its contours.
     */
    public void colorAndShape(){
        OpenCvUtils mUtils = new OpenCvUtils();
        Mat originMat = mUtils.bitmapToMat(bitmap);

        mUtils.cloneMat(originMat);
        Mat lunKuoMat = mUtils.cloneMat(originMat);
        mUtils.toReverseColorMat(originMat);//取反
        mUtils.toGaussUnClearMat(lunKuoMat, 9, 9, 9);

        mUtils.cloneMat(lunKuoMat);
        mUtils.cloneMat(lunKuoMat);

        mUtils.toDilate(originMat, 1, 1, 1);

        mUtils.toGrayMat(originMat);
        Mat yuchuli = mUtils.cloneMat(originMat);
        mUtils.toBinaryMat(yuchuli, 130, 255);
        mUtils.coverBackGroundToBlack(yuchuli);
        mUtils.saveMatAsPngFileAndTimestamp(yuchuli, "binary");
        //识别边界
        List<MatOfPoint> cMatOfPoints = mUtils.findContoursList(yuchuli);
        //画出边界
        for (int i = 0; i < cMatOfPoints.size()&&cMatOfPoints.size()<=9; i++) {
            // Each contour gets its own image from makeBGRMat(0,0,0), with only contour i drawn on
            // it in colour 0,255,0 at width 1, and is saved as Shape followed by its index.
            Mat halfMat = mUtils.makeBGRMat(0,0,0);
            mUtils.drawContoursToMat(halfMat, cMatOfPoints, i, 0,255,0,1);
            int contourP = mUtils.findp(halfMat);
            Point[] mlll = mUtils.checkPoint(contourP);
            for (int l = 0; l < mlll.length; l++) {
                mUtils.drawCircleByPoint(halfMat, mlll[l]);
            }

            mUtils.saveMatAsPngFile(halfMat, "Shape" + i);
        }
    }
}
