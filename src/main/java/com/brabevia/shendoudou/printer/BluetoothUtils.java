package com.brabevia.shendoudou.printer;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

public class BluetoothUtils {
    /** SPP for a classic device, BLE for a low-energy one, Dual for both, else Unknown. */
    public static AddressType getPrinterType(BluetoothDevice device) {
        if (device == null) return AddressType.Unknown;
        switch (device.getType()) {
            case BluetoothDevice.DEVICE_TYPE_CLASSIC:
                return AddressType.SPP;
            case BluetoothDevice.DEVICE_TYPE_LE:
                return AddressType.BLE;
            case BluetoothDevice.DEVICE_TYPE_DUAL:
                return AddressType.Dual;
            default:
                return AddressType.Unknown;
        }
    }

    public static AddressType getPrinterType(String mac) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || mac == null || !BluetoothAdapter.checkBluetoothAddress(mac)) return AddressType.Unknown;
        return getPrinterType(adapter.getRemoteDevice(mac));
    }

    /** Asks the user to switch Bluetooth on; the answer comes back under requestCode. */
    public static void bluetoothAdapterOpen(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), requestCode);
    }
}
