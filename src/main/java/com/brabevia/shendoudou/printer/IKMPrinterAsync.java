/*
 * Declares the asynchronous printer API: discovery, bonding, connecting, printing and parameter
 * changes. Events are reported to the IKMPrinterCallback passed to do_init. Factory returns the
 * instance from KMPrinterAsync.getInstance() and judges support by asking BluetoothUtils for a
 * device's AddressType. DeviceAddrTypeConverter maps between AddressType and an integer code in
 * both directions.
 */
package com.brabevia.shendoudou.printer;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

public interface IKMPrinterAsync {
    static final String DEFAULT_BOND_PASSWORD = "0000";
    /**
     * toString returns each reason's Chinese description rather than the constant name, so use
     * name() where a stable identifier is needed.
     */
    static enum PrintFailReason {
        OK("正常"),
        IsPrinting("正在打印"),
        IsRotating("正在旋转"),
        VolTooLow("电量太低"),
        VolTooHigh("电量太高"),
        TphNotFound("打印头未找到"),
        TphTooHot("打印头发热"),
        TphOpened("打印头打开了"),
        CoverOpened("盖子打开"),
        NoPaper("缺纸"),
        Cancelled("已取消"),
        Timeout("超时"),
        Other("其他状况");

        private String desp;
        private PrintFailReason(String desp) {
            this.desp = desp;
        }
        @Override
        public String toString() {
            return this.desp;
        }
    }
    static enum GeneralProgress {
        Start, Success, Success2, Failed, Cancelled, Timeout, Info
    }

    static class Factory {
        public static IKMPrinterAsync getInstance() {
            return KMPrinterAsync.getInstance();
        }

        //判断打印机是否支持
        public static boolean isPrinterSupported(BluetoothDevice dev) {
            // A device counts as supported whenever its type is anything other than
            // AddressType.Unknown.
            return BluetoothUtils.getPrinterType(dev) != AddressType.Unknown;
        }

        public static boolean isPrinterSupported(String mac) {
            return BluetoothUtils.getPrinterType(mac) != AddressType.Unknown;
        }
    }

    static abstract class DeviceAddrTypeConverter {
        public static AddressType type(byte bAddrType) {
            return type(KMInteger.toInteger(bAddrType));
        }
        /**
         * The tests run in order: all four high bits set means WiFi, otherwise bit 2 set means
         * BLE, and anything else, including 0, is SPP; for example 0x14 has bit 2 set and maps to
         * BLE.
         */
        public static AddressType type(int bAddrType) {
            if ((bAddrType & 0xf0) == 0xf0)
                return AddressType.WiFi;
            else if ((bAddrType & 4) == 4)
                return AddressType.BLE;
            else
                return AddressType.SPP;
        }

        /**
         * Inverse mapping: WiFi gives 0xf0, BLE gives 0x14 and every other type gives 0x10;
         * type(int) reads 0xf0, 0x14 and 0x10 back as WiFi, BLE and SPP.
         */
        public static int type(AddressType  ct) {
            int bCommType = 0x10;

            switch (ct) {
                case WiFi:
                    bCommType = 0xf0;
                    break;
                case BLE:
                    bCommType = 0x14;
                    break;
                default:
                    break;
            }

            return bCommType;
        }
    }

    abstract boolean do_init(Context ctx, IKMPrinterCallback cb);
    abstract boolean do_startDeviceDiscovery(AddressType targetName, String filterName);
    abstract boolean do_connect(String sDeviceAddress);
    abstract boolean do_connectSync(String sDeviceAddress);
    abstract boolean do_connect(PrinterDevice dev);
    abstract boolean do_connectSync(PrinterDevice dev);
    abstract void do_cancel();
    abstract void do_cancel(int timeout);

    abstract boolean do_refresh();//通知底层资源更新

    abstract boolean do_print(Bitmap bm, Bundle exp);
    abstract boolean do_print(IKMDrawBase drawItem, Bundle exp);
    abstract boolean do_waitPrinterConnStatus(PrinterConnStatus status, long timeout);//等待连接状态变为status，或超过了timeout
    abstract boolean setPrinterParam(Bundle data);//更改打印机参数
    abstract boolean do_bond(String mac);
    abstract boolean do_bond(String mac, String bondPwd);
    abstract PrinterParam getPrinterParam();

    abstract void do_disconnect();
    abstract boolean do_reconnectSync();
    abstract boolean do_reconnect();
    abstract String getPrinterName();
    abstract KMPrinterInfo getPrinterInfo();
    abstract PrinterConnStatus getPrinterConnStatus();

    abstract void do_quit();
    //解析nfc数据。返回true表示当前的nfc数据是打印机的
    abstract boolean onNfcDiscovery(Intent data);
}
