/*
 * Bridges the AutoReplyPrint native printer library, reached through JNA, and the app. It holds
 * the open printer handle h_study, registers callbacks for port and printer events, and turns
 * those events into broadcasts and status strings. AddCallback(Activity) must run before events
 * arrive, because the closed, status, received and printed callbacks post their work to
 * m_context's UI thread. Port-opened and open-failed events are broadcast directly from the
 * library's calling thread. A port-closed event leads to ClosePort on the UI thread, which closes
 * h_study, resets it to Pointer.NULL and broadcasts progress.
 */
package com.brabevia.shendoudou.printer;

import android.app.Activity;

import com.caysn.autoreplyprint.AutoReplyPrint;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.IntByReference;

public class CaysnGlobal {
    /**
     * Latest timestamped event texts for other code to show; written on the UI thread by the
     * callbacks below.
     */
    public static String textViewPrinterErrorStatus;
    public static String textViewPrinterInfoStatus;
    public static String textViewPrinterReceived;
    public static String textViewPrinterPrinted;
    /**
     * Handle of the open printer port; Pointer.NULL means none is open, and ClosePort resets it to
     * that.
     */
    public static Pointer h_study = Pointer.NULL;
    /**
     * Activity whose UI thread runs callback work; set only by AddCallback(Activity).
     */
    static private Activity m_context;


    static public void QueryCaysnPrinterInfo(){
        // Does nothing while no port is open; otherwise asks the printer for its resolution and
        // then queries its battery level with a 3000 timeout.
        if( CaysnGlobal.h_study != Pointer.NULL) {
            IntByReference printer_info_horizontal_resolution = new IntByReference();
            IntByReference printer_info_vertical_resolution = new IntByReference();
            IntByReference unit_of_resolution = new IntByReference();
            AutoReplyPrint.INSTANCE.CP_Printer_GetPrinterResolutionInfo(CaysnGlobal.h_study, printer_info_horizontal_resolution, printer_info_vertical_resolution, unit_of_resolution);
           AutoReplyPrint.INSTANCE.CP_Proto_QueryBatteryLevel(CaysnGlobal.h_study, 3000);
        }
    }


