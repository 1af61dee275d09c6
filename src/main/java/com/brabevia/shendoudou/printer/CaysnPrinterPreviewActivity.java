/*
 * Shows a print preview of the editor's bitmap and sends it to a Bluetooth printer through the
 * AutoReplyPrint library; when the intent extra "isText" is "true" it works page by page on
 * KMEditorGlobal.g_bitmap_list. Every redraw goes through doDither, which scales the source to 576
 * pixels wide and turns it black and white, by dithering or by a grey threshold. The result is
 * stored in imgcur, and a copy scaled to screen width is shown. doPrintCur queues imgcur on one
 * background thread, using the density held in kmhelperGlobal. The connection state comes from
 * CaysnGlobal.h_study, and the static handler and ib_setting let other code refresh the connection
 * icon.
 */
package com.brabevia.shendoudou.printer;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.caysn.autoreplyprint.AutoReplyPrint;
import com.brabevia.shendoudou.R;
import com.brabevia.shendoudou.activity.QRcodeScanningActivity;
import com.brabevia.shendoudou.dialog.DeviceConnectionDialog;
import com.brabevia.shendoudou.method.InputFilterMinMax;
import com.sun.jna.Pointer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CaysnPrinterPreviewActivity extends Activity implements View.OnClickListener{
    //打印图片
    private Button ib_print;
    private ImageView iv_image;
    /**
     * Static so the static cayhandler can reach it; it holds the icon view of the instance whose
     * onCreate ran most recently.
     */
    public static ImageView ib_setting;

    // 获取蓝牙适配器实例
    private BluetoothAdapter blueadapter = BluetoothAdapter.getDefaultAdapter();

    //图片灰度值阀值
    private int threshold = 100;

    private ImageView iv_device_scanning_caysn;


    /**
     * Handles message 1 only. It shows the connected icon when CaysnGlobal.h_study is not
     * Pointer.NULL and the plain icon otherwise, and does nothing while ib_setting is still null.
     * The no-argument Handler binds to the looper of the thread that loads this class.
     */
    public static Handler cayhandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if(ib_setting!=null){
                        if (CaysnGlobal.h_study != Pointer.NULL) {
                            ib_setting.setImageResource(R.drawable.device_connection_success);
                        } else {
                            ib_setting.setImageResource(R.drawable.device_connection);
                        }
                    }
                    break;
            }

        }
    };
    private Button btn_print_concentration_light,btn_print_concentration_moderate,btn_print_concentration_concentraed;
    private ScrollView sv_listen;
    private EditText et_print_number;
    private ImageView iv_print_number_less,iv_print_number_add;
    private TextView tv_show_print_concentration;
    private LinearLayout ll_select_concetration,ll_show_select_ink;
    /**
     * Whether the density panel is open; each click on ll_select_concetration flips it.
     */
    private boolean isSelect = false;
    private ImageView iv_select_concentration;
    private Button btn_caysn_up_page,btn_caysn_next_page;
    private TextView tv_show_allpages,tv_show_present_pages;
    private ImageView iv_finish_caysn;
    private LinearLayout ll_isshow_all_text_page;
    /**
     * The same object as this, set in onCreate; onKeyDown and the close button finish through it.
     */
    private CaysnPrinterPreviewActivity activity;
    private SeekBar seekBar_for_caysn;
    /**
     * The raw "isText" intent extra. Only the exact string "true" turns on page mode, and the
     * print button checks it again to choose between one image and every page.
     */
    public String isText;
    /**
     * Zero-based index into KMEditorGlobal.g_bitmap_list of the page shown; the label shows it
     * plus one, so index 2 reads "3/".
     */
    public int pageNumber = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_caysn_print);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.homePageBackground));
        //打印SDK版本
        setTitle(getResources().getString(R.string.app_name) + " " + AutoReplyPrint.INSTANCE.CP_Library_Version());

        //中间显示当前是多少页
        ll_isshow_all_text_page = findViewById(R.id.ll_isshow_all_text_page);
        tv_show_allpages = findViewById(R.id.tv_show_allpages);
        tv_show_present_pages = findViewById(R.id.tv_show_present_pages);
        // Page mode starts on index 0 and shows the total page count, so the list must hold at
        // least one page or get(0) throws.
        isText = getIntent().getStringExtra("isText");
        if(isText!=null && isText.equals("true")){
            ll_isshow_all_text_page.setVisibility(View.VISIBLE);
            //取出editor中的bmp
            imgsrc = KMEditorGlobal.g_bitmap_list.get(pageNumber).bitmap;
            int allPages = KMEditorGlobal.g_bitmap_list.size();
            tv_show_allpages.setText(String.valueOf(allPages));
            tv_show_present_pages.setText("1/");
        } else {
            ll_isshow_all_text_page.setVisibility(View.GONE);
            //取出editor中的bmp
            imgsrc = KMEditorGlobal.g_bitmap;
        }
        activity = CaysnPrinterPreviewActivity.this;
        btn_caysn_up_page = findViewById(R.id.btn_caysn_up_page);
        btn_caysn_up_page.setOnClickListener(this);
        btn_caysn_next_page = findViewById(R.id.btn_caysn_next_page);
        btn_caysn_next_page.setOnClickListener(this);
        iv_finish_caysn = findViewById(R.id.iv_finish_caysn);
        iv_finish_caysn.setOnClickListener(this);
        iv_image = findViewById(R.id.iv_image);
        ib_setting = findViewById(R.id.ib_setting);
        ib_print = findViewById(R.id.ib_print);
        iv_device_scanning_caysn = findViewById(R.id.iv_device_scanning_caysn);
        iv_device_scanning_caysn.setOnClickListener(this);
        ib_setting.setOnClickListener(this);
        ib_print.setOnClickListener(this);

        btn_print_concentration_light = findViewById(R.id.btn_print_concentration_light);
        btn_print_concentration_light.setOnClickListener(this);
        btn_print_concentration_moderate = findViewById(R.id.btn_print_concentration_moderate);
        btn_print_concentration_moderate.setOnClickListener(this);
        btn_print_concentration_concentraed = findViewById(R.id.btn_print_concentration_concentraed);
        btn_print_concentration_concentraed.setOnClickListener(this);
        tv_show_print_concentration = findViewById(R.id.tv_show_print_concentration);
        ll_select_concetration = findViewById(R.id.ll_select_concetration);
        ll_select_concetration.setOnClickListener(this);
        iv_print_number_less = findViewById(R.id.iv_print_number_less);
        iv_print_number_less.setOnClickListener(this);
        iv_print_number_add = findViewById(R.id.iv_print_number_add);
        iv_print_number_add.setOnClickListener(this);
        et_print_number = findViewById(R.id.et_print_number);
        sv_listen = findViewById(R.id.sv_listen);
        // Only watches gestures. During a move it logs the top when scrollY is 0, and the bottom
        // when scrollY plus the view height equals the child's measured height. Returning false
        // lets the ScrollView keep scrolling.
        sv_listen.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        break;
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int scrollY = v.getScrollY();
                        int height = v.getHeight();
                        int scrollViewMeasuredHeight = sv_listen.getChildAt(0).getMeasuredHeight();
                        if(scrollY == 0){
                            Log.e("11111","顶部");
                        }

                        if((scrollY + height) == scrollViewMeasuredHeight){
                            Log.e("11111","底部");
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        seekBar_for_caysn = findViewById(R.id.seekBar_for_caysn);
        seekBar_for_caysn.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The new threshold takes effect only when the finger lifts, so the preview is
                // rebuilt once per drag and not on every step. Only the non-dithering branch of
                // doDither reads it.
                threshold = seekBar.getProgress();
                // 576 is the working print width in pixels; every call to doDither here passes it.
                int nPrintWidth = 576;
                doDither(nPrintWidth);
            }
        });
        // Bounds the typed copy count with the InputFilterMinMax built from 1 and 99, then starts
        // at one copy.
        et_print_number.setFilters(new InputFilter[]{new InputFilterMinMax("1", "99")});
        et_print_number.setText("1");
        //浓度选择
        iv_select_concentration = findViewById(R.id.iv_select_concentration);
        ll_show_select_ink = findViewById(R.id.ll_show_select_ink);
        // Each opening of this screen resets the shared density to 7, the moderate level, before
        // the first preview is drawn.
        int density = 7;
        kmhelperGlobal.getInstance().setDensity(density);
        int nPrintWidth = 576;
        doDither(nPrintWidth);
        // Shows the connected icon if a printer handle already exists; otherwise the icon from the
        // layout stays.
        if(CaysnGlobal.h_study!=Pointer.NULL){
            ib_setting.setImageResource(R.drawable.device_connection_success);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes on Back, then still hands the key to the superclass.
        if (keyCode == event.KEYCODE_BACK){
            activity.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_caysn_up_page: {
                // The page stays within 0..size-1. The page is re-rendered even when already on the
                // first page.
                if (pageNumber  > 0 ) {
                    pageNumber--;
                    tv_show_present_pages.setText(String.valueOf(pageNumber + 1) + "/");
                    //取出editor中的bmp
                    imgsrc = KMEditorGlobal.g_bitmap_list.get(pageNumber).bitmap;
                }
                // The chosen density is kept on every page turn.
                int density = kmhelperGlobal.getInstance().getDensity();
                kmhelperGlobal.getInstance().setDensity(density);
                int nPrintWidth = 576;
                doDither(nPrintWidth);
            }
            break;
            case R.id.btn_caysn_next_page: {
                // Same bound at the upper end. The chosen density is kept here too.
                if (pageNumber < (KMEditorGlobal.g_bitmap_list.size() - 1)) {
                    pageNumber++;
                    //取出editor中的bmp
                    imgsrc = KMEditorGlobal.g_bitmap_list.get(pageNumber).bitmap;
                    tv_show_present_pages.setText(String.valueOf(pageNumber + 1) + "/");
                }
                int density = kmhelperGlobal.getInstance().getDensity();
                kmhelperGlobal.getInstance().setDensity(density);
                int nPrintWidth = 576;
                doDither(nPrintWidth);
            }
            break;
            //浓度分别对应：浅3，适中7，浓9
            case R.id.btn_print_concentration_light:{
                changePrintConcentration(R.id.btn_print_concentration_light);
                tv_show_print_concentration.setText("淡");
                // The density is only stored here; it reaches the printer when a queued job from
                // doPrintCur runs.
                kmhelperGlobal.getInstance().setDensity(3);
            }
            break;
            case R.id.btn_print_concentration_moderate:{
                changePrintConcentration(R.id.btn_print_concentration_moderate);
                tv_show_print_concentration.setText("适中");
                kmhelperGlobal.getInstance().setDensity(7);
            }
            break;
            case R.id.btn_print_concentration_concentraed:{
                changePrintConcentration(R.id.btn_print_concentration_concentraed);
                tv_show_print_concentration.setText("浓");
                kmhelperGlobal.getInstance().setDensity(9);
            }
            break;
            // With no adapter (null) the click does nothing. With Bluetooth off it only asks for
            // it to be enabled, so the user must tap again to open the connection dialog.
            case R.id.ib_setting:
                // 实例化蓝牙适配器
                if (blueadapter != null) {
                    // 蓝牙适配器是否可用 判断是否打开蓝牙
                    if (blueadapter.isEnabled()) {
                        // 弹出DeviceConnectionDialog进行设备连接
                        new DeviceConnectionDialog(CaysnPrinterPreviewActivity.this).show();
                    } else {
                        blueadapter.enable();
                    }
                }
                break;
            case R.id.ib_print:
                // 实例化蓝牙适配器
                if (blueadapter != null) {
                    // 蓝牙适配器是否可用 判断是否打开蓝牙
                    if (blueadapter.isEnabled()) {
                        // 打印
                        if (CaysnGlobal.h_study == Pointer.NULL) {
                            // 弹出DeviceConnectionDialog进行设备连接
                            new DeviceConnectionDialog(CaysnPrinterPreviewActivity.this).show();
                        } else {
                            // An empty count leaves the switch without printing anything.
                            if(et_print_number.getText().toString().trim().length() < 1){
                                break;
                            }
                            int number = Integer.parseInt(et_print_number.getText().toString().trim());
                            if(number >= 1){
                                // Jobs are queued in order, copy by copy. In page mode every page
                                // is redrawn into imgcur and queued, with a four-line feed after
                                // the last page and none between pages; 3 pages and 2 copies queue
                                // 6 jobs, feeding after the 3rd and the 6th. Outside page mode the
                                // current imgcur is queued as it is.
                                for (int copies = 0; copies < number; copies++) {
                                    if(isText!=null &&  isText.equals("true")){
                                        for(int i = 0 ; i < KMEditorGlobal.g_bitmap_list.size() ; i++){
                                            imgsrc = KMEditorGlobal.g_bitmap_list.get(i).bitmap;
                                            doDither(576);
                                            if(i == KMEditorGlobal.g_bitmap_list.size()-1){
                                                doPrintCur(4);
                                            } else {
                                                doPrintCur(0);
                                            }
                                        }
                                    } else {
                                        doPrintCur(4);
                                    }
                                }
                            } else {
                                // A count below one is replaced by 1, and nothing prints on this
                                // tap.
                                et_print_number.setText("1");
                            }
                        }
                    } else {
                        blueadapter.enable();
                    }
                }
                break;
            case R.id.iv_finish_caysn:
                activity.finish();
                break;
            case R.id.iv_print_number_less:{
                String count = et_print_number.getText().toString().trim();
                int number = count.length() < 1 ? 0 : Integer.parseInt(count);
                // Decreasing stops at 1; an empty count becomes 1.
                if(number > 1){
                    et_print_number.setText(String.valueOf(number-1));
                } else {
                    et_print_number.setText("1");
                }
            }
            break;
            case R.id.iv_print_number_add:{
                String count = et_print_number.getText().toString().trim();
                int number = count.length() < 1 ? 0 : Integer.parseInt(count);
                // An empty or zero count becomes 1; otherwise one is added, so 5 becomes 6.
                if(number >= 1){
                    et_print_number.setText(String.valueOf(number+1));
                } else {
                    et_print_number.setText("1");
                }
            }
            break;
            case R.id.ll_select_concetration:{
                //展开或收起浓度选择
                if(!isSelect){
                    ll_show_select_ink.setVisibility(View.VISIBLE);
                    iv_select_concentration.setImageResource(R.drawable.select_concentration_up);
                    isSelect = true;
                } else {
                    ll_show_select_ink.setVisibility(View.GONE);
                    iv_select_concentration.setImageResource(R.drawable.select_concentration_down);
                    isSelect = false;
                }
            }
            break;
            // Opens the QR scanning screen only once Bluetooth is on; otherwise it only asks for
            // Bluetooth to be enabled.
            case R.id.iv_device_scanning_caysn:{
                // 实例化蓝牙适配器
                if (blueadapter != null) {
                    // 蓝牙适配器是否可用 判断是否打开蓝牙
                    if (blueadapter.isEnabled()) {
                        startActivity(new Intent(activity, QRcodeScanningActivity.class));
                    } else {
                        blueadapter.enable();
                    }
                }
            }
            break;
        }
    }

    /**
     * Source for the preview: the current page, the single editor bitmap, or an imported image.
     * doDither reads it.
     */
    Bitmap imgsrc;

    /**
     * The last processed black-and-white image at print size, which doPrintCur sends to the
     * printer.
     */
    Bitmap imgcur;
    /**
     * Stays 0 here, so every render writes to the same file name.
     */
    int fileIndex = 0;

    //---------------
    private void doDither(int nPrintWidth) {
        // With no source there is nothing to render, and the previous preview stays.
        if (imgsrc == null)
            return;

        // KMEditorGlobal.isDoDither picks dithering; otherwise the grey threshold is applied.
        if (KMEditorGlobal.isDoDither) {
            // The height-over-width ratio keeps each rescale in proportion. A 1152x1728 source
            // gives 1.5, so it becomes 576x864 for printing, with the height cast down to an int.
            float scale = (float) imgsrc.getHeight() / (float) imgsrc.getWidth();
            // scale to print width
            Bitmap imgWidth = ImageConvert2.toScale(imgsrc, nPrintWidth, (int) (nPrintWidth * scale), imgsrc.getConfig());

            // copy before dithering
            Bitmap imgGray = KMBitmap.copy(imgWidth);

            // on failure the scaled image is used as is
            Bitmap imgDither = imgWidth;
            // If dithering throws, the scaled colour image is kept as imgDither and is used in its
            // place.
            try {
                imgDither = KMBitmapProcess.toDither(imgGray, 576);
            } catch (Exception e) {
            }

            // Rescaled only when the paper width differs from the working width; with both at 576,
            // the processed image is used directly.
            if (curPaperWidth != nPrintWidth) {
                imgcur = ImageConvert2.toScale(imgDither, curPaperWidth, (int) (curPaperWidth * scale),
                        imgsrc.getConfig());
            } else {
                imgcur = imgDither;
            }
            // Writes each render as a PNG to a log folder in external storage, replacing any
            // earlier file with the same index.
            String fn = Environment.getExternalStorageDirectory().getAbsolutePath() + "/log/" + fileIndex + ".png";
            ImageConvert2.saveBitmap(imgcur, fn);

            // The display copy is scaled to screen width, so a 1080-wide screen and a ratio of 1.5
            // give 1080x1620. imgcur itself stays at print size.
            int screenWidth = getScreenWidth();
            Bitmap ImgScreenEPOS = ImageConvert2.toScale(imgcur, screenWidth, (int) (screenWidth * scale),
                    imgsrc.getConfig());
            iv_image.setImageBitmap(ImgScreenEPOS);

        } else {
            float scale = (float)imgsrc.getHeight() / (float)imgsrc.getWidth();
            // scale to print width
            Bitmap imgWidth = ImageConvert2.toScale(imgsrc, nPrintWidth, (int) (nPrintWidth * scale), imgsrc.getConfig());

            // Black-White conversion
            Bitmap imgTemp = ImageConvert2.toBlackWhiteBmp(KMBitmap.filterAlpha(imgWidth), threshold);
            if (curPaperWidth != nPrintWidth) {
                imgcur = ImageConvert2.toScale(imgTemp, curPaperWidth, (int) (curPaperWidth * scale),
                        imgsrc.getConfig());
            } else {
                imgcur = imgTemp;
            }
            String fn = Environment.getExternalStorageDirectory().getAbsolutePath() + "/log/" + fileIndex + ".png";
            ImageConvert2.saveBitmap(imgcur, fn);

            int screenWidth = getScreenWidth();
            Bitmap ImgScreenEPOS = ImageConvert2.toScale(imgcur, screenWidth, (int) (screenWidth * scale),
                    imgsrc.getConfig());
            iv_image.setImageBitmap(ImgScreenEPOS);
        }
    }

    /**
     * Width in pixels of the default display, used only for the preview copy.
     */
    int getScreenWidth() {
        WindowManager wm = (WindowManager) this.getSystemService(this.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        return width;
    }

    //-------------------
    private void doPrintCur(int FeedLine) {
        // Skips when nothing has been rendered or the image has a zero side, which also keeps the
        // ratio below finite.
        if (imgcur == null)
            return;
        int srcw = imgcur.getWidth();
        int srch = imgcur.getHeight();
        if (srcw == 0 || srch == 0)
            return;
        // Print size is curPaperWidth wide, with the height taken from the image ratio, so 576x864
        // stays 576x864.
        int dstw = curPaperWidth;
        double scale = (double) srch / srcw;
        int dsth = (int) (dstw * scale);

        // imgcur is copied into a local before queueing, because the print loop redraws the next
        // page into imgcur before this task runs; each task keeps the page it was given.
        final Bitmap bitmap = imgcur;
        printQueue.execute(new Runnable() {
            @Override
            public void run() {
                // Density is read when the job runs, not when it is queued, so a change made while
                // jobs wait applies to them. Each job sets the density, sends the raster at dstw x
                // dsth, then feeds FeedLine lines.
                int power = kmhelperGlobal.getInstance().getDensity();
                AutoReplyPrint.INSTANCE.CP_Pos_SetPrintDensity(CaysnGlobal.h_study,power);
                AutoReplyPrint.CP_Pos_PrintRasterImageFromData_Helper.PrintRasterImageFromBitmap(CaysnGlobal.h_study, dstw,
                        dsth, bitmap, 1, 1);
                AutoReplyPrint.INSTANCE.CP_Pos_FeedLine(CaysnGlobal.h_study, FeedLine);
            }
        });
    }

    // One print thread: pages and copies reach the printer in the order they were sent.
    private static final ExecutorService printQueue = Executors.newSingleThreadExecutor();

    //-------------------
    private int curPaperWidth = 576;


    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the icon after returning from the dialog or other screens; this path only ever
        // switches to the connected image.
        if(CaysnGlobal.h_study!=Pointer.NULL){
            ib_setting.setImageResource(R.drawable.device_connection_success);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results with RESULT_OK for VV_IMPORTIMG redraw the preview. An exception while
        // loading is printed and skips the redraw.
        if(resultCode != RESULT_OK)
            return;
        switch (requestCode){
            case VV_IMPORTIMG:{
                try {
                    String type = data.getStringExtra("type");
                    // No "type" extra means a picked image read from its Uri; any type means a
                    // Base64 string in the "bmp" extra.
                    if(TextUtils.isEmpty(type)) {
                        // 从相冊獲取
                        Uri uri = data.getData();
                        imgsrc = KMBitmap.loadBmpFromUri(this, uri);
                    } else { // 生成圖片
                        String bmpBase64 = data.getStringExtra("bmp");
                        imgsrc = Base64Utils.stringToBitmap(bmpBase64);
                    }
                    int nPrintWidth = 576;
                    doDither(nPrintWidth);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static final int VV_IMPORTIMG = 1001;

    /**
     * Resets all three density buttons to black, then marks the one whose id was passed in blue
     * with white text; an unknown id leaves none marked.
     */
    private void changePrintConcentration(int type){
        btn_print_concentration_light.setBackgroundResource(R.drawable.layout_background_black);
        btn_print_concentration_light.setTextColor(getResources().getColor(R.color.colorBlack));
        btn_print_concentration_moderate.setBackgroundResource(R.drawable.layout_background_black);
        btn_print_concentration_moderate.setTextColor(getResources().getColor(R.color.colorBlack));
        btn_print_concentration_concentraed.setBackgroundResource(R.drawable.layout_background_black);
        btn_print_concentration_concentraed.setTextColor(getResources().getColor(R.color.colorBlack));
        if(type == R.id.btn_print_concentration_light){
            btn_print_concentration_light.setBackgroundResource(R.drawable.layout_background_blue);
            btn_print_concentration_light.setTextColor(getResources().getColor(R.color.colorWhite));
        } else if(type == R.id.btn_print_concentration_moderate){
            btn_print_concentration_moderate.setBackgroundResource(R.drawable.layout_background_blue);
            btn_print_concentration_moderate.setTextColor(getResources().getColor(R.color.colorWhite));
        } else if(type == R.id.btn_print_concentration_concentraed){
            btn_print_concentration_concentraed.setBackgroundResource(R.drawable.layout_background_blue);
            btn_print_concentration_concentraed.setTextColor(getResources().getColor(R.color.colorWhite));
        }
    }
}
