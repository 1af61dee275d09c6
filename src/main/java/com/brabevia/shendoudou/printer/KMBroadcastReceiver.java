package com.brabevia.shendoudou.printer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Takes the connect requests of kmhelperGlobal.sendBroadcastConnect: the named printer becomes
 * the current one and is opened on a worker thread.
 */
public class KMBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!"com.brabevia.kmeditor.BLUEPRINTER_CONNECT".equals(intent.getAction())) return;
        final KMPrintSync sync = kmhelperGlobal.getPrintSync();
        sync.setPrinter(intent.getStringExtra("device"), intent.getStringExtra("address"),
                AddressType.values()[intent.getIntExtra("type", AddressType.SPP.ordinal())]);
        new Thread(new Runnable() {
            @Override
            public void run() {
                sync.openPrinter();
            }
        }).start();
    }
}
