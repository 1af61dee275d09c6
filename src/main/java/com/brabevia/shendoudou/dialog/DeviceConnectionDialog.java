/*
 * Lists paired and discovered Bluetooth devices named "i6" or "ID241", lets the user pick one to
 * open a printer port, and offers a button that closes the port. onCreate fills deviceList, marks
 * the currently connected device in DeviceListAdapter and hooks item clicks. A click stores the
 * address and posts message 1, which closes any open port and opens a Bluetooth SPP port on a
 * worker thread. On success the worker posts message 2 to update the header and selection and
 * dismiss the dialog. The open port handle lives in CaysnGlobal.h_study.
 */
package com.brabevia.shendoudou.dialog;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.caysn.autoreplyprint.AutoReplyPrint;
import com.brabevia.shendoudou.R;
import com.brabevia.shendoudou.adapter.DeviceListAdapter;
import com.brabevia.shendoudou.printer.CaysnGlobal;
import com.brabevia.shendoudou.printer.CaysnPrinterPreviewActivity;
import com.sun.jna.Pointer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DeviceConnectionDialog extends Dialog implements View.OnClickListener {
    private TextView tv_show_message_device_connting;
    private ImageView iv_device_disconnect;
    private BluetoothAdapter btAdapt = BluetoothAdapter.getDefaultAdapter();
    /**
     * Rows hold "device_name" and "device_id" (the address); this same list object is handed to
     * DeviceListAdapter, so adding to it and calling notifyDataSetChanged is how new devices
     * appear.
     */
    private List<Map<String,String>> deviceList = new ArrayList<>();
    private ListView lv_show_device_list;
    private BaseAdapter deviceListAdapter;
    public String deviceid;

    public int selectedPosition;
    /**
     * Created without a Looper argument, so it runs on the looper of the thread that builds the
     * dialog; only messages 1 and 2 do anything.
     */
    public Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    connectDevice();
                    break;
                case 2:
                    // Message 2 comes from the worker in connectDevice once the port has opened;
                    // it marks the picked row using the selectedPosition stored by the click.
                    tv_show_message_device_connting.setText(deviceid);
                    DeviceListAdapter.changeSelected(selectedPosition);
                    deviceListAdapter.notifyDataSetChanged();//刷新listview
                    dismiss();
                    break;
            }
        }
    };
    private Context contexts;

    public DeviceConnectionDialog(Context context) {
        super(context);
        this.contexts = context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_connection_dialog);
        tv_show_message_device_connting = findViewById(R.id.tv_show_message_device_connting_dialog);
        iv_device_disconnect = findViewById(R.id.iv_device_disconnect_dialog);
        iv_device_disconnect.setOnClickListener(this);


        // initData runs before the adapter is made, so paired devices already in the list show on
        // the first draw; devices found later are added by the receiver.
        initData();
        deviceListAdapter = new DeviceListAdapter(deviceList,contexts);
        lv_show_device_list = (ListView)findViewById(R.id.lv_show_device_list_dialog);
        lv_show_device_list.setAdapter(deviceListAdapter);
        deviceListAdapter.notifyDataSetChanged();//刷新listview
        // Pointer.NULL in h_study means no port is open; otherwise the row whose address matches
        // the first connected bonded device is marked.
        if (CaysnGlobal.h_study == Pointer.NULL) {
            tv_show_message_device_connting.setText("当前无连接设备 请连接设备");
        } else {
            tv_show_message_device_connting.setText("已连接设备"+getConnectedBtDevice());
            for(int i = 0;i<deviceList.size();i++){
                // When no bonded device reports connected, getConnectedBtDevice returns null,
                // equals never matches, and no row is marked.
                if(deviceList.get(i).get("device_id").equals(getConnectedBtDevice())){
                    DeviceListAdapter.changeSelected(i);
                }
            }
        }

        lv_show_device_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int positions, long id) {
                // deviceid and selectedPosition are both set before the handler runs, because the
                // click and the message are both handled on the main thread.
                deviceid = deviceList.get(positions).get("device_id").toString();
                handler.sendEmptyMessage(1);
                selectedPosition = positions;
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_device_disconnect_dialog:
                // The handle is checked again after closing, and the UI is reset only once it
                // reads Pointer.NULL.
                CaysnGlobal.ClosePort();
                if (CaysnGlobal.h_study == Pointer.NULL) {
                    tv_show_message_device_connting.setText("当前无连接设备 请连接设备");
                    DeviceListAdapter.changeSelected(-1);
                    deviceListAdapter.notifyDataSetChanged();//刷新listview
                    // The preview activity's handler gets message 1 both here and after a
                    // successful connect in connectDevice.
                    CaysnPrinterPreviewActivity.cayhandler.sendEmptyMessage(1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // With Bluetooth off, a toast is shown and the list stays empty: no paired devices are
        // added, no discovery starts and no receiver is registered.
        if(btAdapt.getState()!= BluetoothAdapter.STATE_ON){
            Toast.makeText(contexts, "请先开启蓝牙", Toast.LENGTH_SHORT).show();
            return;
        }
        // If a discovery is already running, the list is kept and no new scan starts; the receiver
        // is still registered below.
        if(!btAdapt.isDiscovering()){

            deviceList.clear();

            //添加已配对的设备
            addPairedDevice();

            //开始搜索
            btAdapt.startDiscovery();
        }

        //注册广播接收者，用于蓝牙设备搜索
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        contexts.registerReceiver(searchDevices,filter);
        // Called again after registration, so paired devices are listed even when discovery was
        // already running; the indexOf check in addPairedDevice stops duplicates.
        addPairedDevice();

    }

    /**
     * 添加已经配对的设备到列表中
     */
    private void addPairedDevice() {
        Set<BluetoothDevice> devices = btAdapt.getBondedDevices();
        BluetoothDevice device;
        Map<String,String> map;
        if(devices.size() > 0){
            for(Iterator<BluetoothDevice> it = devices.iterator();it.hasNext();){
                device = it.next();
                // Only bonded devices named exactly "i6" or "ID241" are listed, the same names the
                // receiver accepts.
                if("i6".equals(device.getName())||"ID241".equals(device.getName())){
                    map = new HashMap<>();
                    map.put("device_name",device.getName());
                    map.put("device_id",device.getAddress());
                    // HashMap equality compares entries, so a device whose name and address are
                    // already listed is skipped.
                    if(deviceList.indexOf(map) == -1){
                        deviceList.add(map);
                    }
                }
            }
        }
    }

    private BroadcastReceiver searchDevices = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            BluetoothDevice device;
            Map<String,String> map;
            // ACTION_FOUND carries the device in EXTRA_DEVICE; devices with no name are dropped by
            // the null check below.
            if(action.equals(BluetoothDevice.ACTION_FOUND)){
                device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                String name = device.getName();
                String address = device.getAddress();
                if(name!=null && (name.equals("i6") || name.equals("ID241"))) {//过滤信号
                    map = new HashMap<>();
                    map.put("device_name", name);
                    map.put("device_id", address);
                    if (deviceList.indexOf(map) == -1) {
                        deviceList.add(map);
                        updateList(deviceList);
                    }
                }
            }else if(action.equals(BluetoothAdapter.ACTION_DISCOVERY_STARTED )){
            }else if(action.equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED  )){
            }
        }
    };

    public void updateList(List<Map<String,String>> list){
        //刷新listview
        deviceListAdapter.notifyDataSetChanged();
    }


    /**
     * Calls the hidden isConnected method on each bonded device through reflection and returns the
     * address of the first one that reports true. It returns null if no device does or the set is
     * empty. A reflection failure is printed and that device is skipped.
     */
    private String getConnectedBtDevice(){
        Set<BluetoothDevice> pairedDevices = btAdapt.getBondedDevices();
        if(pairedDevices != null && pairedDevices.size() > 0)
        {
            for(BluetoothDevice device : pairedDevices)
            {
                try
                {
                    Method isConnectedMethod = BluetoothDevice.class.getDeclaredMethod("isConnected", (Class<?>[])null);
                    isConnectedMethod.setAccessible(true);
                    boolean isConnected = (boolean) isConnectedMethod.invoke(device, (Object[])null);

                    if (isConnected) {
                        return device.getAddress();
                    }
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    private void connectDevice() {
        // A port already open is closed before the new one opens.
        CaysnGlobal.ClosePort();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The worker blocks in CP_Port_OpenBtSpp with the chosen address, and the handle
                // goes straight into CaysnGlobal.h_study, which onCreate and onClick also read.
                CaysnGlobal.h_study = AutoReplyPrint.INSTANCE.CP_Port_OpenBtSpp(deviceid,0);
                boolean openFailed = CaysnGlobal.h_study == Pointer.NULL?true:false;
                // On failure nothing is posted: no toast appears and the dialog stays open.
                if (!openFailed) {
                    // The UI update goes through handler because views may only be touched on the
                    // thread that owns them.
                    handler.sendEmptyMessage(2);
                    // A Looper is prepared so the Toast can be shown from this thread. It is quit
                    // before loop(), so this thread ends after the toast.
                    Looper.prepare();//因为是在子线程里面弹出Toast，必须有这一行代码
                    Toast.makeText(contexts, "连接成功!!", Toast.LENGTH_SHORT).show();
                    CaysnPrinterPreviewActivity.cayhandler.sendEmptyMessage(1);
                    Looper.myLooper().quitSafely();
                    Looper.loop();
                }
            }
        }).start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            contexts.unregisterReceiver(searchDevices);
        } catch (IllegalArgumentException e) {
            // 蓝牙未开启时广播未注册
        }
    }

    @Override
    public void show() {
        // super.show() builds the content through onCreate on the first show; the window is then
        // stretched to full width and pinned to the bottom.
        super.show();
        Window dialogWindow = getWindow();
        if(null == dialogWindow){
            return;
        }
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width =  ViewGroup.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
    }

}
