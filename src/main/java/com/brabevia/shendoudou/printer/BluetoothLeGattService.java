package com.brabevia.shendoudou.printer;

import android.bluetooth.BluetoothGatt;

/**
 * Holds the GATT connection of a BLE printer while one is open; null otherwise.
 */
public class BluetoothLeGattService {
    public static BluetoothGatt mBluetoothGatt = null;
}
