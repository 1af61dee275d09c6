/*
 * Shows a bottom-anchored dialog for picking, opening and tuning a Bluetooth printer, and mirrors
 * the printer's replies in its views. The static show() allows one dialog at a time; Show pauses
 * CaysnAutoMonitorThread, wires every view to onClicker, restores the saved page, registers a
 * broadcast receiver and starts discovery, and the cancel listener's Hide undoes this and saves
 * settings. Two connection paths share the dialog: the two switches drive the kmhelperGlobal
 * print-sync connection, with worker threads reporting back through the mOnSelected Handler, while
 * the Open/Close port buttons open an AutoReplyPrint port whose handle lives in
 * CaysnGlobal.h_study. RefreshUI enables or hides controls depending on whether that handle is
 * null. Printer and adapter intents arrive at the receiver and are routed to the onSet* methods,
 * and ACTION_FOUND results are added to mData and the classic-Bluetooth combo box.
 */
package com.brabevia.shendoudou.printer;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.caysn.autoreplyprint.AutoReplyPrint;
import com.brabevia.shendoudou.R;
import com.brabevia.shendoudou.adapter.DeviceListAdapter;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.IntByReference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Per-dialog state lives in instance fields, but the dialog, the receiver and its registration
 * count are static, so they are shared by every instance.
 */
public class CaysnPrinterSettingDialog {
    /**
     * Device entries for page 0. changePage clears and refills it from bonded devices, and
     * doFoundSppDevice appends to it as discovery finds new ones.
     */
    List<BeanPrinter> mData = null;
    private Switch switch_adapter;
    private Switch switch_open;
    /**
     * The adapter switch state that was last applied. changeBluetooth acts only when the switch
     * differs from this value, so a click that leaves the state unchanged does nothing.
     */
    private boolean m_lastSwitchBluetooth;
    /**
     * The connection switch state recorded by showSwitchStatus. changeConnection compares the
     * switch against it to decide whether to open or close.
     */
    private boolean m_lastSwitchOpen;

    /**
     * The early return is needed because dlg is static: a second dialog would overwrite the shared
     * reference, and the first could then no longer be dismissed by Hide.
     */
    public static void show(Activity context) {
        if( dlg!=null && dlg.isShowing() ) {
            return;
        }
        CaysnPrinterSettingDialog pd=new CaysnPrinterSettingDialog();
        pd.Show(context);
    }

    /**
     * The receiver is unregistered before dismissing, and dlg is cleared so that show() can build
     * a new dialog. Settings and the page are saved even when dlg was already null.
     */
    private void Hide(){
        if( dlg!=null ){
            unregisterBroadcastReceiver();
            dlg.dismiss();
            dlg=null;
        }
        // save print info
        kmhelperGlobal.getInstance().saveIni();

        // The stored page is read back under the same key in Show and passed to changePage.
        KMini ini = KMini.getInstance();
        ini.putInt(CURRENTPAGE, iPage);
        ini.commit();

        // Pairs with the pauseThread call at the start of Show, so the monitor thread is stopped
        // only while the dialog is open.
        CaysnAutoMonitorThread.resumeThread();
    }

    private void Show(Activity context){
        Show(context,null);
    }

    private LinearLayout layoutMain;
    private RadioButton rbBT2;
    private RadioButton rbBT4;
    private KMComboBox cbxListBT2;
    private KMComboBox cbxListBT4;
    private Button btnEnumPort;
    private Button btnOpenPort;
    private Button btnClosePort;

    private LinearLayout linearlayoutPrinterInfo;
    private TextView textViewFirmwareVersion;
    private TextView textViewResolutionInfo;
    private TextView textViewPrinterErrorStatus;
    private TextView textViewPrinterInfoStatus;
    private TextView textViewPrinterReceived;
    private TextView textViewPrinterPrinted;

    private GRadioGroup rgPort;

