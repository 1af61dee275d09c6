package com.brabevia.shendoudou.printer;

import android.content.Context;
import android.content.Intent;

import com.caysn.autoreplyprint.AutoReplyPrint;
import com.sun.jna.Pointer;

/**
 * Queries of the open printer. They block, so callers run them on a worker thread; each answer
 * goes out as a respond (or status) broadcast, and what the printer tells is kept in the current
 * device.
 */
public class PrinterBaseSync {
    private final KMPrintSync m_sync;
    /** Set by CancelPrint; a print in progress stops at the next page. */
    public volatile boolean bCancelled = false;

    public PrinterBaseSync(KMPrintSync sync) {
        m_sync = sync;
    }

    private void respond(PrinterRespond order, Object result) {
        Intent intent = new Intent("com.brabevia.kmstudy.kmhelper.printer.respond");
        intent.putExtra("value", order.ordinal());
        intent.putExtra("obj", String.valueOf(result));
        if (m_sync.getPrinter() != null) intent.putExtra("dev", m_sync.getPrinter());
        Context ctx = KMApplication.getContext();
        if (ctx != null) ctx.sendBroadcast(intent);
    }

    public void QueryParams() {
        respond(PrinterRespond.QUALITY, kmhelperGlobal.getInstance().printQuality);
    }

    public void QueryDensity() {
        respond(PrinterRespond.DENSITY, kmhelperGlobal.getInstance().getDensity());
    }

    public void QueryGaptype() {
        respond(PrinterRespond.GAPTYPE, kmhelperGlobal.getInstance().gapType);
    }

    public void QuerySpeed() {
        respond(PrinterRespond.SPEED, kmhelperGlobal.getInstance().printSpeed);
    }

    public void QueryVersionSync() {
        if (!m_sync.isPrinterOpen()) return;
        String version = AutoReplyPrint.CP_Printer_GetPrinterFirmwareVersion_Helper.GetPrinterFirmwareVersion(CaysnGlobal.h_study);
        if (m_sync.getPrinter() != null) m_sync.getPrinter().setVersion(version);
        respond(PrinterRespond.VERSION, version);
    }

    public void QueryBatterySync() {
        if (!m_sync.isPrinterOpen()) return;
        int battery = AutoReplyPrint.INSTANCE.CP_Proto_QueryBatteryLevel(CaysnGlobal.h_study, 3000);
        if (m_sync.getPrinter() != null) m_sync.getPrinter().setBattery(battery);
        respond(PrinterRespond.BATTERY, battery);
    }

    /** Ready while the port is open, with the last status the printer reported. */
    public void QueryStatusSync() {
        PrinterStatus status = m_sync.isPrinterOpen() ? PrinterStatus.Ready : PrinterStatus.Unknown;
        if (m_sync.getPrinter() != null) m_sync.getPrinter().setStatus(status);
        Intent intent = new Intent("com.brabevia.kmstudy.kmhelper.printer.status");
        intent.putExtra("value", status.ordinal());
        intent.putExtra("obj", CaysnGlobal.textViewPrinterErrorStatus);
        Context ctx = KMApplication.getContext();
        if (ctx != null) ctx.sendBroadcast(intent);
    }

    /** Whether the printer has printed all it was sent. */
    public void QueryBuffer() {
        Pointer h = CaysnGlobal.h_study;
        boolean enough = h != Pointer.NULL && AutoReplyPrint.INSTANCE.CP_Pos_QueryPrintResult(h, 3000);
        respond(PrinterRespond.BUFFERENOUGH, enough);
    }

    /** What the printer last reported as received. */
    public void QueryDatasize() {
        respond(PrinterRespond.DATASIZE, CaysnGlobal.textViewPrinterReceived);
    }

    public void CancelPrint() {
        bCancelled = true;
        respond(PrinterRespond.CANCELED, true);
    }
}
