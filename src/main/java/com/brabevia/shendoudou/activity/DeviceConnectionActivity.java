/*
 * Lists bonded and discovered Bluetooth devices named "i6" or "ID241", opens a Bluetooth SPP port
 * to the one the user taps, and shows its battery level as an icon. The shared handle
 * CaysnGlobal.h_study holds the connection state: Pointer.NULL means no port is open, and the
 * status, disconnect and battery paths all check it. A tap stores the address and row, then posts
 * message 1 to the main-thread handler. connectDevice opens the port on a worker thread and posts
 * message 2 on success, which marks the row and queries the battery. The broadcast receiver adds
 * devices found by discovery to the same list the adapter shows.
 */
package com.brabevia.shendoudou.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.caysn.autoreplyprint.AutoReplyPrint;
import com.brabevia.shendoudou.R;
import com.brabevia.shendoudou.adapter.DeviceListAdapter;
import com.brabevia.shendoudou.method.MethodVoid;
import com.brabevia.shendoudou.printer.CaysnGlobal;
import com.sun.jna.Pointer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DeviceConnectionActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView iv_device_disconnect,iv_power_Refresh,iv_device_connection_finish,iv_show_power;
    private TextView tv_show_message_device_connting;
    /**
     * Row tapped last; set in the item click listener and read by connectDevice's worker thread
     * and by handler message 2 to mark that row selected.
     */
    public  int selectedPosition;
    private BluetoothAdapter btAdapt = BluetoothAdapter.getDefaultAdapter();
    private ListView lv_show_device_list;
    /**
     * Each entry has the keys "device_name" and "device_id" (the device address). The same list
     * object is given to DeviceListAdapter, so changes here appear after notifyDataSetChanged.
     */
    private List<Map<String, String>> deviceList = new ArrayList<Map<String, String>>();
    private BaseAdapter deviceListAdapter;
    /**
     * Address of the tapped device; passed to CP_Port_OpenBtSpp and shown as the status text once
     * the port opens.
     */
    public String deviceid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_connection);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.homePageBackground));

        // SDK_INT is widened to a double and compared with 6.0, so the location permission is
        // requested on every API level from 6 up.
        if (Build.VERSION.SDK_INT >= 6.0) {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION
            }, 1);
        }

        tv_show_message_device_connting = (TextView) findViewById(R.id.tv_show_message_device_connting);
        iv_device_disconnect = (ImageView) findViewById(R.id.iv_device_disconnect);
        iv_device_disconnect.setOnClickListener(this);
        iv_power_Refresh = (ImageView) findViewById(R.id.iv_power_Refresh);
        iv_power_Refresh.setOnClickListener(this);
        iv_device_connection_finish = (ImageView) findViewById(R.id.iv_device_connection_finish);
        iv_device_connection_finish.setOnClickListener(this);
        iv_show_power = (ImageView) findViewById(R.id.iv_show_power);
        // initData must run before the adapter is built because it fills deviceList with bonded
        // devices. If Bluetooth is not on, it returns early and the list starts empty.
        initData();
        deviceListAdapter = new DeviceListAdapter(deviceList, DeviceConnectionActivity.this);
        lv_show_device_list = (ListView) findViewById(R.id.lv_show_device_list);
        lv_show_device_list.setAdapter(deviceListAdapter);
        deviceListAdapter.notifyDataSetChanged();
        // A non-null handle means a port is still open from before, so the screen shows the
        // connected address and marks its row.
        boolean isClosed = (CaysnGlobal.h_study == Pointer.NULL);
        if (!isClosed){
            tv_show_message_device_connting.setText("已连接设备"+getConnectedBtDevice());
            // getConnectedBtDevice is called again for each row. When it returns null,
            // equals(null) is false for every row, so no row is selected.
            for (int i = 0;i<deviceList.size();i++){
                if (deviceList.get(i).get("device_id").equals(getConnectedBtDevice())){
                    DeviceListAdapter.changeSelected(i);
                }
            }
            // The battery query is skipped whenever MethodVoid.isFastClick() returns true; the
            // same guard is used by the refresh button and by message 2.
            if (!MethodVoid.isFastClick()) {
                btnBatteryOnClick();
            }
        }else {
            tv_show_message_device_connting.setText("当前未连接打印机\n请连接或去蓝牙设置配对");
        }
        lv_show_device_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The message is only handled after this callback returns on the same main thread,
                // so selectedPosition is already set when connectDevice() reads it.
                deviceid = deviceList.get(position).get("device_id").toString();
                handler.sendEmptyMessage(1);
                selectedPosition = position;
            }
        });
        // Discovery results reach searchDevices, which initData registers only when the adapter is
        // on.
        btAdapt.startDiscovery();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_device_disconnect:  //关闭蓝牙连接
                CaysnGlobal.ClosePort();
                // The selection and status text are reset only if ClosePort left the handle at
                // Pointer.NULL; -1 marks no row as selected.
                boolean isClosed = (CaysnGlobal.h_study == Pointer.NULL);
                if (isClosed){
                    DeviceListAdapter.changeSelected(-1);
                    deviceListAdapter.notifyDataSetChanged();
                    tv_show_message_device_connting.setText("当前未连接打印机\n请连接或去蓝牙设置配对");
                }
                break;
            case R.id.iv_power_Refresh:
                if (!MethodVoid.isFastClick()) {
                    btnBatteryOnClick();
                }
                break;
            case R.id.iv_device_connection_finish:
                finish();
                break;
        }
    }
    /**
     * Built during construction on the main thread, so its messages are handled there. Message 2
     * arrives from connectDevice's worker thread and is handled here because it touches views.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:  //打开蓝牙链接
                    connectDevice();
                    break;
                case 2:  //连接成功，执行查询电量操作
                    // Shows the address that the item click stored in deviceid.
                    tv_show_message_device_connting.setText(deviceid);
                    DeviceListAdapter.changeSelected(selectedPosition);
                    deviceListAdapter.notifyDataSetChanged();
                    if (!MethodVoid.isFastClick()) {
                        btnBatteryOnClick();
                    }
                    break;
            }
        }
    };
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(searchDevices);
        } catch (IllegalArgumentException e) {
            // 蓝牙未开启时广播未注册
        }
    }
    /**
     * Fills deviceList with bonded devices and registers searchDevices for discovery events. If
     * discovery is already running, the list is not cleared. In either case addPairedDevice runs
     * again at the end, and its duplicate check keeps each device on one row.
     */
    private void initData() {
        if (btAdapt.getState() != BluetoothAdapter.STATE_ON) {
            Toast.makeText(getBaseContext(), "请先开启蓝牙", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!btAdapt.isDiscovering()) {
            deviceList.clear();
            addPairedDevice();
            btAdapt.startDiscovery();
        }
        // 注册广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        registerReceiver(searchDevices, filter);
        addPairedDevice();
    }
    private void addPairedDevice() {
        Set<BluetoothDevice> pairedDevices = btAdapt.getBondedDevices();
        if (pairedDevices.size() > 0) {
            for (BluetoothDevice device : pairedDevices) {
                // The | operator evaluates both equals calls. A null name makes both of them
                // false, so unnamed devices are skipped.
                if ("i6".equals(device.getName())|"ID241".equals(device.getName())) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("device_name", device.getName());
                    map.put("device_id", device.getAddress());
                    // indexOf relies on HashMap.equals, which compares keys and values. A device
                    // already listed with the same name and address is not added a second time.
                    if (deviceList.indexOf(map) == -1) {
                        deviceList.add(map);
                    }
                }
            }
        }
    }
    /**
     * Returns the address of the first bonded device whose isConnected method, called through
     * reflection, reports true. Returns null if the bonded set is empty or null, or if no device
     * reports true. When reflection throws for a device, the error is printed and that device
     * counts as not connected.
     */
    private String getConnectedBtDevice ()  {
        String connectedDevice = null;
        Set<BluetoothDevice> pairedDevices = btAdapt.getBondedDevices();
        if(pairedDevices != null && pairedDevices.size() > 0) {
            //获取已配对蓝牙设备
            Iterator<BluetoothDevice> it = pairedDevices.iterator();
            while(it.hasNext()) {
                BluetoothDevice device = it.next();
                //判断设备是否连接
                Method m = null;
                try {
                    m = BluetoothDevice.class.getDeclaredMethod("isConnected", (Class[]) null);
                    m.setAccessible(true);
                    boolean isConnected = (boolean)m.invoke(device, (Object[]) null);
                    if(isConnected) {
                        connectedDevice =device.getAddress();
                        break;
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
        return connectedDevice;
    }
    /**
     * Handles discovery events on the main thread. A found device named "i6" or "ID241" is added
     * whatever its bond state, because both branches do the same thing. The started and finished
     * actions only show toasts.
     */
    private BroadcastReceiver searchDevices = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(BluetoothDevice.ACTION_FOUND)) {
                BluetoothDevice device = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                String str = device.getName();
                String address = device.getAddress();
                if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                    if(str != null && (str.equals("i6")|str.equals("ID241"))) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("device_name", str);
                        map.put("device_id", address);
                        if (deviceList.indexOf(map) == -1) {
                            deviceList.add(map);
                            updateList(deviceList);
                        }
                    }
                } else if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                    if(str != null && (str.equals("i6")|str.equals("ID241"))) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("device_name", str);
                        map.put("device_id", address);
                        // Repeated ACTION_FOUND broadcasts for the same name and address leave a
                        // single row, because the map is added only when indexOf finds no equal
                        // entry.
                        if (deviceList.indexOf(map) == -1) {
                            deviceList.add(map);
                            updateList(deviceList);
                        }
                    }
                }
            } else if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_STARTED)) {
                Toast.makeText(getBaseContext(), "正在扫描", Toast.LENGTH_SHORT)
                        .show();
            } else if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) {
                Toast.makeText(getBaseContext(), "扫描完成，点击列表中的设备来尝试连接", Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * The argument is not used. The adapter already holds deviceList, so notifying it is enough.
     */
    public void updateList(List<Map<String, String>> deviceList) {
        deviceListAdapter.notifyDataSetChanged();
    }
    /**
     * Closes a port already open, then opens the new one off the main thread. On failure the
     * handle stays Pointer.NULL and nothing is posted, so the UI keeps its previous state.
     */
    private void connectDevice(){
        CaysnGlobal.ClosePort();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // h_study is written from this worker thread and read on the main thread by the
                // battery, status and disconnect paths.
                CaysnGlobal.h_study = AutoReplyPrint.INSTANCE.CP_Port_OpenBtSpp(deviceid, 0);
                boolean openFailed = (CaysnGlobal.h_study == Pointer.NULL);
                if (!openFailed){
                    // The handler reads deviceid and selectedPosition, which were both set before
                    // message 1 was sent.
                    handler.sendEmptyMessage(2);
                    // A Looper is prepared so the Toast can be shown from this worker thread. It is
                    // quit before Looper.loop(), so the loop returns and the thread ends.
                    Looper.prepare();
                    DeviceListAdapter.changeSelected(selectedPosition);
                    Toast.makeText(DeviceConnectionActivity.this, "连接成功!!", Toast.LENGTH_SHORT).show();
                    Looper.myLooper().quitSafely();
                    Looper.loop();
                }
            }
        }).start();
    }
    /**
     * Runs the battery query synchronously on the calling thread, which is the main thread for
     * every caller here, and then updates the icon. When no port is open, it only shows a toast.
     */
    private void btnBatteryOnClick() {
        if(CaysnGlobal.h_study != Pointer.NULL) {
            int battery_level = AutoReplyPrint.INSTANCE.CP_Proto_QueryBatteryLevel(CaysnGlobal.h_study, 300);
            changeUi(battery_level);
        }else {
            Toast.makeText(DeviceConnectionActivity.this, "请先连接打印机", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Maps the level to one of five icons: above 75 the 100 icon, 50 to 75 the 75 icon, 25 to 49
     * the 50 icon, 10 to 24 the 25 icon, and 1 to 9 the 10 icon plus a charge warning. For
     * example, 60 picks device_connting_power_75. A level of 0 or below matches no branch and
     * leaves the icon unchanged.
     */
    private void changeUi(int battery_level){
        if (battery_level > 75){
            iv_show_power.setImageResource(R.drawable.device_connting_power_100);
        }else if (battery_level >=50 && battery_level <=75){
            iv_show_power.setImageResource(R.drawable.device_connting_power_75);
        }else if (battery_level >= 25 && battery_level <50){
            iv_show_power.setImageResource(R.drawable.device_connting_power_50);
        }else if (battery_level <25 && battery_level >= 10){
            iv_show_power.setImageResource(R.drawable.device_connting_power_25);
        }else if (battery_level <10 && battery_level >0){
            iv_show_power.setImageResource(R.drawable.device_connting_power_10);
            Toast.makeText(DeviceConnectionActivity.this, "请为设备充电！！", Toast.LENGTH_SHORT).show();
        }
    }
}