    /**
     * Order matters here. Views are bound before changePage fills the combo box, the dialog is
     * shown before the receiver is registered, and a port radio is selected before RefreshUI reads
     * the radio states.
     */
    private void Show(Activity m_context, String initFileName){
        CaysnAutoMonitorThread.pauseThread();

        this.m_context=m_context;
        // Null on hardware without Bluetooth. The code that uses blueadapter checks it for null or
        // relies on showSwitchStatus having disabled the adapter switch.
        this.blueadapter = BluetoothAdapter.getDefaultAdapter();
        View vPrintSetting = LayoutInflater.from(m_context).inflate(R.layout.dialog_study_printersetting, null);


        /*****************switch**************************/
        tv_Printer = vPrintSetting.findViewById(R.id.tv_printer);
        switch_adapter = vPrintSetting.findViewById(R.id.switch_adapter);
        switch_open = vPrintSetting.findViewById(R.id.switch_open);
        // Each switch gets both listeners. Only onClicker does real work, because setChecked
        // called from code fires the checked-change listener but not the click listener, so
        // programmatic updates never start a connect or a disconnect.
        switch_adapter.setOnClickListener(onClicker);
        switch_adapter.setOnCheckedChangeListener(onChecked);
        switch_open.setOnClickListener(onClicker);
        switch_open.setOnCheckedChangeListener(onChecked);


        layoutMain= vPrintSetting.findViewById(R.id.layoutMain);
        rbBT2= vPrintSetting.findViewById(R.id.rbBT2);
        rbBT4= vPrintSetting.findViewById(R.id.rbBT4);
        cbxListBT2= vPrintSetting.findViewById(R.id.cbxLisbBT2);
        cbxListBT4= vPrintSetting.findViewById(R.id.cbxLisbBT4);

        btnEnumPort= vPrintSetting.findViewById(R.id.btnEnumPort);
        btnOpenPort= vPrintSetting.findViewById(R.id.btnOpenPort);
        btnClosePort= vPrintSetting.findViewById(R.id.btnClosePort);

        btnEnumPort.setOnClickListener( onClicker );
        btnOpenPort.setOnClickListener( onClicker );
        btnClosePort.setOnClickListener( onClicker );

        linearlayoutPrinterInfo= vPrintSetting.findViewById(R.id.linearlayoutPrinterInfo);
        textViewFirmwareVersion= vPrintSetting.findViewById(R.id.textViewFirmwareVersion);
        textViewResolutionInfo= vPrintSetting.findViewById(R.id.textViewResolutionInfo);
        textViewPrinterErrorStatus= vPrintSetting.findViewById(R.id.textViewPrinterErrorStatus);
        textViewPrinterInfoStatus= vPrintSetting.findViewById(R.id.textViewPrinterInfoStatus);
        textViewPrinterReceived= vPrintSetting.findViewById(R.id.textViewPrinterReceived);
        textViewPrinterPrinted= vPrintSetting.findViewById(R.id.textViewPrinterPrinted);

        tv_status = vPrintSetting.findViewById(R.id.tv_status);
        tv_battery = vPrintSetting.findViewById(R.id.tv_battery);
        tv_version = vPrintSetting.findViewById(R.id.tv_version);
        tv_datasize = vPrintSetting.findViewById(R.id.tv_datasize);
        tv_buffersize = vPrintSetting.findViewById(R.id.tv_buffersize);
        tv_bufferenough = vPrintSetting.findViewById(R.id.tv_bufferenough);
        tv_canceled = vPrintSetting.findViewById(R.id.tv_canceled);
        tv_ack = vPrintSetting.findViewById(R.id.tv_ack);

        btnPrintQuality=vPrintSetting.findViewById(R.id.btn_printquality);
        btnGapType=vPrintSetting.findViewById(R.id.btn_gaptype);
        btnPrintDensity=vPrintSetting.findViewById(R.id.btn_printdensity);
        btnPrintSpeed=vPrintSetting.findViewById(R.id.btn_printspeed);
        btnBlePckSize=vPrintSetting.findViewById(R.id.btn_blepcksize);
        btnPrintDelay=vPrintSetting.findViewById(R.id.btn_printdelay);

        KMView.setOnclicker(vPrintSetting,R.id.btn_printquality,onClicker);
        KMView.setOnclicker(vPrintSetting,R.id.btn_gaptype,onClicker);
        KMView.setOnclicker(vPrintSetting,R.id.btn_printdensity,onClicker);
        KMView.setOnclicker(vPrintSetting,R.id.btn_printspeed,onClicker);
        KMView.setOnclicker(vPrintSetting,R.id.btn_blepcksize,onClicker);
        KMView.setOnclicker(vPrintSetting,R.id.btn_printdelay,onClicker);

        KMView.setOnclicker(vPrintSetting,R.id.btnGetBuffer,onClicker);
        KMView.setOnclicker(vPrintSetting,R.id.btnPrintCancel,onClicker);

        KMView.setOnclicker(vPrintSetting,R.id.btn_getVersion,onClicker);
        KMView.setOnclicker(vPrintSetting,R.id.btn_getStatus,onClicker);
        KMView.setOnclicker(vPrintSetting,R.id.btn_getParam,onClicker);
        KMView.setOnclicker(vPrintSetting,R.id.btn_getBattery,onClicker);
        KMView.setOnclicker(vPrintSetting,R.id.btn_setMtu,onClicker);
        KMView.setOnclicker(vPrintSetting,R.id.btn_getDatasize,onClicker);

        kmhelperGlobal instance = kmhelperGlobal.getInstance();
        // The four string arrays go into the shared global. The parameter pickers list them, and
        // their click handlers store position-1 back into the same global.
        instance.printQualityList=m_context.getResources().getStringArray(R.array.print_quality);
        instance.printDensityList=m_context.getResources().getStringArray(R.array.print_density);
        instance.printSpeedList=m_context.getResources().getStringArray(R.array.print_speed);
        instance.gapTypeList=m_context.getResources().getStringArray(R.array.gap_type);
        btnPrintQuality.setText(instance.getPrintQualityStr());
        btnPrintDensity.setText(instance.getPrintDensityStr());
        btnGapType.setText(instance.getPrintGaptypeStr());
        btnPrintSpeed.setText(instance.getPrintSpeedStr());
        // The package-size label shows BLEPCKSIZEUSED, while blePckSizeOnClick edits
        // BLEPCKSIZENEED, the value that the btn_setMtu handler requests.
        btnBlePckSize.setText("BLE包长=" + PrinterBLE.BLEPCKSIZEUSED);
        btnPrintDelay.setText("BLE延时=" + PrinterBLE.BLEPRINTDELAY);
        tv_status.setText(instance.getDevice().getStatus().toString());
        tv_battery.setText(String.valueOf(instance.getDevice().getBattery()));
        tv_version.setText(instance.getDevice().getVersion());

        ll_extend=vPrintSetting.findViewById(R.id.ll_extend);
        // The extended query and diagnostic panel is visible only when KMConfig.bDEBUG is set.
        if(KMConfig.bDEBUG){
            ll_extend.setVisibility(View.VISIBLE);
        }
        else{
            ll_extend.setVisibility(View.GONE);
        }

        // Defaults to page 0 when nothing has been saved. Only page 0 loads bonded devices and
        // starts a scan.
        iPage = KMini.getInstance().getInt(CURRENTPAGE,0);
        changePage(iPage);

        dlg=new Dialog(m_context, R.style.MyDialog);
        dlg.setContentView(vPrintSetting);

        Window dialogWindow = dlg.getWindow();
        if ( dialogWindow != null ){
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            lp.x = 0;
            lp.y = 0;

            // The width is a fixed 1024 pixels, and the height follows the content. Together with
            // the gravity above, this anchors the dialog at the bottom centre.
            lp.width = 1024;
            lp.height =  WindowManager.LayoutParams.WRAP_CONTENT;
            lp.alpha = 0.89f; // 透明度
            dialogWindow.setAttributes(lp);
        }

        dlg.show();
        dlg.setCancelable(true);
        dlg.setCanceledOnTouchOutside(true);

        // Cancelling, by the back key or by a touch outside, is the only path shown here that
        // reaches Hide.
        dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                Hide();
            }
        });

        // Registering again from another dialog instance is ignored while ccReg is non-zero.
        registerBroadcastReceiver();

        new ArrayAdapter<>(this.m_context, android.R.layout.simple_list_item_1, TestFunction.testFunctionOrderedList);

        rgPort = new GRadioGroup(new RadioButton[]{
                rbBT2, rbBT4
        });
        // Selects classic Bluetooth (SPP) as the default port kind before RefreshUI reads the
        // radio states.
        rbBT2.performClick();

        enableBluetooth();
        // The click goes through onClicker to EnumPort, which restarts system discovery. Found
        // devices arrive later as ACTION_FOUND broadcasts.
        btnEnumPort.performClick();
        RefreshUI();

        showSwitchStatus();
    }


    /**
     * Reads the real connection and adapter state from globals and pushes it into the views. A
     * disabled adapter switch stands for a device without Bluetooth.
     */
    private void showSwitchStatus(){
        // printer name
        String info = kmhelperGlobal.getInstance().getPrinterConnInfo();
        tv_Printer.setText(info);

        // printer connect status
        switch_open.setChecked(kmhelperGlobal.getInstance().isConnected());
        // adapter status
        if(this.blueadapter == null){ // 设备不支持蓝牙
            switch_adapter.setEnabled(false);
            switch_adapter.setChecked(false);
        }
        else {
            switch_adapter.setEnabled(true);
            switch_adapter.setChecked(this.blueadapter.isEnabled());
        }
        // These baselines are what the next user toggle is measured against. Since setChecked
        // above does not fire onClicker, this refresh cannot start a loop.
        m_lastSwitchBluetooth = switch_adapter.isChecked();
        m_lastSwitchOpen =  switch_open.isChecked();
        // Forces the adapter on whenever it exists and is off.
        if( this.blueadapter!=null && !this.blueadapter.isEnabled()) {
            this.blueadapter.enable();
        }
    }


    /**
     * Turning the switch on opens the adapter through BluetoothUtils only when it is not already
     * STATE_ON. Turning it off calls disable directly.
     */
    private void changeBluetooth() {
        if(switch_adapter.isChecked() != m_lastSwitchBluetooth) {
            if (switch_adapter.isChecked()) {
                if (this.blueadapter != null && ((this.blueadapter.getState() != BluetoothAdapter.STATE_ON))) {
                    BluetoothUtils.bluetoothAdapterOpen(m_context, 0xc9);
                }
            } else {
                // Only reachable with a non-null adapter, because showSwitchStatus disables this
                // switch when blueadapter is null.
                this.blueadapter.disable();
            }
            // Only the choice is recorded; showSwitchStatus would turn the adapter back on.
            m_lastSwitchBluetooth = switch_adapter.isChecked();
        }
    }

    /**
     * After acting on a change, it always re-syncs through showSwitchStatus. The switch therefore
     * shows the connection state at that moment, and the asynchronous open updates it again later
     * through mOnSelected message 0.
     */
    private void changeConnection(){
        if(switch_open.isChecked() != m_lastSwitchOpen) {
            if (switch_open.isChecked()) {
                openPrinterOnClick();
            } else {
                if (kmhelperGlobal.getPrintSync().isPrinterOpen()) {
                    kmhelperGlobal.getPrintSync().closePrinter();
                }
            }
        }
        showSwitchStatus();
    }

    /**
     * Both branches do the Bluetooth work on a new thread and never touch views there. They post
     * message 0 to mOnSelected, whose Handler refreshes the switches. With no device, one is first
     * selected by an empty name.
     */
    private void openPrinterOnClick() {
        if(kmhelperGlobal.getInstance().getDevice() == null){
            new Thread( new Runnable() {
                        @Override
                        public void run() {
                            PrinterDevice device = kmhelperGlobal.getPrintSync().selectPrinter("", true);
                            boolean supported = SupportedPrinters.isPrinter(device);
                            if (supported == false) {
                                // An unsupported device stops here, after asking the Handler to
                                // refresh the switches so they fall back to the real state.
                                mOnSelected.sendEmptyMessage(0);
                                return;
                            }
                            if (kmhelperGlobal.getPrintSync().openPrinter() != PrintResult.IsOK) {
                            }
                        }
                    }
            ).start();
        }else{
            new Thread( new Runnable(){
                        @Override
                        public void run() {
                            final PrinterDevice dev = kmhelperGlobal.getInstance().getDevice();
                            PrintResult ret = kmhelperGlobal.getPrintSync().openPrinter(dev);
                            if( ret == PrintResult.IsOK ) {
                                mOnSelected.sendEmptyMessage(0);
                            }
                        }
                    }
            ).start();
        }
    }

    /**
     * The four parameter pickers share one pattern: an AlertDialog lists the global string array
     * through ParamAdapter, and the matching ItemClicker stores the chosen index.
     */
    private void printQualityOnClick() {
        new AlertDialog.Builder(m_context).setTitle("打印质量").setAdapter(new ParamAdapter(kmhelperGlobal.getInstance().printQualityList), new PrintQualityItemClicker()).show();
    }

    private void gapTypeOnClick() {
        new AlertDialog.Builder(m_context).setTitle("类型")
                .setAdapter(new ParamAdapter(kmhelperGlobal.getInstance().gapTypeList), new GapTypeItemClicker())
                .show();
    }

    private void printDensityOnClick() {
        new AlertDialog.Builder(m_context).setTitle("浓度")
                .setAdapter(new ParamAdapter(kmhelperGlobal.getInstance().printDensityList), new PrintDensityItemClicker())
                .show();
    }

    private void printSpeedOnClick() {
        new AlertDialog.Builder(m_context).setTitle("速度")
                .setAdapter(new ParamAdapter(kmhelperGlobal.getInstance().printSpeedList), new PrintSpeedItemClicker())
                .show();
    }

    /**
     * Skipped when no printer is open. The four queries run in sequence on a worker thread, and
     * the button labels are refreshed in onSetRespond when DENSITY, SPEED, QUALITY or GAPTYPE
     * replies arrive.
     */
    private void btnPrinterParamOnClick() {
        if(this.NoConnected())return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                PrinterBaseSync printer = kmhelperGlobal.getInstance().getPrinter();
                if( printer!= null ) {
                    printer.QueryParams();
                    printer.QueryDensity();
                    printer.QueryGaptype();
                    printer.QuerySpeed();
                }
            }
        }).start();
    }

    /**
     * Accepts only an integer from 20 to 512 inclusive. For example, "244" is stored and relabels
     * the button, while "600" or "abc" returns false and changes nothing.
     */
    private void blePckSizeOnClick(){
        String hint = String.valueOf(PrinterBLE.BLEPCKSIZENEED);
        DialogEditText dlg = new DialogEditText(m_context ,"设置BLE包长",hint, new OnDialogReturn() {
            @Override
            public boolean onPositiveReturn(String text) {
                    try{
                        int value = Integer.parseInt(text);
                        if( value >= 20 && value <= 512 ){
                            PrinterBLE.BLEPCKSIZENEED=value;
                            btnBlePckSize.setText("BLE包长=" + text);
                            return true;
                        }
                    }
                    catch (Exception e){
                    }
                return false;
            }
        });
        dlg.show();
    }

    /**
     * Accepts only an integer from 10 to 1000 inclusive. For example, "50" is stored, while "5" or
     * an empty entry returns false and leaves BLEPRINTDELAY unchanged.
     */
    private void bleDelayOnClick(){
        String hint = String.valueOf(PrinterBLE.BLEPRINTDELAY);
        DialogEditText dlg = new DialogEditText(m_context ,"设置BLE延时",hint, new OnDialogReturn() {
            @Override
            public boolean onPositiveReturn(String text) {
                try{
                    int value = Integer.parseInt(text);
                    if( value >= 10 && value <= 1000 ){
                        PrinterBLE.BLEPRINTDELAY=value;
                        btnPrintDelay.setText("BLE延时=" + text);
                        return true;
                    }
                }
                catch (Exception e){
                }
                return false;
            }
        });
        dlg.show();
    }

    /**
     * This query and the battery and status queries below skip when no printer is open and block
     * only a worker thread. Replies are shown through onSetRespond (VERSION, BATTERY) or
     * onSetStatus.
     */
    private void btnVersionOnClick() {
        if(this.NoConnected())return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                kmhelperGlobal.getInstance().getPrinter().QueryVersionSync();
            }
        }).start();
    }

    private void btnBatteryOnClick() {
        if(this.NoConnected())return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                kmhelperGlobal.getInstance().getPrinter().QueryBatterySync();
            }
        }).start();
    }

    private void btnStatusOnClick() {
        if(this.NoConnected())return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                kmhelperGlobal.getInstance().getPrinter().QueryStatusSync();
            }
        }).start();
    }

    /**
     * True when the print-sync layer reports that no printer is open. The query buttons use it to
     * return early.
     */
    private boolean NoConnected(){
        if( !kmhelperGlobal.getPrintSync().isPrinterOpen()) {
            return true;
        }
        return false;
    }

    /**
     * The active page index, restored from and saved to KMini. Only page 0 has behaviour in
     * changePage.
     */
    private int iPage;
    private TextView tv_Printer;
    private TextView tv_status;
    private TextView tv_battery;
    private TextView tv_version;
    private TextView tv_datasize;
    private TextView tv_buffersize;
    private TextView tv_bufferenough;
    private TextView tv_canceled;
    private TextView tv_ack;

    private LinearLayout ll_extend;
    private Button btnPrintQuality;
    private Button btnGapType;
    private Button btnPrintDensity;
    private Button btnPrintSpeed;
    private Button btnBlePckSize;
    private Button btnPrintDelay;

    private CompoundButton.OnCheckedChangeListener onChecked = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
            arg0.getId();
        }
    };

    /**
     * Guards changeConnection against being re-entered by a nested click on switch_open while it
     * runs. Because clicks arrive on the UI thread, this covers only synchronous re-entry.
     */
    private boolean bChangeClick=false;
    private View.OnClickListener onClicker = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        // Every clickable view in the dialog shares this listener, and the view id picks the
        // action.
        int id=view.getId();
            if(id == R.id.switch_open){
                if(!bChangeClick) {
                    bChangeClick = true;
                    changeConnection();
                    bChangeClick = false;
                }
            }
            else if (id == R.id.switch_adapter) {
                changeBluetooth();
            }
            else if (id==R.id.btnGetBuffer) {
                kmhelperGlobal.getPrintSync().m_printer.QueryBuffer();
            } else if (id==R.id.btnPrintCancel) {
                kmhelperGlobal.getPrintSync().m_printer.CancelPrint();
            } else if( id==R.id.btn_printquality){
                printQualityOnClick();
            } else if( id==R.id.btn_gaptype){
                gapTypeOnClick();
            } else if( id==R.id.btn_printdensity){
                printDensityOnClick();
            } else if( id==R.id.btn_printspeed){
                printSpeedOnClick();
            } else if( id==R.id.btn_blepcksize){
                blePckSizeOnClick();
            } else if( id==R.id.btn_printdelay){
                bleDelayOnClick();
            } else if (id == R.id.btn_getVersion) {
                btnVersionOnClick();
            } else if (id == R.id.btn_getStatus) {
                btnStatusOnClick();
            } else if (id == R.id.btn_getDatasize) {
                // Unlike the other query buttons, this one checks isConnected rather than
                // NoConnected before asking for the data size.
                if(kmhelperGlobal.getInstance().isConnected() ){
                    kmhelperGlobal.getPrintSync().m_printer.QueryDatasize();
                }
            } else if (id == R.id.btn_getParam) {
                btnPrinterParamOnClick();
            } else if (id == R.id.btn_getBattery){
                btnBatteryOnClick();
            } else if(id == R.id.btn_setMtu){
                // Requests an MTU equal to the package size set in blePckSizeOnClick, only when a
                // GATT connection object exists.
                if(BluetoothLeGattService.mBluetoothGatt != null)
                    BluetoothLeGattService.mBluetoothGatt.requestMtu(PrinterBLE.BLEPCKSIZENEED);
            } else if (id == R.id.btnEnumPort) {
                EnumPort();
            } else
              if (id == R.id.btnOpenPort) {
                  OpenPort();
              } else if (id == R.id.btnClosePort) {
              // After the AutoReplyPrint port is closed, RefreshUI sees the new h_study value and
              // re-enables the selection and Open controls.
              CaysnGlobal.ClosePort();
              RefreshUI();
            }
        }
    };

    /**
     * The no-argument Handler posts to the looper of the thread that builds this dialog. Worker
     * threads send to it so that view updates run on that thread. Message 0 refreshes the
     * switches, and MSG_CHANGEPRINTER switches printers.
     */
    private Handler mOnSelected=new Handler(){
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            if(msg.what==0){
                showSwitchStatus();
            } else {
                PrinterDevice temp = (PrinterDevice) msg.obj;
                // Builds a new PrinterDevice from the message's name, address and address type.
                // Any open printer is closed before the global device and the print-sync target
                // are replaced, then the new name is broadcast.
                PrinterDevice device = new PrinterDevice(temp.getName(), temp.getAddr(), temp.getAddressType());
                if(kmhelperGlobal.getPrintSync().isPrinterOpen()) {
                    kmhelperGlobal.getPrintSync().closePrinter();
                }

                kmhelperGlobal.getInstance().getDevice().assign(device);

                kmhelperGlobal.getPrintSync().setPrinter(device);
                kmhelperGlobal.getInstance().sendBroadcastNewName(device.getName());
            }
        }
    };

    /**
     * Discovery is cancelled first because an ongoing scan slows Bluetooth connections. The
     * clicked entry is then sent to mOnSelected as a classic SPP device.
     */
    private AdapterView.OnItemClickListener onItemClicker = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            blueadapter.cancelDiscovery();
            BeanPrinter item = (BeanPrinter) parent.getItemAtPosition(position);
            PrinterDevice device = new PrinterDevice(item.name, item.address, AddressType.SPP);
            if(mOnSelected != null) {
                Message msg = new Message();
                msg.what = MSG_CHANGEPRINTER;
                msg.obj = device;
                mOnSelected.sendMessage(msg);
            }
        }
    };

    private DialogPrinterAdapter printerAdapter;
    private DeviceListAdapter listAdapter;

    /**
     * Static, so Hide on any instance can unregister the receiver that was registered by whichever
     * instance showed the dialog.
     */
    static BroadcastReceiver printerBroadcastReceiver;

    private BluetoothAdapter blueadapter;

    private static Dialog dlg=null;
    private Activity m_context;

    /**
     * Only 0 or 1 in practice: registration happens only at 0 and then increments, and
     * unregistering happens only above 0 and then decrements. regContext remembers the context
     * used for registering.
     */
    private static int ccReg=0;
    private static Context regContext=null;

    private final static String CURRENTPAGE="CURRENTPRINTERCATEGORY";

    private final static int MSG_CHANGEPRINTER = 1;


    /**
     * A null status is ignored, and the label keeps its previous text.
     */
    public void onSetStatus(PrinterStatus status, Object obj) {
        if( status == null ) return;
        tv_status.setText(status.toString());
    }

    /**
     * Sets the connection switch from the broadcast status without firing onClicker.
     * m_lastSwitchOpen is not touched here, so the next user toggle is still compared against the
     * value recorded by showSwitchStatus.
     */
    public void onSetConnStatus( PrinterDevice d, PrinterConnStatus status )
    {
        String info = kmhelperGlobal.getInstance().getPrinterConnInfo();
        tv_Printer.setText(info);
        if(status==PrinterConnStatus.Connected)
            switch_open.setChecked(true);
        else
            switch_open.setChecked(false);

    }

    public void onSetProgress( PrintProgress step, Object obj ) {
    }

    /**
     * For the four setting replies, the label is re-read from the global rather than from result.
     * NAME refreshes the printer text and all switch state.
     */
    public void onSetRespond( PrinterRespond order, Object result ) {
        if( order == null ) return;
        kmhelperGlobal instance = kmhelperGlobal.getInstance();
        switch( order ) {
            case BATTERY:
                tv_battery.setText( String.valueOf(result));
                break;

            case VERSION:
                tv_version.setText( String.valueOf(result) );
                break;

            case DENSITY:
                btnPrintDensity.setText(instance.getPrintDensityStr());
                break;

            case SPEED:
                btnPrintSpeed.setText(instance.getPrintSpeedStr());
                break;

            case QUALITY:
                btnPrintQuality.setText(instance.getPrintQualityStr());
                break;

            case GAPTYPE:
                btnGapType.setText(instance.getPrintGaptypeStr());
                break;

            case DATASIZE:
                tv_datasize.setText( String.valueOf(result) );
                break;

            case BUFFERSIZE:
                tv_buffersize.setText( String.valueOf(result) );
                break;

            case BUFFERENOUGH:
                tv_bufferenough.setText( String.valueOf(result) );
                break;

            case CANCELED:
                tv_canceled.setText( String.valueOf(result) );
                break;

            case ACK:
                tv_ack.setText( String.valueOf(result) );
                break;

            case NAME:
                String info =  kmhelperGlobal.getInstance().getPrinterConnInfo();
                tv_Printer.setText(info);
                showSwitchStatus();
                break;
        }
    }

    /**
     * Returns at once if a receiver is already registered. The receiver handles the printer
     * intents, the adapter-status intent and ACTION_FOUND.
     */
    private void registerBroadcastReceiver(){
        if(ccReg!=0) return;

        // 接受广播
        IntentFilter filter=new IntentFilter();

        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction("com.brabevia.kmstudy.kmhelper.printer.connection");
        filter.addAction("com.brabevia.kmstudy.kmhelper.printer.status");
        filter.addAction("com.brabevia.kmstudy.kmhelper.printer.respond");
        filter.addAction("com.brabevia.kmstudy.kmhelper.printer.progresss");
        filter.addAction("com.brabevia.kmeditor.adapterstatus");

        printerBroadcastReceiver= new BroadcastReceiver() {
            @Override
            public void onReceive(Context arg0, Intent intent) {
                String action=intent.getAction();
                if("com.brabevia.kmstudy.kmhelper.printer.connection".equals(action)) {
                    // The "value" extra is an enum ordinal. A missing extra gives 0, the first
                    // constant, and an ordinal outside the enum's range throws
                    // ArrayIndexOutOfBoundsException inside onReceive.
                    PrinterConnStatus status = PrinterConnStatus.values()[intent.getIntExtra("value", 0)];
                    PrinterDevice dev = intent.getParcelableExtra("dev");
                    onSetConnStatus(dev,status);
                } else if("com.brabevia.kmstudy.kmhelper.printer.status".equals(action)) {
                    PrinterStatus status= PrinterStatus.values()[intent.getIntExtra("value", 0)];
                    PrinterDevice dev = intent.getParcelableExtra("dev");
                    String obj = intent.getStringExtra("obj");
                    onSetStatus(status,obj);
                } else if("com.brabevia.kmstudy.kmhelper.printer.progresss".equals(action)) {
                    PrinterDevice dev = intent.getParcelableExtra("dev");
                    PrintProgress step = PrintProgress.values()[intent.getIntExtra("value", 0)];
                    String obj = intent.getStringExtra("obj");
                    onSetProgress(step,obj);
                } else if("com.brabevia.kmstudy.kmhelper.printer.respond".equals(action)) {
                    PrinterDevice dev = intent.getParcelableExtra("dev");
                    PrinterRespond order = PrinterRespond.values()[intent.getIntExtra("value", 0)];
                    String obj = intent.getStringExtra("obj");
                    onSetRespond(order,obj);
                } else if ("com.brabevia.kmeditor.adapterstatus".equals(action)) {
                    // When the adapter comes on, the switch and its baseline are updated and page
                    // devices are reloaded. Any exception from changePage is swallowed so the
                    // receiver keeps running.
                    AdapterInfo s = AdapterInfo.values()[intent.getIntExtra("value", 0)];
                    switch (s) {
                        case AdapterEnabled: { // 蓝牙被打开
                            switch_adapter.setChecked(true);
                            m_lastSwitchBluetooth = true;
                            try {
                                changePage(iPage);
                            }catch (Exception e) {
                            }
                        }break;
                        case AdapterDisabled: {  // 蓝牙被关闭
                            switch_adapter.setChecked(false);
                            m_lastSwitchBluetooth = false;
                        }break;
                    }
                } else if(BluetoothDevice.ACTION_FOUND.equals(action)) {
                    doFoundSppDevice(intent);
                }
            }
        };
        // Registered on m_context, and regContext keeps that context so that unregistering uses
        // the same one.
        m_context.registerReceiver(printerBroadcastReceiver,filter);
        ccReg++;
        regContext=m_context;
    }

    private void unregisterBroadcastReceiver(){
        if(ccReg>0){
            regContext.unregisterReceiver(printerBroadcastReceiver);
            ccReg--;
        }
    }


    /**
     * Lazily creates the list and the adapter, then clears the list. Page 0 adds bonded devices at
     * once and starts a scan whose results come in through ACTION_FOUND. Other pages leave the
     * list empty.
     */
    private void changePage(int id) {
        if(mData==null) {
            mData = new ArrayList<BeanPrinter>();
        }

        if(printerAdapter==null) {
            printerAdapter = new DialogPrinterAdapter();
        }

        iPage = id;
        mData.clear();
        if (iPage == 0) {
            loadBondedDevice();
            searchSPPdevices();
        }

    }

    /**
     * Each device is added to the classic-Bluetooth combo box as "name/address", skipping entries
     * already present. The first one becomes the combo text when it is blank. It always returns
     * true.
     */
    private boolean loadBondedDevice() {
        mData.addAll(ListBondedDevices(blueadapter));
        for( int i = 0 ; i < mData.size(); i ++)
        {
            // OpenPort later keeps only the text after the first "/", so "NAME/ADDR" is opened as
            // "ADDR".
            String addr = mData.get(i).name+"/"+mData.get(i).address;
            if( ! cbxListBT2.getData().contains(addr))
                cbxListBT2.addString(addr);
            if( cbxListBT2.getText().trim().equals(""))
                cbxListBT2.setText(addr);
        }

        return true;

    }

    /**
     * Cancelling first makes each call start a fresh scan, even when one is already running.
     */
    private void searchSPPdevices() {
        if (this.blueadapter != null) {
            this.blueadapter.cancelDiscovery();
            this.blueadapter.startDiscovery();
        }
    }

    /**
     * Devices without a name are dropped. An entry whose name and address both match one already
     * in mData is not added again. New classic devices also go into the classic-Bluetooth combo
     * box, then the list adapter is notified if one exists.
     */
    private void doFoundSppDevice(Intent intent) {
        BluetoothDevice device=intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

        if(device==null) return;

        String name=device.getName();
        String address=device.getAddress();
        int type=device.getType();

        if(name==null)return;

        for(int i=0;i<mData.size();i++){
            if( device.getName().equals(mData.get(i).name)
                    &&device.getAddress().equals(mData.get(i).address)) return;
            if(device.getType()==BluetoothDevice.DEVICE_TYPE_LE) return;
        }

        BeanPrinter printer=new BeanPrinter();
        printer.name=device.getName();
        printer.address=device.getAddress();


        if(device.getType()==BluetoothDevice.DEVICE_TYPE_LE){
            printer.img= R.drawable.select_album;
        }else{
            printer.img=R.drawable.error_management;

            String addr = name+"/"+address;
            if( ! cbxListBT2.getData().contains(addr))
                cbxListBT2.addString(addr);
            if( cbxListBT2.getText().trim().equals(""))
                cbxListBT2.setText(addr);
        }

        mData.add(printer);
        if (listAdapter != null) {
            listAdapter.notifyDataSetInvalidated();
        }

    }

    /**
     * Returns an empty list for a null adapter and skips bonded devices with an empty name. The
     * address serves as both address and id, and the device class is filled only when the device
     * reports one.
     */
    private List<BeanPrinter> ListBondedDevices(BluetoothAdapter adapter) {
        List<BeanPrinter> printers = new ArrayList<BeanPrinter>();
        if (adapter == null)
            return printers;
        // 获取已经配对的设备;
        for (BluetoothDevice device : adapter.getBondedDevices()) {
            String name = device.getName();
            if (TextUtils.isEmpty(name))
                continue;
            BeanPrinter printer = new BeanPrinter();
            printer.name = name;
            printer.address = device.getAddress();
            printer.id = device.getAddress();
            if (device.getBluetoothClass() != null) {
                printer.cls = device.getBluetoothClass().getDeviceClass();
            }
            printers.add(printer);
        }
        return printers;
    }

    /**
     * Turns each JSON object's "name" and "address" into a map that always carries the success
     * image. A missing key makes getString throw JSONException, and the whole call fails.
     */
    static List<Map<String, Object>> getData(JSONArray array) throws JSONException {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("name", obj.getString("name"));
            map.put("address", obj.getString("address"));
            map.put("img", R.drawable.success);
            list.add(map);
        }
        return list;
    }

    /**
     * Uses the system default adapter directly rather than the blueadapter field, and does nothing
     * when there is no adapter or it is already on.
     */
    private void enableBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && adapter.isEnabled() == false) {
            adapter.enable();
        }
    }


    /**
     * This picker and the three below store position-1, so the first row gives -1 and the second
     * row gives 0. The button label is then read back from the global.
     */
    private class PrintQualityItemClicker implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface arg0, int position) {
            kmhelperGlobal.getInstance().printQuality = position-1;
            btnPrintQuality.setText(kmhelperGlobal.getInstance().getPrintQualityStr());
        }
    }

    private class GapTypeItemClicker implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface arg0, int position) {
            kmhelperGlobal.getInstance().gapType = position-1;
            btnGapType.setText(kmhelperGlobal.getInstance().getPrintGaptypeStr());
        }
    }

    private class PrintDensityItemClicker implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface arg0, int position) {
            kmhelperGlobal.getInstance().setDensity(position-1);
            btnPrintDensity.setText(kmhelperGlobal.getInstance().getPrintDensityStr());
        }
    }

    private class PrintSpeedItemClicker implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface arg0, int position) {
            kmhelperGlobal.getInstance().printSpeed = position-1;
            btnPrintSpeed.setText(kmhelperGlobal.getInstance().getPrintSpeedStr());
        }
    }

    /**
     * Lists a string array, one row per element. The array must be non-null because getCount reads
     * its length. getView shows an empty string for a position past the end.
     */
    private class ParamAdapter extends BaseAdapter {

        private String[] paramArray;

        private ParamAdapter(String[] arr) {
            this.paramArray = arr;
        }

        @Override
        public int getCount() {
            return paramArray.length;
        }

        @Override
        public Object getItem(int position) {
            return paramArray[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            // Reuses a recycled row when the list hands one in, and inflates a new row only when
            // there is none.
            if (row == null) {
                row = LayoutInflater.from(m_context).inflate(R.layout.dialog_printersetting_listitem_param, null);
            }

            TextView tvParam = row.findViewById(R.id.tv_param);
            tvParam.setText(paramArray!=null && paramArray.length>position ? paramArray[position] : "");

            return row;
        }
    }


    /**
     * Each flag is set before its worker starts and cleared after the blocking enumeration
     * returns, so a second request while a scan runs is ignored.
     */
    boolean inBtEnum = false;
    boolean inBleEnum = false;
    /**
     * Runs only after the GPS and permission checks pass. The library call blocks the worker
     * thread, and each discovered device is posted to the UI thread because the combo box can only
     * be changed there.
     */
    private void EnumBt() {
        if( ! checkBluetoothPermission()) return;
        if (inBtEnum) return;
        inBtEnum=true;

        new Thread (new Runnable() {
            @Override
            public void run() {
                IntByReference port = new IntByReference(0);
                AutoReplyPrint.CP_OnBluetoothDeviceDiscovered_Callback callback = new AutoReplyPrint.CP_OnBluetoothDeviceDiscovered_Callback() {
                    @Override
                    public void CP_OnBluetoothDeviceDiscovered(String device_name, String device_address, Pointer user_data) {
                        m_context.runOnUiThread(new Runnable(){
                            @Override
                            public void run() {
                                String addr = device_name+"/"+device_address;
                                if( ! cbxListBT2.getData().contains(addr))
                                    cbxListBT2.addString(addr);
                                if( cbxListBT2.getText().trim().equals(""))
                                    cbxListBT2.setText(addr);
                            }
                        });
                    }
                };
                // Returns only when enumeration ends, and only then allows a new classic scan.
                AutoReplyPrint.INSTANCE.CP_Port_EnumBtDevice(12000, port, callback, null);
                inBtEnum=false;
            }
        }).start();
    }

    /**
     * Same flow as EnumBt, but with the BLE enumeration call and the BLE combo box.
     */
    private void EnumBle() {
        if( ! checkBluetoothPermission()) return;

        if( inBleEnum ) return;
        inBleEnum = true;

        new Thread(new Runnable() {
            @Override
            public void run() {
                IntByReference port = new IntByReference(0);
                AutoReplyPrint.CP_OnBluetoothDeviceDiscovered_Callback callback = new AutoReplyPrint.CP_OnBluetoothDeviceDiscovered_Callback() {
                    @Override
                    public void CP_OnBluetoothDeviceDiscovered(String device_name, String device_address, Pointer user_data) {
                        m_context.runOnUiThread(new Runnable(){
                            @Override
                            public void run() {
                                String addr = device_name+"/"+device_address;
                                if( ! cbxListBT4.getData().contains(addr))
                                    cbxListBT4.addString(addr);
                                if( cbxListBT4.getText().trim().equals(""))
                                    cbxListBT4.setText(addr);
                            }
                        });
                    }
                };
                AutoReplyPrint.INSTANCE.CP_Port_EnumBleDevice(20000, port, callback, null);
                inBleEnum=false;
            }
        }).start();
    }

    /**
     * The && means the permission request is not made while GPS is off, because checkGPSEnabled
     * returns false first.
     */
    private boolean checkBluetoothPermission() {
        return checkGPSEnabled() && checkLocationPermission();
    }

    /**
     * When GPS is off, it opens the system location settings with request code 2 and returns
     * false, so the caller gives up and the user must try again afterwards.
     */
    public boolean checkGPSEnabled() {
        LocationManager lm = (LocationManager) m_context.getSystemService(Context.LOCATION_SERVICE);
        if( lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return true;
        }
        // 定位未开启时跳转到系统定位设置
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        m_context.startActivityForResult(intent, 2);
        return false;
    }

    /**
     * On API 23 and later without fine location, it requests three permissions with request code 1
     * and returns false. The answer comes back to the Activity, not to this class.
     */
    public boolean checkLocationPermission() {
        if( Build.VERSION.SDK_INT >= 23
                && ActivityCompat.checkSelfPermission(m_context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            String[] permissions = {
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.READ_PHONE_STATE
            };
            ActivityCompat.requestPermissions(m_context, permissions, 1);
            return false;
        }
        return true;
    }

    /**
     * Restarts system discovery. Results reach doFoundSppDevice through ACTION_FOUND, not through
     * the AutoReplyPrint enumeration.
     */
    private void EnumPort() {
        if( this.blueadapter != null) {
            this.blueadapter.cancelDiscovery();
            this.blueadapter.startDiscovery();
        }
    }

    /**
     * The radio and combo values are read on the UI thread before the worker starts, because views
     * must not be read from the worker. DisableUI locks the radios until RefreshUI runs after the
     * open attempt.
     */
    private void OpenPort() {
        DisableUI();

        final boolean rbBT2Checked = rbBT2.isChecked();
        final boolean rbBT4Checked = rbBT4.isChecked();
        final String strBT2Address=cbxListBT2.getText();
        final String strBT4Address=cbxListBT4.getText();

        new Thread( new Runnable() {
            @Override
            public void run() {
                if( rbBT2Checked) {
                    String name = strBT2Address;
                    int pos=name.indexOf("/");
                    // Drops the "name/" prefix. Text without "/" is passed whole.
                    if( pos >= 0) name = name.substring(pos+1);
                    CaysnGlobal.h_study=AutoReplyPrint.INSTANCE.CP_Port_OpenBtSpp(name,0);
                } else if( rbBT4Checked ) {
                    String name=strBT4Address;
                    int pos=name.indexOf("/");
                    if( pos >= 0) name = name.substring(pos+1);
                    CaysnGlobal.h_study = AutoReplyPrint.INSTANCE.CP_Port_OpenBtBle(name, 1);
                }
                // The new handle is shown through RefreshUI on the UI thread, both when the open
                // succeeded and when it failed.
                m_context.runOnUiThread( new Runnable() {
                    @Override
                    public void run() {
                        RefreshUI();
                    }
                });
            }
        }).start();
    }

    /**
     * Only the radios are disabled here. RefreshUI sets them again from h_study.
     */
    private void DisableUI() {
        rbBT2.setEnabled(false);
        rbBT4.setEnabled(false);
    }

    /**
     * A null h_study means no port is open: selection, enumeration and Open are enabled and Close
     * is disabled, and the reverse applies once a port is open.
     */
    private void RefreshUI() {
        boolean clear = CaysnGlobal.h_study== Pointer.NULL;

        rbBT2.setEnabled(clear);
        rbBT4.setEnabled(clear);
        cbxListBT2.setEnabled(clear);
        cbxListBT4.setEnabled(clear);
        btnEnumPort.setEnabled(clear);
        btnOpenPort.setEnabled(clear);
        btnClosePort.setEnabled(!clear);

        int closeV=clear?View.VISIBLE:View.GONE;
        // While a port is open, the unselected radio and its combo box are hidden, so only the
        // kind in use stays visible. Closing the port shows them again.
        if( !rbBT2.isChecked()){
            rbBT2.setVisibility(closeV);
            cbxListBT2.setVisibility(closeV);
        }
        if( !rbBT4.isChecked()){
            rbBT4.setVisibility(closeV);
            cbxListBT4.setVisibility(closeV);
        }

        // With a port open, firmware, resolution and battery are queried from the handle on the
        // calling thread, which is the UI thread in every call shown.
        if( CaysnGlobal.h_study != Pointer.NULL) {
            textViewFirmwareVersion.setText("固件版本: " + AutoReplyPrint.CP_Printer_GetPrinterFirmwareVersion_Helper.GetPrinterFirmwareVersion(CaysnGlobal.h_study));
            IntByReference width_mm=new IntByReference();
            IntByReference height_mm=new IntByReference();
            IntByReference dots_per_mm=new IntByReference();
            // The resolution label changes only when the call reports success. Otherwise the
            // earlier text stays.
            if( AutoReplyPrint.INSTANCE.CP_Printer_GetPrinterResolutionInfo(CaysnGlobal.h_study,width_mm,height_mm,dots_per_mm)) {
                textViewResolutionInfo.setText("打印规格: width:"+width_mm.getValue()+"mm height:"+height_mm.getValue()+"mm dots_per_mm:"+dots_per_mm.getValue());
            }

            tv_battery.setText(String.valueOf(AutoReplyPrint.INSTANCE.CP_Proto_QueryBatteryLevel(CaysnGlobal.h_study, 3000)));
        }

    }

}
