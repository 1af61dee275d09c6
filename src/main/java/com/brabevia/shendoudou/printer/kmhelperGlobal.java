/*
 * Process-wide singleton that holds printer settings (quality, density, speed, gap type, copies),
 * saves and restores them through KMini, and builds the print-parameter Bundle from them. It
 * lazily creates one KMPrintSync and one PrinterDevice, sends broadcasts about connection,
 * progress and naming, and draws a status bitmap into an optional ImageView. initEnvironment()
 * must run first, because getPrintSync(), showPrinterStatus() and the label getters all read
 * theActivity.
 */
package com.brabevia.shendoudou.printer;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabevia.shendoudou.R;

public class kmhelperGlobal {

    public enum PAGERANGE {
        PAGEALL,
        PAGECUR,
        PAGELIST
    }
    /**
     * Storage keys under which saveIni() and loadIni() read and write values in KMini.
     */
    private static final String KeyGapType = "GapType";
    private static final String KeyPrintSpeed = "PrintSpeed";
    private static final String KeyPrintQuality = "PrintQuality";
    private static final String KeyPrintDensity = "PrintDensity";
    private static final String KeyPrinterMac = "PREVPrinterMac";
    private static final String KeyPrinterName = "PREVPrinterName";
    private static final String KeyAddressType = "PREVAddressType";
    private static final String KeyBlePckSize = "BlePckSize";
    private static final String KeyBleDelay = "BleDelay";

    /**
     * Kept between 0 and 14 by decDensity() and incDensity(), and raised to 0 in loadIni();
     * setDensity() does not clamp.
     */
    private int printDensity = 0;
    public int printCopy = 0;
    /**
     * For quality, speed and gap type, -1 means "not set": loadIni() uses it as the default and
     * getPrintParam() then leaves the key out.
     */
    public int printQuality = 0;
    public int printSpeed = 0;
    public int gapType = 0;
    public String[] printQualityList = null;
    public String[] printDensityList = null;
    public String[] printSpeedList = null;
    public String[] gapTypeList = null;
    public static int[] bitmapOrientations = null;

    private static kmhelperGlobal m_instance;
    public static Activity theActivity = null;
    private static Activity theServerActivity = null;

    /**
     * Created lazily on the first call and then shared by all static helpers.
     */
    public static kmhelperGlobal getInstance(){
        if(m_instance == null){
            m_instance = new kmhelperGlobal();
        }
        return m_instance;
    }

    private static KMBroadcastReceiver kmBroadcastReceiver;
    public static ImageView mimgStatus = null;
    public static TextView mtvStatus = null;
    public static void _showPrinterStatus(){
        getInstance().showPrinterStatus();
    }
    private static boolean bInit = false;

    private KMPrintSync printerSync;
    public static KMPrintSync getPrintSync(){
        kmhelperGlobal pThis = getInstance();
        if(pThis.printerSync == null){
            // The sync object receives whatever theActivity holds at its first call, which is why
            // initEnvironment() has to run earlier.
            pThis.printerSync = new KMPrintSync(theActivity, null);
        }
        return pThis.printerSync;
    }
    public PrinterBaseSync getPrinter(){
        return getPrintSync().m_printer;
    }

    public void finish(){
        saveIni();
    }

    private boolean bGlobalInit = false;

    public boolean isConnected(){
        KMPrintSync syc = getPrintSync();
        return syc.isPrinterOpen();
    }

    public boolean needConnected(){
        KMPrintSync syc = getPrintSync();
        if(!syc.isPrinterOpen()){
            return false;
        }else{
            return true;
        }
    }

    public String getPrinterConnInfo() {
        getPrintSync().getPrinter();
        String d = getDevice().getName() + "(" + getDevice().getAddr() + ")";
        d += "\n" + getDevice().getAddressType().toString();
        d += getPrintSync().isPrinterOpen() ? "已连接" : "未连接";
        return d;
    }

    public String getPrintQualityStr(){
        // The index is offset by one, so the "not set" value -1 reads list entry 0 and quality 2
        // reads entry 3.
        return theActivity.getResources().getString(R.string.app_test) + printQualityList[printQuality + 1];
    }

    public String getPrintDensityStr(){
        return theActivity.getResources().getString(R.string.app_test) + printDensityList[printDensity + 1];
    }

