/*
 * Receives the events of the asynchronous printer API once it is passed to
 * IKMPrinterAsync.do_init. These cover adapter state, discovery, bonding, connection changes,
 * print progress, printer status, parameter changes and messages the printer sends on its own,
 * with a PrinterDevice naming the printer concerned.
 */
package com.brabevia.shendoudou.printer;

import android.graphics.Bitmap;

public interface IKMPrinterCallback {
    //适配器状态回调
    void onAdapterProgress(AdapterInfo who, Object data);

    //连接状态变化
    void onConnStateChange(PrinterDevice who, PrinterConnStatus isConnected, Object data);

    //设备扫描进度
    void onDeviceDiscovery(IKMPrinterAsync.GeneralProgress step, Object data);

    //配对进度
    void onBondProgress(PrinterDevice who, IKMPrinterAsync.GeneralProgress opstatus);

    //打印进度
    void onPrintProgress(PrinterDevice who, Bitmap bm, PrintProgress step, Object data);

    //打印机状态变化
    void onPrinterStateChange(PrinterDevice who, PrinterStatus status, Object data);

    //打印机参数变化
    void onPrinterParamChanged(PrinterDevice who, PrinterParam old, PrinterParam latest);

    //此回调在 通知app收到了打印机主动发出的消息
    void onPrinterRespond(PrinterDevice who, PrinterRespond data, Object extra);

    //此回调在 setparam后结果 成功还是失败
    void onSetParamProgress(PrinterDevice who, IKMPrinterAsync.GeneralProgress info);

    //发现打印机
    void onPrinterDiscovery(PrinterDevice who, KMPrinterInfo data);

}
