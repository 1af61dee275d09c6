/*
 * A lazily created singleton that watches Bluetooth adapter state changes through one receiver
 * registered on the application context. When the adapter is turning off or is off, the receiver
 * closes the printer port through CaysnGlobal, clears the device list's mark with -1 and sends
 * message 1 to HomePageFragment.homehandler. registerBlueToothStateReceiver can be called many
 * times: it adds each Activity passed in through CaysnGlobal.AddCallback, but registers the
 * receiver only when the application context differs from the last one.
 */
package com.brabevia.shendoudou.method;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.brabevia.shendoudou.adapter.DeviceListAdapter;
import com.brabevia.shendoudou.fragment.HomePageFragment;
import com.brabevia.shendoudou.printer.CaysnGlobal;

/**
 * 监听蓝牙开关：蓝牙关闭时断开打印机、清除设备列表的连接标记并通知首页刷新连接图标。
 */
public class BlueToothUtils {
    private static BlueToothUtils instance;
    /**
     * The application context the receiver sits on. Comparing against it prevents a second
     * registration that would deliver each broadcast twice.
     */
    private Context registeredContext;

    public static synchronized BlueToothUtils getInstance() {
        if (instance == null) {
            instance = new BlueToothUtils();
        }
        return instance;
    }

    /**
     * Registers once per application; the activity that opens the app also receives the printer's
     * port events (CaysnGlobal callbacks).
     */
    public void registerBlueToothStateReceiver(Context context) {
        if (context instanceof Activity) {
            CaysnGlobal.AddCallback((Activity) context);
        }
        Context app = context.getApplicationContext();
        if (registeredContext != app) {
            registeredContext = app;
            app.registerReceiver(blueToothStateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        }
    }

    private final BroadcastReceiver blueToothStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra gives ERROR, which matches neither off state, so nothing happens.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            // Both TURNING_OFF and OFF trigger the cleanup, so one switch-off can run it twice.
            if (state == BluetoothAdapter.STATE_TURNING_OFF || state == BluetoothAdapter.STATE_OFF) {
                CaysnGlobal.ClosePort();
                DeviceListAdapter.changeSelected(-1);
                HomePageFragment.homehandler.sendEmptyMessage(1);
            }
        }
    };
}