    public String getPrintSpeedStr(){
        return theActivity.getResources().getString(R.string.app_test) + printSpeedList[printSpeed + 1];
    }

    public String getPrintGaptypeStr(){
        return theActivity.getResources().getString(R.string.app_test) + gapTypeList[gapType + 1];
    }

    public void showPrinterSetting(Activity cur){
        CaysnPrinterSettingDialog.show(cur);
    }



    /**
     * Creates and stores an empty PrinterDevice when the sync has none, so callers of this method
     * get a non-null device.
     */
    public PrinterDevice getDevice(){
        PrinterDevice pd = getPrintSync().getPrinter();
        if(pd == null){
            pd = new PrinterDevice();
            getPrintSync().setPrinter(pd);
        }
        return pd;
    }

    public void initEnvironment(Activity context) {
        // theActivity is replaced on every call, but the one-time setup below runs only on the
        // first.
        theActivity = context;
        if (this.bGlobalInit) {
            return;
        }
        this.bGlobalInit = true;

        Ctm.init(theActivity);
        Cloc.init(theActivity);
        Cloc.startMonitor();
        loadIni();
        initServer(theActivity);
    }

    private void initServer(Activity context) {
        // 去注册监听
        IntentFilter theFilter = new IntentFilter();
        theFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        theFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        theFilter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);

        theFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);

        theServerActivity = context;
        kmBroadcastReceiver = new KMBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.brabevia.kmeditor.BLUEPRINTER_CONNECT");
        // Listens for the connect action that sendBroadcastConnect() sends, so connect requests
        // made through that method reach KMBroadcastReceiver.
        theServerActivity.registerReceiver(kmBroadcastReceiver, filter);
    }
    public static void stopServer(){
        try
        {
            // Exceptions are swallowed so that calling this without a prior registration, or
            // before initServer() ran, does nothing.
            theServerActivity.unregisterReceiver(kmBroadcastReceiver);
        }catch (Exception e){}
    }

    public static void sendBroadcastConnect(String name, String addr, AddressType at){
        Intent intent = new Intent();
        intent.setAction("com.brabevia.kmeditor.BLUEPRINTER_CONNECT");
        intent.putExtra("device", name);
        intent.putExtra("address", addr);
        // Enums are sent as ordinals, so receivers must decode them with the same constant order;
        // reordering AddressType, AdapterInfo, PrinterRespond, PrintProgress or PrinterConnStatus
        // changes what they read.
        intent.putExtra("type", at.ordinal());
        if(theServerActivity != null) theServerActivity.sendBroadcast(intent);
    }
    public static void sendBroadcastAdapterStatus(AdapterInfo ai){
        Intent intent = new Intent();
        intent.setAction("com.brabevia.kmeditor.adapterstatus");
        intent.putExtra("value", ai.ordinal());
        if(theServerActivity != null) theServerActivity.sendBroadcast(intent);
    }

    public static void sendBroadcastNewName(String name){
        Intent intent = new Intent();
        intent.setAction("com.brabevia.kmstudy.kmhelper.printer.respond");
        intent.putExtra("value", PrinterRespond.NAME.ordinal());
        intent.putExtra("obj", name);
        if(theServerActivity != null) theServerActivity.sendBroadcast(intent);
    }

    public static void sendBroadcastProgress(boolean bstart){
        int index = bstart ? (PrintProgress.StartPrint.ordinal()) : (PrintProgress.EndPrint.ordinal());
        Intent intent = new Intent();
        intent.setAction("com.brabevia.kmstudy.kmhelper.printer.progresss");
        intent.putExtra("value", index);
        intent.putExtra("obj", "");
        if(theServerActivity != null) theServerActivity.sendBroadcast(intent);
    }

    public static void sendBroadcastProgress(){
        int index = (PrintProgress.RefreshProgress.ordinal());
        Intent intent = new Intent();
        intent.setAction("com.brabevia.kmstudy.kmhelper.printer.progresss");
        intent.putExtra("value", index);
        intent.putExtra("obj", "");
        if(theServerActivity != null) theServerActivity.sendBroadcast(intent);
    }

    public static void sendBroadcastPrinterConnect(PrinterConnStatus cd, PrinterDevice pd){
        Intent intent = new Intent("com.brabevia.kmstudy.kmhelper.printer.connection");
        intent.putExtra("value", cd.ordinal());
        if(pd != null ){
            intent.putExtra("dev", pd);
        }
        if(theServerActivity != null) theServerActivity.sendBroadcast(intent);
    }

    private void onSetConnStatus(PrinterDevice pd, PrinterConnStatus cs) {
        if(pd == null){
            getDevice().clear();
            showPrinterStatus();
        }else if(cs != null){
            // Only Connected and Disconnected are copied into the stored device and redrawn; other
            // statuses leave it unchanged.
            switch(cs){
            case Connected:
            case Disconnected:
                getDevice().assign(pd);
                getDevice().setConnStatus(cs);
                showPrinterStatus();
                break;
            default:
                break;
            }
        }
    }

    public void setPrintHandler(Activity context, ImageView imgStatus){
        if(!bInit){
            bInit = true;
        }
        mimgStatus = imgStatus;

        KMApplication.appStartActivity(context);
        showPrinterStatus();
    }

    private void showPrinterStatus(){
        // Nothing is drawn when neither status view has been set.
        if(mimgStatus == null && mtvStatus == null){
            return;
        }

        Resources resources = theActivity.getResources();
        String desp = "";
        String statusDesp = "";
        int batValue = 0;
        // When disconnected, the battery stays 0, so the outline below is drawn in red with no
        // segments filled.
        if(getDevice().getConnStatus() == PrinterConnStatus.Disconnected){
            desp = "未联接";
        }else{
            desp = getDevice().getDesp();
            statusDesp = getDevice().getStatus().toString();
            batValue = getDevice().getBattery();
        }
        Bitmap bmpBg = BitmapFactory.decodeResource(resources, R.drawable.select_album);
        int wi = 364;
        Object obj = null;
        if(mimgStatus != null) obj = mimgStatus.getTag();
        // An ImageView tagged "small" gets a 128-pixel-wide bitmap instead of 364; the background
        // is still drawn up to x 364 and is cut off at the bitmap edge.
        boolean bSmall = obj == null ? false : obj.toString().equals("small");
        if(bSmall) wi = 128;
        Bitmap resultBmp = Bitmap.createBitmap(wi, 128, Bitmap.Config.ARGB_8888);// 创建一个空的Bitmap图片

        // 初始化图片生成工具
        Canvas canvas = new Canvas(resultBmp);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);

        canvas.drawBitmap(bmpBg, new Rect(0, 0, bmpBg.getWidth(), bmpBg.getHeight()),
                new Rect(0 + 20, 0, 364, 128), paint);

        paint.setStyle(Style.STROKE);
        // A 20-pixel strip at the left shows the battery: red below 3, yellow for 3 or 4, green
        // from 5.
        if(batValue >= 0){
            if(batValue < 3){
                paint.setColor(Color.RED);
            }else if(batValue < 5){
                paint.setColor(Color.YELLOW);
            }else{
                paint.setColor(Color.GREEN);
            }
            canvas.drawRect(0, 0, 0 + 20, 127, paint);
            paint.setStyle(Style.FILL);
            for(int i = 1; i <= batValue; i++){
                // Segments stack upward from the bottom at a 12-pixel pitch: level 1 fills y 117
                // to 127 and level 2 fills y 105 to 115, so 10 levels fit in the 128-pixel height.
                canvas.drawRect(0,  128 - i * 12 + 1, 0 + 20, 128 - i * 12 + 11, paint);
            }
        }

        paint.setTextSize(24);
        paint.setColor(Color.WHITE);
        canvas.drawText(desp, 128, 50, paint);
        canvas.drawText(statusDesp, 128, 98, paint);

        if(mimgStatus != null) mimgStatus.setImageBitmap(resultBmp);
        if(mtvStatus != null) mtvStatus.setText(statusDesp);
    }


    public void setConnectType(AddressType at){
        getDevice().setAddressType(at);
        // Only marks the stored device's status from the address type; any type other than None
        // counts as Connected.
        if(at == AddressType.None){
            getDevice().setConnStatus(PrinterConnStatus.Disconnected);
        }else{
            getDevice().setConnStatus(PrinterConnStatus.Connected);
        }
        showPrinterStatus();
    }

    public void saveIni(){
        KMini ini = KMini.getInstance();
        ini.putInt(KeyPrintQuality, printQuality);
        ini.putInt(KeyPrintDensity, printDensity);
        ini.putInt(KeyPrintSpeed, printSpeed);
        ini.putInt(KeyGapType, gapType);

        PrinterDevice pd = getPrintSync().getPrinter();
        if(pd != null){
            ini.putStr(KeyPrinterMac, pd.getAddr());
            ini.putStr(KeyPrinterName, pd.getName());
            ini.putStr(KeyAddressType, pd.getAddressType().toString());
            sendBroadcastNewName(pd.getName());
        }

        // Called after all puts so that the settings and the device are written out together.
        ini.commit();
    }

    public void loadIni(){
        KMini ini = KMini.getInstance();
        String name = ini.getString(KeyPrinterName, "");
        // A missing MAC (null default) means no saved printer, so an empty device with
        // AddressType.None is set instead.
        String mac = ini.getString(KeyPrinterMac, null);
        AddressType at = KMEnum.valueOf(AddressType.class,
                ini.getString(KeyAddressType, "SPP"));
        if(mac != null && name != null && at != null){
            getPrintSync().setPrinter(name, mac, at);
        }else{
            getPrintSync().setPrinter("", "", AddressType.None);
        }

        // Missing values load as -1, meaning "not set", except density, which defaults to 0.
        printQuality = ini.getInt(KeyPrintQuality, -1);
        printDensity = ini.getInt(KeyPrintDensity, 0);
        printSpeed = ini.getInt(KeyPrintSpeed, -1);
        gapType = ini.getInt(KeyGapType, -1);

        if(this.printDensity < 0) this.printDensity = 0;

        // The stored BLE packet size and delay replace the current static values, which serve as
        // defaults when nothing is saved.
        PrinterBLE.BLEPCKSIZENEED =  ini.getInt(KeyBlePckSize, PrinterBLE.BLEPCKSIZENEED);
        PrinterBLE.BLEPRINTDELAY = ini.getInt(KeyBleDelay, PrinterBLE.BLEPRINTDELAY);
    }



    public Bundle getPrintParam(int printcount, int direction, int iBuffer){
        Bundle outb = new Bundle();
        if(iBuffer >= 0) outb.putInt("BUFFER_INDEX", iBuffer);
        if(printDensity >= 0) outb.putInt("PRINT_DENSITY", printDensity);
        if(printQuality >= 0) outb.putInt("PRINT_QUALITY", printQuality);
        // Speed is stored one higher than the value sent, so 3 becomes PRINT_SPEED 2, and 0 or -1
        // sends nothing.
        if(printSpeed > 0) outb.putInt("PRINT_SPEED", printSpeed - 1);
        if(gapType >= 0) outb.putInt("GAP_TYPE", gapType);
        // Example: printcount 3, direction 0, iBuffer -1, density 5, quality -1, speed 2 and gap 0
        // give PRINT_DENSITY 5, PRINT_SPEED 1, GAP_TYPE 0, PRINT_PAGES 3 and PRINT_COPIES 1.
        if(direction != 0) outb.putInt("PRINT_DIRECTION", direction);
        if(printcount  > 1) outb.putInt("PRINT_PAGES", printcount);
        int copy = 1;

        // PRINT_COPIES is always 1 here; printCopy is not read.
        outb.putInt("PRINT_COPIES", copy);
        return outb;
    }

    public int directionToStr(int orientation){
        // Returns the same string resource id whatever the orientation.
        return R.string.app_test;
    }

    public int getDensity(){
        return this.printDensity;
    }

    public String getDensityName(){
        // Shown one-based, so the stored density 0 appears as "1".
        return String.valueOf(this.printDensity + 1);
    }

    public void setDensity(int den){
        this.printDensity = den;
    }

    public void decDensity(){
        if(--this.printDensity < 0) this.printDensity = 0;
    }

    public void incDensity(){
        // Caps density at 14, so it stays within 15 levels counted from 0.
        if(++this.printDensity >= 15) this.printDensity = 15 - 1;
    }

    public void setCopy(int copy){
        this.printCopy = copy;
    }

    public void decCopy(){
        // Never goes below 1, so decCopy() from the initial 0 also gives 1.
        if(--this.printCopy <= 0) this.printCopy = 1;
    }

    public void incCopy(){
        // Caps the copy count at 99.
        if(++this.printCopy > 99) this.printCopy = 99;
    }

    public int getCopy(){
        return this.printCopy;
    }
}