    /**
     * Callbacks sit in static fields so they stay reachable while registered, since JNA needs a
     * live reference to a callback object for native code to call it.
     */
    static AutoReplyPrint.CP_OnPortOpenedEvent_Callback opened_callback = new AutoReplyPrint.CP_OnPortOpenedEvent_Callback() {
        @Override
        public void CP_OnPortOpenedEvent(Pointer printer, String port_name, Pointer userdata) {
            // Runs on the library's calling thread; the port name is wrapped in a PrinterDevice
            // with an empty second argument and type SPP.
            PrinterDevice printerDevice = new PrinterDevice( port_name, "", AddressType.SPP);
            kmhelperGlobal.sendBroadcastPrinterConnect(PrinterConnStatus.Connected,printerDevice);
        }
    };
    static AutoReplyPrint.CP_OnPortOpenFailedEvent_Callback openfailed_callback = new AutoReplyPrint.CP_OnPortOpenFailedEvent_Callback() {
        @Override
        public void CP_OnPortOpenFailedEvent(Pointer printer, String port_name, Pointer userdata) {
            PrinterDevice printerDevice = new PrinterDevice( port_name, "", AddressType.SPP);
            kmhelperGlobal.sendBroadcastPrinterConnect(PrinterConnStatus.ConnectFail,printerDevice);
        }
    };
    static AutoReplyPrint.CP_OnPortClosedEvent_Callback closed_callback = new AutoReplyPrint.CP_OnPortClosedEvent_Callback() {
        @Override
        public void CP_OnPortClosedEvent(Pointer printer, Pointer userdata) {
            // Posted to the UI thread rather than run on the library's thread; ClosePort then
            // releases the handle and sets it to Pointer.NULL.
            m_context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ClosePort();
                }
            });
        }
    };

    static AutoReplyPrint.CP_OnPrinterStatusEvent_Callback status_callback = new AutoReplyPrint.CP_OnPrinterStatusEvent_Callback() {
        @Override
        public void CP_OnPrinterStatusEvent(Pointer printer, long printer_error_status, long printer_info_status, Pointer userdata) {
            m_context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String timestring = KMString.getLongTime();
                    // The status object decodes flag bits from the two raw values.
                    AutoReplyPrint.CP_PrinterStatus status = new AutoReplyPrint.CP_PrinterStatus(printer_error_status, printer_info_status);

                    // Only the low 16 bits are printed. For example, an error status of 0x10003
                    // shows as 0x0003, while the flag checks below use the full value.
                    String printer_error_status_string = String.format(" Printer Error Status: 0x%04X", printer_error_status & 0x0FFFF);
                    // Each set error flag appends a bracketed tag; the engine flag is shown as
                    // [ERROR_MOVEMENT].
                    if (status.ERROR_OCCURED()) {
                        if ((status.ERROR_CUTTER())) {
                            printer_error_status_string += "[ERROR_CUTTER]";
                        }
                        if ((status.ERROR_FLASH())) {
                            printer_error_status_string += "[ERROR_FLASH]";
                        }
                        if ((status.ERROR_NOPAPER())) {
                            printer_error_status_string += "[ERROR_NOPAPER]";
                        }
                        if ((status.ERROR_VOLTAGE())) {
                            printer_error_status_string += "[ERROR_VOLTAGE]";
                        }
                        if ((status.ERROR_MARKER())) {
                            printer_error_status_string += "[ERROR_MARKER]";
                        }
                        if ((status.ERROR_ENGINE())) {
                            printer_error_status_string += "[ERROR_MOVEMENT]";
                        }
                        if ((status.ERROR_OVERHEAT())) {
                            printer_error_status_string += "[ERROR_OVERHEAT]";
                        }
                        if ((status.ERROR_COVERUP())) {
                            printer_error_status_string += "[ERROR_COVERUP]";
                        }
                        if ((status.ERROR_MOTOR())) {
                            printer_error_status_string += "[ERROR_MOTOR]";
                        }
                    }

                    String printer_info_status_string = String.format(" Printer Info Status: 0x%04X", printer_info_status & 0x0FFFF);
                    // Info flags are appended whether or not an error occurred.
                    if ((status.INFO_LABELMODE())) {
                        printer_info_status_string += "[Label Mode]";
                    }
                    if ((status.INFO_LABELPAPER())) {
                        printer_info_status_string += "[Label Paper]";
                    }
                    if ((status.INFO_PAPERNOFETCH())) {
                        printer_info_status_string += "[Paper Not Fetch]";
                    }

                    // Both strings share one timestamp taken at the start of this run.
                    textViewPrinterErrorStatus =  timestring +printer_error_status_string;

                    textViewPrinterInfoStatus =  timestring +printer_info_status_string;
                }
            });
        }
    };
    static AutoReplyPrint.CP_OnPrinterReceivedEvent_Callback received_callback = new AutoReplyPrint.CP_OnPrinterReceivedEvent_Callback() {
        @Override
        public void CP_OnPrinterReceivedEvent(Pointer printer, int printer_received_byte_count, Pointer userdata) {
            m_context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    textViewPrinterReceived = KMString.getLongTime() +" PrinterReceived: " + printer_received_byte_count;
                }
            });
        }
    };
    static AutoReplyPrint.CP_OnPrinterPrintedEvent_Callback printed_callback = new AutoReplyPrint.CP_OnPrinterPrintedEvent_Callback() {
        @Override
        public void CP_OnPrinterPrintedEvent(Pointer printer, int printer_printed_page_id, Pointer userdata) {
            m_context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    textViewPrinterPrinted = KMString.getLongTime() +" PrinterPrinted: " + printer_printed_page_id;
                    // Each printed page also triggers a progress broadcast.
                    kmhelperGlobal.sendBroadcastProgress();
                }
            });
        }
    };

    /**
     * Registers every callback with Pointer.NULL user data but does not set m_context, so
     * AddCallback(Activity) must have run before callbacks that post to the UI thread fire.
     */
    static public void AddCallback(){
        AutoReplyPrint.INSTANCE.CP_Port_AddOnPortOpenedEvent(opened_callback, Pointer.NULL);
        AutoReplyPrint.INSTANCE.CP_Port_AddOnPortOpenFailedEvent(openfailed_callback, Pointer.NULL);
        AutoReplyPrint.INSTANCE.CP_Port_AddOnPortClosedEvent(closed_callback, Pointer.NULL);
        AutoReplyPrint.INSTANCE.CP_Printer_AddOnPrinterStatusEvent(status_callback, Pointer.NULL);
        AutoReplyPrint.INSTANCE.CP_Printer_AddOnPrinterReceivedEvent(received_callback, Pointer.NULL);
        AutoReplyPrint.INSTANCE.CP_Printer_AddOnPrinterPrintedEvent(printed_callback, Pointer.NULL);

    }

    /**
     * Posted events run on this activity; registering again replaces the earlier registration.
     */
    static public void AddCallback(Activity context){
        // m_context is set before registering so that a callback fired right after registration
        // finds it.
        m_context = context;
        RemoveCallback();
        AddCallback();
    }

    static public void RemoveCallback(){
        // Removal is by the same objects that were added, which is why each callback is a single
        // static instance.
        AutoReplyPrint.INSTANCE.CP_Port_RemoveOnPortOpenedEvent(opened_callback);
        AutoReplyPrint.INSTANCE.CP_Port_RemoveOnPortOpenFailedEvent(openfailed_callback);
        AutoReplyPrint.INSTANCE.CP_Port_RemoveOnPortClosedEvent(closed_callback);
        AutoReplyPrint.INSTANCE.CP_Printer_RemoveOnPrinterStatusEvent(status_callback);
        AutoReplyPrint.INSTANCE.CP_Printer_RemoveOnPrinterReceivedEvent(received_callback);
        AutoReplyPrint.INSTANCE.CP_Printer_RemoveOnPrinterPrintedEvent(printed_callback);
    }

    static public void ClosePort(){
        // A second call skips CP_Port_Close because h_study is already Pointer.NULL.
        if ( h_study != Pointer.NULL) {
            AutoReplyPrint.INSTANCE.CP_Port_Close(h_study);
            h_study = Pointer.NULL;
        }
        // The progress broadcast is sent even when no port was open.
        kmhelperGlobal.sendBroadcastProgress();
    }

}
